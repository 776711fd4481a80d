/*
 * Builds the view tree for a list of spot varieties: a four-column header row, a thin divider,
 * then a status layout wrapping a pull-to-refresh container around a RecyclerView. Each list row
 * is a CommodityViewHolder built from the same activity and view model. The layout is created
 * once, when the class is constructed, and the late-init fields are filled in during that build.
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

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko._FrameLayout

class FuturesVarietiesStopUI(private val activity: AppCompatActivity,
                             private val viewModel: CommodityInformationViewModel) {
    private lateinit var swipeToLayout: SwipeToLoadLayout
    private lateinit var statusLayout: StatusLayout
    /**
     * This must be declared above root, because root's builder reads this adapter while the object
     * is being constructed.
     */
    private val spotVarietiesNormalAdapter: BaseAdapter<WrStandardData, CommodityViewHolder> = BaseAdapter({ _, _ ->
        CommodityViewHolder(activity, viewModel, "")
    })

    // Built as a standalone frame; the caller decides where to attach it
    val root = _FrameLayout(activity).apply {
        verticalLayout {

            creatSpotVarietiesHeadUI("现货品种", "代码", "单位", "状态")
            // Draws a 1-unit divider under the header, scaled through autoSize.
            view {
                background = resources.getDrawable(R.color.line_hint_color)
            }.lparams(width = matchParent, height = 1.autoSize())

            statusLayout({
                // The label is needed here, because inside this lambda a bare statusLayout could
                // resolve to something other than the class field.
                this@FuturesVarietiesStopUI.statusLayout = this
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Only pull-to-refresh is enabled here; the loading and load-more options
                    // below are all turned off.
                    setEnableLoadMore(false)
                    setOnRefreshListener { }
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
            }).lparams(width = matchParent, height = matchParent)
        }
    }

}
