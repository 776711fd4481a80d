/*
 * Builds a read-only details page for one filled deal order. The page has a QMUI top bar with a
 * back button and title, then a column of label and value rows from detailsView, with an itemView
 * call between each pair. The order comes in as a Parcelable under the "data" extra and is read
 * lazily the first time onCreate touches it. Each nullable field falls back to an empty string,
 * the trade time goes through toShowTime, and type codes go through ViewEnumUtils.
 */
package cn.taldevan.rma.view.base.future.deals

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.futureOrders.DealOrderData
import cn.taldevan.rma.global.toShowTime
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.detailsView
import cn.taldevan.rma.view.base.future.trade.itemView

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class DealDetailsActivity : BaseActivity<DealViewModel>() {
    /**
     * The cast throws if the intent has no "data" extra or holds some other Parcelable type, so
     * callers must always put a DealOrderData there.
     */
    val data: DealOrderData by lazy { intent.getParcelableExtra<Parcelable>("data") as DealOrderData }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // divider line along the bottom edge of the top bar
                val divider = View(context)
                divider.background = divider.resources.getDrawable(R.color.main_title_bg_color)
                val dividerParams = RelativeLayout.LayoutParams(matchParent, 1.autoSize())
                dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addView(divider, dividerParams)
                QMUIStatusBarHelper.getStatusbarHeight(context)
                QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).autoSize()
                setPadding(0, 0, 0, 0)
                // The bar's height is fixed at 120 scaled units, and the padding above is set to
                // zero.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                // The title reads "Order details (deal)".
                commonTitle { text = "订单详情（成交）" }
            }
            // Rows appear in the order of these calls; each detailsView call takes a label and a
            // value string.
            detailsView("合约名称",data.goodsname ?: "")
            itemView()
            // The order type label is derived from two codes together, the buy/sell code and the
            // channel build type, and a missing code is passed as an empty string.
            detailsView("订单类型",ViewEnumUtils.getDealOrderType(data.buyorsell ?: "",data.channelbuildtype ?: ""))
            itemView()
            detailsView("成交类型",ViewEnumUtils.gettradetype(data.tradetype ?: ""))
            itemView()
            detailsView("成交数量",data.tradeqty ?: "")
            itemView()
            detailsView("成交价格（CNY）",data.tradeprice ?: "")
            itemView()
            detailsView("手续费（CNY）",data.closecharge ?: "")
            itemView()
            // A null trade time shows as an empty string without calling toShowTime.
            detailsView("成交时间",data.tradetime?.let { toShowTime(it) } ?: "")
            itemView()
            detailsView("参考汇率",data.curexchangerate ?: "")
            itemView()
            detailsView("交易所",data.exchangefullname ?: "")
            itemView()
            detailsView("订单号",data.tradeid ?: "")
            itemView()
            detailsView("委托人", data.orderlogincode ?: "")
        }
    }
}
