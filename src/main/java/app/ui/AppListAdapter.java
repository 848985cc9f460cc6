/*
 * Shows a list of ResolveInfo entries as a RecyclerView grid with three apps per row, each slot
 * holding an icon, a label and a check mark. onCreateViewHolder inflates one row and looks up its
 * nine views. onBindViewHolder maps row position p to list indices 3p, 3p+1 and 3p+2 and passes
 * each entry to bindAppItem, or null past the end of the list. Labels and icons live in two static
 * LRU caches keyed by "package/class" and shared by every adapter instance; a missing icon is
 * loaded on TaskExecutor by ViewActionTask. The check mark comes from FuncMenuManager through
 * bindCheckState, which ButtonClickListener calls again after a click.
 */
package app.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.clicks.FuncMenuManager;

import com.ralderel.talsarex.R;

import app.core.TaskExecutor;

import app.dispatch3.DelegatingHandler;

import java.util.ArrayList;

public final class AppListAdapter extends RecyclerView.Adapter {
    /**
     * LruCache counts each entry as 1 because sizeOf is not overridden, so this figure caps the
     * number of icons rather than bytes. It is one sixteenth of the heap limit in KiB: a 256 MiB
     * heap gives 262144 / 16 = 16384 entries.
     */
    public static final LruCache iconCache = new LruCache((int) ((Runtime.getRuntime().maxMemory() / 1024) / 16));
    /**
     * Holds at most 512 labels, since each entry counts as one.
     */
    public static final LruCache labelCache = new LruCache(512);
    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Kept by reference and not copied, so ResultCallback's clear and addAll on the fragment's
     * list change what this adapter shows.
     */
    public final ArrayList resolveInfos;
    public final PackageManager packageManager;
    /**
     * May be null; then bound slots get no click listeners.
     */
    public final DelegatingHandler listener;

