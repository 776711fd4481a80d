/*
 * Builds, with Anko layout code, a screen for closing a held contract position by agreement: a
 * title bar, a contract banner, a list of holding rows, and a bottom panel with a price field, a
 * profit/loss readout and a submit button. onCreate registers with EventBus, asks the view model
 * to query holding details for the position passed in the intent, then builds the views and binds
 * them to viewModel.agreementDataList (the rows) and viewModel.agreementData (the row the button
 * and readout work on). Each edit of the price field re-posts agreementData, so the readout
 * recomputes with the new price. Quote events refresh only the list rows whose goods match. The
 * button checks the chosen row and the price before calling tradeHoldTransferApplyReq, and the
 * screen finishes from that call's callback.
 */
package cn.taldevan.rma.view.base.hnstmain.contractorders.unwind

import android.os.Bundle
import android.os.Parcelable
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
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.textSizeAuto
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
 * The generic argument makes viewModel an AgreementUnwindViewModel, which holds the row list, the
 * chosen row, the loading dialog status and both requests used on this screen.
 */
class AgreementUnwindActivity : BaseActivity<AgreementUnwindViewModel>() {

    /**
     * These three views are assigned inside onCreate's layout builder. The list observer and the
     * quote handler read them later, so touching them before the builder has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    private lateinit var agreement_recyclerView: RecyclerView
    /**
     * Read once, on first access, which is the query call in onCreate. If the intent has no "data"
     * extra, the null result cannot be cast to the non-null type and the screen fails there.
     */
    val data: ContractTradePositionData by lazy {
        intent.getParcelableExtra<Parcelable>("data") as ContractTradePositionData
    }
    lateinit var agrement_price_edittext: MangeNumberEditText2

    /**
     * Created with the activity. The factory ignores both lambda arguments, so every row gets a
     * holder built from this activity and the shared viewModel.
     */
    private val agreementUnwindAdapter: BaseAdapter<TradeHolderDetailData, AgreementUnwindViewHolder> =
        BaseAdapter { _, _ -> AgreementUnwindViewHolder(this, viewModel) }

    /**
     * Passed with the query so the view model can tell this screen's request apart.
     */
    val thisTag by lazy { "AgreementUnwindActivity" }

