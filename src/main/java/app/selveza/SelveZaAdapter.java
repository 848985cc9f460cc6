/*
 * Binds four kinds of list data into a RecyclerView, and the layout mode given to the constructor
 * chooses which: grouped function maps (mode 0), grouped path rows (mode 1), a flat list shown
 * three per row (mode 2), and grouped router rows (any other mode). In the grouped modes each data
 * element is a row whose type chooses between a header holder and a three-slot item holder, so
 * getItemViewType, onCreateViewHolder and onBindViewHolder must agree on that type.
 * onCreateViewHolder wires the slot views by id, and onBindViewHolder fills each slot itself or
 * through a bind helper. A slot with no entry is hidden, a check icon is set from the
 * FuncMenuManager state for the entry's authority or key, and click listeners are attached only
 * when a callback was supplied.
 */
package app.selveza;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.clicks.FuncMenuManager;
import app.prefs2.SharpFuncs;
import app.assist.PanelUtils;
import app.dispatch3.DelegatingHandler;
import app.brariro.RouterItemViewHolder;
import app.brariro.RouterRow;
import app.brariro.TitleViewHolder;
import pathlist.HeaderViewHolder;
import pathlist.PathItemClickListener;
import pathlist.PathLongClickListener;
import pathlist.PathRow;
import pathlist.PathViewHolder;
import ui.urllist.UrlGridHolder;
import ui.urllist.UrlItemClickListener;

import com.ralderel.talsarex.R;
import com.talsarex.data.bean.ProviderInfo2;

import java.util.ArrayList;
import java.util.HashMap;

public final class SelveZaAdapter extends RecyclerView.Adapter {
    /**
     * Holds the elements for the current mode: AppListItem rows in mode 0, PathRow rows in mode 1,
     * flat ProviderInfo2 entries in mode 2 and RouterRow rows otherwise. Every adapter method
     * casts elements to that type, so a list of another type throws ClassCastException on the
     * first bind.
     */
    public ArrayList dataList;
    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Only tested for null here: when it is null, no click or long-click listener is attached in
     * any mode.
     */
    public final DelegatingHandler itemCallback;
    /**
     * Fixed at construction and switched on by all four adapter overrides; 0, 1 and 2 pick their
     * own branch and other values take the router branch, except in getItemViewType where only 3
     * reads a router row type.
     */
    public final int layoutMode;

    /**
     * Every mode assigns the same four fields in the same way, so the mode only affects later
     * calls; the inflater is created once from the given context and reused for each holder.
     */
    public SelveZaAdapter(Context context, ArrayList arrayList, DelegatingHandler delegatingHandler, int i) {
        this.layoutMode = i;
        switch (i) {
            case 1:
                this.context = context;
                this.inflater = LayoutInflater.from(context);
                this.dataList = arrayList;
                this.itemCallback = delegatingHandler;
                return;
            case 2:
                this.context = context;
                this.inflater = LayoutInflater.from(context);
                this.dataList = arrayList;
                this.itemCallback = delegatingHandler;
                return;
            case 3:
                this.context = context;
                this.inflater = LayoutInflater.from(context);
                this.dataList = arrayList;
                this.itemCallback = delegatingHandler;
                return;
            default:
                this.context = context;
                this.inflater = LayoutInflater.from(context);
                this.dataList = arrayList;
                this.itemCallback = delegatingHandler;
                return;
        }
    }

    /**
     * Fills one router-row slot from a ProviderInfo2: the title becomes the label, the authority
     * drives the check icon, and title, authority and path are handed to the listeners. A null
     * entry makes all three views INVISIBLE (4) rather than GONE, so an empty slot still takes its
     * space and the row keeps three columns; its listeners are cleared so a recycled view cannot
     * fire for the entry it showed before.
     */
    public final void bindAppItem(View view, TextView textView, ImageView imageView, ProviderInfo2 providerInfo2) {
        if (providerInfo2 == null) {
            view.setVisibility(4);
            textView.setVisibility(4);
            imageView.setVisibility(4);
            view.setOnClickListener(null);
            view.setOnLongClickListener(null);
            return;
        }
        String className = providerInfo2.authority;
        String label = providerInfo2.title;
        int background = providerInfo2.type;
        // type is applied as a background resource id, so it must name a drawable or color resource.
        view.setBackgroundResource(background);
        textView.setText(label);
        // Selecting the TextView is what lets a marquee-ellipsized label scroll, if its layout
        // asks for that.
        textView.setSelected(true);
        view.setVisibility(0);
        textView.setVisibility(0);
        setCheckStateForApp(imageView, className);
        // The trailing numbers passed here, 1 for click and 2 for long click, differ from the 0
        // and 1 used for the mode 2 grid slots and are passed through unchanged.
        if (this.itemCallback != null) {
            view.setOnClickListener(new UrlItemClickListener(this, label, className, providerInfo2.path, imageView, 1));
            view.setOnLongClickListener(new PathLongClickListener(this, label, className, providerInfo2.path, 2));
        }
    }

