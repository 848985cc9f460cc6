/*
 * Shows purchase plans as RecyclerView rows and decides, for each row, what price text to show,
 * whether it is the plan already held and what a tap does. updateViewHolder fills a row from its
 * PriceInfo and uses isCurrentVersion to choose between remaining-days text and price text and to
 * show the check icon. Each row's click listener is a ClickDispatcher2 built from this adapter and
 * the row's PriceInfo. forwardItemClick is the static way into the private handleItemClick, which
 * stops disabled or low-priced plans with a toast and otherwise passes the plan to the listener.
 */
package com.talsarex.features.config.adapter;

import app.dispatch.ClickDispatcher2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralderel.talsarex.R;
import com.talsarex.features.config.PriceInfo;
import com.talsarex.network.vip.LocalVipStore;

import java.util.List;

import app.assist.ActionUtils;

import app.select.OnItemLongClickListener;

public class PriceAdapter extends RecyclerView.Adapter {

    private List<PriceInfo> mPriceInfos;
    private LayoutInflater mInflater;
    private Context mContext;
    private OnItemLongClickListener mOnItemClickListener;


    public PriceAdapter(Context mContext , List<PriceInfo> mPriceInfos,OnItemLongClickListener mOnItemClickListener) {
        super();
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.mPriceInfos = mPriceInfos;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mPriceInfos.size();
    }

    /**
     * Maps the four known config keys to localized names; any other key, including one that
     * differs only in case, is returned unchanged, so "Monthly" shows as "Monthly".
     */
    private String getVersionName(String input){
        switch (input){
            case "HalfMonth":
                return mContext.getResources().getString(R.string.halfmonth);

            case "HalfYear":
                return mContext.getResources().getString(R.string.halfyear);

            case "PerYear":
                return mContext.getResources().getString(R.string.peryear);
            case "ForeverDevice":
                return mContext.getResources().getString(R.string.foreverdevice);

            default:
                return input;
        }
    }

    private void handleItemClick(PriceInfo priceInfo,View itemView){

        Log.i("PriceAdapter"," updateViewHolder  priceInfo.getPrice() = " + priceInfo.getPayPrice());

        // The checks run in this order, so a plan that cannot be bought shows only the
        // already-active notice, even when its price is also below the floor.
        if(!priceInfo.isPurchaseEnabled()){
            String msg = mContext.getString(R.string.billing_membership_active);
            ActionUtils.showToast(mContext, msg);
            return;
        }

        // Play offers skip the price floor; any other plan priced under 0.5, such as 0.3, shows a
        // notice and never reaches the listener.
        if(!priceInfo.isPlayOffer()&&priceInfo.getPayPrice() < 0.5){
            String versionName = mContext.getResources().getString(R.string.versionnotifyoverd);
            ActionUtils.showToast(mContext, versionName);
            return;
        }

        if(mOnItemClickListener != null){
            mOnItemClickListener.onItemClick(priceInfo);
        }
    }

    private void updateViewHolder(PriceViewHolder holder, int position){
        PriceInfo priceInfo = mPriceInfos.get(position);

        if(priceInfo == null) return;
        //discount txt
        holder.discount_txt.setText(priceInfo.getConfigDiscountTxt());

        boolean isCurrentVersion = isCurrentVersion(priceInfo);
        //price txt
        if(priceInfo.isPlayOffer()){
            holder.price_txt.setText(priceInfo.getPriceTxt());
        }else if(!isCurrentVersion){
            // A priced plan that is not the one held is labelled as an upgrade, which overwrites
            // the discount text set above; a zero or negative pay price falls back to the
            // configured price text.
            if(priceInfo.getPayPrice() > 0l){
                holder.price_txt.setText(priceInfo.getPriceTxt());
                holder.discount_txt.setText(mContext.getResources().getString(R.string.upgradate) );
            }else{
                holder.price_txt.setText(priceInfo.getConfigPriceTxt());
            }
        }else{
            // current version: show the left days
            holder.price_txt.setText(priceInfo.getLeftDaysTxt());
        }

        // the front title txt
        holder.titletxt.setText(priceInfo.getDisplayTitle() == null? getVersionName(priceInfo.getConfigVersionName()):priceInfo.getDisplayTitle());

        holder.checkicon.setVisibility(isCurrentVersion ? View.VISIBLE : View.GONE);
        // Plans that cannot be bought are dimmed but still get a click listener, so a tap can show
        // the reason.
        holder.itemView.setAlpha(priceInfo.isPurchaseEnabled() ? 1f : 0.72f);

        //click action
        holder.itemView.setOnClickListener(new ClickDispatcher2(5, this, priceInfo));
    }

    /**
     * Play offers and plans with no days left are never current. Otherwise a cached advanced
     * version name decides the result by a case-insensitive match. Without one, the remaining days
     * select a band, and the plan must have that band's configured days. For example, 100 days
     * left falls in the band above 15 and up to 185, so only a plan with 185 configured days
     * matches. 400 days left lies between 365 and 547.5 and matches no plan.
     */
    private boolean isCurrentVersion(PriceInfo priceInfo){
        if(priceInfo.isPlayOffer()){
            return false;
        }
        if(priceInfo.getLeftDays() <= 0d){
            return false;
        }

        LocalVipStore vipStore = new LocalVipStore(mContext);
        String cachedAdvancedVersion = vipStore.advancedVersion();

        if(!TextUtils.isEmpty(cachedAdvancedVersion)){
            return cachedAdvancedVersion.equalsIgnoreCase(priceInfo.getConfigVersionName());
        }

        if(priceInfo.getLeftDays() <= 15d){
            return priceInfo.getConfigAdvancedDays() == 15;
        }else if(priceInfo.getLeftDays() <= 185d){
            return priceInfo.getConfigAdvancedDays() == 185;
        }else if(priceInfo.getLeftDays() <= 365d){
            return priceInfo.getConfigAdvancedDays() == 365;
        }else if(priceInfo.getLeftDays() > 547.5d){
            return priceInfo.getConfigAdvancedDays() > 730;
        }

        return false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.i("PriceAdapter"," onBindViewHolder  = " + mPriceInfos);
        if(position >= mPriceInfos.size()) return;
        updateViewHolder((PriceViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PriceViewHolder(mInflater.inflate(R.layout.price_detail_item, parent, false));
    }

    public static void forwardItemClick(PriceAdapter adapter, PriceInfo info, View view){
        adapter.handleItemClick(info, view);
    }


}
