/*
 * Models the control panels and keeps the shared lists of them. Each PanelBean is one panel with a
 * type, a stable id, optional intent data and a checked flag. updateAllFloatPanelConfig reads the
 * stored list from SettingsStore, runs a one-time type migration, fills missing ids, appends
 * available defaults and refills sAllFloatPanelConfig in place. updateCheckedPanelConfigBySp
 * builds the checked list from that result. removePanelById and addPanelToAllFloatPanelConfig
 * change the shared list and write it back through savePanelOrder, which publishes
 * ControlPanelsChange. The small public predicates wrap private checks so the filter classes can
 * call them by kind.
 */
package com.talsarex.data.bean;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import app.event.EventBus;
import app.event.EventType;
import filter.PanelListFilter;
import app.prefs2.SettingsStore;

public class PanelBean extends TitleBean {

    /**
     * Stored entries come first, then any appended defaults. updateAllFloatPanelConfig clears and
     * refills this same list, so code holding the reference sees the new contents. Changes made
     * here persist only through savePanelOrder.
     */
    public static List<PanelBean> sAllFloatPanelConfig = new ArrayList<>();
    /**
     * Checked, non-ADD panels taken from sAllFloatPanelConfig, followed by one ADD_PANEL entry.
     * Only updateCheckedPanelConfigBySp refreshes it.
     */
    public static List<PanelBean> sCheckedPanelConfigBySp = new ArrayList<>();

    /**
     * Version written together with the migrated list; once the stored version is 1 or more,
     * migrateLegacySingleWebPanels returns at once.
     */
    private static final int SINGLE_WEB_PANEL_MIGRATION_VERSION = 1;

    /**
     * A null bean never matches. TextUtils.equals treats two nulls as equal, so a null id matches
     * a bean whose id is still null.
     */
    private static boolean isSamePanelId(String panelId, PanelBean panelBean) {
        return panelBean != null && TextUtils.equals(panelId, panelBean.getPanelId());
    }

    /**
     * False for null and for the ADD_PANEL placeholder. savePanelOrder uses this check (kind 0),
     * so neither one is written to storage.
     */
    private static boolean isNonNullRealPanel(PanelBean panelBean) {
        return panelBean != null && panelBean.getPanelType() != PanelType.ADD_PANEL;
    }

    /**
     * hasNonNullType, hasNonNullTypeAll and hasNonNullTypeConfig test the same condition; each one
     * backs a different PanelTypeFilter kind (3, 4 and 6).
     */
    private static boolean hasNonNullType(PanelBean panelBean) {
        return panelBean.getPanelType() != null;
    }

    private static boolean hasNonNullTypeAll(PanelBean panelBean) {
        return panelBean.getPanelType() != null;
    }

    /**
     * Membership goes through PanelBean.equals, so a bean counts as present when type and intent
     * data match, whatever its id.
     */
    private static boolean isNotInSetCheck(Set set, PanelBean panelBean) {
        return !set.contains(panelBean);
    }

    /**
     * Passes true, so flag-gated types count as available; REMOTE_PANEL still needs Android R or
     * later.
     */
    private static boolean isTypeAvailableInFloat(PanelBean panelBean) {
        return panelBean.getPanelType().isAvailable(true);
    }

    /**
     * True when the list is null or empty. With a non-empty list, only non-WEB_PANEL beans pass;
     * for example, a one-item list with a WEB_PANEL bean gives false.
     */
    private static boolean isAllowedInList(List list, PanelBean panelBean) {
        return list == null || list.size() == 0 ||
                (panelBean.getPanelType() != PanelType.WEB_PANEL && list.size() > 0);
    }

    private static boolean hasNonNullTypeConfig(PanelBean panelBean) {
        return panelBean.getPanelType() != null;
    }

    private static boolean isNotAddType(PanelBean panelBean) {
        return panelBean.getPanelType() != PanelType.ADD_PANEL;
    }

    private static boolean isTypeAvailableInConfig(PanelBean panelBean) {
        return panelBean.getPanelType().isAvailable(true);
    }

    private static boolean isNotAddTypeChecked(PanelBean panelBean) {
        return panelBean.getPanelType() != PanelType.ADD_PANEL;
    }


