/*
 * Lets the user set up drag functions on a GarsaRixView that fills func_drag_layout, and choose
 * the drag start mode. onCreate sizes the view to the screen width and the screen height less
 * 45dp, and labels the mode button from the stored start_dragmode, which defaults to 1. onResume
 * resizes the view again each time. The add button opens SelectApp with the view's function index
 * when the view allows another function. The mode button builds a ConfirmDialog on each tap and
 * fills the modeNStatus fields; picking an option moves the tick, saves the mode to
 * PreferenceStore and FloatWindowSettings.startDragMode, and relabels the button.
 */
package com.talsarex.tools.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralderel.talsarex.R;
import com.talsarex.garsarix.GarsaRixListener;
import com.talsarex.garsarix.GarsaRixView;
import com.talsarex.floatwindow.FloatWindowSettings;
import com.talsarex.prefs.PreferenceStore;
import com.talsarex.prefs.PrefKey;
import com.talsarex.tools.ConfirmDialog;
import com.talsarex.tools.DisplayUtils;
import com.talsarex.tools.MenuCallback;
import com.talsarex.tools.SelectApp;

/**
 * Screen for editing drag functions. It hosts a GarsaRixView sized to the screen and a dialog that
 * chooses among three start modes stored under start_dragmode.
 */
@SuppressLint("NewApi")
public class DiyDragActivity extends Activity implements View.OnClickListener{
	/**
	 * Target of animateAddButton, and also the click source for the add_drag_func case in onClick.
	 */
	View addGarsaRixButton;
	private Button startDragModeButton;
	private RelativeLayout funcDragLayout; //功能定义布局的父布局
	/**
	 * Created in onCreate with dragListener and the computed size; onResume calls updateSize on
	 * it, so it must exist before the first resume.
	 */
	private GarsaRixView garsaRixView;
	TextView funcDragTips;

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_drag_func:
			// Selecting an app happens only when the view reports room for another function and
			// the static GarsaRixView.funcEditable flag is set; otherwise the tap does nothing.
			if(garsaRixView.canAddFunc()){
				if(GarsaRixView.funcEditable){
					// The FuncIndex extra tells SelectApp which function slot the chosen app
					// fills; EmptyActivity action 6 forwards an extra under the same key.
					Intent intent =  new Intent(this, SelectApp.class);
					intent.putExtra("FuncIndex", garsaRixView.getFuncIndex());
					startActivity(intent);
				}
				
			}
			break;
			
		case R.id.start_dragmode:
			setStartMode(v);
			break;
		// The modeNStatus views are assigned only in setStartMode, so these cases expect the
		// dialog to have been built; each case hides the other two ticks so only one shows.
		case R.id.selectBtn1:
			mode1Status.setVisibility(View.VISIBLE);
			mode2Status.setVisibility(View.GONE);
			mode3Status.setVisibility(View.GONE);
			
			mode1Status.setImageResource(R.drawable.edit_done);
			
			// The value written here is the one onCreate and setStartMode read back with default
			// 1; the static FloatWindowSettings.startDragMode is set at the same time so that it
			// matches the stored preference.
			PreferenceStore.getInstance(this).put(PrefKey.start_dragmode.toString(), 1);
			FloatWindowSettings.startDragMode = 1;
                      		   startDragModeButton.setText(getString(R.string.start_dragmode1));
			break;
		case R.id.selectBtn2:
			mode2Status.setVisibility(View.VISIBLE);      
			mode1Status.setVisibility(View.GONE);
			mode3Status.setVisibility(View.GONE);
			mode2Status.setImageResource(R.drawable.edit_done);
			
			PreferenceStore.getInstance(this).put(PrefKey.start_dragmode.toString(), 2);
			FloatWindowSettings.startDragMode = 2;
                      		  startDragModeButton.setText(getString(R.string.start_dragmode2));
			break;
		case R.id.selectBtn3:
			mode3Status.setVisibility(View.VISIBLE);
			mode2Status.setVisibility(View.GONE);
			mode1Status.setVisibility(View.GONE);
			mode3Status.setImageResource(R.drawable.edit_done);
			
			PreferenceStore.getInstance(this).put(PrefKey.start_dragmode.toString(), 3);
			FloatWindowSettings.startDragMode = 3;
			startDragModeButton.setText(getString(R.string.start_dragmode3));
                     		  break;
			
