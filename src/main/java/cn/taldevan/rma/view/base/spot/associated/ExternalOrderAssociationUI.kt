/*
 * Builds a screen in code with Anko for searching external trade orders and showing whether each
 * one is associated. Two search boxes and an associated/unassociated selector feed
 * viewModel.queryOutTradeLink, and the rows come back through orderAssociationDataList into a
 * pull-to-refresh list inside a status layout. Column titles are requested as soon as the root is
 * built. The first title goes in a fixed left column and the rest go in a horizontal header list.
 * Horizontal position is shared state: the header's scroll view writes its offset into
 * contentAdapter.offestX and into every cached row's scroll view, and touches on rows are sent
 * back to the header through onScroll.
 */
package cn.taldevan.rma.view.base.spot.associated

import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.EditText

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
import cn.taldevan.rma.view.autoWidget.hintColorStr
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textColorStr
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.procurement.TopTabAdpater
import cn.taldevan.rma.view.base.spot.associated.externalorder.OutAssociationContentAdapter

import com.blankj.utilcode.util.SizeUtils

import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog
import mtp.polymer.com.autowidget.dialog.showErrorDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import mtp.polymer.com.autowidget.utils.TaskStatus

import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

/**
 * Owns the view tree in root and the views and adapters the bindings need; it implements
 * OutAssociationContentAdapter.OnContentScrollListener so the content adapter can pass row touches
 * back to the header.
 */
class ExternalOrderAssociationUI(internal val activity: AppCompatActivity, internal val viewModel: PeriodAssociatedViewModel): OutAssociationContentAdapter.OnContentScrollListener {
    lateinit var recyclerView: RecyclerView
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * Starts as ("0", "未关联") and changes when an option is picked in the bottom sheet. The label
     * text follows it, and its id is the third argument of every queryOutTradeLink call.
     */
    val seleAssociatedType: MutableLiveData<SelectData> = MutableLiveData()//关联类型
    val topAdapter: TopTabAdpater by lazy { TopTabAdpater(activity) }
    /**
     * Its offestX and viewHolderCacheList are read and written by the scroll listeners below, so
     * this one instance is the store for the current horizontal offset.
     */
    val contentAdapter: OutAssociationContentAdapter by lazy { OutAssociationContentAdapter(activity)}

    lateinit var order_in_edittext: EditText
    lateinit var code_in_edittext: EditText
    lateinit var horScrollview: CustomHorizontalScrollView

