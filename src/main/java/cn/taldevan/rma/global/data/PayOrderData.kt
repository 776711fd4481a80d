/*
 * Carries one trade and payment order record as a Gson-mapped data class that can also be passed
 * between Android components as a Parcelable. The record covers buyer and seller accounts and
 * orders, goods, price, amounts, charges and pay status. Every field except isClick is a nullable
 * string, so numeric values such as prices, amounts or decimal places stay as text and callers
 * must parse them. isClick is the only mutable field and the only Int, so it can be changed on an
 * existing instance without making a copy. writeToParcel and the Parcel constructor must list the
 * fields in the same sequence.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PayOrderData(
        /**
         * 买入帐号
         */
        @SerializedName("buyaccountid")
        val buyaccountid: String? = "",

        /**
         * 放大比例
         */
        @SerializedName("advanceratio")
        val advanceratio: String? = "",

        /**
         * 小数位数
         */
        @SerializedName("decimalplace")
        val decimalplace: String? = "",

        /**
         * 买方订单编号
         */
        @SerializedName("buyorderid")
        val buyorderid: String? = "",

        /**
         * 创建时间
         */
        @SerializedName("createtime")
        val createtime: String? = "",

        /**
         * 交易品种代码
         */
        @SerializedName("goodscode")
        val goodscode: String? = "",

        /**
         * 交易品种 ID
         */
        @SerializedName("goodsid")
        val goodsid: String? = "",

        /**
         * 交易品种名称
         */
        @SerializedName("goodsname")
        val goodsname: String? = "",

        /**
         * 枚举名称
         */
        @SerializedName("enumdicname")
        val enumdicname: String? = "",

        /**
         * 交易市场 ID
         */
        @SerializedName("marketid")
        val marketid: String? = "",

        @SerializedName("offamount")
        val offamount: String? = "",

        /**
         * 操作类型
         */
        @SerializedName("operatetype")
        val operatetype: String? = "",

        /**
         * 支付金额
         */
        @SerializedName("payamount")
        val payamount: String? = "",

        /**
         * 支付状态
         */
        @SerializedName("payflag")
        val payflag: String? = "",

        /**
         * 可支付的时限
         */
        @SerializedName("paylimitedtime")
        val paylimitedtime: String? = "",

        /**
         * 支付时间
         */
        @SerializedName("paytime")
        val paytime: String? = "",

        /**
         * 卖出帐号
         */
        @SerializedName("sellaccountid")
        val sellaccountid: String? = "",

        /**
         * 卖方订单编号
         */
        @SerializedName("sellorderid")
        val sellorderid: String? = "",

        /**
         * 成交金额
         */
        @SerializedName("tradeamount")
        val tradeamount: String? = "",

        /**
         * 交易费用
         */
        @SerializedName("tradecharge")
        val tradecharge: String? = "",

        /**
         * 交易日期
         */
        @SerializedName("tradedate")
        val tradedate: String? = "",

        /**
         * 成交编号
         */
        @SerializedName("tradeid")
        val tradeid: String? = "",

        /**
         * 交易价格
         */
        @SerializedName("tradeprice")
        val tradeprice: String? = "",

        /**
         * 点击状态
         */
        @SerializedName("isClick")
        var isClick: Int = 0,
        /**
         * 交易数量
         */
        @SerializedName("tradeqty")
        val tradeqty: String? = ""
) : Parcelable {
    // Reads by position: 23 strings, then one int for isClick, then the tradeqty string, matching
    // the argument order of the primary constructor. A new field needs a read here at the same
    // index as its write below; otherwise every later value shifts into the wrong property, or
    // readInt consumes string data.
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
            parcel.readInt(),
            parcel.readString()) {
    }

    // The write order is what the Parcel constructor reads back, and it follows the declaration
    // order, so isClick goes second to last, before tradeqty.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(buyaccountid)
        parcel.writeString(advanceratio)
        parcel.writeString(decimalplace)
        parcel.writeString(buyorderid)
        parcel.writeString(createtime)
        parcel.writeString(goodscode)
        parcel.writeString(goodsid)
        parcel.writeString(goodsname)
        parcel.writeString(enumdicname)
        parcel.writeString(marketid)
        parcel.writeString(offamount)
        parcel.writeString(operatetype)
        parcel.writeString(payamount)
        parcel.writeString(payflag)
        parcel.writeString(paylimitedtime)
        parcel.writeString(paytime)
        parcel.writeString(sellaccountid)
        parcel.writeString(sellorderid)
        parcel.writeString(tradeamount)
        parcel.writeString(tradecharge)
        parcel.writeString(tradedate)
        parcel.writeString(tradeid)
        parcel.writeString(tradeprice)
        // isClick is written as a raw int, so its current, possibly changed value survives the
        // trip instead of resetting to 0.
        parcel.writeInt(isClick)
        parcel.writeString(tradeqty)
    }

    // Returning 0 reports that the parcel carries no file descriptors; all of its content is
    // strings and one int.
    override fun describeContents(): Int {
        return 0
    }

    // Android uses this CREATOR to rebuild PayOrderData instances when they are read from a
    // Parcel, for example when they are unpacked from an Intent or a Bundle.
    companion object CREATOR : Parcelable.Creator<PayOrderData> {
        override fun createFromParcel(parcel: Parcel): PayOrderData {
            return PayOrderData(parcel)
        }

        /**
         * Supplies a null-filled array of the requested size for unparcelling arrays of this type.
         */
        override fun newArray(size: Int): Array<PayOrderData?> {
            return arrayOfNulls(size)
        }
    }
}
