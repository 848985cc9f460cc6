package spans;

import io.noties.markwon.Prop;
import io.noties.markwon.RenderProps;

import java.util.HashMap;
import java.util.Map;

/**
 * Render properties of the node being visited (list item type and level, heading level, link
 * destination...), read by the span factories through Markwon's Prop keys.
 */
public final class RenderPropsMap implements RenderProps {
    private final Map<Prop, Object> values = new HashMap<>();

    @Override
    public <T> T get(Prop<T> prop) {
        return (T) values.get(prop);
    }

    @Override
    public <T> T get(Prop<T> prop, T defValue) {
        Object value = values.get(prop);
        return value != null ? (T) value : defValue;
    }

    /** A null value removes the property. */
    @Override
    public <T> void set(Prop<T> prop, T value) {
        if (value == null) {
            values.remove(prop);
        } else {
            values.put(prop, value);
        }
    }

    @Override
    public <T> void clear(Prop<T> prop) {
        values.remove(prop);
    }

    @Override
    public void clearAll() {
        values.clear();
    }
}
