/*
 * Holds one futures position row and moves it between Android components as a Parcelable, writing
 * and reading its fields in one fixed order. calculate() looks up the live quote for outgoodscode
 * in the shared GlobalDataCollection list. It then overwrites positionpl, openpl and
 * positionplrate from that price. Call it after the averages, quantity, contract unit and opencost
 * are set, since it reads them.
 */
package cn.taldevan.rma.global.data.futureOrders

import android.os.Parcel
import android.os.Parcelable

import cn.taldevan.rma.global.GlobalDataCollection

data class FutureHoldData(
        // 合约单位
        var agreeunit: Double = 0.0,
        // 买卖方向
        var buyorsell: Int = 0,
        // 当前结出的仓位
        var curpositionqty: Int = 0,
        // 当日开仓持仓
        var curtdposition: Int = 0,
        // 当日可平持仓
        var curtdpositionenabled: Int = 0,
        // 小数位数
        var decimalplace: Int = 0,
        // 可用
        var enableqty: Int = 0,
        // 交易所名称
        var exexchangename: String? = "",
        // 交易代码
        var goodscode: String? = "",
        // 简称Id
        var goodsid: Int = 0,
        // 简称
        var goodsname: String? = "",
        // 最新
        var last: Double = 0.0,
        var marketid: Int = 0,
        // 开仓均价
        var openaverageprice: Double = 0.0,
        // 开仓成本
        var opencost: Double = 0.0,
        // 开仓盈亏
        var openpl: Double = 0.0,
        // 订阅行情代码
        var outgoodscode: String? = "",
        // 持仓均价
        var positionaverageprice: Double = 0.0,
        // 持仓成本
        var positioncost: Double = 0.0,
        // 持仓盈亏
        var positionpl: Double = 0.0,
        // 盈亏比例
        var positionplrate: Double = 0.0,
        // 占用保证金
        var usedmargin: Double = 0.0,
        var selected: Boolean = false,
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or reordering a field
     * in one place without the other shifts every later value.
     */
    constructor(parcel: Parcel) : this(
            parcel.readDouble(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readDouble(),
            parcel.readInt(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readString(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readByte() != 0.toByte()) {

    }

    fun calculate() {
        // The first list entry whose outgoodscode matches is used; if none matches,
        // findQuoteDayData is null.
        val findQuoteDayData = GlobalDataCollection.getInstance()?.goodsInfoAndQuotesList?.find {
            it.outgoodscode == outgoodscode
        }?.quoteDayData

        // 最新价为0时取昨收价
        val lastPrice = if (findQuoteDayData?.last == 0.0) {
            findQuoteDayData?.preclose ?: 0.0
        } else {
            findQuoteDayData?.last ?: 0.0
        }

        if (lastPrice != 0.0) {
            when (buyorsell) {
                // Direction 0 gains when price rises, 1 when it falls; e.g. last 105, average 100,
                // qty 2, unit 10 gives 100.0 for 0 and -100.0 for 1. Any other direction value
                // leaves both profits unchanged.
                0 -> positionpl = (lastPrice - positionaverageprice) * curpositionqty * agreeunit
                1 -> positionpl = (positionaverageprice - lastPrice) * curpositionqty * agreeunit
            }

            when (buyorsell) {
                0 -> openpl = (lastPrice - openaverageprice) * curpositionqty * agreeunit
                1 -> openpl = (openaverageprice - lastPrice) * curpositionqty * agreeunit
            }

            // Uses the freshly computed positionpl; with opencost 0.0, Double division gives
            // Infinity or NaN rather than throwing.
            positionplrate = positionpl / opencost
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(agreeunit)
        parcel.writeInt(buyorsell)
        parcel.writeInt(curpositionqty)
        parcel.writeInt(curtdposition)
        parcel.writeInt(curtdpositionenabled)
        parcel.writeInt(decimalplace)
        parcel.writeInt(enableqty)
        parcel.writeString(exexchangename)
        parcel.writeString(goodscode)
        parcel.writeInt(goodsid)
        parcel.writeString(goodsname)
        parcel.writeDouble(last)
        parcel.writeInt(marketid)
        parcel.writeDouble(openaverageprice)
        parcel.writeDouble(opencost)
        parcel.writeDouble(openpl)
        parcel.writeString(outgoodscode)
        parcel.writeDouble(positionaverageprice)
        parcel.writeDouble(positioncost)
        parcel.writeDouble(positionpl)
        parcel.writeDouble(positionplrate)
        parcel.writeDouble(usedmargin)
        // The Boolean travels as a single byte, and any non-zero byte reads back as true.
        parcel.writeByte(if (selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion by the name CREATOR to rebuild instances through the Parcel
     * constructor.
     */
    companion object CREATOR : Parcelable.Creator<FutureHoldData> {
        override fun createFromParcel(parcel: Parcel): FutureHoldData {
            return FutureHoldData(parcel)
        }

        override fun newArray(size: Int): Array<FutureHoldData?> {
            return arrayOfNulls(size)
        }
    }
}
