/*
 * Shows the user's custom skins as a three-column grid in a lazily built fragment, and opens a
 * dialog to name or delete one. createContent inflates the list, wires a WidgetPanelAdapter to the
 * shared skinItems list, then reports that loading has finished. loadData calls refreshSkinList,
 * which rebuilds the rows from ImageCacheManager.skinPaths and sends only the differences to the
 * adapter. showPathDialog opens the dialog and gives its buttons to SkinItemClickListener. That
 * listener reads pathNameEdit and dialog back from this class, so showPathDialog must have set
 * them before a click arrives.
 */
package app.skin;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import app.prefs.ImageCacheManager;

import com.ralderel.talsarex.R;
import com.talsarex.ui.view.diy.ClearEditText;
import com.talsarex.ui.view.recyclerview.WrapGridLayoutManager;

import app.widget.WidgetPanelAdapter;

import java.util.ArrayList;


import app.home.LazyFragment2;
import app.dialog2.BlurDialog;
import app.assist.ScreenUtils;
import app.prefs2.SettingsStore;
import itemdecor.GridSpacingDecoration;
import app.diff.SkinDiffCallback;

public class SkinActivity2 extends LazyFragment2 {

	public BlurDialog dialog;
	public ClearEditText pathNameEdit;
	/**
	 * This is the same list instance the adapter holds as its items, so refreshSkinList changes it
	 * in place rather than replacing it.
	 */
	public final ArrayList skinItems = new ArrayList();
	public RecyclerView appList;
	public WidgetPanelAdapter adapter;

	@Override
	public final void createContent() {
		LayoutInflater layoutInflater = inflater;
		this.rootLayout.addView(layoutInflater.inflate(R.layout.skin_default_list_layout, container, false));
		appList = (RecyclerView) this.rootLayout.findViewById(R.id.app_list);
		// 8 is View.GONE, so the random-skin controls of the shared layout are hidden here.
		this.rootLayout.findViewById(R.id.randomskin_layout).setVisibility(8);
		FragmentActivity activity = this.activity;
		ArrayList arrayList = this.skinItems;
		WidgetPanelAdapter entranceConfigAdapter = new WidgetPanelAdapter(2);
		entranceConfigAdapter.views = activity;
		entranceConfigAdapter.helper = LayoutInflater.from(activity);
		entranceConfigAdapter.items = arrayList;
		adapter = entranceConfigAdapter;
		// The grid has three columns, and the decoration below gets 81 dp and 14 dp, converted to
		// pixels for this screen.
		appList.setLayoutManager(new WrapGridLayoutManager(3));
		appList.setAdapter(adapter);
		RecyclerView recyclerView = appList;
		int dpToPx = ScreenUtils.dpToPx(81.0f);
		int dpToPx2 = ScreenUtils.dpToPx(14.0f);
		recyclerView.addItemDecoration(new GridSpacingDecoration(dpToPx, dpToPx2, true));
		adapter.panel = new SkinView(this);
		onLoadFinished();
	}

	@Override
	public final void loadData() {
		refreshSkinList();
	}

	public final void showPathDialog(String currentClassName, boolean isSystemApp) {
		String appName;
		// The name is the text between the last '/' and the last '.', so "/skins/blue.png" gives
		// "blue". If either is missing, or the last '.' comes before the last '/', the field
		// stays empty.
		int i = currentClassName.lastIndexOf("/");
		int k = currentClassName.lastIndexOf(".");
		if (i == -1 || k == -1 || k < i) {
			appName = null;
		} else {
			appName = currentClassName.substring(i + 1, k);
		}
		Log.i("SkinActivity", appName + "showAddFuncInfoDialog" + currentClassName);
		dialog = new BlurDialog(this.activity, R.layout.patheditlayout);
		dialog.show();
		// 131072 is FLAG_ALT_FOCUSABLE_IM. Clearing it and asking for soft input state 4
		// (SOFT_INPUT_STATE_VISIBLE) lets the keyboard come up for the name field.
		dialog.getWindow().clearFlags(131072);
		dialog.getWindow().setSoftInputMode(4);
		pathNameEdit = (ClearEditText) dialog.findViewById(R.id.pathname);
		dialog.findViewById(R.id.pathcontent).setVisibility(8);
		dialog.findViewById(R.id.classNameContent).setVisibility(8);
		Button button = (Button) dialog.findViewById(R.id.EnsureBtn1);
		ImageView imageView = (ImageView) dialog.findViewById(R.id.pathicon);
		ImageCacheManager.getInstance().loadIcon(currentClassName, imageView, R.drawable.app_icon);
		// 1 is InputType.TYPE_CLASS_TEXT. The field is prefilled only when a name could be derived
		// from the path.
		pathNameEdit.setInputType(1);
		if (!TextUtils.isEmpty(appName)) {
			pathNameEdit.setText(appName);
		}
		// Action 0 saves the typed name for this path. Action 1 removes the skin and is offered
		// only when isSystemApp is true.
		button.setOnClickListener(new SkinItemClickListener(this, currentClassName, 0));
		if (isSystemApp) {
			Button button2 = (Button) dialog.findViewById(R.id.EnsureBtn2);
			button2.setVisibility(0);
			button2.setText(R.string.delete);
			button2.setOnClickListener(new SkinItemClickListener(this, currentClassName, 1));
		}
	}

	public final void refreshSkinList() {
		// Before createContent has built the adapter, there is nothing to update.
		if (adapter == null) {
			return;
		}
		ImageCacheManager currentApkInfo = ImageCacheManager.getInstance();
		currentApkInfo.getClass();
		ArrayList arrayList = new ArrayList();
		for (int i = 0; i < currentApkInfo.skinPaths.size(); i++) {
			String str = (String) currentApkInfo.skinPaths.toArray()[i];
			if (!TextUtils.isEmpty(str)) {
				// The display name is read with the path as key. With no stored entry, the path
				// itself is shown.
				String string = SettingsStore.getInstance(currentApkInfo.context).getString(str, str);
				SkinItem item = new SkinItem();
				item.path = str;
				item.name = string;
				// 0: random skins off, 2: in the random set, 1: not in it
				item.state = !ImageCacheManager.getInstance().randomSwitchOpen ? 0 : (ImageCacheManager.getInstance().randomSkinPaths).contains(item.path) ? 2 : 1;
				arrayList.add(item);
			}
		}
		// The diff must be taken while skinItems still holds the old rows. After the in-place
		// swap, the adapter's list matches the new rows when the updates are dispatched.
		DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new SkinDiffCallback(this.skinItems, arrayList));
		this.skinItems.clear();
		this.skinItems.addAll(arrayList);
		diffResult.dispatchUpdatesTo(adapter);
	}
}
