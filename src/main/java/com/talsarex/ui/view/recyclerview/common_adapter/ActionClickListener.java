/*
 * Runs one of six click actions chosen by an integer mode, casting the three Object fields to
 * whatever types that mode expects. Callers build the listener with the target, value and extra
 * for their action and attach it to a view. onClick then switches on the mode, casts, and does the
 * work: reporting a picked app to an adapter's listener, removing or saving an entry in the
 * "aito_func_list" settings, toggling a boolean setting, or opening a search page. Passing objects
 * of the wrong types for the mode fails with a ClassCastException only at click time.
 */
package com.talsarex.ui.view.recyclerview.common_adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralderel.talsarex.R;
import com.talsarex.data.bean.StringPair;
import com.talsarex.features.aito.ui.AitoFuncBean;
import com.talsarex.features.web.SimpleWebView;
import com.talsarex.ui.activity.DiyPositionActivity;
import com.talsarex.ui.view.diy.ClearEditText;

import app.tvremote.session.TvRemoteSession;

import app.aito.AitoAdapter;

import app.assist.ActionUtils;
import app.assist.ScreenUtils;

import shortcuts.ShortcutsFragment;

import app.prefs2.SettingsStore;

import app.dialog2.BlurDialog;

// Click handler shared by several views; mode selects which action runs
public final class ActionClickListener implements View.OnClickListener {
   public final int mode;
   public final Object target;
   public final Object value;
   public final Object extra;

   /**
    * Each mode expects its own types. Mode 0 takes an AppListAdapter, an ActivityInfo and a String
    * label. Mode 1 takes a SimpleWebView, a Context and an Intent. Mode 2 takes a TvRemoteSession,
    * a StringPair and a RecyclerView. Mode 3 takes a ClearEditText, a Context and a Dialog. Any
    * other mode takes a DiyPositionActivity, a ClearEditText and a BlurDialog.
    */
   public ActionClickListener(Object target, Object value, Object extra, int mode) {
      this.mode = mode;
      this.target = target;
      this.value = value;
      this.extra = extra;
   }

   /**
    * Fixes the mode at 4; value is the icon to update and extra is the settings key to toggle.
    */
   public ActionClickListener(ShortcutsFragment target, String extra, ImageView value) {
      this.mode = 4;
      this.target = target;
      this.extra = extra;
      this.value = value;
   }

   @Override
   public final void onClick(View v) {
      Object extra = this.extra;
      Object value = this.value;
      Object target = this.target;
      switch(this.mode) {
      case 0: {
         AppListAdapter adapter = (AppListAdapter)target;
         // Pairs the package name with the label from the binding adapter, which may be null when
         // the app has no label.
         StringPair pair = new StringPair(((ActivityInfo)value).packageName, (String)extra);
         adapter.itemListener.onItemClick(pair);
         return;
      }
      case 1: {
         SimpleWebView webView = (SimpleWebView)target;
         // The pending flag is cleared before the launch is attempted, whatever its outcome.
         webView.externalLinkPending = false;
         ActionUtils.startActivitySafely((Context)value, (Intent)extra);
         return;
      }
      case 2: {
         TvRemoteSession session = (TvRemoteSession)target;
         String data = ((StringPair)value).getmData();
         AitoAdapter aitoAdapter = (AitoAdapter)session.delegate;
         Context context = aitoAdapter.context;
         // Only a successful removal reloads the function list and refreshes the RecyclerView; a
         // failed one only shows the failure toast.
         if (SettingsStore.getInstance(context).removeFromStringSet("aito_func_list", data)) {
            aitoAdapter.loadFuncs();
            ((RecyclerView)extra).getAdapter().notifyDataSetChanged();
            ActionUtils.showToast(context, context.getString(R.string.remove_aito_success));
         } else {
            ActionUtils.showToast(context, context.getString(R.string.remove_aito_fail));
         }

         return;
      }
      case 3: {
         ClearEditText text = (ClearEditText)target;
         // Empty input shakes the field and leaves the dialog open. Otherwise the text is
         // URL-encoded into a search query, so "a b" becomes "a%20b", opened with a view intent,
         // and the dialog is dismissed.
         if (TextUtils.isEmpty(text.getText())) {
            text.startShakeAnimation();
         } else {
            Uri uri = Uri.parse("http://www.baidu.com/s?wd=" + Uri.encode(text.getText().toString()));
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setFlags(268435456);
            ActionUtils.startActivitySafely((Context)value, intent);
            ((Dialog)extra).dismiss();
         }

         return;
      }
      case 4: {
         ShortcutsFragment fragment = (ShortcutsFragment)target;
         SettingsStore store = SettingsStore.getInstance(fragment.activity);
         String key = (String)extra;
         // Reads the current value (false if absent) and stores its negation; the value is re-read
         // below so the icon and toast match what was stored.
         store.put(!SettingsStore.getInstance(fragment.activity).getBoolean(key, false), key);
         boolean enabled = SettingsStore.getInstance(fragment.activity).getBoolean(key, false);
         int icon = enabled ? R.drawable.smallwindow : R.drawable.smallwindowdisable;
         ((ImageView)value).setImageResource(icon);
         String message = fragment.activity.getString(enabled ? R.string.floatwindow_opened : R.string.floatwindow_closed);
         ActionUtils.showToast(fragment.activity, message);
         return;
      }
      default: {
         int initialValue = DiyPositionActivity.initialValue;
         DiyPositionActivity activity = (DiyPositionActivity)target;
         ClearEditText text = (ClearEditText)value;
         // An empty name shakes the field and shows a toast, leaving the dialog open.
         if (TextUtils.isEmpty(text.getText())) {
            text.startShakeAnimation();
            ActionUtils.showToast(activity, activity.getString(R.string.txtempty_notify));
         } else {
            String name = text.getText().toString();
            // The stored y adds the status bar height to the activity's centerY, so centerY 500
            // with a 24-pixel bar is saved as 524.
            AitoFuncBean bean = new AitoFuncBean(name, activity.funcName, activity.centerX, activity.centerY + ScreenUtils.getStatusBarHeight());
            SettingsStore.getInstance(activity).putOrReplaceJson("aito_func_list", bean, AitoFuncBean.class);
            ((BlurDialog)extra).dismiss();
            activity.finish();
         }
      }
      }

   }
}
