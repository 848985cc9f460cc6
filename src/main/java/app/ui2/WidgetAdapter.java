/*
 * One RecyclerView adapter serves three layouts, selected by mode. Mode 0 binds
 * AppWidgetProviderInfo entries as checkable widget tiles. Mode 1 binds AppWidgetGroup rows, each
 * with an expandable three-column grid driven by a nested mode-0 adapter. Mode 2 binds SkinItem
 * rows. The meaning of callbackOrInflater follows the mode: the ViewBlurHolder callback in mode 0,
 * the menu-first comparator in mode 1, and a LayoutInflater in mode 2. The check icon and the sort
 * both decide menu membership through FuncMenuManager, using the key package + "TalsaRexWidget" +
 * class.
 */
package app.ui2;

import app.assist.ActionClickListener;
import app.assist.ScreenUtils;
import app.callback.TaskDispatcher;
import app.clicks.FuncMenuManager;
import app.dispatch.ClickDispatcher;
import app.dispatch.ViewBlurHolder;
import app.prefs.ImageCacheManager;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Comparator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralderel.talsarex.R;

import java.util.ArrayList;
import java.util.Collections;

import itemdecor.GridSpacingDecoration;

import net.cachapa.expandablelayout.ExpandableLayout;

import app.skin.SkinItem;

import app.skin.SkinViewHolder;

public final class WidgetAdapter extends RecyclerView.Adapter {


    /**
     * Shared with the caller rather than copied; the element type depends on mode.
     */
    public final ArrayList items;
    /**
     * Remains null for adapters built in mode 2.
     */
    public Object context;
    public final Object callbackOrInflater;    //按 mode 存放 callback、排序用的比较器或 LayoutInflater
    public final int mode; // 1 代表WidgetGroupHolder



    /**
     * Builds a mode-0 tile adapter; the group bind uses it to fill each group's nested grid.
     */
    public WidgetAdapter(Context context, ArrayList items, ViewBlurHolder callback) {
        super();
        mode = 0;
        this.items = items;
        this.context = context;
        this.callbackOrInflater = callback;
    }

