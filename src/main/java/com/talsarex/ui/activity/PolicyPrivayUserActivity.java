/*
 * Shows one of two policy screens, chosen by the "Privacy" string extra of the launching intent.
 * "User" loads one layout and sets only its back button title, while "Order" loads a content
 * layout and fills both the button title and the policy text. Whichever button was found then
 * closes the screen.
 */
package com.talsarex.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralderel.talsarex.R;

public class PolicyPrivayUserActivity extends Activity {

    public String privacyType;
    public Button backButton;
    public TextView contentText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
        }

        // A missing or empty extra skips both branches, so no layout is set and the screen stays
        // blank.
        privacyType = getIntent().getStringExtra("Privacy");
        if (!TextUtils.isEmpty(privacyType)) {

            if ("User".equals(privacyType)) {
                // Only the button title is set for this layout; no text view is looked up here.
                setContentView(R.layout.myabstract);
                backButton = findViewById(R.id.back_btn);
                backButton.setText(R.string.priva_policy_user);
            } else if ("Order".equals(privacyType)) {
                setContentView(R.layout.priva_policy_content);
                backButton = findViewById(R.id.back_btn);
                contentText = findViewById(R.id.policy_content);
                backButton.setText(R.string.priva_policy_order);
                contentText.setText(R.string.priva_policy_totalcontent);
            }

        }
        // Tapping the back button acts like the system back key and closes this screen. Another
        // "Privacy" value sets no layout, so there is no button.
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PolicyPrivayUserActivity.this.onBackPressed();
                }
            });
        }


    }
}
