/*
 * Builds, in code, a screen that searches and lists related records linking spot goods to futures
 * orders. The screen has three filter fields with a query button, a header row and a vertical list
 * whose rows also scroll sideways. The view model supplies column titles and row data, which are
 * observed here and pushed into two adapters. Horizontal scrolling is kept in step: the header
 * scroll view records its offset in the content adapter and moves every cached row to match.
 * Touches on a row are forwarded back to the header through onScroll, so dragging either one moves
 * both.
 */
package cn.taldevan.rma.view.base.spot.associated.relationalrecord

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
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
import cn.taldevan.rma.view.base.BaseFragment
import cn.taldevan.rma.view.base.procurement.TopTabAdpater
import com.blankj.utilcode.util.SizeUtils
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.support.v4.UI

/**
 * 现货期货关联--相关记录
 */
class RelationalRecordFragment : BaseFragment<RelationalRecordViewModel>() , RelationalRecordContentAdapter.OnContentScrollListener{

    /**
     * Holds the column titles after the first and is shown in the sideways-scrolling header;
     * created from the activity on first access.
     */
    val topAdapter by lazy { TopTabAdpater(activity) }
    /**
     * Supplies the record rows and keeps the shared horizontal offset and the cache of row view
     * holders that the scroll sync walks over.
     */
    val contentAdapter by lazy { RelationalRecordContentAdapter(activity) }


    /**
     * These views are assigned while onCreateView builds the layout, so reading any of them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout
    private lateinit var statusLayout: StatusLayout
    lateinit var horScrollview: CustomHorizontalScrollView
    lateinit var futures_order_number: EditText
    lateinit var spot_number: EditText
    lateinit var futures_account: EditText
    lateinit var recyclerView: RecyclerView

    /**
     * Called by the content adapter with a touch event from a row's own scroll view; feeding it to
     * the header scroll view makes the header move, and its scroll listener then moves all cached
     * rows.
     */
    override fun onScroll(ev: MotionEvent) {
        horScrollview?.onTouchEvent(ev)
    }

