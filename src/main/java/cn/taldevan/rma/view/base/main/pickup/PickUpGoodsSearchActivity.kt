/*
 * Builds the pick-up goods query screen in code with the Anko DSL. It shows a top bar, a
 * three-column header for goods, quantity and status, and a pull-to-refresh list inside a status
 * layout. viewModel.queryTradeGoodsPickup is called on creation, on every resume, on retry and on
 * pull-down. Its results arrive through the pickUpDataList observer, which ends any running
 * refresh, switches the status layout between empty and success, and fills the adapter. The two
 * lateinit view fields are assigned inside the DSL builders before that observer is bound, because
 * the observer reads both of them.
 */
package cn.taldevan.rma.view.base.main.pickup

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.GoodsPickupData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import mtp.polymer.com.autowidget.utils.bindTaskStatus
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * 提货查询界面
 */
class PickUpGoodsSearchActivity : BaseActivity<PickUpGoodsViewModel>() {

    /**
     * Assigned inside the statusLayout builder below, before the pickUpDataList observer is bound,
     * so the observer can switch between its empty and success states.
     */
    private lateinit var statusLayout: StatusLayout

    /**
     * Assigned inside the SwipeToLoadLayout builder; the observer reads it to stop the pull-down
     * refresh animation once data arrives.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * The factory lambda ignores both of its parameters, so every row gets the same holder type,
     * built from this activity and the view model.
     */
    private val pickUpGoodsAdapter = BaseAdapter<GoodsPickupData, PickUpGoodsViewHolder> { _, _ -> PickUpGoodsViewHolder(this, viewModel) }

    override fun onResume() {
        super.onResume()

        // Runs each time the screen comes to the front, including the first time right after
        // onCreate, so the list is re-queried after returning from another screen.
        viewModel.queryTradeGoodsPickup()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        verticalLayout {
            viewModel.queryTradeGoodsPickup()

            // The dialog's visibility follows viewModel.loadingDialogStatus, so requests started
            // by the view model show and hide it without code here.
            createLoadingDialog("请求中...").bindTaskStatus(context, viewModel.loadingDialogStatus)

            background = resources.getDrawable(R.color.main_hit_bg_color)

            //标题栏
            ankoView({ QMUITopBar(it) }, theme = 0) {

                // A one-unit line pinned to the bottom of the top bar, used as a divider in the
                // title colour.
                val line = View(context).apply { background = resources.getDrawable(R.color.main_title_bg_color) }
                addView(line, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })

                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))

                setPadding(0, 0, 0, 0)


                // The bar's height is overridden here to autoSize(120), whatever the theme's
                // default top bar height is.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))

                background = resources.getDrawable(R.color.main_title_bg_color)

                commonLeftButton()


                commonTitle {
                    text = "提货查询"
                }
            }

            //标题
            linearLayout {
                verticalLayout {
                    gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                    textView {
                        text = "商品"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams {
                        marginStart = autoSize(36)
                    }
                }.lparams {
                    height = autoSize(84)
                    width = 0
                    // The header columns use weights 2:1:1 with zero width, so goods takes half
                    // the row and quantity and status a quarter each; for example, a 1080 px row
                    // splits 540/270/270.
                    weight = 2f
                }

                verticalLayout {
                    gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                    textView {
                        text = "数量"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent)
                }.lparams {
                    height = autoSize(84)
                    width = 0
                    weight = 1f
                }


                verticalLayout {
                    gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                    textView {
                        text = "状态"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams {
                        marginEnd = autoSize(36)
                    }
                }.lparams {
                    height = autoSize(84)
                    width = 0
                    weight = 1f
                }
            }.lparams {
                width = matchParent
                height = autoSize(84)
            }

            itemView()

            statusLayout({
                statusLayout = this
                // Retry from the status layout re-runs the same query.
                setRetryAction {
                    viewModel.queryTradeGoodsPickup()
                }
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Only pull-down refresh is enabled; the list is loaded in one piece, with no
                    // paging.
                    setEnableLoadMore(false)
                    setOnRefreshListener(OnRefreshListener {
                        viewModel.queryTradeGoodsPickup()
                    })
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)

                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = pickUpGoodsAdapter
                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams {
                width = matchParent
                height = matchParent
            }

            viewModel.pickUpDataList.bindOptional(context) {
                when {
                    // The second check repeats the first; a null list makes both comparisons
                    // false, so null falls through to the else branch.
                    it?.isEmpty() == true || it?.size == 0 -> {
                        // finishRefresh is only called while a refresh is running, so results from
                        // onResume or retry leave the refresh header alone.
                        if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                        statusLayout.showEmpty()
                    }
                    else -> {

                        if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()

                        statusLayout.showSuccess()
                        // setList replaces the whole list with the latest query result rather than
                        // appending to it.
                        pickUpGoodsAdapter.setList(it)
                    }
                }
            }

        }

    }

}
