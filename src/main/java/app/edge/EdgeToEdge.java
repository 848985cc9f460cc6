package app.edge;

import android.view.Window;

import androidx.core.view.WindowCompat;

/**
 * Lets a window's content draw behind the system bars (edge to edge).
 */
public final class EdgeToEdge {

    private EdgeToEdge() {
    }

    /** decorFitsSystemWindows false lays the content out under the status and navigation bars. */
    public static void setEdgeToEdge(Window window, boolean decorFitsSystemWindows) {
        WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows);
    }
}
