/*
 * Registers one listener strongly and one weakly on a TreeMap-backed model, applies each
 * command-line key=value pair, then removes both and sets once more. Each set notifies the
 * registered listeners, which print the map in key order.
 */
import com.daltevex.resources.properties.AbstractPropertiesModel;
import com.daltevex.resources.properties.PropertiesEvent;
import com.daltevex.resources.properties.PropertiesListener;
import java.util.Map;
import java.util.TreeMap;

/** Plays the caller's part: a key/value model told of changes given as key=value arguments. */
public class PropertiesExample {
    static class Properties extends AbstractPropertiesModel {
        final Map<String, String> values = new TreeMap<String, String>();

        void set(String key, String value) {
            values.put(key, value);
            notifyPropertiesChanged(new PropertiesEvent(this));
        }
    }

    public static void main(String[] args) {
        Properties model = new Properties();
        PropertiesListener strong = e -> System.out.println("strong: " + model.values);
        PropertiesListener weak = e -> System.out.println("weak:   " + model.values);
        model.addPropertiesListener(strong);
        model.addWeakPropertiesListener(weak);
        for (String arg : args) {
            // Limit 2 splits only at the first '=': "a=b=c" gives key a and value b=c, and "flag"
            // has no '=', so its value is empty.
            String[] pair = arg.split("=", 2);
            model.set(pair[0], pair.length > 1 ? pair[1] : "");
        }
        model.removePropertiesListener(strong);
        model.removePropertiesListener(weak);
        // Still notifies, but both listeners are gone.
        model.set("removed", "yes");
        System.out.println("after removal: " + model.values + ", no listener told");
    }
}
