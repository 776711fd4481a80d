/*
 * Shows a list of spot goods prices under a top bar and a four-column header, and can open the
 * add-price screen. Every reload goes through viewModel.querySpotMarketPriceList, triggered from
 * onCreate, onResume, pull-to-refresh and the status layout's retry action. The
 * spotMarketPriceDataList observer at the end of onCreate receives each result: it stops any
 * running refresh, switches the status layout to empty or success, and fills the adapter. The
 * loading dialog follows the view model's loadingDialogStatus.
 */
package cn.taldevan.rma.view.base.home.spotmarket

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.SpotGoodsPriceData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonMenuButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.BaseActivity
import com.blankj.utilcode.util.ActivityUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import mtp.polymer.com.autowidget.utils.bindTaskStatus
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class SpotMarketPriceActivity : BaseActivity<SpotMarketPriceViewModel>() {

    /**
     * Re-queries each time the screen returns to the foreground, so the list reloads after coming
     * back from the add screen; on first launch this adds to the query already made in onCreate.
     */
    override fun onResume() {
        super.onResume()
        viewModel.querySpotMarketPriceList()
    }

    /**
     * Assigned inside the layout builder in onCreate, before the observer is registered, so the
     * observer can use it.
     */
    private lateinit var statusLayout: StatusLayout
    /**
     * Assigned in the builder together with statusLayout; the observer reads isRefreshing from it.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * Both factory parameters are ignored, so every row gets the same holder type, built with this
     * activity and the shared view model.
     */
    private val spotMarketPriceAdapter = BaseAdapter<SpotGoodsPriceData, SpotMarketPriceViewHolder> { _, _ ->
        SpotMarketPriceViewHolder(this, viewModel)
    }

    /**
     * Built on first access, which is the bindTaskStatus call in onCreate.
     */
    private val dialog: Dialog by lazy { createLoadingDialog("请求中...") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // Ties the dialog to the view model's loadingDialogStatus, so the dialog is managed by
            // the view model rather than shown directly here.
            dialog.bindTaskStatus(context, this@SpotMarketPriceActivity.viewModel.loadingDialogStatus)
            viewModel.querySpotMarketPriceList()
            background = resources.getDrawable(R.color.main_hit_bg_color)
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // 底部分割线
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // Fixes the bar's height at autoSize(120), whatever height it had before.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle { text = "现货市价" }
                // 客户现货市价权限
                if (GlobalDataCollection.getInstance()?.getSecondLevelMenu("client_spotmarketprice", "client_spotmarketprice_new") == true) {
                    commonMenuButton(R.mipmap.add_new) {
                        val intent = Intent()
                        // The add screen is opened with type "1" and a newly created
                        // SpotGoodsPriceData as its data extra.
                        intent.putExtra("type", "1")
                        intent.putExtra("data", SpotGoodsPriceData())
                        intent.setClass(context, AddSpotMarketPriceActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                }
            }
            // Each column has width 0 and weight 1, so the four header cells split the row into
            // equal quarters.
            linearLayout {
                textView {
                    gravity = Gravity.CENTER
                    text = "现货品种"
                    setTextSizeAuto(30)
                    setTextColorInt(R.color.rma_hint_title_text_color)
                }.lparams(0, autoSize(100), 1f)
                textView {
                    gravity = Gravity.CENTER
                    text = "品类"
                    setTextSizeAuto(30)
                    setTextColorInt(R.color.rma_hint_title_text_color)
                }.lparams(0, autoSize(100), 1f)
                textView {
                    gravity = Gravity.CENTER
                    text = "品牌"
                    setTextSizeAuto(30)
                    setTextColorInt(R.color.rma_hint_title_text_color)
                }.lparams(0, autoSize(100), 1f)
                textView {
                    gravity = Gravity.CENTER
                    text = "价格"
                    setTextSizeAuto(30)
                    setTextColorInt(R.color.rma_hint_title_text_color)
                }.lparams(0, autoSize(100), 1f)
            }.lparams(matchParent, autoSize(100))

            statusLayout({
                statusLayout = this
                // Retry uses the same query as every other reload path, so a failed load can be
                // retried without changing the screen's state handling.
                setRetryAction {
                    viewModel.querySpotMarketPriceList()
                }

                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Load-more is off, so refresh is the only swipe action, and each refresh
                    // reloads the whole list.
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        viewModel.querySpotMarketPriceList()
                    }
                    // 是否滚动内容当加载更多完整的时候
                    setEnableScrollContentWhenLoaded(false)
                    // 内容不满一页时是否可以上拉加载更多
                    setEnableLoadMoreWhenContentNotFull(false)

                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = spotMarketPriceAdapter
                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)

            // An empty list takes the first branch, and the adapter keeps whatever items it
            // already had. A null result fails both tests and takes the else branch, so it is
            // passed on to setNewData. A list of three items shows the success state with three
            // rows.
            viewModel.spotMarketPriceDataList.bindOptional(context) { result ->
                if (result?.isEmpty() == true || result?.size == 0) {
                    // Only a pull-to-refresh leaves the layout refreshing. Results from onResume
                    // or retry skip finishRefresh.
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    // Replaces the adapter's contents with the new list rather than appending to
                    // them.
                    spotMarketPriceAdapter.setNewData(result)
                }
            }
        }
    }
}
