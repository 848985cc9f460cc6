/*
 * Holds the arguments for a path-edit dialog so that it can be shown later from a Runnable. When
 * it runs, a stored Activity that is finishing or already destroyed is swapped for the host's own
 * context; any other Context is used as given. In both cases the same type, title, content, bitmap
 * and listener are forwarded, with null as the last argument.
 */
package app.event;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

public final class SafeDialogRunnable implements Runnable {
    public final FuncManager contextDialogHost;

    public final Context dialogContext;

    public final int dialogType;

    public final String dialogTitle;

    public final String dialogContent;

    public final Bitmap dialogBitmap;

    public final ShortcutClickListener dialogListener;

    public SafeDialogRunnable(FuncManager contextDialogHost,
                              Context context,
                              int dialogType,
                              String dialogTitle,
                              String dialogContent,
                              Bitmap dialogBitmap,
                              ShortcutClickListener dialogListener) {
        this.contextDialogHost = contextDialogHost;
        this.dialogContext = context;
        this.dialogType = dialogType;
        this.dialogTitle = dialogTitle;
        this.dialogContent = dialogContent;
        this.dialogBitmap = dialogBitmap;
        this.dialogListener = dialogListener;
    }

    @Override
    public void run() {
        // 安全检查：防止使用已销毁的Context
        boolean isContextValid = true;

        // 检查是否是Activity
        if (dialogContext instanceof Activity) {
            Activity activity = (Activity) dialogContext;
            // A Context that is not an Activity skips this check and is always treated as valid.
            if (activity.isFinishing() || activity.isDestroyed()) {
                isContextValid = false;
            }
        }

        if (isContextValid) {
            this.contextDialogHost.showPathEditDialog(dialogContext, dialogType, dialogTitle, dialogContent, dialogBitmap, dialogListener, null);
        } else {
            // 改用宿主的 Context
            this.contextDialogHost.showPathEditDialog(contextDialogHost.context, dialogType, dialogTitle, dialogContent, dialogBitmap, dialogListener, null);
        }
    }
}
