/*
 * Builds, entirely in code, a screen with a date-range query bar, a table header and a
 * pull-to-refresh list of rows supplied by SpotWareHouseViewModel. Each row can be cancelled after
 * a confirmation dialog. User actions call query and cancel methods on the view model. LiveData
 * bound with bindOptional pushes titles, rows and the dialog flag back into the views. The
 * header's horizontal scroll view sets the horizontal offset for the whole table: the content
 * adapter stores that offset and each cached row scrolls to it, while touches on rows come back
 * through onScroll. The whole tree is built in root's initializer, so constructing the class also
 * registers every binding.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse

import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createCommonBottomRoundBg
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.hnstmain.spotwarehouse.adapter.AreCancelContentAdapter
import cn.taldevan.rma.view.base.home.contract.emptyView as contractEmptyView
import cn.taldevan.rma.view.base.procurement.TopTabAdpater

import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import mtp.polymer.com.autowidget.dialog.createWarningDialog
import mtp.polymer.com.autowidget.dialog.showDataSelectDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Implements the adapter's content-scroll listener so that touches on table rows can be passed to
 * the header scroll view; the same view model is shared with the adapter it creates.
 */
class AreCancelledUI(private val activity: AppCompatActivity,
                     private val viewModel: SpotWareHouseViewModel
) : AreCancelContentAdapter.OnContentScrollListener {

    /**
     * Both are assigned inside the statusLayout builder below and read only by the content-list
     * observer, which is registered after that builder has run.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout
    private lateinit var statusLayout: StatusLayout

    /**
     * Receives every column title except the first; it is created on first access while root is
     * being built.
     */
    val topAdapter:TopTabAdpater by lazy {
        TopTabAdpater(activity)
    }
    val areCancelcontentAdapter: AreCancelContentAdapter by lazy {
        AreCancelContentAdapter(activity, viewModel)
    }

    /**
     * Hold the chosen start and end dates as strings; an empty string means no date has been
     * picked yet, which the query button checks for.
     */
    val startData = MutableLiveData<String>()
    val endData = MutableLiveData<String>()
    /**
     * Kotlin runs initializers in declaration order, so this block runs before root's initializer
     * and both LiveData already hold a value when the date text views bind to them.
     */
    init {
        startData.value = ""
        endData.value = ""
    }

    /**
     * Assigned when the header scroll view is inflated during construction; onScroll relies on it
     * being set.
     */
    lateinit var horScrollview:CustomHorizontalScrollView

    lateinit var recyclerView:RecyclerView

    val root = _FrameLayout(activity).apply {
       verticalLayout {
           linearLayout {
               //配置日期控件
               gravity = Gravity.CENTER_VERTICAL
               linearLayout {
                   // A throttled click opens the date picker, and the picked value is posted to
                   // startData, which the text view below observes.
                   onThrottleFirstClick {
                       showDataSelectDialog(activity,"1"){
                           startData.postValue(this)
                       }
                   }
                   backgroundResource = R.drawable.rma_time_click_bg
                   gravity = Gravity.CENTER_VERTICAL
                   textView {
                       // Empty values are ignored, so the placeholder text assigned just below
                       // stays visible until a real date is chosen.
                       startData.bindOptional(context){
                           t ->
                           if (!t.isNullOrEmpty()) text = t
                       }

                       text ="开始日期"
                       setTextColorInt(R.color.rma_hint_text_color_ccc)
                       setTextSizeAuto(31)
                   }.lparams(width = wrapContent, height = wrapContent) {
                       marginStart = autoSize(18)
                   }
                   contractEmptyView()
                   imageView{
                       setImageResource(R.mipmap.rma_search_by_time)
                   }.lparams(width = autoSize(38), height = autoSize(38)) {
                       marginEnd = autoSize(10)
                   }
                }.lparams(width = 0, height = autoSize(67), weight = 1F) {
                    marginStart = autoSize(36)
                }
                textView{
                    text ="-"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent) {
                    marginStart = autoSize(30)
                    marginEnd =  autoSize(30)
                }
                linearLayout {
                    onThrottleFirstClick {
                        showDataSelectDialog(activity,"1"){
                            endData.postValue(this)
                        }
                    }
                    backgroundResource = R.drawable.rma_time_click_bg
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        // Unlike the start field, this binding assigns every value, including the
                        // initial empty string, and no placeholder text is set.
                        endData.bindOptional(context){
                                t ->
                            text = t
                        }
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                        setTextSizeAuto(31)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = autoSize(18)
                    }
                    contractEmptyView()
                    imageView{
                        setImageResource(R.mipmap.rma_search_by_time)
                    }.lparams(width = autoSize(38), height = autoSize(38))
                }.lparams(width = 0, height = autoSize(67), weight = 1F) {
                    marginStart = autoSize(36)
                    marginEnd = autoSize(36)
                }
                textView{
                    setPadding(20,0,20,0)
                    background = createCommonBottomRoundBg("#2481DD", 5)
                    // Both dates must be non-empty; a missing one shows a toast and returns early,
                    // so the view model is queried only once both dates have been picked.
                    onThrottleFirstClick {
                        if (startData.value.isNullOrEmpty()) {
                            ToastUtils.showLong("请选择开始日期")
                            return@onThrottleFirstClick
                        }
                        if (endData.value.isNullOrEmpty()) {
                            ToastUtils.showLong("请选择结束时间")
                            return@onThrottleFirstClick
                        }
                        viewModel.queryAreCancelWrPosition(startData.value?:"",endData.value?:"")
                    }
                    gravity = Gravity.CENTER
                    text = "查询"
                    setTextColorInt(R.color.white)
                    setTextSizeAuto(31)
                }.lparams(width = wrapContent, height = autoSize(67)) {
                    marginStart = autoSize(32)
                    marginEnd = autoSize(32)
                }
            }.lparams(width = matchParent, height = autoSize(100))

            // The dialog opens only when the flag becomes true; false and null are ignored, which
            // is why both dialog actions post false to reset it for the next request.
            viewModel.showCancelDialog.bindOptional(context){
               t ->
                if (t == true) {
                    activity.createWarningDialog {

                        setTitle("温馨提示")
                        setMessage("确定撤销此挂单吗？")

                        // Cancelling only clears the flag and closes the dialog; no request is
                        // sent.
                        addAction("取消") { dialog, index ->

                            viewModel.showCancelDialog.postValue(false)
                            dialog.dismiss()
                        }
                        // The request fields come from selectCancelData, and any missing field
                        // falls back to 0 (or 0L for the account and order ids); the trailing
                        // lambda re-runs the argument-less query so the list reflects the result.
                        addAction("确定") { dialog, index ->
                            viewModel.requeryWRListingCancelOrder(
                                17201,
                                viewModel.selectCancelData.value?.goodsid?.toInt() ?: 0,
                                GlobalDataCollection.getInstance()?.accountId
                                    ?: 0L,
                                viewModel.selectCancelData.value?.wrtradeorderid?.toLong()
                                    ?: 0L,
                                0,
                                viewModel.selectCancelData.value?.buyorsell?.toInt() ?: 0
                            ) {
                                viewModel.queryAreCancelWrPosition()
                            }
                            // The flag is cleared as soon as the request has been issued, without
                            // waiting for the callback.
                            viewModel.showCancelDialog.postValue(false)
                            dialog.dismiss()
                        }
                    }.show()
                }
            }

            viewModel.AreCancelTitle("table_mobile_hnst_xhcd_gd")
            // Registering this class lets row views forward their touch events to onScroll, which
            // drives the header scroll view.
            areCancelcontentAdapter.setOnContentScrollListener(this@AreCancelledUI)
            linearLayout {
                linearLayout {
                    gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                    //显示通用列表标题
                    textView {
                        // Only the first title fills the fixed left header cell, and literal
                        // backslash-n pairs become real line breaks; for titles ["A\\nB", "C"]
                        // this cell shows A above B.
                        viewModel.areCancelledTitle.bindOptional(context){
                            t ->
                            val title = if (t!=null && t.isNotEmpty()) t[0]?.columntitle?.replace("\\n","\n") ?: "" else ""
                            text = title

                        }

                        setTextColorStr("#AAAAAA")
                        setTextSizeAuto(24)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = autoSize(30)
                    }
                }.lparams(width = autoSize(250), height = autoSize(100))
                ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, 0) {
                    horScrollview = this
                    // 同步各行的横向滚动位置
                    setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener{
                        override fun onCustomScrollChange(
                            view: CustomHorizontalScrollView,
                            offestX: Int,
                            scrollY: Int,
                            oldX: Int,
                            oldY: Int
                        ) {
                            // The offset is stored in the adapter so that rows bound later can
                            // line up with it, then each cached holder scrolls to the same x; an
                            // empty cache gives the range 0..-1, which runs no iterations.
                            areCancelcontentAdapter.offestX = offestX
                            areCancelcontentAdapter.viewHolderCacheList?.let {
                                var size = it.size -1
                                for (i in 0..size){
                                    it[i].horItemScrollview.scrollTo(offestX,0)
                                }
                            }
                        }
                    })

                    relativeLayout {
                        ankoView({ RecyclerView(it) }, 0) {

                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            layoutManager = LinearLayoutManager(context).apply {
                                orientation = LinearLayoutManager.HORIZONTAL
                            }
                            background = resources.getDrawable(R.color.white)
                            adapter = topAdapter

                        }

                        // A second observer of the same titles drops the first entry and passes
                        // the rest to the header adapter: ["A", "B", "C"] becomes ["B", "C"], and
                        // a null or empty list clears the header.
                        viewModel.areCancelledTitle.bindOptional(context){
                            t ->
                            val  temp = arrayListOf<String>()
                            t?.let {
                                if (it.isNotEmpty()) {
                                    it.subList(1,it.size).forEach {
                                          temp.add(it.columntitle?.replace("\\n","\n")?:"")
                                    }
                                }
                            }
                            topAdapter.setDatas(temp)

                        }
                    }
                }.lparams(width = matchParent, height = matchParent)

            }.lparams(width = matchParent, height = autoSize(100))

            // Wraps the list so that it can switch between the content and the no-data view; the
            // content observer below chooses which one is shown.
            statusLayout({
                statusLayout = this
                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    setEnableLoadMore(false)
                    setOnRefreshListener(object : OnRefreshListener{
                        override fun onRefresh(it: RefreshLayout) {
                             // Pull-to-refresh calls the argument-less query; the spinner stops
                             // only when the content observer receives new data.
                             viewModel.queryAreCancelWrPosition()
                        }

                    })
                    // 加载完成后不滚动内容
                    setEnableScrollContentWhenLoaded(false)

                    // 当显示完整的那一页不足以滚动时，是否可以继续加载
                    setEnableLoadMoreWhenContentNotFull(false)

                    // 内容列表
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()

                        background = resources.getDrawable(R.color.white)


                        adapter = areCancelcontentAdapter
                        // During vertical scrolling, each cached row holder is re-scrolled to the
                        // adapter's stored offset so that rows brought into view line up with the
                        // header.
                        addOnScrollListener( object : RecyclerView.OnScrollListener() {
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                areCancelcontentAdapter.viewHolderCacheList?.let {
                                    var size = it.size -1
                                    for (i in 0..size){
                                        it[i].horItemScrollview.scrollTo(areCancelcontentAdapter.offestX,0)
                                    }
                                }
                            }
                        })
                    }
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(width = matchParent, height = matchParent)

            // An empty list ends any running refresh and shows the empty view; otherwise the
            // refresh ends, the content is shown and the list is passed to the adapter.
            viewModel.areCancelledContentDataList.bindOptional(context){
                t ->
                if (t!=null && t.isEmpty()){
                    if (swipeToLayout.isRefreshing)
                        swipeToLayout.finishRefresh()
                    statusLayout.showEmpty()
                }else {
                   if (swipeToLayout.isRefreshing)
                    swipeToLayout.finishRefresh()
                    statusLayout.showSuccess()
                    areCancelcontentAdapter.setDatas(t)
                }
            }

        }

    }

    /**
     * Replays a row's touch event on the header scroll view, so dragging any row moves the header,
     * whose scroll listener then realigns every cached row.
     */
    override fun onScroll(event: MotionEvent) {
           horScrollview.onTouchEvent(event)
    }

}
