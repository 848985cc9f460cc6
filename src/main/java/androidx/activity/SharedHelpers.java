package androidx.activity;

import android.content.Context;
import android.widget.TextView;

import androidx.compose.runtime.Composer;

import app.prefs2.SettingsStore;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * The app's small shared helpers that R8 moved here: "setting" flag reads, outlined string
 * building, hash mixing and blend arithmetic, and two outlined Compose steps.
 */
public final class SharedHelpers {

    private SharedHelpers() {
    }

    /** A boolean from the "setting" store, or def when it is not set. */
    public static boolean getSettingFlag(Context context, String key, boolean def) {
        return SettingsStore.getInstance(context).getBoolean(key, def);
    }

    /** prefix followed by the number, e.g. prefixNumber(3, "menuapp") is "menuapp3". */
    public static String prefixNumber(int i, String prefix) {
        return prefix + i;
    }

    /** a followed by b. */
    public static String concat(String a, String b) {
        return a + b;
    }

    /** A builder holding before + i + after, for the caller to append to. */
    public static StringBuilder builderWithNumber(int i, String before, String after) {
        StringBuilder sb = new StringBuilder();
        sb.append(before);
        sb.append(i);
        sb.append(after);
        return sb;
    }

    /** The text of a text field as a String. */
    public static String textOf(TextView view) {
        return view.getText().toString();
    }

    /** (f * scale + offset) * factor. */
    public static float scaleOffsetTimes(float f, float scale, float offset, float factor) {
        return (f * scale + offset) * factor;
    }

    /** a * b / c + d. */
    public static int mulDivAdd(int a, int b, int c, int d) {
        return a * b / c + d;
    }

    /** Hash step: (hash + hash of f) * mul. */
    public static int hashFloat(int hash, float f, int mul) {
        return (hash + Float.hashCode(f)) * mul;
    }

    /** Hash step: (hash + hash of value) * mul. */
    public static int hashLong(long value, int hash, int mul) {
        return (hash + Long.hashCode(value)) * mul;
    }

    /** Stores the composite key hash and applies it to the node through setter. */
    public static void updateCompositeKeyHash(int hash, Composer composer, int value, Function2 setter) {
        composer.updateRememberedValue(Integer.valueOf(hash));
        composer.apply(Integer.valueOf(value), setter);
    }

    /** Runs the materialized modifier content, then opens the replaceable group key. */
    @SuppressWarnings("unchecked")
    public static void runContentAndStartGroup(int changed, Function3 content, Object updater, Composer composer, int key) {
        content.invoke(updater, composer, Integer.valueOf(changed));
        composer.startReplaceableGroup(key);
    }
}
