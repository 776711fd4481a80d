/*
 * Builds, with Anko, a table-like screen section: a search row with two text fields and two query
 * buttons, a header row whose first title sits in a fixed left cell while the rest scroll
 * sideways, and a pull-to-refresh contract list inside a status layout. Every query goes to the
 * view model, and results come back through the unSubmitTitle and unSubmitList observables bound
 * with bindOptional, which fill the header adapter and the contract adapter. Horizontal position
 * is shared through contractAdapter.offestX: the header scroll view writes it and scrolls each
 * cached row, and vertical scrolling reapplies it to rows. Touch events that the adapter reports
 * through onScroll are fed to the header scroll view, so a sideways swipe on a row moves the
 * header and, through its listener, every row.
 */
package cn.taldevan.rma.view.base.procurement.contraceui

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
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.procurement.ProcurementViewModel
import cn.taldevan.rma.view.base.procurement.TopTabAdpater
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
 * @Description: 现货购销界面 部分界面布局
 */
class SpotBuyUnSubmitUI(private val activity: AppCompatActivity, private val viewModel: ProcurementViewModel)
    : SpotContractAdapter.OnContentScrollListener {
    /**
     * Created on first use; it receives every title except the first, which goes to the fixed left
     * cell.
     */
    val topAdapter by lazy {
        TopTabAdpater(activity)
    }
    /**
     * Built with the same "1" argument the queries pass; the layout below reads and writes its
     * offestX and viewHolderCacheList to keep rows aligned with the header.
     */
    val contractAdapter by lazy {
        SpotContractAdapter(activity, "1", viewModel)
    }
    /**
     * These lateinit fields are only assigned inside root's builder, so reading them before root
     * has been built throws.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout
    lateinit var recyclerView: RecyclerView
    private lateinit var statusLayout: StatusLayout
    lateinit var contract_number: EditText
    lateinit var spot_goodsname: EditText
    lateinit var horScrollview: CustomHorizontalScrollView

    /**
     * Property initializers run in order, so this whole tree is built during construction, after
     * the lazy adapters are declared.
     */
    val root = _FrameLayout(activity).apply {
        verticalLayout {
            // The title query fires while the layout is still being built; the titles arrive later
            // on unSubmitTitle.
            viewModel.queryContractTitle("table_mobile_spotcontract_new", "1")
            // Registers this class so the adapter can hand row touch events to onScroll.
            contractAdapter.setOnContentScrollListener(this@SpotBuyUnSubmitUI)
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    backgroundResource = R.drawable.qyfg_search_item_bg
                    contract_number = editText {
                        hint = "输入合同编号"
                        background = null
                        setHintColorStr("#CCCCCC")
                        setTextSizeAuto(31)
                        setTextColorStr("#333333")
                    }.lparams(matchParent, autoSize(90)) {
                        marginStart = autoSize(20)
                    }
                }.lparams(0, autoSize(80), 1f) {
                    marginStart = autoSize(20)
                }
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    backgroundResource = R.drawable.qyfg_search_item_bg
                    spot_goodsname = editText {
                        hint = "输入现货商品"
                        background = null
                        setHintColorStr("#CCCCCC")
                        setTextSizeAuto(31)
                        setTextColorStr("#333333")
                    }.lparams(matchParent, autoSize(90)) {
                        marginStart = autoSize(20)
                    }
                }.lparams(0, autoSize(80), 1f) {
                    marginStart = autoSize(20)
                }
                textView {
                    onThrottleFirstClick {
                        // Reads both fields at click time; an empty field is sent as an empty
                        // string.
                        viewModel.querySpotContract("1", contract_number.text.toString(), spot_goodsname.text.toString())
                    }
                    setPadding(20, 15, 20, 15)
                    backgroundResource = R.drawable.rma_item_click_bg
                    text = "查询"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_blue_color)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(20)
                    marginEnd = autoSize(36)
                }
                textView {
                    onThrottleFirstClick {
                        // Passes isAll as "2" and leaves the other arguments at their defaults, so
                        // the typed search text is ignored.
                        viewModel.querySpotContract("1", isAll = "2")
                    }
                    setPadding(20, 15, 20, 15)
                    backgroundResource = R.drawable.rma_item_click_bg
                    text = "全部合同"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_blue_color)
                }.lparams(wrapContent, wrapContent) {
                    marginEnd = autoSize(36)
                }
            }.lparams(matchParent, autoSize(100))

            linearLayout {
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    textView {
                        viewModel.unSubmitTitle.bindOptional(context) {
                            // Uses only the first title, turning literal backslash-n sequences
                            // into line breaks; a null or empty list shows no text.
                            val text = it?.getOrNull(0)?.columntitle?.replace("\\n", "\n") ?: ""
                            setText(text)
                        }
                        setTextColorStr("#AAAAAA")
                        setTextSizeAuto(24)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(30)
                    }
                }.lparams(autoSize(250), autoSize(100))
                ankoView({ ctx -> LayoutInflater.from(ctx).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, 0) {
                    horScrollview = this
                    setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                        // Saving the offset in the adapter lets rows bound later start at the same
                        // position; the cached holders are scrolled now so visible rows follow the
                        // header. Only the x offset is used.
                        override fun onCustomScrollChange(view: CustomHorizontalScrollView?, offestX: Int, offsetY: Int, oldOffsetX: Int, oldOffsetY: Int) {
                            contractAdapter.offestX = offestX
                            contractAdapter.viewHolderCacheList?.forEach {
                                it.horItemScrollview.scrollTo(offestX, 0)
                            }
                        }
                    })
                    relativeLayout {
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(this.context)
                            itemAnimator = NoAlphaItemAnimator()
                            // The header list lays its title cells out side by side.
                            layoutManager = LinearLayoutManager(this.context).apply {
                                orientation = LinearLayoutManager.HORIZONTAL
                            }
                            background = resources.getDrawable(R.color.white)
                            adapter = topAdapter
                        }
                        viewModel.unSubmitTitle.bindOptional(context) { titleList ->
                            val topTitles = mutableListOf<String>()
                            // For titles A, B, C, the left cell shows A and the header adapter
                            // gets B and C.
                            titleList?.drop(1)?.forEach { topTitles.add(it.columntitle?.replace("\\n", "\n") ?: "") }
                            topAdapter.setDatas(topTitles)
                        }
                    }
                }.lparams(matchParent, matchParent)
            }.lparams(matchParent, autoSize(100))

            // The status layout switches between this content and the empty view declared below.
            statusLayout({
                this@SpotBuyUnSubmitUI.statusLayout = this
                setRetryAction {
                    // Retry and pull-to-refresh both query with only the "1" argument, without the
                    // typed search text.
                    viewModel.querySpotContract("1")
                }
                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Load-more is off, so the list shows only what one query returns.
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        viewModel.querySpotContract("1")
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(this.context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = contractAdapter
                        addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                // Rows scrolled into view during vertical scrolling may hold their
                                // own horizontal position, so the stored offset is applied to
                                // every cached holder on each scroll step.
                                contractAdapter.viewHolderCacheList?.forEach {
                                    it.horItemScrollview.scrollTo(contractAdapter.offestX, 0)
                                }
                            }
                        })
                    }
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)

            // Each new result stops a running refresh before the list is updated.
            viewModel.unSubmitList.bindOptional(context) { result ->
                if (swipeToLayout.isRefreshing) {
                    swipeToLayout.finishRefresh()
                }
                // A null result fails both checks and takes the else branch, where it is passed on
                // to setDatas as is.
                if (result?.isEmpty() == true || result?.size == 0) {
                    // On an empty result the adapter keeps its previous data; only the empty view
                    // is shown.
                    statusLayout.showEmpty()
                } else {
                    statusLayout.showSuccess()
                    contractAdapter.setDatas(result)
                }
            }
        }
    }

    /**
     * Feeding row touches to the header scroll view makes it scroll, and its listener then moves
     * every cached row to match.
     */
    override fun onScroll(event: MotionEvent?) {
        horScrollview?.onTouchEvent(event)
    }

}
