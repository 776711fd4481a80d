/*
 * Shows the user's reward log for a chosen date range, with the whole screen built in code using
 * Anko layout builders inside onCreate. The two date fields share the startTime and endTime
 * LiveData: picker dialogs post new values into them, and bound text views display them. The query
 * button reads both values and passes them to the view model. The view model's rewardDataList is
 * observed to switch the status layout between its empty and success views and to fill the
 * adapter. The observer needs the lateinit statusLayout and swipeToLayout fields, so it is
 * registered only after the builder has assigned them.
 */
package cn.taldevan.rma.view.base.main.reward

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.BrokerRewardLogData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonMenuButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.createCommonBottomRoundBg
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.home.contract.emptyView as emptyContractView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.sunfusheng.marqueeview.MarqueeView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.text.SimpleDateFormat

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.showDataSelectDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import mtp.polymer.com.autowidget.utils.TaskUiModel

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/**
 * Screen host whose view model supplies the reward list and the loading-dialog state used by the
 * query button.
 */
class MyRewardActivity : BaseActivity<MyRewardViewModel>() {

    /**
     * Start of the date range, shown in the first date field and sent with every explicit query; a
     * picked date replaces it.
     */
    val startTime = MutableLiveData<String>()
    /**
     * End of the range; it is set the same way as startTime and also read with a fallback to an
     * empty string when it has no value.
     */
    val endTime = MutableLiveData<String>()
    /**
     * The row factory ignores both arguments and builds a new RewardViewHolder bound to this
     * activity for each row.
     */
    private val rewardAdapter : BaseAdapter<BrokerRewardLogData, RewardViewHolder> =
        BaseAdapter({ _, _ ->
            RewardViewHolder(this)
        })

