/*
 * Builds a finance-application list screen with Anko: a header row and a vertical content list
 * whose rows each hold their own horizontal scroll view. The first title sits fixed at the left,
 * and the other titles fill a horizontal header list. Scrolling the header stores its offset in
 * the content adapter and applies it to every cached row holder. Vertical scrolling reapplies that
 * stored offset, and row touches come back through onScroll to drive the header. View-model live
 * data supply the titles, the rows, the empty state and a cancel-confirmation dialog.
 */
package cn.taldevan.rma.view.base.hnstmain.finance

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
import cn.taldevan.rma.view.base.hnstmain.finance.adapter.FinanceApplicationContentAdapter
import cn.taldevan.rma.view.base.procurement.TopTabAdpater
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
 * The instance registers itself with the content adapter as its scroll listener, so rows can
 * forward touch events to the shared header scroll view.
 */
class ApplicationUI(
    private val activity: AppCompatActivity,
    private val viewModel: FinanceManagementViewModel
) : FinanceApplicationContentAdapter.OnContentScrollListener {
    /**
     * Assigned inside the status layout builder, before the applyDataList observer that calls
     * showEmpty and showSuccess on it is bound.
     */
    private lateinit var statusLayout: StatusLayout
    /**
     * Assigned while root is built in the constructor, so it is set before onScroll can be
     * reached.
     */
    lateinit var horScrollview: CustomHorizontalScrollView
    lateinit var recyclerView: RecyclerView
    private lateinit var swipeToLayout: SwipeToLoadLayout
    val topAdapter: TopTabAdpater by lazy {
        TopTabAdpater(activity)
    }
    val financeApplicationContentAdapter: FinanceApplicationContentAdapter by lazy {
        FinanceApplicationContentAdapter(activity, viewModel)
    }

    /**
     * The whole view tree is built when the object is constructed, and every observer and listener
     * is wired at that point.
     */
    val root = _FrameLayout(activity).apply {
        verticalLayout {
            // Requests the column titles for this table key; they arrive through applyTitle and
            // feed both the fixed left label and the header list.
            viewModel.queryApplicationTitle("table_mobile_yrdz_rzgl_sqd")
            financeApplicationContentAdapter.setOnContentScrollListener(this@ApplicationUI)

            // The dialog opens only when the value is true, and both buttons post false so that a
            // later true opens it again.
            viewModel.showCancelDialog.bindOptional(context) {
                if (it == true) {
                    activity.createWarningDialog {
                        setTitle("温馨提示")
                        setMessage("确定撤销此挂单吗？")
                        addAction("取消") { dialog, _ ->
                            viewModel.showCancelDialog.postValue(false)
                            dialog.dismiss()
                        }
                        addAction("确定") { dialog, _ ->
                            val data = viewModel.selectCancelData.value
                            // If there is no selection or the account is missing, the ids fall
                            // back to 0; when the call completes, the apply list is queried again
                            // to refresh the rows.
                            viewModel.wRTradeFinanceBuyCancelReq(data?.marketid?.toInt() ?: 0, GlobalDataCollection.getInstance()?.accountId
                                ?: 0, data?.financeapplyid?.toLong() ?: 0L) {
                                viewModel.queryWrFinanceBuyApply()
                            }
                            viewModel.showCancelDialog.postValue(false)
                            dialog.dismiss()
                        }
                    }.show()
                }

            }
            linearLayout {
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    textView {
                        viewModel.applyTitle.bindOptional(context) {
                            // Only the first title is shown here. Literal backslash-n sequences
                            // become real line breaks, so "A\nB" in the data displays on two
                            // lines.
                            text = it?.getOrNull(0)?.columntitle?.replace("\\n", "\n") ?: ""
                        }
                        setTextColorStr("#AAAAAA")
                        setTextSizeAuto(29)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                        marginStart = autoSize(30)
                    }
                }.lparams {
                    width = autoSize(250)
                    height = autoSize(100)
                }

                // table header, scrolled horizontally together with the content rows
                ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, theme = 0) {
                    // Kept so that onScroll can pass row touch events to this header scroll view.
                    horScrollview = this
                    setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                        override fun onCustomScrollChange(view: CustomHorizontalScrollView?, offestX: Int, arg1: Int, arg2: Int, arg3: Int) {
                            // The offset is stored so that holders scrolled later by the list
                            // listener can reuse it; holders that are already cached are moved
                            // right away.
                            financeApplicationContentAdapter.offestX = offestX
                            financeApplicationContentAdapter.viewHolderCacheList?.forEach {
                                it.horItemScrollview.scrollTo(offestX, 0)
                            }
                        }
                    })
                    relativeLayout {
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            // This horizontal manager replaces the one set two lines above, so the
                            // header titles lay out side by side.
                            layoutManager = LinearLayoutManager(context).apply {
                                orientation = LinearLayoutManager.HORIZONTAL
                            }
                            background = resources.getDrawable(cn.taldevan.rma.R.color.white)
                            adapter = topAdapter
                        }

                        viewModel.applyTitle.bindOptional(context) {
                            val arrayList = ArrayList<String>()
                            // drop(1) skips the title already shown in the fixed left label; a
                            // null list leaves the header empty.
                            it?.drop(1)?.forEach { v ->
                                arrayList.add(v.columntitle?.replace("\\n", "\n") ?: "")
                            }
                            topAdapter.setDatas(arrayList)
                        }

                    }
                }.lparams {
                    width = matchParent
                    height = matchParent
                }
            }.lparams {
                width = matchParent
                height = autoSize(100)
            }

            statusLayout({
                statusLayout = this
                setRetryAction {

                }
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    // Only load-more is enabled here; the refresh listener does nothing.
                    setEnableRefresh(false)
                    setEnableLoadMore(true)
                    setOnRefreshListener {

                    }
                    setEnableScrollContentWhenLoaded(false)
                    // Load-more does not trigger while the rows fail to fill the screen.
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = financeApplicationContentAdapter

                        addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                // On each vertical scroll, every cached row is moved to the stored
                                // header offset, so rows that come into view stay aligned with the
                                // header.
                                financeApplicationContentAdapter.viewHolderCacheList?.forEach {
                                    it.horItemScrollview.scrollTo(financeApplicationContentAdapter.offestX, 0)
                                }
                            }
                        })
                    }
                }
            }, null, null, {
                // Shown by showEmpty when the data list is empty.
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams {
                width = matchParent
                height = matchParent
            }
            viewModel.applyDataList.bindOptional(context) {
                // Only a non-null empty list counts as empty; a null list takes the else branch
                // and is handed to the adapter.
                if ((it != null && it.isEmpty()) || it?.size == 0) {
                    statusLayout.showEmpty()
                } else {
                    // Ends a refresh only if one is running, and then shows the rows.
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    financeApplicationContentAdapter.setDatas(it)
                }
            }
        }
    }

    /**
     * Forwards a row's touch event to the header scroll view; its scroll-change listener then
     * moves every cached row, so the header and all rows scroll together.
     */
    override fun onScroll(event: MotionEvent) {
        horScrollview.onTouchEvent(event)
    }

}
