/*
 * Titled bean that carries a name and a data string.
 */
package com.talsarex.data.bean;

public class StringPair extends TitleBean {
    String mName;
    String mData;

    /**
     * Sets only the title; the name and data stay null.
     */
    public StringPair(String title) {
        setTitle(title);
    }

    /**
     * The argument order is data, then name, and equal expects them in that same order.
     */
    public StringPair(String data, String name) {
        mData = data;
        mName = name;
    }

    @Override
    public boolean equal(String... args) {
        // args[0] is compared with the data and args[1] with the name; both must match exactly.
        return this.mData.equals(args[0])&&this.mName.equals(args[1]);
    }

    @Override
    public String getName() {
        return mName;
    }

    public String getmData() {
        return mData;
    }

    public void setmData(String mData) {
        this.mData = mData;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

}
