package app.event;

/**
 * 事件监听器接口 (Interface para ouvir Eventos)
 * <p>
 * 比喻：它就像是一个“传呼机”。 只要别人一呼叫我（发生了相关事件），我就会马上收到通知，并执行我该干的活（onEvent 方法）。
 */
public interface EventListener2 {
    /**
     * 当事件发生时被调用
     * * @param eventType 事件类型
     *
     * @param args 事件携带的数据
     */
    void onEvent(EventType eventType, Object... args);

}