    public AppListAdapter(Context context, ArrayList list, PackageManager packageManager, DelegatingHandler delegatingHandler) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.resolveInfos = list;
        this.packageManager = packageManager;
        this.listener = delegatingHandler;
    }

    /**
     * Fills one slot from resolveInfo, or hides it when resolveInfo or its activityInfo is null.
     * The "package/class" key is stored as the icon view's tag, and the background icon load
     * checks that tag before it sets the drawable.
     */
    public final void bindAppItem(ImageView iconView, TextView nameView, ImageView checkView, ResolveInfo resolveInfo) {
        ActivityInfo activityInfo;
        if (resolveInfo != null && (activityInfo = resolveInfo.activityInfo) != null) {
            String packageName = activityInfo.packageName;
            String className = activityInfo.name;
            String key = packageName + "/" + className;
            // 0 is View.VISIBLE; a recycled row may still have this slot hidden from an earlier
            // empty bind.
            iconView.setVisibility(0);
            nameView.setVisibility(0);
            nameView.setSelected(true);
            iconView.setTag(key);
            LruCache labels = labelCache;
            String label = (String) labels.get(key);
            Drawable drawable = null;
            // On a cache miss the label is read from PackageManager. If that throws, the package
            // name is used instead and cached under the same key.
            if (label == null) {
                try {
                    label = String.valueOf(this.packageManager.getApplicationLabel(activityInfo.applicationInfo));
                } catch (Exception e) {
                    label = packageName;
                }
                if (label != null) {
                    labels.put(key, label);
                }
            }
            if (label == null) {
                label = packageName;
            }
            nameView.setText(label);
            LruCache icons = iconCache;
            Drawable cachedIcon = (Drawable) icons.get(key);
            if (cachedIcon != null) {
                iconView.setImageDrawable(cachedIcon);
            } else {
                // A placeholder is set at once so a recycled view does not keep the previous app's
                // icon while the load runs.
                iconView.setImageResource(R.drawable.undefine);
                try {
                    // Kind 0 of ViewActionTask loads the icon off this thread, caches it and posts
                    // it only if the view's tag still equals key.
                    TaskExecutor.execute(new ViewActionTask(this, activityInfo, key, iconView, 0));
                } catch (Exception e) {
                    // load the icon here when the background task cannot be started
                    try {
                        // When the task cannot be queued, the icon is loaded here on the calling
                        // thread. A failed load leaves the placeholder in place and caches
                        // nothing.
                        drawable = this.packageManager.getApplicationIcon(activityInfo.applicationInfo);
                    } catch (Exception ignored) {
                    }
                    if (drawable != null) {
                        icons.put(key, drawable);
                    }
                    if (drawable != null) {
                        iconView.setImageDrawable(drawable);
                    }
                }
            }
            // The check state is looked up by the activity class name alone, not by the
            // package/class key.
            bindCheckState(checkView, className);
            if (this.listener != null) {
                // One listener serves both the icon and the check mark. Kind 0 toggles the class
                // in FuncMenuManager and then refreshes this check view.
                ButtonClickListener buttonClickListener = new ButtonClickListener(this, label, className, packageName, checkView, 0);
                iconView.setOnClickListener(buttonClickListener);
                checkView.setOnClickListener(buttonClickListener);
                return;
            }
            return;
        }
        // An empty slot hides icon and name as GONE (8) and the check as INVISIBLE (4). Clearing
        // the tag makes any pending icon post for this view do nothing, and clearing the listeners
        // stops clicks on the empty slot.
        iconView.setVisibility(8);
        nameView.setVisibility(8);
        checkView.setVisibility(4);
        iconView.setTag(null);
        iconView.setOnClickListener(null);
        checkView.setOnClickListener(null);
    }

    /**
     * Shows the check view when folderEnabled is set or the class is already contained, with the
     * checked image only for contained classes. Otherwise the view becomes INVISIBLE (4), so with
     * folderEnabled off an unchosen class shows no mark.
     */
    public final void bindCheckState(ImageView imageView, String className) {
        Context context = this.context;
        if (FuncMenuManager.getInstance(context).folderEnabled || FuncMenuManager.getInstance(context).containsClass(className)) {
            imageView.setVisibility(0);
            imageView.setImageResource(FuncMenuManager.getInstance(context).containsClass(className) ? R.drawable.checked : R.drawable.checknot);
            return;
        }
        imageView.setVisibility(4);
    }

    @Override
    public final int getItemCount() {
        // Rounds size / 3 up: 7 apps give 2 + 1 = 3 rows, 6 apps give 2 rows, and an empty list
        // gives 0.
        return (this.resolveInfos.size() / 3) + (this.resolveInfos.size() % 3 != 0 ? 1 : 0);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppViewHolder appViewHolder = (AppViewHolder) holder;
        // Row 2 covers indices 6, 7 and 8. Any index at or past size binds as null and hides its
        // slot.
        int first = position * 3;
        int second = first + 1;
        int third = first + 2;
        bindAppItem(appViewHolder.icon1, appViewHolder.appName1, appViewHolder.checkIcon1, first < this.resolveInfos.size() ? (ResolveInfo) this.resolveInfos.get(first) : null);
        bindAppItem(appViewHolder.icon2, appViewHolder.appName2, appViewHolder.checkIcon2, second < this.resolveInfos.size() ? (ResolveInfo) this.resolveInfos.get(second) : null);
        bindAppItem(appViewHolder.icon3, appViewHolder.appName3, appViewHolder.checkIcon3, third < this.resolveInfos.size() ? (ResolveInfo) this.resolveInfos.get(third) : null);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View inflate = this.inflater.inflate(R.layout.app_item, parent, false);
        AppViewHolder appViewHolder = new AppViewHolder(inflate);
        appViewHolder.icon1 = (ImageView) inflate.findViewById(R.id.icon1);
        appViewHolder.appName1 = (TextView) inflate.findViewById(R.id.appName1);
        appViewHolder.checkIcon1 = (ImageView) inflate.findViewById(R.id.checkicon1);
        appViewHolder.icon2 = (ImageView) inflate.findViewById(R.id.icon2);
        appViewHolder.appName2 = (TextView) inflate.findViewById(R.id.appName2);
        appViewHolder.checkIcon2 = (ImageView) inflate.findViewById(R.id.checkicon2);
        appViewHolder.icon3 = (ImageView) inflate.findViewById(R.id.icon3);
        appViewHolder.appName3 = (TextView) inflate.findViewById(R.id.appName3);
        appViewHolder.checkIcon3 = (ImageView) inflate.findViewById(R.id.checkicon3);
        return appViewHolder;
    }
}
