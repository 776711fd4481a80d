/*
 * Builds, with Anko layout code, a screen for settling a contract position by picking warehouse
 * receipts. The position and a type string come from the intent; the view model is asked for the
 * receipt list, delivery relation and goods info, and its LiveData is bound to the labels, a
 * status layout and the list adapter. Row view holders share the same view model, so row
 * selections change deliveryQty, which drives the footer figures. For type "2" the screen also
 * queries quotes under a per-instance tag, takes EventBus quote pushes, and drops that
 * subscription on destroy. Submit taps go to handler objects given this activity; check and
 * getDeliveryOrderDetail read the current view model state for a submit.
 */
package cn.taldevan.rma.view.base.hnstmain.contractorders.delivery

import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.ContractTradePositionData
import cn.taldevan.rma.global.data.DeliveryRelationData
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.global.data.WrDeliveryAvalidHoldLBData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.protobuf.protoclasses.DeliveryMI1
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * The viewModel used throughout is the DeliveryViewModel supplied through BaseActivity's type
 * parameter; every label, the list and both submit paths read and write that one instance.
 */
class DeliveryActivity:BaseActivity<DeliveryViewModel>() {
    /**
     * The cast throws if the "data" extra is missing or is not a ContractTradePositionData. Being
     * lazy, that happens on first use, which is initializeData during onCreate.
     */
    val data by lazy {
        intent.getParcelableExtra<Parcelable>("data") as ContractTradePositionData
    }
    /**
     * Chooses the footer: "1" shows only the quick submit row, "2" shows the quote row and turns
     * on quote subscription. Any other value, or null, leaves both rows at their default
     * visibility.
     */
    val type by lazy {
        intent.getStringExtra("type")
    }
    /**
     * Lazy, so the timestamp is fixed at first use and the same tag goes to queryQuoteDay and to
     * removeSubscriptQuote; the timestamp keeps tags apart between instances.
     */
    val thisTag by lazy {
        "交收" + System.currentTimeMillis()
    }
    /**
     * Both lateinit fields are assigned inside the layout code below; the deliveryDataList
     * observer reads them, and it is registered after that assignment.
     */
    private  lateinit var statusLayout: StatusLayout
    private  lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * Each row holder gets this activity and the shared viewModel, so a selection in a row writes
     * into the same state that the footer labels observe.
     */
    private val deliveryAdapter = BaseAdapter<WrDeliveryAvalidHoldLBData, DeliveryViewHolder> { _, _ ->
        DeliveryViewHolder(this as AppCompatActivity,viewModel)
    }

     /**
      * Starts three view model requests keyed by the position's goodsid; a missing id becomes an
      * empty string for the first two and "0" for the goods info.
      */
     fun initializeData() {
         viewModel.getDeliveryList(data.goodsid?:"")
         viewModel.setDeliveryRelationData(data.goodsid?:"")
         viewModel.setGoodsInfo(data.goodsid?:"0")
    }

