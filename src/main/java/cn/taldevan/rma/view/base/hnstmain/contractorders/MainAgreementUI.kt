/*
 * Builds an Anko view for a contract agreement table: a fixed first-column title and a
 * horizontally scrolling header sit above a pull-to-refresh list of rows. View model LiveData
 * drives the view. The title list fills both the fixed label and the header adapter. The trader
 * list switches the status layout between its empty view and its content. Horizontal position is
 * shared by storing the header scroller's offset in the content adapter and applying it to every
 * cached row scroller, while row touches come back to the header through onScroll. A confirmation
 * dialog appears whenever the cancel flag becomes true.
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
 * Implements the adapter's content scroll listener so that touch events on a row can be replayed
 * on the header scroller.
 */
class MainAgreementUI(val activity: AppCompatActivity, val viewModel: ContractOrdersViewModel) : ContractAgreementContentAdapter.OnContentScrollListener {
    lateinit var recyclerView: RecyclerView
    val  topAdapter: TopTabAdpater by lazy{
        TopTabAdpater(activity)
    }
    val  contractAgreementContentAdapter: ContractAgreementContentAdapter by lazy{
        ContractAgreementContentAdapter(activity, viewModel, "1")
    }
    private lateinit var swipeToLayout:SwipeToLoadLayout
    private lateinit var statusLayout: StatusLayout
    lateinit var horScrollview: CustomHorizontalScrollView
    /**
     * The root is built eagerly during construction. The lateinit views declared above are
     * assigned inside it, and the lazy adapters are created the first time they are touched here.
     */
    val root: _FrameLayout = _FrameLayout(activity).apply {
        verticalLayout {
           // Starts the title query for this table key. The result arrives later through
           // mainAgreeMentTitleDataList, which both title observers below react to.
           viewModel.queryContractMainAgreementTitle("table_mobile_hnst_hydd_xyd")

           // Registers this UI so that the adapter's row touches reach onScroll.
           contractAgreementContentAdapter.setOnContentScrollListener(this@MainAgreementUI)
           // Only a true value opens the dialog. Both buttons post false, so the flag is reset and
           // the dialog does not reappear for the same value.
           viewModel.showAgreeMentCancelDialog.bindOptional(context) {
                if (it == true){
                   activity.createWarningDialog {
                        setTitle("温馨提示")
                        setMessage("确定撤销此协议单吗？")
                        addAction("取消"){ dialog, _ ->
                            viewModel.showAgreeMentCancelDialog.postValue(false)
                            dialog.dismiss()
                        }
                        addAction("确定"){ dialog, _ ->
                            val contractCancelAgreementData = viewModel.selectCancelAgreementData.value
                            // Any missing field falls back to zero: 0L when there is no global
                            // instance, and 0 or 0L for a null selection or field. The block
                            // passed last reloads the agreement rows through
                            // queryMainTjmdTransferApply.
                            viewModel.tradeHoldTransferApplyAuditReq(GlobalDataCollection.instance?.accountId ?:0L,
                                contractCancelAgreementData?.goodsid?.toInt() ?:0,
                                contractCancelAgreementData?.marketid?.toInt() ?:0,
                                contractCancelAgreementData?.applyid?.toLong() ?:0L, 1){//撤销
                                viewModel.queryMainTjmdTransferApply()
                            }
                            viewModel.showAgreeMentCancelDialog.postValue(false)
                            dialog.dismiss()
                        }
                   }.show()
                }
            }

            linearLayout {
                linearLayout {
                    gravity = Gravity.LEFT or  Gravity.CENTER_VERTICAL
                    textView {
                        viewModel.mainAgreeMentTitleDataList.bindOptional(context) {
                            // Uses only the first column's title. Literal backslash-n sequences in
                            // the text become real line breaks, and a null or empty list gives an
                            // empty label.
                            val title = it?.getOrNull(0)?.columntitle?.replace("\\n", "\n") ?: ""
                            text = title
                        }
                        setTextColorStr("#AAAAAA")
                        setTextSizeAuto(29)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = autoSize(30)
                    }
                }.lparams(width = autoSize(250), height = autoSize(100))

                // Horizontal header scroller; its offset is mirrored onto every cached content row
                ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, theme = 0) {
                    horScrollview = this

                    // Saves the offset in the adapter so the vertical scroll listener can reapply
                    // it. It also scrolls every cached row now, which keeps header and rows
                    // aligned.
                    horScrollview.setOnCustomScrollChangeListener { _, offestX, _, _, _ ->
                        contractAgreementContentAdapter.offestX = offestX
                        contractAgreementContentAdapter.viewHolderCacheList?.let {
                            for (index in it.indices){
                                it[index].horItemScrollview.scrollTo(offestX, 0)
                            }
                        }
                    }

                    relativeLayout {
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            layoutManager = LinearLayoutManager(context).apply {
                                orientation = LinearLayoutManager.HORIZONTAL
                            }
                            background = resources.getDrawable(R.color.white)
                            adapter = topAdapter
                        }

                        // The header shows every column after the first. For example, five titles
                        // give four header cells. A null list passes an empty list to setDatas.
                        viewModel.mainAgreeMentTitleDataList.bindOptional(context) {
                            val datas = ArrayList<String>()
                            if (it != null){
                                // The first column is shown in the fixed title, the rest in the scrolling header
                                val subList = it.drop(1)

                                for (data in subList){
                                    datas.add(data.columntitle?.replace("\\n", "\n") ?: "")
                                }
                            }

                            topAdapter.setDatas(datas)
                        }
                    }
                }.lparams(width = matchParent, height = matchParent)

            }.lparams(width = matchParent, height = autoSize(100))


