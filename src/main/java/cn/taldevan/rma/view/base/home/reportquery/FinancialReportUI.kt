/*
 * Builds a financial report screen in code with Anko: a row that picks the report period and trade
 * date, a row that picks a trading user and runs the query, a header of column titles, and a
 * scrolling list of rows with an empty view. The filters live in dateType, tradedate and the view
 * model's financialSelectTransactionUser. The query button and the swipe layout's listener read
 * these filters and call viewModel.qryFinanceReport. Results come back through the
 * fincialReportTitle and fincialReportDataList bindings, which fill topAdapter and contentAdapter.
 * Horizontal scrolling is linked both ways: the header stores its offset in contentAdapter and
 * pushes it to every cached row, and touches on a row are sent back to the header through
 * onScroll.
 */
package cn.taldevan.rma.view.base.home.reportquery

import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.TextView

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
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.reportquery.adapter.FanacelReportContentAdapter
import cn.taldevan.rma.view.base.procurement.TopTabAdpater

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils

import java.text.SimpleDateFormat

import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog
import mtp.polymer.com.autowidget.dialog.showDataSelectDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Implements the content adapter's scroll callback, so touches on a row's horizontal area can be
 * passed to the header scroll view.
 */
class FinancialReportUI(private val activity: AppCompatActivity, private val viewModel: ReportQueryViewModel) : FanacelReportContentAdapter.OnContentScrollListener{

     /**
      * The selected report period. Ids "1", "2" and "3" become the period argument "0", "1" and
      * "4" of qryFinanceReport; any other id makes the query button and the swipe listener do
      * nothing.
      */
     val dateType: MutableLiveData<SelectData> = MutableLiveData()
     /**
      * Kept as yyyy-MM-dd for display. Each query removes the hyphens first, so the pattern
      * yyyy-MM-dd is sent as yyyyMMdd.
      */
     var tradedate: String = ""
    /**
     * Assigned once in init. It holds the whole view tree built below.
     */
    val root: _FrameLayout

    //日期筛选
    lateinit var tradedatetextview: TextView

    //表头横向滚动视图
    lateinit var horScrollview: CustomHorizontalScrollView

    //下面底部title以下页面视图
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    lateinit var recyclerView: RecyclerView

    /**
     * Created on first access and shared by the filter callbacks, the scroll sync and the data
     * binding, so all of them act on the same adapter.
     */
    val contentAdapter: FanacelReportContentAdapter by lazy { FanacelReportContentAdapter(activity, "1")

    }
     /**
      * Receives the header titles from the second column onward; the first title is shown in the
      * fixed left cell.
      */
     val topAdapter: TopTabAdpater by lazy { TopTabAdpater(activity) }

    /**
     * Forwards a row's motion event to the header. The header's scroll callback then moves every
     * cached row, so dragging any row moves the whole table. horScrollview is assigned in init,
     * before any row can send events.
     */
    override fun onScroll(event: MotionEvent?){
        horScrollview.onTouchEvent(event)
    }

