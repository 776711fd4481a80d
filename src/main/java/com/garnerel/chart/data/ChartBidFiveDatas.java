/*
 * Carries one buy level, a quantity and a price both kept as strings, and lets it pass through an
 * Android Parcel. The parcel constructor reads the fields in the same order that writeToParcel
 * writes them.
 */
package com.garnerel.chart.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 买卖盘五档数据
 */

public class ChartBidFiveDatas implements Parcelable {
    /**
     * Both fields start as empty strings, so the no-argument constructor leaves neither one null.
     * The two-argument constructor stores whatever it is given, null included.
     */
    private String buyNum = "";
    private String buyPrice = "";

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    public ChartBidFiveDatas() {

    }

    /**
     * Must read buyNum before buyPrice to match writeToParcel. Changing the order on one side only
     * would swap the two values.
     */
    protected ChartBidFiveDatas(Parcel in) {
        buyNum = in.readString();
        buyPrice = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<ChartBidFiveDatas> CREATOR = new Creator<ChartBidFiveDatas>() {
        @Override
        public ChartBidFiveDatas createFromParcel(Parcel in) {
            return new ChartBidFiveDatas(in);
        }

        @Override
        public ChartBidFiveDatas[] newArray(int size) {
            return new ChartBidFiveDatas[size];
        }
    };

    public ChartBidFiveDatas(String buyNum, String buyPrice) {
        this.buyNum = buyNum;
        this.buyPrice = buyPrice;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(buyNum);
        dest.writeString(buyPrice);
    }
}
