/*
 * Shows the detail rows behind one exposure position, either spot or futures, as chosen by the
 * "type" intent extra. onCreate first starts the matching query on the view model. It then builds
 * a top bar, a column header from SpotTitle or FutureTitle, and a status layout wrapping a
 * pull-to-refresh RecyclerView. Finally it observes exposureSpotDetailsDataList to fill the
 * adapter or show the empty view. Both query branches feed that one list, and the observer is
 * bound last because it reads the statusLayout and swipeToLayout fields that the layout builder
 * assigns.
 */
package cn.taldevan.rma.view.base.exposure

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.NumberSpotData
import cn.taldevan.rma.global.data.NumberSpotDetailsData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.BaseActivity
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

import android.view.Gravity
import android.widget.LinearLayout

import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.textColorInt

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class NumberExposureDetailsActivity : BaseActivity<ExposureViewModel>() {
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * Null when no "type" extra is passed; "1" selects the spot path, and any other value, null
     * included, takes the futures path in onCreate.
     */
    private val type by lazy { intent.getStringExtra("type") }
    /**
     * The as-cast targets a non-null type, so the first access throws if the "data" extra is
     * missing or of another class; onCreate reads it at once when it starts the query.
     */
    private val data by lazy { intent.getParcelableExtra<Parcelable>("data") as NumberSpotData }
    /**
     * Every row gets a new viewholder built with the view model and the type, and a missing type
     * is passed to it as "1".
     */
    private val invoiceAdapter =
        BaseAdapter<NumberSpotDetailsData, ExposurePositionDetailsViewholder> { _, _ ->
            ExposurePositionDetailsViewholder(this, viewModel, type?:"1")
        }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // The two queries take different keys: the spot query takes wrstandardid and the hedge
            // query takes goodsid, each sent as an empty string when null.
            if (type == "1") {
                viewModel.queryExposureSpotDetail(data.wrstandardid ?: "")
            } else {
                viewModel.queryExposureHedgePositionDetail(data.goodsid ?: "")
            }
            ankoView({ QMUITopBar(it) }, 0) {
                // thin line along the bottom edge of the top bar
                val line = View(context)
                // The bottom line uses the same color as the bar's own background set below.
                line.background = line.resources.getDrawable(R.color.main_title_bg_color)
                val lineParams = RelativeLayout.LayoutParams(matchParent, autoSize(1))
                lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addView(line, lineParams)
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // This replaces the top bar's layout params and fixes its height at 120 auto-size
                // units.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    // Only types "1" and "2" set a title, so any other value leaves the title text
                    // unset.
                    if (type == "1") {
                        text = "现货头寸-现货明细"
                    } else if (type == "2") {
                        text = "期货头寸-期货明细"
                    }
                }
            }
            background = resources.getDrawable(R.color.white)
            // The header columns must match the rows the viewholder draws for the same type.
            if(type == "1"){
                SpotTitle()
            }else{
                FutureTitle()
            }
            statusLayout(content = {
                this@NumberExposureDetailsActivity.statusLayout = this
                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    this@NumberExposureDetailsActivity.swipeToLayout = this
                    setEnableRefresh(true)
                    // Only pull-to-refresh is enabled and load-more is off, so each update
                    // replaces the whole list at once.
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                    }

                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = invoiceAdapter
                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)
            // Bound after the layout is built, so both lateinit fields are assigned before any
            // value can reach this callback.
            viewModel.exposureSpotDetailsDataList.bindOptional(context){ list ->
                if(list?.isEmpty() == true || list?.size == 0){
                    statusLayout.showEmpty()
                }else{
                    // Stops the refresh indicator only if a pull-to-refresh is in progress when
                    // data arrives.
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    invoiceAdapter.setList(list)
                }
            }
        }
    }
}

/**
 * Adds a one-row spot header of four columns, each 225 by 92 auto-size units (900 wide in all).
 * The first column stacks two labels and the others hold one each. It is declared on _LinearLayout
 * so the activity can call it inside its verticalLayout builder.
 */
fun _LinearLayout.SpotTitle() {
    linearLayout {
        verticalLayout {
            gravity = Gravity.CENTER
            textView("时间") {
                textColorInt = R.color.hint_text_color
                setTextSizeAuto(24)
            }.lparams(wrapContent, wrapContent)
            textView("编号") {
                textColorInt = R.color.hint_text_color
                setTextSizeAuto(24)
            }.lparams(wrapContent, wrapContent)
        }.lparams(225.autoSize(), 92.autoSize())
        verticalLayout {
            gravity = Gravity.CENTER
            textView("类型") {
                textColorInt = R.color.hint_text_color
                setTextSizeAuto(24)
            }.lparams(wrapContent, wrapContent)
        }.lparams(225.autoSize(), 92.autoSize())
        verticalLayout {
            gravity = Gravity.CENTER
            textView("现货品种") {
                textColorInt = R.color.hint_text_color
                setTextSizeAuto(24)
            }.lparams(wrapContent, wrapContent)
        }.lparams(225.autoSize(), 92.autoSize())
        verticalLayout {
            // This last column is right-aligned rather than centered, so the margins below push
            // its label down level with the centered labels and keep it off the right edge.
            gravity = Gravity.RIGHT
            textView("数量") {
                textColorInt = R.color.hint_text_color
                setTextSizeAuto(24)
            }.lparams(wrapContent, wrapContent) {
                topMargin = 30.autoSize()
                marginEnd = 36.autoSize()
            }
        }.lparams(225.autoSize(), 92.autoSize())
    }.lparams(matchParent, 92.autoSize())
}

/**
 * Builds the same four-column, 92-high row as SpotTitle but with futures labels; the activity uses
 * it for every type other than "1".
 */
fun _LinearLayout.FutureTitle() {
    linearLayout {
        verticalLayout {
            gravity = Gravity.CENTER
            textView("时间") {
                textColorInt = R.color.hint_text_color
                setTextSizeAuto(24)
            }.lparams(wrapContent, wrapContent)
            textView("期货合约") {
                textColorInt = R.color.hint_text_color
                setTextSizeAuto(24)
            }.lparams(wrapContent, wrapContent)
        }.lparams(225.autoSize(), 92.autoSize())
        verticalLayout {
            gravity = Gravity.CENTER
            textView("方向") {
                textColorInt = R.color.hint_text_color
                setTextSizeAuto(24)
            }.lparams(wrapContent, wrapContent)
        }.lparams(225.autoSize(), 92.autoSize())
        verticalLayout {
            gravity = Gravity.CENTER
            textView("开平") {
                textColorInt = R.color.hint_text_color
                setTextSizeAuto(24)
            }.lparams(wrapContent, wrapContent)
        }.lparams(225.autoSize(), 92.autoSize())
        verticalLayout {
            // Right-aligned with the same top margin of 30 and end margin of 36 as the last column
            // in SpotTitle.
            gravity = Gravity.RIGHT
            textView("数量（手）") {
                textColorInt = R.color.hint_text_color
                setTextSizeAuto(24)
            }.lparams(wrapContent, wrapContent) {
                topMargin = 30.autoSize()
                marginEnd = 36.autoSize()
            }
        }.lparams(225.autoSize(), 92.autoSize())
    }.lparams(matchParent, 92.autoSize())
}
