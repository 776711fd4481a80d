/*
 * Extends an OHLC bar with a display amount, a volume string, a data-type flag and MACD-related
 * indicator values, and moves all of these across an Android Parcel. reset clears the prices,
 * time, strings and indicators to zero or empty, but leaves dataType and isCreateBySelf as they
 * were. The parcel constructor must read fields in exactly the order writeToParcel writes them, so
 * the two must always change together.
 */
package com.garnerel.chart.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnerel.chart.entity.OHLCEntity;

@SuppressWarnings("serial")
public class ChartData extends OHLCEntity implements Parcelable {
    /**
     * These four constants are the values dataType is meant to hold. A new instance starts as
     * None.
     */
    public static final int Perfect = 0;//完美数据
    public static final int AutoDraw = 1; //是否是自动数据
    public static final int NoneDraw = 2;//空数据
    public static final int None = 3;//无数据
    private String mAmount = "";//用以显示的（单位：万，亿...）
    private String mVolume = "";//成交量，用以计算的
    private int dataType = None;
    private boolean isCreateBySelf = false;

    public ChartData() {
    }

    public ChartData(double open, double high, double low, double close, String time) {
        super(open, high, low, close, time);
    }

    public void reset() {
        //初始化
        setOpen(0.0);
        setHigh(0.0);
        setLow(0.0);
        setClose(0.0);
        setTime("");
        mAmount = "";
        mVolume = "";

        // The indicator fields are cleared as well, so a reused instance carries no stale MACD
        // values into its next bar.
        mEMA12 = 0.0;
        mEMA26 = 0.0;
        mDIF = 0.0;
        mDEA = 0.0;
        mMACD = 0.0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(getOpen());
        dest.writeDouble(getHigh());
        dest.writeDouble(getLow());
        dest.writeDouble(getClose());
        dest.writeString(getTime());
        dest.writeString(mAmount);
        dest.writeString(mVolume);
        dest.writeDouble(mEMA12);
        dest.writeDouble(mEMA26);
        dest.writeDouble(mDIF);
        dest.writeDouble(mDEA);
        dest.writeDouble(mMACD);
        dest.writeInt(dataType);
        // The boolean goes out as one byte, 1 for true and 0 for false. It is read back as true
        // for any nonzero byte.
        dest.writeByte((byte) (isCreateBySelf ? 1 : 0));
    }

    /**
     * Reads four price doubles, the time, two strings, five indicator doubles, the type int and a
     * flag byte. This is the same sequence writeToParcel writes, and a mismatch anywhere shifts
     * every field after it.
     */
    protected ChartData(Parcel in) {
        setOpen(in.readDouble());
        setHigh(in.readDouble());
        setLow(in.readDouble());
        setClose(in.readDouble());
        setTime(in.readString());
        mAmount = in.readString();
        mVolume = in.readString();
        mEMA12 = in.readDouble();
        mEMA26 = in.readDouble();
        mDIF = in.readDouble();
        mDEA = in.readDouble();
        mMACD = in.readDouble();
        dataType = in.readInt();
        isCreateBySelf = in.readByte() != 0;
    }

    public static final Creator<ChartData> CREATOR = new Creator<ChartData>() {
        @Override
        public ChartData createFromParcel(Parcel in) {
            return new ChartData(in);
        }

        @Override
        public ChartData[] newArray(int size) {
            return new ChartData[size];
        }
    };

    public String getAmount() {
        return mAmount;
    }

    public void setAmount(String mAmount) {
        this.mAmount = mAmount;
    }

    public String getVolume() {
        // An empty volume is replaced by "0" and stored, so callers that parse it get a number. A
        // null set through setVolume fails this check and is returned as null.
        if ("".equals(mVolume)) {
            mVolume = "0";
        }
        return mVolume;
    }

    public void setVolume(String mVolume) {
        this.mVolume = mVolume;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /*-----------------------------------------指标数据----------------------------------------*/
    private double mEMA12 = 0.0;
    /**
     * The indicator fields are declared after the code that uses them. Java allows this, and their
     * initial values are applied before any constructor body runs.
     */
    private double mEMA26 = 0.0;
    private double mDIF = 0.0;
    private double mDEA = 0.0;
    private double mMACD = 0.0;

    public double getEMA12() {
        return mEMA12;
    }

    public void setEMA12(double mEMA12) {
        this.mEMA12 = mEMA12;
    }

    public double getEMA26() {
        return mEMA26;
    }

    public void setEMA26(double mEMA26) {
        this.mEMA26 = mEMA26;
    }

    public double getDIF() {
        return mDIF;
    }

    public void setDIF(double mDIF) {
        this.mDIF = mDIF;
    }

    public double getDEA() {
        return mDEA;
    }

    public void setDEA(double mDEA) {
        this.mDEA = mDEA;
    }

    public double getMACD() {
        return mMACD;
    }

    public void setMACD(double mMACD) {
        this.mMACD = mMACD;
    }
}
