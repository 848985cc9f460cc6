/*
 * Carries price and version data for display, pairing raw numbers with formatted text. The setters
 * for config price, pay price and left days recompute the matching text field, so change these
 * numbers through them to keep the text in step. The plain text setters overwrite the text without
 * touching the number. Formatting reads resources from SoftApplication.appContext, so that context
 * must exist before a PriceInfo is built.
 */
package com.talsarex.features.config;

import android.content.Context;

import com.ralderel.talsarex.R;
import com.talsarex.SoftApplication;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import billing.PlayOffer;

/**
 * 价格 / 版本配置载体。
 */
public class PriceInfo {
    private boolean configVisible;
    private double configPrice;
    private String configVersionName;
    private String configDiscountTxt;
    private int configAdvancedDays;
    private String configPriceTxt;

    private double payPrice;
    private double leftDays;

    private String priceTxt;
    private String leftDaysTxt;

    /**
     * Starts true; setPurchaseEnabled is the only way to turn it off.
     */
    private boolean purchaseEnabled = true;

    private PlayOffer purchaseOffer;

    private String displayTitle;

    /**
     * Both prices go through their setters so configPriceTxt and priceTxt are filled at once;
     * leftDays stays 0 and leftDaysTxt stays null until setLeftDays is called.
     */
    public PriceInfo(boolean configVisible, double configPrice, String configVersionName, String configDiscountTxt, int configAdvancedDays, double payPrice){
        this.configVersionName = configVersionName;
        this.configDiscountTxt = configDiscountTxt;
        this.configVisible = configVisible;
        this.configAdvancedDays = configAdvancedDays;
        setConfigPrice(configPrice);
        setPayPrice(payPrice);
    }

    public boolean isPlayOffer() {
        return false;
    }

    public static PriceInfo forPlayOffer(PlayOffer offer,String displayPriceTxt, String versionName){
        throw null;
    }

    public boolean isConfigVisible() {
        return configVisible;
    }

    public double getConfigPrice() {
        return configPrice;
    }

    public String getConfigVersionName() {
        return configVersionName;
    }

    public String getConfigDiscountTxt() {
        return configDiscountTxt;
    }

    public int getConfigAdvancedDays() {
        return configAdvancedDays;
    }

    /** 开通版本价格 */
    public String getConfigPriceTxt() {
        return configPriceTxt;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public double getLeftDays() {
        return leftDays;
    }

    public String getPriceTxt() {
        return priceTxt;
    }

    public String getLeftDaysTxt() {
        return leftDaysTxt;
    }

    public boolean isPurchaseEnabled() {
        return purchaseEnabled;
    }

    /** 是否可购买 */
    public void setPurchaseEnabled(boolean enabled) {
        this.purchaseEnabled = enabled;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public PlayOffer getPurchaseOffer() {
        return null;
    }

    public void setConfigVisible(boolean configVisible) {
        this.configVisible = configVisible;
    }

    public void setConfigPrice(double configPrice) {
        this.configPrice = configPrice;
        // The "0.00" pattern always gives two decimals, so 12.5 becomes "12.50" and 9.999 becomes
        // "10.00", and then the yuan resource string is appended.
        String priceStr = new DecimalFormat("0.00").format(configPrice);
        this.configPriceTxt = priceStr+SoftApplication.appContext.getResources().getString(R.string.yuan);
    }

    public void setConfigVersionName(String configVersionName) {
        this.configVersionName = configVersionName;
    }

    public void setConfigDiscountTxt(String configDiscountTxt) {
        this.configDiscountTxt = configDiscountTxt;
    }

    public void setConfigAdvancedDays(int configAdvancedDays) {
        this.configAdvancedDays = configAdvancedDays;
    }

    public void setConfigPriceTxt(String configPriceTxt) {
        this.configPriceTxt = configPriceTxt;
    }

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
        String priceStr = new DecimalFormat("0.00").format(payPrice);
        // Same formatting as configPriceTxt; a later setPriceTxt call replaces this text.
        this.priceTxt = priceStr+SoftApplication.appContext.getResources().getString(R.string.yuan);
    }

    public void setLeftDays(double leftDays) {
        this.leftDays = leftDays;
        // The "0" pattern drops the fraction with half-even rounding: 2.5 becomes "2" and 3.5
        // becomes "4".
        NumberFormat format = new DecimalFormat("0");
        Context context = SoftApplication.appContext;
        String daysStr = format.format(leftDays);
        // The rounded day count fills the versionnotifyleftdays format string.
        this.leftDaysTxt = context.getString(R.string.versionnotifyleftdays,daysStr);
    }

    public void setPriceTxt(String priceTxt) {
        this.priceTxt = priceTxt;
    }

    public void setLeftDaysTxt(String leftDaysTxt) {
        this.leftDaysTxt = leftDaysTxt;
    }
}
