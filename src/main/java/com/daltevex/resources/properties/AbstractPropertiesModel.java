/*
 * Keeps a list of properties listeners and passes each event to all of them when a subclass calls
 * notifyPropertiesChanged. A listener is held either strongly or through a weak wrapper that
 * forwards events while its target is alive and unregisters itself once the target has been
 * collected. Removing a plain listener finds either its direct entry or a wrapper whose target
 * equals it.
 */
package com.daltevex.resources.properties;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractPropertiesModel implements PropertiesModel {
    /**
     * Copy-on-write iteration works on a snapshot, so entries removed during notification or
     * during the removal search do not disturb the loop.
     */
    private final List<PropertiesListener> listeners = new CopyOnWriteArrayList<PropertiesListener>();

    @Override
    public void addPropertiesListener(PropertiesListener listener) {
        listeners.add(listener);
    }

    @Override
    public void addWeakPropertiesListener(PropertiesListener listener) {
        synchronized (listeners) {
            // Only the wrapper is stored, so the caller must keep its own strong reference or the
            // listener may be collected and dropped.
            listeners.add(new WeakPropertiesListener(listener));
        }
    }

    @Override
    public void removePropertiesListener(PropertiesListener listener) {
        synchronized(listeners) {
            // The weak wrapper itself is being removed
            if (listener instanceof WeakPropertiesListener) {
                boolean removed = listeners.remove(listener);
                assert removed : listener;
            } else {
                // Search corresponding weak reference
                PropertiesListener toRemove = null;
                // When several entries match, the last one wins, so each call removes only one
                // registration.
                for (PropertiesListener propertiesListener : listeners) {
                    PropertiesListener comparable;
                    if (propertiesListener instanceof WeakPropertiesListener) {
                        // A collected target yields null here; such wrappers are removed when they
                        // next receive an event.
                        comparable = ((WeakPropertiesListener)propertiesListener).getReference();                            
                    } else {
                        comparable = propertiesListener;
                    }
                    if (listener.equals(comparable)) {
                        toRemove = propertiesListener;
                    }
                }

                if (toRemove != null) {
                    boolean removed = listeners.remove(toRemove);
                    assert removed : listener;
                }
            }
        }
    }

    protected void notifyPropertiesChanged(PropertiesEvent event) {
        for (PropertiesListener listener : listeners) {
            listener.propertiesChanged(event);
        }
    }

    private class WeakPropertiesListener implements PropertiesListener {
        private final WeakReference<PropertiesListener> l_ref;

        public WeakPropertiesListener(final PropertiesListener listener) {
            l_ref = new WeakReference<PropertiesListener>(listener);
        }

        @Override
        public void propertiesChanged(PropertiesEvent event) {
            PropertiesListener l = getReference();
            if (l != null) {
                l.propertiesChanged(event);
            } else {
                // The wrapper does not override equals, so this call takes the wrapper branch and
                // removes this exact entry.
                removePropertiesListener(this);
            }
        }

        private PropertiesListener getReference() {
            return l_ref.get();
        }

        @Override
        public String toString() {
            PropertiesListener l = getReference();
            if (l != null) {
                return "Weak[" + l + "]";
            } else {
                // Once the target is collected, the wrapper falls back to Object's default string.
                return super.toString();
            }
        }
    }
}