    /**
     * Fills one path-row slot: PanelUtils.loadItemIcon may return a Bitmap, a Drawable or an
     * Integer resource id, each set by its own ImageView call, and anything else, null included,
     * shows the undefine placeholder. A null entry makes icon and label GONE (8) but the check
     * icon only INVISIBLE (4), and clears the click listeners of both image views and the icon's
     * long click.
     */
    public final void bindIconItem(ImageView imageView, TextView textView, ImageView imageView2, ProviderInfo2 providerInfo2, int i) {
        if (providerInfo2 == null) {
            imageView.setVisibility(8);
            textView.setVisibility(8);
            imageView2.setVisibility(4);
            imageView.setOnClickListener(null);
            imageView.setOnLongClickListener(null);
            imageView2.setOnClickListener(null);
            return;
        }
        String className = providerInfo2.authority;
        String extra = providerInfo2.path;
        String label = providerInfo2.title;
        Object icon = PanelUtils.loadItemIcon(0, this.context, className, extra);
        if (icon instanceof Bitmap) {
            imageView.setImageBitmap((Bitmap) icon);
        } else if (icon instanceof Drawable) {
            imageView.setImageDrawable((Drawable) icon);
        } else if (icon instanceof Integer) {
            imageView.setImageResource(((Integer) icon).intValue());
        } else {
            imageView.setImageResource(R.drawable.undefine);
        }
        textView.setText(label);
        textView.setSelected(true);
        imageView.setVisibility(0);
        textView.setVisibility(0);
        setCheckStateForItem(imageView2, className);
        // One listener instance serves both the icon and its check mark, so tapping either reaches
        // the same handler with the adapter position i; the long click is set on the icon only.
        if (this.itemCallback != null) {
            PathItemClickListener pathItemClickListener = new PathItemClickListener(this, label, className, extra, imageView2, i);
            imageView.setOnClickListener(pathItemClickListener);
            imageView2.setOnClickListener(pathItemClickListener);
            imageView.setOnLongClickListener(new PathLongClickListener(this, label, className, extra, 0));
        }
    }

    /**
     * Fills one function-map slot from a HashMap whose "appChecked", "icon" and "appName" values
     * are cast to String, Drawable and String, so any other value type throws ClassCastException.
     * A missing key yields null: a null icon clears the image, and a null key counts as empty for
     * the text color.
     */
    public final void bindMapItem(ImageView imageView, TextView textView, ImageView imageView2, HashMap hashMap, int i) {
        if (hashMap == null) {
            imageView.setVisibility(8);
            textView.setVisibility(8);
            imageView2.setVisibility(4);
            imageView.setOnClickListener(null);
            imageView2.setOnClickListener(null);
            return;
        }
        String checkedKey = (String) hashMap.get("appChecked");
        Drawable icon = (Drawable) hashMap.get("icon");
        String appName = (String) hashMap.get("appName");
        imageView.setImageDrawable(icon);
        textView.setText(appName);
        String[] colorHexes = PanelUtils.colorHexes;
        // The label is orange when the key is non-empty and listed in SharpFuncs.bigBangFuncs, and
        // the white color resource otherwise; an empty "appChecked" gives white without consulting
        // the list.
        textView.setTextColor((TextUtils.isEmpty(checkedKey) || !SharpFuncs.bigBangFuncs.contains(checkedKey)) ? this.context.getResources().getColor(R.color.txt_color_white) : PanelUtils.getTextBgOrangeColor(this.context));
        textView.setSelected(true);
        imageView.setVisibility(0);
        textView.setVisibility(0);
        setCheckStateForMap(imageView2, checkedKey);
        // Icon and check mark share one FuncItemClickListener built with the whole map, its key
        // and the position; no long-click listener is set for map slots, so the null branch above
        // clears only click listeners.
        if (this.itemCallback != null) {
            FuncItemClickListener funcItemClickListener = new FuncItemClickListener(this, hashMap, checkedKey, imageView2, i);
            imageView.setOnClickListener(funcItemClickListener);
            imageView2.setOnClickListener(funcItemClickListener);
        }
    }

