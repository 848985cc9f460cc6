package app.flow;

public final class NoOpCollector implements ce.e_2 {
    public static final NoOpCollector INSTANCE = new NoOpCollector();

    /**
     * Ignores every value, never suspends and always returns ad.l_2.a.
     */
    @Override
    public Object a(Object obj, fd.d_2 continuation) {
        return ad.l_2.a;
    }
}
