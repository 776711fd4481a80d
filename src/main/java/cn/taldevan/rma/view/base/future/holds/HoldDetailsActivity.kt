/*
 * Shows the detail screen for one futures holding, which arrives in the intent under "data", and
 * builds its views with the Anko DSL. On creation it registers with EventBus, asks the view model
 * for the holding's trade rows and a day quote, and ties a loading dialog to the view model's
 * status. The quote callback and each matching QuoteMessageEvent both call calculate() on the
 * holding and post it to lifeData, which re-colors and re-formats the two floating-profit rows. A
 * bottom close button, shown only when the available quantity is positive, asks for confirmation
 * and then submits the close through the view model, finishing the screen in that call's callback.
 * onDestroy removes the quote subscription and unregisters from EventBus.
 */
package cn.taldevan.rma.view.base.future.holds

import android.view.Gravity

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.home.contract.emptyView

import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._LinearLayout

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.global.data.futureOrders.FutureHoldData
import cn.taldevan.rma.global.data.futureOrders.HolderDetailsListData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.dialog.createWarningDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.verticalLayout

/**
 * Adds one white row, 90 auto-sized units tall, to a vertical LinearLayout: the title sits at the
 * start and the content at the end, with emptyView placed between them and a 36-unit margin on
 * each outer side.
 */
fun _LinearLayout.HoldDetailsItemView(itemTitle: String, itemContent: String) {
    linearLayout {
        background = resources.getDrawable(R.color.white)

        gravity = Gravity.CENTER_VERTICAL

        textView {
            text = itemTitle
            // 51 - 20 gives 31, the size the hand-built profit rows below pass directly, so both
            // kinds of row render alike.
            setTextSizeAuto(51 - 20)
            setTextColorInt(R.color.rma_hint_title_text_color)
        }.lparams(wrapContent, wrapContent) {
            marginStart = 36.autoSize()
        }

        emptyView()

        textView {
            text = itemContent
            setTextColorInt(R.color.rma_black_33)
            setTextSizeAuto(51 - 20)
        }.lparams(wrapContent, wrapContent) {
            marginEnd = 36.autoSize()
        }
    }.lparams(matchParent, 90.autoSize())
}

class HoldDetailsActivity : BaseActivity<HoldDetailsViewModel>() {
    /**
     * The same tag subscribes the day quote in onCreate and removes that subscription in
     * onDestroy, so the two calls must keep using this one value.
     */
    val thisTag by lazy { "goodtradeorderHoldDetails" }
    private val dialog by lazy { createLoadingDialog("请求中...") }
    /**
     * Read lazily from the "data" extra and cast with as, so a missing or wrong-typed extra throws
     * on first access, which happens early in onCreate; this same instance is later recalculated
     * and re-posted, never replaced.
     */
    val data by lazy { intent.getParcelableExtra<Parcelable>("data") as FutureHoldData }
    /**
     * Only ever posted the data instance above, after calculate(); until a quote arrives, the
     * profit rows show the values written into them directly in onCreate.
     */
    val lifeData = MutableLiveData<FutureHoldData>()

    /**
     * Every row gets a HoldDetailsViewHolder bound to this activity; the factory ignores both of
     * its arguments.
     */
    private val holdDetailsAdapter = BaseAdapter<HolderDetailsListData, HoldDetailsViewHolder>({ _, _ -> HoldDetailsViewHolder(this) })

