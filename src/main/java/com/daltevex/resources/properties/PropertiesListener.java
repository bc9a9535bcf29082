/*
 * Called by a properties model with an event when its properties change.
 */
package com.daltevex.resources.properties;

public interface PropertiesListener {
    void propertiesChanged(PropertiesEvent event);
}