    /**
     * Shows the check icon when folder mode is on or the authority is already in the
     * FuncMenuManager set, and chooses checked or checknot by membership. Example: folder mode off
     * and class absent hides the icon (INVISIBLE); folder mode off and class present shows
     * checked; folder mode on and class absent shows checknot.
     */
    public final void setCheckStateForApp(ImageView imageView, String str) {
        Context context = this.context;
        if (FuncMenuManager.getInstance(context).folderEnabled || FuncMenuManager.getInstance(context).containsClass(str)) {
            imageView.setVisibility(0);
            imageView.setImageResource(FuncMenuManager.getInstance(context).containsClass(str) ? R.drawable.checked : R.drawable.checknot);
        } else {
            imageView.setVisibility(4);
        }
    }

    /**
     * Same rule and body as setCheckStateForApp, used for the three inline grid slots of mode 2.
     */
    public final void setCheckStateForGrid(ImageView imageView, String str) {
        Context context = this.context;
        if (FuncMenuManager.getInstance(context).folderEnabled || FuncMenuManager.getInstance(context).containsClass(str)) {
            imageView.setVisibility(0);
            imageView.setImageResource(FuncMenuManager.getInstance(context).containsClass(str) ? R.drawable.checked : R.drawable.checknot);
        } else {
            imageView.setVisibility(4);
        }
    }

    /**
     * Same rule and body as setCheckStateForApp, used by bindIconItem for path slots.
     */
    public final void setCheckStateForItem(ImageView imageView, String str) {
        Context context = this.context;
        if (FuncMenuManager.getInstance(context).folderEnabled || FuncMenuManager.getInstance(context).containsClass(str)) {
            imageView.setVisibility(0);
            imageView.setImageResource(FuncMenuManager.getInstance(context).containsClass(str) ? R.drawable.checked : R.drawable.checknot);
        } else {
            imageView.setVisibility(4);
        }
    }

    /**
     * Same rule and body as setCheckStateForApp, but called with the map's "appChecked" value
     * instead of an authority.
     */
    public final void setCheckStateForMap(ImageView imageView, String str) {
        Context context = this.context;
        if (FuncMenuManager.getInstance(context).folderEnabled || FuncMenuManager.getInstance(context).containsClass(str)) {
            imageView.setVisibility(0);
            imageView.setImageResource(FuncMenuManager.getInstance(context).containsClass(str) ? R.drawable.checked : R.drawable.checknot);
        } else {
            imageView.setVisibility(4);
        }
    }

