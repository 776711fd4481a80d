/*
 * Holds one log record of amounts and balances as twenty-six nullable string fields, filled by
 * Gson from keys that match each property name. The record can also travel through an Android
 * Parcel: writeToParcel writes the fields in one fixed order, and the Parcel constructor reads
 * them back in that same order, reached through the CREATOR companion. All values stay strings,
 * including amounts, balances and times, so callers parse them where needed.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to an empty string only when a caller leaves that constructor argument
 * out; an explicit null, from JSON or from a parcel, is kept as null.
 */
data class AmountLogData(
        @SerializedName("OPERATETYPENAME")
        val OPERATETYPENAME: String? = "",
        @SerializedName("accountid")
        val accountid: String? = "",
        @SerializedName("agoodscode")
        val agoodscode: String? = "",
        @SerializedName("agoodsname")
        val agoodsname: String? = "",
        @SerializedName("amount")
        val amount: String? = "",
        @SerializedName("amountadjusttype")
        val amountadjusttype: String? = "",
        @SerializedName("autoid")
        val autoid: String? = "",
        @SerializedName("balance")
        val balance: String? = "",
        @SerializedName("businesscode")
        val businesscode: String? = "",
        @SerializedName("createtime")
        val createtime: String? = "",
        @SerializedName("currencyid")
        val currencyid: String? = "",
        @SerializedName("currentbalance")
        val currentbalance: String? = "",
        @SerializedName("dgoodscode")
        val dgoodscode: String? = "",
        @SerializedName("dgoodsname")
        val dgoodsname: String? = "",
        @SerializedName("goodscode")
        val goodscode: String? = "",
        @SerializedName("goodsid")
        val goodsid: String? = "",
        @SerializedName("goodsname")
        val goodsname: String? = "",
        @SerializedName("histradedate")
        val histradedate: String? = "",
        @SerializedName("isvaliddata")
        val isvaliddata: String? = "",
        @SerializedName("marketid")
        val marketid: String? = "",
        @SerializedName("marketname")
        val marketname: String? = "",
        @SerializedName("moneyticket")
        val moneyticket: String? = "",
        @SerializedName("operatetype")
        val operatetype: String? = "",
        @SerializedName("relationorderid")
        val relationorderid: String? = "",
        @SerializedName("remark")
        val remark: String? = "",
        @SerializedName("trademode")
        val trademode: String? = ""
): Parcelable{
        // Reads the twenty-six strings in the order writeToParcel wrote them and passes each one
        // by position, so the first string read becomes OPERATETYPENAME and the last becomes
        // trademode. A string written as null comes back as null, not as the empty default.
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

        // The field order here must match the read order in the Parcel constructor one for one.
        // Adding, removing or reordering a field in one place but not the other shifts every later
        // value into the wrong property.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(OPERATETYPENAME)
                parcel.writeString(accountid)
                parcel.writeString(agoodscode)
                parcel.writeString(agoodsname)
                parcel.writeString(amount)
                parcel.writeString(amountadjusttype)
                parcel.writeString(autoid)
                parcel.writeString(balance)
                parcel.writeString(businesscode)
                parcel.writeString(createtime)
                parcel.writeString(currencyid)
                parcel.writeString(currentbalance)
                parcel.writeString(dgoodscode)
                parcel.writeString(dgoodsname)
                parcel.writeString(goodscode)
                parcel.writeString(goodsid)
                parcel.writeString(goodsname)
                parcel.writeString(histradedate)
                parcel.writeString(isvaliddata)
                parcel.writeString(marketid)
                parcel.writeString(marketname)
                parcel.writeString(moneyticket)
                parcel.writeString(operatetype)
                parcel.writeString(relationorderid)
                parcel.writeString(remark)
                parcel.writeString(trademode)
        }

        // Returns 0 because the record holds only strings and no file descriptors.
        override fun describeContents(): Int {
                return 0
        }

        // Naming the companion CREATOR exposes the static CREATOR field that Android looks up to
        // rebuild Parcelable objects.
        companion object CREATOR : Parcelable.Creator<AmountLogData> {
                /**
                 * Delegates to the Parcel constructor, which expects the parcel to be positioned
                 * at the first written field.
                 */
                override fun createFromParcel(parcel: Parcel): AmountLogData {
                        return AmountLogData(parcel)
                }

                /**
                 * Returns an array of the requested size with every slot null, for the framework
                 * to fill.
                 */
                override fun newArray(size: Int): Array<AmountLogData?> {
                        return arrayOfNulls(size)
                }
        }
}