    /**
     * Pairs with the register call at the start of onCreate, so a destroyed activity gets no more
     * quote events.
     */
    override fun onDestroy() {
        super.onDestroy()
        //反注册eventBus
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which notifyItemChanged needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteMessageEvent(quoteMessageEvent: QuoteMessageEvent) {
        // Each id in the event is converted with toInt and compared with each row's refgoodsid,
        // also converted with toInt.
        quoteMessageEvent.goodsid.forEach {
            val goodsIdInt = it.toInt()
            LogUtils.eTag("dadafafsjhdkjahkjdhak", goodsIdInt)
            // find returns only the first matching row, so at most one row is refreshed per id.
            // With no match it returns null, and the -1 check below skips the refresh.
            val find = viewModel.agreementDataList.value?.find { item ->
                return@find item?.refgoodsid?.toInt() == goodsIdInt
            }
            // let skips the whole step while the list has no value yet.
            viewModel.agreementDataList.value?.indexOf(find)?.let { safeIndex ->
                if (safeIndex != -1) {
                    agreement_recyclerView.adapter?.notifyItemChanged(safeIndex)
                }
            }
        }
    }

    /**
     * Registering before the layout is built means quotes can arrive before the list exists. The
     * handler only touches the list once it finds a row, and the list is empty until the query
     * returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //注册eventBus
        EventBus.getDefault().register(this)
        verticalLayout {

            // The query starts before any view exists. Its result is delivered through
            // agreementDataList, whose observer is bound further down.
            viewModel.queryTradeHolderDetail(data, thisTag)
            // The loading dialog shows and hides with loadingDialogStatus, so it covers the query
            // and the submit request without extra code here.
            createLoadingDialog("")
                .bindTaskStatus(context, viewModel.loadingDialogStatus)
            //标题
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // 底部分隔线
                val bottomLine = View(context)
                // Adds a one-unit (scaled) divider along the bottom of the top bar, using the same
                // colour as the bar.
                bottomLine.background = bottomLine.resources.getDrawable(R.color.main_title_bg_color)
                val bottomLineParams = RelativeLayout.LayoutParams(matchParent, 1.autoSize())
                bottomLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addView(bottomLine, bottomLineParams)
                QMUIStatusBarHelper.getStatusbarHeight(context)
                QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).autoSize()
                setPadding(0, 0, 0, 0)
                // Fixes the bar at 120 scaled units and clears the padding set before this line,
                // so the title sits in a fixed-height strip.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "协议平仓"
                }
            }

            //商品合约
            linearLayout {
                background = resources.getDrawable(R.color.yrdz_delivery_title_bg_color)
                gravity = Gravity.CENTER_VERTICAL
                // 合约文字
                textView {
                    // Shows the code and the name of the position passed in, for example
                    // "合约:A01/name".
                    text = "合约:" + data.goodscode + "/" + data.goodsname
                    textSizeAuto = 32
                    setTextColorInt(R.color.qhj_blue_text_color)

                }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT) {
                    marginStart = 36.autoSize()
                }

            }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT, height = 70.autoSize()) {

            }

            //选择持仓单
            textView {
                text = "选择持仓单"
                textSizeAuto = 34
                setTextColorInt(R.color.hint_text_color)
            }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT) {
                marginStart = 36.autoSize()
            }

            //分隔线
            itemView()

            //持仓项头部
            linearLayout {
                // The header and its three columns each use width 0 with weight 1, so each column
                // takes a third of the row width.
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL

                    /*持仓单号/方向*/
                    textView {
                        text = "持仓单号/方向"
                        textSizeAuto = 29
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT) {
                        marginStart = 36.autoSize()
                    }
                }.lparams(
                    width = 0,
                    height = 70.autoSize(),
                    weight = 1f
                )
                linearLayout {
                    gravity = Gravity.CENTER
                    /*数量/价格/金额*/
                    textView {
                        text = "数量/价格/金额"
                        textSizeAuto = 29
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(width = wrapContent, height = wrapContent)
                }.lparams(
                    width = 0,
                    height = 70.autoSize(),
                    weight = 1f
                )
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                    /*到期日/盈亏*/
                    textView {
                        text = "到期日/盈亏"
                        textSizeAuto = 29
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT) {
                        marginEnd = 36.autoSize()
                    }
                }.lparams(
                    width = 0,
                    height = 70.autoSize(),
                    weight = 1f
                )

            }.lparams(
                width = ViewGroup.LayoutParams.MATCH_PARENT,
                height = 70.autoSize()
            )

            // The frame stacks the list and the bottom panel. The panel is pinned to the bottom by
            // gravity, and the list's bottom margin keeps its rows from sliding under the panel.
            frameLayout {
                verticalLayout {
                    // The status layout swaps between the list content and the empty view. Which
                    // one shows is decided by the list observer below.
                    statusLayout({
                        statusLayout = this
                        // 刷新容器，下拉刷新与上拉加载均关闭
                        ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                            swipeToLayout = this
                            // Both pull-to-refresh and load-more are turned off, so the empty
                            // refresh listener never runs.
                            setEnableRefresh(false)
                            setEnableLoadMore(false)
                            setOnRefreshListener {

                            }
                            //加载完成后不滚动内容
                            setEnableScrollContentWhenLoaded(false)
                            //内容不满全屏的时候，不开启加载数据
                            setEnableLoadMoreWhenContentNotFull(false)
                            //  内容试图
                            ankoView({ RecyclerView(it) }, theme = 0) {
                                //布局管理器
                                layoutManager = LinearLayoutManager(context)
                                //动画效果
                                itemAnimator = NoAlphaItemAnimator()
                                // Stored so the quote handler can call notifyItemChanged on this
                                // list.
                                agreement_recyclerView = this
                                background = resources.getDrawable(R.color.segtabment_bg_color)
                                adapter = agreementUnwindAdapter
                            }.lparams(matchParent, matchParent)
                        }
                    }, emptyView = {
                        emptyView(text = resources.getString(R.string.now_no_data))
                    }).lparams(width = ViewGroup.LayoutParams.MATCH_PARENT, height = matchParent)

                    // Both halves of the test check for an empty list, and only that case shows
                    // the empty view. A null or non-empty list shows the content. Nulls are
                    // dropped before the data reaches the adapter, so [a, null, b] becomes [a, b],
                    // and a null list passes null to setNewData.
                    viewModel.agreementDataList.bindOptional(context) { data ->
                        if (data != null && data.isEmpty() || data != null && data.size == 0) {
                            statusLayout.showEmpty()
                        } else {
                            swipeToLayout.apply {
                                // With refresh turned off this is normally false. It only closes a
                                // refresh that is somehow still showing.
                                if (isRefreshing) {
                                    finishRefresh()
                                }
                            }
                            statusLayout.showSuccess()
                            agreementUnwindAdapter.setNewData(data?.filterNotNull()?.toMutableList())
                        }
                    }
                }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT, height = matchParent) {
                    // Leaves 340 scaled units free at the bottom for the price and submit panel.
                    bottomMargin = 340.autoSize()
                }

                verticalLayout {
                    background = resources.getDrawable(R.color.white)
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            /*协议价*/
                            textView {
                                text = "协议价："
                                textSizeAuto = 31
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT) {
                                marginStart = 36.autoSize()
                            }
                        }.lparams(
                            width = 250.autoSize(),
                            height = 100.autoSize()
                        )

                        // The field allows two decimals and starts at "0". The profit/loss
                        // calculation parses its text as a Double.
                        ankoView({ MangeNumberEditText2(it, null) }, theme = 0) {
                            agrement_price_edittext = this
                            this.setDecimal(2)
                            this.setText("0")
                            this.setOnTextChangeListener(object : MangeNumberEditText2.OnTextChangeListener {
                                override fun onTextChange(view: View?, s: String?) {
                                    // Re-posting the same agreementData value makes its observer
                                    // run again and recompute profit/loss with the new price. An
                                    // empty field posts nothing, so the readout keeps its last
                                    // value.
                                    if (s.isNullOrEmpty().not()) {
                                        viewModel.agreementData.postValue(viewModel.agreementData.value)
                                    }
                                }
                            })
                            setTextColor(R.color.buy_hall_color)
                        }.lparams(width = 0, height = 72.autoSize()) {
                            weight = 1f
                            marginStart = 36.autoSize()
                            marginEnd = 110.autoSize()
                        }

                    }.lparams(
                        width = ViewGroup.LayoutParams.MATCH_PARENT,
                        height = 140.autoSize()
                    )
                    //分隔线
                    itemView()

                    //平仓盈亏与协议平仓按钮
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        verticalLayout {
                            textView {
                                text = "平仓盈亏"
                                textSizeAuto = 29
                                setTextColorInt(R.color.rma_gray_color)
                            }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT) {
                                topMargin = 30.autoSize()
                                marginStart = 36.autoSize()
                            }
                            // 平仓盈亏的值
                            textView {

                                // Runs on every agreementData post. It only computes when the
                                // price text is non-empty and the row has a goodsid. Otherwise the
                                // text stays at its last value, or at "--".
                                viewModel.agreementData.bindOptional(context) { data ->
                                    if (agrement_price_edittext.text.toString().isEmpty().not()) {
                                        if (data?.goodsid.isNullOrEmpty().not()) {
                                            // 协议价
                                            val agrement_price =
                                                agrement_price_edittext.text.toString().toDouble()
                                            // 商品信息
                                            val goodsInfo = DataBase.getInstance().goodsInfoDao()
                                                .getGoodsInfo(data?.goodsid?.toInt() ?: 0)
                                            // 买卖方向 "0" 为正，其余为负
                                            var position = 1
                                            // A direction of "0" counts as positive and any other
                                            // value as negative. For example, a price of 105, a
                                            // hold price of 100, a quantity of 3 and an agreeunit
                                            // of 10 give (105-100)*3*10 = 150 for "0" and -150
                                            // otherwise.
                                            val status = data?.buyorsell == "0"
                                            if (status) {
                                                position = 1
                                            } else {
                                                position = -1
                                            }
                                            // 持仓价
                                            val holder_price = data?.holderprice?.toDouble() ?: 0.0
                                            // 持仓数量
                                            val goods_qty = data?.holderqty?.toInt() ?: 0
                                            // 平仓盈亏
                                            val holder_price_amount =
                                                (agrement_price - holder_price) * goods_qty * (goodsInfo?.agreeunit
                                                    ?: 0) * position

                                            // The sign of the result picks the colour: above zero
                                            // is red, below zero is green, and zero is black.
                                            if (holder_price_amount > 0) {
                                                //红颜色
                                                setTextColorInt(R.color.rma_red_color)
                                            } else if (holder_price_amount < 0) {
                                                //绿颜色
                                                setTextColorInt(R.color.rma_green_color)
                                            } else {
                                                setTextColorInt(R.color.rma_black_33)
                                            }
                                            // The result is rounded to two decimals before
                                            // display, so 150 shows as a two-decimal figure.
                                            text = NumberUtils.roundNum(holder_price_amount, 2)
                                        }
                                    }
                                }

                                // "--" is shown until the observer writes a computed value.
                                text = "--"
                                textSizeAuto = 34
                                setTextColorInt(R.color.rma_black_33)

                            }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT) {
                                marginStart = 36.autoSize()
                                topMargin = 10.autoSize()
                            }
                        }.lparams(
                            width = 0,
                            height = 144.autoSize()
                        ) {
                            weight = 1f
                        }
                        textView {
                            // The checks run in order: no accountid on agreementData, then an
                            // empty price, then a price equal to zero. The first check that fails
                            // shows its toast and stops, so a request is sent only after all three
                            // pass.
                            onThrottleFirstClick {
                                //判断有没有选中的持仓单
                                val value = viewModel.agreementData.value
                                if (value?.accountid.isNullOrEmpty()) {
                                    ToastUtils.showLong("请选择需要进行协议平仓的单据")
                                } else {
                                    // 判断输入框内容
                                    if (agrement_price_edittext.text.toString().isEmpty()) {
                                        ToastUtils.showLong("请输入协议价")
                                    } else {
                                        if (agrement_price_edittext.text.toString().toDouble() == 0.0) {
                                            ToastUtils.showLong("协议价不能为零")
                                        } else {
                                            // The account id comes from the global data
                                            // collection. Each row field is converted to a number,
                                            // and null values fall back to 0 before being passed.
                                            viewModel.tradeHoldTransferApplyReq(
                                                GlobalDataCollection.getInstance()?.accountId ?: 0,
                                                value?.goodsid?.toInt() ?: 0,
                                                value?.marketid?.toInt() ?: 0,
                                                value?.tradeid?.toLong() ?: 0,
                                                value?.buyorsell?.toInt() ?: 0,
                                                agrement_price_edittext.text.toString().toDouble()
                                            ) {
                                                // The screen closes only when the view model calls
                                                // this callback.
                                                finish()
                                            }
                                        }
                                    }
                                }
                            }
                            text = "协议平仓"
                            gravity = Gravity.CENTER
                            textSizeAuto = 36
                            setTextColorInt(R.color.white)
                            backgroundResource = R.drawable.rydz_main_red_bg
                        }.lparams(width = 268.autoSize(), height = 96.autoSize()) {
                            marginEnd = 36.autoSize()
                        }
                    }.lparams(
                        width = ViewGroup.LayoutParams.MATCH_PARENT,
                        height = 144.autoSize()
                    )
                }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT, height = ViewGroup.LayoutParams.WRAP_CONTENT) {
                    // Bottom gravity inside the frame keeps the panel at the foot of the screen,
                    // whatever the list's height.
                    gravity = Gravity.BOTTOM
                }
            }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT, height = matchParent)
        }
    }


}
