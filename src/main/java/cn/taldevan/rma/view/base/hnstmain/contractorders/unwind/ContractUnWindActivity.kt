package cn.taldevan.rma.view.base.hnstmain.contractorders.unwind

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.ContractTradePositionData
import cn.taldevan.rma.global.data.TradeHolderDetailData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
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

import org.greenrobot.eventbus.EventBus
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
 * 协议平仓持仓单
 */
class ContractUnWindActivity : BaseActivity<ContractUnWindViewModel>() {

    //持仓数据
    val data: ContractTradePositionData by lazy {
        // The activity requires a ContractTradePositionData under the "data" extra. If it is
        // missing, the non-null cast throws on first access, which happens in onCreate.
        intent.getParcelableExtra("data") as ContractTradePositionData
    }
    //适配器
    private val agreementUnwindAdapter = BaseAdapter<TradeHolderDetailData, ContractUnwindViewHolder>(
        {_, _ ->
            ContractUnwindViewHolder(this, viewModel)
        }
    )

    val thisTag: String by lazy {
        "ContractUnWindActivity"
    }

    //列表实例
    private lateinit var agreement_recyclerView: RecyclerView

    //价格
    lateinit var agrement_price_edittext : MangeNumberEditText2

    //状态布局
    private lateinit var statusLayout : StatusLayout
    //下拉布局
    private lateinit var swipeToLayout : SwipeToLoadLayout

