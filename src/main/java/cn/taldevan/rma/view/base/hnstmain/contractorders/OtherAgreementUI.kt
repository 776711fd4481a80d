/*
 * Builds a contract-orders section that lists other-party agreement transfer applications and lets
 * the user agree to or refuse one. Creating the root view sends the title query and subscribes to
 * view-model data. The first column title fills a fixed left cell, the rest fill a horizontal
 * header, and trader rows fill a pull-to-refresh list or an empty view. Agree and refuse flags
 * open confirm dialogs that send an audit request and then query the list again. One horizontal
 * offset, stored on the content adapter, keeps the header and every cached row scrolled together.
 */
package cn.taldevan.rma.view.base.hnstmain.contractorders

import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.hnstmain.contractorders.adapter.ContractAgreementContentAdapter
import cn.taldevan.rma.view.base.procurement.TopTabAdpater
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent
import mtp.polymer.com.autowidget.dialog.createWarningDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Implements the content adapter's scroll listener, so touches inside a row can be handed to the
 * header scroll view through onScroll.
 */
class OtherAgreementUI(private val activity: AppCompatActivity, private val viewModel: ContractOrdersViewModel)
    : ContractAgreementContentAdapter.OnContentScrollListener {

    val topAdapter: TopTabAdpater by lazy {
        TopTabAdpater(activity)
    }
    /**
     * Lazy and shared: the header scroll listener, the row list's scroll listener and the data
     * observer all use this one instance.
     */
    val contractAgreementContentAdapter: ContractAgreementContentAdapter by lazy {
        ContractAgreementContentAdapter(activity, viewModel, "2")
    }
    /**
     * Assigned inside the statusLayout builder, which runs before the trader-list observer below
     * is registered in the same block.
     */
    private lateinit var statusLayout: StatusLayout

    private lateinit var swipeToLayout: SwipeToLoadLayout

    lateinit var horScrollview: CustomHorizontalScrollView
    lateinit var recyclerView: RecyclerView

    /**
     * Built during construction, so every query and observer inside it is set up as soon as an
     * OtherAgreementUI exists.
     */
    val root: _FrameLayout = _FrameLayout(activity).apply {

        verticalLayout {
            // Titles for both the left cell and the header come back through
            // otherAgreeMentTitleDataList, which is observed further down.
            viewModel.queryContractOtherAgreementTitle("table_mobile_hnst_hydd_xyd")
            contractAgreementContentAdapter.setOnContentScrollListener(this@OtherAgreementUI)
            // Opens the dialog only when the flag is true. Both buttons post false, so the flag is
            // cleared once the user chooses.
            viewModel.showAgreementAgreeDialog.bindOptional(context) { t1, t2 ->
                if (t2 == true) {
                    activity.createWarningDialog {
                        setTitle("温馨提示")
                        setMessage("确定同意此协议单吗？")
                        addAction("取消") { dialog, index ->
                            viewModel.showAgreementAgreeDialog.postValue(false)
                            dialog.dismiss()
                        }
                        addAction("确定") { dialog, index ->
                            val contractTradePositionData = viewModel.selectAgreeAgreementData.value
                            // A missing account or a missing selected item gives 0 for that field,
                            // and the request is still sent.
                            val buyid = GlobalDataCollection.instance?.accountId ?: 0L
                            val goodsid = contractTradePositionData?.goodsid?.toInt() ?: 0
                            val marketid = contractTradePositionData?.marketid?.toInt() ?: 0
                            val applyid = contractTradePositionData?.applyid?.toLong() ?: 0L

                            // The agree path sends 3 and the refuse path below sends 2; otherwise
                            // the two dialogs do the same steps.
                            val stateid = 3

                            // The trailing lambda queries the list again, so the audited row
                            // reloads through otherAgreeMentTraderDataList.
                            viewModel.tradeHoldTransferApplyAuditReq(buyid, goodsid, marketid, applyid, stateid){
                                viewModel.queryOtherTjmdTransferApply()
                            }
                            viewModel.showAgreementAgreeDialog.postValue(false)
                            dialog.dismiss()
                        }
                    }.show()
                }
            }

            // Mirrors the agree dialog but reads selectRefuseAgreementData and clears
            // showAgreementRefuseDialog.
            viewModel.showAgreementRefuseDialog.bindOptional(context) { t1, t2 ->
                if (t2 == true) {
                    activity.createWarningDialog {
                        setTitle("温馨提示")
                        setMessage("确定拒绝此协议单吗？")
                        addAction("取消") { dialog, index ->
                            viewModel.showAgreementRefuseDialog.postValue(false)
                            dialog.dismiss()
                        }
                        addAction("确定") { dialog, index ->
                            val contractTradePositionData = viewModel.selectRefuseAgreementData.value
                            val buyid = GlobalDataCollection.instance?.accountId ?: 0L
                            val goodsid = contractTradePositionData?.goodsid?.toInt() ?: 0
                            val marketid = contractTradePositionData?.marketid?.toInt() ?: 0
                            val applyid = contractTradePositionData?.applyid?.toLong() ?: 0L

                            val stateid = 2

                            viewModel.tradeHoldTransferApplyAuditReq(buyid, goodsid, marketid, applyid, stateid){
                                viewModel.queryOtherTjmdTransferApply()
                            }
                            viewModel.showAgreementRefuseDialog.postValue(false)
                            dialog.dismiss()
                        }
                    }.show()
                }
            }

            linearLayout {
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    textView {
                        // Only element 0 of the title list is shown here. A literal backslash
                        // followed by n becomes a real line break. A null or empty list shows an
                        // empty string.
                        viewModel.otherAgreeMentTitleDataList.bindOptional(context) { t1, t2 ->
                            val text = t2?.getOrNull(0)?.columntitle?.replace("\\n", "\n") ?: ""
                            this.text = text
                        }

                        setTextColorStr("#AAAAAA")

                        setTextSizeAuto(29)
                    }.lparams(wrapContent, wrapContent) { setMarginStart(autoSize(30)) }

                }.lparams(autoSize(250), autoSize(100))
                // Inflates R.layout.scrollview and casts its root view, so that layout's root must
                // be a CustomHorizontalScrollView.
                ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, 0) {
                    horScrollview = this
                    // keep every row's horizontal scroll in step with the header
                    horScrollview.setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                        override fun onCustomScrollChange(view: CustomHorizontalScrollView?, offestX: Int, y: Int, oldX: Int, oldY: Int) {
                            // Stores the offset on the adapter so that later vertical scrolls can
                            // realign rows to it, then moves each cached row's scroll view now.
                            contractAgreementContentAdapter.offestX = offestX
                            contractAgreementContentAdapter.viewHolderCacheList?.let {
                                for (i in it.indices) {
                                    val holder = it[i]
                                    holder.horItemScrollview.scrollTo(offestX, 0)
                                }
                            }
                        }
                    })
                    relativeLayout {
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            // Replaces the vertical manager set just above, so the header lays out
                            // its columns side by side.
                            layoutManager = LinearLayoutManager(context).apply {
                                orientation = RecyclerView.HORIZONTAL
                            }
                            background = resources.getDrawable(R.color.white)
                            adapter = topAdapter
                        }
                        // Both this observer and the left-cell one get every title update, so the
                        // two parts of the header always come from the same list.
                        viewModel.otherAgreeMentTitleDataList.bindOptional(context) { t1, t2 ->
                            val list = ArrayList<String>()
                            t2?.let { columns ->
                                if (columns.isNotEmpty()) {
                                    // Skips column 0 because the left cell already shows it. For
                                    // example, 5 titles give 4 header items; an empty list gives
                                    // none.
                                    columns.subList(1, columns.size).forEach {
                                        val text = it.columntitle?.replace("\\n", "\n") ?: ""
                                        list.add(text)
                                    }
                                }
                            }
                            topAdapter.setDatas(list)
                        }
                    }
                }.lparams(matchParent, matchParent)


            }.lparams(matchParent, autoSize(100))

            // Wraps the list so it can switch between the content view and the empty view below.
            statusLayout({
                statusLayout = this
                // The retry action does nothing, so only pull-to-refresh can query the list again.
                setRetryAction {
                }

                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    setEnableLoadMore(true)
                    // Pull-to-refresh sends the same query; the refresh spinner is stopped in the
                    // trader-list observer when data arrives.
                    setOnRefreshListener {
                        viewModel.queryOtherTjmdTransferApply()
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)

                    // Vertical list of agreement rows. Each row keeps its own horizontal scroll
                    // view, which follows the header's offset.
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = contractAgreementContentAdapter
                        // Rows that scroll into view may keep an old horizontal position, so every
                        // cached holder is moved back to the shared offestX on each scroll.
                        addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                contractAgreementContentAdapter.viewHolderCacheList?.let {
                                    for (i in it.indices) {
                                        val holder = it[i]
                                        holder.horItemScrollview.scrollTo(contractAgreementContentAdapter.offestX, 0)
                                    }
                                }
                            }
                        })
                    }

                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)
            viewModel.otherAgreeMentTraderDataList.bindOptional(context) { t1, t2 ->
                // A pending pull-to-refresh is finished whenever a list arrives.
                if (swipeToLayout.isRefreshing) {
                    swipeToLayout.finishRefresh()
                }
                // Both checks test for an empty list. A null value takes the else branch, so
                // showSuccess runs and null is passed to setDatas.
                if (t2?.isEmpty() == true || t2?.size == 0) {
                    statusLayout.showEmpty()
                } else {
                    statusLayout.showSuccess()
                    contractAgreementContentAdapter.setDatas(t2)

                }
            }
        }
    }

    /**
     * For each goods id in the event, finds the first position entry whose goodsid matches when
     * both are compared as Int, and its index. indexOf gives -1 when no entry matches.
     */
    fun refresh(quoteMessageEvent: QuoteMessageEvent) {
        for (mGoodsId in quoteMessageEvent.goodsid) {
            val contractTradePositionData = viewModel.positionDataList.value?.find { it.goodsid?.toInt() == mGoodsId.toInt() }
            val index = viewModel.positionDataList.value?.indexOf(contractTradePositionData)
        }
    }

    /**
     * Sends a touch from a row to the header. The header's scroll listener then moves every cached
     * row, so dragging any row scrolls all columns together.
     */
    override fun onScroll(event: MotionEvent?) {
        horScrollview.onTouchEvent(event)
    }

}
