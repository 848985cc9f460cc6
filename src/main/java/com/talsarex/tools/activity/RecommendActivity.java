package com.talsarex.tools.activity;

import android.app.Activity;
import android.os.Bundle;

import com.ralderel.talsarex.R;

/**
 * Shows the recommended-software screen and attaches one listener each to the back button and the
 * four recommended-app views, each listener holding this activity.
 */
public class RecommendActivity extends Activity {

    protected void onCreate(Bundle icicle) {
        try {
            super.onCreate(icicle);
        } catch (Exception e) {
        }
        setContentView(R.layout.recommendsoft);
        findViewById(R.id.back_btn).setOnClickListener(new RecommendBackClickListener(this));

        findViewById(R.id.recommed0_app).setOnClickListener(new RecommendApp0ClickListener(this));
        findViewById(R.id.recommed1_app).setOnClickListener(new RecommendApp1ClickListener(this));
        findViewById(R.id.recommed2_app).setOnClickListener(new RecommendApp2ClickListener(this));
        findViewById(R.id.recommed3_app).setOnClickListener(new RecommendApp3ClickListener(this));

    }
}
