/*
 * Holds a trade permission template record that Gson fills from JSON keys, and that Android can
 * pass between components as a Parcel. The secondary constructor reads the nine strings back in
 * the same order that writeToParcel writes them, and CREATOR rebuilds instances from a Parcel.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TradeConfigTMPData (
    //归属营业区
    @SerializedName("areauserid")
    val areauserid: String? = "",
    //结算货币
    @SerializedName("basiccurrencyid")
    val basiccurrencyid: String? = "",
    //主账户
    @SerializedName("mainaccountid")
    val mainaccountid: String? = "",
    //修改人
    @SerializedName("modifierid")
    val modifierid: String? = "",
    //备注
    @SerializedName("remark")
    val remark: String? = "",
    //交易权限ID
    @SerializedName("tradeconfigtmpid")
    val tradeconfigtmpid: String? = "",
    //交易权限名称
    @SerializedName("tradeconfigtmpname")
    val tradeconfigtmpname: String? = "",
    //交易权限模板类型
    @SerializedName("tradeconfigtmptype")
    val tradeconfigtmptype: String? = "",
    //修改时间
    @SerializedName("updatetime")
    val updatetime: String? = ""
): Parcelable {
    /**
     * Each read takes the next string in the order writeToParcel wrote them, so reordering either
     * side silently swaps field values.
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
        parcel.readString()
    )

    /**
     * A null field is written as null and read back as null, not as the empty default.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(areauserid)
        parcel.writeString(basiccurrencyid)
        parcel.writeString(mainaccountid)
        parcel.writeString(modifierid)
        parcel.writeString(remark)
        parcel.writeString(tradeconfigtmpid)
        parcel.writeString(tradeconfigtmpname)
        parcel.writeString(tradeconfigtmptype)
        parcel.writeString(updatetime)
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TradeConfigTMPData> {
        override fun createFromParcel(parcel: Parcel): TradeConfigTMPData {
            return TradeConfigTMPData(parcel)
        }

        /**
         * Returns an array of size nulls for the caller to fill.
         */
        override fun newArray(size: Int): Array<TradeConfigTMPData?> {
            return arrayOfNulls(size)
        }
    }

}
