/*
 * Plain holder for one price option: current and original price, name, discount text, a visibility
 * flag and a day count.
 */
package com.talsarex.features.config;

public class PriceConfig {
    double price;
    double originalprice;
    String name;
    String discount;
    boolean visible;
    /**
     * A day count, read and written only through getAdvanceddays and setAdvanceddays.
     */
    int advanceddays;   //advancedDays

    /**
     * All values are stored as given, with no null or range checks; the discount is kept as text,
     * not as a number.
     */
    public PriceConfig(double price, double originalprice, String name, String discount, boolean visible, int advanceddays) {
        this.price = price;
        this.originalprice = originalprice;
        this.name = name;
        this.discount = discount;
        this.visible = visible;
        this.advanceddays = advanceddays;
    }

    public int getAdvanceddays() {
        return advanceddays;
    }

    public String getDiscount() {
        return discount;
    }

    public String getName() {
        return name;
    }

    public double getOriginalprice() {
        return originalprice;
    }

    public double getPrice() {
        return price;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setAdvanceddays(int advanceddays) {
        this.advanceddays = advanceddays;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalprice(double originalprice) {
        this.originalprice = originalprice;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
