package app.sizing;

import java.lang.reflect.Field;

import app.image.ImageSize;

// Size helpers of the image loader: the screen size it falls back to, and private int fields
// (such as ImageView's mMaxWidth) read by reflection.
public final class ViewSizeUtils {
    /** The screen size, filled on first use. */
    public static ImageSize screenSize;

    private ViewSizeUtils() {
    }

    /**
     * The value of an int field declared by the object's class or a superclass. Unset limits
     * (not positive, or Integer.MAX_VALUE) and unreadable fields give 0.
     */
    public static int getIntField(Object object, String fieldName) {
        if (object == null) {
            return 0;
        }
        for (Class<?> cls = object.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(fieldName);
                field.setAccessible(true);
                int value = field.getInt(object);
                return value > 0 && value < Integer.MAX_VALUE ? value : 0;
            } catch (NoSuchFieldException e) {
                // Try the superclass.
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }
}
