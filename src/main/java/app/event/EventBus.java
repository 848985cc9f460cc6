/*
 * Process-wide publish/subscribe hub. Listeners register per EventType, and publish calls each of
 * them in registration order. Every publish also records its arguments as the pending value for
 * that type. A listener added later through addListenerAndReplay receives that recorded value
 * once, and the record is then cleared, so only the first such late listener sees it. Both maps
 * are shared through the lazily created instance that getInstance returns.
 */
package app.event;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 事件总线类 (Event Bus Class)
 * <p>
 * 它是整个发布-订阅模式的中央调度站。所有的“发布者”都把消息交给它，所有的“订阅者”都向它报名。
 */
public final class EventBus {
    // 单例实例 (The Singleton Instance)
    public static EventBus instance;

    // 监听器列表 (Listener List)
    // 结构是：键(EventType) -> 值(订阅该事件的监听器列表)
    public final LinkedHashMap<EventType, List<EventListener2>> listeners;

    // 每种事件最近一次发布的参数，供后注册的监听器补发
    public final LinkedHashMap<EventType, Object[]> pending;

    /**
     * Any variant value yields two empty maps; getInstance passes 0.
     */
    public EventBus(int variant) {
        switch (variant) {
            case 1:
                listeners = new LinkedHashMap<>();
                pending = new LinkedHashMap<>();
                return;
            default:
                listeners = new LinkedHashMap<>();
                pending = new LinkedHashMap<>();
                return;
        }
    }

    /**
     * The instance is created on the first call, and later calls return that same object.
     */
    public static EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus(0);
        }
        return instance;
    }

    /**
     * 注册监听器 (Register Listener)
     * <p>
     * 比喻：这是订阅杂志的过程。你告诉总机：“以后凡是有关于‘体育’的新闻，都给我来一份”。
     * * @param eventType 感兴趣的事件类型
     *
     * @param listener 处理事件的回调对象
     */
    public void addListener(EventType eventType, EventListener2 listener) {
        if (listener == null) return;

        // 1. 找到该事件类型对应的“订阅列表”
        List<EventListener2> eventListeners = listeners.get(eventType);

        // 2. 如果是第一次订阅这个事件，先创建一个空列表
        if (eventListeners == null) {
            eventListeners = new ArrayList<>();
            listeners.put(eventType, eventListeners);
        }

        // 3. 把监听器加入列表，防止重复加入
        if (!eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    /**
     * Registers the listener. If a publish for this type is recorded, those arguments are
     * delivered to this listener at once and the record is removed. Returns true only when such a
     * replay happened.
     */
    public boolean addListenerAndReplay(EventType eventType, EventListener2 listener) {
        addListener(eventType, listener);
        Object[] args = pending.get(eventType);
        if (args != null) {
            listener.onEvent(eventType, args);
            pending.remove(eventType);
            return true;
        }
        return false;
    }

    /**
     * 发布事件 (Publish Event)
     * <p>
     * 比喻：广播员拿着话筒喊：“大家听好了，发生地震了！” * 它会遍历所有关心地震的人，一个一个通知他们。
     * * @param eventType 发生了什么事？
     *
     * @param args 具体细节（比如震级、震中位置）
     */
    public void publish(EventType eventType, Object... args) {
        // 1. 找到感兴趣的监听器列表
        List<EventListener2> eventListeners = listeners.get(eventType);

        // 2. 有人听，就一个个回调过去
        if (eventListeners != null) {
            for (EventListener2 eventListener : eventListeners) {
                eventListener.onEvent(eventType, args);
            }
        }

        // The publish is recorded even when listeners already received it, and the record stays
        // until a replay consumes it or the next publish of the type replaces it. For
        // AllFuncsChange only the first argument is kept: publish(AllFuncsChange, a, b) stores
        // {a}. With no arguments, the empty array is stored as it is.
        AbstractMap<EventType, Object[]> saved = pending;
        if (eventType == EventType.AllFuncsChange && args.length > 0) {
            saved.put(eventType, new Object[]{args[0]});
        } else {
            saved.put(eventType, args);
        }
    }

    /**
     * 注销监听器 (Unregister Listener)
     * <p>
     * 比喻：取消订阅。以后不想再听关于为此的新闻了。
     */
    public void removeListener(EventType eventType, EventListener2 listener) {
        if (listener == null) return;

        List<EventListener2> eventListeners = listeners.get(eventType);
        if (eventListeners != null) {
            eventListeners.remove(listener);
            // 如果这个频道没人听了，直接把频道删掉
            if (eventListeners.isEmpty()) {
                // Dropping the empty list lets addListener create a fresh one for this type next
                // time.
                listeners.remove(eventType);
            }
        }
    }
}
