/*
 * Shows a searchable, filterable table of external orders and their association state, built in
 * code with Anko rather than from XML. The two search fields and the association picker feed
 * viewModel.queryOutTradeLink, and the results come back through
 * viewModel.orderAssociationDataList into contentAdapter. Column titles load once when the view is
 * built: the first title fills a fixed left cell, and the rest fill a horizontal header list. The
 * header and every row scroll sideways together. contentAdapter keeps the shared offset, and each
 * scroll listener copies it onto the adapter's cached row holders.
 */
package cn.taldevan.rma.view.base.spot.associated.externalorder

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.appCompatActivity
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createCommonBottomRoundBg
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.hintColorStr
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textColorStr
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.BaseFragment
import cn.taldevan.rma.view.base.procurement.TopTabAdpater
import com.blankj.utilcode.util.SizeUtils
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class ExternalOrderAssociationFragment : BaseFragment<ExternalOrderAssociationViewModel>(),
    OutAssociationContentAdapter.OnContentScrollListener {


    /**
     * Holds the association filter chosen in the bottom sheet. It stays null until the user picks
     * one, so the query falls back to id "0".
     */
    val seleAssociatedType = MutableLiveData<SelectData>()
    /**
     * Assigned while onCreateView builds the layout, and read by the query button and the refresh
     * listener. Because it is lateinit, reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var code_in_edittext: EditText

    /**
     * Called by contentAdapter, which is registered below, with a touch event from a row. Passing
     * the event to the header scroll view makes a sideways drag on any row scroll the header, and
     * the header's scroll listener then moves all rows. horScrollview is lateinit, so this only
     * works after onCreateView has run.
     */
    override fun onScroll(event: MotionEvent?) {
        horScrollview?.onTouchEvent(event)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Builds the whole view tree through the Anko DSL and returns its root; the LiveData
        // bindings made inside tie UI updates to this view's lifecycle context.
        return UI {
            val title = "table_mobile_spotfuturerelate_outertradeorder"
            /** 表头 */
            viewModel.queryOutOrderAssociationTitle(title, "", "", "0")

            verticalLayout {
                background = resources.getDrawable(R.color.white)
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    linearLayout {
                        backgroundResource = R.drawable.qyfg_search_item_bg
                        // The lateinit field declared near the end of the class; the query button
                        // and the refresh listener read its text.
                        order_in_edittext =
                                editText {
                                    hint = "搜索外部订单号"
                                    background = null
                                    hintColorStr = "#CCCCCC"
                                    textSizeAuto = 31
                                    textColorStr = "#333333"
                                }.lparams {
                                    width = matchParent
                                    height = autoSize(90)
                                    marginStart = autoSize(20)
                                }
                    }.lparams {
                        // Width 0 with weight 1 lets the two search boxes split the row's free
                        // width equally; the margins mirror those of the second box.
                        width = 0
                        height = autoSize(100)
                        weight = 1f
                        marginStart = autoSize(32)
                        marginEnd = autoSize(16)
                    }

                    linearLayout {
                        backgroundResource = R.drawable.qyfg_search_item_bg
                        code_in_edittext =
                                editText {
                                    hint = "搜索合约名称/代码"
                                    background = null
                                    hintColorStr = "#CCCCCC"
                                    textSizeAuto = 31
                                    textColorStr = "#333333"
                                }.lparams {
                                    width = matchParent
                                    height = autoSize(90)
                                    marginStart = autoSize(20)
                                }
                    }.lparams {
                        width = 0
                        height = autoSize(100)
                        weight = 1f
                        marginStart = autoSize(16)
                        marginEnd = autoSize(32)
                    }

                }.lparams {
                    width = matchParent
                    height = autoSize(120)
                }

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL

                    /** 是否关联 */
                    textView {
                        backgroundResource = R.drawable.rma_time_click_bg
                        onThrottleFirstClick {
                            // Opens a bottom sheet with two options whose ids, "0" and "1", are
                            // the values sent as the association type in the query.
                            creatBottomSheetDialog(
                                this@ExternalOrderAssociationFragment.appCompatActivity,
                                "请选择指定交易用户",
                                arrayListOf(
                                    SelectData("0", "未关联"),
                                    SelectData("1", "已关联")
                                )
                            ) {
                                // postValue hands the choice to the main thread asynchronously,
                                // and the observer just below then updates this label.
                                seleAssociatedType.postValue(it)
                            }
                        }
                        seleAssociatedType.bindOptional(context) {
                            // The label shows the option's value while the query uses its id. It
                            // stays blank until a choice is made, because the LiveData starts
                            // empty.
                            text = it?.value
                        }
                        gravity = Gravity.CENTER
                        textColorInt = R.color.rma_black_33
                        textSizeAuto = 31
                    }
                        .lparams {
                            width = 0
                            height = autoSize(90)
                            weight = 1f
                            marginStart = autoSize(32)
                            marginEnd = autoSize(16)
                        }

                    /** 查询 */
                    textView {
                        backgroundDrawable = createCommonBottomRoundBg("#2481DD", 5)
                        onThrottleFirstClick {
                            val orderNo = order_in_edittext.text.toString()
                            val codeNo = code_in_edittext.text.toString()
                            // Reads the current text of both fields at click time; empty fields
                            // are sent as empty strings, and a missing filter as "0".
                            viewModel.queryOutTradeLink(
                                orderNo,
                                codeNo,
                                seleAssociatedType.value?.id ?: "0"
                            )
                        }
                        gravity = Gravity.CENTER
                        text = "查询"
                        textColorInt = R.color.white
                        textSizeAuto = 31
                    }
                        .lparams {
                            width = 0
                            height = autoSize(90)
                            weight = 1f
                            marginStart = autoSize(16)
                            marginEnd = autoSize(32)
                        }
                }.lparams {
                    width = matchParent
                    height = autoSize(120)
                }

                // Registers this fragment so row touch events reach onScroll. It runs during
                // layout building, before horScrollview is assigned, but touches can only arrive
                // after the layout exists.
                contentAdapter.setOnContentScrollListener(this@ExternalOrderAssociationFragment)

                linearLayout {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                        textView {
                            viewModel.orderAssociationTitleList.bindOptional(context) {
                                // The first title fills the fixed left cell. Literal backslash-n
                                // sequences in the title text become real line breaks, for example
                                // "Order\nNo" shows on two lines.
                                text = it?.getOrNull(0)?.columntitle?.replace("\\n", "\n") ?: ""
                            }
                            textColorStr = "#AAAAAA"
                            textSizeAuto = 24
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginStart = autoSize(30)
                        }
                    }.lparams(autoSize(SizeUtils.dp2px(135f)), autoSize(100))

                    // Inflates the custom horizontal scroll view from a layout resource so the
                    // header can report its scroll offset, and keeps it in horScrollview for
                    // onScroll.
                    ankoView({
                        LayoutInflater.from(it)
                            .inflate(R.layout.scrollview, null) as CustomHorizontalScrollView
                    }, 0) {
                        horScrollview = this
                        setOnCustomScrollChangeListener(object :
                            CustomHorizontalScrollView.OnCustomScrollChangeListener {
                            override fun onCustomScrollChange(
                                view: CustomHorizontalScrollView?,
                                offestX: Int,
                                oldOffestX: Int,
                                maxScrollDistance: Int,
                                isScrollLeft: Int
                            ) {
                                // Keeps the offset in the adapter so rows bound later can line up.
                                // Every cached row holder is then moved to the same x. For
                                // example, a header at 240 px puts each row's horItemScrollview at
                                // scrollTo(240, 0).
                                contentAdapter.offestX = offestX
                                val viewHolderCacheList = contentAdapter.viewHolderCacheList
                                if (viewHolderCacheList != null) {
                                    for (index in viewHolderCacheList.indices) {
                                        viewHolderCacheList[index].horItemScrollview.scrollTo(
                                            offestX, 0
                                        )
                                    }
                                }
                            }

                        })
                        relativeLayout {
                            ankoView({ RecyclerView(it) }, 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                // Replaces the vertical manager set two lines up, so the header
                                // titles are laid out horizontally inside the scroll view.
                                layoutManager =
                                        LinearLayoutManager(context).apply {
                                            orientation = LinearLayoutManager.HORIZONTAL
                                        }
                                background = resources.getDrawable(R.color.white)
                                adapter = topAdapter
                            }
                            viewModel.orderAssociationTitleList.bindOptional(context) {
                                val titleList = arrayListOf<String>()
                                // Skips the first title because the fixed left cell already shows
                                // it. For titles [A, B, C], the left cell gets A and the header
                                // list gets B and C, each with the same line-break replacement.
                                it?.drop(1)?.forEach { data ->
                                    titleList.add(
                                        data.columntitle?.replace(
                                            "\\n",
                                            "\n"
                                        ) ?: ""
                                    )
                                }

                                // Called on every title update and replaces the header's whole
                                // list; a null title list produces an empty header.
                                topAdapter.setDatas(titleList)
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

                // Wraps the content in a status layout that switches between the list and an
                // empty-data view. The layout is kept in a field so the data observer below can
                // switch states.
                statusLayout(content = {
                    this@ExternalOrderAssociationFragment.statusLayout = this
                    ankoView({ SwipeToLoadLayout(it) }, 0) {
                        swipeToLayout = this
                        // Pull-to-refresh is turned off and only load-more is enabled. The refresh
                        // listener repeats the query button's request using the fields' current
                        // contents.
                        setEnableRefresh(false)
                        setEnableLoadMore(true)
                        setOnRefreshListener { it ->
                            val orderNo = order_in_edittext.text.toString()
                            val codeNo = code_in_edittext.text.toString()
                            viewModel.queryOutTradeLink(
                                orderNo,
                                codeNo,
                                seleAssociatedType.value?.id ?: "0"
                            )
                        }
                        // Turns off scrolling content after loading and load-more while the list
                        // does not fill the screen.
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)

                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)

                            adapter = contentAdapter
                            // On every vertical scroll, re-applies the stored horizontal offset to
                            // all cached row holders. Rows brought into view this way match the
                            // header's current sideways position.
                            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                override fun onScrolled(
                                    recyclerView: RecyclerView,
                                    dx: Int,
                                    dy: Int
                                ) {
                                    super.onScrolled(recyclerView, dx, dy)
                                    val viewHolderCacheList = contentAdapter.viewHolderCacheList
                                    if (viewHolderCacheList != null) {
                                        for (index in viewHolderCacheList.indices) {
                                            viewHolderCacheList[index].horItemScrollview.scrollTo(
                                                contentAdapter.getOffestX(), 0
                                            )
                                        }
                                    }
                                }
                            })
                        }
                    }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams {
                    width = matchParent
                    height = matchParent
                }

                viewModel.orderAssociationDataList.bindOptional(context) {
                    // A non-null list with no items shows the empty view and leaves the adapter's
                    // existing data untouched.
                    if (it != null && it.isEmpty() || it != null && it.size == 0) {
                        statusLayout.showEmpty()
                    } else {
                        // Ends the refresh indicator only when one is running, then shows the list
                        // and hands the new data to the adapter.
                        if (swipeToLayout.isRefreshing) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showSuccess()
                        // Gives the whole result to the adapter, which then lays out rows using
                        // the offset it stored earlier.
                        contentAdapter.setDatas(it)
                    }
                }
            }
        }.view
    }

    /**
     * Both are assigned inside onCreateView; any use before the view is built throws because they
     * are lateinit.
     */
    lateinit var order_in_edittext: EditText
    lateinit var horScrollview: CustomHorizontalScrollView

    /** 表头 */
    val topAdapter by lazy {
        // Created on first access, which happens while onCreateView builds the header, using the
        // fragment's activity at that moment.
        TopTabAdpater(activity)
    }

    /** 内容 */
    val contentAdapter by lazy {
        // Created lazily at its first use during layout building. The same instance holds the
        // shared horizontal offset and the cached row holders that the scroll listeners adjust.
        OutAssociationContentAdapter(activity)
    }

    lateinit var recyclerView: RecyclerView
    /**
     * Assigned inside the status layout's content block; the data observer relies on both being
     * set before data arrives, and they are because it is bound after that block.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout
    private lateinit var statusLayout: StatusLayout
}
