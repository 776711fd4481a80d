/*
 * Builds, in code, a query screen for relation records with three text filters, a relation-status
 * picker and a query button above a table. Each search reads the current filter texts and status
 * id and sends them to `viewModel.queryPaTradeLinkDetail`. The table's column titles come from
 * `viewModel.relationRecordTitleList`. The first title sits in a fixed left cell and the rest feed
 * a horizontal header list inside `horScrollview`. The header and every cached content row are
 * kept at one shared horizontal offset in `contentAdapter`. Rows report their touch events back
 * through `onScroll`, so dragging a row moves the header too.
 */
package cn.taldevan.rma.view.base.spot.associated

import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createCommonBottomRoundBg
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.procurement.TopTabAdpater
import cn.taldevan.rma.view.base.spot.associated.relationalrecord.RelationalRecordContentAdapter
import com.blankj.utilcode.util.SizeUtils
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundDrawable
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
 * Implements the content adapter's scroll listener, so rows can hand their touch events to this
 * class.
 */
class RelationalRecordUI(
    private val activity: AppCompatActivity,
    private val viewModel: PeriodAssociatedViewModel
) : RelationalRecordContentAdapter.OnContentScrollListener {

    /**
     * Its text is read at query time by every search path (picker, query button and refresh
     * listener), together with `spot_number` and `futures_account`.
     */
    lateinit var futures_order_number: EditText
    lateinit var spot_number: EditText
    lateinit var futures_account: EditText
    val root: _FrameLayout
    /**
     * Holds the selected relation status; its `id` is sent as the status filter and its `value` is
     * the label shown in the picker.
     */
    val associatedStatus = MutableLiveData<SelectData>()
    private lateinit var statusLayout: StatusLayout
    lateinit var recyclerView: RecyclerView
    private lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * Assigned during `init` from the inflated `R.layout.scrollview`; `onScroll` requires it to be
     * set, which `init` guarantees before any row can scroll.
     */
    lateinit var horScrollview: CustomHorizontalScrollView

    //内容适配器
    val contentAdapter by lazy {
        RelationalRecordContentAdapter(
            activity
        )
    }

    //表头适配器
    val topAdapter by lazy {
        TopTabAdpater(
            activity
        )
    }

    init {
        // All views are created here, inside the constructor, so every `lateinit` view field is
        // assigned before `root` is used.
        root = _FrameLayout(activity).apply {
            // The title request is issued before the observers below are attached, so they pick up
            // whatever the view model has published.
            viewModel.queryRelationRecordTitle("table_mobile_spotfuturerelate_logs")
            verticalLayout {
                // Seeds the status with id "1" so the picker label and the query button have a
                // status even before the user picks one; `postValue` delivers it later on the main
                // thread.
                associatedStatus.postValue(SelectData("1", "成功"))
                //条件筛选
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    linearLayout {
                        backgroundResource = R.drawable.qyfg_search_item_bg
                        futures_order_number = editText {
                            hint = "搜索期货订单号"
                            background = null
                            setHintColorStr("#CCCCCC")
                            setTextSizeAuto(31)
                            setTextColorStr("#333333")
                        }.lparams(width = matchParent, height = autoSize(90)) {
                            marginStart = autoSize(20)
                        }
                    }.lparams {
                        // Width 0 with weight 1 makes the two boxes in this row split the free
                        // width equally after their margins.
                        width = 0
                        height = autoSize(100)
                        weight = 1f
                        marginStart = autoSize(32)
                        marginEnd = autoSize(16)
                    }

                    linearLayout {
                        backgroundResource = R.drawable.qyfg_search_item_bg
                        spot_number = editText {
                            hint = "搜索现货编号"
                            background = null
                            setHintColorStr("#CCCCCC")
                            setTextSizeAuto(31)
                            setTextColorStr("#333333")
                        }.lparams(width = matchParent, height = autoSize(90)) {
                            marginStart = autoSize(20)
                        }
                    }.lparams {
                        width = 0
                        height = autoSize(100)
                        weight = 1f
                        marginEnd = autoSize(32)
                        marginStart = autoSize(16)
                    }
                }.lparams {
                    width = matchParent
                    height = autoSize(120)
                }
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    linearLayout {
                        backgroundResource = R.drawable.qyfg_search_item_bg
                        futures_account = editText {
                            hint = "搜索期货账户"
                            background = null
                            setHintColorStr("#CCCCCC")
                            setTextSizeAuto(31)
                            setTextColorStr("#333333")
                        }.lparams(width = matchParent, height = autoSize(90)) {
                            marginStart = autoSize(20)
                        }
                    }.lparams {
                        width = 0
                        height = autoSize(100)
                        weight = 1f
                        marginStart = autoSize(32)
                        marginEnd = autoSize(16)
                    }

                    linearLayout {
                        // Tapping the status box opens a bottom sheet with three fixed choices; a
                        // throttled click keeps rapid taps from opening several sheets.
                        onThrottleFirstClick {
                            val dataList = arrayListOf(
                                SelectData("1", "成功"),
                                SelectData("2","失败"),
                                SelectData("3", "解绑")
                            )
                            creatBottomSheetDialog( activity,"请选择关联状态", dataList) {
                                // The query below uses `it.id` directly rather than
                                // `associatedStatus.value`, because `postValue` updates the value
                                // asynchronously and reading it here could still return the old
                                // selection.
                                associatedStatus.postValue(it)
                                viewModel.queryPaTradeLinkDetail(
                                    futures_order_number.text.toString(),
                                    it.id,
                                    spot_number.text.toString(),
                                    futures_account.text.toString()
                                )
                            }
                        }
                        backgroundResource = R.drawable.rma_time_click_bg
                        gravity = Gravity.CENTER_VERTICAL
                        textView {
                            // Shows the selected option's `value` (for example "成功" for the seed
                            // id "1"); a null selection yields null text.
                            associatedStatus.bindOptional(context) { selectData ->
                                text = selectData?.value
                            }
                            text = "请选择关联状态"
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                            setTextSizeAuto(31)
                        }.lparams(
                            width = wrapContent,
                            height = wrapContent
                        ) {
                            marginStart = autoSize(18)
                        }
                        emptyView()
                    }.lparams {
                        width = 0
                        height = autoSize(90)
                        weight = 1f
                        marginStart = autoSize(36)
                    }
                }.lparams {
                    width = matchParent
                    height = autoSize(120)
                }
                //查询按钮
                textView {
                    backgroundDrawable = createCommonBottomRoundBg("#2481DD", 5)
                    onThrottleFirstClick {
                        // Uses the current status id, or an empty string if no status has been set
                        // yet.
                        viewModel.queryPaTradeLinkDetail(
                            futures_order_number.text.toString(),
                            associatedStatus.value?.id ?: "",
                            spot_number.text.toString(),
                            futures_account.text.toString()
                        )
                    }
                    gravity = Gravity.CENTER
                    text = "查询"
                    setTextColorInt(R.color.white)
                    setTextSizeAuto(31)
                }.lparams {
                    width = 0
                    height = autoSize(90)
                    weight = 1f
                    marginStart = autoSize(16)
                    marginEnd = autoSize(32)
                }
                // Registers this class so that touch events from content rows reach `onScroll` and
                // are forwarded to the header scroll view.
                contentAdapter.setOnContentScrollListener(this@RelationalRecordUI)
                linearLayout {
                    linearLayout {
                        gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                        textView {
                            // The first title becomes the fixed left-column header; the
                            // two-character sequence backslash-n in the title is turned into a
                            // real line break, and a missing or empty list shows an empty string.
                            viewModel.relationRecordTitleList.bindOptional(context) { dataList ->
                                text = dataList?.getOrNull(0)?.columntitle?.replace("\\n", "\n") ?: ""
                            }
                            setTextColorStr("#AAAAAA")
                            setTextSizeAuto(24)
                        }.lparams(
                            width = wrapContent, height = wrapContent
                        ) {
                            marginStart = autoSize(30)
                        }
                    }.lparams {
                        // The fixed column width is `dp2px(90f)` passed through `autoSize`, so it
                        // depends on both screen density and the auto-size scaling.
                        width = autoSize(SizeUtils.dp2px(90f))
                        height = autoSize(100)
                    }
                    horScrollview = ankoView({
                        LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView
                    }, theme = 0) {
                        // 表头横向滚动时同步所有内容行的滚动位置
                        setOnCustomScrollChangeListener { _, offestX, _, _, _ ->
                            contentAdapter.offestX = offestX
                            // Only view holders in the adapter's cache are moved; the list may be
                            // null, in which case nothing is synced.
                            contentAdapter.viewHolderCacheList?.forEach { adapter ->
                                adapter.horItemScrollview.scrollTo(offestX, 0)
                            }
                        }
                        relativeLayout {
                            ankoView({ RecyclerView(it) }, theme = 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                // This horizontal manager replaces the vertical one set two lines
                                // above, so the header lays titles out in a single row.
                                layoutManager = LinearLayoutManager(context).apply {
                                    orientation = LinearLayoutManager.HORIZONTAL
                                }
                                background = resources.getDrawable(R.color.white)
                                topAdapter.let { adapter = it }
                            }
                            // Drops the first title because it is already shown in the fixed left
                            // cell. For example, titles [A, B, C] give the header [B, C]. A null
                            // title list leaves `dataList` empty and clears the header.
                            viewModel.relationRecordTitleList.bindOptional(context) { titleEntity ->
                                val dataList = arrayListOf<String>()
                                titleEntity?.let {
                                    it.drop(1)
                                }?.forEach {
                                    val liTitle = it.columntitle?.replace("\\n", "\n").orEmpty()
                                    dataList.add(liTitle)
                                }
                                topAdapter.setDatas(dataList)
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
                // `statusLayout` switches between the loaded table and the "no data" view
                // according to the data observer below.
                statusLayout(content={
                    statusLayout=this
                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        swipeToLayout = this
                        setEnableRefresh(false)
                        setEnableLoadMore(true)
                        // The refresh listener re-runs the same query as the query button, with
                        // the current filter values.
                        setOnRefreshListener {
                            viewModel.queryPaTradeLinkDetail(
                                futures_order_number.text.toString(),
                                associatedStatus.value?.id ?: "",
                                spot_number.text.toString(),
                                futures_account.text.toString()
                            )
                        }
                        // The two settings above control load-more behaviour: the list does not
                        // scroll on to new content after loading, and load-more is not offered
                        // when the rows do not fill the screen.
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = contentAdapter
                            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                override fun onScrolled(
                                    recyclerView: RecyclerView,
                                    dx: Int,
                                    dy: Int
                                ) {
                                    super.onScrolled(recyclerView, dx, dy)
                                    // When rows scroll vertically, newly attached rows are
                                    // re-aligned to the shared horizontal offset so they match the
                                    // header.
                                    contentAdapter.viewHolderCacheList?.forEach { adapter ->
                                        adapter.horItemScrollview.scrollTo(
                                            contentAdapter.getOffestX(),
                                            0
                                        )
                                    }
                                }
                            })
                        }
                    }
                },emptyView = {
                    emptyView(text=resources.getString(R.string.now_no_data))
                }).layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)

                // Drives the table state from the record list: a non-null empty list shows the
                // empty view; anything else ends a running refresh, shows the content and hands
                // the list to the adapter.
                viewModel.relationRecordDataList
                    .bindOptional(context) { optionList ->
                        when {
                            (optionList != null && optionList.isEmpty()) || (optionList != null && optionList.size == 0) -> {
                                statusLayout.showEmpty()
                            }
                            else -> {
                                // The refresh animation is stopped only when data arrives, so an
                                // empty result does not call `finishRefresh`.
                                if (swipeToLayout.isRefreshing) {
                                    swipeToLayout.finishRefresh()
                                }
                                statusLayout.showSuccess()
                                contentAdapter.setDatas(optionList)
                            }
                        }
                    }
            }
        }
    }

    /**
     * Feeds a row's touch event to the header scroll view, whose scroll-change listener then moves
     * every cached row. Header and rows therefore scroll as one.
     */
    override fun onScroll(event: MotionEvent?) {
        horScrollview.onTouchEvent(event)
    }

}