    /**
     * Seeds the range from the shared data holder's oneMonth value and today's date in
     * year-month-day form. It uses postValue, so the values reach the LiveData asynchronously and
     * are not readable right after this returns.
     */
    fun initTime() {
       // When the global instance is null, the start falls back to an empty string instead of a
       // date.
       startTime.postValue(GlobalDataCollection.instance?.oneMonth() ?: "")
       endTime.postValue(TimeUtils.getNowString(SimpleDateFormat("yyyy-MM-dd")))
    }
    /**
     * Assigned inside the statusLayout builder below; reading it before that point throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout : SwipeToLoadLayout
    /**
     * Builds the view tree top to bottom: top bar, marquee, date filter row, column header, then
     * the status-wrapped list. It then binds the list data.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            initTime()
            // The first load is requested with no arguments and does not read startTime or
            // endTime, whose posted values may still be pending.
            viewModel.queryRewardList()
            background =ResourcesCompat.getDrawable(resources, R.color.main_hit_bg_color,null)
            val topBar = QMUITopBar(context)
            topBar.also {
                val lineView = View(it.context).apply {
                    background = ResourcesCompat.getDrawable(resources, R.color.main_title_bg_color,null)
                }
                // A one-unit-high strip pinned to the bottom edge of the relative-layout top bar,
                // filled with the title background color.
                it.addView(
                    lineView,
                    RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        autoSize(1)
                    ).apply {
                        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    }
                )
                val statusBarHeightPx: Int = QMUIStatusBarHelper.getStatusbarHeight(it.context)
                val topBarHeightPx: Int = autoSize(QMUIResHelper.getAttrDimen(it.context, R.attr.qmui_topbar_height))
                it.setPadding(0, 0, 0, 0)
                // The bar height is fixed at 120 auto-scaled units rather than taken from the
                // computed heights above.
                it.layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    autoSize(120)
                )
                it.background = ResourcesCompat.getDrawable(resources, R.color.main_title_bg_color,null)
                it.commonLeftButton()
                it.commonTitle {
                    text = "我的奖励"
                }
                // The menu icon opens RewardRuleActivity through ActivityUtils with an explicit
                // class intent.
                it.commonMenuButton( R.mipmap.qhj_tanhao_icon) {
                    ActivityUtils.startActivity(Intent().apply {
                        setClass(topBar.context,RewardRuleActivity::class.java) })
                }
            }


            addView(topBar)


            linearLayout{
                val view = LayoutInflater
                    .from(context)
                    .inflate(R.layout.marqueeview, null)
                // The cast throws ClassCastException if the inflated layout's root is not a
                // MarqueeView.
                view as MarqueeView
                addView(view)

            }.lparams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            linearLayout{
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    onThrottleFirstClick {
                        // The picker callback posts the chosen value into startTime, and the bound
                        // text view then shows it.
                        this@MyRewardActivity.showDataSelectDialog {

                            startTime.postValue(it)
                        }

                    }
                    backgroundResource = R.drawable.rma_time_click_bg
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        // The binding is registered before the placeholder text is set, so the
                        // placeholder stays visible until the bound callback writes a value.
                        startTime.bindOptional(context){
                            text= it
                        }
                        text = "起始日期"
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                        setTextSizeAuto(31)
                    }.lparams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT){
                        marginStart = autoSize(18)
                    }
                    emptyContractView()
                    imageView {
                        imageResource = R.mipmap.rma_search_by_time
                    }.lparams(autoSize(38), autoSize(38)){
                        marginEnd = autoSize(20)
                    }
                }.lparams(autoSize(324), autoSize(67)){
                    marginStart = autoSize(36)
                }
                linearLayout {
                    onThrottleFirstClick {
                        // The same flow as the start picker, but it writes endTime.
                        this@MyRewardActivity.showDataSelectDialog {

                            endTime.postValue(it)
                        }

                    }
                    backgroundResource = R.drawable.rma_time_click_bg
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        endTime.bindOptional(context){
                            text= it
                        }
                        text = "结束日期"
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                        setTextSizeAuto(31)
                    }.lparams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT){
                        marginStart = autoSize(18)
                    }
                    emptyContractView()
                    imageView {
                        imageResource = R.mipmap.rma_search_by_time
                    }.lparams(autoSize(38), autoSize(38)){
                        marginEnd = autoSize(20)
                    }
                }.lparams(autoSize(324), autoSize(67)){
                    marginStart = autoSize(12)
                }
                textView {
                    onThrottleFirstClick {
                        // The loading state is posted before the query so the dialog is already
                        // requested when the request starts. Null dates are sent as empty strings.
                        viewModel.loadingDialogStatus.postValue(TaskUiModel.inFlight())
                        viewModel.queryRewardList(startTime.value?:"",endTime.value?:"")
                    }
                    gravity = Gravity.CENTER
                    background = createCommonBottomRoundBg("#2481DD", 5)
                    text = "查询"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.white)
                }.lparams(autoSize(144), autoSize(67)){
                    marginStart = autoSize(12)
                }
            }.lparams(ViewGroup.LayoutParams.MATCH_PARENT,
                autoSize(110)
            )
            // Column header: each of the four cells has width 0 and weight 1, so each takes a
            // quarter of the row. The first cell stacks two labels.
            linearLayout {
                verticalLayout {
                    gravity = Gravity.LEFT
                    textView {
                        text = "推广账户"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                        topMargin = autoSize(15)
                        marginStart = autoSize(36)
                    }
                    textView {
                        text = "时间"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                        marginStart = autoSize(36)
                    }
                }.lparams(0, autoSize(100), 1f)
                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        text = "奖励类型"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }.lparams(0, autoSize(100), 1f)
                linearLayout {
                    gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                    textView {
                        text = "金额"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }.lparams(0, autoSize(100), 1f)
                linearLayout {
                    gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                    textView {
                        text = "奖励金额"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                        marginEnd = autoSize(36)
                    }
                }.lparams(0, autoSize(100), 1f)
            }.lparams(ViewGroup.LayoutParams.MATCH_PARENT,
                autoSize(100)
            )
            // The status layout wraps the refresh container and list, and switches to the "no
            // data" empty view when showEmpty is called.
            statusLayout({
                this@MyRewardActivity.statusLayout = this
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    this@MyRewardActivity.swipeToLayout = this
                    // Refresh and load-more are both disabled, so the refresh listener below is
                    // not reached through the pull gesture.
                    setEnableRefresh(false)
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        viewModel.queryRewardList(startTime.value?:"",endTime.value?:"")
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        adapter = rewardAdapter
                        // NoAlphaItemAnimator replaces the default animator on the list.
                        itemAnimator = NoAlphaItemAnimator()
                        background = ResourcesCompat.getDrawable(resources, R.color.white,null)
                    }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // A non-null empty list shows the empty view and returns early. A null list falls
            // through, shows success, and is passed to setList as null.
            viewModel.rewardDataList.bindOptional(context){ list ->
                if(list != null && list.isEmpty()){
                    statusLayout.showEmpty()
                    return@bindOptional
                }
                // A pending refresh is ended only here, on the success path.
                if(swipeToLayout.getIsRefreshing()){
                    swipeToLayout.finishRefresh()
                }
                statusLayout.showSuccess()
                rewardAdapter.setList(list)
            }
        }

    }

}