    val root = _FrameLayout(activity).apply {
        // Runs once, while the view tree is being built, so the title request goes out before any
        // view exists; the answer arrives through orderAssociationTitleList, which the header
        // bindings below observe.
        viewModel.queryOutOrderAssociationTitle("table_mobile_spotfuturerelate_outertradeorder","","","0")

        verticalLayout() {
            // postValue applies the value later rather than at once, so until then value can still
            // be null; each query call falls back to "0" for that case.
            seleAssociatedType.postValue(SelectData("0","未关联"))
            background = resources.getDrawable(R.color.white)

            linearLayout{
                gravity = Gravity.CENTER_VERTICAL

                linearLayout{
                    backgroundResource = R.drawable.qyfg_search_item_bg
                    order_in_edittext = editText {
                        hint = "搜索外部订单号"
                        background = null
                        hintColorStr = "#CCCCCC"
                        textSizeAuto = 31
                        textColorStr = "#333333"
                    }.lparams(matchParent,autoSize(90)) {
                        setMarginStart(autoSize(20))
                    }
                }.lparams(0,autoSize(100),weight = 1f) {
                    setMarginStart(autoSize(32))
                    setMarginEnd(autoSize(16))
                }
                linearLayout{
                    backgroundResource = R.drawable.qyfg_search_item_bg
                    code_in_edittext = editText {
                        hint = "搜索合约名称/代码"
                        background = null
                        hintColorStr = "#CCCCCC"
                        textSizeAuto = 31
                        textColorStr = "#333333"
                    }.lparams(matchParent,autoSize(90)) {
                        setMarginStart(autoSize(20))
                    }
                }.lparams(0,autoSize(100),weight = 1f) {
                    setMarginStart(autoSize(16))
                    setMarginEnd(autoSize(32))
                }
            }.lparams(matchParent,autoSize(120))

            linearLayout{
                gravity = Gravity.CENTER_VERTICAL

                textView {
                    backgroundResource = R.drawable.rma_time_click_bg
                    onThrottleFirstClick {
                        // Choosing an option posts the chosen SelectData; the binding just below
                        // then puts its value on this label. The query is not re-run here and only
                        // happens on the next tap, refresh or retry.
                        creatBottomSheetDialog(activity, "请选择指定交易用户", arrayListOf(SelectData("0","未关联"), SelectData("1","已关联"))) {
                            seleAssociatedType.postValue(it)
                        }
                    }
                    seleAssociatedType.bindOptional(context){ value ->
                        text = value?.value
                    }
                    gravity = Gravity.CENTER
                    textColorInt = R.color.rma_black_33
                    textSizeAuto = 31
                }.lparams(0,autoSize(90),weight = 1f) {
                    setMarginStart(autoSize(32))
                    setMarginEnd(autoSize(16))
                }
                textView {
                    backgroundDrawable = createCommonBottomRoundBg("#2481DD", 5)
                    onThrottleFirstClick {
                        // Reads both search boxes as typed, so blank boxes are sent as empty
                        // strings and the selected type defaults to "0".
                        viewModel.queryOutTradeLink(order_in_edittext.text.toString(),code_in_edittext.text.toString(),seleAssociatedType.value?.id?:"0")
                    }
                    gravity = Gravity.CENTER
                    text = "查询"
                    textColorInt = R.color.white
                    textSizeAuto = 31
                }.lparams(0,autoSize(90),weight = 1f) {
                    setMarginStart(autoSize(16))
                    setMarginEnd(autoSize(32))
                }
            }.lparams(matchParent,autoSize(120))

            // Registered before the rows exist, so every row the adapter builds can report its
            // touches to onScroll.
            contentAdapter.setOnContentScrollListener(this@ExternalOrderAssociationUI)
            //快速布局，列表区域宽度固定
            linearLayout {
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    textView {
                        viewModel.orderAssociationTitleList.bindOptional(context) { list ->
                            text = list?.getOrNull(0)?.columntitle?.replace("""\n""","\n")?:""
                        }
                        textColorStr = "#AAAAAA"
                        textSizeAuto = 24
                    }.lparams(wrapContent,wrapContent) {
                        setMarginStart(autoSize(30))
                    }
                }.lparams(autoSize(SizeUtils.dp2px(90.0f)),autoSize(100))
                ankoView({ ctx -> LayoutInflater.from(ctx).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, 0) {
                    horScrollview = this
                    // Fires with the header's new x offset. The offset is stored on the adapter
                    // and every cached row is scrolled to it, so header and rows stay in the same
                    // column.
                    setOnCustomScrollChangeListener { view, offestX, i, i2, oldX ->
                        contentAdapter.offestX = offestX
                        contentAdapter.viewHolderCacheList.forEachIndexed{ i: Int, itemViewHolder: OutAssociationContentAdapter.ItemViewHolder ->
                           itemViewHolder.horItemScrollview.scrollTo(offestX,0)
                        }
                    }
                    relativeLayout {
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator() // 设置item变化时动画
                            // This second assignment replaces the vertical manager set above, so
                            // the header list lays its titles out side by side.
                            layoutManager = LinearLayoutManager(context).also {
                                it.orientation = RecyclerView.HORIZONTAL
                            }
                            background = resources.getDrawable(R.color.white)
                            adapter = topAdapter
                        }
                        viewModel.orderAssociationTitleList.bindOptional(context) { list ->
                            val mutableList = mutableListOf<String>()
                            // Skips the title already shown in the fixed left column. With titles
                            // [A, B, C], the left column shows A and this header gets [B, C]; a
                            // null title becomes an empty string so the columns stay aligned.
                            list?.drop(1)?.forEach {
                                mutableList.add(it.columntitle?.replace("""\n""","\n")?:"")
                            }
                            topAdapter.setDatas(mutableList)
                        }
                    }
                }.lparams(matchParent,matchParent)
            }.lparams(matchParent,autoSize(100))

            statusLayout({
                // Repeats the same query as the search button, using the current box contents and
                // type.
                setRetryAction {
                    viewModel.queryOutTradeLink(order_in_edittext.text.toString(),code_in_edittext.text.toString(),seleAssociatedType.value?.id?:"0")
                }
                statusLayout = this
                // Kept in swipeToLayout so the data and status bindings below can stop the refresh
                // spinner.
                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    this.setEnableRefresh(true)
                    this.setEnableLoadMore(true)
                    // Pull-to-refresh re-runs the current search; the spinner is stopped by the
                    // orderAssociationDataList binding or by the failure binding.
                    setOnRefreshListener {
                        viewModel.queryOutTradeLink(order_in_edittext.text.toString(),code_in_edittext.text.toString(),seleAssociatedType.value?.id?:"0")
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator() // 设置item变化时动画
                        background = resources.getDrawable(R.color.white)
                        adapter = contentAdapter
                        addOnScrollListener(object: RecyclerView.OnScrollListener() {
                            // Rows that scroll into view may not sit at the shared offset.
                            // Re-applying contentAdapter.offestX to every cached row on each
                            // vertical scroll keeps them in line with the header.
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                contentAdapter.viewHolderCacheList.forEach{ itemViewHolder: OutAssociationContentAdapter.ItemViewHolder ->
                                    itemViewHolder.horItemScrollview.scrollTo(contentAdapter.offestX,0)
                                }
                            }
                        })
                    }
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent,matchParent)

            // Registered after the status-layout block that assigns statusLayout and
            // swipeToLayout, which this callback and the next one use.
            viewModel.orderAssociationDataList.bindOptional(context) { list ->
                // Stops the spinner started by the refresh listener once the rows arrive.
                if(swipeToLayout.isRefreshing){
                    swipeToLayout.finishRefresh()
                }
                // An empty list shows the empty view and leaves the adapter's old data in place;
                // only a non-empty result replaces the rows.
                if(list?.isEmpty()?:false || list?.size == 0){
                    statusLayout.showEmpty()
                }else{
                    statusLayout.showSuccess()

                    contentAdapter.setDatas(list)
                }
            }
            // A failed pull-to-refresh stops the spinner and shows the error.
            viewModel.loadingDialogStatus.bindOptional(context) {
                // Acts only while a refresh is running, so a failure from the search button or
                // retry raises no dialog here.
                if (it?.taskStatus == TaskStatus.FAILURE && swipeToLayout.isRefreshing) {
                    swipeToLayout.finishRefresh(false)
                    activity.showErrorDialog { dialog -> dialog.setTipWord(it.msg) }
                }
            }

        }
    }


    /**
     * Feeds a row's touch event to the header scroll view. When that scrolls it, its change
     * listener moves every cached row, so dragging any row scrolls all columns together.
     */
    override fun onScroll(event: MotionEvent?) {
        horScrollview.onTouchEvent(event)
    }


}
