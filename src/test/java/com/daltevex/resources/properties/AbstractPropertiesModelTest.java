/*
 * Exercises AbstractPropertiesModel through a subclass whose fire method notifies listeners with a
 * new event. All recorder listeners append to one shared received list, so its size counts
 * deliveries. Cases cover order, weak listeners after collection, removal and changes made
 * mid-pass.
 */
package com.daltevex.resources.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class AbstractPropertiesModelTest {
    private static class Model extends AbstractPropertiesModel {
        PropertiesEvent fire() {
            PropertiesEvent event = new PropertiesEvent(this);
            notifyPropertiesChanged(event);
            return event;
        }
    }

    private final Model model = new Model();
    private final List<PropertiesEvent> received = new ArrayList<PropertiesEvent>();

    private PropertiesListener recorder() {
        return e -> received.add(e);
    }

    @Test
    public void listenerReceivesEachEventInOrder() {
        model.addPropertiesListener(recorder());
        PropertiesEvent first = model.fire();
        PropertiesEvent second = model.fire();
        assertEquals(2, received.size());
        assertEquals(first, received.get(0));
        assertEquals(second, received.get(1));
    }

    @Test
    public void weakListenerStopsAndIsDroppedOnceCollected() throws Exception {
        PropertiesListener listener = recorder();
        model.addWeakPropertiesListener(listener);
        model.fire();
        assertEquals(1, received.size());

        WeakReference<PropertiesListener> ref = new WeakReference<PropertiesListener>(listener);
        listener = null;
        // Up to 100 rounds of System.gc and a 10 ms sleep, about one second at most, stopping as
        // soon as the listener is collected.
        for (int i = 0; i < 100 && ref.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(ref.get());
        model.fire();
        assertEquals(1, received.size());
        // Reads the private listeners list by reflection to check that the collected entry was
        // removed, not just skipped.
        Field field = AbstractPropertiesModel.class.getDeclaredField("listeners");
        field.setAccessible(true);
        assertEquals(0, ((List<?>) field.get(model)).size());
    }

    @Test
    public void removeStopsListenersAddedEitherWay() {
        PropertiesListener strong = recorder();
        PropertiesListener weak = recorder();
        PropertiesListener kept = recorder();
        model.addPropertiesListener(strong);
        model.addWeakPropertiesListener(weak);
        model.addPropertiesListener(kept);
        model.removePropertiesListener(strong);
        model.removePropertiesListener(weak);
        // A fresh recorder that was never added; removing it must leave kept registered, so only
        // kept receives the event.
        model.removePropertiesListener(recorder());
        model.fire();
        assertEquals(1, received.size());
    }

    @Test
    public void changesDuringAPassTakeEffectOnTheNext() {
        PropertiesListener late = recorder();
        // An anonymous class rather than a lambda, because inside a lambda this would mean the
        // test instance, not the listener.
        model.addPropertiesListener(new PropertiesListener() {
            @Override
            public void propertiesChanged(PropertiesEvent event) {
                model.removePropertiesListener(this);
                model.addPropertiesListener(late);
            }
        });
        model.fire();
        // late was added mid-pass but is not called in that pass; the next pass reaches late and
        // not the removed listener.
        assertEquals(0, received.size());
        model.fire();
        assertEquals(1, received.size());
    }
}
