/*
 * Shows the payment_server_required string as a long toast, then finishes at once in onCreate, so
 * this screen never stays open.
 */
package com.talsarex.features.skin.df;

import android.os.Bundle;
import android.widget.Toast;

import com.ralderel.talsarex.R;
import com.talsarex.ui.activity.base.EdgeToEdgeActivity;

public final class SkinPayActivity extends EdgeToEdgeActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, R.string.payment_server_required, Toast.LENGTH_LONG).show();
        finish();
    }
}
