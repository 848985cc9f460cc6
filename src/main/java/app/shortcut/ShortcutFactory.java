/*
 * Turns stored app targets into shortcut data. createIcon converts the loose icon objects returned
 * by PanelUtils.loadItemIcon into an IconCompat, falling back to the app icon. buildShortcut puts
 * icon, labels and a launch intent to ChangeContextActivity into a ShortcutInfoCompat.
 * collectShortcut reads class and package back from an intent extra and appends a ConfigEntry.
 */
package app.shortcut;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.ralderel.talsarex.R;
import com.talsarex.data.bean.ConfigEntry;
import com.talsarex.ui.activity.ChangeContextActivity;

import app.messaging.MessageWrapper;
import app.assist.PanelUtils;

import app.keys.KeyUtils;

import java.util.ArrayList;

public abstract class ShortcutFactory extends MessageWrapper {

    /**
     * Accepts an Integer resource id, a Bitmap or a Drawable. Null, any other type, or an
     * exception during conversion falls through to the app_icon resource.
     */
    public static IconCompat createIcon(Context context, Object o) {
        if (o != null) {
            try {
                if (o instanceof Integer) {
                    return IconCompat.createWithResource(context.getResources(), context.getPackageName(), ((int) o));
                } else if (o instanceof Bitmap) {
                    return IconCompat.createWithBitmap((Bitmap) o);
                } else if (o instanceof Drawable) {
                    Drawable drawable = (Drawable) o;
                    // A drawable without an intrinsic size, which reports −1, makes createBitmap
                    // throw; the catch then falls back to the app icon.
                    Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                    return IconCompat.createWithBitmap(bitmap);
                }
            } catch (Exception e) {
            }
        }
        return IconCompat.createWithResource(context.getResources(), context.getPackageName(), R.drawable.app_icon);
    }


    public ShortcutFactory(int i) {
        super(i);
    }

    public static ShortcutInfoCompat buildShortcut(Context context, int id, String label, String className, String packageName) {
        // A null package is turned into an empty string before the icon lookup and the intent.
        if (packageName == null || packageName.length() == 0) {
            packageName = "";
        }
        Object icon = PanelUtils.loadItemIcon(0, context, className, packageName);

        // The launch intent carries class, package and the name of key 1, and uses the VIEW
        // action.
        Intent[] intents = new Intent[]{ChangeContextActivity.createIntent(context, new String[]{className, packageName, KeyUtils.getKeyName(1)}).setAction("android.intent.action.VIEW")};
        // The shortcut id is the decimal form of id, so ids that are equal produce the same
        // shortcut id.
        String shortcutId = String.valueOf(id);


        ShortcutInfoCompat.Builder shortcut = new ShortcutInfoCompat.Builder(context, shortcutId);

        shortcut.setIcon(createIcon(context, icon));
        shortcut.setShortLabel(label);
        shortcut.setLongLabel(label);
        shortcut.setDisabledMessage(label);
        shortcut.setIntents(intents);
        // The label check runs after the builder is filled in, and an empty or null label throws
        // IllegalArgumentException. The intents array built above holds one element, so a
        // non-empty label always reaches build().
        if (TextUtils.isEmpty(label)) {
            throw new IllegalArgumentException("Shortcut must have a non-empty label");
        } else {
            Intent[] shortcutIntents = intents;
            if (shortcutIntents != null && shortcutIntents.length != 0) {
                return shortcut.build();
            } else {
                throw new IllegalArgumentException("Shortcut must have an intent");
            }
        }
    }

    /**
     * A missing or empty "clsAndpkgAndshortCutType" extra adds nothing. Otherwise the array must
     * hold at least two elements, class then package, because index 1 is read without a length
     * check.
     */
    public final void collectShortcut(ArrayList<ConfigEntry> entries, String label, Intent intent) {
        String[] shortcutData = intent.getStringArrayExtra("clsAndpkgAndshortCutType");
        if (shortcutData == null || shortcutData.length == 0) {
            return;
        }
        String className = shortcutData[0];
        String packageName = shortcutData[1];
        // The inherited payload must be a Context for this icon lookup.
        Object icon = PanelUtils.loadItemIcon(0, (Context) this.payload, className, packageName);
        // The label must not be null, since toString() is called on it.
        entries.add(new ConfigEntry(label.toString(), icon, packageName, className));
    }
}