    /**
     * Only type "2" subscribed to quotes, so only that type unsubscribes, using the same tag.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (type == "2"){
            viewModel.removeSubscriptQuote(thisTag)
        }
    }
    /**
     * Runs on the main thread for each quote push. It filters on this position's goodsid but looks
     * up the quote by the pricing contract code from the relation data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteMessageEvent(quoteMessageEvent: QuoteMessageEvent) {
        // The pushed event carries a collection of goods ids; the position's goodsid is converted
        // to Int to test membership in it.
        if (quoteMessageEvent.goodsid.contains(data.goodsid?.toInt())){
            LogUtils.eTag("BusinessHallActivity", "行情推送"+data.goodsid)
            val list = GlobalDataCollection.getInstance()?.goodsInfoAndQuotesList
            // Matches the relation's pgoodscode against each entry's outgoodscode in the global
            // goods list and takes that entry's day quote.
            var quoteDayData= list?.find {
                viewModel.deliveryRelationLiveData.value?.pgoodscode == it.outgoodscode
            }?.quoteDayData
            // When no entry matches, quoteDayData keeps its previous value and the price and
            // estimate labels stay as they are.
            if (quoteDayData != null) {
                viewModel.quoteDayData.postValue(quoteDayData)
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
             // The loading dialog, the data requests and the relation observer are set up inside
             // the root builder, before any child view is added.
             verticalLayout {//合约交收界面
                 this@DeliveryActivity.createLoadingDialog("").bindTaskStatus(
                     context,
                     viewModel.loadingDialogStatus
                 )
                 background = resources.getDrawable(R.color.segtabment_bg_color)
                 initializeData()
                 // The quote query waits for relation data because pgoodscode comes from it. Each
                 // new relation value sends another query under the same tag, and a missing code
                 // is sent as an empty string.
                 viewModel.deliveryRelationLiveData.bindOptional(context
                 ){ it: DeliveryRelationData? ->
                     if (type == "2"){
                         viewModel.queryQuoteDay(thisTag,it?.pgoodscode?:"", false)
                     }
                 }
                 ankoView({ QMUITopBar(it) }, theme = 0) {//顶部导航
                     val line = View(context)
                     line.background = line.resources.getDrawable(R.color.main_title_bg_color)
                     // A line one unit high, pinned to the bottom of the top bar.
                     addView(line, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                         addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                     })
                     QMUIStatusBarHelper.getStatusbarHeight(context)
                     autoSize(QMUIResHelper.getAttrDimen(
                         context,
                         R.attr.qmui_topbar_height
                     ))
                     setPadding(0, 0, 0, 0)
                     // The top bar is fixed at 120 units high.
                     layoutParams = ViewGroup.MarginLayoutParams(
                         matchParent,
                         autoSize(120)
                     )
                     background = resources.getDrawable(R.color.main_title_bg_color)
                     commonLeftButton()//返回
                     commonTitle {
                         text = "交收"
                     }
                 }
                frameLayout {
                    verticalLayout {
                        linearLayout {//表头
                            gravity = Gravity.CENTER_VERTICAL
                            background = resources.getDrawable(R.color.yrdz_delivery_title_bg_color)
                            textView {
                                text = "合约:" + data.goodscode + "/" + data.goodsname
                                setTextSizeAuto(32)
                                setTextColorInt(R.color.qhj_blue_text_color)
                            }.lparams {
                                marginStart = autoSize(36)
                            }
                            textView {//可用数量
                                text = "合约数量:${data.enableqty}"
                                setTextSizeAuto(32)
                                setTextColorInt(R.color.qhj_blue_text_color)
                            }.lparams {
                                marginStart = autoSize(80)
                            }
                        }.lparams(matchParent, autoSize(120 - 36))
                        linearLayout {//点选
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "点选仓单"
                                setTextSizeAuto(32)
                                setTextColorInt(R.color.rma_gray_color)
                            }.lparams {
                                marginStart = autoSize(36)
                            }
                            emptyView()
                            textView {
                                // Shows the raw selected quantity, with 0.0 when the value is
                                // null; the "0.0" set below is shown until the first value
                                // arrives.
                                viewModel.deliveryQty.bindOptional(context
                                ){ it: Double? ->
                                    text = (it?:0.0).toString()
                                }
                                text = "0.0"
                                setTextSizeAuto(32)
                                setTextColorInt(R.color.buy_hall_color)
                            }.lparams()
                            textView {
                                // Shows "/" followed by the relation's mindeliveryqty, or "/0"
                                // when the relation or that field is missing.
                                viewModel.deliveryRelationLiveData.bindOptional(context
                                ){ it: DeliveryRelationData? ->
                                    text = "/"+ (it?.mindeliveryqty?:0).toString()
                                }
                                setTextSizeAuto(32)
                                setTextColorInt(R.color.buy_hall_color)
                            }.lparams {
                                marginEnd = autoSize(36)
                            }
                        }.lparams(matchParent, autoSize(92))
                        itemView()
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            //持有人/仓库
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                textView {
                                    text = "持有人/商品/仓库"
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_gray_color)
                                }.lparams {
                                    marginStart = autoSize(36)
                                }
                            }.lparams(0,autoSize(88),1.5f)
                            //升贴水
                            linearLayout {
                                gravity = Gravity.CENTER
                                textView {
                                    text = "升贴水/数量"
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_gray_color)
                                }.lparams()
                            }.lparams(0,autoSize(88),1f)
                            //选择数量
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                                textView {
                                    text = "选择数量"
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_gray_color)
                                }.lparams{
                                    marginEnd = autoSize(36)
                                }
                            }.lparams(0,autoSize(88),1f)
                        }.lparams(matchParent, autoSize(88))
                        // The status layout switches between the receipt list and the view made by
                        // DeliveryEmptyViewFactory. The 240-unit bottom margin keeps the last rows
                        // clear of the bottom panel, which the frame layout draws over the list.
                        statusLayout({
                            this@DeliveryActivity.statusLayout = this
                            setRetryAction { }
                            ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                                this@DeliveryActivity.swipeToLayout = this
                                // Refresh and load-more are both off, so the list only changes
                                // when deliveryDataList changes, first from initializeData.
                                setEnableRefresh(false)
                                setEnableLoadMore(false)
                                setOnRefreshListener { }
                                setEnableScrollContentWhenLoaded(false)
                                setEnableLoadMoreWhenContentNotFull(false)
                                ankoView({ RecyclerView(it) }, theme = 0) {
                                    layoutManager = LinearLayoutManager(context)
                                    itemAnimator = NoAlphaItemAnimator()
                                    background =
                                        resources.getDrawable(R.color.segtabment_bg_color)
                                    adapter = deliveryAdapter
                                }.lparams(matchParent, matchParent)
                            }
                        }, emptyView = DeliveryEmptyViewFactory).lparams(matchParent, matchParent){
                            bottomMargin = autoSize(240)
                        }
                        // An empty list shows the empty view. A null value falls into the else
                        // branch, which shows success and passes null to setNewData.
                        viewModel.deliveryDataList.bindOptional(context
                        ){ it: List<WrDeliveryAvalidHoldLBData>? ->
                            if (it?.isEmpty() == true || (it != null && it.size == 0)) {
                                statusLayout.showEmpty()
                            } else {
                                // Any refresh still running is finished before the new data is
                                // shown.
                                if (swipeToLayout.isRefreshing) {
                                    swipeToLayout.finishRefresh()
                                }
                                statusLayout.showSuccess()
                                deliveryAdapter.setNewData(it?.toMutableList())
                            }
                        }
                    }
                    verticalLayout {
                        background = resources.getDrawable(R.color.white)
                        linearLayout {//已点选
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "已点选数量"
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_gray_color)
                            }.lparams {
                                marginStart = autoSize(36)
                            }
                            textView {
                                // Selected quantity divided by the goods' agreeunit, with 1.0 when
                                // it is missing: 50 selected with agreeunit 10 shows "5.0". It
                                // reads goods info only when the quantity changes, so goods info
                                // that arrives later shows on the next change.
                                viewModel.deliveryQty.bindOptional(context
                                ){ it: Double? ->
                                    val goodsInfo = viewModel.goodsInfo.value
                                    val b=it?.div(goodsInfo?.agreeunit?.toDouble()?:1.0)
                                    text = b.toString()
                                }
                                text = "--"
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams()
                            textView {
                                text = ",需合约数量"
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_gray_color)
                            }
                            textView {
                                // Selected quantity divided by mindeliveryqty, with 1.0 when
                                // missing: 100 selected with mindeliveryqty 50 shows "2.0".
                                viewModel.deliveryQty.bindOptional(context
                                ){ it: Double? ->
                                    val goodsInfo = viewModel.deliveryRelationLiveData.value
                                val b=it?.div(goodsInfo?.mindeliveryqty?.toDouble()?:1.0)
                                text = b.toString()
                            }
                                text = "--"
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams()
                            emptyView()
                            textView {
                                text = "升贴水"
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_gray_color)
                            }.lparams()
                            textView {
                                // Premium figure: quantity / mindeliveryqty / rratio2 * rratio1,
                                // each missing factor taken as 1.0. For example 100 / 50 / 2 * 3 =
                                // 3.0.
                                viewModel.deliveryQty.bindOptional(context
                                ){ it: Double? ->
                                    val goodsInfo = viewModel.deliveryRelationLiveData.value
                                val b=it?.div(goodsInfo?.mindeliveryqty?.toDouble()?:1.0)?.div(goodsInfo?.rratio2?.toDouble()?:1.0)
                                    val b2 = b?.times(goodsInfo?.rratio1?.toDouble() ?: 1.0)
                                text = b2.toString()
                            }
                                text = "--"
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.yrdz_red_color)
                            }.lparams {
                                marginEnd = autoSize(36)
                            }
                        }.lparams(matchParent, autoSize(90))
                        itemView()
                        linearLayout {
                            // Quick submit row, shown for type "1" and hidden for type "2".
                            if (type == "1") {
                                visibility = View.VISIBLE
                            } else if (type == "2") {
                                visibility = View.GONE
                            }
                            gravity = Gravity.CENTER_VERTICAL
                            textView {//交收按钮
                                // Throttled so repeated taps in quick succession send only once.
                                onThrottleFirstClick(onClick = DeliveryQuickSubmitClick(this@DeliveryActivity))
                                text = "交收"
                                gravity = Gravity.CENTER
                                setTextSizeAuto(36)
                                setTextColorInt(R.color.white)
                                backgroundResource = R.drawable.rydz_main_red_bg
                            }.lparams(matchParent, autoSize(96)) {
                                marginStart = autoSize(36)
                                marginEnd = autoSize(36)
                            }
                        }.lparams(matchParent, autoSize(144))
                        linearLayout {
                            // Pricing row, shown for type "2": the pricing contract code, its last
                            // price, the estimated payment and its own submit button.
                            if (type == "2") {
                                visibility = View.VISIBLE
                            } else if (type == "1") {
                                visibility = View.GONE
                            }
                            gravity = Gravity.CENTER_VERTICAL
                            verticalLayout {
                                linearLayout {
                                    textView {
                                        text = "点价合约"
                                        setTextSizeAuto(29)
                                        setTextColorInt(R.color.rma_gray_color)
                                    }.lparams{
                                        marginStart = autoSize(36)
                                    }
                                    textView{
                                        // Shows the relation's pgoodscode, or "--" when it is
                                        // missing.
                                        viewModel.deliveryRelationLiveData.bindOptional(context
                                        ){ it: DeliveryRelationData? ->
                                            text = it?.pgoodscode ?: "--"
                                        }
                                        setTextSizeAuto(29)
                                        setTextColorInt(R.color.qhj_blue_text_color)
                                    }.lparams()
                                }.lparams(matchParent, wrapContent) {
                                    topMargin = autoSize(14 * 2)
                                }
                                textView {
                                    // Shows the quote's last price, or "--" when there is no quote
                                    // or no last price.
                                    viewModel.quoteDayData.bindOptional(context
                                    ){ it: QuoteDayData? ->
                                        text = it?.lastprice?.toString() ?: "--"
                                    }
                                    setTextSizeAuto(17 * 2)
                                    setTextColorInt(R.color.rma_red_color)
                                }.lparams {
                                    topMargin = autoSize(5 * 2)
                                    marginStart = autoSize(36)
                                }
                            }.lparams(0,autoSize(72*2),1.5f)
                            verticalLayout {
                                gravity = Gravity.RIGHT
                                textView {
                                    text = "预估货款"
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_gray_color)
                                }.lparams{
                                    marginEnd= autoSize(18)
                                    topMargin= autoSize(14*2)
                                }
                                textView{
                                    // Recomputed on a new quantity or a new quote; "--" until a quote has come.
                                    val estimate = { _: Any? ->
                                        val lastPrice = viewModel.quoteDayData.value?.lastprice?.toString()?.toDoubleOrNull()
                                        val b=lastPrice?.let { viewModel.deliveryQty.value?.times(it) }
                                        text = b?.toString() ?: "--"
                                    }
                                    viewModel.deliveryQty.bindOptional(context){ it: Double? -> estimate(it) }
                                    viewModel.quoteDayData.bindOptional(context){ it: QuoteDayData? -> estimate(it) }
                                    setTextSizeAuto(17*2)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams{
                                    marginEnd= autoSize(18)
                                    topMargin= autoSize(5*2)
                                }
                            }.lparams(0,autoSize(72*2),1f)
                            verticalLayout {
                                gravity=Gravity.CENTER_VERTICAL
                                textView {//交收按钮
                                    // The type "2" submit goes through a separate handler,
                                    // throttled in the same way as the quick submit.
                                    onThrottleFirstClick(onClick = DeliverySubmitClick(this@DeliveryActivity))
                                    text = "交收"
                                    gravity = Gravity.CENTER
                                    setTextSizeAuto(36)
                                    setTextColorInt(R.color.white)
                                    backgroundResource = R.drawable.rydz_main_red_bg
                                }.lparams(matchParent, autoSize(96)) {
                                    marginStart = autoSize(18)
                                    marginEnd = autoSize(18)
                                }
                            }.lparams(0,autoSize(72*2),1.5f)
                        }.lparams(matchParent, autoSize(72*2))
                    }.lparams(matchParent, wrapContent) {
                        // Anchors the footer to the bottom of the frame layout, over the list.
                        gravity = Gravity.BOTTOM
                    }
                }.lparams(matchParent, matchParent)
            }

    }

    /**
     * Returns false and shows a toast when no receipt is selected (no goodsid in deliveryData) or
     * when the selected amount exceeds the position's enableqty. The amount in contracts is
     * quantity / agreeunit / mindeliveryqty / rratio2 * rratio1, so agreeunit is included here,
     * unlike the footer labels. Example: 200 / 10 / 2 / 1 * 1 = 10 against enableqty 8 fails.
     */
    fun check(): Boolean {
        //超出可用数量
        val goodsInfo = viewModel.deliveryData.value
        if (goodsInfo?.goodsid.isNullOrEmpty()){
            ToastUtils.showLong("请选择交收仓单")
            return false
        }
        val deliveryRelationData = viewModel.deliveryRelationLiveData.value
        val deliveryQty = viewModel.deliveryQty.value
        val thisQty=deliveryQty?.div( viewModel.goodsInfo.value?.agreeunit?.toDouble()?:1.0)
                ?.div(deliveryRelationData?.mindeliveryqty?.toDouble() ?: 1.0)?.div(deliveryRelationData?.rratio2?.toDouble()?:1.0)?.times(deliveryRelationData?.rratio1?.toDouble() ?: 1.0)
        // A null quantity counts as 0.0 and passes. A missing enableqty counts as 0.0, so any
        // positive amount fails.
        if ((thisQty?.toDouble() ?: 0.0)>(data.enableqty?.toDouble()?:0.0)){
            ToastUtils.showLong("可用数量不足")
            return false
        }
        return true
    }

    /**
     * Builds the protobuf order detail from the selected receipt and the selected quantity; each
     * missing value becomes 0.
     */
    fun getDeliveryOrderDetail():DeliveryMI1.DeliveryOrderDetail{
        val deliveryOrderDetail = DeliveryMI1.DeliveryOrderDetail.newBuilder()
        val deliveryData = viewModel.deliveryData.value
        deliveryOrderDetail.setAccountID(deliveryData?.accountid?.toInt()?:0)
        // The quantity is truncated toward zero by toInt, so a selection of 12.7 is sent as 12.
        deliveryOrderDetail.setQty(viewModel.deliveryQty.value?.toInt()?:0)
        deliveryOrderDetail.setLadingBillID(deliveryData?.ladingbillid?.toInt()?:0)
        deliveryOrderDetail.setWRFactorTypeID(deliveryData?.wrfactortypeid?.toInt()?:0)
        deliveryOrderDetail.setSubNum(deliveryData?.subnum?.toInt()?:0)
        return deliveryOrderDetail.build()
    }

}