            statusLayout({
                this@MainAgreementUI.statusLayout = this
                setRetryAction {

                }

                // The refresh listener only starts the reload. The refresh animation is stopped by
                // the trader list observer when the data arrives.
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    setEnableLoadMore(true)

                    setOnRefreshListener {
                        viewModel.queryMainTjmdTransferApply()
                    }

                    // With both options off, content is not scrolled after a load, and loading
                    // more is disabled while the rows do not fill the screen.
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()

                        background = resources.getDrawable(R.color.white)
                        adapter = contractAgreementContentAdapter

                        // Rows that are scrolled in or recycled may have kept an old horizontal
                        // position. On every vertical scroll each cached row is therefore set back
                        // to the shared offset.
                        addOnScrollListener(object : RecyclerView.OnScrollListener(){
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                contractAgreementContentAdapter.viewHolderCacheList?.let {
                                    for (index in it.indices){
                                        it[index].horItemScrollview.scrollTo(contractAgreementContentAdapter.offestX, 0)
                                    }
                                }

                            }
                        })
                    }
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(width = matchParent, height = matchParent)

            // This observer is registered after the status layout block, so swipeToLayout and
            // statusLayout are already assigned when it runs. A non-null empty list shows the
            // empty view. Any other value, null included, shows the content and is handed to
            // setDatas. Both branches end a running refresh first.
            viewModel.mainAgreeMentTraderDataList.bindOptional(context) {
                if (( it != null) && it.isEmpty() || (it != null) && it.size == 0) {
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    contractAgreementContentAdapter.setDatas(it)

                }
            }
        }
    }

    fun refresh(quoteMessageEvent: QuoteMessageEvent){
        val goodids = quoteMessageEvent.goodsid
        for (index in goodids){
            val intIndex = index.toInt()
            val find = viewModel.positionDataList.value?.find{ it.goodsid?.toInt() == intIndex}
            val indexOf = viewModel.positionDataList.value?.indexOf(find)
        }
    }


    /**
     * Replays a row's touch on the header scroller. The header's scroll listener then pushes the
     * new offset to all cached rows, so a drag on any row moves the whole table.
     */
    override fun onScroll(event: MotionEvent) {
        horScrollview.onTouchEvent(event)
    }


}
