/*
 * Lets the user choose what one numbered slot (the "FuncIndex" extra) launches: an installed app,
 * a shortcut, a web link, a file path, a widget, an entry on the BrariRo page, or a folder of up
 * to nine apps. onCreate reads the extras and restores the slot's saved entry from SettingsStore
 * into the shared FuncMenuManager singleton, whose funcMap, flags, count and keyPrefix the rest of
 * the class reads. It then builds the page list for the SlideViewPager and clicks the tab that
 * matches the restored flag. Picker results arrive in onActivityResult and end in showPathDialog
 * or addShortcutItem. The restore must run before the pages and the default tab are chosen, and
 * each teardown path clears funcMap only while the singleton's count still equals this slot.
 */
package com.talsarex.features.selectfunc;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.support.v4.media.session.MiscHelpers;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.UiTaskRunnable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;

import app.clicks.ActionClickListener;
import app.clicks.AppAnimationUpdater;
import app.clicks.AppTabRunnable;
import funcs.FuncItem;
import app.clicks.FocusIconListener;
import app.clicks.FragmentAdapter;
import app.clicks.FuncMenuManager;
import app.clicks.MediaScanListener;
import app.clicks.PageChangeListener;
import app.clicks.ToggleClickListener;
import app.clicks.WindowInsetsListener;

import app.ui.ResultsFragment;
import app.assist.FileSaveUtils;
import app.assist.ScreenUtils;
import app.bigbang.ApiCompat;
import app.core.TalsaRexUtils;
import app.dialog.CutFuncFragment;
import app.dialog2.BlurDialog;
import app.dispatch3.DelegatingHandler;
import app.selveza.FuncListFragment;
import app.home.LazyFragment;
import keys.KeyUtils;
import app.launcher.AppListManager;
import pathlist.PathListFragment;
import app.prefs2.SettingsStore;
import strings.StringUtils;
import ui.urllist.ItemComparator;
import ui.urllist.UrlListFragment;
import app.ui2.WidgetListFragment;
import app.brariro.BrariRoListFragment;

import com.ralderel.talsarex.R;
import com.talsarex.SoftApplication;
import com.talsarex.data.bean.ProviderInfo2;
import com.talsarex.ui.activity.ReNameApp;
import com.talsarex.ui.activity.base.EdgeToEdgeFragmentActivity;
import com.talsarex.ui.view.diy.ClearEditText;
import com.talsarex.ui.view.diy.SlideViewPager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * One onClick switch serves the title, the folder colour toggles, the folder-mode switch and the
 * backdrop.
 */
@SuppressLint("NewApi")
public class SelectApp extends EdgeToEdgeFragmentActivity implements View.OnClickListener{

	/**
	 * Used only as the start index of the loop that animates the folder background choices in
	 * onClick.
	 */
	public static final int NONE=0;
	
	/**
	 * The two layouts pair by child index: onCreate hides the check-layout child with the same
	 * index as each background choice, so the check layout needs at least as many children.
	 */
	public LinearLayout folderBackLayout,folderBackCheckLayout;
	/**
	 * shortCutType 6 selects the full layout (fourth tab, widget page and folder selector); any
	 * other value drops the fourth tab and the widget page and hides the folder selector.
	 */
	public int shortCutPosition,shortCutType=6;
	public ImageView currentIcon;
	public TextView currentText;
	/**
	 * folderBackStyle values 1 to 5 pick a widget skin, and any other value falls back to skin 2;
	 * funcIndex is -1 when the intent has no "FuncIndex".
	 */
	public int folderBackStyle=2,funcIndex;
	public DelegatingHandler bridge;
	public String renameKey,renameText;
	public LinearLayout folderImgLayout;
	/**
	 * onCreate replaces this map with FuncMenuManager's funcMap, so both point at one map, and
	 * lookups go key to stored key, then stored key to ProviderInfo2.
	 */
	public LinkedHashMap folderAppMap=new LinkedHashMap();
	public boolean folderMode=false;
	public View currentFolderView,folderBgSelect,folderSelectParent;
	public ImageView folderParentIcon,folderColorIcon,folderSelectLogo;
	public TextView folderSelectText;
	public View currentFuncView,parentLayout;
    public BlurDialog pathDialog;
    public ClearEditText pathNameInput,pathContentInput,classNameInput;
	/**
	 * Both directories sit under the external files path; folderDir holds the rendered folder
	 * icons saved by saveFolderIcon.
	 */
	public final String pathDir,folderDir;
    /**
     * Width the folder panel expands to in onClick; the collapsed width is the title width plus
     * 20dp.
     */
    public final int folderSizePx=ScreenUtils.dpToPx(240);
    /**
     * Holds a contact-picker result while READ_CONTACTS is requested, so
     * onRequestPermissionsResult can load it under request code 5.
     */
    public Intent pendingIntent;
    /**
     * One list shared by the apps page and the cut page, filled from AppListManager's cache in
     * onCreate.
     */
    public ArrayList resolvedInfos;

