/*
 * Runs the About screen: rows open other screens, the app store page or a feedback page in a
 * browser, and six language buttons switch the app's locale. onCreate registers this activity as
 * the click listener on seven rows, and onClick dispatches by view id to the Set* methods or
 * startRecommed. A language button makes its own check mark visible and hides the other five,
 * saves its index from 1 to 6 under language_select, and then calls applyLocale. applyLocale
 * rewrites the resource configuration and closes the activity.
 */
package com.talsarex.tools.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralderel.talsarex.R;
import com.talsarex.settings.SettingKey;
import com.talsarex.settings.SettingsStore;
import com.talsarex.tools.AppStoreLauncher;
import com.talsarex.tools.CommunityActivity;
import com.talsarex.tools.MyAbstract;
import com.talsarex.tools.PrivaPolicyActivity;
import com.talsarex.tools.SharingTalsaRex;

import java.util.Locale;

/**
 * Lint's API-level warnings are silenced for the class; the one versioned call,
 * Configuration.setLocale, is guarded by an SDK_INT check in applyLocale.
 */
@SuppressLint("NewApi")
public class AboutActivity extends Activity implements View.OnClickListener {
	/**
	 * Rows that onCreate binds to this activity's onClick.
	 */
	private View  shareSoftView,appraiseView,sharingView,rewardView,privacyPolicyView,communityView,recommendView;

    private TextView lastAboutText;
    /**
     * Check marks for the six language buttons, listed in button order.
     */
    private ImageView  defaultLangCheck,englishCheck,japaneseCheck,koreanCheck,simplifiedChineseCheck,traditionalChineseCheck;
	 /**
	  * Each Set* handler has the public (View) signature that Android requires for layout onClick
	  * attributes, and onClick also calls them directly.
	  */
	 public void SetAbstract(View v)
	 {
		 	Intent intent = new Intent(this, MyAbstract.class);
		 	startActivity(intent);
	 }
	 public void SetAppraise(View v)
	 {
		 // Passes this app's package id to AppStoreLauncher.
		 AppStoreLauncher.open(this, "com.ralderel.talsarex");
	 }
	 public void SetCommunity(View v)
	 {
		 Intent intent = new Intent(this,CommunityActivity.class);
		 startActivity(intent);
	 }
	 
