/*
 * Builds one list row for an AmountLogData entry as three equal 300-unit columns, 100 units high
 * after autoSize scaling, holding the create time, the operation type name and the amount. Each
 * text view binds to the holder's data through bindOptional with the view's context, so its text
 * follows whichever entry the holder currently holds, and a null entry leaves the name and amount
 * empty. Tapping the row opens CostDetailsActivity carrying that entry.
 */
package cn.taldevan.rma.view.base.home.tradingquery

import android.content.Intent
import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.AmountLogData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.future.costs.CostDetailsActivity

import com.blankj.utilcode.util.ActivityUtils

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * The view model is used only to format the create time.
 */
class MoneyFlowingViewHolder(private val activity: AppCompatActivity, val viewModel: TradingQueryViewModel) :
    BaseViewHolder<AmountLogData>(activity) {

    /**
     * Width fills the parent and height wraps, so the inner row fixes the height at 100 scaled
     * units.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() { val frameLayout = this
        with(frameLayout) {
            linearLayout {

                //点击查看费用详情
                onThrottleFirstClick {
                    val intent = Intent()
                    // data.value is read at click time, so the entry bound when the row is tapped
                    // is sent, not the one present at creation; putExtra accepts it only because
                    // AmountLogData is Serializable or Parcelable.
                    intent.putExtra("data", data.value)
                    intent.setClass(context!!, CostDetailsActivity::class.java)
                    ActivityUtils.startActivity(intent)
                }

                verticalLayout {
                    // Left, center and right gravities give the three columns their alignment.
                    gravity = Gravity.LEFT

                    textView {
                        // A null entry or a null createtime passes an empty string to getTime.
                        data.bindOptional(context) { _, amountLog ->
                            text = viewModel.getTime(amountLog?.createtime ?: "")
                        }
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams {
                        // The 36-unit start margin mirrors the 36-unit end margin of the amount
                        // column.
                        marginStart = 36.autoSize()
                        topMargin = 20.autoSize()
                    }

                }.lparams(width = 300.autoSize(), height = 100.autoSize())

                verticalLayout {
                    gravity = Gravity.CENTER

                    textView {
                        data.bindOptional(context) { _, amountLog ->
                            text = amountLog?.OPERATETYPENAME
                        }
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)

                    }.lparams(wrapContent, wrapContent)
                }.lparams(width = 300.autoSize(), height = 100.autoSize())

                verticalLayout {
                    gravity = Gravity.RIGHT

                    textView {

                        data.bindOptional(context) { _, amountLog ->
                            text = amountLog?.amount
                        }
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)

                    }.lparams(wrapContent, wrapContent) {
                        marginEnd = 36.autoSize()
                    }
                }.lparams(width = 300.autoSize(), height = 100.autoSize())

            }.lparams(matchParent, 100.autoSize())
        }

    }
}
