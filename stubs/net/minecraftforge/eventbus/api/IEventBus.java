// Stand-in for Forge 1.20.1's IEventBus (not served here): a working bus; listeners get every posted event of their type.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Listeners are called in the order they were added, and every listener whose type matches gets
 * the event, even after another listener cancels it; Forge instead orders listeners by priority
 * and skips cancelled events for listeners that do not accept them.
 */
public interface IEventBus {
    void register(Object target);

    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    boolean post(Event event);

    static IEventBus create() {
        return new IEventBus() {
            private final List<Object[]> listeners = new ArrayList<>();

            @Override
            public void register(Object target) {
                Class<?> owner = target instanceof Class<?> c ? c : target.getClass();
                for (Method method : owner.getDeclaredMethods()) {
                    if (!method.isAnnotationPresent(SubscribeEvent.class) || method.getParameterCount() != 1
                            || Modifier.isStatic(method.getModifiers()) != (target instanceof Class<?>)) continue;
                    method.setAccessible(true);
                    Object receiver = target instanceof Class<?> ? null : target;
                    addListener((Class<Event>) method.getParameterTypes()[0], event -> {
                        try {
                            method.invoke(receiver, event);
                        } catch (ReflectiveOperationException e) {
                            throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
                        }
                    });
                }
            }

            @Override
            public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
                listeners.add(new Object[]{type, listener});
            }

            @Override
            public boolean post(Event event) {
                for (Object[] entry : List.copyOf(listeners)) {
                    if (((Class<?>) entry[0]).isInstance(event)) ((Consumer<Event>) entry[1]).accept(event);
                }
                return event.isCanceled();
            }
        };
    }
}