    /**
     * Grouped modes count one entry per row and treat a null list as empty; mode 2 counts rows of
     * three.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        switch (this.layoutMode) {
            case 0:
                ArrayList arrayList = this.dataList;
                if (arrayList == null) {
                    return 0;
                }
                return arrayList.size();
            case 1:
                ArrayList arrayList2 = this.dataList;
                if (arrayList2 == null) {
                    return 0;
                }
                return arrayList2.size();
            // Example: 7 entries give 7 / 3 = 2 full rows plus 1 for the remainder, so 3 rows; 6
            // entries give exactly 2.
            case 2:
                // three entries per row, rounded up
                return (this.dataList.size() / 3) + (this.dataList.size() % 3 != 0 ? 1 : 0);
            default:
                ArrayList arrayList3 = this.dataList;
                if (arrayList3 == null) {
                    return 0;
                }
                return arrayList3.size();
        }
    }

    /**
     * Grouped modes return the row's own type, which onCreateViewHolder reads as 0 for a header
     * and anything else for a three-slot item; mode 2 gets the RecyclerView.Adapter default of 0,
     * which onCreateViewHolder ignores there.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int i) {
        switch (this.layoutMode) {
            case 0:
                return ((AppListItem) this.dataList.get(i)).type;
            case 1:
                return ((PathRow) this.dataList.get(i)).type;
            case 3:
                return ((RouterRow) this.dataList.get(i)).type;
            default:
                return super.getItemViewType(i);
        }
    }

    /**
     * Each branch casts the row and the holder; the holder cast holds because onCreateViewHolder
     * built that holder class for the same row type.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        int color;
        switch (this.layoutMode) {
            case 0:
                AppListItem appListItem = (AppListItem) this.dataList.get(i);
                if (appListItem.type == 0) {
                    FuncHeaderViewHolder funcHeaderViewHolder = (FuncHeaderViewHolder) holder;
                    String title = appListItem.title;
                    funcHeaderViewHolder.titleView.setText(title);
                    Context context = this.context;
                    // The header whose title equals the sharp_func_bigbang string gets the same
                    // orange as listed function labels; any other title, or a null one, gets the
                    // fixed ARGB value below.
                    if (title != null && title.equals(context.getString(R.string.sharp_func_bigbang))) {
                        color = PanelUtils.getTextBgOrangeColor(context);
                    } else {
                        color = -6381922;
                    }
                    funcHeaderViewHolder.titleView.setTextColor(color);
                    String subtitle = appListItem.subtitle;
                    // An empty or null subtitle is removed with GONE (8) so the header shrinks; a
                    // non-empty one sets VISIBLE again because a recycled holder may have hidden
                    // it.
                    if (TextUtils.isEmpty(subtitle)) {
                        funcHeaderViewHolder.subtitleView.setVisibility(8);
                        return;
                    }
                    funcHeaderViewHolder.subtitleView.setVisibility(0);
                    funcHeaderViewHolder.subtitleView.setText(subtitle);
                    return;
                }
                FuncItemViewHolder funcItemViewHolder = (FuncItemViewHolder) holder;
                ImageView firstIcon = funcItemViewHolder.iconView;
                ArrayList funcItems = appListItem.items;
                // Each slot takes entry 0, 1 or 2 if the row has that many and null otherwise,
                // which bindMapItem turns into a hidden slot; a row of two maps hides its third
                // slot.
                HashMap firstItem = funcItems.size() > 0 ? (HashMap) funcItems.get(0) : null;
                ImageView firstBadge = funcItemViewHolder.badgeIconOne;
                bindMapItem(firstIcon, funcItemViewHolder.nameView, firstBadge, firstItem, i);
                // checkView and descView hold the icon2 and appName2 views set in
                // onCreateViewHolder, so here they are the second slot's icon and label.
                bindMapItem(funcItemViewHolder.checkView, funcItemViewHolder.descView, funcItemViewHolder.badgeIconTwo, funcItems.size() > 1 ? (HashMap) funcItems.get(1) : null, i);
                ImageView thirdIcon = funcItemViewHolder.arrowView;
                // arrowView and tagView hold icon3 and appName3, the third slot.
                bindMapItem(thirdIcon, funcItemViewHolder.tagView, funcItemViewHolder.badgeIconThree, funcItems.size() > 2 ? (HashMap) funcItems.get(2) : null, i);
                return;
            case 1:
                PathRow pathRow = (PathRow) this.dataList.get(i);
                // Path headers show only the header text; the subtitle view is always GONE.
                if (pathRow.type == 0) {
                    HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                    headerViewHolder.title.setText(pathRow.header);
                    headerViewHolder.subtitle.setVisibility(8);
                    return;
                }
                PathViewHolder pathViewHolder = (PathViewHolder) holder;
                ImageView pathFirstIcon = pathViewHolder.icon1;
                ArrayList pathItems = pathRow.items;
                // Same slot rule as mode 0 with ProviderInfo2 entries; the position i is passed on
                // to the click listener.
                bindIconItem(pathFirstIcon, pathViewHolder.name1, pathViewHolder.check1, pathItems.size() > 0 ? (ProviderInfo2) pathItems.get(0) : null, i);
                ImageView pathSecondIcon = pathViewHolder.icon2;
                bindIconItem(pathSecondIcon, pathViewHolder.name2, pathViewHolder.check2, pathItems.size() > 1 ? (ProviderInfo2) pathItems.get(1) : null, i);
                ImageView pathThirdIcon = pathViewHolder.icon3;
                bindIconItem(pathThirdIcon, pathViewHolder.name3, pathViewHolder.check3, pathItems.size() > 2 ? (ProviderInfo2) pathItems.get(2) : null, i);
                return;
            case 2:
                UrlGridHolder urlGridHolder = (UrlGridHolder) holder;
                // Row i covers flat indices 3i, 3i+1 and 3i+2; with 7 entries, row 0 binds 0 to 2
                // and row 2 binds index 6 and hides the slots for 7 and 8.
                int index1 = i * 3;
                ArrayList urlItems = this.dataList;
                int size = urlItems.size();
                DelegatingHandler callback = this.itemCallback;
                // Each slot repeats the steps of bindAppItem inline, with the grid listener
                // numbers 0 for click and 1 for long click.
                if (index1 < size) {
                    ProviderInfo2 info1 = (ProviderInfo2) urlItems.get(index1);
                    String className1 = info1.authority;
                    String label1 = info1.title;
                    int background1 = info1.type;
                    urlGridHolder.icon1.setBackgroundResource(background1);
                    urlGridHolder.name1.setText(label1);
                    urlGridHolder.name1.setSelected(true);
                    urlGridHolder.icon1.setVisibility(0);
                    urlGridHolder.name1.setVisibility(0);
                    setCheckStateForGrid(urlGridHolder.check1, className1);
                    if (callback != null) {
                        View iconView1 = urlGridHolder.icon1;
                        ImageView checkView1 = urlGridHolder.check1;
                        String extra1 = info1.path;
                        iconView1.setOnClickListener(new UrlItemClickListener(this, label1, className1, extra1, checkView1, 0));
                        urlGridHolder.icon1.setOnLongClickListener(new PathLongClickListener(this, label1, className1, extra1, 1));
                    }
                } else {
                    // Past the end of the list the slot is made INVISIBLE, keeping the row's three
                    // columns aligned.
                    urlGridHolder.icon1.setVisibility(4);
                    urlGridHolder.name1.setVisibility(4);
                    urlGridHolder.check1.setVisibility(4);
                }
                int index2 = index1 + 1;
                if (index2 < urlItems.size()) {
                    ProviderInfo2 info2 = (ProviderInfo2) urlItems.get(index2);
                    String className2 = info2.authority;
                    String label2 = info2.title;
                    int background2 = info2.type;
                    urlGridHolder.icon2.setBackgroundResource(background2);
                    urlGridHolder.name2.setText(label2);
                    urlGridHolder.name2.setSelected(true);
                    urlGridHolder.icon2.setVisibility(0);
                    urlGridHolder.name2.setVisibility(0);
                    setCheckStateForGrid(urlGridHolder.check2, className2);
                    if (callback != null) {
                        View iconView2 = urlGridHolder.icon2;
                        ImageView checkView2 = urlGridHolder.check2;
                        String extra2 = info2.path;
                        iconView2.setOnClickListener(new UrlItemClickListener(this, label2, className2, extra2, checkView2, 0));
                        urlGridHolder.icon2.setOnLongClickListener(new PathLongClickListener(this, label2, className2, extra2, 1));
                    }
                } else {
                    urlGridHolder.icon2.setVisibility(4);
                    urlGridHolder.name2.setVisibility(4);
                    urlGridHolder.check2.setVisibility(4);
                }
                int index3 = index1 + 2;
                if (index3 < urlItems.size()) {
                    ProviderInfo2 info3 = (ProviderInfo2) urlItems.get(index3);
                    String className3 = info3.authority;
                    String label3 = info3.title;
                    int background3 = info3.type;
                    urlGridHolder.icon3.setBackgroundResource(background3);
                    urlGridHolder.name3.setText(label3);
                    urlGridHolder.name3.setSelected(true);
                    urlGridHolder.icon3.setVisibility(0);
                    urlGridHolder.name3.setVisibility(0);
                    setCheckStateForGrid(urlGridHolder.check3, className3);
                    if (callback != null) {
                        View iconView3 = urlGridHolder.icon3;
                        ImageView checkView3 = urlGridHolder.check3;
                        String extra3 = info3.path;
                        iconView3.setOnClickListener(new UrlItemClickListener(this, label3, className3, extra3, checkView3, 0));
                        urlGridHolder.icon3.setOnLongClickListener(new PathLongClickListener(this, label3, className3, extra3, 1));
                        // Returning here ends the case once the third slot is bound, so the hiding
                        // steps below run only when index3 is past the end.
                        return;
                    }
                    return;
                }
                urlGridHolder.icon3.setVisibility(4);
                urlGridHolder.name3.setVisibility(4);
                urlGridHolder.check3.setVisibility(4);
                return;
            default:
                // Modes other than 0, 1 and 2 read RouterRow rows: a type 0 row is a title with
                // its subtitle hidden, and others bind up to three ProviderInfo2 slots through
                // bindAppItem.
                RouterRow routerRow = (RouterRow) this.dataList.get(i);
                if (routerRow.type == 0) {
                    TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                    titleViewHolder.titleView.setText(routerRow.title);
                    titleViewHolder.subtitleView.setVisibility(8);
                    return;
                }
                RouterItemViewHolder routerItemViewHolder = (RouterItemViewHolder) holder;
                // container, dragHandle and divider hold the icon1, icon2 and icon3 views, so they
                // are the slot views that get the background, and titleView, subtitleView and
                // urlView are the three labels.
                View routerFirstView = routerItemViewHolder.container;
                ArrayList routerItems = routerRow.items;
                bindAppItem(routerFirstView, routerItemViewHolder.titleView, routerItemViewHolder.leftIcon, routerItems.size() > 0 ? (ProviderInfo2) routerItems.get(0) : null);
                View routerSecondView = routerItemViewHolder.dragHandle;
                bindAppItem(routerSecondView, routerItemViewHolder.subtitleView, routerItemViewHolder.rightIcon, routerItems.size() > 1 ? (ProviderInfo2) routerItems.get(1) : null);
                View routerThirdView = routerItemViewHolder.divider;
                bindAppItem(routerThirdView, routerItemViewHolder.urlView, routerItemViewHolder.moreIcon, routerItems.size() > 2 ? (ProviderInfo2) routerItems.get(2) : null);
                return;
        }
    }

    /**
     * Builds a header holder for view type 0 in modes 0, 1 and the router mode, all from
     * fast_func_group_header, and otherwise a three-slot holder whose fields are found by the ids
     * icon1 to icon3, appName1 to appName3 and checkicon1 to checkicon3. onBindViewHolder reads
     * these fields directly, so a layout lacking one of those ids leaves that field null.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (this.layoutMode) {
            case 0:
                LayoutInflater funcInflater = this.inflater;
                if (i == 0) {
                    View headerView = funcInflater.inflate(R.layout.fast_func_group_header, viewGroup, false);
                    return new FuncHeaderViewHolder(headerView);
                }
                // Modes 0 and 1 inflate the same fast_func_item layout; the holder field names do
                // not follow the ids they receive, for example checkView gets icon2.
                View itemView = funcInflater.inflate(R.layout.fast_func_item, viewGroup, false);
                FuncItemViewHolder funcItemViewHolder = new FuncItemViewHolder(itemView);
                funcItemViewHolder.iconView = (ImageView) itemView.findViewById(R.id.icon1);
                funcItemViewHolder.nameView = (TextView) itemView.findViewById(R.id.appName1);
                funcItemViewHolder.badgeIconOne = (ImageView) itemView.findViewById(R.id.checkicon1);
                funcItemViewHolder.checkView = (ImageView) itemView.findViewById(R.id.icon2);
                funcItemViewHolder.descView = (TextView) itemView.findViewById(R.id.appName2);
                funcItemViewHolder.badgeIconTwo = (ImageView) itemView.findViewById(R.id.checkicon2);
                funcItemViewHolder.arrowView = (ImageView) itemView.findViewById(R.id.icon3);
                funcItemViewHolder.tagView = (TextView) itemView.findViewById(R.id.appName3);
                funcItemViewHolder.badgeIconThree = (ImageView) itemView.findViewById(R.id.checkicon3);
                return funcItemViewHolder;
            case 1:
                LayoutInflater pathInflater = this.inflater;
                if (i == 0) {
                    View pathHeaderView = pathInflater.inflate(R.layout.fast_func_group_header, viewGroup, false);
                    return new HeaderViewHolder(pathHeaderView);
                }
                View pathItemView = pathInflater.inflate(R.layout.fast_func_item, viewGroup, false);
                PathViewHolder pathViewHolder = new PathViewHolder(pathItemView);
                pathViewHolder.icon1 = (ImageView) pathItemView.findViewById(R.id.icon1);
                pathViewHolder.name1 = (TextView) pathItemView.findViewById(R.id.appName1);
                pathViewHolder.check1 = (ImageView) pathItemView.findViewById(R.id.checkicon1);
                pathViewHolder.icon2 = (ImageView) pathItemView.findViewById(R.id.icon2);
                pathViewHolder.name2 = (TextView) pathItemView.findViewById(R.id.appName2);
                pathViewHolder.check2 = (ImageView) pathItemView.findViewById(R.id.checkicon2);
                pathViewHolder.icon3 = (ImageView) pathItemView.findViewById(R.id.icon3);
                pathViewHolder.name3 = (TextView) pathItemView.findViewById(R.id.appName3);
                pathViewHolder.check3 = (ImageView) pathItemView.findViewById(R.id.checkicon3);
                return pathViewHolder;
            case 2:
                // Mode 2 ignores the view type and always builds the grid holder from url_item;
                // its icon fields are plain Views because only their background is set.
                View urlItemView = this.inflater.inflate(R.layout.url_item, viewGroup, false);
                UrlGridHolder urlGridHolder = new UrlGridHolder(urlItemView);
                urlGridHolder.icon1 = urlItemView.findViewById(R.id.icon1);
                urlGridHolder.name1 = (TextView) urlItemView.findViewById(R.id.appName1);
                urlGridHolder.check1 = (ImageView) urlItemView.findViewById(R.id.checkicon1);
                urlGridHolder.icon2 = urlItemView.findViewById(R.id.icon2);
                urlGridHolder.name2 = (TextView) urlItemView.findViewById(R.id.appName2);
                urlGridHolder.check2 = (ImageView) urlItemView.findViewById(R.id.checkicon2);
                urlGridHolder.icon3 = urlItemView.findViewById(R.id.icon3);
                urlGridHolder.name3 = (TextView) urlItemView.findViewById(R.id.appName3);
                urlGridHolder.check3 = (ImageView) urlItemView.findViewById(R.id.checkicon3);
                return urlGridHolder;
            default:
                LayoutInflater routerInflater = this.inflater;
                if (i == 0) {
                    View routerHeaderView = routerInflater.inflate(R.layout.fast_func_group_header, viewGroup, false);
                    return new TitleViewHolder(routerHeaderView);
                }
                // Router items inflate brariro_item and store the icon views as plain Views, since
                // bindAppItem sets only their background, visibility and listeners.
                View routerItemView = routerInflater.inflate(R.layout.brariro_item, viewGroup, false);
                RouterItemViewHolder routerItemViewHolder = new RouterItemViewHolder(routerItemView);
                routerItemViewHolder.container = routerItemView.findViewById(R.id.icon1);
                routerItemViewHolder.titleView = (TextView) routerItemView.findViewById(R.id.appName1);
                routerItemViewHolder.leftIcon = (ImageView) routerItemView.findViewById(R.id.checkicon1);
                routerItemViewHolder.dragHandle = routerItemView.findViewById(R.id.icon2);
                routerItemViewHolder.subtitleView = (TextView) routerItemView.findViewById(R.id.appName2);
                routerItemViewHolder.rightIcon = (ImageView) routerItemView.findViewById(R.id.checkicon2);
                routerItemViewHolder.divider = routerItemView.findViewById(R.id.icon3);
                routerItemViewHolder.urlView = (TextView) routerItemView.findViewById(R.id.appName3);
                routerItemViewHolder.moreIcon = (ImageView) routerItemView.findViewById(R.id.checkicon3);
                return routerItemViewHolder;
        }
    }
}