    @Override
    public final int getItemCount() {
        switch (mode) {
            case 0:
                return items.size();
            case 1:
                return items.size();
            default:
                return items.size();
        }
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (mode) {
            case 0: {
                WidgetItemHolder widgetItemHolder = (WidgetItemHolder) holder;
                AppWidgetProviderInfo item = (AppWidgetProviderInfo) items.get(position);
                widgetItemHolder.itemView.setTag(item);

                // Menu key is package name + "TalsaRexWidget" + class name. For example, com.a
                // with com.a.Clock gives "com.aTalsaRexWidgetcom.a.Clock".
                String classKey = item.provider.getPackageName() + "TalsaRexWidget" +
                        item.provider.getClassName();
                Context context = widgetItemHolder.context;
                FuncMenuManager menuManager = FuncMenuManager.getInstance(context);
                // The icon is shown when folder mode is on or the widget is already in the menu,
                // and it is then checked or unchecked according to membership. With folder mode
                // off and the widget absent, the icon is hidden; with folder mode on and the
                // widget absent, it shows checknot.
                if (menuManager.folderEnabled || FuncMenuManager.getInstance(context)
                        .containsClass(classKey)) {
                    widgetItemHolder.checkIcon.setVisibility(View.VISIBLE);
                    widgetItemHolder.checkIcon.setImageResource(
                            FuncMenuManager.getInstance(context).containsClass(classKey) ?
                                    R.drawable.checked : R.drawable.checknot);
                } else {
                    // INVISIBLE keeps the icon's space, so labels line up across tiles.
                    widgetItemHolder.checkIcon.setVisibility(View.INVISIBLE);
                }

                widgetItemHolder.labelView.setText(item.label);

                // A density of 0 requests the default density; when the provider has no preview
                // image, the tile falls back to its icon.
                Drawable previewDrawable = item.loadPreviewImage(
                        context.getApplicationContext(),
                        0);
                if (previewDrawable != null) {
                    widgetItemHolder.previewView.setImageDrawable(previewDrawable);
                } else {
                    widgetItemHolder.previewView.setImageDrawable(
                            item.loadIcon(
                                    context.getApplicationContext(),
                                    0));
                }

                return;
            }
            case 1: {
                WidgetGroupHolder svh = (WidgetGroupHolder) holder;
                svh.titleView.setText(((AppWidgetGroup) items.get(position)).title);
                Drawable icon = ((AppWidgetGroup) items.get(position)).icon;
                svh.iconView.setImageDrawable(icon);

                ArrayList widgetList = ((AppWidgetGroup) items.get(position)).widgets;

                // Sorts the group's own list in place on every bind, using the menu-first comparator
                // from the int constructor.
                Collections.sort(widgetList, (Comparator) this.callbackOrInflater);

                ViewBlurHolder callback = new ViewBlurHolder(28, this, widgetList);

                // Each bind creates a new nested adapter over the freshly sorted list, so check
                // states and order match the menu as it stands when the row binds.
                WidgetAdapter adapter = new WidgetAdapter((Context) this.context, widgetList,
                        callback);
                svh.recyclerView.setAdapter(adapter);
                return;
            }
            default: {


                // Positions past the end of the list bind nothing.
                if (position < items.size()) {
                    final SkinItem item = (SkinItem) items.get(position);
                    final SkinViewHolder holder2 = (SkinViewHolder) holder;

                    holder2.iconView.setOnClickListener(
                            new ActionClickListener(
                                    this,
                                    holder2.iconView,
                                    position,
                                    5));
                    Log.i("SkinActivity", "SkinAdapter updateViewHolder skin.getmPath()= " +
                            item.path);
                    ImageCacheManager.getInstance().load(item.path, holder2.iconView, R.drawable.composer_button_center);

                    // The null check lets the skin layout omit a title view.
                    if (holder2.titleView != null) {
                        holder2.titleView.setText(item.name);
                    }
                    // Visibility is reset first because a recycled holder may have been hidden by
                    // an earlier state-0 bind. After that, state 0 or any unknown state hides the
                    // check, 1 shows it unchecked and 2 shows it checked.
                    holder2.checkView.setVisibility(View.VISIBLE);
                    switch (item.state) {
                        case 0:
                            holder2.checkView.setVisibility(View.INVISIBLE);
                            return;
                        case 1:
                            holder2.checkView.setImageResource(R.drawable.checknot);
                            return;
                        case 2:
                            holder2.checkView.setImageResource(R.drawable.checked);
                            return;
                        default:
                            holder2.checkView.setVisibility(View.INVISIBLE);
                            return;
                    }
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (mode) {
            case 0:
                // Tiles are inflated from the parent's context, while the holder receives the
                // adapter's context for menu lookups and loading previews.
                return new WidgetItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.widget_list_item, viewGroup, false), (ViewBlurHolder) callbackOrInflater, (Context) context);
            case 1:
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.widget_parent_item, viewGroup, false);
                WidgetGroupHolder viewHolder = new WidgetGroupHolder(itemView);
                viewHolder.titleView = (TextView) itemView.findViewById(R.id.tv_text);
                viewHolder.iconView = (ImageView) itemView.findViewById(R.id.sort_icon_app);
                viewHolder.arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);
                ExpandableLayout expandableLayout = itemView.findViewById(R.id.el_expandable);
                viewHolder.expandableLayout = expandableLayout;
                RecyclerView recyclerView = itemView.findViewById(R.id.rv_content);
                viewHolder.recyclerView = recyclerView;

                // Spacing decoration and grid layout are added once, when the holder is created;
                // adding them during bind would stack another decoration on every rebind. Tiles
                // are 103 dp with 4 dp gaps, three per row.
                int spacing = ScreenUtils.dpToPx(4.0F);
                int itemWidth = ScreenUtils.dpToPx(103.0F);
                GridSpacingDecoration decoration = new GridSpacingDecoration(itemWidth, spacing, false);
                recyclerView.addItemDecoration(decoration);
                GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), 3);
                recyclerView.setLayoutManager(layoutManager);

                // Each group row starts expanded.
                expandableLayout.expand(true);
                ((ExpandableLayout) expandableLayout).setOnExpansionUpdateListener(new TaskDispatcher(viewHolder, 1));

                itemView.setOnClickListener(new ClickDispatcher(viewHolder, 14));

                return viewHolder;
            default:

                // Mode 2 inflates through the stored LayoutInflater, because its context field is
                // null.
                return new SkinViewHolder(((LayoutInflater) callbackOrInflater).inflate(
                        R.layout.checkicon_item, viewGroup, false));

        }
    }


    /**
     * Mode 2 stores a LayoutInflater and leaves context null. Any other mode stores the menu-first
     * comparator used when binding groups, plus the context.
     */
    public WidgetAdapter(Context context, final ArrayList items, final int mode) {
        super();
        this.mode = mode;

        // items and callbackOrInflater are final, so each branch must assign each of them once;
        // context is not final and stays unset in mode 2.
        switch (mode) {
            case 2:
                this.callbackOrInflater = LayoutInflater.from(context);
                this.items = items;
                return;
            default:
                // Widgets already in the menu sort first; the sort is stable otherwise.
                callbackOrInflater = (Comparator<AppWidgetProviderInfo>) (a, b) ->
                        Boolean.compare(isInMenu(b), isInMenu(a));
                this.items = items;
                this.context = context;

                break;
        }

    }



    /** Whether this widget (package + "TalsaRexWidget" + class) is in the menu. */
    public final boolean isInMenu(AppWidgetProviderInfo info) {
        // Casts the context field, so it needs one of the adapters that set it. It queries
        // FuncMenuManager on every call, so sorting n widgets performs a lookup for each
        // comparison.
        return FuncMenuManager.getInstance((Context) this.context).containsClass(
                info.provider.getPackageName() + "TalsaRexWidget" + info.provider.getClassName());
    }
}
