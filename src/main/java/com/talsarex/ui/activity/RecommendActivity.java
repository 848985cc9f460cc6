/*
 * Shows recommended apps and sends every tap through one RecommendClickListener type, told apart
 * by an index: 0 is the back button and 1 to 4 are the four entries in order.
 */
package com.talsarex.ui.activity;

import android.os.Bundle;

import com.ralderel.talsarex.R;
import com.talsarex.ui.activity.base.EdgeToEdgeActivity;

import app.callback2.RecommendClickListener;

public class RecommendActivity extends EdgeToEdgeActivity
{
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // A failure in the base onCreate is ignored so the layout and listeners are still set.
        try 
        {
            super.onCreate(savedInstanceState);
        } 
        catch (Exception e) 
        {
        }
        setContentView(R.layout.recommendsoft);
        findViewById(R.id.back_btn).setOnClickListener(new RecommendClickListener(this, 0));
        findViewById(R.id.recommed0_app).setOnClickListener(new RecommendClickListener(this, 1));
        findViewById(R.id.recommed1_app).setOnClickListener(new RecommendClickListener(this, 2));
        findViewById(R.id.recommed2_app).setOnClickListener(new RecommendClickListener(this, 3));
        findViewById(R.id.recommed3_app).setOnClickListener(new RecommendClickListener(this, 4));
    }

    public static final int DEFAULT_VALUE = 0;
}
