/*
 * Shows the privacy policy screen, with agree, disagree and two policy-link views, each wired to
 * its own listener. The privapolicy_showed preference decides whether the disagree option appears,
 * and whether the screen may be left at all.
 */
package com.talsarex.tools;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralderel.talsarex.R;
import com.talsarex.preference.PrefKey;
import com.talsarex.preference.PreferenceStore;

public class PrivaPolicyActivity extends Activity {

	private TextView agreeView, disagreeView,userPolicyView,orderPolicyView;


	@Override
	public void finish() {
		// While privapolicy_showed is false, finish() does nothing. The activity then stays open
		// whether finish is called by a listener or by the system path. Nothing in this class sets
		// that preference.
		if(PreferenceStore.of(this).get(PrefKey.privapolicy_showed.toString(),false)) 
			super.finish();//只有当用户点击同意才能finish
	}

	@Override	
	public void onBackPressed(){
		if(PreferenceStore.of(this).get(PrefKey.privapolicy_showed.toString(),false))
			super.onBackPressed();//只有当用户点击同意才能返回,以防用户不接受隐私权政策
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
		} catch (Exception e) {
			
		}
		setContentView(R.layout.policy_layout);
		agreeView = (TextView) findViewById(R.id.agreebtn);
		disagreeView = (TextView) findViewById(R.id.disagreebtn);
		userPolicyView=(TextView) findViewById(R.id.priva_policy_user);
		orderPolicyView=(TextView) findViewById(R.id.priva_policy_order);
		
		// Later visits, when the preference is true, show only the agree view, relabeled with
		// ensure_txt.
		if(!PreferenceStore.of(this).get(PrefKey.privapolicy_showed.toString(),false))
		{
			disagreeView.setOnClickListener(new DisagreeClickListener(this));//第一次才显示不同意按钮
		}else{
			disagreeView.setVisibility(View.GONE);//隐藏
			agreeView.setText(R.string.ensure_txt);
		}
		agreeView.setOnClickListener(new AgreeClickListener(this));
		userPolicyView.setOnClickListener(new UserPolicyClickListener(this));
		orderPolicyView.setOnClickListener(new OrderPolicyClickListener(this));
		
		
	}

}