	 public void SetPrivapolicy(View v)
	 {
		 Intent intent = new Intent(this,PrivaPolicyActivity.class);
		 startActivity(intent);
	 }
	 public void SetReward(View v)
	 {
		 Intent intent = new Intent(this, RewardActivity.class);
		 startActivity(intent);
	 }
	 public void SetSharing(View v)
	 {
		 Intent intent = new Intent(this, SharingTalsaRex.class);
		 startActivity(intent);
	 }
	 public void SetSuggest(View v)
	 {
		 Uri uri = Uri.parse("http://feedback.example/");
		 // ACTION_VIEW lets any installed browser handle the address; startActivity throws
		 // ActivityNotFoundException if nothing can.
		 Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		 startActivity(intent);
	 }
	 @Override
 	public void onClick(View view) {
        // Ids not listed fall to the default case and do nothing.
        switch (view.getId()) {
        // The setSharing_layout row opens MyAbstract, while sharesoft opens SharingTalsaRex.
        case R.id.setSharing_layout:
	 		SetAbstract(view);
            break;
        case R.id.setCommunity_layout:
	 		SetCommunity(view);
            break;
        case R.id.setReward_layout:
	 		SetReward(view);
            break;
        case R.id.setAppraise_layout:
	 		SetAppraise(view);
            break;
        case R.id.sharesoft:
	 		SetSharing(view);
            break;
        case R.id.setPrivapolicy:
            SetPrivapolicy(view);
            break;
        case R.id.recommendsoft:
            startRecommed(view);
            break;
        // Index 1 is the device default: it applies Locale.getDefault() instead of a fixed
        // language.
        case R.id.selectLgBtn1:
        	defaultLangCheck.setVisibility(View.VISIBLE);
            englishCheck.setVisibility(View.GONE);
            japaneseCheck.setVisibility(View.GONE);
            koreanCheck.setVisibility(View.GONE);
            simplifiedChineseCheck.setVisibility(View.GONE);
            traditionalChineseCheck.setVisibility(View.GONE);
            defaultLangCheck.setImageResource(R.drawable.edit_done);
            // The stored index matches the button number, 1 to 6.
            SettingsStore.getInstance(this).put(SettingKey.language_select.toString(), Integer.valueOf(1));
    		applyLocale(Locale.getDefault());
            break;
        case R.id.selectLgBtn2:
        	englishCheck.setVisibility(View.VISIBLE);
        	defaultLangCheck.setVisibility(View.GONE);
            japaneseCheck.setVisibility(View.GONE);
            koreanCheck.setVisibility(View.GONE);
            simplifiedChineseCheck.setVisibility(View.GONE);
            traditionalChineseCheck.setVisibility(View.GONE);
            englishCheck.setImageResource(R.drawable.edit_done);
            SettingsStore.getInstance(this).put(SettingKey.language_select.toString(), Integer.valueOf(2));
    		applyLocale(Locale.ENGLISH);
            break;
        case R.id.selectLgBtn3:
        	japaneseCheck.setVisibility(View.VISIBLE);
            defaultLangCheck.setVisibility(View.GONE);
            englishCheck.setVisibility(View.GONE);
            koreanCheck.setVisibility(View.GONE);
            simplifiedChineseCheck.setVisibility(View.GONE);
            traditionalChineseCheck.setVisibility(View.GONE);
            japaneseCheck.setImageResource(R.drawable.edit_done);
            SettingsStore.getInstance(this).put(SettingKey.language_select.toString(), Integer.valueOf(3));
    		applyLocale(Locale.JAPANESE);
            break;
        case R.id.selectLgBtn4:
        	koreanCheck.setVisibility(View.VISIBLE);
            defaultLangCheck.setVisibility(View.GONE);
            englishCheck.setVisibility(View.GONE);
            japaneseCheck.setVisibility(View.GONE);
            simplifiedChineseCheck.setVisibility(View.GONE);
            traditionalChineseCheck.setVisibility(View.GONE);
            koreanCheck.setImageResource(R.drawable.edit_done);
            SettingsStore.getInstance(this).put(SettingKey.language_select.toString(), Integer.valueOf(4));
    		applyLocale(Locale.KOREAN);
            break;
        // Locale.SIMPLIFIED_CHINESE and TRADITIONAL_CHINESE carry a country as well as a language
        // (zh_CN and zh_TW).
        case R.id.selectLgBtn5:
        	simplifiedChineseCheck.setVisibility(View.VISIBLE);
            defaultLangCheck.setVisibility(View.GONE);
            englishCheck.setVisibility(View.GONE);
            japaneseCheck.setVisibility(View.GONE);
            koreanCheck.setVisibility(View.GONE);
            traditionalChineseCheck.setVisibility(View.GONE);
            simplifiedChineseCheck.setImageResource(R.drawable.edit_done);
            SettingsStore.getInstance(this).put(SettingKey.language_select.toString(), Integer.valueOf(5));
    		applyLocale(Locale.SIMPLIFIED_CHINESE);
            break;
        case R.id.selectLgBtn6:
        	traditionalChineseCheck.setVisibility(View.VISIBLE);
            defaultLangCheck.setVisibility(View.GONE);
            englishCheck.setVisibility(View.GONE);
            japaneseCheck.setVisibility(View.GONE);
            koreanCheck.setVisibility(View.GONE);
            simplifiedChineseCheck.setVisibility(View.GONE);
            traditionalChineseCheck.setImageResource(R.drawable.edit_done);
            SettingsStore.getInstance(this).put(SettingKey.language_select.toString(), Integer.valueOf(6));
    		applyLocale(Locale.TRADITIONAL_CHINESE);
            break;
        default:
            break;
       }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_talsarex);
		// Every row registered here routes through onClick, so a new row needs both a listener
		// here and a case there.
		shareSoftView = findViewById(R.id.sharesoft);
		shareSoftView.setOnClickListener(this);
		appraiseView = findViewById(R.id.setAppraise_layout);
		appraiseView.setOnClickListener(this);
		sharingView = findViewById(R.id.setSharing_layout);
		sharingView.setOnClickListener(this);
		rewardView = findViewById(R.id.setReward_layout);
		rewardView.setOnClickListener(this);
		
		privacyPolicyView =  findViewById(R.id.setPrivapolicy);
		privacyPolicyView.setOnClickListener(this);
		communityView = findViewById(R.id.setCommunity_layout);
		communityView.setOnClickListener(this);
		recommendView = findViewById(R.id.recommendsoft);
		recommendView.setOnClickListener(this);
		
		lastAboutText = (TextView) findViewById(R.id.lastabout_item_txt);
	}	
	/**
	 * Opens RecommendActivity; reached from the recommendsoft row through onClick.
	 */
	public void startRecommed(View view) {
		Intent intent = new Intent(this,RecommendActivity.class);
        startActivity(intent);
	
		
	}
	/**
	 * Applies the locale to this activity's Resources in place, keeping the current display
	 * metrics.
	 */
	private void applyLocale(Locale locale) {
		Resources resources = getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		Configuration config = resources.getConfiguration();
		// setLocale exists from API 17; older versions assign the public locale field instead.
		if (Build.VERSION.SDK_INT >= 17) {
			config.setLocale(locale);
		} else {
			config.locale = locale;
		}
		resources.updateConfiguration(config, dm);
		// Closes the About screen right after the update; this method does not restart or recreate
		// any activity itself.
		finish();
	}
	
}
