/*
 * Builds the normal-state page for a list of WrStandardData: a header row from
 * creatSpotVarietiesHeadUI, a one-unit divider, and a status layout that wraps a pull-to-refresh
 * container around a RecyclerView. The whole view tree is created once, when the root initializer
 * runs during construction, and the caller attaches root. statusLayout and swipeToLayout are
 * captured from inside the builder lambdas, so the class keeps references to those inner views.
 */
package cn.taldevan.rma.view.base.home.commodity

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WrStandardData
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.statusLayout
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

/*
* 期货品种正常页
* */
class FuturesVarietiesNormalUI(private val activity: AppCompatActivity, private val viewModel: CommodityInformationViewModel) {

    /**
     * Assigned inside root's builder, and reading it before that assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * This is declared above root because Kotlin runs property initializers in order, so it
     * already exists when root's builder assigns it to the RecyclerView. Every holder gets an
     * empty string as its third argument, and the factory ignores both lambda parameters.
     */
    private val spotVarietiesNormalAdapter = BaseAdapter<WrStandardData, CommodityViewHolder>(
            { _, _ ->
                CommodityViewHolder(activity, viewModel, "")
            }
    )

    val root = _FrameLayout(activity).apply {
        verticalLayout {
            // The titles map in order to the four header cells.
            creatSpotVarietiesHeadUI("现货品种", "代码", "单位", "状态")
            //添加分割线
            view {
                background = resources.getDrawable(R.color.line_hint_color)
            }.lparams {
                width = matchParent
                height = autoSize(1)
            }

            statusLayout({
                // The name is qualified so the assignment targets the class field, because a plain
                // this here is the new StatusLayout.
                this@FuturesVarietiesNormalUI.statusLayout = this
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    // Pull-to-refresh is on and load-more is off, so nothing is fetched when
                    // scrolling reaches the bottom.
                    setEnableRefresh(true)
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = spotVarietiesNormalAdapter
                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)
        }
    }
}
