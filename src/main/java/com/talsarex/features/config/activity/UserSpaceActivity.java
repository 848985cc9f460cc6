/*
 * Screen for account sign-in, membership pricing and share codes. onCreate binds the views,
 * attaches two RecyclerView adapters and starts config fetches for tips and prices. onStart sizes
 * the scroll area and registers this activity as an account listener, onStop unregisters it, and
 * onResume redraws the sign-in state. The shared list mPriceInfos backs the price adapter and is
 * refilled either from the fetched price config or from billing offers in mBillingListener.
 * mUserInfoToUICallBack is handed to VersionManager so it can update the invite input, share code
 * and prices.
 */
package com.talsarex.features.config.activity;

import account.AccountListener;
import account.AccountManager;
import account.AccountSession;
import account.LoginCallback;
import account.MergeListener;

import app.assist.ActionUtils;
import app.assist.ScreenUtils;

import billing.BillingListener;
import billing.BillingProvider;
import billing.PlayOffer;
import billing.PurchaseStatus;
import billing.SubscriptionPeriod;

import app.core.TalsaRexUtils;

import device.DeviceUtils;

import app.dialog3.DialogUtils;

import app.assist.MainThreadHandler;

import app.select.OnItemLongClickListener;

import app.prefs2.SharpFuncs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralderel.talsarex.R;
import com.talsarex.features.config.PriceConfig;
import com.talsarex.features.config.PriceInfo;
import com.talsarex.features.config.TipInfo;
import com.talsarex.features.config.adapter.AfTipsAdapter;
import com.talsarex.features.config.adapter.PriceAdapter;
import com.talsarex.network.VersionManager;
import com.talsarex.network.config.PrivaPolicyUserUrlConfig;
import com.talsarex.network.request.RequestDataHelper;
import com.talsarex.network.vip.LocalVipStore;
import com.talsarex.ui.activity.SharingTalsaRex;
import com.talsarex.ui.activity.base.EdgeToEdgeActivity;
import com.talsarex.ui.dialog.helper.DialogSelectItem;
import com.talsarex.ui.view.diy.ClearEditText;
import com.talsarex.ui.view.diy.MaxHeightNestedScrollView;
import com.talsarex.ui.view.diy.MaxHeightRecyclerView;
import com.talsarex.ui.view.recyclerview.holder.SelectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * User center - Version page
 */
public class UserSpaceActivity extends EdgeToEdgeActivity implements View.OnClickListener, AccountListener {
    /**
     * Layout inputs for calculateMainPanelMaxHeight: the content weight against two vertical
     * spacer weights, minus one pixel padding and one dp padding.
     */
    private static final int USER_SPACE_FRAME_PADDING_DP = 2;
    private static final float MAIN_PANEL_CONTENT_WEIGHT = 1f;
    private static final float MAIN_PANEL_VERTICAL_SPACER_WEIGHT = 0.06f;
    private static final int MAIN_PANEL_FRAME_PADDING_PX = 2;

    private final String TAG = "UserSpaceActivityTag";
    View mUnlockLayout;
    TextView mMyShareCodeTxt;
    ClearEditText mShareCodeEdit;
    View mInviteInputLayout;
    View mLodingView;
    MaxHeightRecyclerView mAFTipsListView;
    RecyclerView mPricesListView;
    View mPriceNotifyLayout;
    AfTipsAdapter mAfTipsAdapter;
    PriceAdapter mPriceAdapter;
    /**
     * Backing list of mAfTipsAdapter; it is refilled in place by syncTipsData, so the adapter
     * keeps the same list instance.
     */
    private final List<TipInfo> mTips = new ArrayList<>();
    /**
     * Backing list of mPriceAdapter, written by the price config fetch, by onOffersAvailable and
     * by updatePrices; each writer mutates this same instance, and the last full refill wins.
     */
    private final List<PriceInfo> mPriceInfos = new ArrayList<>();
    private BillingProvider mBillingProvider;
    private TextView mBillingStatus;
    private TextView mMembershipStatus;
    View mMembershipStatusContainer;
    private MaxHeightNestedScrollView mContentScroll;

    /**
     * Holds the last share code that passed the upper-case and trim step in confirmShareCode.
     */
    String inputsc = "";
    private TextView mWxLoginStatus;
    private TextView mWxLoginDesc;
    private View mWxLoginBtn;
    private View mWxLogoutBtn;
    private ImageView mWxAvatar;

    VersionManager.UserInfoToUICallBack mUserInfoToUICallBack = new VersionManager.UserInfoToUICallBack() {
        // Hides the invite input when the invited code is already set or the user has version
        // access. A code counts as set only if it still has more than 3 characters once spaces are
        // removed: "AB 12" becomes "AB12" and hides the input, while "A B" becomes "AB" and leaves
        // it visible unless the user has version access.
        @Override
        public void showInvitedInput(String invitedCode) {
            boolean hidden;
            if (!TextUtils.isEmpty(invitedCode) && invitedCode.replaceAll(" ", "").length() > 3) {
                hidden = true;
            } else {
                hidden = false;
            }

            // The second test folds version access into the flag: hidden ends up false only when
            // no code is set and the user lacks version access.
            boolean isVersionVIP = VersionManager.getInstance().canUserVersionFunc();
            updateMembershipStatus();
            if (!hidden && !isVersionVIP) {
                hidden = false;
            }
            else{
                hidden = true;
            }
            mInviteInputLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);

            // The price list and notice are shown again only once some price entry exists, so an
            // empty list stays hidden.
            if(!mPriceInfos.isEmpty()){
                mPricesListView.setVisibility(View.VISIBLE);
                if(null!= mPriceNotifyLayout) mPriceNotifyLayout.setVisibility(View.VISIBLE);
            }
        }

