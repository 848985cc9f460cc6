/*
 * Shows five shortcut sections, each a titled four-column grid. The content is inflated in the
 * background. When it arrives, InflateMessageHandler attaches it and calls bindShortcut once per
 * section to set the title and icon, create a ShortcutAdapter, and wire the switch, info and
 * float-setting controls. loadData later refreshes each bound grid in place through
 * refreshShortcuts.
 */
package shortcuts;

import app.assist.PanelUtils;
import app.async.AsyncLayoutLoader;
import app.binder.InflateCallback;
import app.core.TalsaRexUtils;
import app.dispatch.ClickDispatcher;
import app.home.LazyFragment2;
import app.prefs2.SettingsStore;
import app.shape.FuncHelper;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralderel.talsarex.R;
import com.talsarex.ui.view.diy.SwitchButton;
import com.talsarex.ui.view.recyclerview.common_adapter.ActionClickListener;

import keys.KeyUtils;

import strings.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ShortcutsFragment extends LazyFragment2 {

    /**
     * Section views stay null until the inflated layout is attached; refreshShortcuts skips null
     * ones.
     */
    public View notifyShortcutsView;

    public View tileShortcutsView;

    public View widgetShortcutsView;

    public View dynamicShortcutsView;

    public View pinShortcutsView;

    @Override
    public void createContent() {
        // Inflation completes in InflateCallback; kind 6 routes the view back to
        // this fragment, which then finds and binds the five sections.
        new AsyncLayoutLoader(activity).inflate(R.layout.short_cuts_layout,
                rootLayout,
                new InflateCallback(this, 6));
    }

    @Override
    public void loadData() {
        if (!dataLoaded) {
            return;
        }
        // Each type code goes to the same section it was bound to in InflateMessageHandler.
        refreshShortcuts(1, dynamicShortcutsView);
        refreshShortcuts(2, pinShortcutsView);
        refreshShortcuts(3, tileShortcutsView);
        refreshShortcuts(4, notifyShortcutsView);
        refreshShortcuts(5, widgetShortcutsView);
    }

    /**
     * Does nothing when the section view is null or its list has no adapter yet. The fetched list
     * replaces the entries of the adapter's list, which then shows it.
     */
    public static void refreshShortcuts(int type, View parentView) {
        if (parentView != null) {
            // Every non-null section view must contain a menu_list list, since it is used without
            // a null check.
            RecyclerView shortCutsListView
                    = parentView.findViewById(R.id.menu_list);

            RecyclerView.Adapter uGridLayoutManagerAdapter = shortCutsListView.getAdapter();

            if (uGridLayoutManagerAdapter != null) {
                // The fetched list must be an ArrayList, or the cast fails.
                ArrayList shortCutsItem =
                        (ArrayList) FuncHelper.getPlainInstance().getShortcutsForType(type);
                int size = shortCutsItem.size();
                if (StringUtils.getShortcutKind(type) == 0) {
                    TalsaRexUtils.logInfo("updateShortCuts initData" + size);
                }
                // Only a ShortcutAdapter gets its list refilled; any other adapter is just
                // notified.
                if (uGridLayoutManagerAdapter instanceof ShortcutAdapter) {
                    List items = ((ShortcutAdapter) uGridLayoutManagerAdapter).items;
                    items.clear();
                    items.addAll(shortCutsItem);
                }
                // A full notify is needed because the count can change, including whether the add
                // cell shows.
                uGridLayoutManagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The title, icon and switch follow StringUtils.getShortcutKind(type), not the raw type code.
     */
    public void bindShortcut(View shortcutsView, List shortcutList, int type,
                             boolean showSettingIcon) {
        TextView shortcutsName = shortcutsView.findViewById(R.id.menu_title);
        ImageView menuIcon = shortcutsView.findViewById(R.id.menu_icon);
        switch (StringUtils.getShortcutKind(type)) {
            case 0:
                shortcutsName.setText(R.string.shortcuts_dynamic_txt);
                menuIcon.setImageResource(R.drawable.ic_shortcuts_dynamic);
                break;
            case 1:
                // Below SDK level 25 this section is hidden and returns before any adapter is set,
                // so later refreshShortcuts calls leave it unchanged.
                if (Build.VERSION.SDK_INT < 25) {
                    shortcutsView.setVisibility(View.GONE);
                    return;
                }
                shortcutsName.setText(R.string.shortcuts_pin_txt);
                menuIcon.setImageResource(R.drawable.ic_shortcuts_pin);
                break;
            case 2:
                shortcutsName.setText(R.string.shortcuts_tile_txt);
                menuIcon.setImageResource(R.drawable.ic_shortcuts_tile);
                break;
            case 3:
                shortcutsName.setText(R.string.shortcuts_notify_txt);
                shortcutsName.setTextColor(PanelUtils.getTextBgOrangeColor(activity));
                menuIcon.setImageResource(R.drawable.ic_shortcuts_notify);
                break;
            case 4:
                shortcutsName.setText(R.string.shortcuts_widget_txt);
                menuIcon.setImageResource(R.drawable.ic_shortcuts_widget);
                break;
            default:
                break;
        }

        RecyclerView shortCutsListView = shortcutsView.findViewById(R.id.menu_list);
        shortCutsListView.setLayoutManager(new GridLayoutManager(activity, 4));
        // Each call creates a new adapter over shortcutList, so binding again replaces the
        // section's previous adapter.
        ShortcutAdapter shortcutAdapter = new ShortcutAdapter(activity,
                shortcutList, type);
        shortCutsListView.setAdapter(shortcutAdapter);

        FuncHelper funcHelper = FuncHelper.getPlainInstance();
        SwitchButton shortcutSwitch = shortcutsView.findViewById(R.id.menu_slipswitch);
        // Only the notification shortcuts section has an on/off switch
        if (shortcutSwitch != null && StringUtils.getShortcutKind(type) == 3) {
            shortcutSwitch.setVisibility(View.VISIBLE);
            // The switch starts from the stored notifyshortcutswitch value, false if unset;
            // ModeSelectListener handles later changes.
            shortcutSwitch.setChecked(SettingsStore.getInstance(activity)
                    .getBoolean("notifyshortcutswitch", false));
            shortcutSwitch.setOnCheckedChangeListener(
                    new ModeSelectListener(funcHelper, activity, shortcutSwitch));
        }

        ImageView floatSettingImage = shortcutsView.findViewById(R.id.float_setting);
        // Every section routes its info control to ClickDispatcher with kind 22.
        shortcutsView.findViewById(R.id.menu_info)
                .setOnClickListener(new ClickDispatcher(this, 22));

        if (showSettingIcon) {
            // The key is the type's prefix followed by float_setting, so each section stores its
            // own flag.
            String floatViewSettingKey =
                    KeyUtils.getKeyPrefix(type).concat("float_setting");

            // The enabled drawable shows when the stored flag is true, and the disabled one when
            // it is false or unset.
            floatSettingImage.setImageResource(
                    SettingsStore.getInstance(activity)
                            .getBoolean(floatViewSettingKey, false)
                            ? R.drawable.smallwindow
                            : R.drawable.smallwindowdisable);
            floatSettingImage.setOnClickListener(new ActionClickListener(
                    this,
                    floatViewSettingKey,
                    floatSettingImage));
        } else {
            // Sections bound with showSettingIcon false, such as the tile section, hide the icon
            // entirely.
            floatSettingImage.setVisibility(View.GONE);
        }
    }

}
