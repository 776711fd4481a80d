/*
 * Holds one price record for a goods variety as fifteen nullable strings, filled from JSON by Gson
 * under the keys in @SerializedName and passed between Android components as a Parcelable.
 * writeToParcel writes the fields in declaration order, and the Parcel constructor reads them back
 * in that same order, so CREATOR can rebuild an equal copy on the receiving side.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ReckonPriceLogData(
        @SerializedName("goodsid")//商品品种
        val goodsid: String? = "",
        @SerializedName("lastreckonprice")//昨算盘价
        val lastreckonprice: String? = "",
        @SerializedName("nextdnlimitprice")//下交易日跌停板价格
        val nextdnlimitprice: String? = "",
        @SerializedName("nexttrade")//下交易日
        val nexttrade: String? = "",
        @SerializedName("nextuplimitprice")//下交易日涨停板价格
        val nextuplimitprice: String? = "",
        @SerializedName("reckonprice")//今算盘价
        val reckonprice: String? = "",
        @SerializedName("reckontime")//算盘时间
        val reckontime: String? = "",
        @SerializedName("totalholderqty")//当前合约今日有持仓的用户总数
        val totalholderqty: String? = "",
        @SerializedName("totalstock")//当前合约总持仓
        val totalstock: String? = "",
        @SerializedName("tradedate")//交易日
        val tradedate: String? = "",
        @SerializedName("updowncount")//涨跌个数
        val updowncount: String? = "",
        @SerializedName("updownflag")//是否存在涨跌停板标记
        val updownflag: String? = "",
        @SerializedName("updownrate")//涨跌幅
        val updownrate: String? = "",
        @SerializedName("updownrate_2d")//涨跌幅二级
        val updownrate_2d: String? = "",
        @SerializedName("updownrate_3d")//涨跌幅三级
        val updownrate_3d: String? = ""
) : Parcelable {
    /**
     * Rebuilds an instance by reading fifteen strings by position. A null written by writeToParcel
     * comes back as null, not as the empty-string default, because every argument is passed
     * explicitly.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * Adding, removing or reordering a field means changing this list and the constructor above
     * together. Otherwise every later field shifts into the wrong property when read back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(goodsid)
        parcel.writeString(lastreckonprice)
        parcel.writeString(nextdnlimitprice)
        parcel.writeString(nexttrade)
        parcel.writeString(nextuplimitprice)
        parcel.writeString(reckonprice)
        parcel.writeString(reckontime)
        parcel.writeString(totalholderqty)
        parcel.writeString(totalstock)
        parcel.writeString(tradedate)
        parcel.writeString(updowncount)
        parcel.writeString(updownflag)
        parcel.writeString(updownrate)
        parcel.writeString(updownrate_2d)
        parcel.writeString(updownrate_3d)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that the companion compiles to the static CREATOR field that Parcelable
     * unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<ReckonPriceLogData> {
        override fun createFromParcel(parcel: Parcel): ReckonPriceLogData {
            return ReckonPriceLogData(parcel)
        }

        override fun newArray(size: Int): Array<ReckonPriceLogData?> {
            return arrayOfNulls(size)
        }
    }
}
