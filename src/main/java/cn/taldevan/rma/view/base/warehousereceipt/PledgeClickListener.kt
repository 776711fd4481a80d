/*
 * Validates the sell listing form and, when every check passes, sends one listing request through
 * the view model. Selections (spot detail or warehouse summary, template, account) come from
 * OneSellListedUI's LiveData. Price, quantity and minimum delist quantity come from its input
 * fields. ui.type "1" lists a spot detail and reports to PledgeSpotCallback; any other type lists
 * from the warehouse position and reports to PledgePositionCallback.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.View
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.OrderQuoteData
import cn.taldevan.rma.global.utils.TimeUtils
import cn.taldevan.rma.protobuf.protoclasses.WarehouseTradeMI1
import com.blankj.utilcode.util.ToastUtils

/**
 * 挂牌按钮的监听器
 */
internal class PledgeClickListener(
    val ui: OneSellListedUI,
    private val data: OrderQuoteData
) : (View) -> Unit {
    /**
     * Checks run in a fixed order. Each failure shows one long toast and returns, so a click
     * reports only the first problem and sends nothing.
     */
    override fun invoke(v: View) {
        // 首先判断界面的交易类型，如果是现货单的挂牌，则先判断是否选择了现货单，
        // 如果是仓单的挂牌，则直接判断是否存在 对应的仓单数据
        // 如果没有选择现货单，或者对应的仓单数据为null，则需要提示一下
        if (ui.type == "1") {
            // 首先判断交易类型，如果是 现货单的挂牌类型,那么就需要用来 判断是否选择了 现货单
            if (ui.selectSpotDetailsData.value?.deliverygoodsid.isNullOrEmpty()) {
                ToastUtils.showLong("请选择现货仓单明细")
                return
            }
        } else {
            // 仓单显示的话，是选择账户对应的仓单汇总数据是否存在
            if (ui.viewModel.summaryWrPositionDataByDialog.value?.accountid.isNullOrEmpty()) {
                ToastUtils.showLong("没有对应的仓单数据，不能进行挂牌操作")
                return
            }
        }

        // 判断是否选择了履约模版
        if (ui.viewModel.selectPerformanceStepData.value?.autoid.isNullOrEmpty()) {
            ToastUtils.showLong("请选择履约模版")
            return
        }

        // 用来判断价格
        if (ui.onePriceInputEdittext.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入挂牌价格")
            return
        }
        // Only a value parsing to exactly 0.0 is stopped here, so both "0" and "0.00" land here;
        // the empty case was handled just above.
        if (ui.onePriceInputEdittext.text.toString().toDouble() == 0.0) {
            ToastUtils.showLong("挂牌价格不能为零")
            return
        }

        // 用来判断数量
        if (ui.oneNumberInputEdittext.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入挂牌数量")
            return
        }
        if (ui.oneNumberInputEdittext.text.toString().toDouble() == 0.0) {
            ToastUtils.showLong("挂牌数量不能为零")
            return
        }

        // 判断起摘的数量
        if (ui.startInputNumber.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入起摘数量")
            return
        }
        // The minimum delist quantity must be at least data.minivalue. With minivalue 10, an input
        // of 5 is refused. A null minivalue falls back to 0, so any non-negative input passes.
        if (ui.startInputNumber.text.toString().toLong() < (data.minivalue?.toLong() ?: 0)) {
            ToastUtils.showLong("起摘数量不能小于${data.minivalue}")
            return
        }

        // Spot branch: the chosen detail's ladingbillid and subnum are sent as the first and third
        // arguments, with HasWr = 1, and the result goes to PledgeSpotCallback.
        if (ui.type == "1") {
            val spotDetail = ui.selectSpotDetailsData.value
            val vmodel = ui.viewModel
            // Missing fields fall back to 0 rather than failing, since the checks above only
            // proved that deliverygoodsid is present.
            val ladingbillId: Long = spotDetail?.ladingbillid?.toLong() ?: 0
            val goodsCount: Long = spotDetail?.subnum?.toLong() ?: 0
            // The begin date is the current day in yyyyMMdd form, taken at click time.
            val beginDate: String = TimeUtils.getNowTime("yyyyMMdd")
            val wrFactorId: Long = data.wrfactortypeid?.toLong() ?: 0
            // The user ID comes from the global login response, or 0 if the global instance or the
            // response is absent.
            val operIdata: Int = GlobalDataCollection.instance?.loginRsp?.userID ?: 0
            val accountID: Long = ui.selectAccountData.value?.accountid ?: 0L
            val holdNum: Long = ui.oneNumberInputEdittext.text.toString().toLong()
            val wrStandardID: Int = data.deliverygoodsid?.toInt() ?: 0
            val price: Double = ui.onePriceInputEdittext.text.toString().toDouble()
            val goodsInfo = WarehouseTradeMI1.WRGoodsInfo.newBuilder().build()
            val confirmType: Int = 4
            val secondPrice: Double = 0.0
            val templateamendtype: Long =
                ui.viewModel.selectPerformanceStepData.value?.autoid?.toLong() ?: 0L
            val bLb: Long =
                ui.startInputNumber.text.toString().toLong()
            // The named WRStandardID argument receives data.wrstandardid, while the positional
            // wrStandardID above comes from data.deliverygoodsid.
            val warehouseareaid: Int = data.wrstandardid?.toInt() ?: 0
            vmodel.requeryWRListingOrderReq(
                ladingbillId,
                beginDate,
                goodsCount,
                wrFactorId,
                operIdata,
                accountID,
                0,
                holdNum,
                wrStandardID,
                1,
                price,
                goodsInfo,
                TimevalidType = confirmType,
                FirstRatio = secondPrice,
                PerformanceTemplateID = templateamendtype,
                BuyOrSell = 1,
                PriceDisplayMode = 1,
                CanBargain = 0,
                ApplyID = 0L,
                CanPart = 1,
                HasWr = 1,
                DelistMinQty = bLb,
                WRStandardID = warehouseareaid,
                FactoryItems = ArrayList(),
                isSuccess = PledgeSpotCallback(this)
            )
        } else {
            // Warehouse branch: the same request as the spot branch, except the lading bill and
            // goods count are sent as 0L, HasWr is 0, and PledgePositionCallback handles the
            // result.
            val vmodel = ui.viewModel
            val beginDate: String = TimeUtils.getNowTime("yyyyMMdd")
            val wrFactorId: Long = data.wrfactortypeid?.toLong() ?: 0
            val operIdata: Int = GlobalDataCollection.instance?.loginRsp?.userID ?: 0
            val accountID: Long = ui.selectAccountData.value?.accountid ?: 0L
            val holdNum: Long = ui.oneNumberInputEdittext.text.toString().toLong()
            val wrStandardID: Int = data.deliverygoodsid?.toInt() ?: 0
            val price: Double = ui.onePriceInputEdittext.text.toString().toDouble()
            val goodsInfo = WarehouseTradeMI1.WRGoodsInfo.newBuilder().build()
            val confirmType: Int = 4
            val secondPrice: Double = 0.0
            val templateamendtype: Long =
                ui.viewModel.selectPerformanceStepData.value?.autoid?.toLong() ?: 0L
            val bLb: Long =
                ui.startInputNumber.text.toString().toLong()
            val warehouseareaid: Int = data.wrstandardid?.toInt() ?: 0
            // Fixed arguments shared with the spot branch: TimevalidType 4, FirstRatio 0.0,
            // BuyOrSell 1, PriceDisplayMode 1, CanBargain 0, ApplyID 0, CanPart 1, an empty
            // WRGoodsInfo and an empty factory item list.
            vmodel.requeryWRListingOrderReq(
                0L,
                beginDate,
                0L,
                wrFactorId,
                operIdata,
                accountID,
                0,
                holdNum,
                wrStandardID,
                1,
                price,
                goodsInfo,
                TimevalidType = confirmType,
                FirstRatio = secondPrice,
                PerformanceTemplateID = templateamendtype,
                BuyOrSell = 1,
                PriceDisplayMode = 1,
                CanBargain = 0,
                ApplyID = 0L,
                CanPart = 1,
                HasWr = 0,
                DelistMinQty = bLb,
                WRStandardID = warehouseareaid,
                FactoryItems = ArrayList(),
                isSuccess = PledgePositionCallback(this)
            )
        }
    }

}
