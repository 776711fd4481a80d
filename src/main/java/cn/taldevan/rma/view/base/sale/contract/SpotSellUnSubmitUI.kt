/*
 * Builds a screen, in code with the Anko DSL, that lists spot-sale contracts queried with status
 * "1", with two search fields, a fixed first-column header, a horizontally scrolling header row
 * and a pull-to-refresh contract list. Building root asks the view model for column titles, and
 * viewModel.unSubmitTitle feeds both the fixed header and topAdapter. viewModel.unSubmitList feeds
 * contractAdapter and switches the status layout between its empty and content states. Horizontal
 * scrolling stays in step through shared state: the header scroll view stores its offset in
 * contractAdapter.offestX and scrolls every cached row to it, and touches on a row come back
 * through onScroll into the header. The lateinit fields are all set while root is built in the
 * constructor, before any listener can read them.
 */
package cn.taldevan.rma.view.base.sale.contract

import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.EditText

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
import cn.taldevan.rma.view.autoWidget.hintColorStr
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textColorStr
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.procurement.TopTabAdpater
import cn.taldevan.rma.view.base.sale.SaleViewModel

import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Implements the adapter's content-scroll callback so that a horizontal drag on any row can be
 * passed on to the header scroll view.
 */
class SpotSellUnSubmitUI(private val activity: AppCompatActivity, private val viewModel: SaleViewModel) : SpotSellContractAdapter.OnContentScrollListener {

    val topAdapter: TopTabAdpater by lazy { TopTabAdpater(activity) }
    /**
     * The "1" given here is the same first argument passed to every querySpotContract call on this
     * screen, so the adapter and the queries match.
     */
    val contractAdapter: SpotSellContractAdapter by lazy { SpotSellContractAdapter(activity, "1", viewModel) }

    val root = _FrameLayout(activity).apply {
        verticalLayout {
            // The title request is sent while the layout is still being built, and its answer
            // comes back through viewModel.unSubmitTitle, which both header bindings below
            // observe.
            viewModel.queryContractTitle("table_mobile_spotcontract_new", "1")
            contractAdapter.setOnContentScrollListener(this@SpotSellUnSubmitUI)
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                //搜索合同
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    backgroundResource = R.drawable.qyfg_search_item_bg
                    //输入合同编号
                    contract_number = editText {
                        hint = "输入合同编号"
                        background = null
                        hintColorStr = "#CCCCCC"
                        textSizeAuto = 31
                        textColorStr = "#333333"
                    }.lparams(width = matchParent, height = 90.autoSize()) { marginStart = 20.autoSize() }
                }.lparams(width = 0, height = 80.autoSize(), weight = 1f) { marginStart = 20.autoSize() }

                //搜索商品
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    backgroundResource = R.drawable.qyfg_search_item_bg
                    //输入现货商品
                    spot_goodsname = editText {
                        hint = "输入现货商品"
                        background = null
                        hintColorStr = "#CCCCCC"
                        textSizeAuto = 31
                        textColorStr = "#333333"
                    }.lparams(width = matchParent, height = 90.autoSize()) { marginStart = 20.autoSize() }
                }.lparams(width = 0, height = 80.autoSize(), weight = 1f) { marginStart = 20.autoSize() }


                //查询
                textView("查询") {
                    // Both fields are read when the click happens, so blank fields are sent as
                    // empty strings.
                    onThrottleFirstClick { viewModel.querySpotContract("1", contract_number.text.toString(), spot_goodsname.text.toString()) }
                    setPadding(20, 15, 20, 15)
                    backgroundResource = R.drawable.rma_item_click_bg
                    textSizeAuto = 31
                    textColorInt = R.color.rma_blue_color
                }.lparams(width = wrapContent, height = wrapContent) {
                    marginStart = 20.autoSize()
                    marginEnd = 36.autoSize()
                }