        // Builds the label by replacing the placeholder digits in the sharecode_mine string with
        // this device's share code from DeviceUtils.
        @Override
        public void showShareCode() {
            mMyShareCodeTxt.setText(getString(R.string.sharecode_mine).replace("1234567", DeviceUtils.getShareCode(UserSpaceActivity.this)));
        }

        // Recomputes the price of each config entry from the advanced end time, then hides the
        // loading view and redraws the price list.
        @Override
        public void updatePricesWithAdvanced(long advancedEndTime) {
            updatePrices(advancedEndTime);
            updateMembershipStatus(advancedEndTime);
            if(null != mLodingView) mLodingView.setVisibility(View.GONE);
            mPriceAdapter.notifyDataSetChanged();
        }
    };
    private AccountManager mAccountManager;

    /**
     * Each callback posts its work with runOnUiThread, so the views are touched only on the main
     * thread whatever thread the billing code calls from.
     */
    private final BillingListener mBillingListener = new BillingListener() {
        @Override
        public void onBillingLoading() {
            runOnUiThread(() -> showBillingStatus(R.string.billing_loading_price));
        }

        @Override
        public void onOffersAvailable(List<PlayOffer> offers) {
            runOnUiThread(() -> {
                // Replaces the whole list, including any entries loaded earlier from the price
                // config, with one PriceInfo per billing offer.
                mPriceInfos.clear();
                for (PlayOffer offer : offers) {
                    mPriceInfos.add(PriceInfo.forPlayOffer(offer, playOfferTitle(offer), playOfferPromotion(offer)));
                }
                // Membership is read from the local VIP store; while it is valid, the billing
                // offers are shown but cannot be bought.
                LocalVipStore store = new LocalVipStore(UserSpaceActivity.this);
                boolean isMember = store.isVipValid();
                updateMembershipStatus();
                setPlayPurchaseEnabled(!isMember);
                mPriceAdapter.notifyDataSetChanged();
                // The price list and notice are made visible only with a signed-in session,
                // matching updateAccountState, which hides them when signed out.
                if(mAccountManager!=null && mAccountManager.getSession()!=null){
                    mPricesListView.setVisibility(View.VISIBLE);
                    mPriceNotifyLayout.setVisibility(View.VISIBLE);
                }
                if (isMember) {
                    showBillingStatus(R.string.billing_membership_active);
                } else if (mBillingStatus != null) {
                    mBillingStatus.setVisibility(View.GONE);
                }
            });
        }

        // Ignores grants for any account key other than the current session id. Otherwise it
        // stores the lease end time and product locally, syncs with the cloud, locks the billing
        // offers and reprices the config entries from the store's advanced end time.
        @Override
        public void onEntitlementGranted(String playAccountKey, String productId, SubscriptionPeriod period,
                                         long vipEndsAt, boolean fromRestore, boolean showToast) {
            runOnUiThread(() -> {
                if (mAccountManager == null || !playAccountKey.equals(mAccountManager.getSessionId())) {
                    return;
                }
                LocalVipStore store = new LocalVipStore(UserSpaceActivity.this);
                store.applyPlayLease(vipEndsAt, productId);
                updateMembershipStatus(vipEndsAt);
                VersionManager.getInstance().syncUserInfoWithCloud(null, true);
                setPlayPurchaseEnabled(false);
                // The new advanced end time is passed through the same callback VersionManager
                // uses, so config prices get the discount from updatePrices.
                mUserInfoToUICallBack.updatePricesWithAdvanced(store.advancedEndTime());
                if (showToast) {
                    ActionUtils.showToast(UserSpaceActivity.this, getString(fromRestore
                            ? R.string.billing_restore_success
                            : R.string.billing_purchase_success));
                }
                showBillingStatus(R.string.billing_membership_active);
            });
        }

        // For the current session only: drops the product's entitlement from the local store and
        // syncs with the cloud only if that call returns true. Billing offers are unlocked again
        // only when no valid VIP time is left.
        @Override
        public void onEntitlementRevoked(String playAccountKey, String productId) {
            runOnUiThread(() -> {
                if (mAccountManager == null || !playAccountKey.equals(mAccountManager.getSessionId())) {
                    return;
                }
                LocalVipStore store = new LocalVipStore(UserSpaceActivity.this);
                if (store.revokePlayEntitlement(productId)) {
                    VersionManager.getInstance().syncUserInfoWithCloud(null, true);
                }
                updateMembershipStatus();
                if (!store.isVipValid()) {
                    setPlayPurchaseEnabled(true);
                    if (mBillingStatus != null) {
                        mBillingStatus.setVisibility(View.GONE);
                    }
                }
            });
        }

        // A cancelled purchase is dropped without a message; every other status is shown in the
        // billing status text and, on request, as a toast.
        @Override
        public void onBillingError(PurchaseStatus status, boolean showToast) {
            runOnUiThread(() -> {
                if (status == PurchaseStatus.PURCHASE_CANCELLED) {
                    return;
                }
                int messageRes = billingErrorMessage(status);
                showBillingStatus(messageRes);
                if (showToast) {
                    ActionUtils.showToast(UserSpaceActivity.this, getString(messageRes));
                }
            });
        }
    };

    /**
     * Setup order matters: mAccountManager must exist before initViews, which reads it for the
     * login button text, and initDataAndListener needs the views and list widgets that initViews
     * finds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            //
        }
        setContentView(R.layout.userspace_layout);
        mAccountManager = AccountManager.getInstance(getApplicationContext());
        mBillingProvider = new BillingProvider();
        initViews();
        initDataAndListener();
        // Runs last because the fetch callbacks call notifyDataSetChanged on the adapters created
        // in initDataAndListener.
        syncCloudData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Redraws the sign-in state each time the screen returns to the foreground, so a sign-in or
     * sign-out done elsewhere shows up.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateAccountState();
    }

    /**
     * Caps the scroll area from the current window height and lets the window wrap its content,
     * then registers for account callbacks.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mContentScroll != null) {
            mContentScroll.setMaxHeight(calculateMainPanelMaxHeight());
        }
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
        if (mAccountManager != null) {
            CopyOnWriteArrayList<AccountListener> listeners = mAccountManager.listeners;
            // The contains check keeps a repeated onStart from adding this activity to the shared
            // listener list twice.
            if (!listeners.contains(this)) {
                listeners.add(this);
            }
        }
    }

    /**
     * Unregisters before the activity stops, so account callbacks and the merge message do not
     * reach a stopped screen.
     */
    @Override
    public void onStop() {
        if (mAccountManager != null) {
            mAccountManager.listeners.remove(this);
        }
        super.onStop();
    }

    /**
     * Looks up every view used later; the share, confirm, login and logout views route clicks to
     * onClick.
     */
    private void initViews() {
        mMyShareCodeTxt = findViewById(R.id.sharecode_mine);
        mShareCodeEdit = findViewById(R.id.sharecode_input);
        mInviteInputLayout = findViewById(R.id.invite_input_ly);
        mAFTipsListView = findViewById(R.id.aftips_rv);
        // Limits the tips list to 260 dp, converted to pixels for the current screen.
        mAFTipsListView.setMaxHeight(ScreenUtils.dpToPx(260f));
        mPricesListView = findViewById(R.id.price_rv);
        mLodingView = findViewById(R.id.loading_progress);
        mPriceNotifyLayout = findViewById(R.id.price_notify_ly);
        mUnlockLayout = findViewById(R.id.unlock_ly);
        mWxLoginStatus = findViewById(R.id.wx_login_status);
        mWxLoginDesc = findViewById(R.id.wx_login_desc);
        mWxLoginBtn = findViewById(R.id.wx_login_btn);
        mWxLogoutBtn = findViewById(R.id.wx_logout_btn);
        mWxAvatar = findViewById(R.id.wx_avatar);
        mBillingStatus = findViewById(R.id.billing_status_txt);
        mMembershipStatus = findViewById(R.id.membership_status_txt);
        mMembershipStatusContainer = findViewById(R.id.membership_status_container);
        mContentScroll = findViewById(R.id.userspace_content_scroll);
        if (mWxLoginBtn instanceof TextView && mAccountManager != null) {
            ((TextView) mWxLoginBtn).setText(mAccountManager.context.getString(R.string.wx_login_btn));
        }
        findViewById(R.id.sharetofriend).setOnClickListener(this);
        findViewById(R.id.sharecode_confirm).setOnClickListener(this);
        if (mWxLoginBtn != null) mWxLoginBtn.setOnClickListener(this);
        if (mWxLogoutBtn != null) mWxLogoutBtn.setOnClickListener(this);
    }

    /**
     * Sets up a vertical tips list and a horizontal price list. A price tap either handles a
     * billing offer in place or opens UserPayActivity with the tapped entry in
     * SharpFuncs.priceInfo.
     */
    private void initDataAndListener() {
        LinearLayoutManager tipslinearLayoutManager = new LinearLayoutManager(this);
        tipslinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAFTipsListView.setLayoutManager(tipslinearLayoutManager);
        mAfTipsAdapter = new AfTipsAdapter(UserSpaceActivity.this, mTips);
        mAFTipsListView.setAdapter(mAfTipsAdapter);

        LinearLayoutManager priceslinearLayoutManager = new LinearLayoutManager(this);
        priceslinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mPriceAdapter = new PriceAdapter(UserSpaceActivity.this,
                mPriceInfos, new OnItemLongClickListener<PriceInfo>() {
            @Override
            public void onItemClick(PriceInfo model) {
                // Billing offers need a session whose provider is the literal "google"; any other
                // or missing session shows the sign-in toast and stops.
                if (model.isPlayOffer() && mBillingProvider != null) {
                    if (mAccountManager == null || mAccountManager.getSession() == null
                            || !"google".equals(mAccountManager.getSession() == null ? "" : mAccountManager.getSession().provider)) {
                        ActionUtils.showToast(UserSpaceActivity.this, getString(R.string.account_sign_in_required));
                        return;
                    }
                    mAccountManager.getSessionId();
                    model.getPurchaseOffer();
                    return;
                }
                Intent intent = new Intent(UserSpaceActivity.this, UserPayActivity.class);
                // The chosen entry is handed over through the static SharpFuncs.priceInfo, so it
                // must be set before startActivity.
                SharpFuncs.priceInfo = model;
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(PriceInfo model) {
                return false;
            }
        });
        mPricesListView.setLayoutManager(priceslinearLayoutManager);
        mPricesListView.setAdapter(mPriceAdapter);
        // The extra "tounlock" set to "try" hides the price list, its notice and the professional
        // image for this visit.
        String tounlock = getIntent().getStringExtra("tounlock");
        if(tounlock != null && tounlock.equals("try")){
            disablePrice();
        }
    }

    private void disablePrice(){
        mPricesListView.setVisibility(View.GONE);
        mPriceNotifyLayout.setVisibility(View.GONE);
        findViewById(R.id.professional_img).setVisibility(View.GONE);
    }
    /**
     * Shows the times-up toast first, then starts the tips and price fetches; they run
     * independently, and each hides the loading view when it gets a non-empty result.
     */
    private void syncCloudData() {
        // Display warning
        if(VersionManager.getInstance().isVersionTimesUp()){
            ActionUtils.showToast(UserSpaceActivity.this, getResources().getString(R.string.versionnotifytimesup));
        }
        syncTipsData();
        syncPricesData();
    }

    /**
     * Fetches PriceConfig entries and replaces mPriceInfos with them. With no result the price
     * list is hidden; with a result but no session, the invite input is left untouched.
     */
    private void syncPricesData() {
        RequestDataHelper.getInstance().syncConfig(PriceConfig.class, new RequestDataHelper.JsonToBeanCallBack<PriceConfig>() {
            @Override
            public boolean praseAndShow(List<PriceConfig> result) {
                mPriceInfos.clear();
                if (null != result && !result.isEmpty()) {
                    mPriceInfos.addAll(getPricesWithConfig(result));
                    if (null != mLodingView) {
                        mLodingView.setVisibility(View.GONE);
                    }
                    mPriceAdapter.notifyDataSetChanged();
                    // The invite input is refreshed only for a signed-in session, using the
                    // invited code kept in the local VIP store.
                    if (mAccountManager == null || mAccountManager.getSession() == null) {
                        return false;
                    }
                    LocalVipStore vipStore = new LocalVipStore(UserSpaceActivity.this);
                    mUserInfoToUICallBack.showInvitedInput(vipStore.invitedCode());
                } else {
                    mPricesListView.setVisibility(View.GONE);
                }

                return false;
            }

            // Skips null configs and any config whose PriceInfo constructor throws, logging the
            // name and error, so one bad entry does not drop the whole list.
            private List<PriceInfo> getPricesWithConfig(List<PriceConfig> result) {
                return result.stream()
                        .filter(Objects::nonNull)
                        .map(config -> {
                            try {
                                return new PriceInfo(
                                        config.isVisible(),
                                        config.getPrice(),
                                        config.getName(),
                                        config.getDiscount(),
                                        config.getAdvanceddays(),
                                        config.getPrice()
                                );
                            } catch (Exception e) {
                                Log.i(TAG, "Failed to create PriceInfo for config: " + config.getName() + ", error: " + e.getMessage());
                                return null;
                            }
                        })
                        .filter(Objects::nonNull)
                        .collect(Collectors.toList());
            }

            @Override
            public void onError() {
                Log.i(TAG, "加载配置的TipInfoListConfig  onError ");
                ActionUtils.showToast(UserSpaceActivity.this, getString(R.string.connect_error));
            }
        });
    }

    /**
     * Fetches TipInfo entries into mTips; an empty or null result hides the tips list instead of
     * showing an empty one.
     */
    private void syncTipsData() {
        RequestDataHelper.getInstance().syncConfig(TipInfo.class, new RequestDataHelper.JsonToBeanCallBack<TipInfo>() {
            @Override
            public boolean praseAndShow(List<TipInfo> result) {
                mTips.clear();
                if (null != result && !result.isEmpty()) {
                    mTips.addAll(result);
                    if (null != mLodingView) {
                        mLodingView.setVisibility(View.GONE);
                    }
                    mAfTipsAdapter.notifyDataSetChanged();
                } else {
                    mAFTipsListView.setVisibility(View.GONE);
                }
                return false;
            }

            @Override
            public void onError() {
                Log.i(TAG, "加载配置的TipInfoListConfig  onError ");
                ActionUtils.showToast(UserSpaceActivity.this, getString(R.string.connect_error));
            }
        });
    }

    /**
     * Sets the left days and pay price only on config entries; billing offers keep their own
     * prices.
     */
    private void updatePrices(long advancedEndTime) {
        for (int i = 0; i < mPriceInfos.size(); i++) {
            PriceInfo priceInfo = mPriceInfos.get(i);
            if (!priceInfo.isPlayOffer()) {
                double configPrice = priceInfo.getConfigPrice();
                int configAdvancedDays = priceInfo.getConfigAdvancedDays();
                // Fractional days of advanced time still left, measured in units of
                // SharpFuncs.ONE_DAY_MILLIS. An end time in the past, or 0, gives a negative value, and
                // getPriceDiscount then charges the full config price.
                double leftDays = (double) (advancedEndTime - System.currentTimeMillis()) / SharpFuncs.ONE_DAY_MILLIS;
                double payPrice = getPriceDiscount(leftDays, configAdvancedDays) * configPrice;
                priceInfo.setLeftDays(leftDays);
                priceInfo.setPayPrice(payPrice);
                Log.i(TAG, "showPrice：price = " + payPrice + " configPrice = " + configPrice);
            }
        }
    }

    /**
     * Returns the share of the config price still to pay. With configAdvancedDays 30 and leftDays
     * 10 it gives (30 - 10) / 30 ≈ 0.667, so a price of 30.0 becomes about 20.0; any negative
     * leftDays returns 1.0, the full price.
     */
    private double getPriceDiscount(double leftDays, double configAdvancedDays) {
        if (configAdvancedDays > 10000.0) {
            configAdvancedDays = 1000.0;
        }
        Log.i(TAG, "showPrice：leftDays = " + leftDays + " configAdvancedDays = " + configAdvancedDays);
        if (leftDays < 0.0) {
            return 1.0;
        }
        return (configAdvancedDays - leftDays) / configAdvancedDays;
    }

    /**
     * Switches the screen between signed-in and signed-out layouts based on whether
     * mAccountManager has a session.
     */
    private void updateAccountState() {
        if (mAccountManager == null) {
            return;
        }
        AccountSession session = mAccountManager.getSession();
        if (session != null) {
            // Uses the nickname, else a shortened id, else the default name (see
            // buildAccountDisplayName).
            String nickname = buildAccountDisplayName(session);
            if (mWxLoginDesc != null) {
                mWxLoginDesc.setVisibility(View.GONE);
            }
            if (mWxLoginStatus != null) {
                mWxLoginStatus.setText(getString(R.string.wx_login_status_signed, nickname));
            }
            if (mWxLoginBtn != null) {
                mWxLoginBtn.setVisibility(View.GONE);
            }
            mUnlockLayout.setVisibility(View.VISIBLE);
            updateMembershipStatus();
            if (mWxLogoutBtn != null) {
                mWxLogoutBtn.setVisibility(View.VISIBLE);
            }
            if (mWxAvatar != null) {
                mWxAvatar.setVisibility(View.VISIBLE);
                // The avatar is loaded with Glide and cropped to a circle.
                Glide.with(this).load(session.avatar).circleCrop().into(mWxAvatar);
            }
            // Hands mUserInfoToUICallBack to VersionManager so the invite input, share code and
            // prices can be updated for this session.
            VersionManager.getInstance().resumeToSyncAdvancedInfo(mUserInfoToUICallBack);
        } else {
            if (mWxLoginDesc != null) {
                mWxLoginDesc.setVisibility(View.VISIBLE);
            }
            if (mWxLoginStatus != null) {
                mWxLoginStatus.setText(R.string.wx_login_status_default);
            }
            if (mWxLoginBtn != null) {
                mWxLoginBtn.setVisibility(View.VISIBLE);
            }
            // Signed out, every price, invite, billing and membership view is hidden, and the
            // avatar is reset to the app icon so no image from the previous account stays.
            mUnlockLayout.setVisibility(View.GONE);
            if (mWxLogoutBtn != null) {
                mWxLogoutBtn.setVisibility(View.GONE);
            }
            if (mWxAvatar != null) {
                mWxAvatar.setVisibility(View.GONE);
                mWxAvatar.setImageResource(R.drawable.app_icon);
            }
            if (mInviteInputLayout != null) {
                mInviteInputLayout.setVisibility(View.GONE);
            }
            if (mPricesListView != null) {
                mPricesListView.setVisibility(View.GONE);
            }
            if (mPriceNotifyLayout != null) {
                mPriceNotifyLayout.setVisibility(View.GONE);
            }
            if (mBillingStatus != null) {
                mBillingStatus.setVisibility(View.GONE);
            }
            if (mMembershipStatus != null) {
                mMembershipStatus.setVisibility(View.GONE);
            }
            if (mMembershipStatusContainer != null) {
                mMembershipStatusContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shortcut that passes 0 as the end time.
     */
    private void updateMembershipStatus() {
        updateMembershipStatus(0L);
    }

    /**
     * Hides both the membership text and its container.
     */
    private void updateMembershipStatus(long expiresAt) {
        if (mMembershipStatus != null) {
            mMembershipStatus.setVisibility(View.GONE);
        }
        if (mMembershipStatusContainer != null) {
            mMembershipStatusContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a period to a membership label; null gives the generic label, and every period other
     * than annual, lifetime or null gives the monthly label.
     */
    private String membershipTierName(SubscriptionPeriod period) {
        if (period == SubscriptionPeriod.ANNUAL) {
            return getString(R.string.billing_annual_membership);
        }
        if (period == SubscriptionPeriod.LIFETIME) {
            return getString(R.string.billing_lifetime_membership);
        }
        if (period == null) {
            return getString(R.string.billing_google_play_membership);
        }
        return getString(R.string.billing_monthly_membership);
    }

    /**
     * Styles up to two lines: text before the first line break is the primary line, and text after
     * it is the secondary line. Text without a break is styled as a single primary line.
     */
    private void applyMembershipStatusStyle(CharSequence membershipStatusText) {
        SpannableString spannable = new SpannableString(membershipStatusText);
        int lineBreak = TextUtils.indexOf(membershipStatusText, '\n');
        int firstLineEnd = lineBreak >= 0 ? lineBreak : spannable.length();
        styleMembershipLine(spannable, 0, firstLineEnd, true);
        // The second line is styled only if at least one character follows the break, so a
        // trailing newline adds no spans.
        if (lineBreak >= 0 && lineBreak + 1 < spannable.length()) {
            styleMembershipLine(spannable, lineBreak + 1, spannable.length(), false);
        }
        mMembershipStatus.setText(spannable);
    }

    /**
     * Applies label and value spans to one line. For "Plan: Annual", the separator sits at index 4
     * and the space is skipped, so "Plan: " gets the small grey label spans and "Annual" gets the
     * bold value spans.
     */
    private void styleMembershipLine(SpannableString spannable, int start, int end, boolean primaryLine) {
        if (start >= end) return;
        int separator = findMembershipSeparator(spannable, start, end);
        // With no colon, the whole line is styled as a value: bold, white and 1.16x on the primary
        // line, grey and 0.88x on the secondary one.
        if (separator < 0) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(primaryLine ? 1.16f : 0.88f), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(primaryLine ? Color.WHITE : Color.parseColor("#FFAEAEB2")),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return;
        }
        int valueStart = separator + 1;
        // Spaces after the colon belong to the label span, so the bold value starts at its first
        // visible character.
        while (valueStart < end && Character.isWhitespace(spannable.charAt(valueStart))) {
            valueStart++;
        }
        spannable.setSpan(new RelativeSizeSpan(primaryLine ? 0.76f : 0.72f), start, valueStart,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8E8E93")), start, valueStart,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A line that ends with the colon gets only label spans.
        if (valueStart < end) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), valueStart, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(primaryLine ? 1.24f : 0.9f), valueStart, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(primaryLine ? Color.WHITE : Color.parseColor("#FFAEAEB2")),
                    valueStart, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Returns the index of the first ASCII or full-width colon in [start, end), or -1 if there is
     * none.
     */
    private int findMembershipSeparator(CharSequence text, int start, int end) {
        for (int i = start; i < end; i++) {
            char value = text.charAt(i);
            if (value == ':' || value == '：') {
                return i;
            }
        }
        return -1;
    }

    /**
     * For an id of "abcdef123456" with no nickname this returns "abcdef12…"; a short id such as
     * "abc" keeps all of it and still gets the ellipsis.
     */
    private String buildAccountDisplayName(AccountSession session) {
        if (session == null) return getString(R.string.wx_login_default_name);
        if (!TextUtils.isEmpty(session.nickname)) return session.nickname;
        if (!TextUtils.isEmpty(session.id)) {
            int end = Math.min(8, session.id.length());
            return session.id.substring(0, end) + "…";
        }
        return getString(R.string.wx_login_default_name);
    }

    /**
     * Does nothing if the layout has no billing status view; otherwise it sets the text and shows
     * the view.
     */
    private void showBillingStatus(int messageRes) {
        if (mBillingStatus == null) return;
        mBillingStatus.setText(messageRes);
        mBillingStatus.setVisibility(View.VISIBLE);
    }

    /**
     * Labels a billing offer by its period; any period other than annual, lifetime or monthly gets
     * the generic label.
     */
    private String playOfferTitle(PlayOffer offer) {
        switch (offer.getPeriod()) {
            case ANNUAL:
                return getString(R.string.billing_annual_membership);
            case LIFETIME:
                return getString(R.string.billing_lifetime_membership);
            case MONTHLY:
                return getString(R.string.billing_monthly_membership);
            default:
                return getString(R.string.billing_google_play_membership);
        }
    }

    private String playOfferPromotion(PlayOffer offer) {
        return offer.getPromotion();
    }

    /**
     * Toggles only billing offers, so config entries stay tappable, and redraws the list once the
     * adapter exists.
     */
    private void setPlayPurchaseEnabled(boolean enabled) {
        for (PriceInfo priceInfo : mPriceInfos) {
            if (priceInfo.isPlayOffer()) {
                priceInfo.setPurchaseEnabled(enabled);
            }
        }
        if (mPriceAdapter != null) {
            mPriceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * MEMBERSHIP_ACTIVE shows the active-membership text rather than an error. Unlisted statuses fall
     * back to the generic purchase failure.
     */
    private int billingErrorMessage(PurchaseStatus status) {
        switch (status) {
            case SERVICE_UNAVAILABLE:
                return R.string.billing_service_unavailable;
            case ITEM_UNAVAILABLE:
                return R.string.billing_item_unavailable;
            case NOT_SIGNED_IN:
                return R.string.account_sign_in_required;
            case MEMBERSHIP_ACTIVE:
                return R.string.billing_membership_active;
            case ACCOUNT_MISMATCH:
                return R.string.billing_account_mismatch;
            case VERIFICATION_FAILED:
                return R.string.billing_verification_failed;
            case NO_PURCHASES:
                return R.string.billing_no_purchases;
            case PURCHASE_PENDING:
                return R.string.billing_purchase_pending;
            default:
                return R.string.billing_purchase_failed;
        }
    }

    /**
     * On API 30 and later, the usable height is the window bounds minus the top and bottom
     * system-bar and cutout insets; earlier versions use the display height in pixels.
     */
    private int calculateMainPanelMaxHeight() {
        int screenHeight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            Insets insets = windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(
                    WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
            screenHeight = windowMetrics.getBounds().height() - insets.top - insets.bottom;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenHeight = displayMetrics.heightPixels;
        }
        // Content gets 1 / (1 + 2 × 0.06) of the height. For 2000 px: 2000 / 1.12 ≈ 1785.7,
        // rounded to 1786, then minus 2 px and the 2 dp padding (6 px if dpToPx gives 3 px per dp)
        // gives 1778.
        int maxHeight = Math.round(screenHeight
                * MAIN_PANEL_CONTENT_WEIGHT
                / (MAIN_PANEL_CONTENT_WEIGHT + MAIN_PANEL_VERTICAL_SPACER_WEIGHT * 2f))
                - MAIN_PANEL_FRAME_PADDING_PX - ScreenUtils.dpToPx(USER_SPACE_FRAME_PADDING_DP);
        // The floor of 1 keeps a tiny or zero height from becoming a zero or negative maximum.
        return Math.max(1, maxHeight);
    }

    /**
     * Opens the URL from the first fetched config entry if it is non-empty; otherwise, and on a
     * fetch error, it opens the built-in agreement address.
     */
    private void openMemberServiceAgreement() {
        RequestDataHelper.getInstance().syncConfig(PrivaPolicyUserUrlConfig.class,
                new RequestDataHelper.JsonToBeanCallBack<PrivaPolicyUserUrlConfig>() {
                    @Override
                    public boolean praseAndShow(List<PrivaPolicyUserUrlConfig> result) {
                        String url = "https://apphelp.example/docs/docs.html#basic/user_agreement.md";
                        if (result != null && !result.isEmpty() && result.get(0) != null
                                && !TextUtils.isEmpty(result.get(0).getUrl())) {
                            url = result.get(0).getUrl();
                        }
                        ActionUtils.openUrl(UserSpaceActivity.this, url);
                        return false;
                    }

                    @Override
                    public void onError() {
                        ActionUtils.openUrl(UserSpaceActivity.this,
                                "https://apphelp.example/docs/docs.html#basic/user_agreement.md");
                    }
                });
    }

    /**
     * Routes the four clickable views registered in initViews; the logout view opens the account
     * dialog and does not log out directly.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wx_login_btn:
                if (mAccountManager != null) {
                    mAccountManager.loginWithWeChat(UserSpaceActivity.this);
                }
                break;
            case R.id.wx_logout_btn:
                showAccountDetailDialog();
                break;
            case R.id.sharetofriend:
                startActivity(new Intent(UserSpaceActivity.this, SharingTalsaRex.class));
                break;
            case R.id.sharecode_confirm:
                confirmShareCode();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the share code in order (debounce, empty input, length and own code, session) and
     * sends it to VersionManager only when every check passes.
     */
    private void confirmShareCode() {
        long currentTime = System.currentTimeMillis();
        // The 2000 ms debounce uses the shared TalsaRexUtils.lastCheckTime. The timestamp is
        // updated before validation, so empty or invalid attempts also start a new 2-second
        // window.
        if (currentTime - TalsaRexUtils.lastCheckTime <= 2000) {
            ActionUtils.showToast(UserSpaceActivity.this, getString(R.string.click_too_fast));
            return;
        }
        TalsaRexUtils.lastCheckTime = currentTime;
        if (TextUtils.isEmpty(mShareCodeEdit.getText())) {
            mShareCodeEdit.startShakeAnimation();
            ActionUtils.showToast(UserSpaceActivity.this, getString(R.string.txtempty_notify));
            return;
        }
        // Upper-casing runs before trim, so " ab12cd " becomes "AB12CD", which passes the
        // six-character length check.
        inputsc = mShareCodeEdit.getText().toString().toUpperCase().trim();
        // A code is refused if it is not exactly six characters or equals this device's own share
        // code.
        if (inputsc.length() != 6 || DeviceUtils.getShareCode(UserSpaceActivity.this).equals(inputsc)) {
            mShareCodeEdit.startShakeAnimation();
            ActionUtils.showToast(UserSpaceActivity.this, getString(R.string.input_right_sharecode));
            return;
        }
        // Without a session id the code is not sent, because VersionManager.confirmShareCode needs
        // the account id.
        String accountSessionId = mAccountManager == null ? "" : mAccountManager.getSessionId();
        if (TextUtils.isEmpty(accountSessionId)) {
            ActionUtils.showToast(UserSpaceActivity.this, getString(R.string.account_sign_in_required));
            return;
        }
        VersionManager.getInstance().confirmShareCode(inputsc, accountSessionId,
                new VersionUnlockCallback(this, 0));
    }

    /**
     * Builds a three-item list dialog (logout, member agreement, account deletion); each item's
     * listener receives the chosen item index.
     */
    private void showAccountDetailDialog() {
        ArrayList<SelectItem<String>> items = new ArrayList<>();
        DialogSelectItem logoutItem = new DialogSelectItem(getString(R.string.wx_logout_btn), false);
        logoutItem.setmSelectChangeListener(item -> logoutFromDialog(item));
        items.add(logoutItem);

        DialogSelectItem agreementItem = new DialogSelectItem(getString(R.string.wx_member_service_agreement), false);
        agreementItem.setmSelectChangeListener(item -> openMemberAgreementFromDialog(item));
        items.add(agreementItem);

        DialogSelectItem deleteItem = new DialogSelectItem(getString(R.string.wx_account_delete), false);
        deleteItem.setmSelectChangeListener(item -> confirmDeleteAccountFromDialog(item));
        items.add(deleteItem);

        DialogUtils.getInstance().showListDialog(items, getString(R.string.wx_detail_dialog_title), UserSpaceActivity.this);
    }

    /**
     * Account callbacks arrive only while the activity is registered between onStart and onStop;
     * each one redraws the sign-in state.
     */
    @Override
    public void onAccountChanged(AccountSession session) {
        updateAccountState();
    }

    @Override
    public void onAccountError(String message) {
        ActionUtils.showToast(UserSpaceActivity.this, message);
        updateAccountState();
    }

    /**
     * Cancel just closes the dialog; confirm goes to handleMergeConfirmation, which reports that
     * merging is unsupported.
     */
    public void onMergeConfirmationRequired(MergeListener listener) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.account_merge_title)
                .setMessage(R.string.account_merge_message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.account_merge_confirm,
                        (dialog, which) -> handleMergeConfirmation(listener, dialog, which))
                .show();
    }

    /**
     * On confirm, with no session the callback reports the no-session error; otherwise the session
     * is logged out, and success is posted to the main handler so the toast and state refresh run
     * after logout returns.
     */
    private void confirmDeleteAccount() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.wx_account_delete)
                .setMessage(R.string.account_delete_confirmation)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.wx_account_delete, (dialog, which) -> {
                    if (mAccountManager == null) {
                        return;
                    }
                    LoginCallback callback = new LoginCallback() {
                        @Override
                        public void onSuccess() {
                            ActionUtils.showToast(UserSpaceActivity.this, getString(R.string.account_delete_success));
                            updateAccountState();
                        }

                        @Override
                        public void onError(String message) {
                            ActionUtils.showToast(UserSpaceActivity.this, message);
                        }
                    };
                    if (mAccountManager.getSession() == null) {
                        callback.onError(mAccountManager.context.getString(R.string.account_no_session));
                        return;
                    }
                    mAccountManager.logout();
                    MainThreadHandler.getInstance().mainHandler.post(() -> callback.onSuccess());
                })
                .show();
    }

    /**
     * Status 1 hides the invite input and closes the screen, 2 shows the not-found message with
     * the input hint, -1 shows the connection error, and any other value is ignored.
     */
    void handleShareCodeConfirmResult(int status) {
        switch (status) {
            case 1:
                mInviteInputLayout.setVisibility(View.GONE);
                finish();
                break;
            case 2:
                ActionUtils.showToast(UserSpaceActivity.this, getString(R.string.sharetnotfound) + getString(R.string.input_right_sharecode));
                break;
            case -1:
                ActionUtils.showToast(UserSpaceActivity.this, getString(R.string.connect_error));
                break;
            default:
                break;
        }
    }

    private void openAccountDeletionPage(DialogInterface dialog, int item) {
        String deletionUrl = "https://apphelp.example/docs/docs.html#basic/account-deletion.md";
        ActionUtils.openUrl(this, deletionUrl);
    }

    private void handleMergeConfirmation(MergeListener listener, DialogInterface dialog, int which) {
        // The manager is read into a local so the posted task uses the same instance and listener
        // list.
        AccountManager accountManager = mAccountManager;
        String message = accountManager.context.getString(R.string.account_merge_unsupported);
        // Merging is not supported: report it to the account listeners
        MainThreadHandler.getInstance().mainHandler.post(() -> {
            // Every registered listener gets the same message; when this activity is registered,
            // its onAccountError shows a toast and redraws the sign-in state.
            for (AccountListener accountListener : accountManager.listeners) {
                accountListener.onAccountError(message);
            }
        });
    }

    /**
     * Calls logout only when a manager exists; the item index is not used.
     */
    void logoutFromDialog(int item) {
        if (mAccountManager == null) {
            return;
        }
        mAccountManager.logout();
    }

    void openMemberAgreementFromDialog(int item) {
        openMemberServiceAgreement();
    }

    /**
     * Needs a signed-in session; otherwise it shows the sign-in toast. With a session it shows the
     * restoring status text.
     */
    private void restorePurchasesFromDialog(int item) {
        if (mAccountManager == null || mAccountManager.getSession() == null ) {
            ActionUtils.showToast(UserSpaceActivity.this, getString(R.string.account_sign_in_required));
            return;
        }
        showBillingStatus(R.string.billing_restoring);
        mAccountManager.getSessionId();
    }

    void confirmDeleteAccountFromDialog(int item) {
        confirmDeleteAccount();
    }
}
