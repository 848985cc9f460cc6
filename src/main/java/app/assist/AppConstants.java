package app.assist;

import com.talsarex.SoftApplication;

import java.io.File;

/**
 * DEFAULT_VALUE is a compile-time constant, so reading it is inlined and does not run the static
 * block.
 */
public abstract class AppConstants {
    public static final int DEFAULT_VALUE = 0;
    /** Not a constant: reading it runs the static block (PhotoEditActivity does before listing stickers). */
    public static int level;

    static {
        SoftApplication.getExternalFilesPath();
        String separator = File.separator;
    }
}
