package app.ignore;

import app.collect.SetUtils;

import java.util.Set;

public abstract class ExcludedPackages {


    /**
     * Fixed set built once when the class loads. Entries are exact package name strings.
     */
    public static final Set EXCLUDED_PACKAGES = SetUtils.setOf(new String[]{
            "com.android.systemui",
            "com.example.talsarex"
    });
}