    /**
     * The title query starts before the views exist, and the bindings below show its result once
     * it arrives.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = UI {

        //获取相关记录标题
        viewModel.queryRelationRecordTitle("table_mobile_spotfuturerelate_order")

        // Top to bottom: two filter rows, the header row, then the status layout that wraps the
        // list.
        verticalLayout {    //父布局
            // Each search box gets width 0 and weight 1, so the two boxes split the row equally.
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    backgroundResource = R.drawable.qyfg_search_item_bg

                    editText {
                        futures_order_number = this
                        hint = "搜索期货订单号"
                        background = null
                        setHintColorStr("#CCCCCC")
                        setTextSizeAuto(31)
                        setTextColorStr("#333333")

                    }.lparams(matchParent, autoSize(90)) {
                        marginStart = autoSize(20)
                    }
                }.lparams(0, autoSize(100), 1f) {
                    // With 32 on the outer edges and 16 on each inner side, the boxes sit 32 from
                    // the screen edges and 16 + 16 = 32 apart.
                    marginStart = autoSize(32)
                    marginEnd = autoSize(16)
                }

                linearLayout {
                    backgroundResource = R.drawable.qyfg_search_item_bg

                    editText {
                        spot_number = this
                        hint = "搜索现货编号"
                        background = null
                        setHintColorStr("#CCCCCC")
                        setTextSizeAuto(31)
                        setTextColorStr("#333333")

                    }.lparams(matchParent, autoSize(90)) {
                        marginStart = autoSize(20)
                    }
                }.lparams(0, autoSize(100), 1f) {
                    marginStart = autoSize(16)
                    marginEnd = autoSize(32)
                }
            }.lparams(matchParent, autoSize(120))

            // The account box and the query button also have weight 1 each, so the button takes
            // half the row.
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    backgroundResource = R.drawable.qyfg_search_item_bg

                    editText {
                        futures_account = this
                        hint = "搜索期货账户"
                        background = null
                        setHintColorStr("#CCCCCC")
                        setTextSizeAuto(31)
                        setTextColorStr("#333333")

                    }.lparams(matchParent, autoSize(90)) {
                        marginStart = autoSize(20)
                    }
                }.lparams(0, autoSize(100), 1f) {
                    marginStart = autoSize(32)
                    marginEnd = autoSize(16)
                }
                textView {
                    backgroundDrawable = createCommonBottomRoundBg("#2481DD", 5)

                    // Runs the same title query again, now with the three filter texts; a field
                    // left blank is passed as an empty string.
                    onThrottleFirstClick {
                        viewModel.queryRelationRecordTitle("table_mobile_spotfuturerelate_order",
                            futures_order_number.text.toString(),
                            spot_number.text.toString(),
                            futures_account.text.toString()
                        )
                    }
                    gravity = Gravity.CENTER
                    text = "查询"
                    setTextColorInt(R.color.white)
                    setTextSizeAuto(31)

                }.lparams( 0, autoSize(90),1f) {
                    marginStart = autoSize(16)
                    marginEnd = autoSize(32)
                }


            }.lparams(matchParent, autoSize(120))

            // The listener is set before any row exists so that the first bound row can already
            // forward its touches to onScroll.
            this@RelationalRecordFragment.contentAdapter.setOnContentScrollListener(this@RelationalRecordFragment)

            linearLayout {
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    textView {
                        // The first title labels the fixed left column, which does not scroll
                        // sideways; a null or empty list leaves the label empty.
                        viewModel.relationRecordTitleList.bindOptional(context) {
                            // A backslash followed by n in the title text becomes a real line
                            // break, so a title such as "Order\nNo" shows on two lines.
                            text = it?.getOrNull(0)?.columntitle?.replace("\\n", "\n") ?: ""
                        }
                        setTextColorStr("#AAAAAA")
                        setTextSizeAuto(24)
                    }.lparams {
                        marginStart = autoSize(30)
                    }

                }.lparams(autoSize(SizeUtils.dp2px(135f)), autoSize(100))

                // The header's scroll view is inflated from a layout and cast, so that layout's
                // root has to be a CustomHorizontalScrollView.
                ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, 0) {
                    horScrollview = this
                    // Only the new x offset is used: it is stored on the adapter for rows bound
                    // later and applied at once to every cached row.
                    setOnCustomScrollChangeListener { _, x, _, _, _ ->
                        contentAdapter.offestX = x
                        contentAdapter.viewHolderCacheList?. let {
                            for(viewHolder in it){
                                viewHolder.horItemScrollview.scrollTo(x, 0)
                            }
                        }
                    }

                    relativeLayout{
                        // The horizontal manager set last replaces the vertical one, so the titles
                        // lie in a single row.
                        ankoView({ RecyclerView(it) }, 0) { //标题栏
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            val linearLayoutManager = LinearLayoutManager(context)
                            linearLayoutManager.orientation = RecyclerView.HORIZONTAL
                            layoutManager = linearLayoutManager

                            background = resources.getDrawable(R.color.white)
                            adapter = topAdapter

                        }

                        // Observes the same title list as the left label but skips its first
                        // entry; for titles [A, B, C], the label shows A and the header gets [B,
                        // C].
                        viewModel.relationRecordTitleList.bindOptional(context) {
                            val list =  arrayListOf<String>()
                            it?.let {result ->
                                for(data in result.drop(1)) {
                                    list.add(data.columntitle?.replace("\\n", "\n") ?: "")
                                }
                            }
                            // Called even when the result is null, so the header is then cleared
                            // with an empty list.
                            topAdapter.setDatas(list)
                        }

                    }
                }.lparams(matchParent, matchParent)
            }.lparams(matchParent, autoSize(100))

            statusLayout({
                this@RelationalRecordFragment.statusLayout = this

                ankoView({ SwipeToLoadLayout(it) }, 0) {

                    this@RelationalRecordFragment.swipeToLayout = this

                    // Pull-to-refresh is off and the refresh listener does nothing; only load-more
                    // is enabled, and it stays off while the list does not fill the screen.
                    setEnableRefresh(false)
                    setEnableLoadMore(true)
                    setOnRefreshListener {

                    }

                    setEnableScrollContentWhenLoaded(false)    //加载完成时不滚动显示新内容
                    setEnableLoadMoreWhenContentNotFull(false)  //列表没满时是否触发加载更多

                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = contentAdapter
                        // Rows that are bound or reused during vertical scrolling would otherwise
                        // keep an old horizontal position, so each scroll step moves every cached
                        // row back to the header's offset.
                        addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            // 滑动回调
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                contentAdapter.viewHolderCacheList?. let {
                                    for(viewHolder in it){
                                        viewHolder.horItemScrollview.scrollTo(contentAdapter.offestX, 0)
                                    }
                                }
                            }
                        })

                    }
                }

            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)

            // A non-null empty list shows the empty view; any other value, null included, takes
            // the success branch and is handed to the adapter.
            viewModel.relationRecordDataList.bindOptional(context) {
                if (it != null && it.isEmpty() || it != null && it.size == 0) {
                    statusLayout.showEmpty()
                } else {
                    // Ends the refresh animation only if one is running, before the list is shown.
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    contentAdapter.setDatas(it)
                }
            }
        }
    }.view

}
