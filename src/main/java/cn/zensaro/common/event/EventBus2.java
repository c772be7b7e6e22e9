/*
 * Keeps receivers in a copy-on-write list, so post can walk it while others register or
 * unregister. Matching methods are found by reflection over each receiver's public methods on
 * every post.
 */
package cn.zensaro.common.event;

import android.util.Log;

import cn.zensaro.common.concurrent.Result;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's event bus: post(event) calls each registered receiver's public one-argument onEvent... method
 * whose parameter accepts the event (onEventMainThread on the main thread, the others on the posting thread).
 */
public class EventBus2 {
    private static final EventBus2 INSTANCE = new EventBus2();
    private final List<Object> receivers = new CopyOnWriteArrayList<Object>();

    protected EventBus2() {
    }

    public static EventBus2 getInstance() {
        return INSTANCE;
    }

    public void register(Object receiver) {
        // A receiver already in the list, by equals, is not added again.
        if (receiver != null && !receivers.contains(receiver)) receivers.add(receiver);
    }

    public void unregister(Object receiver) {
        receivers.remove(receiver);
    }

    public void post(final Object event) {
        if (event == null) return;
        for (final Object receiver : receivers) {
            for (final Method m : receiver.getClass().getMethods()) {
                Class<?>[] types = m.getParameterTypes();
                // A method needs the onEvent prefix, exactly one parameter and a parameter type
                // the event fits. For example, onEvent(Object) receives every event, and one
                // receiver with several matching methods gets the event once for each.
                if (!m.getName().startsWith("onEvent") || types.length != 1 || !types[0].isInstance(event)) continue;
                Runnable call = () -> {
                    try {
                        // Exceptions from the call, including those thrown inside the receiver,
                        // are logged and not rethrown, so delivery goes on to the remaining
                        // methods and receivers.
                        m.invoke(receiver, event);
                    } catch (Exception e) {
                        Log.w("EventBus2", "onEvent failed", e);
                    }
                };
                // Main-thread methods are posted and can run after post returns; all other
                // matching methods run before post returns.
                if ("onEventMainThread".equals(m.getName())) Result.uiExecutor.execute(call);
                else call.run();
            }
        }
    }
}
