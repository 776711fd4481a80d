/*
 * Builds the view tree for a contract-orders screen: a header row with the first column title
 * fixed on the left and the other titles in a horizontally scrolling strip, above a
 * pull-to-refresh list of order rows. Titles and rows come from observing the view model's title
 * and order values, and the title query starts in the constructor. The header scroll view's
 * horizontal offset is stored in the content adapter and applied to each cached row's scroll view,
 * so columns stay aligned. Touches on rows come back through onScroll to drive the header, and a
 * cancel-confirmation dialog opens whenever showCancelDialog turns true.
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
import cn.taldevan.rma.global.data.ColumnsData
import cn.taldevan.rma.global.data.ContractTradeOrderDetailData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.hnstmain.contractorders.adapter.ContractOrderContentAdapter
import cn.taldevan.rma.view.base.procurement.TopTabAdpater

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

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
 * Acts as the content adapter's scroll listener so that horizontal drags inside a row reach the
 * shared header scroll view.
 */
class OrderUI(private  val activity: AppCompatActivity,private val viewModel: ContractOrdersViewModel) : ContractOrderContentAdapter.OnContentScrollListener {

    lateinit var recyclerView: RecyclerView
    /**
     * Header cells: every column title except the first, which sits in the fixed left cell.
     */
    val topAdapter by lazy { TopTabAdpater(activity) }
    /**
     * Besides rows, this adapter holds offestX and viewHolderCacheList, which the header and list
     * scroll handlers read and write to keep all rows at one horizontal offset.
     */
    val contractOrderContentAdapter by lazy { ContractOrderContentAdapter(activity,viewModel) }

    private lateinit var statusLayout: StatusLayout

    /**
     * Kotlin runs initializers in order, so the title query and listener registration happen
     * before the layout and its observers are built in the next init block.
     */
    init {
        viewModel?.queryContractOrderTitle("table_mobile_hnst_hydd_wt")
        contractOrderContentAdapter.setOnContentScrollListener(this)
    }

    /**
     * Set only when the layout is built; onScroll before that would throw because the lateinit
     * property is still unset.
     */
    lateinit var horScrollview: CustomHorizontalScrollView

    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * A val, so it must be assigned exactly once, at the end of the init block that builds the
     * tree.
     */
    val root: _FrameLayout