    /**
     * Undoes the two registrations made in onCreate: the quote subscription keyed by thisTag and
     * the EventBus subscriber.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.removeSubscriptQuote(thisTag)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread and reacts only when the event's goodsid contains this holding's
     * goodsid; quotes for other goods are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteMessageEvent(quoteMessageEvent: QuoteMessageEvent) {
        if (quoteMessageEvent.goodsid.contains(data.goodsid)) {
            // The holding is recalculated against the new quote before posting, so the observers
            // in the profit rows read fresh openpl and positionpl values.
            data.calculate()/**刷新合约行情*/
            lifeData.postValue(data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be paired with the unregister in onDestroy, because EventBus refuses to register
        // the same subscriber twice.
        EventBus.getDefault().register(this)
        verticalLayout {
            // Results arrive through viewModel.dealOrderList, which is bound to the adapter
            // further down, so the query can start before the list view exists.
            viewModel.queryErmcpInnerHolderDetails(data.goodsid, data.buyorsell)
            dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)
            // A null outgoodscode is passed on as an empty string; the callback does the same
            // recalculate-and-post step as onQuoteMessageEvent.
            viewModel.queryQuoteDay(thisTag, data.outgoodscode ?: "") {
                data.calculate()/**刷新合约行情*/
                lifeData.postValue(data)
            }
            // The top bar is 120 units tall, with a one-unit divider in the title color pinned to
            // its bottom edge.
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // bottom divider line of the top bar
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
                    text = "订单详情（持仓）"
                }
            }
            frameLayout {
                ankoView({ NestedScrollView(it) }, theme = 0) {
                    verticalLayout {
                        // These static rows read data only once, while the views are built; later
                        // quote updates do not change them, because only the two profit rows
                        // observe lifeData.
                        HoldDetailsItemView("合约名称", data.goodsname ?: "--")
                        itemView()
                        // A buyorsell of 0 shows as buy; any other value, including 1 or an
                        // unexpected code, shows as sell.
                        HoldDetailsItemView("方向", if (data.buyorsell == 0) "买入" else "卖出")
                        itemView()
                        HoldDetailsItemView("今仓/总仓数量", "${data.curtdposition}/${data.curpositionqty}")
                        itemView()
                        // Pairs today's position with enableqty, the same quantity that decides
                        // below whether the close button is shown.
                        HoldDetailsItemView("今仓/总仓可用", "${data.curtdposition}/${data.enableqty}")
                        itemView()
                        HoldDetailsItemView("开仓均价（CNY）", "${data.openaverageprice}")
                        itemView()
                        HoldDetailsItemView("持仓均价（CNY）", "${data.positionaverageprice}")
                        itemView()
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "逐笔浮盈（CNY）"
                                setTextSizeAuto(this, 31)
                                setTextColorInt(this, R.color.rma_hint_title_text_color)
                            }.lparams {
                                marginStart = autoSize(36)
                            }
                            emptyView()
                            textView {
                                // On every post the sign of openpl picks the color: -12.5 gives
                                // green, 3.0 gives red, and 0 or a null value gives black; the
                                // text goes through doubleDistortion and then roundNum with 2.
                                lifeData.bindOptional(context) { data ->
                                    when {
                                        (data?.openpl ?: 0.0) < 0 -> setTextColorInt(this@textView, R.color.rma_green_color)//跌
                                        (data?.openpl ?: 0.0) > 0 -> setTextColorInt(this@textView, R.color.rma_red_color)//涨
                                        else -> setTextColorInt(this@textView, R.color.rma_black_33)//平
                                    }
                                    this@textView.text = NumberUtils.roundNum(NumberUtils.doubleDistortion(data?.openpl?.toString()), 2)
                                }
                                when {
                                    // Writes the same color and text directly from the intent data
                                    // so the row is filled before any quote arrives; keep this
                                    // block in step with the bound block above.
                                    data.openpl < 0 -> setTextColorInt(this, R.color.rma_green_color)//跌
                                    data.openpl > 0 -> setTextColorInt(this, R.color.rma_red_color)//涨
                                    else -> setTextColorInt(this, R.color.rma_black_33)//平
                                }
                                text = NumberUtils.roundNum(NumberUtils.doubleDistortion(data.openpl.toString()), 2)
                                setTextSizeAuto(this, 31)
                            }.lparams {
                                marginEnd = autoSize(36)
                            }
                        }.lparams(matchParent, autoSize(90))
                        itemView()
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "盯市浮盈（CNY）"
                                setTextSizeAuto(this, 31)
                                setTextColorInt(this, R.color.rma_hint_title_text_color)
                            }.lparams {
                                marginStart = autoSize(36)
                            }
                            emptyView()
                            textView {
                                // Same sign-to-color scheme and formatting as the row above,
                                // applied to positionpl.
                                lifeData.bindOptional(context) { data ->
                                    when {
                                        (data?.positionpl ?: 0.0) < 0 -> setTextColorInt(this@textView, R.color.rma_green_color)//跌
                                        (data?.positionpl ?: 0.0) > 0 -> setTextColorInt(this@textView, R.color.rma_red_color)//涨
                                        else -> setTextColorInt(this@textView, R.color.rma_black_33)//平
                                    }
                                    this@textView.text = NumberUtils.roundNum(NumberUtils.doubleDistortion(data?.positionpl?.toString()), 2)
                                }
                                when {
                                    // Initial fill from the intent data, mirroring the bound block
                                    // just above.
                                    data.positionpl < 0 -> setTextColorInt(this, R.color.rma_green_color)//跌
                                    data.positionpl > 0 -> setTextColorInt(this, R.color.rma_red_color)//涨
                                    else -> setTextColorInt(this, R.color.rma_black_33)//平
                                }
                                text = NumberUtils.roundNum(NumberUtils.doubleDistortion(data.positionpl.toString()), 2)
                                setTextSizeAuto(this, 31)
                            }.lparams {
                                marginEnd = autoSize(36)
                            }
                        }.lparams(matchParent, autoSize(90))
                        itemView()
                        HoldDetailsItemView("交易所", data.exexchangename ?: "--")
                        // Header with three columns of width 0 and weight 1, which line up with
                        // the three equal-weight columns of each HoldDetailsViewHolder row.
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                gravity = Gravity.CENTER
                                text = "成交时间"
                                setTextColorInt(this, R.color.rma_black_33)
                                setTextSizeAuto(this, 30)
                            }.lparams(width = 0, weight = 1f)
                            textView {
                                gravity = Gravity.CENTER
                                text = "成交数量"
                                setTextColorInt(this, R.color.rma_black_33)
                                setTextSizeAuto(this, 30)
                            }.lparams(width = 0, weight = 1f)
                            textView {
                                gravity = Gravity.CENTER
                                text = "成交价格（CNY）"
                                setTextColorInt(this, R.color.rma_black_33)
                                setTextSizeAuto(this, 30)
                            }.lparams(width = 0, weight = 1f)
                        }.lparams(matchParent, autoSize(90))
                        // Nested scrolling is turned off so the surrounding NestedScrollView alone
                        // scrolls the page while the list lays out all of its rows.
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = holdDetailsAdapter
                            isNestedScrollingEnabled = false
                        }.lparams(matchParent, wrapContent)
                        // Each list emitted by the detail query replaces the adapter's rows in
                        // full.
                        viewModel.dealOrderList.bindOptional(context) { list ->
                            holdDetailsAdapter.setList(list)
                        }
                    }
                }
                // The bottom bar is placed in the FrameLayout after the scroll view, so it is
                // drawn over the lower edge of the scrolling content.
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    // Visibility is decided once from the intent data: an enableqty of 0 or less
                    // hides the close bar for the life of the screen.
                    if (data.enableqty > 0) this.visibility = View.VISIBLE
                    else this.visibility = View.GONE
                    textView {
                        // Each click opens a confirmation dialog: cancel only dismisses it, while
                        // confirm submits the close.
                        onThrottleFirstClick {
                            this@HoldDetailsActivity.createWarningDialog {
                                setTitle("平仓")
                                setMessage("确认对此持仓单进行平仓操作吗？")
                                addAction("取消") { dialog, _ -> dialog.dismiss() }
                                // The dialog is dismissed as soon as commitDealData has been
                                // called; the screen finishes only when that call's callback runs.
                                addAction("确定") { dialog, _ ->
                                    viewModel.commitDealData(data, true) {
                                        finish()
                                    }
                                    dialog.dismiss()
                                }
                            }.show()
                        }
                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_submit_bg
                        text = "平仓"
                        setTextColorInt(this, R.color.white)
                        setTextSizeAuto(this, 38)
                    }.lparams(matchParent, autoSize(119)) {
                        marginStart = autoSize(59)
                        marginEnd = autoSize(59)
                    }
                }.lparams(matchParent, autoSize(144)) {
                    // BOTTOM gravity pins the 144-unit bar to the bottom of the full-screen
                    // FrameLayout.
                    gravity = Gravity.BOTTOM
                }

            }.lparams(matchParent, matchParent) {}
        }
    }
}
