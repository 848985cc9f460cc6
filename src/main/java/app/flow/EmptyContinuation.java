package app.flow;

public final class EmptyContinuation implements fd.d_2 {
    public static final EmptyContinuation INSTANCE = new EmptyContinuation();

    @Override
    public fd.i_2 getContext() {
        return fd.j_2.a;
    }

    /**
     * Any result or failure passed here is discarded.
     */
    @Override
    public void resumeWith(Object obj) {
    }
}