    init {
        // Sets the default date to yesterday: now minus 24 × 60 × 60 × 1000 = 86,400,000 ms,
        // formatted as yyyy-MM-dd.
        tradedate = TimeUtils.millis2String(
            TimeUtils.getNowMills() - 24L * 60 * 60 * 1000,
            SimpleDateFormat("yyyy-MM-dd")
        )
       // Issued with the default date before the views exist, so results can only reach the UI
       // through the LiveData bindings set up below.
       viewModel.queryTradingAccMgrLoginUserByFinancial(tradedate)
        // postValue delivers later on the main thread, so the binding on the period label
        // overwrites its hard-coded text once the value arrives.
        dateType.postValue(SelectData("1", "日报表"))

        //日期选择及查询
        root = _FrameLayout(activity).apply {
            verticalLayout {
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    linearLayout {
                        // Picking a period only updates dateType and the adapter's time type; no
                        // query runs until the query button is pressed.
                        onThrottleFirstClick {
                            activity.creatBottomSheetDialog(
                                "请选择报表周期",
                                viewModel.getSelectDateType()
                            ) {
                                dateType.postValue(it)
                                contentAdapter.setTimeType(it.id)
                            }
                        }
                        backgroundResource = R.drawable.rma_time_click_bg
                        gravity = Gravity.CENTER_VERTICAL
                        textView {
                            dateType.bindOptional(context) {
                                text = it?.value
                            }
                            text = "日报表"
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                            setTextSizeAuto(31)
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginStart = autoSize(18)
                        }
                        emptyView()

                    }.lparams {
                        width = 0
                        height = autoSize(67)
                        weight = 1f
                        marginStart = autoSize(36)

                    }
                    linearLayout {
                        onThrottleFirstClick {
                            // The dialog gets the current period id, or "1" if none is set yet.
                            // The string it returns replaces tradedate, the label and the
                            // adapter's time, but no query runs here either.
                            activity.showDataSelectDialog(dateType.value?.id?:"1") {
                                tradedate = it
                                tradedatetextview.text = tradedate
                                contentAdapter.setTime(it)
                            }

                        }
                        backgroundResource = R.drawable.rma_time_click_bg
                        gravity = Gravity.CENTER_VERTICAL
                        // Kept in a field so the date dialog callback above can update this label.
                        tradedatetextview = textView {
                            text = TimeUtils.millis2String(
                                TimeUtils.getNowMills() - 24L * 60 * 60 * 1000,
                                SimpleDateFormat("yyyy-MM-dd")
                            )
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                            setTextSizeAuto(31)
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginStart = autoSize(18)

                        }
                        emptyView()
                        imageView {
                            imageResource = R.mipmap.rma_search_by_time
                        }.lparams(
                            autoSize(38),
                            autoSize(38)
                        )
                    }.lparams {
                        width = 0
                        height = autoSize(67)
                        weight = 1f
                        marginStart = autoSize(36)
                        marginEnd = autoSize(36)
                    }

                }.lparams {
                    width = matchParent
                    height = autoSize(100)
                }
                linearLayout {
                    textView {
                        setBackgroundResource(R.drawable.rma_time_click_bg)
                        onThrottleFirstClick {
                            // The chosen user is posted to the view model's LiveData instead of
                            // being set here; the binding below then updates both the label and
                            // the adapter.
                            activity.creatBottomSheetDialog("请选择指定交易用户", viewModel.getCanSelectTradingAccount()) {
                                viewModel.financialSelectTransactionUser.postValue(it)
                            }
                        }
                        // Runs on every change of the selected user. A null value clears the label
                        // and passes null name and id to the adapter.
                        viewModel.financialSelectTransactionUser.bindOptional(context) {
                            text = it?.value
                            //筛选数据保存
                            contentAdapter.setTransaction(it?.value)
                            contentAdapter.setTransactionUserid(it?.id)
                        }
                        gravity = Gravity.CENTER
                        text = "请选择交易用户"
                        setTextColorInt(R.color.rma_black_33)
                        setTextSizeAuto(31)
                    }.lparams {
                        width = 0
                        height = autoSize(67)
                        weight = 1f
                        marginStart = autoSize(36)
                    }
                    textView {
                        setBackgroundDrawable(createCommonBottomRoundBg("#2481DD", 5))
                        onThrottleFirstClick {

                            // The user id falls back to the logged-in user's id when no user is
                            // chosen. This button passes true as the last argument, while the
                            // swipe listener passes false for the same filters.
                            if (dateType.value?.id == "1") {
                                viewModel.qryFinanceReport(tradedate.replace("-", ""),
                                    (viewModel.financialSelectTransactionUser.value?.id
                                        ?: GlobalDataCollection.instance?.loginRsp?.userID).toString(),"1","0",true)
                            } else if (dateType.value?.id == "2") {
                                viewModel.qryFinanceReport(tradedate.replace("-", ""),
                                    (viewModel.financialSelectTransactionUser.value?.id
                                        ?: GlobalDataCollection.instance?.loginRsp?.userID).toString(),"1","1",true)
                            } else if (dateType.value?.id == "3") {
                                viewModel.qryFinanceReport(tradedate.replace("-", ""),
                                    (viewModel.financialSelectTransactionUser.value?.id
                                        ?: GlobalDataCollection.instance?.loginRsp?.userID).toString(),"1","4",true)
                            }

                        }
                        gravity = Gravity.CENTER
                        text = "查询"
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(31)
                    }.lparams {
                        width = 0
                        height = autoSize(67)
                        weight = 1f
                        marginStart = autoSize(36)
                        marginEnd = autoSize(36)
                    }
                }.lparams {
                    width = matchParent
                    height = autoSize(100)
                }

                // Registered before any rows are bound, so every row the adapter creates can
                // forward its touches to onScroll.
                contentAdapter.setOnContentScrollListener(this@FinancialReportUI)

                //title布局
                linearLayout {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                        textView {
                            viewModel.fincialReportTitle.bindOptional(context) {
                                  // Shows only the first column title in the fixed left cell. A
                                  // literal backslash-n sequence in the title becomes a real line
                                  // break, and a null or empty title list leaves the text empty.
                                  var s = it?.getOrNull(0)?.columntitle?.replace("\\n","\n")?:""
                                text = s
                            }
                            setTextColorStr("#AAAAAA")
                            setTextSizeAuto(24)
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginStart = autoSize(30)
                        }
                    }.lparams {
                        // The dp value is converted to pixels first and then passed through
                        // autoSize.
                        width = autoSize(SizeUtils.dp2px(135f))
                        height = autoSize(100)
                    }

                    // 获取填充视图
                    ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, 0) {
                         horScrollview = this

                        horScrollview.setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener{
                            override fun onCustomScrollChange(view: CustomHorizontalScrollView?, offestX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                                // Stores the offset so the list's scroll listener can apply it
                                // again to rows bound later.
                                contentAdapter.offestX = offestX
                                // 循环遍历所有复用的viewholder中的ScrollView,调用scrollTo()使其跟随表头滚动
                                val horizontalScrollViews: List<FanacelReportContentAdapter.ItemViewHolder> = contentAdapter.viewHolderCacheList
                                horizontalScrollViews?.let {
                                    for (i in it.indices) {
                                        it[i].horItemScrollview.scrollTo(offestX, 0)
                                    }
                                }                            }

                        })

                        relativeLayout {
                            // 初始化RecyclerView
                            ankoView({ RecyclerView(it) }, 0) {
                                this.layoutManager = LinearLayoutManager(context)
                                this.itemAnimator = NoAlphaItemAnimator()

                                val topLayoutManager =
                                        LinearLayoutManager(context)
                                    // The header list ends up laid out horizontally, because this
                                    // manager replaces the one set a few lines above.
                                    topLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                                this.layoutManager = topLayoutManager

                                this.background = this.resources.getDrawable(R.color.white)
                                this.adapter = topAdapter
                            }

                            // Passes all titles except the first to the header. For example,
                            // titles [A, B, C] give the header [B, C]; a null list gives it an
                            // empty list.
                            viewModel.fincialReportTitle.bindOptional(context){
                                val mutableList = mutableListOf< String>()
                                it?.drop(1)?.map {
                                    var s = it?.columntitle?.replace("\\n","\n")?:""
                                    mutableList.add(s)
                                }
                                topAdapter.setDatas(mutableList)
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

                //中间填充布局
                statusLayout({
                    statusLayout=this
                    ankoView({ SwipeToLoadLayout(it) }, 0) {
                        swipeToLayout = this
                        // Refresh is turned off and load-more is on. The listener set next queries
                        // again with the current period, date and user, passing false as the last
                        // argument.
                        setEnableRefresh(false)
                        setEnableLoadMore(true)
                        setOnRefreshListener {
                            if (dateType.value?.id == "1"){
                                viewModel.qryFinanceReport( tradedate.replace("-", ""),
                                    (viewModel.financialSelectTransactionUser.value?.id
                                        ?: GlobalDataCollection.instance?.loginRsp?.userID).toString(),"1","0",false)

                            }else if (dateType.value?.id == "2"){
                                viewModel.qryFinanceReport( tradedate.replace("-", ""),
                                    (viewModel.financialSelectTransactionUser.value?.id
                                        ?: GlobalDataCollection.instance?.loginRsp?.userID).toString(),"1","1",false)

                            }else if (dateType.value?.id == "3"){
                                viewModel.qryFinanceReport( tradedate.replace("-", ""),
                                    (viewModel.financialSelectTransactionUser.value?.id
                                        ?: GlobalDataCollection.instance?.loginRsp?.userID).toString(),"1","4",false)
                            }

                        }
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)
                        ankoView({ RecyclerView(it) }, 0) {
                            setLayoutManager(LinearLayoutManager(context)as RecyclerView.LayoutManager)
                            itemAnimator = NoAlphaItemAnimator()
                            background = this.resources.getDrawable(R.color.white)
                            adapter = contentAdapter
                            // Vertical scrolling binds rows that may hold a stale horizontal
                            // offset. Every cached holder is moved back to the offset stored by
                            // the header.
                            addOnScrollListener(object : RecyclerView.OnScrollListener(){
                                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                    super.onScrolled(recyclerView, dx, dy)

                                    // 循环遍历所有复用的viewholder中的ScrollView,使其滚动到当前的横向偏移位置
                                    val horizontalScrollViews: List<FanacelReportContentAdapter.ItemViewHolder> = contentAdapter.viewHolderCacheList
                                    horizontalScrollViews?.let {
                                        for (i in it.indices) {
                                            it[i].horItemScrollview.scrollTo(contentAdapter.offestX, 0)
                                        }
                                    }
                                }

                            })

                        }
                    }
                }, emptyView = {
                    this.emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams {
                    width = matchParent
                    height = matchParent
                }

                // An empty list shows the empty view. A null list does not, because both tests
                // fail for null, so null reaches setDatas in the else branch. A non-empty result
                // also ends a running refresh before the rows are shown.
                viewModel.fincialReportDataList.bindOptional(context) {
                    if (it != null && it.isEmpty() || it?.size == 0){
                        statusLayout.showEmpty()
                    } else {

                        if (swipeToLayout.getIsRefreshing()){
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showSuccess()
                        contentAdapter.setDatas(it)
                    }
                }

            }
        }
    }



}
