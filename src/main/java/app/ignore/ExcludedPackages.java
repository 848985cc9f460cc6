/*
 * Holds a fixed, read-only set of package names to exclude; adding to it throws
 * UnsupportedOperationException.
 */
package app.ignore;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class ExcludedPackages {


    /**
     * Declared as a raw Set, so callers must cast its elements to String.
     */
    public static final Set EXCLUDED_PACKAGES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "com.android.systemui",
            "com.example.talsarex"
    )));
}
