/*
 * Starts a payment for one skin and records a successful purchase. The skin index comes from the
 * "currentskinnum" extra and selects the price from the skinsprice array. In the paid branch the
 * skin's file name becomes the selected skin, is flagged as bought in preferences, the paid-skin
 * counter grows by one and the skin picker opens; otherwise a PayRequest with the price and index
 * is sent through PayRequester with a PayResultHandler. onPause and onStop dismiss the loading
 * dialog, and onStop also finishes the activity.
 */
package com.talsarex.tools.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.ralderel.talsarex.R;
import com.ralderel.talsarex.pay.PayRequest;
import com.ralderel.talsarex.pay.PayRequester;
import com.talsarex.config.PrefKey;
import com.talsarex.config.PreferenceStore;
import com.talsarex.config.SkinConstants;
import com.talsarex.tools.SelectSkinActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class SkinPayActivity extends Activity {

    String[] skinFileNames;
    /**
     * Handler given to PayRequester, through which the payment result comes back to this activity.
     */
    private Handler handler = new PayResultHandler(this);

    IWXAPI wxApi;
    private String[] skinNames;

    /**
     * Defaults to 2 when the intent carries no "currentskinnum" extra.
     */
    int skinIndex;
    /**
     * Fallback price used when skinIndex is negative, since the array lookup is skipped then.
     */
    private int price = 400;
    private boolean paid = false;
    LoadingDialog loadingDialog;

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    protected void onCreate(Bundle icicle) {
        try {
            super.onCreate(icicle);
        } catch (Exception e) {
        }
        Intent intent = getIntent();
        skinIndex = intent.getIntExtra("currentskinnum", 2);
        // A negative index keeps the price at 400; a non-negative index must lie inside the
        // skinsprice array, for example index 2 reads its third entry.
        if (skinIndex >= 0) {
            price = getResources().getIntArray(R.array.skinsprice)[skinIndex];
        }
        Resources res = getResources();
        skinNames = res.getStringArray(R.array.localskins);
        skinFileNames = res.getStringArray(R.array.skinfilename);

        if (paid) { // 如果支付成功
            SkinConstants.selectedSkin = skinFileNames[skinIndex];
            Toast.makeText(this, getString(R.string.charge_page_success), Toast.LENGTH_SHORT).show();
            PreferenceStore.get(this).putBoolean(SkinConstants.selectedSkin, true);
            // The counter starts at 0 when unset, so the first paid skin stores 1, the next 2.
            int currentPaySkinNumber = PreferenceStore.get(this).getInt(PrefKey.current_pay_skin_num.toString(), 0);
            currentPaySkinNumber++;
            PreferenceStore.get(this).putInt(PrefKey.current_pay_skin_num.toString(), currentPaySkinNumber);
            Intent selectSkinIntent = new Intent(this, SelectSkinActivity.class);
            startActivity(selectSkinIntent);
            finish();
        } else {
            PayRequester payRequester = new PayRequester(handler);
            PayRequest payRequest = new PayRequest(); // 开始请求
            // The price is sent as decimal text, for example 400 becomes "400".
            payRequest.setPrice("" + price);
            payRequest.setSkinIndex(skinIndex);
            payRequester.send(payRequest);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissLoading();
    }

    /**
     * Dismisses the loading dialog before finishing so it is not left attached to a closed window.
     */
    public void onStop() {
        super.onStop();
        dismissLoading();
        finish();
    }
}
