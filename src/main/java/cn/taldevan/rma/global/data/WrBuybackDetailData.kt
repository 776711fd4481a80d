/*
 * Holds one warehouse-receipt buyback record, filled by Gson from the JSON keys named in each
 * annotation, so Android components can pass it between each other as a Parcelable. Every field is
 * a nullable string that defaults to empty. The parcel constructor and writeToParcel move the ten
 * fields in one fixed order, and CREATOR rebuilds instances through that constructor.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 仓单回购单
 */
data class WrBuybackDetailData (
        //回购金额
        @SerializedName("buybackamount") val buybackamount: String? = "",
        //回购数量
        @SerializedName("buybackqty") val buybackqty: String? = "",
        //回购解冻保证金
        @SerializedName("buybackreleasemargin") val buybackreleasemargin: String? = "",
        //回购时间
        @SerializedName("buybacktime") val buybacktime: String? = "",
        //错误信息
        @SerializedName("errordesc") val errordesc: String? = "",
        //处理状态
        @SerializedName("handlestatus") val handlestatus: String? = "",
        //关联仓单号
        @SerializedName("relatedwrid") val relatedwrid: String? = "",
        //合同编号
        @SerializedName("scfcontractid") val scfcontractid: String? = "",
        //仓单回购单号
        @SerializedName("scfwrbuybackid") val scfwrbuybackid: String? = "",
        //交易日
        @SerializedName("tradedate") val tradedate: String? = ""

): Parcelable {
    /**
     * Reads the ten strings back in declaration order; a null from readString fits the nullable
     * field types.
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
            parcel.readString())

    /**
     * Must write in exactly the order the parcel constructor reads; adding or moving a field on
     * one side only shifts every later value into the wrong property.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(buybackamount)
        parcel.writeString(buybackqty)
        parcel.writeString(buybackreleasemargin)
        parcel.writeString(buybacktime)
        parcel.writeString(errordesc)
        parcel.writeString(handlestatus)
        parcel.writeString(relatedwrid)
        parcel.writeString(scfcontractid)
        parcel.writeString(scfwrbuybackid)
        parcel.writeString(tradedate)
    }

    /**
     * Returns 0 because the parcel carries only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The name CREATOR matters: Android looks up this static field by that name when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<WrBuybackDetailData> {
        override fun createFromParcel(parcel: Parcel): WrBuybackDetailData {
            return WrBuybackDetailData(parcel)
        }

        /**
         * Returns a null-filled array of the requested size for the framework to populate.
         */
        override fun newArray(size: Int): Array<WrBuybackDetailData?> {
            return arrayOfNulls(size)
        }
    }
}
