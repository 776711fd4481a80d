/*
 * Builds a hedge-species list screen: a four-column header, a thin divider, then a pull-to-refresh
 * list inside a status layout that swaps between the list and an empty view. Building the view
 * immediately asks the view model to query the goods list with "1", and each pull-to-refresh
 * repeats the same query. Results arrive through middleGoodsEnableList. On each emission any
 * running refresh is ended, then either the empty view or the filled list is shown. A loading
 * dialog follows the view model's loadingDialogStatus.
 */
package cn.taldevan.rma.view.base.home.commodity

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.MiddleGoodsData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.statusLayout
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import mtp.polymer.com.autowidget.utils.bindTaskStatus
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

/**
 * root is built during construction, so activity and viewModel must be ready when this class is
 * created.
 */
class HedgeSpeciesNormalUI(private val activity: AppCompatActivity, private val viewModel: CommodityInformationViewModel) {
    /*リフレッシュレイアウト*/
    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**データなし処理*/
    private lateinit var statusLayout: StatusLayout

    /**アダプター*/
    private val spotVarietiesNormalAdapter = BaseAdapter<MiddleGoodsData, CommodityMiddleViewHolder> {
        // Every row holder gets the same activity, view model and the "1" argument also used for
        // the list query.
        _, _ -> CommodityMiddleViewHolder(activity,viewModel,"1")
    }

    /*Dialog*/
    val dialog by lazy {
        // Lazy, so the dialog is first created when root binds it to the loading status.
        activity.createLoadingDialog("请求中...")
    }
    val root = with(activity){
        // The query starts before any view exists, and its result is handled by the binding set up
        // at the end of this block.
        viewModel.queryMiddleGoodsList("1")
        _FrameLayout(this).apply {
            verticalLayout {
                //表头
                creatSpotVarietiesHeadUI("套保品种/\n代码","单位","套保比例","最后修改时间")
                dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)
                view{
                    background=resources.getDrawable(R.color.line_hint_color)
                }.lparams(matchParent, autoSize(1))
                statusLayout({
                    statusLayout = this
                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        swipeToLayout = this
                        setEnableRefresh(true)
                        // Load-more is off, so each refresh reloads the whole list and never
                        // appends.
                        setEnableLoadMore(false)
                        setOnRefreshListener {
                            viewModel.queryMiddleGoodsList("1")
                        }
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator= NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = spotVarietiesNormalAdapter
                        }.lparams(matchParent, matchParent)
                    }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams(matchParent, matchParent)
                // This binding is registered after statusLayout and swipeToLayout are assigned
                // above, and the lateinit fields would throw if read before that.
                viewModel.middleGoodsEnableList.bindOptional(context){
                    // Only a non-null empty list takes this branch, and a null value falls to the
                    // else branch.
                    if (it != null && it.isEmpty() || it != null && it.size == 0) {
                        // The first load is not started by a pull, so finishRefresh is called only
                        // when a refresh is in progress.
                        if (swipeToLayout.isRefreshing) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showEmpty()
                    }else {
                        // The refresh indicator is finished here as well as in the empty
                        // branch.
                        if (swipeToLayout.isRefreshing) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showSuccess()
                        spotVarietiesNormalAdapter.setList(it)
                    }
                }
            }
        }
    }
}
