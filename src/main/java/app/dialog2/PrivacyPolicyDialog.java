/*
 * Privacy policy prompt built on BlurDialog that cannot be dismissed, or cancelled by touching
 * outside, until the privapolicy_showed setting is true. On first display the disagree button goes
 * home and the agree button stores the flag. Once the policy has been accepted, disagree is hidden
 * and agree is relabeled. Only after acceptance does the dialog request remote configs, whose
 * callbacks may replace the two policy URLs opened by the link views.
 */
package app.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.prefs2.SettingsStore;

import com.ralderel.talsarex.R;
import com.talsarex.network.config.PrivaPolicyOrderUrlConfig;
import com.talsarex.network.config.PrivaPolicyUserUrlConfig;
import com.talsarex.network.request.RequestDataHelper;

public final class PrivacyPolicyDialog extends BlurDialog {

    public TextView agreeButton;

    public TextView disagreeButton;

    public TextView orderPolicyView;

    public String orderPolicyUrl = "https://app.example/docs/docs.html#basic/privacy_policy.md";

    public String userPolicyUrl = "https://app.example/docs/docs.html#basic/user_agreement.md";

    public TextView userPolicyView;

    public PrivacyPolicyDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        // Blocks every dismissal routed through this method until acceptance is stored;
        // ButtonClickListener action 1 stores it first.
        if (SettingsStore.getInstance(context).getBoolean("privapolicy_showed", false)) {
            super.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception ignore) {
        }
        // Replaces the default layout that BlurDialog.onCreate set first.
        setContentView(R.layout.policy_layout);
        setCanceledOnTouchOutside(false);

        agreeButton = findViewById(R.id.agreebtn);
        disagreeButton = findViewById(R.id.disagreebtn);
        userPolicyView = findViewById(R.id.priva_policy_user);
        orderPolicyView = findViewById(R.id.priva_policy_order);

        // Reads the flag through SharedHelpers here, but through SettingsStore below and in
        // dismiss; all three use the key privapolicy_showed.
        if (!androidx.activity.SharedHelpers.getSettingFlag(context, "privapolicy_showed", false)) {
            disagreeButton.setOnClickListener(new ButtonClickListener(this, 0));
        } else {
            disagreeButton.setVisibility(View.GONE);
            agreeButton.setText(R.string.ensure_txt);
        }

        agreeButton.setOnClickListener(new ButtonClickListener(this, 1));
        userPolicyView.setOnClickListener(new ButtonClickListener(this, 2));
        orderPolicyView.setOnClickListener(new ButtonClickListener(this, 3));

        Context context = this.context;
        // Config requests are sent from here only once the flag is true, so nothing is fetched
        // before agreement.
        if (SettingsStore.getInstance(context).getBoolean("privapolicy_showed", false)) {
            Log.i("PrivaPolicyDialog", "loadRecommendConfigUrls");
            RequestDataHelper.getInstance().syncConfig(
                    PrivaPolicyOrderUrlConfig.class,
                    new OrderUrlCallback(this)
            );
            RequestDataHelper.getInstance().syncConfig(
                    PrivaPolicyUserUrlConfig.class,
                    new UserUrlCallback(this)
            );
        }
    }
}
