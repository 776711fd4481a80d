/*
 * Holds one interest-calculation record of a supply-chain-finance contract, mapped from JSON keys
 * through Gson's SerializedName and passed between Android components as a Parcelable. Every field
 * is a nullable String, including amounts, rates and day counts, so callers must parse the numbers
 * themselves. writeToParcel and the Parcel constructor must handle the twelve fields in the same
 * order, because a Parcel is read back strictly by position.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 合同计息明细
 *   --供应链金融
 */
data class WrScfContractInterestData (
        @SerializedName("closeinterest") val closeinterest: String? = "", //结算利息
        @SerializedName("closeintereststatus") val closeintereststatus: String? = "", //结息状态
        @SerializedName("closetime") val closetime: String? = "", //结息时间
        @SerializedName("closetradedate") val closetradedate: String? = "", //结息日期
        @SerializedName("creatorid") val creatorid: String? = "", //创建人
        @SerializedName("dayrate") val dayrate: String? = "", //日利率
        @SerializedName("interest") val interest: String? = "", //计算利息
        @SerializedName("interestamount") val interestamount: String? = "", //计息本金
        @SerializedName("interestday") val interestday: String? = "", //计息天数
        @SerializedName("scfcontractid") val scfcontractid: String? = "", //合同id
        @SerializedName("scfcontractinterestid") val scfcontractinterestid: String? = "", //合同计息明细id
        @SerializedName("updatetime") val updatetime: String? = "" //最后修改时间
) : Parcelable {

    /**
     * The companion is named CREATOR so the framework finds the static creator it needs to rebuild
     * this class from a Parcel; createFromParcel hands the work to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<WrScfContractInterestData> {
        override fun createFromParcel(parcel: Parcel): WrScfContractInterestData = WrScfContractInterestData(parcel)
        override fun newArray(size: Int): Array<WrScfContractInterestData?> = arrayOfNulls(size)
    }

    /**
     * Reads the twelve strings in declaration order, matching writeToParcel; readString can return
     * null, which the nullable fields accept.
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
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(closeinterest)
        parcel.writeString(closeintereststatus)
        parcel.writeString(closetime)
        parcel.writeString(closetradedate)
        parcel.writeString(creatorid)
        parcel.writeString(dayrate)
        parcel.writeString(interest)
        parcel.writeString(interestamount)
        parcel.writeString(interestday)
        parcel.writeString(scfcontractid)
        parcel.writeString(scfcontractinterestid)
        parcel.writeString(updatetime)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
