/*
 * Shows a read-only detail screen for one pending-payment order passed in through the launching
 * Intent. onCreate builds the whole view tree in code with Anko: a top bar, then a column of
 * label/value rows, each filled from the lazily unpacked PayOrderData. Two rows change with the
 * order. The down-payment ratio row appears only for operatetype "16". The remaining-time row
 * shows either a countdown or a dash depending on payflag. The countdown is driven by the view
 * model's systemTime stream, and each value that arrives is subtracted from the order's payment
 * deadline.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import cn.iwgang.countdownview.CountdownView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.PayOrderData
import cn.taldevan.rma.global.payflag
import cn.taldevan.rma.global.toPercentage
import cn.taldevan.rma.global.utils.TimeUtils
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.main.PayViewModel

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/**
 * Relies on BaseActivity to supply viewModel as a PayViewModel. Apart from the views, the only
 * state kept is the lazily read order and the reference to the remaining-time row.
 */
class NoPayDetailsActivity : BaseActivity<PayViewModel>() {

    /**
     * Read once, on first access, which happens inside onCreate while the first value row is
     * built. The launching Intent must carry a PayOrderData under the key "data". A missing extra
     * makes the cast of null to this non-null type throw, and an extra of another Parcelable type
     * fails the cast.
     */
    val data: PayOrderData by lazy {
        intent.getParcelableExtra<Parcelable>("data") as PayOrderData
    }

    /**
     * Assigned while the remaining-time row is built, before the systemTime callback is
     * registered, so the callback can hide the whole row. Because it is lateinit, reading it
     * before onCreate reaches that row would throw.
     */
    lateinit var remaining_time: _LinearLayout

    /**
     * Everything is built in one pass after super.onCreate. The top-level verticalLayout becomes
     * the activity's content, and its children appear in the order the builder calls run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // The top bar is created with theme 0 and given a fixed autoSize(120) height with its
            // padding cleared. The thin view added at its bottom edge uses the same color as the
            // bar background.
            ankoView({ QMUITopBar(it) }, 0) {
                // 底部分割线
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "待付详情"
                }
            }

            /**
             * 商品名称
             */
            linearLayout {
                // Every row below follows this pattern: a label of fixed autoSize(220) width
                // indented by autoSize(36), then a wrap-content value. The row is autoSize(75)
                // tall and centers both vertically, so changing one row's widths alone would
                // misalign the value column.
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    gravity = Gravity.LEFT
                    text = "商品名称"
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams(autoSize(220),ViewGroup.LayoutParams.WRAP_CONTENT) {
                    marginStart = autoSize(36)
                }
                textView {
                    text = data?.goodsname
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(75))
            // itemView() follows each row except the remaining-time row at the end.
            itemView()

            /**
             * 交易类型
             */
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    gravity = Gravity.LEFT
                    text = "交易类型"
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams(autoSize(220),ViewGroup.LayoutParams.WRAP_CONTENT) {
                    marginStart = autoSize(36)
                }
                textView {
                    // Only two codes are mapped: "1" to 买入 and "16" to 融资买入. Any other value, or
                    // null, matches neither branch and leaves the value view empty.
                    when {
                        data?.operatetype == "1" -> {
                            text = "买入"
                        }
                        data?.operatetype == "16" -> {
                            text = "融资买入"
                        }
                    }
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(75))
            itemView()

            /**
             * 成交数量
             */
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    gravity = Gravity.LEFT
                    text = "成交数量"
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams(autoSize(220),ViewGroup.LayoutParams.WRAP_CONTENT) {
                    marginStart = autoSize(36)
                }
                textView {
                    // Quantity and unit name are joined with no separator, for example 100 and a
                    // unit name give "100" directly followed by the unit. A null field would be
                    // written as the text null by the string template.
                    text = "${data.tradeqty}${data.enumdicname}"
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(75))
            itemView()

            /**
             * 成交价格
             */
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    gravity = Gravity.LEFT
                    text = "成交价格"
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams(autoSize(220),ViewGroup.LayoutParams.WRAP_CONTENT) {
                    marginStart = autoSize(36)
                }
                textView {
                    // Price, amount, fee and both payable rows all go through NumberUtils.roundNum
                    // with 2 as the second argument, so these rows share one number format.
                    text = NumberUtils.roundNum(data?.tradeprice, 2)
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(75))
            itemView()

            /**
             * 成交金额
             */
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    gravity = Gravity.LEFT
                    text = "成交金额"
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams(autoSize(220),ViewGroup.LayoutParams.WRAP_CONTENT) {
                    marginStart = autoSize(36)
                }
                textView {
                    text = NumberUtils.roundNum(data?.tradeamount, 2)
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(75))
            itemView()

            /**
             * 手续费
             */
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    gravity = Gravity.LEFT
                    text = "手续费"
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams(autoSize(220),ViewGroup.LayoutParams.WRAP_CONTENT) {
                    marginStart = autoSize(36)
                }
                textView {
                    text = NumberUtils.roundNum(data?.tradecharge, 2)
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(75))
            itemView()

            /**
             * 订单总额
             */
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    gravity = Gravity.LEFT
                    text = "订单总额"
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams(autoSize(220),ViewGroup.LayoutParams.WRAP_CONTENT) {
                    marginStart = autoSize(36)
                }
                textView {
                    // The order total here and the amount-due row further down both read
                    // payamount. The due row differs only in its red text color.
                    text = NumberUtils.roundNum(data?.payamount, 2)
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(75))
            itemView()

            /**
             * 首付比例
             */
            linearLayout {
                // Shown only for financed buys (operatetype "16"), matching the second branch of
                // the trade-type row. For any other type the row is GONE and takes no space, but
                // the itemView() call after it still runs.
                if (data?.operatetype == "16") {
                    visibility = View.VISIBLE
                }else{
                    visibility = View.GONE
                }
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    gravity = Gravity.LEFT
                    text = "首付比例"
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams(autoSize(220),ViewGroup.LayoutParams.WRAP_CONTENT) {
                    marginStart = autoSize(36)
                }
                textView {
                    // toPercentage() runs only when advanceratio is non-null. A null ratio sets
                    // the text to null, which leaves the value view empty.
                    text = data.advanceratio?.toPercentage()
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(75))
            itemView()

            /**
             * 待付金额
             */
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    gravity = Gravity.LEFT
                    text = "待付金额"
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams(autoSize(220),ViewGroup.LayoutParams.WRAP_CONTENT) {
                    marginStart = autoSize(36)
                }
                textView {
                    text = NumberUtils.roundNum(data?.payamount, 2)
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_red_color)
                }.lparams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(75))
            itemView()

