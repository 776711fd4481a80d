/*
 * Shows one entrust order passed in the Intent: its fields as label/value rows, a list of matching
 * deal orders loaded by EntrustDetailsViewModel, and a bottom bar for cancelling the order.
 * onCreate starts the deal query first and binds the loading dialog to
 * viewModel.loadingDialogStatus. It then builds the title bar, the rows, the list header and a
 * RecyclerView fed by dealOrderList, with the cancel bar laid over the bottom of a frame. A type
 * extra of "1" shows the list and the cancel bar, and "2" hides them. Cancelling calls
 * futureManager.cancelOrder in a coroutine, reports through the same loading status, and closes
 * the screen on success.
 */
package cn.taldevan.rma.view.base.future.entrusts

import android.view.Gravity

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.home.contract.emptyView

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.futureOrders.DealOrderData
import cn.taldevan.rma.global.data.futureOrders.FutureEntrustData
import cn.taldevan.rma.global.toShowTime
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.dialog.createWarningDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import mtp.polymer.com.autowidget.utils.TaskUiModel
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.verticalLayout

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Adds one label/value row, 90 units high, to the receiving Anko linear layout. The title sits at
 * the start and the content at the end, each with a 36-unit outer margin, and the emptyView() call
 * sits between them. Being an extension on _LinearLayout, it can only be called inside that DSL.
 */
inline fun _LinearLayout.EntrustDetailsItemView(itemTitle: String, itemContent: String) {
    linearLayout {

        background = resources.getDrawable(R.color.white)
        gravity = Gravity.CENTER_VERTICAL
        textView {
            text = itemTitle
            setTextSizeAuto(31)
            setTextColorInt(R.color.rma_hint_title_text_color)
        }.lparams(width = wrapContent, height = wrapContent) {
            marginStart = autoSize(36)
        }

        emptyView()

        textView {
            text = itemContent
            setTextColorInt(R.color.rma_black_33)
            setTextSizeAuto(31)
        }.lparams(width = wrapContent, height = wrapContent) {
            marginEnd = autoSize(36)

        }
    }.lparams(width = matchParent, height = autoSize(90))
}

class EntrustDetailsActivity : BaseActivity<EntrustDetailsViewModel>() {
    /**
     * Read lazily as a string extra. If it is absent it is null, which matches neither "1" nor
     * "2": the views keep their default visibility, and because null != "2", the bottom padding is
     * still applied.
     */
    val type by lazy {
        intent.getStringExtra("type")
    }
    /**
     * The non-null cast makes the first access throw if the "data" extra is missing. Every row and
     * the cancel request read from this one parcel.
     */
    val data by lazy {
        intent.getParcelableExtra<FutureEntrustData>("data") as FutureEntrustData
    }

    // loading 对话框
    private val dialog by lazy {
        createLoadingDialog("请求中...")
    }

    /**
     * Built with the activity, before onCreate. The factory ignores both lambda arguments and
     * makes each holder with this activity. setList fills the adapter from the dealOrderList
     * binding.
     */
    private val entrustDetailsAdapter: BaseAdapter<DealOrderData, EntrustDetailsViewHolder> =
        BaseAdapter<DealOrderData, EntrustDetailsViewHolder>(
            { _, _ ->
                EntrustDetailsViewHolder(this)
            })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Anko's verticalLayout on an Activity becomes the content view. The query starts before
        // the views exist, and its result is only shown once the dealOrderList binding further
        // down is attached.
        verticalLayout {
            // 查询成交详情（匹配单）
            viewModel.queryHedgeTradeDetails(data.goodsid, data.buyorsell)

            // Loading dialog
            dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)

