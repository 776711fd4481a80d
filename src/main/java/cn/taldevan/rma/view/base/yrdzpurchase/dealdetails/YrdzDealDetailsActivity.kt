/*
 * Shows the history tick records of one goods item as a list, under a top bar with the goods name
 * and a header row of column labels. onCreate reads the intent extras lazily and asks the view
 * model to query records by goods code. It then builds the layout with Anko and binds the view
 * model's historyTikDataList. Each emission either shows the empty view or shows the list and
 * replaces the adapter's data. The "type" extra picks the header labels and hides columns, and the
 * same value is handed to every view holder the adapter creates.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.dealdetails

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.global.data.chart.HistoryTikData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.R

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class YrdzDealDetailsActivity : BaseActivity<YrdzDealDetailsViewModel>() {

    /**
     * Read from the intent on first access and null when the extra is missing. onCreate compares
     * it with "1" and "2", so any other value, or null, gets the default labels and all five
     * columns.
     */
    val type by lazy { intent.getStringExtra("type") }

    val goodsId by lazy { intent.getStringExtra("goodsId") }
    /**
     * Shown as the top bar title; a null value leaves the title text null.
     */
    val goodsName by lazy { intent.getStringExtra("goodsName") }
    /**
     * Used as the query key in onCreate, with an empty string sent when the extra is missing.
     */
    val goodsCode by lazy { intent.getStringExtra("goodsCode") }

    /**
     * Both are assigned inside the statusLayout builder in onCreate. The data binding that uses
     * them is registered after that builder, so they are set before its callback can touch them.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * The factory ignores both of its arguments. It builds each holder with this activity, the
     * view model and the type, using an empty string when type is null.
     */
    private val businessBuyHallAdapter = BaseAdapter<HistoryTikData, YrdzDealDetailsViewHolder>(
            { _, _ ->
                YrdzDealDetailsViewHolder(this@YrdzDealDetailsActivity, viewModel, type ?: "")
            }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // The query is started before any view exists; its result reaches the screen only
            // through the historyTikDataList binding set up at the end of this block.
            viewModel.queryHistoryTikDatas(goodsCode ?: "")

            ankoView({ QMUITopBar(it) }, theme = 0) {
                // A strip one auto-sized unit high, aligned to the bottom of the top bar, drawn in
                // the title background color.
                addView(View(context).apply { background = resources.getDrawable(R.color.main_title_bg_color) },
                        RelativeLayout.LayoutParams(matchParent, 1.autoSize()).apply {
                            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                        })
                // 仅读取高度，结果未使用
                QMUIStatusBarHelper.getStatusbarHeight(context)
                QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).autoSize()
                setPadding(0, 0, 0, 0)
                // The bar height is fixed at 120 auto-sized units.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle { text = goodsName }
            }

            // Header row of five cells. Each has width 0 and weight 1, so the visible cells share
            // the width equally, and GONE cells take no space: for type "1" three cells each take
            // a third.
            linearLayout {
                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        text = "时间"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                    }
                }.lparams {
                    height = 70.autoSize()
                    width = 0
                    weight = 1f
                }

                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        // For example, type "2" gives the labels "价格" and "现量", and any other type
                        // gives "成交价" and "成交量".
                        text = if (type == "2") "价格" else "成交价"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                    }
                }.lparams {
                    height = 70.autoSize()
                    width = 0
                    weight = 1f
                }

                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        text = if (type == "2") "现量" else "成交量"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                    }
                }.lparams {
                    height = 70.autoSize()
                    width = 0
                    weight = 1f
                }

                linearLayout {
                    // Type "1" hides this column and the next one, leaving three header columns.
                    if (type == "1") visibility = View.GONE
                    gravity = Gravity.CENTER
                    textView {
                        text = "仓差"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                    }
                }.lparams {
                    height = 70.autoSize()
                    width = 0
                    weight = 1f
                }

                linearLayout {
                    if (type == "1") visibility = View.GONE
                    gravity = Gravity.CENTER
                    textView {
                        text = "性质"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                    }
                }.lparams {
                    height = 70.autoSize()
                    width = 0
                    weight = 1f
                }
            }.lparams {
                height = 70.autoSize()
                width = matchParent
            }

            // Wraps the list so it can switch between the list content and the empty view; the
            // retry action does nothing.
            statusLayout({
                this@YrdzDealDetailsActivity.statusLayout = this
                setRetryAction { }
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    // Pull-to-refresh and load-more are both turned off, so the list only changes
                    // when the binding below delivers data.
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
                        adapter = businessBuyHallAdapter
                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams {
                width = matchParent
                height = matchParent
            }

            viewModel.historyTikDataList.bindOptional(context) {
                // Both checks are true only for a non-null empty list. A null value fails both and
                // goes to the else branch, which calls setNewData with null.
                if (it?.isEmpty() == true || it?.size == 0) {
                    // Only the view switches here; the adapter keeps whatever data it already
                    // held.
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                    statusLayout.showSuccess()
                    // The emitted list is copied into a new mutable list, and the adapter's data
                    // is replaced, not appended.
                    businessBuyHallAdapter.setNewData(it?.toMutableList())
                }
            }
        }
    }

}
