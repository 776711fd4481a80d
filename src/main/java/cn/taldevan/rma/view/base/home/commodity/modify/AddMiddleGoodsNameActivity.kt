/*
 * Builds a screen in code with the Anko layout DSL that lists GoodsGroupData rows and submits the
 * selected group from a bottom button. On creation it binds a loading dialog to the view model's
 * loading status, asks the view model to query the list, and then builds the layout. An observer
 * on middleGoodsDataList switches the status layout between its empty and success views and feeds
 * the rows to the adapter. The confirm button reads viewModel.selectGoodsGroupData, sends its id
 * with a second argument of 1, and closes the activity in the request's callback. The two lateinit
 * view fields are assigned inside the builders before that observer is registered, which lets the
 * observer use them.
 */
package cn.taldevan.rma.view.base.home.commodity.modify

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.GoodsGroupData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.BaseActivity
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import mtp.polymer.com.autowidget.utils.bindTaskStatus
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * 新增套保品种页面
 */
class AddMiddleGoodsNameActivity : BaseActivity<ModifyViewModel>() {
    /**
     * The adapter is created with the activity and ignores both factory arguments, so every row
     * gets a SelectMiddleGoodsViewHolder built on this activity and the same viewModel that the
     * confirm button reads from.
     */
    private val deliveryAdapter =
        BaseAdapter<GoodsGroupData, SelectMiddleGoodsViewHolder> { _, _ ->
            SelectMiddleGoodsViewHolder(this, viewModel)
        }
    /**
     * Assigned inside the statusLayout builder; reading it before onCreate has built the layout
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var statusLayout: StatusLayout
    /**
     * Assigned inside the SwipeToLoadLayout builder and read only by the list observer below.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            val loadingDialog = createLoadingDialog("请求中...")
            // The dialog is bound to loadingDialogStatus before the query on the next line starts.
            loadingDialog.bindTaskStatus(context, viewModel.loadingDialogStatus)
            viewModel.queryMiddleGodsDataList()
            background = resources.getDrawable(R.color.segtabment_bg_color)
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // 底部分割线
                val divider = View(context)
                divider.background = divider.resources.getDrawable(R.color.main_title_bg_color)
                addView(divider, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // The top bar's height is fixed by this autoSize(120) value, and the padding above
                // is set to zero.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "新增套保品种"
                }
            }
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView("套保品种") {
                    textSizeAuto = 31
                    textColorInt = R.color.rma_black_33
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(36)
                }
            }.lparams(matchParent, autoSize(80))
            frameLayout {
                scrollView {
                    verticalLayout {
                        statusLayout({
                            statusLayout = this
                            setRetryAction {  }
                            // statusLayout的内部容器
                            ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                                swipeToLayout = this
                                // Refresh and load-more are both turned off here, so this layout
                                // only wraps the RecyclerView.
                                setEnableRefresh(false)
                                setEnableLoadMore(false)
                                setOnRefreshListener {
                                }
                                setEnableScrollContentWhenLoaded(false)
                                setEnableLoadMoreWhenContentNotFull(false)
                                val stubView = ankoView({ RecyclerView(it) }, theme = 0) {
                                    layoutManager = LinearLayoutManager(context)
                                    itemAnimator = NoAlphaItemAnimator()
                                    background = resources.getDrawable(R.color.segtabment_bg_color)
                                    adapter = deliveryAdapter
                                }
                                stubView.lparams(matchParent, matchParent)
                            }
                        }, emptyView = {
                            emptyView(text = resources.getString(R.string.now_no_data))
                        }).lparams(matchParent, matchParent) {
                            // The frame below overlays a 144-unit bottom bar on this scroll view,
                            // and this 240-unit margin adds scrollable space so the last rows can
                            // move above that bar.
                            bottomMargin = autoSize(240)
                        }
                        val rtlLister = viewModel.middleGoodsDataList
                        // Registered only after statusLayout and swipeToLayout are set above, so
                        // the lateinit reads inside this callback find them assigned.
                        rtlLister.bindOptional(context) { rtlData ->
                            if (rtlData?.isEmpty() == true || (rtlData?.size == 0)) { // 没有数据 显示
                                if (swipeToLayout.getIsRefreshing()) {  // 如果正在刷新数据 结束刷新
                                    swipeToLayout.finishRefresh()
                                }
                                statusLayout.showEmpty()
                            } else { // 有数据 显示
                                if (swipeToLayout.getIsRefreshing()) {  // 如果正在刷新数据 结束刷新
                                    swipeToLayout.finishRefresh()
                                }
                                statusLayout.showSuccess()
                                // 加载适配器数据
                                deliveryAdapter.setList(rtlData)
                            }
                        }
                    }
                }
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        onThrottleFirstClick {
                            // When nothing is selected, the safe calls yield null and the elvis
                            // operator sends 0, so the call still runs with id 0. finish() runs
                            // only when the view model invokes this callback.
                            viewModel.ermsMiddleGoodsOperateCommonReq((viewModel.selectGoodsGroupData.value?.goodsgroupid?.toLong() ?: 0), 1) {
                                finish()
                            }
                        }
                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_submit_bg
                        text = "确定"
                        textColorInt = R.color.white
                        textSizeAuto = 38
                    }.lparams(0, autoSize(119), 1f) {
                        marginStart = autoSize(36)
                        marginEnd = autoSize(36)
                    }
                }.lparams(matchParent, autoSize(144)) {
                    // Frame children are drawn in order, so this bar is placed over the bottom of
                    // the scroll view instead of below it.
                    gravity = Gravity.BOTTOM
                }
            }.lparams(matchParent, matchParent)
        }
    }
}
