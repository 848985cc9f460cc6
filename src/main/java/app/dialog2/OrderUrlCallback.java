/*
 * Receives the remote config list for the order policy URL. When its first entry has a non-empty
 * URL, that URL overwrites the dialog's orderPolicyUrl, so later clicks on the order link open it.
 * Errors and empty results are only logged, leaving the built-in URL in place.
 */
package app.dialog2;

import android.util.Log;

import com.talsarex.network.config.PrivaPolicyOrderUrlConfig;
import com.talsarex.network.request.RequestDataHelper;

import java.util.List;

public final class OrderUrlCallback implements RequestDataHelper.JsonToBeanCallBack {

    public final PrivacyPolicyDialog dialog;

    public OrderUrlCallback(PrivacyPolicyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onError() {
        Log.i("PrivaPolicyDialog", "加载配置的url  onError ");
    }

    @Override
    public boolean praseAndShow(List t) {
        if (t != null && !t.isEmpty()) {
            PrivaPolicyOrderUrlConfig config = (PrivaPolicyOrderUrlConfig) t.get(0);
            if (config != null && config.getUrl() != null && !config.getUrl().isEmpty()) {
                dialog.orderPolicyUrl = config.getUrl();
            } else {
                Log.i("PrivaPolicyDialog", "加载配置的url为空");
            }
        } else {
            Log.i("PrivaPolicyDialog", "urlConfigList加载配置的url为空");
        }
        // Returns false whatever the list held.
        return false;
    }
}