    /**
     * Delivered on the main thread because it touches the RecyclerView adapter. It relies on
     * agreement_recyclerView having been assigned in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteMessageEvent(quoteMessageEvent: QuoteMessageEvent) {
        quoteMessageEvent.goodsid.forEach {
            // toInt() throws NumberFormatException on a non-numeric goods id, which ends the whole
            // handler for this event.
            val goodsid = it.toInt()
            LogUtils.eTag("dadafafsjhdkjahkjdhak", goodsid)
            // Only the first row whose refgoodsid matches is refreshed. Rows with a null
            // refgoodsid never match. When nothing matches, itemId is null and indexOf gives -1,
            // so no row is touched.
            val itemId = viewModel.agreementDataList.value?.find {holderLevel-> holderLevel.refgoodsid?.toInt() == goodsid }
            val index = viewModel.agreementDataList.value?.indexOf(itemId) ?: -1
            if (index != -1)
                agreement_recyclerView.adapter?.notifyItemChanged(index)
            //刷新行情
            if(!viewModel.agreementData.value?.refgoodsid.isNullOrEmpty())
                 // Inside this let, "it" is still the goods id from the outer forEach, and
                 // refgoodsid is the selected holding's. The day quote is only re-posted when the
                 // pushed id equals the selected holding's reference goods.
                 viewModel.agreementData.value?.refgoodsid?.let {
                         refgoodsid->
                     if(it.toInt() == refgoodsid.toInt()){
                         // The quote is found by matching outgoodscode against the selected
                         // holding's refgoodscode, not by id. If none matches, null is posted and
                         // the price views are updated through their bindings.
                         val data = GlobalDataCollection.instance?.goodsInfoAndQuotesList?.find { itemData-> itemData?.outgoodscode == viewModel.agreementData.value?.refgoodscode }
                         viewModel.quoteDayData.postValue(data?.quoteDayData)
                     }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and unregistering in onDestroy keeps quote events tied to this
        // activity's lifetime.
        EventBus.getDefault().register(this)
        verticalLayout {
            //启动请求
            viewModel.queryTradeHolderDetail(data, thisTag)
            //加载动画
            val loadingDialog = createLoadingDialog(this@ContractUnWindActivity, "")
            loadingDialog.bindTaskStatus(context, viewModel.loadingDialogStatus)
            //标题
            ankoView({ QMUITopBar(it) }, theme = 0) {
                //底部分割线
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // Fixes the top bar at 120 scaled units, replacing its own padding and height.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "平仓"
                }
            }

            //合约
            linearLayout(){
                background = resources.getDrawable(R.color.yrdz_delivery_title_bg_color)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text = "合约:${data.goodscode}/${data.goodsname}"
                    setTextSizeAuto(32)
                    setTextColorInt(R.color.qhj_blue_text_color)
                }.lparams{
                    marginStart = autoSize(36)
                }
            }.lparams(width = matchParent,height = autoSize(70))

            //选择持仓单
            textView {
                text = "选择持仓单"
                setTextSizeAuto(34)
                setTextColorInt(R.color.hint_text_color)
            }.lparams {
                marginStart = autoSize(36)
            }

            itemView()

            //表头
            linearLayout {
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "持仓单号/方向"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(width = wrapContent, height = wrapContent){
                        marginStart = autoSize(36)
                    }
                }.lparams(width = 0,height = autoSize(70)){
                    weight = 1.0f
                }

                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        text = "数量/价格/金额"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(width = wrapContent, height = wrapContent)
                }.lparams(width = 0,height = autoSize(70)){
                    weight = 1.0f
                }

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                    textView {
                        text = "到期日/盈亏"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(width = wrapContent, height = wrapContent){
                        marginEnd = autoSize(36)
                    }
                }.lparams(width = 0,height = autoSize(70)){
                    weight = 1.0f
                }
            }.lparams(width = matchParent,height = autoSize(70))

            //列表
            frameLayout {
                verticalLayout {
                    //状态布局
                    statusLayout({
                        // The statusLayout and swipeToLayout fields are assigned while the view
                        // tree is built. This must happen before the agreementDataList binding
                        // below, which uses both.
                        this@ContractUnWindActivity.statusLayout = this
                        ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                            swipeToLayout = this
                            // Both pull-to-refresh and load-more are off. The list is only
                            // refilled by the queries in this activity.
                            setEnableRefresh(false)
                            setEnableLoadMore(false)
                            setOnRefreshListener {

                            }
                            setEnableScrollContentWhenLoaded(false)
                            //未屏幕高不能加载更多
                            setEnableLoadMoreWhenContentNotFull(false)
                            //列表
                            ankoView({ RecyclerView(it) }, theme = 0) {
                                layoutManager = LinearLayoutManager(context)
                                // NoAlphaItemAnimator is used because quote events call
                                // notifyItemChanged often.
                                itemAnimator = NoAlphaItemAnimator()
                                agreement_recyclerView = this
                                background = resources.getDrawable(R.color.segtabment_bg_color)
                                adapter = agreementUnwindAdapter
                            }.lparams(matchParent, matchParent)
                        }
                    }, emptyView = {
                        //无数据布局
                        emptyView(text = resources.getString(R.string.now_no_data))
                    }).lparams(width = matchParent, height = matchParent)
                    //适配器数据
                    viewModel.agreementDataList.bindOptional(context) { list ->
                        if (list?.isEmpty() == true || list?.size == 0) {
                            // A null list is not treated as empty here. It falls through to the
                            // else branch and is handed to setNewData as null.
                            statusLayout.showEmpty()
                        } else {
                            // Refresh is disabled above, so this only ends a refresh if one was
                            // started elsewhere.
                            if (swipeToLayout.getIsRefreshing())
                                swipeToLayout.finishRefresh()
                            statusLayout.showSuccess()
                            agreementUnwindAdapter.setNewData(list)
                        }
                    }
                }.lparams(width = matchParent, height = matchParent) {
                    // Leaves room for the bottom panel overlaid in the same frame. That panel is a
                    // 140 row, a divider and a 144 row, so the last list rows are not hidden under
                    // it.
                    bottomMargin = autoSize(340)
                }

                //底部平仓
                verticalLayout {
                    viewModel.agreementData.bindOptional(context) { }
                    background = resources.getDrawable(R.color.white)

                    //行情
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "估算价："
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(width = wrapContent, height = wrapContent){
                                marginStart = autoSize(36)
                            }
                        }.lparams(
                            width = wrapContent,height = autoSize(100)
                        )
                        // The estimate shows "--" when the quote price is exactly 0.0 or no
                        // holding with a reference goods id is selected. Otherwise it shows the
                        // price rounded to 2 decimals.
                        textView {
                            viewModel.quoteDayData.bindOptional(context) { data ->
                                if(data != null && data.price == 0.0)
                                    text = "--"
                                else text = if (viewModel.agreementData.value?.refgoodsid.isNullOrEmpty())
                                    "--"
                                else NumberUtils.roundNum(NumberUtils.doubleDistortion(data?.price.toString()),2)
                            }
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams(
                            width = wrapContent,height = wrapContent
                        ){
                            marginStart = autoSize(32)
                        }
                    }.lparams(width = matchParent,height = autoSize(140))
                    //分割线
                    itemView()
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        verticalLayout {
                            //金额
                            textView {
                                text = "估算金额"
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_gray_color)
                            }.lparams(width = wrapContent, height = wrapContent){
                                topMargin = autoSize(30)
                                marginStart = autoSize(36)
                            }
                            textView {
                                // The estimated amount is price × holderqty, rounded to 2
                                // decimals. For example, price 12.5 with holderqty "4" gives
                                // 50.00. A null holderqty counts as 0.
                                viewModel.quoteDayData.bindOptional(context) { data ->
                                    if(data != null && data.price == 0.0)
                                        text = "--"
                                    else text = if (viewModel.agreementData.value?.refgoodsid.isNullOrEmpty())
                                        "--"
                                    else NumberUtils.roundNum(NumberUtils.doubleDistortion(data?.let { it.price * (viewModel.agreementData.value?.holderqty?.toInt() ?: 0) }.toString()),2)
                                }
                                // Starts as "--". The quoteDayData binding above replaces it when
                                // a quote arrives.
                                text = "--"
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(width = wrapContent, height = wrapContent){
                                marginStart = autoSize(36)
                                topMargin = autoSize(10)
                            }
                        }.lparams(width = 0,height = autoSize(144)){
                            weight = 1.0f
                        }

                        //平仓
                        textView {
                            // Throttled so that rapid taps send at most one close request per
                            // throttle window.
                            onThrottleFirstClick {
                                // An empty accountid means no holding has been picked, so no
                                // request is sent.
                                if (viewModel.agreementData.value?.accountid.isNullOrEmpty()) {
                                    //未选择数据
                                    ToastUtils.showLong("请选择需要进行协议平仓的单据")
                                } else {
                                    // Any null id falls back to 0 before the request is built. On
                                    // completion, the holding list is queried again with the same
                                    // position data and tag, so closed holdings drop out.
                                    viewModel.HolderCloseReq(
                                        viewModel.agreementData.value?.tradeid?.toLong()?: 0,
                                        viewModel.agreementData.value?.goodsid?.toInt()?: 0,
                                        viewModel.agreementData.value?.buyorsell?.toInt()?: 0,
                                        viewModel.agreementData.value?.marketid?.toInt()?: 0
                                    ) {
                                        //重新查询持仓单
                                        viewModel.queryTradeHolderDetail(data, thisTag)
                                    }
                                }
                            }
                            text = "平仓"
                            gravity = Gravity.CENTER
                            setTextSizeAuto(36)
                            setTextColorInt(R.color.white)
                            backgroundResource = R.drawable.rydz_main_red_bg
                        }.lparams(width = autoSize(268),height = autoSize(96)){
                            marginEnd = autoSize(36)
                        }
                    }.lparams(width = matchParent,height = autoSize(144))

                }.lparams(width = matchParent, height = wrapContent) {
                    // Pinned to the bottom of the frame, on top of the list area.
                    gravity = Gravity.BOTTOM
                }

            }.lparams(width = matchParent,height = matchParent)
        }

    }
}
