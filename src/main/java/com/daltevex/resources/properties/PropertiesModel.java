/*
 * Registers change listeners strongly or weakly; one remove method drops either kind.
 */
package com.daltevex.resources.properties;

public interface PropertiesModel {
    void addPropertiesListener(PropertiesListener listener);

    void addWeakPropertiesListener(PropertiesListener listener);

    void removePropertiesListener(PropertiesListener listener);
}
