package app.flow;

public interface FlowInterceptor extends ce.d_2 {
    /**
     * Returns a ce.d_2 for the given context, capacity and overflow settings.
     */
    ce.d_2 withOptions(fd.i_2 context, int capacity, be.a_2 onBufferOverflow);
}
