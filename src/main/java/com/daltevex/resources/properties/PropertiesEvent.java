package com.daltevex.resources.properties;

import java.util.EventObject;

/** Tells listeners that the properties of the model given as source have changed. */
public class PropertiesEvent extends EventObject {
    /**
     * EventObject rejects a null source with IllegalArgumentException.
     */
    public PropertiesEvent(Object source) {
        super(source);
    }
}
