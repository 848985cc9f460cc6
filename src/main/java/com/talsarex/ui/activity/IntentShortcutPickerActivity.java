/*
 * Dialog-style picker that builds an Intent for a shortcut, either by choosing a target from an
 * expandable list grouped by package or by typing an intent URI on an advanced tab. switchTab
 * drives both modes: tab 0 clears the lists and loads allTargets on a background thread through
 * ScrollToPositionRunnable, while tab 1 shows the URI panel. filterTargets rebuilds
 * filteredTargets from allTargets using the search text. resolveIntent and intentToUri turn the
 * current choice into an Intent or a URI string. Listeners and the loader are helper objects
 * constructed with this activity.
 */
package com.talsarex.ui.activity;

import app.dispatch.ScrollToPositionRunnable;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;
import com.ralderel.talsarex.R;
import com.talsarex.ui.activity.base.EdgeToEdgeActivity;
import com.talsarex.ui.view.diy.SwipeFrameLayout;

import java.util.ArrayList;

import app.callback2.ShortcutChildClickListener;
import app.callback2.ShortcutPickerClickListener;
import app.callback2.ShortcutPickerTabListener;
import app.callback2.SearchTextWatcher;
import app.callback2.IntentGroup;
import app.callback2.IntentTarget;
import app.callback2.IntentShortcutAdapter;

import app.dispatch3.DelegatingHandler;

public class IntentShortcutPickerActivity extends EdgeToEdgeActivity {
    public static final int[] TAB_TITLES = {
            R.string.intent_shortcut_tab_apps,
            R.string.intent_shortcut_tab_advanced
    };
    /**
     * Full list of IntentGroup entries from the loader; filteredTargets holds narrowed copies of
     * these groups.
     */
    public final ArrayList allTargets = new ArrayList();
    public final ArrayList filteredTargets = new ArrayList();
    public EditText searchInput;
    public EditText nameInput;
    public EditText uriInput;
    public TextView selectionSummary;
    public TextView emptyView;
    public View listPanel;
    public View advancedPanel;
    public ExpandableListView targetList;
    public IntentShortcutAdapter targetAdapter;
    public TabLayout tabLayout;
    public int currentTab = 0;
    /**
     * Raised only while tabs are added or selected from code.
     */
    public boolean ignoreTabSelect;
    /**
     * Set when a list load starts; while it is true, filterTargets leaves the empty view alone so
     * the loading text stays.
     */
    public boolean loadingTargets;
    /**
     * Decides whether groups start expanded when the search is empty.
     */
    public boolean expandByDefault = true;
    /**
     * Both selection fields are cleared on every tab switch.
     */
    public Intent selectedIntent;
    public String selectedUri;
    public String resultUri;

    /**
     * Expands or collapses every group without animation and sets the toggle's label to the
     * opposite action.
     */
    public final void setAllGroupsExpanded(boolean expand) {
        for (int i = 0; i < targetAdapter.getGroupCount(); i++) {
            if (expand) {
                targetList.expandGroup(i, false);
            } else {
                targetList.collapseGroup(i);
            }
        }
        ((TextView) findViewById(R.id.intent_shortcut_expand))
                .setText(expand ? R.string.intent_shortcut_collapse : R.string.intent_shortcut_expand);
    }

