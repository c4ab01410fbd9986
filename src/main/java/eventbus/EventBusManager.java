/*
 * Delivers events to registered objects by reflection. register and unregister change one shared
 * list under the instance lock, and post copies that list under the same lock. post then scans
 * each subscriber's public methods, including inherited ones, and synchronously calls every
 * @Subscribe method with one parameter whose type accepts the event.
 */
package eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A small event bus: post(event) calls, on the posting thread, every @Subscribe method of the
 * registered objects whose single parameter accepts that event.
 */
public class EventBusManager {
    private static final EventBusManager INSTANCE = new EventBusManager();
    private final List<Object> subscribers = new ArrayList<>();

    public static EventBusManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        // Duplicates, compared by equals, are skipped, so an object registered twice is still
        // called once per post.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        List<Object> targets;
        synchronized (this) {
            // The copy lets a subscriber register or unregister during delivery without breaking
            // the loop; such changes only take effect from the next post.
            targets = new ArrayList<>(subscribers);
        }
        for (Object subscriber : targets) {
            for (Method method : subscriber.getClass().getMethods()) {
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(subscriber, event);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        // A subscriber's exception is unwrapped from the reflection wrapper and
                        // stops delivery to any remaining methods and subscribers.
                        throw new RuntimeException(e.getCause());
                    }
                }
            }
        }
    }
}
