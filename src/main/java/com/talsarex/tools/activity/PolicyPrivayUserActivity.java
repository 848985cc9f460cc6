/*
 * Shows one of two policy screens chosen by the "Privacy" string extra: "User" loads the
 * myabstract layout and "Order" loads the policy content layout with its full text; the back
 * button gets its label from the matching string and a PolicyBackClickListener.
 */
package com.talsarex.tools.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.ralderel.talsarex.R;

public class PolicyPrivayUserActivity extends Activity {

    private TextView policyContent;
    private Button backButton;
    private String privacyType;

    /**
     * An exception from super.onCreate is swallowed so the layout setup below still runs.
     */
    protected void onCreate(Bundle icicle) {
        try {
            super.onCreate(icicle);
        } catch (Exception e) {
        }
        privacyType = getIntent().getStringExtra("Privacy");
        if (!TextUtils.isEmpty(privacyType)) {
            if ("User".equals(privacyType)) {

                setContentView(R.layout.myabstract);
                backButton = (Button) findViewById(R.id.back_btn);
                backButton.setText(R.string.priva_policy_user);

            } else if ("Order".equals(privacyType)) {

                setContentView(R.layout.priva_policy_content);

                backButton = (Button) findViewById(R.id.back_btn);
                policyContent = (TextView) findViewById(R.id.policy_content);
                backButton.setText(R.string.priva_policy_order);
                policyContent.setText(R.string.priva_policy_totalcontent);

            }
        }
        // backButton is assigned only for "User" and "Order"; another value sets no layout.
        if (backButton != null) backButton.setOnClickListener(new PolicyBackClickListener(this));
    }
}
