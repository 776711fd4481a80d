/*
 * Holds one account's funds as parsed from JSON under the listed serialized names, plus mutable
 * display totals derived from them. setNormalData reads position, quote, contract and futures
 * lists from the GlobalDataCollection singleton and goods records from the database, and adds its
 * results onto the display fields with +=. clearData zeroes those same fields. Because every total
 * accumulates rather than being assigned, clearData has to run before each recompute, or the old
 * totals are added to twice.
 */
package cn.taldevan.rma.global.data

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.global.data.futureOrders.FutureHoldData
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.annotations.SerializedName

/**
 * The vals come from the server fields; the trailing vars are written only by setNormalData and
 * clearData within this class.
 */
class AccountData (
    @SerializedName("accountflag") val accountflag: Long = 0,
    @SerializedName("accountid") val accountid: Long = 0,
    @SerializedName("accountname") val accountname: String = "",// 真实账号
    @SerializedName("balance") val balance: Double = 0.0,//期初资金
    @SerializedName("capitalbalance") val capitalbalance: Double = 0.0,
    @SerializedName("changeflag") val changeflag: Long = 0,
    @SerializedName("changetime") val changetime: String = "",
    @SerializedName("closepl") val closepl: Double = 0.0,
    @SerializedName("creditdecrease") val creditdecrease: Double = 0.0,
    @SerializedName("creditincrease") val creditincrease: Double = 0.0,
    @SerializedName("currencyid") val currencyid: Int = 0,
    @SerializedName("currentbalance") val currentbalance: Double = 0.0,// 可用资金
    @SerializedName("freezecharge") val freezecharge: Double = 0.0,// 委托手续费
    @SerializedName("freezemargin") val freezemargin: Double = 0.0,
    @SerializedName("fromaccountid") val fromaccountid: Long = 0,
    @SerializedName("inamount") val inamount: Double = 0.0,
    @SerializedName("ismain") val ismain: Int = 0,
    @SerializedName("ismarketaccount") val ismarketaccount: Long = 0,
    @SerializedName("isreckonaccount") val isreckonaccount: Long = 0,
    @SerializedName("mortgagecredit") val mortgagecredit: Double = 0.0,
    @SerializedName("orifreezecharge") val orifreezecharge: Double = 0.0,
    @SerializedName("orifreezemargin") val orifreezemargin: Double = 0.0,
    @SerializedName("orimortgagecredit") val orimortgagecredit: Double = 0.0,
    @SerializedName("oriothercredit") val oriothercredit: Double = 0.0,
    @SerializedName("oriotherfreezemargin") val oriotherfreezemargin: Double = 0.0,
    @SerializedName("orioutamountfreeze") val orioutamountfreeze: Double = 0.0,
    @SerializedName("oriusedmargin") val oriusedmargin: Double = 0.0,
    @SerializedName("othercredit") val othercredit: Double = 0.0,
    @SerializedName("othercreditdecrease") val othercreditdecrease: Double = 0.0,
    @SerializedName("othercreditincrease") val othercreditincrease: Double = 0.0,
    @SerializedName("otherfreezemargin") val otherfreezemargin: Double = 0.0,
    @SerializedName("otherincome") val otherincome: Double = 0.0,
    @SerializedName("otherpay") val otherpay: Double = 0.0,
    @SerializedName("outamount") val outamount: Double = 0.0,
    @SerializedName("outamountfreeze") val outamountfreeze: Double = 0.0,
    @SerializedName("outthreshold") val outthreshold: Double = 0.0,
    @SerializedName("parentaccountid") val parentaccountid: Long = 0,
    @SerializedName("paycharge") val paycharge: Double = 0.0,
    @SerializedName("relatedaccountstatus") val relatedaccountstatus: Long = 0,
    @SerializedName("relateduserid") val relateduserid: Long = 0,
    @SerializedName("serivcegroup") val serivcegroup: Long = 0,
    @SerializedName("signstatus") val signstatus: Long = 0,
    @SerializedName("sublevelpath") val sublevelpath: String = "",
    @SerializedName("taaccounttype") val taaccounttype: Long = 0,
    @SerializedName("thirdinamount") val thirdinamount: Double = 0.0,
    @SerializedName("thirdoutamount") val thirdoutamount: Double = 0.0,
    @SerializedName("tradestatus") val tradestatus: Long = 0,
    @SerializedName("tradestatuschangetime") val tradestatuschangetime: String = "",
    @SerializedName("transferamount") val transferamount: Double = 0.0,
    @SerializedName("usedmargin") val usedmargin: Double = 0.0,// 参考保证金
    @SerializedName("userid") val userid: Long = 0,
    /* 显示用参数*/
    var close_watch_profit_and_loss: Double = 0.0,// 平仓盈亏
    var keep_watch_profit_and_loss: Double = 0.0,// 持仓盈亏
    var canUserAmount: Double = 0.0,// 可用金额
    var rightsAndInterests: Double = 0.0,// 权益
    var orderValue: Double = 0.0,//委托金额
    var raisedAmount:Double = 0.0,//融资金额

    var valueOfposition: Double = 0.0,//持仓市值
    var valueOfposition_keep_watch_profit_and_loss: Double = 0.0,// 持仓盈亏
) {
    /** accountid 的另一种写法 */
    val accountId: Long
        get() = accountid

    // Fills the display fields from global state. Null singleton lists are skipped, leaving the
    // matching totals unchanged.
    fun setNormalData() {
            val listContractData = GlobalDataCollection.getInstance()?.contractTradePositionDataArrayList
            val tempListContractData = arrayListOf<ContractTradePositionData>()
            val infoDaoQuoteGoods = GlobalDataCollection.getInstance()?.quoteGoodsListDataArrayList
            // Builds a separate list instead of editing the shared one. A position whose goodsid,
            // as a string, matches a quote with a non-empty refgoodscode gets a copy carrying that
            // reference code and id (0 if the id is null). Every other position is added
            // unchanged.
            listContractData?.forEach { it ->
                val quoteGoodsListData: QuoteGoodsListData? = infoDaoQuoteGoods?.find { quote -> it.goodsid.toString() == quote.goodsid }
                if (quoteGoodsListData != null && !quoteGoodsListData?.refgoodscode.isNullOrEmpty()){
                    tempListContractData.add(it.copy(refgoodsId = quoteGoodsListData?.refgoodsid?.toInt()?:0,refgoodsCode = quoteGoodsListData?.refgoodscode))
                }else{
                    tempListContractData.add(it)
                }
            }
            // The position value and position profit/loss totals are computed only when the stored
            // "oem" preference equals one of these two strings; otherwise both stay as they were.
            if (SPUtils.getInstance().getString("oem") == "yrdz"||SPUtils.getInstance().getString("oem") == "tjmd") {
                tempListContractData?.forEach forEach@{
                    // For trademode "16" the goods record is looked up by the position's own
                    // goodsid. For other trademodes it uses refgoodsId, which is 0 when the step
                    // above found no matching quote.
                    val holdInfo: GoodsInfo = if (it.trademode == "16"){
                        DataBase.getInstance().goodsInfoDao().getGoodsInfo(it.goodsid?.toInt() ?: 0)} else{
                        DataBase.getInstance().goodsInfoDao().getGoodsInfo(it.refgoodsId)}
                    // The position's own goods record supplies the agreeunit for profit/loss.
                    // holdInfo's agreeunit is used for market value and its goodscode for the
                    // quote lookup.
                    val faGoodsInfo = DataBase.getInstance().goodsInfoDao().getGoodsInfo(it.goodsid?.toInt() ?: 0)
                    // The quote is matched by comparing outgoodscode with holdInfo's goodscode in
                    // upper case; it is null if nothing matches.
                    val quoteDayData: QuoteDayData? = GlobalDataCollection.getInstance()?.goodsInfoAndQuotesList?.find { it.outgoodscode == holdInfo.goodscode.toUpperCase() }?.quoteDayData

                    // Market value is price × quantity × agreeunit, with a missing price or
                    // quantity counting as 0. For example, 10.5 × 200 × 1 adds 2100.
                    if (it.tradeproperty == "2") {//线下（融资）
                        valueOfposition += (quoteDayData?.price
                            ?: 0.0) * (it.curpositionqty?.toDouble()
                            ?: 0.0) * holdInfo.agreeunit
                    }
                    if (it.tradeproperty == "1") {//线上
                        // Adds 0 when there is no quote, the price is 0, or the average price is
                        // "" or "0". Otherwise (price − average) × quantity × agreeunit is rounded
                        // to 2 decimals through a string. A price of 12, an average of 10, a
                        // quantity of 100 and a unit of 1 give 200, which becomes −200 when
                        // buyorsell is "1".
                        valueOfposition_keep_watch_profit_and_loss += if(quoteDayData == null||quoteDayData.price == 0.0||it.averageprice == ""||it.averageprice == "0"){0.0}else if (it.buyorsell == "1") {
                            NumberUtils.roundNum(((quoteDayData.price - (it.averageprice?.toDouble()
                                ?: 0.0)) * (it.curpositionqty?.toDouble()
                                ?: 0.0) * faGoodsInfo.agreeunit).times(-1).toString(),2).toDouble()
                        }else{
                            NumberUtils.roundNum(((quoteDayData.price - (it.averageprice?.toDouble()
                                ?: 0.0)) * (it.curpositionqty?.toDouble()
                                ?: 0.0) * faGoodsInfo.agreeunit).toString(),2).toDouble()
                        }
                    }
                }
            }
            // Sums remainamount over all contract details, counting null entries or amounts as 0.
            GlobalDataCollection.getInstance()?.qhjContractDetailsDataArrayList?.forEach {
                raisedAmount+=it?.remainamount?.toDouble()?:0.0
            }

            // calculate() runs before positionpl, openpl and opencost are read, so each total uses
            // freshly computed values.
            GlobalDataCollection.getInstance()?.futureHoldData?.forEach {
                it.calculate()
                keep_watch_profit_and_loss += it.positionpl
                close_watch_profit_and_loss += it.openpl
                orderValue += it.opencost
            }
        // Available funds are the current balance minus all margin and freeze amounts. For
        // example, 10000 − 2000 − 50 − 0 − 100 − 300 = 7550.
        canUserAmount = currentbalance-usedmargin-freezecharge-otherfreezemargin-outamountfreeze-freezemargin
        // Equity adds only the futures holding profit/loss, not
        // valueOfposition_keep_watch_profit_and_loss.
        rightsAndInterests = currentbalance+keep_watch_profit_and_loss
    }


    /*
    *清空数据
    */
    fun clearData(){
        // Zeroes every field that setNormalData accumulates, so that the next call starts from 0.
        close_watch_profit_and_loss = 0.0
        keep_watch_profit_and_loss = 0.0
        canUserAmount = 0.0
        rightsAndInterests = 0.0
        orderValue = 0.0//委托金额
        raisedAmount= 0.0//融资金额

        valueOfposition = 0.0//持仓市值
        valueOfposition_keep_watch_profit_and_loss = 0.0//持仓盈亏
    }
}