    /**
     * A null or empty id returns false and leaves the list untouched. removeIf drops every entry
     * with that id, not just the first. Storage is rewritten, and the change event sent, only when
     * at least one entry was removed.
     */
    public static boolean removePanelById(Context context, String panelId) {
        if (TextUtils.isEmpty(panelId)) {
            return false;
        }
        boolean removed = sAllFloatPanelConfig.removeIf(new PanelIdFilter(panelId, 0));
        if (removed) {
            savePanelOrder(context, sAllFloatPanelConfig, true);
        }
        return removed;
    }


    /**
     * The id is filled in before the bean is added, so the stored entry keeps one id across loads.
     * The whole list is then saved with notification.
     */
    public static void addPanelToAllFloatPanelConfig(Context context, PanelBean bean) {
        if (bean != null) {
            bean.ensurePanelId();
        }
        sAllFloatPanelConfig.add(bean);
        savePanelOrder(context, sAllFloatPanelConfig, true);
    }

    /**
     * A null list is saved as an empty list. Null entries and ADD_PANEL entries are dropped before
     * writing. The event is published after the write, and only when notify is true. An exception
     * is printed and not rethrown, so the caller gets no signal and no event is sent.
     */
    public static void savePanelOrder(Context context, List<PanelBean> panels, boolean notify) {
        try {
            List saveList = panels == null ? new ArrayList() : (List) panels.stream().filter(new PanelTypeFilter(0)).collect(Collectors.toList());
            SettingsStore.getInstance(context).putObjectList("float_panel_config", saveList);
            if (notify) {
                EventBus.getInstance().publish(EventType.ControlPanelsChange, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Step order matters: migrate first, then fill ids, and only then merge in defaults, so that
     * defaults are checked against the migrated types.
     */
    public static void updateAllFloatPanelConfig(Context context) {
        SettingsStore spHelper = SettingsStore.getInstance(context);
        List<PanelBean> configFromSp = migrateLegacySingleWebPanels(
                context,
                SettingsStore.getInstance(context).getJsonList("float_panel_config", PanelBean.class));
        // The list is written back only when new ids were generated. Without this write, every
        // load would hand out fresh UUIDs and ids would not stay stable.
        if (ensurePanelIds(configFromSp)) {
            spHelper.putObjectList("float_panel_config", configFromSp);
        }
        // Set of stored panels that have a type; membership uses equals, so it compares type and
        // intent data.
        Set<PanelBean> configCache = (Set) (configFromSp != null ? configFromSp.stream() : Stream.empty())
                .filter(new PanelTypeFilter(3)).collect(Collectors.toSet());
        sAllFloatPanelConfig.clear();
        // Defaults are appended after the stored entries only if they pass the type checks and the
        // two PanelListFilter checks against the cached set and the stored list. The merged stream
        // then drops null types, ADD_PANEL and anything isAvailable(true) rejects. For example,
        // AI_TALK_PANEL fails isAvailable(true), so its default entry is never added.
        sAllFloatPanelConfig.addAll((List) Stream.concat(configFromSp != null ? configFromSp.stream() : Stream.empty(),
                getDefaultFloatPanelConfig().stream().filter(new PanelTypeFilter(4))
                        .filter(new PanelListFilter(configCache, 1))
                        .filter(new PanelTypeFilter(5))
                        .filter(new PanelListFilter(configFromSp, 2))
        ).filter(new PanelTypeFilter(6))
                .filter(new PanelTypeFilter(7)).filter(new PanelTypeFilter(8)).collect(Collectors.toList()));
    }

    /**
     * Refreshes the full list first so the checked list is never built from stale data. Each call
     * appends a new ADD_PANEL with a fresh id at the end.
     */
    public static void updateCheckedPanelConfigBySp(Context context) {
        updateAllFloatPanelConfig(context);
        sCheckedPanelConfigBySp.clear();
        sCheckedPanelConfigBySp.addAll((List) sAllFloatPanelConfig.stream().filter(new PanelTypeFilter(1)).filter(new PanelTypeFilter(2)).collect(Collectors.toList()));
        sCheckedPanelConfigBySp.add(new PanelBean(PanelType.ADD_PANEL));
    }

    /**
     * The |= does not short-circuit, so every non-null bean gets an id even after the first change
     * is found. Returns true when any id was generated.
     */
    private static boolean ensurePanelIds(List<PanelBean> panelBeans) {
        boolean changed = false;
        if (panelBeans != null && !panelBeans.isEmpty()) {
            for (Object target : panelBeans) {
                if (target != null) {
                    changed |= ((PanelBean) target).ensurePanelId();
                }
            }
        }
        return changed;
    }

    // One-time migration: stored WEB_PANEL entries, except the first default aggregate one, become SINGLE_WEB_PANEL
    private static List<PanelBean> migrateLegacySingleWebPanels(Context context, List<PanelBean> panels) {
        SettingsStore prefs = SettingsStore.getInstance(context);
        // Migration is skipped once the stored version reaches 1.
        if (prefs.getInt(0, "single_web_panel_migration_version") >= 1) {
            return panels;
        }
        // Nothing to convert, so the migration is marked done right away.
        if (panels == null || panels.isEmpty()) {
            prefs.put(1, "single_web_panel_migration_version");
            return panels;
        }
        List<PanelBean> migrated = new ArrayList<PanelBean>(panels.size());
        boolean changed = false;
        boolean hasDefaultAggregateWebPanel = false;
        for (Object target : panels) {
            PanelBean panel = (PanelBean) target;
            // Only the first default aggregate panel stays WEB_PANEL; a second matching entry
            // falls through and is converted like any other.
            if (!hasDefaultAggregateWebPanel && isDefaultAggregateWebPanel(panel)) {
                migrated.add(panel);
                hasDefaultAggregateWebPanel = true;
                continue;
            }
            if (panel != null && panel.getPanelType() == PanelType.WEB_PANEL) {
                // Converts a copy rather than the stored object; the copy keeps id, title, intent
                // data and checked state.
                PanelBean changedPanel = new PanelBean(panel);
                changedPanel.mPanelType = PanelType.SINGLE_WEB_PANEL;
                migrated.add(changedPanel);
                changed = true;
            } else {
                migrated.add(panel);
            }
        }
        // No WEB_PANEL needed converting, so only the version is written and the list itself is
        // not rewritten.
        if (!changed) {
            prefs.put(1, "single_web_panel_migration_version");
            return migrated;
        }
        // The list and the version are handed over together. If the write reports failure, the
        // original unconverted list is returned.
        LinkedHashMap<String, List> listPayload = new LinkedHashMap<String, List>();
        listPayload.put("float_panel_config", migrated);
        LinkedHashMap<String, Integer> intPayload = new LinkedHashMap<String, Integer>();
        intPayload.put("single_web_panel_migration_version", SINGLE_WEB_PANEL_MIGRATION_VERSION);
        if (!prefs.putListsAndIntsAtomically(listPayload, intPayload)) {
            return panels;
        }
        return migrated;
    }

    /**
     * Non-WEB_PANEL beans never qualify. A WEB_PANEL qualifies when its intent data, once
     * normalized, equals the address of the default web panel in getDefaultFloatPanelConfig.
     */
    private static boolean isDefaultAggregateWebPanel(PanelBean panelBean) {
        if (panelBean == null || panelBean.getPanelType() != PanelType.WEB_PANEL) {
            return false;
        }
        return TextUtils.equals(normalizeWebUrlForComparison("fanyi.baidu.com"), normalizeWebUrlForComparison(panelBean.getIntentData()));
    }

    private static String normalizeWebUrlForComparison(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String normalized = url.trim().toLowerCase(Locale.ROOT);
        if (normalized.startsWith("https://")) {
            normalized = normalized.substring("https://".length());
        } else if (normalized.startsWith("http://")) {
            normalized = normalized.substring("http://".length());
        }
        while (normalized.endsWith("/")) {
            normalized = normalized.substring(0, normalized.length() - 1);
        }
        return normalized;
    }

    public static boolean hasTypeInFloat(PanelBean panelBean) {
        return hasNonNullType(panelBean);
    }

    public static boolean hasTypeInAll(PanelBean panelBean) {
        return hasNonNullTypeAll(panelBean);
    }


    /**
     * Builds new beans with fresh UUIDs on each call. AITO, CALCULATOR and TV_REMOTE start
     * unchecked (0); the others default to checked. Arrays.asList returns a fixed-size list.
     */
    private static List<PanelBean> getDefaultFloatPanelConfig() {
        return Arrays.asList(
                new PanelBean(PanelType.SEARCH_PANEL),
                new PanelBean(PanelType.AITO_PANEL, 0),
                new PanelBean(PanelType.AI_TALK_PANEL),
                new PanelBean(PanelType.WEB_PANEL, null, "fanyi.baidu.com"),
                new PanelBean(PanelType.CALCULATOR_PANEL, 0),
                new PanelBean(PanelType.CLIPBOARD_PANEL),
                new PanelBean(PanelType.TV_REMOTE_PANEL, 0)
        );
    }

    public static String panelTypeToString(PanelType panelType) {
        return panelType != null ? panelType.name() : null;
    }

    /**
     * Null input or a name not found by the case-sensitive valueOf gives null; no exception
     * escapes.
     */
    public static PanelType stringToPanelType(String str) {
        PanelType result;
        try {
            if (str == null) {
                result = null;
            } else {
                result = PanelType.valueOf(str);
            }
        } catch (IllegalArgumentException e) {
            result = null;
        }
        return result;
    }

    public static boolean isTypeEnabled(PanelBean PanelBean) {
        return isTypeAvailableInFloat(PanelBean);
    }

    public static boolean hasPanelType(PanelBean PanelBean) {
        return hasNonNullTypeConfig(PanelBean);
    }

    public static boolean isTypeEnabledInConfig(PanelBean PanelBean) {
        return isTypeAvailableInConfig(PanelBean);
    }

    public static boolean isNotAddPanelType(PanelBean PanelBean) {
        return isNotAddType(PanelBean);
    }

    public static boolean isCheckedConfigPanel(PanelBean PanelBean) {
        return isNotAddTypeChecked(PanelBean);
    }

    public static boolean isAllowedWithList(List list, PanelBean PanelBean) {
        return isAllowedInList(list, PanelBean);
    }

    /**
     * Copies each bean through the copy constructor, so ids are kept. Null entries and ADD_PANEL
     * entries are skipped. A null list gives an empty list.
     */
    public static List<PanelBean> copyPanels(List<PanelBean> list) {
        ArrayList result = new ArrayList();
        if (list != null) {
            for (PanelBean PanelBean : list) {
                if (PanelBean != null && PanelBean.getPanelType() != PanelType.ADD_PANEL) {
                    result.add(new PanelBean(PanelBean));
                }
            }
        }

        return result;
    }

    public static boolean matchesPanelId(String panelId, PanelBean PanelBean) {
        return isSamePanelId(panelId, PanelBean);
    }

    /**
     * Returns the first bean with that id. A null list, or a null or empty id, gives null.
     */
    public static PanelBean findPanelById(List<PanelBean> list, String panelId) {
        if (list == null || TextUtils.isEmpty(panelId)) {
            return null;
        }
        for (PanelBean PanelBean : list) {
            if (PanelBean != null && TextUtils.equals(panelId, PanelBean.getPanelId())) {
                return PanelBean;
            }
        }

        return null;
    }

    public static boolean isNotInSet(Set set, PanelBean PanelBean) {
        return isNotInSetCheck(set, PanelBean);
    }

    public static boolean isRealPanel(PanelBean PanelBean) {
        return isNonNullRealPanel(PanelBean);
    }

    /**
     * UUID string assigned lazily by ensurePanelId. It is not part of equals or hashCode.
     */
    private String mPanelId;
    private PanelType mPanelType;
    private String mIntentData;
    /**
     * 1 means checked, 0 means unchecked; other values are stored as given but read as unchecked.
     */
    private int mChecked = 1;

    /**
     * Leaves the id null; ensurePanelId or ensurePanelIds fills it in later.
     */
    public PanelBean() {
    }

    public PanelBean(PanelType panelType) {
        this();
        ensurePanelId();
        this.mPanelType = panelType;
    }

    public PanelBean(PanelType panelType, int checked) {
        this();
        ensurePanelId();
        this.mPanelType = panelType;
        this.mChecked = checked;
    }

    public PanelBean(PanelType panelType, String title, String url) {
        this();
        ensurePanelId();
        this.mPanelType = panelType;
        setTitle(title);
        this.mIntentData = url;
    }

    /**
     * A null source gives no type or data, a checked value of 1 and a fresh id. A non-null
     * source's id is kept, because ensurePanelId only fills an empty id.
     */
    public PanelBean(PanelBean PanelBean) {
        this.mPanelId = PanelBean != null ? PanelBean.mPanelId : null;
        this.mPanelType = PanelBean != null ? PanelBean.mPanelType : null;
        this.mIntentData = PanelBean != null ? PanelBean.mIntentData : null;
        this.mChecked = PanelBean != null ? PanelBean.mChecked : 1;
        if (PanelBean != null) {
            setTitle(PanelBean.getTitle());
        }
        ensurePanelId();
    }

    @Override
    public String getName() {
        return this.mPanelType.name();
    }

    public String getPanelId() {
        return this.mPanelId;
    }

    /**
     * Returns true only when it generated an id; the result drives ensurePanelIds and the
     * write-back decision in updateAllFloatPanelConfig.
     */
    public boolean ensurePanelId() {
        if (!TextUtils.isEmpty(this.mPanelId)) {
            return false;
        }
        this.mPanelId = UUID.randomUUID().toString();
        return true;
    }

    public PanelType getPanelType() {
        return this.mPanelType;
    }

    public boolean isChecked() {
        return this.mChecked == 1;
    }

    /**
     * 0 becomes 1, and any other value becomes 0; for example, 2 becomes 0.
     */
    public void updateChecked() {
        this.mChecked = this.mChecked == 0 ? 1 : 0;
    }

    public void setChecked(int checked) {
        this.mChecked = checked;
    }

    public void setIntentData(String url) {
        this.mIntentData = url;
    }

    public String getIntentData() {
        return this.mIntentData;
    }

    /**
     * Uses the type's ordinal, or -1 when there is no type, so reordering PanelType changes these
     * values.
     */
    public int getAdapterType() {
        return this.mPanelType != null ? this.mPanelType.ordinal() : -1;
    }

    /**
     * Compares only type and intent data, ignoring id, checked state and title. Two panels with
     * different ids can therefore be equal, which affects configCache and isNotInSet.
     */
    @Override
    public boolean equals(Object arg2) {
        if (this == arg2) {
            return true;
        }

        if (arg2 != null && this.getClass() == arg2.getClass()) {
            PanelBean PanelBean = (PanelBean) arg2;
            if (this.mPanelType != PanelBean.mPanelType
                    || !Objects.equals(this.mIntentData, PanelBean.mIntentData)) {
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Built from the same two fields as equals: typeHash * 31 + dataHash, with 0 standing in for
     * null.
     */
    @Override
    public int hashCode() {
        int mintentdatalength;
        int mpaneltypehashcode = this.mPanelType != null ? this.mPanelType.hashCode() : 0;
        if (this.mIntentData != null) {
            mintentdatalength = this.mIntentData.hashCode();
        } else {
            mintentdatalength = 0;
        }

        return mpaneltypehashcode * 31 + mintentdatalength;
    }

    @Override
    public String toString() {
        return "PanelBean{mPanelId=\'" + this.mPanelId + "\', mPanelType=" + this.mPanelType + ", mUrl=\'" + this.mIntentData + "\'}";
    }

    /**
     * With two or more values, values[0] must match the type name and values[1] the intent data,
     * both trimmed and case-insensitive; extra values are ignored. With one value, it must match
     * the type name. For example, equal("web_panel ") is true for a WEB_PANEL. A null type, null
     * values or no values give false.
     */
    @Override
    public boolean equal(String... values) {
        if (this.mPanelType != null) {
            if (values != null) {
                if (values.length != 0) {
                    if (values.length >= 2) {
                        String typename = values[0];
                        String url = values[1];
                        boolean typesame = typename != null && this.mPanelType.name().equalsIgnoreCase(typename.trim());
                        boolean urlsame = url != null && this.mIntentData != null && this.mIntentData.trim().equalsIgnoreCase(url.trim());
                        return typesame && urlsame;
                    }

                    String typename = this.mPanelType.name();
                    String[] arr = values;
                    int len = values.length;

                    for (int i = 0; i < len; ++i) {
                        String value = arr[i];
                        if (value != null && typename.equalsIgnoreCase(value.trim())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
