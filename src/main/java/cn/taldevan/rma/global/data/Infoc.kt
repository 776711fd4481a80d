/*
 * Holds one margin setting for a goods item and customer type, filled by Gson from the JSON names
 * in the annotations, and passed between Android components as a Parcelable. The parcel
 * constructor and writeToParcel move all nine strings in one fixed order, and CREATOR rebuilds
 * instances through that constructor. Two helpers read only MarginAlgorithm and MarketMarginValue.
 * One turns an amount or a quantity into a margin, and the other turns available funds into a
 * sellable count.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

import com.google.gson.annotations.SerializedName

data class Infoc(
        @SerializedName("CustomerTypeID") val CustomerTypeID: String? = "",              //客户类别
        @SerializedName("GoodsID") val GoodsID: String? = "",                        //商品id
        @SerializedName("IsDefault") val IsDefault: String? = "",
        @SerializedName("LockMarginValue") val LockMarginValue: String? = "",        //锁仓保证金比例
        @SerializedName("MarginAlgorithm") val MarginAlgorithm: String? = "",    //保证金计算方式
        @SerializedName("MarketMarginValue") val MarketMarginValue: String? = "0",   //交割保证金比例
        @SerializedName("RealMarginAlgorithm") val RealMarginAlgorithm: String? = "",    //算法的值
        @SerializedName("RealMarginValue") val RealMarginValue: String? = "",
        @SerializedName("ReckonMarginValue") val ReckonMarginValue: String? = ""
): Parcelable {
        /**
         * Reads the nine strings in the same order writeToParcel writes them, so both lists must
         * change together.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString()) {
        }

        /**
         * A null field is written as a null string and comes back as null, not as the "" default.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(CustomerTypeID)
                parcel.writeString(GoodsID)
                parcel.writeString(IsDefault)
                parcel.writeString(LockMarginValue)
                parcel.writeString(MarginAlgorithm)
                parcel.writeString(MarketMarginValue)
                parcel.writeString(RealMarginAlgorithm)
                parcel.writeString(RealMarginValue)
                parcel.writeString(ReckonMarginValue)
        }

        /**
         * Returns 0 because only strings are written and no file descriptors.
         */
        override fun describeContents(): Int {
                return 0
        }

        /**
         * The Android framework looks up a static field named CREATOR to unparcel this type, so
         * the companion must keep that name.
         */
        companion object CREATOR : Parcelable.Creator<Infoc> {
                override fun createFromParcel(parcel: Parcel): Infoc {
                        return Infoc(parcel)
                }

                override fun newArray(size: Int): Array<Infoc?> {
                        return arrayOfNulls(size)
                }
        }


        //计算保证金值
        fun getMargainValue(amout :Double = 0.0,number:Double = 0.0,goodsid:String):String{
                // Algorithm "1" scales the amount by the ratio, for example 5000 × 0.1 = 500.0.
                // Any other algorithm scales the quantity instead. A null ratio gives 0.0 before
                // NumberUtils.roundNum is applied with 2.
                return  if(MarginAlgorithm=="1"){
                        NumberUtils.roundNum(amout.times(MarketMarginValue?.toDouble() ?: 0.0),2)
                }else{
                        NumberUtils.roundNum(number.times(MarketMarginValue?.toDouble() ?: 0.0),2)
                }
        }

        //设置可卖
        fun setCanSellNumber(canAmount: Double,price:Double = 0.0,agreeunit: Int=0): String {
                return if (MarginAlgorithm == "1") {
                        // Algorithm "1" turns funds into lots: 10000 / price 50 / unit 10 / ratio
                        // 0.2 = 100. Otherwise funds are divided by the ratio alone. A null or zero
                        // ratio divides by 1, and the result is rounded to 0 decimals.
                        NumberUtils.roundNum(canAmount.div(price).div(agreeunit).div(MarketMarginValue?.toDouble()?.takeIf { it != 0.0 } ?: 1.0),0)
                }else{
                        // For example, funds 1000 with ratio 0.25 give 4000 before rounding.
                        NumberUtils.roundNum(canAmount.div(MarketMarginValue?.toDouble()?.takeIf { it != 0.0 } ?: 1.0),0)
                }
        }
}
