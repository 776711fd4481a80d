/*
 * Shows one fund log entry, passed in the launching intent under "data", as a vertical list of
 * labelled rows below a custom top bar. The entry is read lazily the first time a row needs it,
 * which happens inside onCreate. Each field goes through detailsView and is followed by a call to
 * itemView. A null field is shown as an empty string, and the amount row's text color depends on
 * the amount's sign.
 */
package cn.taldevan.rma.view.base.future.costs

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.AmountLogData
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

/**
 * 资金明细
 */
class CostDetailsActivity : BaseActivity<CostViewModel>() {
    /**
     * Because of the lazy delegate, the intent is read only on first access. If the "data" extra
     * is absent, the non-null cast throws at that moment rather than at construction.
     */
    val data: AmountLogData by lazy { intent.getParcelableExtra<AmountLogData>("data") as AmountLogData }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // bottom divider line
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // Replaces the top bar's layout params: width fills the parent and height is
                // autoSize(120).
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle { text = "流水详情" }
            }
            detailsView("操作类型", data.OPERATETYPENAME ?: "")
            itemView()

            detailsView("合约名称", data.goodsname ?: "")
            itemView()

            detailsView("合约代码", data.goodscode ?: "")
            itemView()

            detailsView("变动前金额", data.balance ?: "")
            itemView()

            when {
                (data.amount?.toDouble() ?: 0.0) < 0.0 ->
                    detailsView("变动金额", data.amount ?: "", R.color.rma_green_color)
                (data.amount?.toDouble() ?: 0.0) > 0.0 ->
                    detailsView("变动金额", data.amount ?: "", R.color.rma_red_color)
                (data.amount?.toDouble() ?: 0.0) == 0.0 ->
                    detailsView("变动金额", data.amount ?: "")
            }
            itemView()

            detailsView("变动后金额", data.currentbalance ?: "")
            itemView()

            // The currency label is fixed, whatever the entry holds.
            detailsView("币种", "CNY")
            itemView()

            detailsView("关联单号", data.relationorderid ?: "")
            itemView()

            // The timestamp is formatted through toShowTime only when present; otherwise the row
            // is empty.
            detailsView("时间", data.createtime?.let {
                it.toShowTime()
            } ?: "")
            itemView()
        }
    }
}
