/*
 * Sets up edge-to-edge windows for activities: makeStatusBarTransparent clears the bar colors, and
 * attachPaddingListener lets a root view react to system-bar insets. Each root view's original
 * padding is recorded once in a weak map and given to the inset listener, so repeated inset passes
 * start from the original padding rather than from padding already changed. Both Activity entry
 * points return early for floating, dialog-style windows.
 */
package app.assist;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import app.edge.EdgeToEdge;
import app.windowcompat.Api29WindowHelper;

import androidx.core.view.ViewCompat;

import app.callback.TaskDispatcher;

import java.util.WeakHashMap;

/**
 * 统一处理 Activity 的窗口背景和内边距适配。
 *
 * <p>使用方法：
 * <pre>
 * // 透明状态栏 + 透明导航栏
 * WindowInsetsUtils.makeStatusBarTransparent(this);
 *
 * // 为根布局注册系统栏 inset 监听
 * WindowInsetsUtils.adjustContentPadding(this);
 *
 * // 只适配某个根布局
 * WindowInsetsUtils.attachPaddingListener(someView);
 * </pre>
 */
public abstract class WindowInsetsUtils {

    /**
     * 为 Activity 的根布局注册系统栏 inset 监听。
     * 浮窗型 Activity 自动跳过。
     */
    public static void adjustContentPadding(final android.app.Activity activity) {
        // The TypedArray is recycled in a finally block, so it is released even if reading the
        // attribute throws.
        TypedArray ta = activity.obtainStyledAttributes(new int[]{android.R.attr.windowIsFloating});
        boolean isFloating;
        try {
            isFloating = ta.getBoolean(0, false);
        } finally {
            ta.recycle();
        }
        if (isFloating) return;
        final android.view.ViewGroup content =
                activity.findViewById(android.R.id.content);
        // Returns without effect before setContentView or when the content frame is empty. Only
        // the first child is adapted.
        if (content == null || content.getChildCount() == 0) return;
        final View rootLayout = content.getChildAt(0);
        attachPaddingListener(rootLayout);
    }

    /**
     * Weak keys let detached views be garbage-collected along with their snapshots.
     */
    public static final WeakHashMap<View, PaddingSnapshot> insetListeners = new WeakHashMap<>();

    /**
     * 为指定根视图注册 WindowInsets 监听器，并记录其原始 padding。
     * 注册后请求重新分发 insets。
     */
    public static void attachPaddingListener(final View rootView) {
        if (rootView == null) return;
        // The snapshot is taken only on the first call for a view. Later calls reuse it, so the
        // saved padding is never overwritten with padding that insets already changed.
        PaddingSnapshot snapshot = insetListeners.get(rootView);
        if (snapshot == null) {
            snapshot = new PaddingSnapshot(rootView);
            insetListeners.put(rootView, snapshot);
        }
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new TaskDispatcher(snapshot, 5));
        // Asks for a new inset dispatch so the new listener runs with the current insets instead
        // of waiting for the next system change.
        ViewCompat.requestApplyInsets(rootView);
    }

    /**
     * 将 Activity 窗口的状态栏和导航栏设为透明，并让内容延伸至边缘（EdgeToEdge）。
     * 浮窗型 Activity 自动跳过。
     */
    public static void makeStatusBarTransparent(final android.app.Activity activity) {
        TypedArray ta = activity.obtainStyledAttributes(new int[]{android.R.attr.windowIsFloating});
        boolean isFloating;
        try {
            isFloating = ta.getBoolean(0, false);
        } finally {
            ta.recycle();
        }
        if (isFloating) return;
        android.view.Window window = activity.getWindow();
        // Both bar colors are set to transparent after the edge-to-edge call, and on API 29+
        // Api29WindowHelper then applies further transparency handling.
        EdgeToEdge.setEdgeToEdge(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Api29WindowHelper.applyTransparentStatusBar(window);
            Api29WindowHelper.applyTransparentNavigationBar(window);
        }
    }
}
