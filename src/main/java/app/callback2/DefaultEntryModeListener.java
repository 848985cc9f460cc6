/*
 * Stores a default entry mode when a picker item is chosen, then runs a callback on the main
 * thread. The stored value depends only on the mode fixed at construction; the selected index is
 * not used.
 */
package app.callback2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.prefs2.SettingsStore;
import app.picker.ItemCallback;

public final class DefaultEntryModeListener implements ItemCallback {
  public final int mode;
  public final Context context;
  public final Runnable callback;

  public DefaultEntryModeListener(Context context, int mode, Runnable callback) {
    this.context = context;
    this.mode = mode;
    this.callback = callback;
  }

  @Override
  public final void onItemSelected(int which) {
    String value;
    switch (mode) {
      case 1:
        value = "FLOAT_ENTRY";
        break;
      case 2:
        value = "HOME_PANEL";
        break;
      case 3:
        value = "SYSTEM_MENU";
        break;
      default:
        // Modes other than 1 to 3 throw a NullPointerException before anything is stored or
        // posted.
        throw null;
    }
    SettingsStore.getInstance(context).put(value, "default_entry_mode");
    // Posting to a main-looper Handler runs the callback on the UI thread, and only after the
    // setting has been written.
    new Handler(Looper.getMainLooper()).post(callback);
  }
}
