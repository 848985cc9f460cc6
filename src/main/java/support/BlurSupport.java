package support;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;

import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

// Window blur checks, the IME setup of the floating web views, and the compiled Spacer call used
// by the selection handle drawing.
public final class BlurSupport {

    private BlurSupport() {
    }

    /** True when the system currently allows blurring windows behind others (API 31 and later). */
    public static boolean isCrossWindowBlurEnabled(Context context) {
        if (context == null || Build.VERSION.SDK_INT < 31) {
            return false;
        }
        WindowManager manager = context.getSystemService(WindowManager.class);
        return manager != null && manager.isCrossWindowBlurEnabled();
    }

    /**
     * Keeps the keyboard of a web view in a floating panel from taking the whole screen: no
     * fullscreen or extracted text editor.
     */
    public static void configureEditorInfo(Context context, EditorInfo outAttrs) {
        if (outAttrs == null) {
            return;
        }
        outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_FLAG_NO_EXTRACT_UI;
    }

    /** Draws an empty box of the modifier's size, through the composer it is given. */
    public static void Spacer(Modifier modifier, Composer composer) {
        SpacerKt.Spacer(modifier, composer, 0);
    }
}