                //全部合同
                textView("全部合同") {
                    // Passes only isAll = "2", so whatever is typed in the two search fields is
                    // ignored by this query.
                    onThrottleFirstClick { viewModel.querySpotContract("1", isAll = "2") }
                    setPadding(20, 15, 20, 15)
                    backgroundResource = R.drawable.rma_item_click_bg
                    textSizeAuto = 31
                    textColorInt = R.color.rma_blue_color
                }.lparams(width = wrapContent, height = wrapContent) {
                    marginEnd = 36.autoSize()
                }
            }.lparams(width = matchParent, height = 100.autoSize())
            linearLayout {
                //首列表头
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    textView {
                        viewModel.unSubmitTitle.bindOptional(context) {
                            // Only the first title goes in the fixed column. A literal backslash-n
                            // pair in the title becomes a real line break, and a null list or null
                            // title shows as empty text.
                            text = it?.get(0)?.columntitle?.replace("\\n", "\n") ?: ""
                        }
                        textColorStr = "#AAAAAA"
                        textSizeAuto = 24
                    }.lparams { marginStart = 30.autoSize() }
                }.lparams(width = 250.autoSize(), height = 100.autoSize())


                //其他列表头
                ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, theme = 0) {
                    // Saved in a field so onScroll can forward row touch events to this view.
                    horScrollview = this

                    horScrollview.setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                        override fun onCustomScrollChange(view: CustomHorizontalScrollView, offestX: Int, scrollY: Int, oldX: Int, oldY: Int) {
                            // The offset is stored on the adapter so that rows scrolled into view
                            // later can be moved to the same position.
                            contractAdapter.offestX = offestX
                            // Only rows in the adapter's cache are moved, and if that list is null
                            // nothing scrolls.
                            contractAdapter.viewHolderCacheList?.forEach {
                                it.horItemScrollview.scrollTo(offestX, 0)
                            }
                        }
                    })

                    relativeLayout {
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            // 控制横排显示
                            layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
                            background = resources.getDrawable(R.color.white)
                            adapter = topAdapter
                        }
                        viewModel.unSubmitTitle.bindOptional(context) {
                            val subList: MutableList<String> = mutableListOf()
                            // Drops the first title because the fixed column already shows it. For
                            // example, titles [A, B, C] give the header list [B, C].
                            it?.subList(1, it.size)?.forEach {
                                subList.add(it.columntitle?.replace("\\n", "\n") ?: "")
                            }
                            topAdapter.setDatas(subList)
                        }
                    }
                }.lparams(width = matchParent, height = matchParent)
            }.lparams(width = matchParent, height = 100.autoSize())

            //内容项
            statusLayout({
                // Kept so the unSubmitList binding below can switch between the empty view and the
                // content.
                statusLayout = this
                // Retry and pull-to-refresh both reload with only "1", with no search text.
                setRetryAction { viewModel.querySpotContract("1") }
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Loading more is off, so the list holds only what a single query returns.
                    setEnableLoadMore(false)
                    setOnRefreshListener { viewModel.querySpotContract("1") }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)

                    //内容列表
                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = contractAdapter
                        addOnScrollListener(object : RecyclerView.OnScrollListener() {

                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                // On vertical scrolling, each cached row is moved back to the
                                // stored header offset, so recycled rows do not show a different
                                // horizontal position.
                                contractAdapter.viewHolderCacheList?.forEach {
                                    it.horItemScrollview.scrollTo(contractAdapter.offestX, 0)
                                }
                            }
                        })
                    }
                }
            }, emptyView = { emptyView(text = resources.getString(R.string.now_no_data)) }).lparams(width = matchParent, height = matchParent)

            //监听数据，没数据或者数据为0时，显示空布局
            viewModel.unSubmitList.bindOptional(context) {
                when {
                    // A non-empty list and a null list both go to the else branch, so null is
                    // passed to setDatas. Both checks here are the same test for a non-null list.
                    it?.isEmpty() ?: false || it?.size == 0 -> {
                        // The refresh spinner is stopped in both branches, but only if a refresh
                        // is running.
                        if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                        statusLayout.showEmpty()
                    }
                    else -> {
                        if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                        statusLayout.showSuccess()
                        contractAdapter.setDatas(it)
                    }
                }
            }
        }
    }

    /**
     * Passing the row's touch into horScrollview makes it scroll, which fires its scroll listener
     * and lines up every cached row to the new offset.
     */
    override fun onScroll(event: MotionEvent) {
        horScrollview.onTouchEvent(event)
    }

    /**
     * Set inside the statusLayout block and read by the unSubmitList binding.
     */
    private lateinit var statusLayout: StatusLayout
    /**
     * Set when the SwipeToLoadLayout is created. Both branches of the list binding use it to stop
     * the refresh.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout


    lateinit var recyclerView: RecyclerView

    lateinit var contract_number: EditText

    lateinit var spot_goodsname: EditText

    /**
     * Set while the header is built. Reading it before root is built would throw, but root is
     * built in the constructor.
     */
    lateinit var horScrollview: CustomHorizontalScrollView

}