		default:
			break;
		}
	}
	
	/**
	 * Placeholder size until onCreate measures the screen; onResume passes whatever is stored here
	 * to the view.
	 */
	private int viewWidth = 1080;
	private int viewHeight = 1920;
	MenuCallback menuCallback = null;
	boolean dragEnabled = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diyfunc_edit_layout);
		
		funcDragLayout = (RelativeLayout) this.findViewById(R.id.func_drag_layout);
		// For example, a 1080x1920 screen at 3 px per dp gives the view 1080 by 1920 - 135 = 1785
		// pixels.
		viewWidth = DisplayUtils.getScreenWidth(this);
		viewHeight = DisplayUtils.getScreenHeight(this) - DisplayUtils.dpToPx(45.0f);
		// The interpolator must be set before any animateAddButton call; PathInterpolator needs
		// API 21, so older devices get an overshoot with tension 1.2.
		if(Build.VERSION.SDK_INT >= 21){
			interpolator = new PathInterpolator(0.3f, 0.1f, 0.3f, 1.0f);
		} else {
			interpolator = new OvershootInterpolator(1.2f);
		}
		// dragListener is a field initializer, so it is already built when onCreate runs even
		// though it is declared further down.
		garsaRixView = new GarsaRixView(this, true, viewWidth, viewHeight, dragListener);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		funcDragLayout.addView(garsaRixView, params);
		funcDragTips = (TextView) this.findViewById(R.id.func_drag_tips);
		
		addGarsaRixButton = this.findViewById(R.id.add_drag_func);
		addGarsaRixButton.setOnClickListener(this);
		
        startDragModeButton = (Button) this.findViewById(R.id.start_dragmode);
        startDragModeButton.setOnClickListener(this);

  	 if(this!=null) {
              //显示方案名称	 	
		switch (PreferenceStore.getInstance(this).getInt(PrefKey.start_dragmode.toString(), 1)){
		// Only stored values 1 to 3 relabel the button; any other value keeps the text from the
		// layout.
		case 1:
                     	       startDragModeButton.setText(getString(R.string.start_dragmode1));	
			break;
		case 2:
                     	       startDragModeButton.setText(getString(R.string.start_dragmode2));	
			break;
		case 3:
			startDragModeButton.setText(getString(R.string.start_dragmode3));		
                     	       break;
		}
		
		if(garsaRixView!=null){
			// refresh runs after the view has been added to the layout and the button label has
			// been set.
			garsaRixView.refresh();		
		}
	 }

	}
	
	private GarsaRixListener dragListener = new DiyDragListener(this);
	
	// Fades and shrinks the add button (dimmed) or restores it.
	void animateAddButton(boolean dimmed) {
		// Dimming sets alpha 0.35 at once and scales from 1.0 to 0.35; restoring sets alpha 1.0
		// and scales from 0.35 back to 1.0. Both scale about the button's centre over 200 ms.
		float toScale = 0.35f;
		if (addGarsaRixButton != null) {
			addGarsaRixButton.setAlpha(dimmed ? 0.35f : 1.0f);
			float fromScale;
			if (dimmed) {
				fromScale = 1.0f;
			} else {
				fromScale = 0.35f;
			}
			if (!dimmed) {
				toScale = 1.0f;
			}
			ScaleAnimation animation = new ScaleAnimation(fromScale, toScale, fromScale, toScale,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(200);
			// Without fill-after the button would snap back to full size when the animation ends,
			// undoing the dimmed look.
			animation.setFillAfter(true);
			if (interpolator != null) {
				animation.setInterpolator(interpolator);
			}
			addGarsaRixButton.startAnimation(animation);
		}
	}
	
	@Override
	public void onResume() {
		// Uses the size computed in onCreate each time the screen comes back.
		garsaRixView.updateSize(viewWidth, viewHeight);
		super.onResume();
	}
	
	   private ImageView mode1Status;
	   private ImageView mode2Status;
	   private ImageView mode3Status;
	   private View mode1Button;
	   private View mode2Button;
	   private TextView mode1Text;
	   private TextView mode2Text;
	   private TextView mode3Text;
	   private TextView describeText;
	   Interpolator interpolator;
	 /**
	  * Builds a fresh ConfirmDialog on every call and reassigns the mode views, so onClick always
	  * updates the most recently shown dialog. Only selectBtn1 and selectBtn2 receive this
	  * activity as their click listener here.
	  */
	 public void setStartMode(View v) {
	
		ConfirmDialog dialog = new ConfirmDialog(DiyDragActivity.this, R.layout.select_app);		
		 dialog.show();
		 // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's window work with the input method, and
		 // the soft input mode asks for the keyboard to be shown.
		 dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		 dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		 mode1Button = dialog.findViewById(R.id.selectBtn1);
		 mode1Button.setOnClickListener(this);
		 mode2Button= dialog.findViewById(R.id.selectBtn2);            	 
		 mode2Button.setOnClickListener(this);		 
		 // The shared select_app layout has further option rows; selectParent3 and selectParent4
		 // are hidden in this dialog.
		 dialog.findViewById(R.id.selectParent3).setVisibility(View.GONE); 
		 dialog.findViewById(R.id.selectParent4).setVisibility(View.GONE); 
			
		 mode1Text = (TextView)dialog.findViewById(R.id.select1_txt);
		 mode2Text = (TextView)dialog.findViewById(R.id.select2_txt);		
		 mode3Text = (TextView)dialog.findViewById(R.id.select3_txt);

		 mode1Status = (ImageView)dialog.findViewById(R.id.select1_status);     /**完成当前操作标志 */
		 mode2Status = (ImageView)dialog.findViewById(R.id.select2_status);		
		 mode3Status = (ImageView)dialog.findViewById(R.id.select3_status);
		 // All ticks start hidden, and only the one for the stored mode (default 1) is shown; a
		 // stored value outside 1 to 3 shows no tick.
		 mode1Status.setVisibility(View.GONE);
		 mode2Status.setVisibility(View.GONE);
		 mode3Status.setVisibility(View.GONE);
		 
		 switch (PreferenceStore.getInstance(this).getInt(PrefKey.start_dragmode.toString(), 1)){
			case 1:
				 mode1Status.setVisibility(View.VISIBLE);
				 mode1Status.setImageResource(R.drawable.edit_done);
				break;
			case 2:
				 mode2Status.setVisibility(View.VISIBLE);      
				 mode2Status.setImageResource(R.drawable.edit_done);
				break;
			case 3:
		       		 mode3Status.setVisibility(View.VISIBLE);
				 mode3Status.setImageResource(R.drawable.edit_done);	
	                     	       break;
			}
		 
	         // The option labels use the same strings as the main button, so a row and the button
	         // read the same for a given mode.
	         mode1Text.setText(getString(R.string.start_dragmode1));  
	         mode2Text.setText(getString(R.string.start_dragmode2));	
	         mode3Text.setText(getString(R.string.start_dragmode3));  		

                //描述文字
		describeText = (TextView)dialog.findViewById(R.id.selectdescribe);
		describeText.setText(getString(R.string.start_dragtips));	

	 }

}