    /**
     * The paths are assigned here because the fields are final; this runs before onCreate, when
     * the activity is constructed.
     */
    public SelectApp() {
        String basePath = SoftApplication.getExternalFilesPath();
        pathDir = KeyUtils.join(basePath, "/.path/");
        folderDir = KeyUtils.join(basePath, "/.folder/");
    }

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// From API 28 the window may draw into the short-edge cutout; the edited attributes
			// are written back with setAttributes.
			if (Build.VERSION.SDK_INT >= 28) {
				WindowManager.LayoutParams attrs = getWindow().getAttributes();
				ApiCompat.setShortEdgesCutoutMode(attrs);
				getWindow().setAttributes(attrs);
			}
		} catch (Exception e) {}
		
		setContentView(R.layout.selectfunc_layout);
        parentLayout=findViewById(R.id.func_parentlayout);
        folderSelectParent=findViewById(R.id.folder_select_parent);
        // The original padding is captured once and passed with the folder selector to
        // WindowInsetsListener; requestApplyInsets then asks for a first inset dispatch.
        if(parentLayout!=null) {
        	final int initialLeft = parentLayout.getPaddingLeft();
            final int initialTop = parentLayout.getPaddingTop();
            final int initialRight = parentLayout.getPaddingRight();
            final int initialBottom = parentLayout.getPaddingBottom();
            final View targetView = folderSelectParent;
            ViewCompat.setOnApplyWindowInsetsListener(parentLayout, new WindowInsetsListener(this,initialLeft,initialTop,initialRight,initialBottom,targetView));
            ViewCompat.requestApplyInsets(parentLayout);
        }
        Intent args = this.getIntent();
        // Both extras default to -1 when absent.
        funcIndex=args.getIntExtra("FuncIndex", -1);
        shortCutPosition=args.getIntExtra("ShortCutPosition",-1);
        String shortCutTypeRaw=args.getStringExtra("ShortCutType");
        int parsedType;
		// A null or empty "ShortCutType", or one that parseShortCutType rejects with
		// IllegalArgumentException, falls back to 6.
		if (shortCutTypeRaw != null && !shortCutTypeRaw.isEmpty()) {
            try {
                parsedType = KeyUtils.parseShortCutType(shortCutTypeRaw);
            } catch (IllegalArgumentException e) {
                parsedType = 6;
            }
        } else {
            parsedType = 6;
        }
        shortCutType = parsedType;
        // The singleton's count is set to this slot early; onDestroy, onPause and onNewIntent
        // compare it with funcIndex before clearing shared state.
        FuncMenuManager.getInstance(this).count=funcIndex;
        // This one handler is given to every page and stored as the manager's selectCallback, so
        // list selections come back through it.
        bridge=new DelegatingHandler(this, 8);
       // The set grows the icon from 0 to full size while spinning it two full turns about its
       // centre, over 800 ms with an overshoot of 1.8; it is stored in animationSet but not
       // started here.
       final RotateAnimation animation = new RotateAnimation(0.0f, 720.0f, Animation.RELATIVE_TO_SELF,
        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        final ScaleAnimation animation2 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
               Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,  0.5f);
             animationSet = new AnimationSet(true);
          animationSet.addAnimation(animation2);
           // The set is built with shareInterpolator true, so the overshoot applies to both the
           // scale and the rotation.
           animationSet.setInterpolator(new OvershootInterpolator(1.8f));
        animationSet.addAnimation(animation);
        animationSet.setDuration(800);
         currentIcon=(ImageView) findViewById(R.id.current_icon);
        currentText=(TextView) findViewById(R.id.current_txt);
        currentText.setOnClickListener(this);
        parentLayout=findViewById(R.id.func_parentlayout);
        parentLayout.setOnClickListener(this);
	     viewPager=(SlideViewPager) findViewById(R.id.funcviewpager);
        tabLayout=(LinearLayout) findViewById(R.id.func_layout);
	  	// Removing the fourth tab before listeners are attached keeps tab indexes aligned with the
	  	// pages list, which also leaves out the widget page when the type is not 6.
	  	if(shortCutType!=6) {
	  		tabLayout.removeView(findViewById(R.id.func_tab_txt4));
	  	}
        // Mode 1 listeners switch pages; each carries the tab's index after any removal.
        for (int index = 0; index < tabLayout.getChildCount(); index++) {
            tabLayout.getChildAt(index).setOnClickListener(new ToggleClickListener(this,index,1));
        }
    	folderBackLayout=(LinearLayout) findViewById(R.id.folder_back);
    	folderBackCheckLayout=(LinearLayout) findViewById(R.id.folder_back_check);
        // Mode 0 listeners pick a folder background, and every check mark starts hidden.
        for (int index = 0; index < folderBackLayout.getChildCount(); index++) {
            folderBackLayout.getChildAt(index).setOnClickListener(new ToggleClickListener(this,index,0));
            folderBackCheckLayout.getChildAt(index).setVisibility(View.INVISIBLE);
        }
        // The style is stored per slot, for example "app7FolderBack" for funcIndex 7, and defaults
        // to 2.
        folderBackStyle=SettingsStore.getInstance(getBaseContext()).getInt(2,"app"+funcIndex+"FolderBack");
        folderImgLayout=(LinearLayout) findViewById(R.id.folder_img);
        switch (folderBackStyle) {
            case 1:
                folderImgLayout.setBackgroundResource(R.drawable.widget_skin_1);
                break;
            case 2:
                folderImgLayout.setBackgroundResource(R.drawable.widget_skin_2);
                break;
            case 3:
                folderImgLayout.setBackgroundResource(R.drawable.widget_skin_3);
                break;
            case 4:
                folderImgLayout.setBackgroundResource(R.drawable.widget_skin_4);
                break;
            case 5:
                folderImgLayout.setBackgroundResource(R.drawable.widget_skin_5);
                break;
            default:
                folderImgLayout.setBackgroundResource(R.drawable.widget_skin_2);
                break;
        }
    	currentFolderView=findViewById(R.id.current_folder);
	  	currentFolderView.setOnClickListener(this);
	  	folderBgSelect=findViewById(R.id.folder_bg_select);
    	folderBgSelect.setOnClickListener(this);
    	folderParentIcon=(ImageView) findViewById(R.id.folder_parent);
    	folderColorIcon=(ImageView) findViewById(R.id.select_folder_color);
    	folderColorIcon.setOnClickListener(this);
    	folderSelectParent=findViewById(R.id.folder_select_parent);
    	// Only the full layout lets the user toggle folder mode; otherwise the selector and the
    	// edit view are hidden, and the null check guards the hiding.
    	if(shortCutType==6) {
    		folderSelectParent.setOnClickListener(this);
	  	}else{
	  		if(folderSelectParent!=null) {
	  			folderSelectParent.setVisibility(View.GONE);
	  			findViewById(R.id.current_func_edit).setVisibility(View.GONE);
	  		}
	  	}
        folderSelectLogo=(ImageView) findViewById(R.id.folder_select_logo);
        folderSelectText=(TextView) findViewById(R.id.folder_select_txt);
        currentFuncView=findViewById(R.id.current_func);
        currentFuncView.setOnClickListener(this);
        FuncMenuManager callbackManager=FuncMenuManager.getInstance(this);
        // Reading selectCallback back later yields this activity through the handler's target,
        // which the restore code casts to SelectApp.
        if(bridge!=null){
            callbackManager.selectCallback=bridge;
        }
        // load the saved entry of this slot and mark the matching tab
        FuncMenuManager menuManager=FuncMenuManager.getInstance(this);
        int slotIndex=funcIndex;
        // Folder mode is reset and funcMap emptied or created so the slot's entry is restored into
        // a clean map.
        menuManager.folderEnabled=false;
        LinkedHashMap funcMap=menuManager.funcMap;
        if(funcMap!=null){
            funcMap.clear();
            Log.i("SelectApp", "FuncManager getFuncMap map ");
        }else{
            Log.i("SelectApp", "FuncManager getFuncMap null new ");
            menuManager.funcMap=new LinkedHashMap<>();
        }
        menuManager.count=slotIndex;
        // For count 7 the prefix is "app7", and the related keys are "menuapp7" (name),
        // "Remenuapp7" (rename) and "app7Pkg" (package).
        menuManager.keyPrefix="app"+menuManager.count;
        Context managerContext=menuManager.context;
        // The stored value decides which branch restores the entry; with nothing stored none of
        // the contains tests match.
        String findAppClass=SettingsStore.getInstance(managerContext).getString(menuManager.keyPrefix,"");
        Log.i("SelectApp", "setIconsAndSave app or\u6587\u4ef6\u5939Key = " + menuManager.keyPrefix + ", appcls = " + findAppClass);
        menuManager.noPackage=false;
        menuManager.cutsFlag=false;
        menuManager.widgetFlag=false;
        menuManager.packageFlag=false;
        menuManager.pathFlag=false;
        menuManager.webFlag=false;
        menuManager.brariRoFlag=false;
        // The three prefixed forms, "TalsaRexPathBRARIRO" and "TalsaRexPathWEB", both contain
        // "TalsaRexPath", so they must be tested before the generic TalsaRexPath branch below.
        // Moving that branch up would file web and router entries under the path tab.
        if(findAppClass.contains("TalsaRexWidget")){
            String menuName=SettingsStore.getInstance(managerContext).getString("menu"+menuManager.keyPrefix,"");
            String menuRename=SettingsStore.getInstance(managerContext).getString("Remenu"+menuManager.keyPrefix,"");
            String menuPkg=SettingsStore.getInstance(managerContext).getString(menuManager.keyPrefix+"Pkg","");
            ProviderInfo2 info=new ProviderInfo2(menuManager.context,findAppClass,menuPkg,menuName,menuRename);
            // Each branch sets its flag only when setIconsAndSave reports the entry was added; the
            // flag later picks the default tab and guards that tab in refreshItem.
            if(menuManager.setIconsAndSave(menuManager.keyPrefix,findAppClass,info)){
                menuManager.widgetFlag=true;
            }
        }else if(findAppClass.contains("TalsaRexPathBRARIRO")){
            String menuName=SettingsStore.getInstance(managerContext).getString("menu"+menuManager.keyPrefix,"");
            String menuRename=SettingsStore.getInstance(managerContext).getString("Remenu"+menuManager.keyPrefix,"");
            String menuPkg=SettingsStore.getInstance(managerContext).getString(menuManager.keyPrefix+"Pkg","");
            ProviderInfo2 info=new ProviderInfo2(menuManager.context,findAppClass,menuPkg,menuName,menuRename);
            if(menuManager.setIconsAndSave(menuManager.keyPrefix,findAppClass,info)){
                menuManager.brariRoFlag=true;
            }
        }else if(findAppClass.contains("TalsaRexPathWEB")){
            String menuName=SettingsStore.getInstance(managerContext).getString("menu"+menuManager.keyPrefix,"");
            String menuRename=SettingsStore.getInstance(managerContext).getString("Remenu"+menuManager.keyPrefix,"");
            String menuPkg=SettingsStore.getInstance(managerContext).getString(menuManager.keyPrefix+"Pkg","");
            ProviderInfo2 info=new ProviderInfo2(menuManager.context,findAppClass,menuPkg,menuName,menuRename);
            if(menuManager.setIconsAndSave(menuManager.keyPrefix,findAppClass,info)){
                menuManager.webFlag=true;
            }
        }else if(findAppClass.contains("TalsaRexPath")){
            String menuName=SettingsStore.getInstance(managerContext).getString("menu"+menuManager.keyPrefix,"");
            String menuRename=SettingsStore.getInstance(managerContext).getString("Remenu"+menuManager.keyPrefix,"");
            String menuPkg=SettingsStore.getInstance(managerContext).getString(menuManager.keyPrefix+"Pkg","");
            ProviderInfo2 info=new ProviderInfo2(menuManager.context,findAppClass,menuPkg,menuName,menuRename);
            if(menuManager.setIconsAndSave(menuManager.keyPrefix,findAppClass,info)){
                menuManager.pathFlag=true;
            }
        }else if(findAppClass.contains("TalsaRexCUTS")){
            String menuName=SettingsStore.getInstance(managerContext).getString("menu"+menuManager.keyPrefix,"");
            String menuRename=SettingsStore.getInstance(managerContext).getString("Remenu"+menuManager.keyPrefix,"");
            String menuPkg=SettingsStore.getInstance(managerContext).getString(menuManager.keyPrefix+"Pkg","");
            ProviderInfo2 info=new ProviderInfo2(menuManager.context,findAppClass,menuPkg,menuName,menuRename);
            if(menuManager.setIconsAndSave(menuManager.keyPrefix,findAppClass,info)){
                menuManager.cutsFlag=true;
            }
        }else if(FuncMenuManager.isFolderIcon(findAppClass)){
            // A folder entry restores its items and sets no flag, so the default tab falls through
            // to index 4.
            menuManager.restoreItems(1,1);
        }else{
            // For plain app entries the package is stored under the class name itself as the key,
            // not under keyPrefix+"Pkg".
            String appPkg=SettingsStore.getInstance(managerContext).getString(findAppClass,"");
            String menuName=SettingsStore.getInstance(managerContext).getString("menu"+menuManager.keyPrefix,"");
            String menuRename=SettingsStore.getInstance(managerContext).getString("Remenu"+menuManager.keyPrefix,"");
            ProviderInfo2 info=new ProviderInfo2(menuManager.context,findAppClass,appPkg,menuName,menuRename);
            // The same add result goes to noPackage when no package was stored and to packageFlag
            // otherwise; an empty class name sets neither.
            boolean added=menuManager.setIconsAndSave(menuManager.keyPrefix,findAppClass,info);
            if(added&&!TextUtils.isEmpty(findAppClass)){
                if(TextUtils.isEmpty(appPkg)){
                    menuManager.noPackage=added;
                }else{
                    menuManager.packageFlag=added;
                }
            }
        }
        if(!menuManager.initialized){
            menuManager.initialize();
        }
        DelegatingHandler managerCallback=menuManager.selectCallback;
        if(managerCallback!=null){
            boolean isFolder=FuncMenuManager.isFolderIcon(findAppClass);
            boolean initialized=menuManager.initialized;
            LinkedHashMap loadedMap=menuManager.funcMap;
            // The target is the activity bridge was built with, so the cast holds for this class.
            SelectApp target=(SelectApp) managerCallback.target;
            target.folderAppMap=loadedMap;
            target.folderMode=isFolder;
            if(isFolder&&!initialized){
                // On a folder slot's first pass, a path built from folderDir, "app", funcIndex and
                // "imagefolder.png" is stored under the key "app"+funcIndex.
                String folderIconPath=StringUtils.build(new StringBuilder().append(target.folderDir).append("app"),target.funcIndex,"imagefolder.png");
                SettingsStore.getInstance(target.getBaseContext()).put(folderIconPath,"app"+target.funcIndex);
            }
            // Folder mode is applied first so the folder view is visible and its nine icons are
            // loaded before saveFolderIcon draws it to a bitmap.
            target.setFolderMode(isFolder);
            if(!initialized&&isFolder){
                saveFolderIcon(target);
            }
            target.updateTitle();
        }
        menuManager.initialized=true;
        // Re-pointed after the restore so this field and the manager share the map the restore
        // filled.
        folderAppMap=menuManager.funcMap;
        AppListManager appListManager=AppListManager.getInstance(getApplicationContext());
		ArrayList sourceItems;
		// The cached list is copied while holding the manager's monitor.
		synchronized (appListManager) {
            sourceItems=AppListManager.copyList(appListManager.cachedApps);
        }
		// Both branches give resolvedInfos a fresh list, empty when the cache was empty.
		boolean isEmpty=sourceItems.isEmpty();
        if(!isEmpty){
            resolvedInfos=new ArrayList<>(sourceItems);
        }else {
            resolvedInfos=new ArrayList<>();
        }
        // Page order fixes tab indexes: 0 apps, 1 cut, 2 BrariRo, 3 URLs, 4 function list, 5
        // widgets (type 6 only), then the path page at 6, or at 5 when widgets are left out.
        ResultsFragment appsPage=new ResultsFragment(0);
        appsPage.listener=bridge;
        appsPage.apps=resolvedInfos;
        FuncListFragment funcListPage=new FuncListFragment(bridge,shortCutType);
        CutFuncFragment cutFuncPage=new CutFuncFragment(0);
        cutFuncPage.listener=bridge;
        cutFuncPage.resolvedInfos=resolvedInfos;
        pageTwo=cutFuncPage;
        PathListFragment pathPage=new PathListFragment(0);
        pathPage.handler=bridge;
        pageThree=pathPage;
        UrlListFragment urlPage=new UrlListFragment(0);
        urlPage.comparator=new ItemComparator(urlPage,0);
        urlPage.presenter=bridge;
        pageRefresher=urlPage;
        BrariRoListFragment brariRoPage=new BrariRoListFragment(0);
        brariRoPage.itemConfig=bridge;
        pageOne=brariRoPage;
        pages.add(appsPage);
        pages.add(pageTwo);
        pages.add(pageOne);
        pages.add(pageRefresher);
        pages.add(funcListPage);
        if(shortCutType==6){
            extraPage=new WidgetListFragment();
            pages.add(extraPage);
        }
        pages.add(pageThree);
        FragmentManager fm=getSupportFragmentManager();
        // The adapter reads pages from this activity; the offscreen limit of 1 keeps only
        // neighbouring pages alive.
        pagerAdapter=new FragmentAdapter(this, fm, 0);
        folderSelectLogo.setImageResource(R.drawable.folder_unlock);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener(this, 0));
        FuncMenuManager tabManager=FuncMenuManager.getInstance(this);
        // Flags are tested in this fixed order, so only the first one set counts; a path entry
        // opens tab 6 with type 6 and tab 5 otherwise, and a folder slot or one with nothing saved
        // opens tab 4.
        int defaultTab = 0;
		if(tabManager.packageFlag){
			defaultTab=0;
		}else if(tabManager.cutsFlag){
			defaultTab=1;
		}else if(tabManager.brariRoFlag){
            defaultTab=2;
        }else if(tabManager.webFlag){
            defaultTab=3;
        }else if(tabManager.noPackage){
            defaultTab=4;
        }else if(tabManager.widgetFlag){
			defaultTab=5;
		}else if(tabManager.pathFlag){
            defaultTab=shortCutType==6?6:5;
        }else {
			defaultTab=4;
		}
        // getChildAt returns null past the last tab. That case is logged instead of clicked.
        View tab = tabLayout.getChildAt(defaultTab);
        if(tab != null) {
            tab.callOnClick();
        } else {
            TalsaRexUtils.logError(androidx.activity.SharedHelpers.builderWithNumber(defaultTab, "Missing recommended tab, index=", ", childCount=")
                .append(tabLayout.getChildCount()).append(", shortCutType=")
                .append(KeyUtils.describeShortCutType(shortCutType)).toString());
        }
	}
	
	@Override
	public final void onDestroy() {
        // The shared map is released only if no other slot's activity has since set count to its
        // own index, which onResume does on every return.
        FuncMenuManager menuManager=FuncMenuManager.getInstance(this);
        if(menuManager.count==funcIndex){
            Log.i("SelectApp", "FuncManager clearCheckMap = ");
            LinkedHashMap funcMap=menuManager.funcMap;
            if(funcMap!=null){
                funcMap.clear();
            }
            menuManager.funcMap=null;
        }
		super.onDestroy();
	}
	@Override
	public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.setIntent(intent);
        // setIntent comes first so the onCreate run by recreate reads the new extras; an intent
        // for the same slot changes nothing else.
        int mFuncIndex=intent.getIntExtra("FuncIndex",-1);
        if(mFuncIndex!=funcIndex){
            FuncMenuManager menuManager=FuncMenuManager.getInstance(this);
            if(menuManager.count==funcIndex){
                LinkedHashMap funcMap=menuManager.funcMap;
                if(funcMap!=null){
                    funcMap.clear();
                    menuManager.funcMap=null;
                }
            }
            this.recreate();
        }
	}
	
	@Override
    public final void onPause() {
        super.onPause();
        // Only a finishing activity releases the shared map; pausing for a picker or for ReNameApp
        // keeps it.
        if(isFinishing()){
            FuncMenuManager menuManager=FuncMenuManager.getInstance(this);
            if(menuManager.count==funcIndex){
                LinkedHashMap funcMap=menuManager.funcMap;
                if(funcMap!=null){
                    funcMap.clear();
                    menuManager.funcMap=null;
                }
            }
        }
    }
	
	/**
	 * Folder mode shows the folder view and colour icon and hides the single icon; plain mode does
	 * the reverse, and the selector background marks which one is active.
	 */
	public final void setFolderMode(boolean isFolder){
	    FuncMenuManager.getInstance(this).folderEnabled=isFolder;
		if(isFolder){
            folderColorIcon.setVisibility(View.VISIBLE);
            currentIcon.setVisibility(View.GONE);
            currentFolderView.setVisibility(View.VISIBLE);
		    if(folderSelectParent!=null) folderSelectParent.setBackgroundResource(R.drawable.widget_skin_1);
		}else{
            currentIcon.setVisibility(View.VISIBLE);
            currentFolderView.setVisibility(View.GONE);
            folderColorIcon.setVisibility(View.INVISIBLE);
    	    if(folderSelectParent!=null) folderSelectParent.setBackgroundResource(R.drawable.confirm_dialog_bg2);
		}
		Log.i("SelectApp", "setIconsAndSave save= "+folderAppMap);
        if(isFolder){
        	loadFolderIcons(1);
        }else{
        	// If either step of the two-step lookup finds nothing, info is null and the
        	// placeholder icon is shown.
        	String key=FuncMenuManager.getInstance(this).keyPrefix;
        	Object monni=folderAppMap.get(key);
	        ProviderInfo2 info = (ProviderInfo2) folderAppMap.get(monni);
	    	if(info!=null) {ImageView mapicon=currentIcon;
        	setIconImage(mapicon, info.icon);
        	}else{ImageView mapicon=currentIcon;
				setIconImage(mapicon,R.drawable.undefine);
        	}
        }
    }
	
	/**
	 * Position n in loadFolderIcons uses the view at index n-1, so positions run 1 to 9.
	 */
	public final int[] folderAppViewIds={R.id.folder_apps1,R.id.folder_apps2,R.id.folder_apps3,R.id.folder_apps4,R.id.folder_apps5,R.id.folder_apps6,R.id.folder_apps7,R.id.folder_apps8,R.id.folder_apps9};
	/**
	 * Loads one cell and recurses until position 9; for example, position 3 of slot prefix "app7"
	 * looks up "app7folderapp3". It is called with 1 and needs a start between 1 and 9.
	 */
	public final void loadFolderIcons(int position){
		String key=FuncMenuManager.getInstance(this).keyPrefix+"folderapp"+position;
		Object monni=folderAppMap.get(key);
		ProviderInfo2 info = (ProviderInfo2) folderAppMap.get(monni);
		ImageView mapicon=(ImageView) findViewById(folderAppViewIds[position - 1]);
		if(info!=null) {
			setIconImage(mapicon, info.icon);
		}else{
			setIconImage(mapicon,R.drawable.undefine);
		}
		if(position<9) {
			loadFolderIcons(position+1);
		}
    }
	
	public final void loadContact(Intent data) {
		// A missing result or one without a data Uri is ignored.
		if(data==null||data.getData()==null) return;
		Uri tempUri = data.getData();
		Cursor phoneCursor = getContentResolver().query(tempUri,null, null, null, null);
		try {
		if (phoneCursor.moveToFirst()) {
			String cname = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.DISPLAY_NAME));
			String cidcontact = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.HAS_PHONE_NUMBER));
			String cid = phoneCursor.getString(phoneCursor.getColumnIndex(Phone._ID));
			// HAS_PHONE_NUMBER "1", in any case, counts as having a number.
			boolean haveNumber = Boolean.parseBoolean(cidcontact.equalsIgnoreCase("1")?"true":"false");
			String cpaths="";
			if (haveNumber) {  
				Cursor phones = getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID+" = ?", new String[]{cid}, null);
				// Each row overwrites cpaths, so the contact's last listed number is kept.
				while (phones.moveToNext()) { 
					cpaths = phones.getString(phones.getColumnIndex(Phone.NUMBER));
				}
				phones.close(); 
			}
			phoneCursor.close(); 
			Bitmap contactImage;
			try{
				Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI,Long.parseLong(cid));
				InputStream photoStream=Contacts.openContactPhotoInputStream(getContentResolver(),uri);
				try{
					// The photo is forced to 200 by 200; any exception in the lookup or decoding
					// leaves contactImage null, and the dialog then shows the contact placeholder.
					contactImage=Bitmap.createScaledBitmap(BitmapFactory.decodeStream(photoStream),200,200, false);
				}finally{
					if(photoStream!=null) photoStream.close();
				}
			}catch(Exception e){
				e.printStackTrace();
				contactImage=null;
			}
			// Type 1 opens the dialog with the name, the number and a round photo, and switches
			// the content field to phone input.
			showPathDialog(1,cname,cpaths,contactImage,new ActionClickListener(this,contactImage),null);
		}
		} finally {
			phoneCursor.close();
		}
	}
	
	/**
	 * Scales the shorter side to 200, crops the centred square and masks it to a circle. For
	 * 400x300, w is 400*200/300 = 266 and h is 200; the else branch gives r 100, left 33, right
	 * 233 and a 200x200 result.
	 */
	public static Bitmap makeRoundIcon(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int w = 200, h;
        if (width <= height) {
            h = bitmap.getHeight() * 200 / bitmap.getWidth();
        } else {
            w = bitmap.getWidth() * 200 / bitmap.getHeight();
            h = 200;
        }
        Bitmap sbmp=Bitmap.createScaledBitmap(bitmap,w,h, false);
        float r, left, top, right, bottom, size;
        // crop the centered square of the scaled bitmap
        if (w <= h) {
            // Integer halves are taken before widening to float; in portrait, 300x400 scales to
            // 200x266, so top is 33 and bottom 233.
            r = w / 2;
            top = (h - w) / 2;
            size = w;
            bottom = size + top;
            left = 0.0f;
            right = size;
        } else {
            r = h / 2;
            left = (w - h) / 2;
            size = h;
            bottom = size;
            right = w - left;
            w = h;
            top = 0.0f;
        }
        Bitmap target = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        Rect src = new Rect((int)left,(int) top, (int)right, (int)bottom);
        Rect dst = new Rect(0, 0, (int)size, (int)size);	
        RectF rectF = new RectF(dst);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);	
        final int color = 0xff424242;
        paint.setColor(color);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawRoundRect(rectF, r, r, paint);
        // SRC_IN keeps the scaled bitmap only where the round rect was drawn, and a radius of half
        // the side makes that rect a circle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(sbmp, src, dst, paint);
        return target;
    }
	
	public final void updateTitle(){
		// The rename under "Re"+key wins; otherwise the stored name is used, defaulting to
		// func_name plus funcIndex-6, so funcIndex 8 gets suffix 2.
		renameKey="menuapp"+funcIndex;
        renameText=SettingsStore.getInstance(this).getString("Re"+renameKey,"");
		if(renameText==null||renameText.length()==0) {
			renameText=SettingsStore.getInstance(this).getString(renameKey,this.getString(R.string.func_name)+(funcIndex-6));
		}
		// CJK characters count twice; cut the title after 15 units
		String title=renameText;
		char[] chars=title.toCharArray();
		int widthUnits=0;
		int charCount=0;
		// The character that pushes the count past 15 is still kept. Twenty ASCII letters break at
		// the 16th, giving 16 letters plus "...", and exactly 16 letters show whole.
		for(int index=0;index<chars.length;index++){
			char c=chars[index];
			if(c>='\u4e00'&&c<='\u9fbb'){
				widthUnits+=2;
			}else{
				widthUnits++;
			}
			charCount++;
			if(widthUnits>15){
				break;
			}
		}
	    currentText.setText(charCount!=title.length()?title.substring(0,charCount)+"...":title);
	}
	
	@Override  
    public final void onResume() {  
		super.onResume();  
		// Pointing count back at this slot lets later teardown checks match, and the URL list is
		// refreshed after any return.
		FuncMenuManager.getInstance(this).count=funcIndex;
		updateTitle();
		if(pageRefresher!=null){pageRefresher.updateUrlList();}
	}
	
    @Override
    public void onClick(View v) {
    	int id=v.getId();
        switch (id) {
        	case R.id.current_folder:
	        case R.id.select_folder_color: {
	        	// The collapsed width is the title's width plus 20dp; which way the panel animates
	        	// depends on whether the background choices are showing.
	        	int babysize=currentText.getWidth()+ScreenUtils.dpToPx(20);
		        ScaleAnimation animation1=new ScaleAnimation(0f, 1f, 0f, 1f,
		        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		        animation1.setDuration(250);
	        	ValueAnimator animationlist;
	        	RotateAnimation animation;
	        	ScaleAnimation animationz;
	        	// Collapsing shrinks the choices while spinning the icon back a turn and hides the
	        	// check marks; expanding hides the title and shows the choices.
	        	if(folderBgSelect.getVisibility()==View.VISIBLE){
	        		animationz=new ScaleAnimation(1f, 0f, 1f, 0f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	        		animation=new RotateAnimation(0.0f, -360.0f, Animation.RELATIVE_TO_SELF,  0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	        		animationlist=ValueAnimator.ofInt(folderSizePx,babysize);
					animationlist.addUpdateListener(new AppAnimationUpdater(this,animation1,1));
		        	folderBackCheckLayout.setVisibility(View.GONE);
	        	}else{
		        	animationz = new ScaleAnimation(0f, 1f, 0f, 1f,
		            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,  0.5f);
		        	animation=new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);
		        	animationlist=ValueAnimator.ofInt(babysize,folderSizePx);
		        	animationlist.addUpdateListener(new AppAnimationUpdater(this,animation1,0));
					currentText.setVisibility(View.GONE);
	        		folderBgSelect.setVisibility(View.VISIBLE);
	        	}
	        	animationz.setDuration(500);
	        	int len=folderBackLayout.getChildCount();
	        	// All background choices share one scale animation instance, so they move in step.
	        	for (int i = NONE; i < len; i++) {
	        		folderBackLayout.getChildAt(i).startAnimation(animationz);
	            }
	        	animationlist.setDuration(500);
		        animationlist.start();
	            animation.setDuration(500);
	            folderColorIcon.startAnimation(animation);
	        	break;
	        }
            // ReNameApp gets the current title and its key; updateTitle in onResume shows the new
            // name on return.
            case R.id.current_txt:
	            Intent intent=new Intent();
	            intent.setClass(this, ReNameApp.class);
	            intent.putExtra("rename",renameText);
	            intent.putExtra("keyrename",renameKey);
	            this.startActivity(intent);
            	break;
	        case R.id.folder_select_parent: {
                // The toggle flips the shared folderEnabled flag, and each page is reset so its
                // list redraws under the new mode; every entry in pages must be a LazyFragment.
                FuncMenuManager.getInstance(this).folderEnabled=!FuncMenuManager.getInstance(this).folderEnabled;
	            if(folderSelectParent!=null) {
                    if (FuncMenuManager.getInstance(this).folderEnabled)
                        folderSelectParent.setBackgroundResource(R.drawable.widget_skin_1);
                    else
                        folderSelectParent.setBackgroundResource(R.drawable.confirm_dialog_bg2);
                }
                for(int i=0;i<pages.size();i++){
                    ((LazyFragment) pages.get(i)).onReset();
                }
            break;
	        }
            case R.id.func_parentlayout:
            	this.finish();
            	break;
        }
   }
    
   @Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result returns before data is read.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        Bitmap contactImage;
		switch (requestCode) {
	        case 1:
	            int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
	            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
					throw null;
				}
	            break;
	        case 3:
	        	String widgetcls,widgetname;
	        	if(data!=null) {
	        		// Handles a picked image: the resolved path becomes the dialog content, the
	        		// decoded image its icon, and the dialog opens as type 2.
	        		widgetcls = FileSaveUtils.resolvePath(this,data);
	        		if(!TextUtils.isEmpty(widgetcls)){
	        			// The name is the text between the last '/' and the last '.'. For example,
	        			// "/sdcard/a/photo.png" gives "photo". Without either character, or with no
	        			// '.' after the last '/', the name is null.
	        			int paramIndex=widgetcls.lastIndexOf("/");
	        			int paramType=widgetcls.lastIndexOf(".");
	        			if(paramIndex!=-1&&paramType>paramIndex){
							widgetname=widgetcls.substring(paramIndex+1,paramType);
						}else{
							widgetname=null;
						}
						contactImage=null;
		            	if(!TextUtils.isEmpty(widgetcls)) {
	                        contactImage=TalsaRexUtils.decodeSampledBitmap(widgetcls);
	                    }
	            		showPathDialog(2,widgetname,widgetcls,contactImage,new ActionClickListener(this,2),null);
	            		return;
	            	}
	            }
            	break;
			case 2:
				// The returned intent is relaunched with its "widgetcls" extra set to null.
				data.putExtra("widgetcls",(String) null);
				startActivity(data);
				return;
			case 4:
				// Request code 5 sent here is the one onRequestPermissionsResult handles with
				// pendingIntent.
				pendingIntent = data;
				if (checkSelfPermission("android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
					this.requestPermissions(new String[]{"android.permission.READ_CONTACTS"}, 5);
				}else{
					loadContact(data);
				}
				return;
            case 6:
                if ((data != null)&&(resultCode==RESULT_OK)) {			
                	try{
                		Uri uri = data.getData();
                		String directory = "imported_files";
                        // The picked file is copied into "imported_files"; its name is cut from
                        // the copy's path in the same way as case 3, and any exception is printed
                        // and falls through to break.
                        String filePath = FileSaveUtils.copyUriToDir(this,uri,directory);
                        if(!TextUtils.isEmpty(filePath)){
                            int paramIndex=filePath.lastIndexOf("/");
                            int paramType=filePath.lastIndexOf(".");
                            String fileName;
                            if(paramIndex!=-1&&paramType>paramIndex){
                                fileName=filePath.substring(paramIndex+1,paramType);
                            }else{
                                fileName=null;
                            }
                            showPathDialog(3,fileName,filePath,null,new ActionClickListener(this,3),null);
                            return;
                        }
                	}catch(Exception e){
                		e.printStackTrace();
                	}
                }
                break;
            case 7:
                final AppWidgetProviderInfo sgsiinfo =data.getParcelableExtra("widgetProviderInfo");
                int sgsidtid=data.getIntExtra("widgetId", 0);
                // A missing provider, or a widget id of 0, is left unhandled.
                if(sgsiinfo!=null&&sgsidtid!=0){
                    String splash=sgsiinfo.provider.getPackageName();
                    String categoryName="TalsaRexWidget";
					// Built with the "TalsaRexWidget" category, which onCreate later recognises
					// by contains().
					String splashCompleted = KeyUtils.buildWidgetKey(splash, categoryName,sgsiinfo.provider.getClassName());
					FuncMenuManager.getInstance(this).handleClick(sgsiinfo.label,splashCompleted,splash,bridge,true);
					return;
                }
                break;
            case 8:
                if ((data != null)) {
                    final String pathUrl = data.getStringExtra("com.talsarex.extra.SAVED_URL");
                    final String pathTitle = data.getStringExtra("com.talsarex.extra.SAVED_TITLE");
                    if(!TextUtils.isEmpty(pathUrl)){
                        final String siteName = TextUtils.isEmpty(pathTitle) ? pathUrl : pathTitle;
						// The "TalsaRexPathWEB" prefix makes onCreate route this entry to the
						// web tab. The URL doubles as the label when the title is empty.
						final String webKey = androidx.activity.SharedHelpers.concat("TalsaRexPathWEB", pathUrl);
						addShortcutItem(new FuncItem(siteName, webKey, "TalsaRexPathWEBcom.android.browser", true), new AppTabRunnable(this,0));
						return;
                    }
                }
                break;
            case 9:
                if ((data != null)) {
                    final String pathUrl = data.getStringExtra("com.talsarex.extra.INTENT_SHORTCUT_NAME");
                    final String pathTitle = data.getStringExtra("com.talsarex.extra.INTENT_SHORTCUT_URI");
                    final String owner = data.getStringExtra("com.talsarex.extra.INTENT_SHORTCUT_OWNER_PACKAGE");
					if(!TextUtils.isEmpty(pathUrl)&&!TextUtils.isEmpty(pathTitle)){
						final String ownerPackage = TextUtils.isEmpty(owner) ? "__talsarex_custom_intents__" : owner;
						// The shortcut name becomes the label and the URI follows the
						// "TalsaRexCUTS" prefix in the key, which onCreate recognises; an empty
						// owner package falls back to "__talsarex_custom_intents__".
						final String shortCutKey = androidx.activity.SharedHelpers.concat("TalsaRexCUTS", pathTitle);
						addShortcutItem(new FuncItem(pathUrl, shortCutKey, ownerPackage, false), new AppTabRunnable(this,1));
						return;
                    }
            	}
            	break;
	        default:
	        	break;
	      }
	}

	// The path dialog's entry: its mode-0 CacheEditor holds name, key, package and the web flag.
	public final void addShortcut(app.clicks.CacheEditor editor, Runnable runnable) {
		addShortcutItem(new FuncItem((String) editor.bean, (String) editor.holder, (String) editor.target, editor.committed), runnable);
	}

	public final void addShortcutItem(FuncItem editor, Runnable runnable) {
		// An empty name, key or package, or a null bridge, makes the call do nothing, and the
		// runnable is not run.
		if (!TextUtils.isEmpty((String) editor.name) && !TextUtils.isEmpty((String) editor.key)
				&& !TextUtils.isEmpty((String) editor.packageName) && bridge != null) {
			runnable.run();
			int idx = -1;
			// Types 0 and 6 leave idx at -1, so the label comes from funcIndex; shortcut indexes 0
			// to 4 pick the shortcut labels and any other index also falls to funcIndex.
			if (shortCutType != 0 && shortCutType != 6) {
				idx = StringUtils.shortCutIndex(shortCutType);
			}
			int strId;
			if (idx == 0) {
				strId = R.string.shortcuts_dynamic_txt;
			} else if (idx == 1) {
				strId = R.string.shortcuts_pin_txt;
			} else if (idx == 2) {
				strId = R.string.shortcuts_tile_txt;
			} else if (idx == 3) {
				strId = R.string.shortcuts_notify_txt;
			} else if (idx == 4) {
				strId = R.string.shortcuts_widget_txt;
			} else if (funcIndex >= 1 && funcIndex <= 12) {
				strId = R.string.tab1_txt;
			} else if (funcIndex == 0) {
				strId = R.string.fast_lunch_txt;
			} else if (funcIndex >= 14) {
				strId = R.string.tab3_txt;
			} else {
				strId = R.string.tab1_txt;
			}
			// Posting to the decor view runs the save on the UI thread after the current work, so
			// the tab runnable above has already run.
			getWindow().getDecorView().post(new UiTaskRunnable(this, editor, strId, 2));
		}
	}

	    public static void refreshItem(SelectApp context, int index) {
        // An index outside the page list is ignored.
        if(index<0||index>=context.pages.size()) return;
        LazyFragment fragment = (LazyFragment) context.pages.get(index);
        boolean needToRefresh=true;
	        // The page is marked visible and initialized before loadData so it loads now instead
	        // of waiting to be shown.
	        fragment.userVisible=true;
        fragment.initialized=true;
        fragment.loadData();
        FuncMenuManager menuManager=FuncMenuManager.getInstance(context);
        switch (index) {
            case 0:
                needToRefresh=!menuManager.packageFlag;
	                break;
            case 1:
                needToRefresh=!menuManager.cutsFlag;
	                break;
            case 2:
                needToRefresh=!menuManager.brariRoFlag;
	                break;
            case 3:
                needToRefresh=!menuManager.webFlag;
	                break;
            case 4:
                needToRefresh=!menuManager.noPackage;
	                break;
            case 5:
                // The path page sits at 5 when the widget page is left out.
                needToRefresh=!(context.shortCutType==6?menuManager.widgetFlag:menuManager.pathFlag);
	                break;
            case 6:
                needToRefresh=!menuManager.pathFlag;
	                break;
            default:
	                break;
        }
        // A page is reset only when it does not hold the slot's saved entry; for example, index 3
        // with webFlag set keeps its list.
        if (needToRefresh) {
            fragment.onReset();
        }
	    }

	    public static void saveFolderIcon(SelectApp context){
	    	Log.i("SelectApp", "setIconsAndSave saveFolderBg= ");
	        View wxListView=context.currentFolderView;
	        // Measuring with unspecified specs and laying out at the measured size lets the
	        // drawing cache be built even before the view has been laid out on screen.
	        wxListView.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
	        wxListView.layout(0,0,wxListView.getMeasuredWidth(),wxListView.getMeasuredHeight());
	        wxListView.buildDrawingCache();
	        int newWeight=80;
	        Bitmap cacheBitmap = wxListView.getDrawingCache();
		        Bitmap bitMap = null;
			    if(cacheBitmap!=null) {
		        // Both axes scale to 80 pixels each, so a non-square view is stretched to 80x80; a
		        // null cache leaves bitMap null and nothing is saved.
		        float scaleWidth = ((float) newWeight / cacheBitmap.getWidth());
		        float scaleHeight = ((float) newWeight / cacheBitmap.getHeight());
		        Matrix matrix = new Matrix();
		        matrix.postScale(scaleWidth ,scaleHeight);
		        bitMap = Bitmap.createBitmap(cacheBitmap, 0, 0,cacheBitmap.getWidth(),cacheBitmap.getHeight(), matrix, true);
			    }
			    String finalUrl=context.folderDir+"app"+context.funcIndex+"imagefolder.png";
			    context.saveBitmap(bitMap,finalUrl);
	    }
	    
	    /**
	     * Integer values are resource ids, Bitmaps clear the background first, and Drawables are
	     * set directly; null or other types leave the view unchanged, and any exception shows the
	     * placeholder icon.
	     */
	    public static void setIconImage(ImageView imageView, Object drawable) {
	    	try{
	            if (drawable!= null) {
	            	if(drawable instanceof Integer){
	            		imageView.setImageResource((Integer)drawable);
	            	}else if(drawable instanceof Bitmap){
	            		imageView.setBackground(null);
	            		imageView.setImageBitmap((Bitmap)drawable);
	            	}else if(drawable instanceof Drawable){
	            		imageView.setImageDrawable((Drawable)drawable);
	            	}
	            }
	    	}catch(Exception e){
	    		imageView.setImageResource(R.drawable.undefine);
	    	}
	    }
	    /**
	     * Saving goes through saveBitmapAndScan and its result is logged; the bitmap is then
	     * recycled, so callers must not use it afterward.
	     */
	    public final void saveBitmap(Bitmap bitMap,String finalUrl){
	    	if(bitMap!=null){
			    Log.i("SelectApp", "setIconsAndSave saveBg= "+MiscHelpers.saveBitmapAndScan(bitMap,finalUrl,this,new MediaScanListener(0)));
				if(!bitMap.isRecycled()){
					bitMap.recycle();
				}
		    }
	    }
    
	 /**
	  * Built in onCreate.
	  */
	 public AnimationSet animationSet;
	    
	 /**
	  * Index order in this list is the tab order used by the default tab choice and refreshItem;
	  * it holds LazyFragment instances.
	  */
	 public final ArrayList pages=new ArrayList();
	 public LinearLayout tabLayout;
	 public PathListFragment pageThree;
	 public UrlListFragment pageRefresher;
	 public BrariRoListFragment pageOne;
	 public CutFuncFragment pageTwo;
	 /**
	  * Set only when shortCutType is 6, and null otherwise.
	  */
	 public WidgetListFragment extraPage;
	public SlideViewPager viewPager;
	 public FragmentAdapter pagerAdapter;
	    
	 public final void showPathDialog(int type,String name, String content,Bitmap bitmap, ActionClickListener positiveCallback, ActionClickListener secondaryCallback) {
	        // Each call builds a new dialog and replaces pathDialog and the three input fields,
	        // which the click listeners read.
	        pathDialog = new BlurDialog(this,R.layout.patheditlayout);
	        pathDialog.show();
	        // Clearing ALT_FOCUSABLE_IM and asking for a visible keyboard opens input as soon as
	        // the dialog appears.
	        pathDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	        pathDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	        pathNameInput=(ClearEditText) pathDialog.findViewById(R.id.pathname);
	        pathContentInput=(ClearEditText) pathDialog.findViewById(R.id.pathcontent);
	        classNameInput=(ClearEditText) pathDialog.findViewById(R.id.classNameContent);
	        classNameInput.setVisibility(View.GONE);
	        Button confirmBtn=(Button) pathDialog.findViewById(R.id.EnsureBtn1);
	        Button secondaryBtn=(Button) pathDialog.findViewById(R.id.EnsureBtn2);
	        // The secondary button is shown only when its callback is given, though type 6 still
	        // sets its text.
	        if(secondaryCallback!=null) {
	        	secondaryBtn.setVisibility(View.VISIBLE);
	        	secondaryBtn.setOnClickListener(secondaryCallback);
	        }
	        confirmBtn.setOnClickListener(positiveCallback);
	        ImageView img=(ImageView) pathDialog.findViewById(R.id.pathicon);
	        int inputType=InputType.TYPE_CLASS_TEXT;
	        // Type 1 is a contact, 2 an image with its round preview, 3 a file, 4 a website, 5 a
	        // package and class entry with a second field, and 6 a mini program; other types keep
	        // the layout defaults.
	        switch(type){
		        case 1:
		        	if(bitmap!=null){
		        		try{
		        			img.setImageBitmap(makeRoundIcon(bitmap));
		        		}catch(Exception e){
		        			img.setImageResource(R.drawable.addcontacts_icon);
		        		}
	            	}else{
	            		img.setImageResource(R.drawable.addcontacts_icon);
	            	}
		        	inputType=InputType.TYPE_CLASS_PHONE;
		        	break;
		        case 2:
		        	if(bitmap!=null){
		        		try{
		        			img.setImageBitmap(makeRoundIcon(bitmap));
		        		}catch(Exception e){
		        			
		        		}
	            	}
		        	break;
		        case 3:
		        	img.setImageResource(R.drawable.addfile);
		        	break;
		        case 4:
		        	img.setImageResource(R.drawable.addwebsite);
		        	break;
		        case 5:
				        classNameInput.setVisibility(View.VISIBLE);
                        pathContentInput.setHint(R.string.package_name_hint);
                        classNameInput.setHint(R.string.class_or_url_scheme_hint);
                        pathContentInput.setOnFocusChangeListener(new FocusIconListener(this, img, 0));
		        	break;
		        case 6:
		        	img.setImageResource(R.drawable.miniprogram);
		        	pathContentInput.setHint(R.string.addwxmini_flag_txt);
	                secondaryBtn.setText(R.string.studysoft);
		        	break;
		        default:
		        	break;
	        }
	        pathContentInput.setInputType(inputType);
	        // An empty name or content leaves that field as the layout set it.
	        if(!TextUtils.isEmpty(name)){
	        	pathNameInput.setText(name);
	        }
	        if(!TextUtils.isEmpty(content)){
	        	pathContentInput.setText(content);
	        }
	     }
	    
	    @Override
	    public final void onRequestPermissionsResult(int requestCode,String[] grantPermissions,final int[] grantResults) {
	        super.onRequestPermissionsResult(requestCode, grantPermissions, grantResults);
	    	try{
	        // Denying code 100 shows a warning and finishes the activity; granting it does nothing
	        // further here.
	        if(requestCode== 100){
	            if(grantResults.length >0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
	            }else{
		        	Toast.makeText(this,getResources().getString(R.string.folder_permission_warning), Toast.LENGTH_LONG).show();
		        	this.finish();
	            } 
	        }else if(requestCode == 5){
	            // For code 5 an empty result array throws inside the try and is swallowed, so no
	            // contact is loaded.
	            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {  
	            	loadContact(pendingIntent);
	            } else {  
		        	Toast.makeText(this,getResources().getString(R.string.contact_permission_warning), Toast.LENGTH_SHORT).show();
	            }
	        }    
	    	}catch(Exception e){}
	    } 
}
