/*
 * Shows ResolveInfo entries as menu rows with the app icon and label. Tapping a row reports its
 * package name and label to itemListener through an ActionClickListener in mode 0. packageManager
 * must be set before the first bind.
 */
package com.talsarex.ui.view.recyclerview.common_adapter;

import app.config.Config;

import app.calc.CalcErrorState;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralderel.talsarex.R;

import java.util.List;

import viewholder.MenuItemHolder;

public final class AppListAdapter extends BaseListAdapter {
   /**
    * Must be set before a row is tapped, because the mode 0 click calls it directly.
    */
   public Config itemListener;
   public PackageManager packageManager;

   public AppListAdapter(Context context, List datas) {
      super(context, datas);
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new MenuItemHolder(mInflater.inflate(R.layout.menu_item, parent, false));
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object item, int position) {
      MenuItemHolder holder = (MenuItemHolder)viewHolder;
      ActivityInfo activityInfo = ((ResolveInfo)item).activityInfo;
      ApplicationInfo applicationInfo = activityInfo.applicationInfo;
      PackageManager pm = packageManager;
      // The application label may be any CharSequence type, so it is converted with toString().
      CharSequence labelText = pm.getApplicationLabel(applicationInfo);
      // A null label leaves the title view's current text unchanged and is passed on as null in
      // the click pair.
      String label = labelText != null ? labelText.toString() : null;
      CalcErrorState.loadIcon(holder.icon, pm.getApplicationIcon(activityInfo.applicationInfo));
      TextView title = holder.title;
      if (title != null) {
         if (label != null) {
            title.setText(label);
         }
      }

      // A new listener is attached on every bind, so a recycled row always reports the item it
      // currently shows.
      holder.itemView.setOnClickListener(new ActionClickListener(this, activityInfo, label, 0));
   }
}
