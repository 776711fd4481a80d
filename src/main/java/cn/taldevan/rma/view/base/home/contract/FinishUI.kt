/*
 * Builds a two-part table screen: one fixed header cell holds the first column title, and a
 * horizontally scrolling header row holds the other titles. Below them sits a pull-to-refresh list
 * of contract rows. Titles arrive through viewModel.finishTitle and rows through
 * viewModel.finishList, both observed in init. The header's scroll listener stores the X offset in
 * contractAdapter and pushes it to every cached row holder. The list's scroll listener applies
 * that stored offset again, and onScroll forwards touches from row content back to the header, so
 * all rows and the header move together.
 */
package cn.taldevan.rma.view.base.home.contract

import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.home.contract.adapter.ContractAdapter
import cn.taldevan.rma.view.base.procurement.TopTabAdpater

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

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
 * Builds its whole view tree in init, and callers attach root. It also acts as the adapter's
 * content-scroll listener, which is why onScroll needs horScrollview to be assigned first.
 */
class FinishUI(private val activity: AppCompatActivity, private val viewModel: ContractViewModel) : ContractAdapter.OnContentScrollListener {

    val topAdapter by lazy {
        TopTabAdpater(activity)
    }

    /**
     * Created on first use at the listener registration in init, with the same "4" argument that
     * the queries below use.
     */
    val contractAdapter by lazy {
        ContractAdapter(activity,"4",viewModel)
    }

    private lateinit var swipeToLayout: SwipeToLoadLayout

    private lateinit var statusLayout: StatusLayout

    lateinit var  recyclerView:RecyclerView

    val root: _FrameLayout

    lateinit var horScrollview: CustomHorizontalScrollView

    init {
        root = _FrameLayout(activity).apply {
            verticalLayout {
                // Starts the title request while the layout is built, and the finishTitle bindings
                // below show the result.
                viewModel.queryTitle("table_mobile_spotcontract","4")
                // Registers this instance so that touches on a row's scroll area reach onScroll.
                contractAdapter.setOnContentScrollListener(this@FinishUI)
                linearLayout {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                        textView {
                            viewModel.finishTitle.bindOptional(context){
                                // Takes only the first title and turns literal backslash-n pairs
                                // into line breaks, so "No.\\nDate" shows on two lines. A null
                                // list, a missing first item or a null title gives an empty label.
                                val columnTitle = it?.getOrNull(0)?.columntitle?.replace("\\n","\n") ?: ""
                                text = columnTitle
                            }
                            setTextColorStr("#AAAAAA")
                            setTextSizeAuto(24)
                        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            marginStart = autoSize(30).toInt()
                        }
                    }.layoutParams = LinearLayout.LayoutParams(autoSize(250).toInt(),autoSize(100).toInt())
                    // Inflated with no parent, so its size comes only from the layoutParams set
                    // after this block.
                    ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, 0) {
                        horScrollview = this
                        // Keeps every row's horizontal offset in step with the header
                        horScrollview.setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener{
                            override fun onCustomScrollChange(view: CustomHorizontalScrollView?, offestX: Int, offestY: Int, oldX: Int, oldY: Int) {
                                // Stores the offset on the adapter so that the list's onScrolled
                                // handler and later-bound rows can reuse it. A null holder list
                                // skips the row update.
                                contractAdapter.offestX = offestX
                                var holders = contractAdapter.viewHolderCacheList
                                holders?.let {

                                    it.forEach { holder ->
                                        holder.horItemScrollview.scrollTo(offestX,0)
                                    }

                                }
                            }

                        })
                        relativeLayout {
                            ankoView({ RecyclerView(it) }, 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                // This second manager replaces the one set two lines up, and its
                                // horizontal orientation lays the header titles out side by side
                                // inside the scroll view.
                                layoutManager = LinearLayoutManager(context).apply {
                                    orientation = LinearLayoutManager.HORIZONTAL
                                }
                                background = resources.getDrawable(R.color.white)
                                adapter = topAdapter
                            }

                            viewModel.finishTitle.bindOptional(context){
                                val dataList = ArrayList<String>()
                                // Skips the first title because the fixed cell already shows it.
                                // For example, [A, B, C] gives the header [B, C], and a null list
                                // gives an empty one.
                                it?.drop(1)?.forEach {
                                    dataList.add(it.columntitle?.replace("\\n","\n") ?: "")
                                }
                                topAdapter.setDatas(dataList)
                            }
                        }
                    }.layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)

                }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(100).toInt())
                statusLayout(content = {
                    this@FinishUI.statusLayout = this
                    setRetryAction {
                        // Retry sends the same request as pull-to-refresh, so either way the
                        // result comes back through finishList.
                        viewModel.queryContract("4")
                    }
                    ankoView({ SwipeToLoadLayout(it) }, 0) {
                        swipeToLayout = this
                        setEnableRefresh(true)
                        // Only refresh is on, so each refresh reloads the whole list and there is
                        // no paging.
                        setEnableLoadMore(false)
                        setOnRefreshListener(object : OnRefreshListener{
                            override fun onRefresh(it: RefreshLayout) {
                                viewModel.queryContract("4")
                            }

                        })
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = contractAdapter
                            // Newly bound rows take over the current horizontal offset
                            addOnScrollListener(object : RecyclerView.OnScrollListener() {

                                // Runs on every scroll step and moves every cached holder to
                                // contractAdapter.offestX, which keeps recycled rows aligned with
                                // the header.
                                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                    super.onScrolled(recyclerView, dx, dy)
                                    contractAdapter.viewHolderCacheList?.let {
                                        it.forEach { holder ->
                                            holder.horItemScrollview.scrollTo(
                                                contractAdapter.offestX,
                                                0
                                            )
                                        }
                                    }
                                }
                            })
                        }
                    }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
                // This binding is registered after the statusLayout block, which assigns
                // swipeToLayout and statusLayout. If those lateinit fields were still unassigned
                // when data arrived, reading them would throw.
                viewModel.finishList.bindOptional(context) {
                    // Every result ends a running refresh. An empty list shows the empty view, and
                    // any other result replaces the adapter data.
                    if (it?.isEmpty() == true || it?.size == 0 ) {
                        if(swipeToLayout.isRefreshing)
                            swipeToLayout.finishRefresh()
                        statusLayout.showEmpty()
                    } else{
                        if(swipeToLayout.isRefreshing)
                            swipeToLayout.finishRefresh()
                        statusLayout.showSuccess()
                        contractAdapter.setDatas(it)
                    }
                }
            }
        }
    }

    /**
     * Passes the row's touch event to the header scroll view. Dragging a row therefore scrolls the
     * header, and the header's listener above then moves every row.
     */
    override fun onScroll(event: MotionEvent?) {
        horScrollview.onTouchEvent(event)
    }
}