    /**
     * Joins the action, the data string, and either the short component name or, only when there
     * is no component, the package, with " · " and skipping empty parts. Example: action
     * android.intent.action.VIEW with data tel:123 gives "android.intent.action.VIEW · tel:123".
     * With none of these parts it returns the runnable placeholder string.
     */
    public final String describeIntent(Intent intent) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(intent.getAction())) {
            builder.append(intent.getAction());
        }
        if (intent.getData() != null) {
            String data = intent.getDataString();
            if (builder.length() > 0) builder.append(" · ");
            builder.append(data);
        }
        if (intent.getComponent() != null) {
            String component = intent.getComponent().flattenToShortString();
            if (builder.length() > 0) builder.append(" · ");
            builder.append(component);
        } else if (!TextUtils.isEmpty(intent.getPackage())) {
            String packageName = intent.getPackage();
            if (builder.length() > 0) builder.append(" · ");
            builder.append(packageName);
        }
        return builder.length() == 0 ? getString(R.string.intent_shortcut_runnable) : builder.toString();
    }

    public final void filterTargets(String query) {
        // A null query is treated as empty; because every string contains "", an empty keyword
        // keeps all groups and targets.
        String keyword = query == null ? "" : query.trim().toLowerCase();
        filteredTargets.clear();
        for (Object groupItem : allTargets) {
            IntentGroup source = (IntentGroup) groupItem;
            // A match on the group label or package keeps all its targets. Otherwise each target
            // is kept only if its label, summary or class name matches, and groups left with no
            // targets are dropped. Matching is a case-insensitive substring test.
            String groupHaystack = (source.label + " " + source.packageName).toLowerCase();
            boolean keepWholeGroup = groupHaystack.contains(keyword);
            ArrayList children = new ArrayList();
            for (Object targetItem : source.targets) {
                IntentTarget target = (IntentTarget) targetItem;
                String haystack = (target.label + " " + target.summary + " " + target.className).toLowerCase();
                if (keepWholeGroup || haystack.contains(keyword)) {
                    children.add(target);
                }
            }
            if (!children.isEmpty()) {
                // A new group is built, so the source group's target list is left unchanged.
                filteredTargets.add(new IntentGroup(source.packageName, source.label, source.icon, children));
            }
        }
        targetAdapter.notifyDataSetChanged();
        // The list is refreshed first; the empty view and group expansion are left alone on the
        // advanced tab or during a load.
        if (currentTab == 1 || loadingTargets) return;
        if (filteredTargets.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(allTargets.isEmpty() ? R.string.intent_shortcut_empty : R.string.intent_shortcut_no_match);
        } else {
            emptyView.setVisibility(View.GONE);
            // Any search text forces expansion so matches are visible; otherwise expandByDefault
            // decides.
            setAllGroupsExpanded(!TextUtils.isEmpty(keyword) || expandByDefault);
        }
    }

    /**
     * On the advanced tab, parses the typed URI with URI_INTENT_SCHEME and shows its description.
     * On the list tab, returns a copy of selectedIntent, so callers can change the result without
     * touching the stored selection. Returns null after a toast when the input is empty or
     * unparsable, or when nothing is selected.
     */
    public final Intent resolveIntent() {
        if (currentTab == 1) {
            String uri = uriInput.getText().toString().trim();
            if (TextUtils.isEmpty(uri)) {
                showToast(getString(R.string.intent_shortcut_uri_required));
                return null;
            }
            try {
                Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
                String target = intent.getComponent() != null
                        ? intent.getComponent().getPackageName()
                        : intent.getPackage();
                selectionSummary.setText(describeIntent(intent));
                return intent;
            } catch (Exception exception) {
                showToast(getString(R.string.intent_shortcut_uri_invalid));
                return null;
            }
        }
        if (selectedIntent == null) {
            showToast(getString(R.string.intent_shortcut_select_target));
            return null;
        }
        return new Intent(selectedIntent);
    }

    /**
     * When updateTab is true, the tab widget is also selected, with ignoreTabSelect raised around
     * it. Every switch clears the selection. Tab 1 only shows the advanced panel; any other value
     * reloads the target list from scratch on a new thread named "intent-shortcut-targets", so
     * each return to the list tab repeats the load.
     */
    public final void switchTab(int position, boolean updateTab) {
        currentTab = position;
        if (updateTab) {
            ignoreTabSelect = true;
            TabLayout.Tab tab = tabLayout.getTabAt(position);
            if (tab != null) tab.select();
            ignoreTabSelect = false;
        }
        boolean advanced = position == 1;
        advancedPanel.setVisibility(advanced ? View.VISIBLE : View.GONE);
        listPanel.setVisibility(advanced ? View.GONE : View.VISIBLE);
        findViewById(R.id.intent_shortcut_expand)
                .setVisibility(advanced ? View.GONE : View.VISIBLE);
        selectedIntent = null;
        selectedUri = null;
        targetAdapter.notifyDataSetChanged();
        if (advanced) {
            selectionSummary.setText(R.string.intent_shortcut_advanced_summary);
            emptyView.setVisibility(View.GONE);
            return;
        }
        // loadingTargets is set before the lists are cleared, so a filter pass during the load
        // keeps the loading message.
        loadingTargets = true;
        allTargets.clear();
        filteredTargets.clear();
        targetAdapter.notifyDataSetChanged();
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(R.string.intent_shortcut_loading);
        selectionSummary.setText(R.string.intent_shortcut_select_target);
        new Thread(
                new ScrollToPositionRunnable(this, position, 7),
                "intent-shortcut-targets")
                .start();
    }


    /**
     * Only two kinds of intent can be converted. An explicit component becomes
     * "#Intent;component=pkg/class;end", and ACTION_VIEW with data becomes its data string. An
     * explicit target also needs its package to have a launch intent. Example: component
     * com.example/.Main gives "#Intent;component=com.example/com.example.Main;end". Anything else
     * shows a toast and returns null.
     */
    public final String intentToUri(Intent intent) {
        if (intent.getComponent() != null) {
            ComponentName component = intent.getComponent();
            Intent launch = getPackageManager().getLaunchIntentForPackage(component.getPackageName());
            if (launch == null) {
                showToast(getString(R.string.intent_shortcut_launcher_required));
                return null;
            }
            return "#Intent;component=" + component.getPackageName() + "/" + component.getClassName() + ";end";
        }
        if (!Intent.ACTION_VIEW.equals(intent.getAction()) || intent.getData() == null) {
            showToast(getString(R.string.intent_shortcut_type_unsupported));
            return null;
        }
        return intent.getDataString();
    }

    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The window wraps its content, finishes on an outside touch, opens with the keyboard hidden
     * and resizes for it. Tabs are added while ignoreTabSelect is raised and before the tab
     * listener is attached. switchTab(0, false) runs last, so every view and the adapter exist
     * when it starts the first load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intent_shortcut_picker);
        setFinishOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        searchInput = findViewById(R.id.intent_shortcut_search);
        nameInput = findViewById(R.id.intent_shortcut_name);
        uriInput = findViewById(R.id.intent_uri_input);
        selectionSummary = findViewById(R.id.intent_selection_summary);
        selectionSummary.setSelected(true);
        emptyView = findViewById(R.id.intent_shortcut_empty);
        listPanel = findViewById(R.id.intent_list_panel);
        advancedPanel = findViewById(R.id.intent_advanced_panel);
        targetList = findViewById(R.id.intent_shortcut_list);
        tabLayout = findViewById(R.id.intent_shortcut_tabs);
        SwipeFrameLayout contentFrame = findViewById(R.id.intent_shortcut_content);
        targetAdapter = new IntentShortcutAdapter(this);
        targetList.setAdapter(targetAdapter);
        targetList.setOnChildClickListener(new ShortcutChildClickListener(this));
        ignoreTabSelect = true;
        for (int title : TAB_TITLES) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        ignoreTabSelect = false;
        tabLayout.addOnTabSelectedListener(new ShortcutPickerTabListener(this));
        contentFrame.setOnSwipeListener(new DelegatingHandler(this, 27));
        ShortcutPickerClickListener clickListener = new ShortcutPickerClickListener(this, 0);
        findViewById(R.id.intent_shortcut_close).setOnClickListener(clickListener);
        findViewById(R.id.intent_shortcut_expand).setOnClickListener(new ShortcutPickerClickListener(this, 1));
        findViewById(R.id.intent_shortcut_test).setOnClickListener(new ShortcutPickerClickListener(this, 2));
        findViewById(R.id.intent_shortcut_save).setOnClickListener(new ShortcutPickerClickListener(this, 3));
        searchInput.addTextChangedListener(new SearchTextWatcher(this, 0));
        switchTab(0, false);
    }
}
