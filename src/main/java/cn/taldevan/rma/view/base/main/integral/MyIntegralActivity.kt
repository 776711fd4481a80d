/*
 * Shows the user's score log for a chosen date range. onCreate builds the whole screen with Anko:
 * a top bar, two date fields, a query button, a column header row, and a status layout that wraps
 * a swipe layout holding the RecyclerView. The date fields are bound to startTime and endTime, and
 * the query button passes their current values to viewModel.queryIntegral. Results come back
 * through viewModel.integralDataList, whose observer switches the status layout between empty and
 * success and fills integralAdapter. The observer reads statusLayout and swipeToLayout, so both
 * must be assigned in the builder before it is registered, as they are here.
 */
package cn.taldevan.rma.view.base.main.integral

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.ScoreLogData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.autoWidget.createCommonBottomRoundBg
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.home.contract.emptyView as contractEmptyView

import com.blankj.utilcode.util.TimeUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import java.text.SimpleDateFormat

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.showDataSelectDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import mtp.polymer.com.autowidget.utils.TaskUiModel

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.imageView

class MyIntegralActivity : BaseActivity<MyIntegralViewModel>() {
    /**
     * Assigned inside the statusLayout builder block and used only by the integralDataList
     * observer, so it must not be read before that builder runs.
     */
    private lateinit var statusLayout: StatusLayout
    /**
     * Assigned when the SwipeToLoadLayout is built. The observer uses it to end a refresh once
     * data arrives.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * Holds the text shown in the start date field. The query button and refresh listener send it
     * to queryIntegral, using "" when it is null.
     */
    val startTime = MutableLiveData<String>()
    val endTime = MutableLiveData<String>()
    /**
     * The factory ignores the context and view type it receives, so every row is an
     * IntegralViewHolder built with this activity.
     */
    private val integralAdapter = BaseAdapter<ScoreLogData, IntegralViewHolder> { _: Context, _: Int ->
        IntegralViewHolder(this@MyIntegralActivity)
    }

    /**
     * Uses postValue, so both values are delivered later on the main thread rather than right
     * away. startTime becomes "" when GlobalDataCollection.instance is null. endTime is today's
     * date in the yyyy-MM-dd pattern.
     */
    fun initTime() {
        startTime.postValue(GlobalDataCollection.instance?.oneMonth() ?: "")
        endTime.postValue(TimeUtils.getNowString(SimpleDateFormat("yyyy-MM-dd")))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        verticalLayout {
            initTime()
            // The first query takes no date arguments. The values posted just above would not be
            // readable through startTime.value yet anyway.
            viewModel.queryIntegral()
            background = resources.getDrawable(R.color.main_hit_bg_color)

            ankoView({ QMUITopBar(it) }, theme = 0) {
                // bottom divider line of the top bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // Replaces any earlier layout params, so the bar is given a fixed auto-sized
                // height of 120 and the full width.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle { text = "我的积分" }
            }

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL

                linearLayout {
                    // The throttled click opens the date picker. The chosen string is posted to
                    // startTime, and the bound text view below shows it.
                    onThrottleFirstClick {
                        this@MyIntegralActivity.showDataSelectDialog {
                            startTime.postValue(it)
                        }
                    }
                    backgroundResource = R.drawable.rma_time_click_bg
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        // The binding is set up before the placeholder text is assigned. The
                        // placeholder stays only until startTime emits a value.
                        startTime.bindOptional(context) { text = it }
                        text = "起始日期"
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                        textSizeAuto = 31
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(18)
                    }
                    contractEmptyView()
                    imageView {
                        imageResource = R.mipmap.rma_search_by_time
                    }.lparams(autoSize(38), autoSize(38)) {
                        marginEnd = autoSize(20)
                    }
                }.lparams(autoSize(324), autoSize(67)) {
                    marginStart = autoSize(36)
                }

                linearLayout {
                    // Works the same way as the start field, but writes the picked date to
                    // endTime.
                    onThrottleFirstClick {
                        this@MyIntegralActivity.showDataSelectDialog {
                            endTime.postValue(it)
                        }
                    }
                    backgroundResource = R.drawable.rma_time_click_bg
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        endTime.bindOptional(context) { text = it }
                        text = "结束日期"
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                        textSizeAuto = 31
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(18)
                    }
                    contractEmptyView()
                    imageView {
                        imageResource = R.mipmap.rma_search_by_time
                    }.lparams(autoSize(38), autoSize(38)) {
                        marginEnd = autoSize(20)
                    }
                }.lparams(autoSize(324), autoSize(67)) {
                    marginStart = autoSize(12)
                }

                textView {
                    // Shows the loading dialog first, then queries with the current dates. A null
                    // date is sent as "".
                    onThrottleFirstClick {
                        viewModel.loadingDialogStatus.postValue(TaskUiModel.inFlight())

                        viewModel.queryIntegral(startTime.value ?: "", endTime.value ?: "")
                    }
                    gravity = Gravity.CENTER
                    // The button background is built in code from a hex color and a corner size of
                    // 5, not from a drawable resource.
                    backgroundDrawable = createCommonBottomRoundBg("#2481DD", 5)
                    text = "查询"
                    textSizeAuto = 31
                    setTextColorInt(R.color.white)
                }.lparams(autoSize(144), autoSize(67)) {
                    marginStart = autoSize(12)
                }

            }.lparams(matchParent, autoSize(100))

            // list header row
            linearLayout {
                linearLayout {
                    gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                    textView {
                        text = "时间"
                        textSizeAuto = 29
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                }.lparams(0, autoSize(100), 4f)

                linearLayout {
                    gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                    textView {
                        text = "提货单号"
                        textSizeAuto = 29
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(0, autoSize(100), 4f)

                linearLayout {
                    gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                    textView {
                        text = "提货金额"
                        textSizeAuto = 29
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(0, autoSize(100), 3f)

                linearLayout {
                    gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                    textView {
                        text = "奖励积分"
                        textSizeAuto = 29
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent) {
                        marginEnd = autoSize(36)
                    }
                }.lparams(0, autoSize(100), 3f)
            }.lparams(matchParent, autoSize(100))

            // The first lambda builds the content view and the second builds the view shown for
            // the empty state. It is assigned to the field so the observer can switch between
            // them.
            statusLayout({
                this@MyIntegralActivity.statusLayout = this
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    // Pull-to-refresh and load-more are both switched off here. If refresh is
                    // turned on, the listener below reruns the query with the current dates.
                    setEnableRefresh(false)
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        viewModel.queryIntegral(startTime.value ?: "", endTime.value ?: "")
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)

                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = integralAdapter
                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)

            // Called with each new list from the view model. A null list fails both checks,
            // because null?.isEmpty() == true is false and null?.size == 0 compares null with 0,
            // so it goes to the else branch and reaches setList(null).
            viewModel.integralDataList.bindOptional(context) {
                if (it?.isEmpty() == true || it?.size == 0) {
                    statusLayout.showEmpty()
                } else {
                    // finishRefresh is called only while a refresh is running, so a list that
                    // arrives from the query button does not touch the swipe layout's state.
                    if (swipeToLayout.getIsRefreshing()) {
                        swipeToLayout.finishRefresh()
                    }

                    // The success view is shown before the adapter gets the new list. The
                    // RecyclerView is inside that view, so the rows become visible when the list
                    // is set.
                    statusLayout.showSuccess()
                    integralAdapter.setList(it)
                }
            }
        }

    }
}