            // The title bar is fixed at 120 units with its padding cleared. The 1-unit divider is
            // pinned to the bar's bottom edge through the RelativeLayout rule.
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // 底部分割线
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, 1.autoSize()).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                // 状态栏与标题栏高度（结果未使用）
                QMUIStatusBarHelper.getStatusbarHeight(context)
                QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).autoSize()
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle { text = "订单详情（委托）" }
            }
            // A frame layers the cancel bar over the bottom of the scrolling details instead of
            // stacking it below them.
            frameLayout {
                ankoView({ NestedScrollView(it) }, theme = 0) {
                    verticalLayout {
                        // Leaves room for the cancel bar at the bottom.
                        if (type != "2") setPadding(0, 0, 0, 144.autoSize())

                        // For nullable text fields, a null value shows "--".
                        EntrustDetailsItemView("合约名称", data.goodsname ?: "--")
                        itemView()
                        EntrustDetailsItemView(
                            "订单类型",
                            ViewEnumUtils.getDealOrderType(
                                data.buyorsell.toString(),
                                data.channelbuildtype.toString()
                            )
                        )
                        itemView()
                        EntrustDetailsItemView(
                            "委托类型",
                            ViewEnumUtils.getchanneloperatetype(data.channeloperatetype.toString())
                        )
                        itemView()
                        EntrustDetailsItemView("委托数量", data.orderqty.toString())
                        itemView()
                        EntrustDetailsItemView("成交数量", data.tradeqty.toString())
                        itemView()
                        EntrustDetailsItemView("委托价格（CNY）", data.orderprice.toString())
                        itemView()
                        EntrustDetailsItemView("冻结保证金（CNY）", data.openfreezemargin.toString())
                        itemView()
                        EntrustDetailsItemView(
                            "订单状态",
                            ViewEnumUtils.getchannelinnerorderstatus(data.channelinnerorderstatus.toString())
                        )
                        itemView()
                        EntrustDetailsItemView("委托时间", data.ordertime?.toShowTime() ?: "--")
                        itemView()
                        EntrustDetailsItemView("参考汇率", data.curexchangerate.toString())
                        itemView()
                        EntrustDetailsItemView("交易所", data.exchangefullname ?: "--")
                        itemView()
                        EntrustDetailsItemView("订单号", data.orderid ?: "--")
                        itemView()
                        EntrustDetailsItemView("委托人", data.orderlogincode ?: "--")
                        itemView()
                        EntrustDetailsItemView("撤单人", data.cancellogincode ?: "--")
                        // 列表标题
                        linearLayout {
                            // Only "1" and "2" set the visibility; any other value leaves the
                            // header visible by default.
                            if (type == "1") visibility = View.VISIBLE
                            else if (type == "2") visibility = View.GONE

                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                gravity = Gravity.CENTER
                                text = "成交时间"
                                textColorInt = R.color.rma_black_33
                                textSizeAuto = 30
                            }.apply {
                                layoutParams = LinearLayout.LayoutParams(
                                    0,
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    1f
                                )
                            }
                            textView {
                                gravity = Gravity.CENTER
                                text = "成交数量"
                                textColorInt = R.color.rma_black_33
                                textSizeAuto = 30
                            }.apply {
                                layoutParams = LinearLayout.LayoutParams(
                                    0,
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    1f
                                )
                            }
                            textView {
                                gravity = Gravity.CENTER
                                text = "成交价格（CNY）"
                                textColorInt = R.color.rma_black_33
                                textSizeAuto = 30
                            }.apply {
                                layoutParams = LinearLayout.LayoutParams(
                                    0,
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    1f
                                )
                            }
                        }.apply {
                            layoutParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, 90.autoSize()
                            )
                        }
                        // 数据列表
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            if (type == "1") visibility = View.VISIBLE
                            else if (type == "2") visibility = View.GONE
                            background = resources.getDrawable(R.color.white)
                            adapter = entrustDetailsAdapter
                            // With nested scrolling off and the height set to WRAP_CONTENT, the
                            // list lays out all its rows and scrolls along with the surrounding
                            // NestedScrollView instead of on its own.
                            isNestedScrollingEnabled = false
                        }.apply {
                            layoutParams =
                                LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                        }
                        // 绑定订单匹配的成交数据
                        viewModel.dealOrderList.bindOptional(context = context) { list ->
                            entrustDetailsAdapter.setList(list)
                        }
                    }
                }
                // The cancel bar follows the same "1"/"2" visibility rule as the deal list. A
                // click opens a confirmation dialog, and createWarningDialog's result is shown
                // only if it is non-null.
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL

                    if (type == "1") visibility = View.VISIBLE
                    else if (type == "2") visibility = View.GONE

                    onThrottleFirstClick {
                        createWarningDialog {
                            setTitle("温馨提示")
                            setMessage("确定撤销该笔委托吗？")

                            addAction("取消") { dialog, _ ->
                                dialog.dismiss()
                            }
                            // Confirming posts inFlight first, so the loading dialog appears
                            // before the request. It then dismisses the confirmation right away
                            // without waiting for the result. A null orderid or accountId is sent
                            // as 0L. An orderid that is not numeric makes toLong throw inside the
                            // coroutine.
                            addAction("确定") { dialog, _ ->
                                // 请求 loading
                                viewModel.loadingDialogStatus.postValue(TaskUiModel.inFlight())
                                // postValue can be called from any thread, which both the
                                // coroutine and the cancelOrder callback rely on.
                                GlobalScope.launch {
                                    MyApplication.instance?.futureManager?.cancelOrder(
                                        data.orderid?.toLong() ?: 0L,
                                        data.marketid,
                                        GlobalDataCollection.instance?.accountId ?: 0L,
                                        data.goodsid,
                                        { b, e ->
                                            if (b) {
                                                // 请求 loading - 成功
                                                viewModel.loadingDialogStatus.postValue(
                                                    TaskUiModel.success(
                                                        "请求成功"
                                                    )
                                                )

                                                // After a successful cancel the success status is
                                                // posted and the activity closes. On failure it
                                                // stays open and the error message, or the default
                                                // text, reaches the loading dialog.
                                                finish()
                                            } else {
                                                // 请求 loading - 失败
                                                viewModel.loadingDialogStatus.postValue(
                                                    TaskUiModel.failed(
                                                        InteractiveException(
                                                            e?.message ?: "请求失败"
                                                        )
                                                    )
                                                )
                                            }
                                        })
                                }
                                dialog.dismiss()
                            }
                        }?.show()
                    }
                    // The visible button is 119 units high with 36-unit side margins inside the
                    // 144-unit bar.
                    textView {
                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_save_info_bg
                        text = "撤单"
                        textSizeAuto = 38
                        textColorInt = R.color.rma_star_color
                    }.apply {
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            119.autoSize()
                        ).apply {
                            marginEnd = 36.autoSize()
                            marginStart = 36.autoSize()
                        }
                    }
                }.apply {
                    // The bar's height of 144 units matches the bottom padding added to the rows
                    // when type is not "2", so the last row can scroll clear of the bar.
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        144.autoSize()
                    ).apply { gravity = Gravity.BOTTOM }
                }
            }.apply {
                // The frame takes the whole area below the title bar.
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        }
    }
}
