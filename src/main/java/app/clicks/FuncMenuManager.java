/*
 * Keeps one editable set of quick-function slots and saves it to SettingsStore. funcMap holds two
 * kinds of entry: a slot key (keyPrefix alone, or keyPrefix plus folderapp1 to folderapp9) mapped
 * to a class string, and that class string mapped to its ProviderInfo2. handleClick adds or
 * removes a class. It switches between a single slot and a folder of up to nine slots, then calls
 * saveFuncKeys, which writes every slot through persistItem, and reports the result to the
 * DelegatingHandler callback. restoreItems reads folder slots back from SettingsStore. Both
 * directions set the category flags with the same substring tests in the same order.
 */
package app.clicks;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.ralderel.talsarex.R;
import com.talsarex.data.bean.ProviderInfo2;
import com.talsarex.features.selectfunc.SelectApp;
import com.talsarex.ui.activity.ChangeContextActivity;

import app.assist.PanelUtils;
import app.core.TalsaRexUtils;
import app.dialog.CutItem;
import app.dispatch3.DelegatingHandler;
import app.floatmenu.FloatComposerView;
import app.floatmenu.FloatMenuView;
import app.floatmenu.FloatWindowManager;
import app.prefs2.SettingsStore;
import app.shape.FuncHelper;
import strings.StringUtils;
import app.text.KeyUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class FuncMenuManager {
    /**
     * Shared instance made by getInstance; it keeps the Context from the first call, and later
     * contexts are ignored.
     */
    public static FuncMenuManager instance;
    /**
     * Values are either String (slot entries) or ProviderInfo2 (class entries). countItems and the
     * removal loop tell them apart only by instanceof String, so a slot that shiftFolderApps set
     * to null is not counted.
     */
    public LinkedHashMap funcMap;
    /**
     * Callback kept from the last handleClick that passed one; later calls with a null callback
     * report through it.
     */
    public DelegatingHandler selectCallback;

    public final Context context;

    public int count = 0;
    /**
     * Slot key whose class handleClick just removed; it picks the folder slot to close up and is
     * reset to null after the shift.
     */
    public String folderKey = null;
    /**
     * Category flags are cleared and set again by saveFuncKeys through persistItem, and set by
     * restoreItems; noPackage marks a plain item stored without a package name.
     */
    public boolean noPackage = false;
    //当前选中分类 快捷方式 桌面小部件
    public boolean brariRoFlag = false;
    public boolean cutsFlag = false;
    public boolean widgetFlag = false;
    //当前选中分类 应用启动
    public boolean packageFlag = false;
    //当前选中分类 文件
    public boolean pathFlag = false;
    //当前选中分类 web
    public boolean webFlag = false;
    /**
     * Prefix of every slot key; folder slots append folderapp and a number from 1 to 9.
     */
    public String keyPrefix;

    public final ArrayList items = new ArrayList<>();

    /**
     * Cleared by setIconsAndSave when an item's icon is missing or undefined; nothing in this
     * class sets it back to true.
     */
    public boolean valid = true;

    /**
     * When true, adding a class puts it into a folder slot instead of replacing the single slot.
     */
    public boolean folderEnabled = false;

    /**
     * Set by SelectApp once it has loaded a slot; until then a folder slot's icon is rendered and
     * saved again on load.
     */
    public boolean initialized = false;

    public FuncMenuManager(Context context) {
        this.count = 0;
        this.folderKey = null;
        this.noPackage = false;
        this.brariRoFlag = false;
        this.cutsFlag = false;
        this.widgetFlag = false;
        this.packageFlag = false;
        this.pathFlag = false;
        this.webFlag = false;
        // count is 0 at this point, so the prefix starts as app0, the value handleClick checks
        // before it turns on drag mode.
        this.keyPrefix = "app" + count;
        this.valid = true;
        this.folderEnabled = false;
        this.context = context;
    }

    public static FuncMenuManager getInstance(Context context) {
        if (instance == null) {
            instance = new FuncMenuManager(context);
        }
        return instance;
    }

    /** First-load setup before SelectApp hands funcMap to its callback: the map must exist. */
    public final void initialize() {
        if (this.funcMap == null) {
            this.funcMap = new LinkedHashMap();
        }
    }

    /**
     * True only for a non-empty string ending in imagefolder.png; handleClick uses it to tell a
     * folder icon at keyPrefix from a single item's class.
     */
    public static boolean isFolderIcon(String s) {
        if (!TextUtils.isEmpty(s) && s.endsWith("imagefolder.png")) {
            return true;
        }
        return false;
    }

    /**
     * Adds both entries for one item: the slot key to the class, then the class to a new
     * ProviderInfo2, which is returned for the panel callback. If two slots hold the same class,
     * they share one class entry, and the later object replaces the earlier one.
     */
    public final ProviderInfo2 putItem(String funcKey, String cls, String pkg, String menuName, String labelName) {
        ProviderInfo2 fb = new ProviderInfo2(this.context, cls, pkg, menuName, labelName);
        this.funcMap.put(funcKey, cls);
        this.funcMap.put(cls, fb);
        return fb;
    }

    public final void loadCutItems(ArrayList list, String pkg) {
        // The custom-intent marker package counts as present without a package lookup.
        boolean fromQuickCommand = "__talsarex_custom_intents__".equals(pkg);
        boolean installed = fromQuickCommand;
        // When the list already has items, the enabled state of its first entry is reused instead
        // of asking the package manager again.
        if (!list.isEmpty()) {
            installed = ((CutItem) list.get(0)).enabled;
        } else if (!installed) {
            try {
                // getApplicationInfo throws when the package is not installed, so reaching the
                // next line means it exists.
                this.context.getPackageManager().getApplicationInfo(pkg, 0);
                installed = true;
            } catch (Exception e) {
                installed = fromQuickCommand;
            }
        }
        // Shortcut keys are stored as a string set under the package name joined with
        // TalsaRexCUTS; each key's label is under that key plus CutName, and is empty if absent.
        Set<String> cutNames = (Set<String>) SettingsStore.getInstance(this.context).getStringSet(KeyUtils.concat(pkg, "TalsaRexCUTS"), new HashSet<String>());
        Iterator it = cutNames.iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            // Empty keys are skipped. Every other key adds a CutItem with a random background, in
            // the set's iteration order.
            if (!TextUtils.isEmpty(key)) {
                String label = SettingsStore.getInstance(this.context).getString(key + "CutName", "");
                CutItem item = new CutItem();
                item.iconRes = PanelUtils.randomBgDrawable();
                item.title = label;
                item.url = key;
                item.packageName = pkg;
                item.enabled = installed;

                list.add(item);
            }
        }
    }

    /**
     * Stores an item only if it has a usable icon. A null icon, an empty class or the undefine
     * drawable id rejects it: valid is cleared, false is returned and the map is left unchanged.
     * On success it writes the same two entries as putItem.
     */
    public final boolean setIconsAndSave(String funcNum, String cls, ProviderInfo2 fb) {
        Log.i("scdev", "setIconsAndSave 111mCheckedMap=" + " funcNum " + " " + funcNum + " " + " cls = " + cls);
        if (fb.icon == null || TextUtils.isEmpty(cls)) {
            valid = false;
            return false;
        }
        Object obj = fb.icon;
        if (obj instanceof Integer && R.drawable.undefine == ((Integer) obj).intValue()) {
            valid = false;
            return false;
        }
        this.funcMap.put(funcNum, cls);
        this.funcMap.put(cls, fb);
        return true;
    }

    /**
     * Toggles cls in the current slot set: it removes cls if any slot already holds it, and adds
     * it otherwise. Returns false when the shortcut branch finishes the activity or a count limit
     * blocks the change, and true after the map is saved and reported.
     */
    public final boolean handleClick(String menuName, String cls, String pkg, DelegatingHandler callback, boolean isfolder) {
        String str = "";
        int folderIndex = 2;
        boolean folderCreated = false;
        ProviderInfo2 fb = null;
        Context context = this.context;
        if (callback != null) {

            this.selectCallback = callback;

            // The callback's target must be a SelectApp; its shortcut type and position choose one
            // FuncHelper action. Type 0 finishes the activity and stops here, while types 1 to 4
            // go on to edit the slots.
            SelectApp functionActivity = (SelectApp) callback.target;
            int functionIndex = functionActivity.shortCutType;
            int position = functionActivity.shortCutPosition;

            int functionType = StringUtils.shortCutIndex(functionIndex);

            if (functionType == 0) {
                FuncHelper.getPlainInstance().performAction(1, new Object[]{context, position, menuName, cls, pkg, false});
                ((SelectApp) this.selectCallback.target).finish();
                return false;
            } else if (functionType == 1) {
                String appName;
                // A null or empty package falls back to a fixed package name for the intent and
                // the icon.
                if (pkg != null && pkg.length() != 0) {
                    appName = pkg;
                } else {
                    appName = "com.scdev.talsarex";
                }
                Object intent = ChangeContextActivity.createIntent(context, new String[]{cls, appName, KeyUtils.shortcutTypeName(functionIndex)});
                FuncHelper.getPlainInstance().performAction(2, new Object[]{context, intent, menuName, PanelUtils.loadItemIcon(0, context, cls, appName), menuName});
            } else if (functionType == 2) {
                FuncHelper.getPlainInstance().performAction(3, new Object[]{context, position, menuName, cls, pkg, false});
            } else if (functionType == 3) {
                FuncHelper.getPlainInstance().performAction(4, new Object[]{context, position, menuName, cls, pkg, false});
            } else if (functionType == 4) {
                FuncHelper.getPlainInstance().performAction(5, new Object[]{context, position, menuName, cls, pkg, false});
            }
        } else {
            // Without a callback, the one kept from an earlier call is used, which may itself be
            // null.
            callback = this.selectCallback;
        }

        // Checked before any edit, so it decides between remove and add, and is passed unchanged
        // to the callback.
        boolean hasCls = containsClass(cls);
        Log.i("scdev", "initKey dealClick= cls" + "" + cls + ", mPkg = " + pkg);

        // An empty map just takes the item in the single slot, whether or not folder mode is on.
        if (this.funcMap.size() == 0) {
            fb = putItem(this.keyPrefix, cls, pkg, menuName, menuName);
            folderIndex = 1;
            folderCreated = false;

        } else if (hasCls) {

            int folderCount = countItems();

            // Removal is refused when one slot or fewer is left, so the set never becomes empty.
            if (folderCount <= 1) {
                Toast.makeText(context, context.getString(R.string.funcnum_lestlimit), Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.updatePanelState(false, false, 0, hasCls, cls, this.funcMap, null, isfolder);
                }
                return false;
            }

            // Removes every slot that holds cls, keeps the last such key in folderKey, and counts
            // the other slots. Example: with folderapp1=A, folderapp2=B and folderapp3=C, removing
            // B leaves count 2 and the folder stays; with only A and B, removing B leaves count 1
            // and singleFolderKey pointing at A's slot.
            Iterator it = this.funcMap.entrySet().iterator();

            String singleFolderKey = null;
            int count = 0;
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();

                Object value = entry.getValue();
                if (value instanceof String) {
                    if (cls.equals(value)) {
                        this.folderKey = (String) entry.getKey();
                        it.remove();
                    } else {
                        singleFolderKey = (String) entry.getKey();
                        count++;
                    }
                }
            }

            // singleFolderKey survives only when exactly one slot remains.
            if (count != 1) {
                singleFolderKey = null;
            }

            // 只剩一张图标,直接删除文件夹
            if (singleFolderKey != null) {

                // Looks up the remaining slot's class, then its ProviderInfo2, and moves that item
                // to the single keyPrefix slot, using its authority field as the class key.
                fb = (ProviderInfo2) this.funcMap.get((String) this.funcMap.get(singleFolderKey));

                String iconKey = this.keyPrefix;
                this.funcMap.put(iconKey, fb.authority);
                this.funcMap.put(fb.authority, fb);

                this.funcMap.remove(singleFolderKey);

                folderIndex = 1;

            } else {
                // 删除文件夹中的一项,后面的项前移
                if (this.folderKey != null && this.folderKey.length() > 0) {
                    // Only folder slots 1 to 8 are closed up; slot 9 has no later slot to move
                    // down.
                    for (int slot = 1; slot < 9; slot++) {
                        String curActionKey = this.keyPrefix + "folderapp" + slot;
                        if (this.folderKey.equals(curActionKey)) {
                            shiftFolderApps(slot);
                            this.folderKey = null;
                            break;
                        }
                    }
                }

                // folderIndex 0 and a null item tell the callback that an item left a folder that
                // still exists.
                folderCreated = true;
                fb = null;
                folderIndex = 0;
            }

        } else {

            if (this.folderEnabled) {
                // folder mode is active: enforce maximum item limit
                int folderCount = countItems();

                // Nine counted slots is the most a folder holds; the keyPrefix entry counts too
                // when it is a String.
                if (folderCount >= 9) {
                    Toast.makeText(context, context.getString(R.string.funcnum_mostlimit), Toast.LENGTH_SHORT).show();
                    if (callback != null) {
                        callback.updatePanelState(false, true, 0, hasCls, cls, this.funcMap, null, isfolder);
                    }
                    return false;
                }

                // A single item at keyPrefix that is not a folder icon becomes a folder: it moves
                // to folderapp1, the new item goes to folderapp2, and the keyPrefix slot is
                // removed. folderIndex keeps its starting value 2 here, and that is the slot
                // reported to the callback.
                String firstActionKey = (String) this.funcMap.get(this.keyPrefix);
                if (firstActionKey != null && !FuncMenuManager.isFolderIcon(firstActionKey)) {
                    Object firstAction = this.funcMap.get(firstActionKey);
                    String newFirstKey = this.keyPrefix + "folderapp1";
                    ProviderInfo2 firstInfo = (ProviderInfo2) firstAction;
                    this.funcMap.put(newFirstKey, firstInfo.authority);
                    this.funcMap.put(firstInfo.authority, firstInfo);

                    fb = putItem(this.keyPrefix + "folderapp2", cls, pkg, menuName, menuName);
                    this.funcMap.remove(this.keyPrefix);
                } else {
                    // 找第一个空位,没有空位则用第一个
                    folderIndex = 1;
                    // Finds the first of folderapp1 to folderapp9 that is missing or holds only
                    // spaces; if none is free, folderIndex wraps to 1 and that slot is
                    // overwritten.
                    while (true) {
                        if (folderIndex > 9) {
                            folderIndex = 1;
                            break;
                        }
                        String actionKey = this.keyPrefix + "folderapp" + folderIndex;
                        Object action = this.funcMap.get(actionKey);
                        if (action == null) {
                            break;
                        }
                        if ((action instanceof String) && ((String) action).replace(" ", "").equals("")) {
                            Log.i("scdev", "foldercls = " + action);
                            break;
                        }
                        folderIndex++;
                    }
                    String slotKey = this.keyPrefix + "folderapp" + folderIndex;
                    fb = putItem(slotKey, cls, pkg, menuName, menuName);
                }

                folderCreated = true;

            } else {
                // Outside folder mode, the new item replaces everything in the single slot,
                // including any folder.
                this.funcMap.clear();

                putItem(this.keyPrefix, cls, pkg, menuName, menuName);
                // Flags are reset first, so exactly one category flag is set for the new item.
                this.packageFlag = false;
                this.brariRoFlag = false;
                this.cutsFlag = false;
                this.noPackage = false;
                this.widgetFlag = false;
                this.pathFlag = false;
                this.webFlag = false;
                // Order matters: TalsaRexPathBRARIRO and TalsaRexPathWEB both contain
                // TalsaRexPath, so they must be tested before it or they would be flagged as
                // plain paths. persistItem and restoreItems test in the same order.
                if (cls.contains("TalsaRexWidget")) {
                    this.widgetFlag = true;
                } else if (cls.contains("TalsaRexPathBRARIRO")) {
                    this.brariRoFlag = true;
                } else if (cls.contains("TalsaRexPathWEB")) {
                    this.webFlag = true;
                } else if (cls.contains("TalsaRexPath")) {
                    this.pathFlag = true;
                } else if (cls.contains("TalsaRexCUTS")) {
                    this.cutsFlag = true;
                } else if (TextUtils.isEmpty(pkg)) {
                    this.noPackage = true;
                } else {
                    this.packageFlag = true;
                }

                folderCreated = false;
                folderIndex = 1;
                fb = null;
            }
        }

        // SettingsStore is written before the callback runs. saveFuncKeys also recomputes the
        // category flags from all slots, replacing the ones set above.
        saveFuncKeys();
        if (callback != null) {
            callback.updatePanelState(true, folderCreated, folderIndex, hasCls, cls, this.funcMap, fb, isfolder);
        }

        // Only the app0 prefix stores 3 under start_dragmode and sets the float menu's quick step
        // to 3.
        if ("app0".equals(this.keyPrefix)) {
            SettingsStore.getInstance(context).put(3, "start_dragmode");
            FloatMenuView.quickFuncStep = 3;
        }

        // With overlay status 0, an edge window shows the add or remove text followed by the
        // quoted menu name, or by nothing when the name is empty. The panel's toggle icon or the
        // ball's icon then plays the rotate animation, and the panel window is used when both
        // exist.
        if (TalsaRexUtils.getOverlayStatus(context) == 0) {
            String quotedName = !TextUtils.isEmpty(menuName) ? util.KeyUtils.join("\"", menuName, "\"") : str;
            String actionText;
            if (hasCls) {
                actionText = context.getResources().getString(R.string.changefunc_remove);
            } else {
                actionText = context.getResources().getString(R.string.changefunc_add);
            }

            FloatWindowManager.sideKey = actionText + quotedName;
            FloatWindowManager.showEdgeWindow(context.getApplicationContext(), true);
            Animation load = AnimationUtils.loadAnimation(context, R.anim.icon_rotate_ani);
            View icon = null;
            if (FloatWindowManager.panelWindow != null) {
                FloatComposerView panelView = FloatWindowManager.panelWindow;
                if (panelView != null) {
                    icon = panelView.toggleIcon;
                }
            } else if (FloatWindowManager.ballWindow != null) {
                FloatMenuView ball = FloatWindowManager.ballWindow;
                if (ball != null) {
                    icon = ball.iconView;
                }
            }
            if (icon != null) {
                icon.startAnimation(load);
            }
        }
        return true;
    }

    /**
     * Counts slot entries, meaning values that are Strings; ProviderInfo2 class entries and
     * null-valued slots are not counted.
     */
    public final int countItems() {
        int c = 0;
        for (Map.Entry entry : (Set<Map.Entry>) this.funcMap.entrySet()) {
            if (entry.getValue() instanceof String) {
                c++;
            }
        }
        return c;
    }

    /**
     * Moves each folder slot after index down by one, up to slot 9, then removes folderapp9.
     * Example: index 3 copies 4 to 3, 5 to 4, and so on up to 9 to 8, then drops 9. A missing next
     * slot is copied as a null value, which countItems ignores.
     */
    public final void shiftFolderApps(int index) {
        String currentKey = this.keyPrefix + "folderapp" + index;
        String nextKey = this.keyPrefix + "folderapp" + (index + 1);
        Object nextValue = this.funcMap.get(nextKey);
        this.funcMap.put(currentKey, nextValue);
        // Recursion stops at index 8, so at most eight copies are made.
        if (index < 8) {
            shiftFolderApps(index + 1);

        } else {
            Log.i("scdev", "删除最后一个Key = " + nextKey);
            this.funcMap.remove(nextKey);
        }
    }

    /**
     * Reloads folder slots from savedIndex up to 9 from SettingsStore into funcMap and packs them
     * together. Each item that setIconsAndSave accepts goes to targetIndex, which advances only on
     * success. Example: starting at (1,1), if saved slot 1 is empty, slot 2 loads, slot 3 has an
     * undefined icon and slot 4 loads, the items land in folderapp1 and folderapp2.
     */
    public final void restoreItems(int savedIndex, int targetIndex) {
        String currentKey = this.keyPrefix + "folderapp" + savedIndex;
        String nextKey = this.keyPrefix + "folderapp" + targetIndex;
        Context context = this.context;
        String cls = SettingsStore.getInstance(context).getString(currentKey, "");
        boolean saveSuccess = false;
        if (!TextUtils.isEmpty(cls)) {
            String menuName = SettingsStore.getInstance(context).getString("menu" + currentKey, "");
            if (cls.contains("TalsaRexWidget")) {
                // Category items keep their package under the slot key plus Pkg, as persistItem
                // writes it.
                String pkgName = SettingsStore.getInstance(context).getString(currentKey + "Pkg", "");
                saveSuccess = setIconsAndSave(nextKey, cls, new ProviderInfo2(this.context, cls, pkgName, menuName, menuName));
                if (saveSuccess) {
                    this.widgetFlag = true;
                }
            } else if (cls.contains("TalsaRexPathBRARIRO")) {
                String str3 = SettingsStore.getInstance(context).getString(currentKey + "Pkg", "");
                String str4 = menuName;
                String str5 = menuName;
                saveSuccess = setIconsAndSave(nextKey, cls, new ProviderInfo2(this.context, cls, str3, str4, str5));
                if (saveSuccess) {
                    this.brariRoFlag = true;
                }
            } else if (cls.contains("TalsaRexPathWEB")) {
                String pkgName = SettingsStore.getInstance(context).getString(currentKey + "Pkg", "");
                saveSuccess = setIconsAndSave(nextKey, cls, new ProviderInfo2(this.context, cls, pkgName, menuName, menuName));
                if (saveSuccess) {
                    this.webFlag = true;
                }
            } else if (cls.contains("TalsaRexPath")) {
                String pkgName = SettingsStore.getInstance(context).getString(currentKey + "Pkg", "");
                saveSuccess = setIconsAndSave(nextKey, cls, new ProviderInfo2(this.context, cls, pkgName, menuName, menuName));
                if (saveSuccess) {
                    this.pathFlag = true;
                }
            } else if (cls.contains("TalsaRexCUTS")) {
                String pkgName = SettingsStore.getInstance(context).getString(currentKey + "Pkg", "");
                saveSuccess = setIconsAndSave(nextKey, cls, new ProviderInfo2(this.context, cls, pkgName, menuName, menuName));
                if (saveSuccess) {
                    this.cutsFlag = true;
                }
            } else {
                // Plain items keep their package under the class string itself, the key
                // persistItem uses for them.
                String pkgName = SettingsStore.getInstance(context).getString(cls, "");
                saveSuccess = setIconsAndSave(nextKey, cls, new ProviderInfo2(this.context, cls, pkgName, menuName, menuName));
                if (saveSuccess) {
                    if (TextUtils.isEmpty(pkgName)) {
                        this.noPackage = true;
                    } else {
                        this.packageFlag = true;
                    }
                }
            }
        }
        Log.i("scdev", "saveSuccess=" + saveSuccess + "  index=" + savedIndex);
        // Recurses once per saved slot and ends after slot 9.
        if (savedIndex < 9) {
            restoreItems(savedIndex + 1, saveSuccess ? targetIndex + 1 : targetIndex);
        }
    }

    /**
     * True when any slot maps to cls. Class entries hold ProviderInfo2 values, so only slot values
     * can equal a String. A null map gives false.
     */
    public final boolean containsClass(String cls) {
        if (this.funcMap != null) {
            return this.funcMap.containsValue(cls);
        }
        return false;
    }

    /**
     * Matches slot values containing cls immediately followed by TalsaRexWidget.
     */
    public final boolean hasWidget(String cls) {
        for (Map.Entry entry : (Set<Map.Entry>) this.funcMap.entrySet()) {
            Object value = entry.getValue();
            if ((value instanceof String) && ((String) value).contains(cls + "TalsaRexWidget")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the stored skin number (default 0) with a threshold derived from index: index above
     * 13 subtracts 13, 7 to 13 subtracts 6, and below 7 adds 6. Example: index 9 gives threshold
     * 3, so a stored 3 unlocks it. Index 0 ignores the threshold and needs a stored 12 or more.
     */
    public final boolean isSkinUnlocked(int index) {
        int displayedSkinId = SettingsStore.getInstance(this.context).getInt(0, "current_pay_skin_num");
        int threshold;
        if (index > 13) {
            threshold = index - 13;
        } else if (index > 6) {
            threshold = index - 6;
        } else {
            threshold = index + 6;
        }
        int baseThreshold = displayedSkinId >= threshold && index != 0 ? 1 : 0;
        if ((displayedSkinId >= 12 && index == 0) || baseThreshold != 0) {
            return true;
        }
        return false;
    }

    /**
     * Rewrites the single slot and all nine folder slots from funcMap; persistItem sets the
     * category flags again from scratch, after the reset below.
     */
    public final void saveFuncKeys() {
        int j = 1;
        this.noPackage = false;
        this.brariRoFlag = false;
        this.cutsFlag = false;
        this.widgetFlag = false;
        this.packageFlag = false;
        this.pathFlag = false;
        this.webFlag = false;
        Object firstKey = funcMap.get(keyPrefix);
        ProviderInfo2 firstItem = (ProviderInfo2) funcMap.get(firstKey);

        Log.i("scdev", "保存功能saveFuncKey = " + firstKey + "fb = " + firstItem);

        // The single slot is saved as a folder when it has no ProviderInfo2, as when it holds a
        // folder icon string or is missing; persistItem then writes the folder flag text as its
        // name.
        boolean isFolder = firstItem == null;
        persistItem(keyPrefix, firstItem, isFolder);

        // All nine folder slots are written on every save; empty ones get empty strings, which
        // clears what an earlier save left.
        while (j <= 9) {
            String key = keyPrefix + "folderapp" + j;
            Object cls = this.funcMap.get(key);
            ProviderInfo2 fb = (ProviderInfo2) this.funcMap.get(cls);

            Log.i("scdev", j + "保存文件夹功能saveFuncKey = " + cls);

            persistItem(key, fb, false);
            j++;
        }
    }

    /**
     * Writes one slot: menu plus key gets the title, Remenu plus key the summary, and key the
     * class. With no item, the name and summary are the folder flag text when isFirst is set, and
     * empty otherwise. Category items also store the package under key plus Pkg; all categories
     * except widgets also get a new random background colour under key plus BgColor on every save.
     * Plain items store the package under the class string.
     */
    public final void persistItem(String key, ProviderInfo2 fb, boolean isFirst) {
        String str = "";
        String flagText = isFirst ? this.context.getResources().getString(R.string.folder_flag_txt) : str;
        String appNameKey = fb == null ? flagText : fb.title;
        String labelName = fb == null ? flagText : fb.summary;
        String cls = fb == null ? null : fb.authority;
        String pkg = fb == null ? null : fb.path;

        Log.i("scdev", "保存文件夹功能pkg = " + pkg);

        SettingsStore.getInstance(this.context).put(appNameKey, "menu" + key);
        SettingsStore.getInstance(this.context).put(labelName, "Remenu" + key);
        // put ignores a null value, so an emptied slot is written as "" to overwrite it.
        SettingsStore.getInstance(this.context).put(cls == null ? str : cls, key);
        if (cls != null) {
            if (cls.contains("TalsaRexWidget")) {
                SettingsStore.getInstance(this.context).put(pkg, key + "Pkg");
                this.widgetFlag = true;

            } else if (cls.contains("TalsaRexPathBRARIRO")) {
                SettingsStore.getInstance(this.context).put(pkg, key + "Pkg");
                SettingsStore.getInstance(this.context).put(PanelUtils.randomColorHex(), KeyUtils.concat(key, "BgColor"));

                this.brariRoFlag = true;

            } else if (cls.contains("TalsaRexPathWEB")) {
                SettingsStore.getInstance(this.context).put(pkg, key + "Pkg");
                SettingsStore.getInstance(this.context).put(PanelUtils.randomColorHex(), KeyUtils.concat(key, "BgColor"));

                this.webFlag = true;

            } else if (cls.contains("TalsaRexPath")) {
                SettingsStore.getInstance(this.context).put(pkg, key + "Pkg");
                SettingsStore.getInstance(this.context).put(PanelUtils.randomColorHex(), KeyUtils.concat(key, "BgColor"));

                this.pathFlag = true;

            } else if (cls.contains("TalsaRexCUTS")) {
                SettingsStore.getInstance(this.context).put(pkg, key + "Pkg");
                SettingsStore.getInstance(this.context).put(PanelUtils.randomColorHex(), KeyUtils.concat(key, "BgColor"));

                this.cutsFlag = true;
            } else {
                SettingsStore.getInstance(this.context).put(pkg, cls);
                if (TextUtils.isEmpty(pkg)) {
                    this.noPackage = true;
                } else {
                    this.packageFlag = true;
                }
            }
        }

    }
}
