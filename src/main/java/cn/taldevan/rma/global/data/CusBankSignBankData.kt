/*
 * Holds a customer's bank list plus a set of string flags and bank and account details, filled
 * from JSON by Gson through the SerializedName keys. It also implements Parcelable so the whole
 * object can be passed through an Android Parcel. writeToParcel writes the list and then 26
 * strings in declaration order. The secondary constructor, reached through
 * CREATOR.createFromParcel, reads them back in that same order. Any field that is added, removed
 * or reordered must be changed in both places together, or every later value lands in the wrong
 * property.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 *   包含客户的银行列表和上下锁信息
 */
data class CusBankSignBankData(
        @SerializedName("banklst")
        val banklst : List<QhjBankInfo>? = ArrayList(),//banklst    银行列表
        @SerializedName("canallot")
        val canallot : String? = "",//canallot    是否可以调拨
        @SerializedName("canallotquery")
        val canallotquery : String? = "",//canallotquery    是否可以调拨查询
        @SerializedName("canbindcard")
        val canbindcard : String? = "",//canbindcard    是否可以绑定卡
        @SerializedName("caninamount")
        val caninamount : String? = "",//caninamount    是否可以转入金额
        @SerializedName("caninamount2")
        val caninamount2 : String? = "",//caninamount2    是否可以转入金额2
        @SerializedName("canmodifybankcard")
        val canmodifybankcard : String? = "",//canmodifybankcard    是否可以修改银行卡
        @SerializedName("canmodifyphone")
        val canmodifyphone : String? = "",//canmodifyphone    是否可以修改联系电话
        @SerializedName("canmodifysigninfo")
        val canmodifysigninfo : String? = "",//canmodifysigninfo    是否可以修改签约信息
        @SerializedName("canoutamount")
        val canoutamount : String? = "",//canoutamount    是否可以转出金额
        @SerializedName("canoutamount2")
        val canoutamount2 : String? = "",//canoutamount2    是否可以转出金额2
        @SerializedName("canrelease")
        val canrelease : String? = "",//canrelease    是否可以解锁
        @SerializedName("canrelease2")
        val canrelease2 : String? = "",//canrelease2    是否可以解锁2
        @SerializedName("cansign")
        val cansign : String? = "",//cansign    是否可以签约
        @SerializedName("cansign2")
        val cansign2 : String? = "",//cansign2    是否可以签约2
        @SerializedName("currency")
        val currency : String? = "",//currency    币种
        @SerializedName("cusbankid")
        val cusbankid : String? = "",//cusbankid    客户银行编号
        @SerializedName("cusbankname")
        val cusbankname : String? = "",//cusbankname    客户银行名称
        @SerializedName("cusbankshortname")
        val cusbankshortname : String? = "",//cusbankshortname    客户银行简称
        @SerializedName("exchbankid")
        val exchbankid : String? = "",//exchbankid    交易所银行编号
        @SerializedName("exchpaybankaccname")
        val exchpaybankaccname : String? = "",//exchpaybankaccname    交易银行帐户名
        @SerializedName("exchpaybankaccno")
        val exchpaybankaccno : String? = "",//exchpaybankaccno    交易银行帐号
        @SerializedName("isneedcheck")
        val isneedcheck : String? = "",//isneedcheck    是否需要检查
        @SerializedName("isneedclear")
        val isneedclear : String? = "",//isneedclear    是否需要清算
        @SerializedName("tradedate")
        val tradedate : String? = "",//tradedate    交易日期
        @SerializedName("updatetime")
        val updatetime : String? = "",//updatetime    更新时间
        @SerializedName("riskinfo")
        val riskinfo : String? = ""//riskinfo    风险评测信息
) : Parcelable {
    // Restores an instance from a Parcel written by writeToParcel. The first argument rebuilds the
    // bank list with QhjBankInfo.CREATOR. The next 26 readString calls map positionally to
    // canallot through riskinfo. A parcel holding a null list or null strings yields null
    // properties here, not the empty defaults.
    constructor(parcel: Parcel) : this(
            parcel.createTypedArrayList(QhjBankInfo.CREATOR),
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

    // Writes the list first and then each string field in constructor-parameter order. This order
    // is the only thing that tells the reading constructor which value belongs to which property,
    // since the parcel holds no field names.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null banklst is written as a marker that createTypedArrayList turns back into null. A
        // non-empty list is written element by element with each QhjBankInfo's own writeToParcel.
        parcel.writeTypedList(banklst)
        // From here on, each writeString must pair with the readString in the same position in the
        // constructor. For example, swapping canallot and canallotquery here without swapping the
        // reads would silently exchange their values.
        parcel.writeString(canallot)
        parcel.writeString(canallotquery)
        parcel.writeString(canbindcard)
        parcel.writeString(caninamount)
        parcel.writeString(caninamount2)
        parcel.writeString(canmodifybankcard)
        parcel.writeString(canmodifyphone)
        parcel.writeString(canmodifysigninfo)
        parcel.writeString(canoutamount)
        parcel.writeString(canoutamount2)
        parcel.writeString(canrelease)
        parcel.writeString(canrelease2)
        parcel.writeString(cansign)
        parcel.writeString(cansign2)
        parcel.writeString(currency)
        parcel.writeString(cusbankid)
        parcel.writeString(cusbankname)
        parcel.writeString(cusbankshortname)
        parcel.writeString(exchbankid)
        parcel.writeString(exchpaybankaccname)
        parcel.writeString(exchpaybankaccno)
        parcel.writeString(isneedcheck)
        parcel.writeString(isneedclear)
        parcel.writeString(tradedate)
        parcel.writeString(updatetime)
        // riskinfo is the last of the 26 strings, so it is also the last value the constructor
        // reads.
        parcel.writeString(riskinfo)
    }

    // Returns 0 because the parcel carries only strings and a typed list, with no file
    // descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // The companion object is named CREATOR, which gives the class the static CREATOR field that
    // Android looks up to unparcel CusBankSignBankData. It is also what createTypedArrayList would
    // need if this type were nested in another parcel.
    companion object CREATOR : Parcelable.Creator<CusBankSignBankData> {
        override fun createFromParcel(parcel: Parcel): CusBankSignBankData {
            return CusBankSignBankData(parcel)
        }

        /**
         * Supplies an array of the requested size with every slot null, for the framework to fill
         * when unparceling arrays of this type.
         */
        override fun newArray(size: Int): Array<CusBankSignBankData?> {
            return arrayOfNulls(size)
        }
    }

}
