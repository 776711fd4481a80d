/*
 * Builds a screen for creating or editing a performance template: a name field, a list of steps
 * and a bottom submit panel, all laid out with Anko inside onCreate. The type intent extra picks
 * the mode. initializeData seeds the view model's two step lists, either with one fresh step or
 * with the passed-in template's steps, and an observer on the first list feeds the adapter and the
 * empty view. On submit, the click handler runs check, checkBuy100, checkSell100 and checkTransfer
 * in that order over the cash list. getTemplateInfo then turns that list into protobuf step
 * messages for performancePlanTemplateReq, and the activity finishes when the request callback
 * runs.
 */
package cn.taldevan.rma.view.base.hnstmain.performancetemplate

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.PermancePlanTmpData
import cn.taldevan.rma.global.data.WrGoodsPerformanceStepData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI3
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView

import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class AddPerformanceTempateActivity : BaseActivity<PerformanceTemplateViewModel>() {

    /**
     * Assigned while the layout is built and read by the submit handler, so it must not be touched
     * before onCreate has run the editText block.
     */
    lateinit var performance_name: EditText
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * Each view holder is built with this activity and the shared viewModel, so rows can reach the
     * same step lists that validation reads.
     */
    private val addPerformanceAdapter =
        BaseAdapter<WrGoodsPerformanceStepData, AddPerformanceViewHolder> { _, _ ->
            AddPerformanceViewHolder(this, viewModel)
        }

    /**
     * Mode switch read from the intent: "1" adds a new template, "2" also prefills the name, and
     * "4" hides the submit row; any value other than "1" takes the edit paths that read data.
     */
    val type : String? by lazy {
        intent.getStringExtra("type")
    }

    /**
     * Lazy, so the Parcelable extra is only cast when one of the non-"1" paths first reads it; the
     * add path never touches it.
     */
    val data : PermancePlanTmpData by lazy {
        intent.getParcelableExtra<Parcelable>("data") as PermancePlanTmpData
    }

    /**
     * Both lists are posted the same list instance, so they hold the same step objects; the
     * adapter shows one list while validation and getTemplateInfo read the other. Posting before
     * the observer is bound still fills the list, because LiveData hands its latest value to
     * observers added later.
     */
    fun initializeData(){
        if (type == "1"){
            var list = arrayListOf<WrGoodsPerformanceStepData>()
            // A new template starts with one step whose constructor argument is "1".
            list.add(WrGoodsPerformanceStepData("1"))
            viewModel.wrGoodsPerformanceStepDataList.postValue(list)
            viewModel.wrGoodsPerformanceStepCashDataList.postValue(list)
        }else{
            viewModel.wrGoodsPerformanceStepDataList.postValue(data.lstStep)
            viewModel.wrGoodsPerformanceStepCashDataList.postValue(data.lstStep)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            initializeData()
            // The dialog is tied to viewModel.loadingDialogStatus, so the view model's requests
            // drive it.
            val dialog = createLoadingDialog("")
            dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)

            viewModel.queryWrPerformanceStepType()
            ankoView({ QMUITopBar(it) }, theme = 0) {
                //底部分割线
                addView(View(context).apply {
                    // A 1-unit-high view pinned to the bar's bottom edge draws the divider line.
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // Fixes the top bar at 120 scaled units, replacing the height set by the theme.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    // Title text depends only on whether type is "1"; every other mode shows the
                    // edit title.
                    if (type == "1"){
                        text = "新增模板管理"
                    }else{
                        text = "修改模板管理"
                    }

                }
            }

            frameLayout {

                scrollView {
                    verticalLayout {
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL

                            textView {
                                // INVISIBLE rather than GONE keeps the star's width, so this label
                                // lines up with rows that do show a required marker.
                                visibility = View.INVISIBLE
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(37)
                            }

                            textView {
                                text = "模版名称"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(10)
                            }

                            performance_name = editText {
                                // Only mode "2" prefills the name; other edit modes start with an
                                // empty field even though they load the template's steps.
                                if (type == "2"){
                                    setText(data.templatename)
                                }
                                hint = "请输入模版名称"
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(0, autoSize(132), 1f) {
                                marginStart = autoSize(80)
                            }
                        }.lparams(matchParent, autoSize(132))

                        itemView()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            background = resources.getDrawable(R.color.white)
                            linearLayout {
                                gravity = Gravity.CENTER
                                textView {
                                    text = "步骤类型"
                                    setTextSizeAuto(32)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent) {

                                }
                            }.lparams(0, autoSize(80), 1.5f) {

                            }

                            linearLayout {
                                gravity = Gravity.CENTER
                                textView {
                                    text = "步骤值(%)"
                                    setTextSizeAuto(32)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent) {

                                }
                            }.lparams(0, autoSize(80), 1f) {

                            }

                            linearLayout {
                                gravity = Gravity.CENTER
                                textView {
                                    text = "距离上一步天数"
                                    setTextSizeAuto(32)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent) {

                                }
                            }.lparams(0, autoSize(80), 1.5f) {

                            }

                            linearLayout {
                                gravity = Gravity.CENTER
                                textView {
                                    text = "操作"
                                    setTextSizeAuto(32)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent) {

                                }
                            }.lparams(0, autoSize(80), 1f) {

                            }
                        }.lparams(matchParent, autoSize(80))

                        statusLayout({
                            statusLayout = this
                            // Retry does nothing, since the list comes from the view model and not
                            // from a load this layout can repeat.
                            retryAction = { }

                            ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                                swipeToLayout = this
                                //不需要刷新功能
                                setEnableRefresh(false)
                                setEnableLoadMore(false)
                                setOnRefreshListener {
                                }
                                setEnableScrollContentWhenLoaded(false)
                                setEnableLoadMoreWhenContentNotFull(false)
                                ankoView({ RecyclerView(it) }, theme = 0) {
                                    layoutManager = LinearLayoutManager(context)
                                    itemAnimator = NoAlphaItemAnimator()
                                    background = resources.getDrawable(R.color.white)
                                    adapter = addPerformanceAdapter
                                }.lparams(matchParent, matchParent)
                            }
                        }, emptyView = {
                            emptyView(text = resources.getString(R.string.now_no_data))
                        }).lparams(matchParent, matchParent)

                        // An empty list switches to the empty view and leaves the adapter's old
                        // rows in place; anything else, null included, takes the success branch
                        // and gives the adapter a fresh copy of the list.
                        viewModel.wrGoodsPerformanceStepDataList.bindOptional(context) { data ->
                            if (data?.isEmpty() == true || data?.size == 0) {
                                statusLayout.showEmpty()
                            } else {
                                // Refresh is disabled above, so this only ends a refresh if one is
                                // somehow still running.
                                if (swipeToLayout.isRefreshing) {
                                    swipeToLayout.finishRefresh()
                                }
                                statusLayout.showSuccess()
                                addPerformanceAdapter.setNewData(data?.toMutableList())
                            }
                        }
                    }
                }

                // The FrameLayout stacks this panel over the scroll view, and bottom gravity pins
                // it to the screen's lower edge.
                verticalLayout {
                    background = resources.getDrawable(R.color.white)

                    linearLayout {
                        // Mode "4" hides the submit button, so that screen cannot send a request.
                        if (type == "4"){
                            visibility = View.GONE
                        }else{
                            visibility = View.VISIBLE
                        }
                        gravity = Gravity.CENTER_VERTICAL

                        textView {
                            text = "提交"
                            setTextColorInt(R.color.white)
                            setTextSizeAuto(38)
                            backgroundResource = R.mipmap.rma_submit_bg
                            gravity = Gravity.CENTER
                            // Validation order matters: check runs first so that missing types or
                            // values are reported before any sum is checked. checkBuy100 and
                            // checkSell100 show their own toasts, so those branches return without
                            // one.
                            onThrottleFirstClick {
                                // The text is never null here, so only an empty name is rejected;
                                // a name of spaces passes.
                                if (performance_name.text.toString().isNullOrEmpty()){
                                    ToastUtils.showLong("请输入履约模版名称")
                                    return@onThrottleFirstClick
                                }
                                if(!check()){
                                    ToastUtils.showLong("请完成步骤信息")
                                    return@onThrottleFirstClick
                                }else if(!checkBuy100()){
                                    return@onThrottleFirstClick
                                }
                                else if(!checkSell100()){
                                    return@onThrottleFirstClick
                                }else if(!checkTransfer()){
                                    ToastUtils.showLong("请配置仓单转移")
                                    return@onThrottleFirstClick
                                }
                                if (type == "1"){
                                    //添加
                                    viewModel.performancePlanTemplateReq(templatename = performance_name.text.toString(), performancesteps = getTemplateInfo(), userid = GlobalDataCollection.getInstance()?.loginRsp?.userID?.toLong() ?: 0L){
                                        finish()
                                    }
                                }else{
                                    //修改传入templateid
                                    viewModel.performancePlanTemplateReq(data.autoid?.toLong() ?: 0,performance_name.text.toString(),getTemplateInfo(),GlobalDataCollection.getInstance()?.loginRsp?.userID?.toLong() ?: 0L){
                                        finish()
                                    }
                                }
                            }
                        }.lparams(matchParent, autoSize(119)) {
                            marginStart = autoSize(59)
                            marginEnd = autoSize(59)
                        }
                    }.lparams(matchParent, autoSize(144)) {

                    }

                    textView {
                        text = "注意事项："
                        setTextSizeAuto(32)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(59)
                        topMargin = autoSize(40)
                    }

                    textView {
                        text = "1.买方支付汇总值必须为100%;"
                        setTextSizeAuto(32)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(59)
                    }

                    textView {
                        text = "2.卖方收款汇总值必须为100%;"
                        setTextSizeAuto(32)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(59)
                    }

                    textView {
                        text = "3.配置卖方收款之前必须要有买方支付，且其值不能多于买方支付的值;"
                        setTextSizeAuto(32)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(59)
                        bottomMargin = autoSize(30)
                    }
                }.lparams(matchParent, wrapContent) {
                    gravity = Gravity.BOTTOM
                }
            }.lparams(matchParent, matchParent) {

            }
        }
    }

    /**
     * 取模版信息
     */
    fun getTemplateInfo():List<ManageServiceMI3.EPerformanceStepTemplateInfo>{
        // Reads the cash list rather than the list shown by the adapter; a null list yields an
        // empty result.
        var list = arrayListOf< ManageServiceMI3.EPerformanceStepTemplateInfo>()

        viewModel.wrGoodsPerformanceStepCashDataList.value?.forEach { item ->
            var info = ManageServiceMI3.EPerformanceStepTemplateInfo.newBuilder()
            info.steptypeid = item.steptypeid?.toInt() ?: 0
            info.stepindex = item.stepindex?.toInt() ?: 0
            if (!item.stepvalue.isNullOrEmpty()){
                // Stored step values count the full amount as 1, so they are scaled to percent:
                // "0.3" becomes 30.0. An empty value leaves the builder's default in place.
                info.stepvalue = item.stepvalue?.toDouble()?.times(100) ?: 0.0
            }
            // Every step is sent with isauto set to 1, whatever the row holds.
            info.isauto = 1
            // Empty or unparsable-to-null day counts are sent as 0.
            info.stepdays = if (item.stepdays.isNullOrEmpty()) 0 else item.stepdays?.toInt() ?: 0

            list.add(info.build())
        }

        return list
    }

    /**
     * 检查买方支付是否总计1
     */
    fun checkBuy100():Boolean{
        var result = true
        var sum = 0.0
        // Sums the values of type "1" steps, skipping empty values. A null list leaves the sum at
        // 0, which fails the lower bound below.
        viewModel.wrGoodsPerformanceStepCashDataList.value?.forEach { item ->
            if (item.steptypeid == "1"){
                val value = if (item.stepvalue.isNullOrEmpty()) 0.0 else item.stepvalue?.toDouble() ?: 0.0
                sum += value
            }
        }
        // Accepts sums from 1 up to 1.000001, so a small floating-point overshoot passes but any
        // shortfall fails. For example 0.3 + 0.7 = 1.0 passes, while 0.3 + 0.6 = 0.9 shows the
        // "less than 100" toast.
        if (sum < 1){
            ToastUtils.showLong("买方支付步骤总值小于100，应等于100")
            return false
        }
        if (sum > 1.000001){
            ToastUtils.showLong("买方支付步骤总值大于100，应等于100")
            return false
        }
        return result
    }

    /**
     * 检查卖方收款是否总计1
     */
    fun checkSell100():Boolean{
        var result = true
        var sum = 0.0
        // Same rule as checkBuy100, applied to type "2" steps; a null list or no type "2" steps
        // gives a sum of 0 and fails.
        viewModel.wrGoodsPerformanceStepCashDataList.value?.forEach { item ->
            if (item.steptypeid == "2"){
                val value = if (item.stepvalue.isNullOrEmpty()) 0.0 else item.stepvalue?.toDouble() ?: 0.0
                sum += value
            }
        }
        if (sum < 1){
            ToastUtils.showLong("卖方收款步骤总值小于100，应等于100")
            return false
        }
        if (sum > 1.000001){
            ToastUtils.showLong("卖方收款步骤总值大于100，应等于100")
            return false
        }
        return result
    }

    fun checkTransfer():Boolean{
        var result = false
        // True as soon as at least one step has type "8"; a null or empty list gives false.
        viewModel.wrGoodsPerformanceStepCashDataList.value?.forEach { item ->
            if (item.steptypeid == "8"){
                result = true
            }
        }
        return result
    }

    fun check():Boolean {
        var result = false

        viewModel.wrGoodsPerformanceStepCashDataList.value?.forEach { item ->
            if (item.steptypeid.isNullOrEmpty()) {
                return false
            }

            //买方支付、卖方收款种类
            if (item.steptypeid == "1" || item.steptypeid == "2") {
                // Type "1" and "2" steps must carry a value; other step types may leave it empty.
                if (item.stepvalue.isNullOrEmpty()) {
                    return false
                }
                // result only turns true once a type "1" or "2" step is seen, so a list with only
                // other step types, or an empty list, fails.
                result = true
            }
        }
        return result
    }
}