            /**
             * 交易时间
             */
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    gravity = Gravity.LEFT
                    text = "交易时间"
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams(autoSize(220),ViewGroup.LayoutParams.WRAP_CONTENT) {
                    marginStart = autoSize(36)
                }
                textView {
                    text = data.createtime
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(75))
            itemView()

            /**
             * 订单状态
             */
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    gravity = Gravity.LEFT
                    text = "订单状态"
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams(autoSize(220),ViewGroup.LayoutParams.WRAP_CONTENT) {
                    marginStart = autoSize(36)
                }
                textView {
                    // The payflag code is turned into display text by the payflag() extension. A
                    // null code leaves the value empty.
                    text = data.payflag?.payflag()
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(75))
            itemView()

            /**
             * 剩余付款时长
             */
            linearLayout {
                // Captures this row so the systemTime callback can hide all of it, label included,
                // once the deadline has passed.
                remaining_time = this
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    gravity = Gravity.LEFT
                    text = "剩余付款时长"
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams(autoSize(220),ViewGroup.LayoutParams.WRAP_CONTENT) {
                    marginStart = autoSize(36)
                }
                // 倒计时控件从布局文件加载
                val countdownView = LayoutInflater.from(this@linearLayout.context)
                    .inflate(R.layout.view_countdowntime, null) as CountdownView
                // The countdown here and the "-" text below use opposite tests on payflag == "1",
                // so exactly one of them is visible in the row.
                if (data?.payflag == "1"){
                    countdownView.visibility = View.VISIBLE
                }else{
                    countdownView.visibility = View.GONE
                }

                // Each systemTime value received restarts the countdown from a fresh difference,
                // so the shown time follows the view model's clock rather than the device clock.
                // The difference is the deadline minus the current time, both parsed as yyyy-MM-dd
                // HH:mm:ss. For example, a deadline of 10:30:00 against a system time of 10:00:00
                // on the same day gives 1,800,000 ms, a 30-minute countdown.
                viewModel.systemTime.bindOptional(countdownView.context) {
                    // Checked again inside the callback, so no countdown is started for orders
                    // whose payflag is not "1", even while the stream keeps delivering values.
                    if (data?.payflag == "1") {
                        val payLimit =
                            com.blankj.utilcode.util.TimeUtils.date2Millis(TimeUtils.stringToDate(data?.paylimitedtime, "yyyy-MM-dd HH:mm:ss")) - com.blankj.utilcode.util.TimeUtils.date2Millis(
                                TimeUtils.stringToDate(it, "yyyy-MM-dd HH:mm:ss")
                            )
                        // A negative difference means the deadline is already past, so the whole
                        // row is hidden. The call to start below runs in either case.
                        if (payLimit<0){
                            remaining_time.visibility = View.GONE
                        }
                        countdownView.start(payLimit)
                    }
                }
                addView(countdownView)
                // Applied after addView. The margins keep the countdown autoSize(36) from the end
                // edge and shift it autoSize(10) down, the same as the dash placeholder.
                countdownView.lparams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                    marginEnd = autoSize(36)
                    topMargin = autoSize(10)
                }
                // Placeholder shown in place of the countdown whenever payflag is not "1",
                // including when it is null.
                textView {
                    if (data?.payflag == "1"){
                        visibility = View.GONE
                    }else{
                        visibility = View.VISIBLE
                    }
                    gravity = Gravity.LEFT
                    text = "-"
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT) {
                    marginEnd = autoSize(36)
                    topMargin = autoSize(10)
                }
            }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(75))
        }
    }
}
