/*
 * Shows the bitmap held by ScreenshotHelper in a full-screen image view and sets up a flash
 * animation and a shutter sound for it. When a bitmap exists, a 430 ms animator feeds
 * ShotStartListener and ShotUpdateListener, which also gets a ScreenshotFrame. That animator is
 * wrapped in an AnimatorSet with ShotEndListener, and a ShotPostRunnable is posted to the main
 * thread so it runs only after onCreate returns. The shutter sound is loaded on every path and
 * released in onDestroy.
 */
package com.talsarex.tools.screenshot;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.media.MediaActionSound;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.ralderel.talsarex.R;
import com.talsarex.tools.DisplayUtils;

public class PreviewShotActivity extends FragmentActivity{

	private float bgPadding;
	MediaActionSound shutterSound;
	AnimatorSet animatorSet;
	ImageView screenshotView;
	float scale;

	@Override
	protected void onCreate( final Bundle savedInstanceState ){
		super.onCreate( savedInstanceState );
		setContentView( R.layout.globalscreenshot );
		screenshotView = (ImageView) findViewById( R.id.global_screenshot );
		bgPadding = getResources().getDimensionPixelSize( R.dimen.global_screenshot_bg_padding );
		// Float division because bgPadding is a float; for example, 54 px of padding on a 1080 px
		// wide screen gives 0.05.
		scale = bgPadding / DisplayUtils.getScreenWidth( this );
		ScreenshotHelper helper = ScreenshotHelper.getInstance( getApplicationContext() );
		Bitmap bitmap = helper.getBitmap();
		if (bitmap != null) {
			// Optimizations
			bitmap.setHasAlpha( false );
			bitmap.prepareToDraw();
			screenshotView.setImageBitmap( bitmap );
			int screenWidth = DisplayUtils.getScreenWidth( this );
			int screenHeight = DisplayUtils.getScreenHeight( this );
			// Ends any earlier set and detaches its listeners before a new set replaces the field,
			// so old callbacks cannot fire afterwards.
			if (animatorSet != null) {
				animatorSet.end();
				animatorSet.removeAllListeners();
			}
			ScreenshotFrame mScreenshotFrame = new ScreenshotFrame(
					PreviewShotActivity.this );
			ValueAnimator flashAnimator = ValueAnimator.ofFloat( 0f, 1f );
			flashAnimator.setDuration( 430 );
			flashAnimator.addListener( new ShotStartListener( this ) );
			ShotUpdateListener animatorUpdateListener = new ShotUpdateListener(this, mScreenshotFrame);
			flashAnimator.addUpdateListener( animatorUpdateListener );

			animatorSet = new AnimatorSet();

			animatorSet.playSequentially( flashAnimator );
			animatorSet.addListener( new ShotEndListener( this ) );
			new Handler().post( new ShotPostRunnable( this ) );
		}
		// Created outside the bitmap check, so onDestroy can release it without a null test.
		shutterSound = new MediaActionSound();
		shutterSound.load( MediaActionSound.SHUTTER_CLICK );
	}

	@Override
	protected void onDestroy(){
		shutterSound.release();
		super.onDestroy();
	}
}
