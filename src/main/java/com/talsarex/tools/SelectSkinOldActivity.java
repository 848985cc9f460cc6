/*
 * Shows the bundled skins in a vertical list and applies the one the user taps to the floating
 * window. onCreate builds one SkinItem per entry of the localskins array, pairing it by index with
 * the price array and the stored unlock flags to pick its title. selectSkin then routes a tap by
 * price code to a direct load, an unlock dialog, the sharing screen or the payment screen.
 * loadSkinFromAssets decodes the asset, stores it in SettingsStore and pushes it and the saved
 * alpha onto the static FloatWindowManager windows. The list index doubles as the suffix of each
 * skin's paid-flag key, so onCreate and selectSkin must agree on ordering.
 */
package com.talsarex.tools;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralderel.talsarex.R;
import com.talsarex.settings.SettingKey;
import com.talsarex.settings.SettingsStore;
import com.talsarex.floatwindow.FloatWindowManager;
import com.talsarex.floatwindow.FloatWindowState;
import com.talsarex.tools.activity.SkinPayActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SelectSkinOldActivity extends Activity{
	
	RecyclerView recyclerView;
	SkinListAdapter skinAdapter;
	EnsureDialog ensureDialog;
	/**
	 * Filled once in onCreate and read by adapter position in selectSkin, so position i is the
	 * skin named skin00(i+1).png.
	 */
	private List<SkinItem> skins = new ArrayList<SkinItem>();
	/**
	 * Template read in onCreate; its "*" is replaced by the price in whole units.
	 */
	private String unpayedText;
	/**
	 * Called with the tapped row and its position. Price code 0 is free, 1 and 2 are gated by the
	 * pikaqiu and dolaamen flags, and any other value by a paid flag for that position.
	 */
	public final void selectSkin(View paramView, int paramInt){
	  // Pivot type 1 is Animation.RELATIVE_TO_SELF, so both animations turn and scale around the
	  // view's centre.
	  RotateAnimation localRotateAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
	  ScaleAnimation localScaleAnimation = new ScaleAnimation(1.0F, 0.75F, 1.0F, 0.75F, 1, 0.5F, 1, 0.5F);
	  // REVERSE with one repeat shrinks the view to 75% and grows it back, so it ends at full
	  // size; the set's 700 ms duration is applied to each child.
	  localScaleAnimation.setRepeatMode(Animation.REVERSE);
	  localScaleAnimation.setRepeatCount(1);
	  AnimationSet localAnimationSet = new AnimationSet(true);
	  localAnimationSet.addAnimation(localRotateAnimation);
	  localAnimationSet.addAnimation(localScaleAnimation);
	  localAnimationSet.setDuration(700);
	  paramView.startAnimation(localAnimationSet);
	
	  // Both the window and its view must exist before the current float image is cleared ahead of
	  // the new skin.
	  if ((com.talsarex.floatwindow.FloatWindowManager.floatWindow != null) && (FloatWindowManager.floatWindow.floatView != null))
	  {	
    	  ImageView localImageView = (ImageView)FloatWindowManager.floatWindow.floatImage;
    	  if (localImageView != null)
    	  {
    	    localImageView.setImageBitmap(null);
    	  }
      
      }
      
      final SkinItem localSkin = (SkinItem)this.skins.get(paramInt);
      final String str3 = new StringBuilder("skin").append("/").append(localSkin.getName()).toString();
      
      long l2 = localSkin.getPrice();
      final String newSkinPath = str3; 
      // The long price is narrowed to int for the switch, so any code other than 0, 1 or 2 (for
      // example 300) takes the default branch.
      switch((int) l2)
      {
      case 0:
          loadSkinFromAssets(newSkinPath);
          break;
      case 1:
    	  // Until pikaqiu is true, an EnsureDialog with OK and Cancel listeners is shown and no
    	  // skin is loaded on this tap.
    	  if(!SettingsStore.getInstance(this).getBoolean(SettingKey.pikaqiu.toString(), false)){
    		this.ensureDialog = new EnsureDialog(this);
  	      	this.ensureDialog.show();
  	        Button localButton1 = (Button)this.ensureDialog.findViewById(R.id.EnsureBtn1);
  	        Button localButton2 = (Button)this.ensureDialog.findViewById(R.id.EnsureBtn2);
  	        TextView localTextView = (TextView)this.ensureDialog.findViewById(R.id.ensureinfo);
  	        localTextView.setTextSize(DensityUtils.toPx(4.5F));
  	        localTextView.setText(getString(R.string.startup_notify_txt1));
  	        localButton1.setOnClickListener(new SkinUnlockOkListener(this));
  	        localButton2.setOnClickListener(new SkinUnlockCancelListener(this));
    	  }else{
    		  loadSkinFromAssets(newSkinPath);
    	  }
          break;
        case 2:
	  		if(SettingsStore.getInstance(this).getBoolean(SettingKey.dolaamen.toString(), false)==true){
          	 // Records this position as the current paid skin before loading, as the default
          	 // branch does.
          	 SettingsStore.getInstance(this).put(SettingKey.current_pay_skin.toString(), Integer.valueOf(paramInt));
	    	 loadSkinFromAssets(newSkinPath);
	  		}else{
	  			Intent intent = new Intent(this, SharingTalsaRex.class);
	     		startActivity(intent);
	  		}
	  		break;
	  		
        default:
		  // Reads the key made of current_pay_skin plus the position, the same key onCreate uses
		  // for isPaid.
		  if(SettingsStore.getInstance(this).getBoolean(SettingKey.current_pay_skin.toString()+paramInt, false)==true){
	        SettingsStore.getInstance(this).put(SettingKey.current_pay_skin.toString(), Integer.valueOf(paramInt));
	    	loadSkinFromAssets(newSkinPath);
	      }else{
	   		  // Unpaid skins hand their position to SkinPayActivity as currentskinnum, and this
	   		  // list closes.
	   		  Intent intent = new Intent(this, SkinPayActivity.class);
	   		  intent.putExtra("currentskinnum", paramInt);
	   		  startActivity(intent);
	   		  finish();
	   	  }
        break;
	  }
      
      }
	  
	
	/**
	 * 从assets目录中获取皮肤
	 * @param skinname skin的全名
	 */
	private void loadSkinFromAssets(String skinname){
		 InputStream inputStream=null;
		 try {
			 inputStream = getAssets().open(skinname);
			 Bitmap bm = BitmapFactory.decodeStream(inputStream);
			 BitmapDrawable bmpDraw = new BitmapDrawable(bm);
			 // The drawable goes into SettingsStore and is read back below through getDrawable
			 // instead of using bmpDraw directly.
			 SettingsStore.getInstance(getApplicationContext()).putDrawable(bmpDraw);
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
					inputStream=null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Creates the float window on demand so a skin chosen before any window exists can still
		// be shown.
		if (FloatWindowManager.floatWindow == null) {
			FloatWindowManager.init(getBaseContext());
            FloatWindowState.initialized = true;
		}
		if (com.talsarex.floatwindow.FloatWindowManager.floatWindow != null){
			
			Log.i("getSkinDrawable", skinname);
			FloatWindowManager.floatWindow.floatView.setBackgroundDrawable(SettingsStore.getInstance(getApplicationContext()).getDrawable(getApplicationContext()));
			}
		// Saves the chosen asset path under the skin key.
		SettingsStore.getInstance(this).put(SettingKey.skin.toString(), (Object) skinname);
		if (FloatWindowManager.floatWindow != null){
			// lunchalpha is a percentage, default 100; for example 50 gives 50*255/100 = 127 after
			// integer division.
			FloatWindowManager.floatWindow.setAlpha((int)(SettingsStore.getInstance(getApplicationContext()).getInt(SettingKey.lunchalpha.toString(), 100).intValue() * 255 / 100));
         }
		if (FloatWindowManager.backgroundWindow != null){
			FloatWindowManager.backgroundWindow.setAlpha((int)(SettingsStore.getInstance(getApplicationContext()).getInt(SettingKey.lunchalpha.toString(), 100).intValue() * 255 / 100));
         }
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.skinlist_layout);
        unpayedText = getString(R.string.skin_unpayed);
        this.recyclerView = ((RecyclerView)findViewById(R.id.app_list));
        final LinearLayoutManager localLinearLayoutManager = new LinearLayoutManager(this);
        // Orientation 1 is LinearLayoutManager.VERTICAL.
        localLinearLayoutManager.setOrientation(1);
        this.recyclerView.setLayoutManager(localLinearLayoutManager);
        Resources resources = getResources();
        String[] skinNames = resources.getStringArray(R.array.localskins);
        // Indexed in step with skinNames, so skinsprice must have at least as many entries as
        // localskins.
        int[] skinPrices = resources.getIntArray(R.array.skinsprice);
        
		for(int i=0;i<skinNames.length;i++){
			SkinItem skinItem = new SkinItem();
			// For i = 0 this gives skin001.png; selectSkin builds its load path from this name.
			skinItem.setName("skin00"+(i+1)+".png");
			skinItem.setPrice(skinPrices[i]);
			skinItem.setPath("assets"+File.separator+"skin"+File.separator+"skin00"+(i+1)+".png");
			
			boolean isPaid = SettingsStore.getInstance(this).getBoolean(SettingKey.current_pay_skin.toString()+i, false);
			skinItem.setPaid(isPaid);
			String skinTitle = skinNames[i];
			// Unpaid skins priced 10 or more show the price divided by 100, for example 300
			// becomes "3.0"; codes 1 and 2 then get their own locked titles.
			if(!isPaid && skinPrices[i]>=10){
				skinTitle = unpayedText.replace("*", skinPrices[i]*1.0f/100+"");
			}
			if(skinPrices[i]==1){
				if(!SettingsStore.getInstance(this).getBoolean(SettingKey.pikaqiu.toString(), false)){
					skinTitle = resources.getString(R.string.skin_switch_locked);
				}
			}else if(skinPrices[i]==2){
				if(!SettingsStore.getInstance(this).getBoolean(SettingKey.dolaamen.toString(), false)){
					skinTitle = resources.getString(R.string.skin_shared_locked);
				}
			}
			skinItem.setTitle(skinTitle);
			skins.add(skinItem);
		}

		// The adapter is created and given its click listener only when none exists yet.
		if (skinAdapter == null) {
            skinAdapter = new SkinListAdapter(this, skins);
            skinAdapter.setListener(new SkinItemClickListener(this));
        }
		final TextView loadprogress = (TextView)findViewById(R.id.loading_app);
        loadprogress.setVisibility(View.GONE);
        this.recyclerView.setAdapter(this.skinAdapter);
	}

}