    init {
        val _FrameLayout = _FrameLayout(activity)
        with(_FrameLayout) {
            verticalLayout {
                // A new dialog is built each time the value becomes true; false and null do
                // nothing.
                viewModel.showCancelDialog.bindOptional(context){
                    if (it==true){
                        activity.createWarningDialog {

                            setTitle("温馨提示")
                            setMessage("确定撤销此委托吗？")
                            addAction("取消", object : QMUIDialogAction.ActionListener {
                                override fun onClick(dialog: QMUIDialog, index: Int) {
                                    // Resets the flag so the observer next sees false rather than
                                    // a stale true.
                                    viewModel.showCancelDialog.postValue(false)
                                    dialog.dismiss()
                                }
                            })
                            addAction("确定", object : QMUIDialogAction.ActionListener {
                                override fun onClick(dialog: QMUIDialog, index: Int) {
                                    // Missing fields fall back to 0: with no selected data the
                                    // call gets market 0, goods 0 and order 0, and the account id
                                    // is 0 when there is no global instance.
                                    var data=viewModel.selectCancelData.value
                                    viewModel?.cancelOrder(data?.marketid?.toInt()?:0,data?.goodsid?.toInt()?:0,
                                        GlobalDataCollection.getInstance()?.accountId?:0.toLong()
                                        ,data?.orderid?.toLong()?:0.toLong()){
                                        // Runs as the cancel call's callback, so the order list
                                        // reloads after the cancel request.
                                        viewModel.queryContractTradeOrderDetail()
                                    }

                                    viewModel.showCancelDialog.postValue(false)
                                    dialog.dismiss()
                                }
                            })
                        }.show()
                    }
                }

                linearLayout {
                    linearLayout {
                        gravity= Gravity.CENTER_VERTICAL or Gravity.LEFT
                        textView {
                            viewModel.orderTitleDataList.bindOptional(context) { t: List<ColumnsData>? ->
                                    val data=t?.getOrNull(0)
                                // Column 0's title fills the fixed left cell; a literal
                                // backslash-n in the title becomes a real line break, so "a\\nb"
                                // shows as two lines.
                                text = data?.columntitle?.replace("\\n","\n")?:""
                            }
                            setTextColorStr(this,"#AAAAAA")
                            setTextSizeAuto(this,29)
                        }.lparams(width = wrapContent, height = wrapContent){
                            marginStart= autoSize(30)
                        }
                    }.lparams(width=autoSize(250),height=autoSize(100))

                    // header scroll view inflated from layout and added to this row
                    ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, theme = 0) {
                        horScrollview = this
                        // Records the offset in the adapter for rows bound later, then scrolls
                        // every cached row to the same x so columns line up under the header.
                        setOnCustomScrollChangeListener { view, offestX, t, oldl, oldt ->
                            contractOrderContentAdapter.offestX=offestX
                            contractOrderContentAdapter.viewHolderCacheList?.forEach {
                                it.horItemScrollview.scrollTo(offestX,0)
                            }
                        }
                        relativeLayout {
                            ankoView({ RecyclerView(it) }, theme = 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                val mLayoutManager = LinearLayoutManager(context)
                                mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                                // Replaces the vertical manager set a few lines above; the header
                                // strip lays its titles out horizontally.
                                layoutManager = mLayoutManager
                                background = resources.getDrawable(R.color.white)
                                adapter = topAdapter
                            }
                        viewModel.orderTitleDataList.bindOptional(this@relativeLayout.context){ t:List<ColumnsData>? ->
                            var list=ArrayList<String>()
                            // Skips the first title, already shown in the fixed cell, so five
                            // titles give four header cells.
                            t?.drop(1)?.forEach {
                                list.add(it.columntitle?.replace("\\n","\n")?:"")
                            }
                            topAdapter.setDatas(list)
                        }
                        }
                    }.lparams(width= matchParent, height= matchParent)
                }.lparams(width= matchParent, height=autoSize(100))

                statusLayout({
                    statusLayout = this
                    // The retry action is empty, so retrying does nothing.
                    setRetryAction {

                    }
                    statusLayout.ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        swipeToLayout = this
                        setEnableRefresh(true) // 是否支持下拉刷新
                        setEnableLoadMore(true) // 是否支持加载更多
                        // Reloads orders; the order-list observer below ends the refresh animation
                        // when data arrives.
                        setOnRefreshListener {
                            viewModel.queryContractTradeOrderDetail()
                        }
                        setEnableScrollContentWhenLoaded(false) // 是否在加载完成时滚动列表显示新的内容
                        setEnableLoadMoreWhenContentNotFull(false) // 是否在列表不满一页时候开启上拉加载功能

                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            adapter = contractOrderContentAdapter
                            background = resources.getDrawable(R.color.white)
                            // Rows scrolled into view during vertical scrolling may sit at a
                            // different horizontal position, so each scroll step reapplies the
                            // stored offestX to all cached rows.
                            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                    super.onScrolled(recyclerView, dx, dy)
                                    contractOrderContentAdapter.viewHolderCacheList?.forEach {
                                        it.horItemScrollview.scrollTo(contractOrderContentAdapter.offestX,0)
                                    }
                                }
                            })

                            viewModel.orderDataList.bindOptional(context){ t:List<ContractTradeOrderDetailData>? ->
                                if (t!=null&&t.isEmpty()||t!=null&&t.size==0){
                                    // Both branches end a running refresh, so pull-to-refresh
                                    // stops whether or not results came back.
                                    if (swipeToLayout.isRefreshing){
                                        swipeToLayout.finishRefresh()
                                    }
                                    statusLayout.showEmpty()
                                }else{
                                    if (swipeToLayout.isRefreshing){
                                        swipeToLayout.finishRefresh()
                                    }
                                    statusLayout.showSuccess()
                                    contractOrderContentAdapter.setDatas(t)
                                }

                            }


                        }


                }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams(width = matchParent, height = matchParent)

            }
        }

        root = _FrameLayout
    }

    /**
     * A row's touch event drives the header scroll view, whose scroll listener then moves every
     * cached row, so dragging any row scrolls all columns together.
     */
    override fun onScroll(event: MotionEvent) {
        horScrollview.onTouchEvent(event)
    }

}
