/*
 * Builds a change-log screen for one goods item: a fixed header row of four column titles sits
 * above a status layout that wraps a pull-to-refresh list. Property initializers and init blocks
 * run in declaration order. The first init asks the view model for the log before any view exists.
 * The root view is then built, assigning both lateinit layouts. The last init observes the view
 * model's list and switches between the empty and the filled state.
 */
package cn.taldevan.rma.view.base.home.commodity

import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.MiddleGoodsChangeLogData
import cn.taldevan.rma.global.data.MiddleGoodsDetail
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.home.commodity.viewholder.ChangeLogViewHolder
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class ChangeRecordUI(
    private val activity: AppCompatActivity,
    val viewModel: CommodityInformationViewModel,
    val data: MiddleGoodsDetail
) {
    lateinit var statusLayout: StatusLayout
    lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * The factory ignores both of its arguments, so every row uses the same ChangeLogViewHolder
     * type.
     */
    private val spotVarietiesNormalAdapter =
        BaseAdapter<MiddleGoodsChangeLogData, ChangeLogViewHolder> { _, _ ->
            return@BaseAdapter ChangeLogViewHolder(activity)
        }

    init {
        // A null middlegoodsid is sent as an empty string. This same call is repeated on every
        // pull-to-refresh.
        viewModel.queryMiddleGoodsChangeLog(data.middlegoodsid?:"")
    }

    val root = _FrameLayout(activity).apply {

        verticalLayout {
            // 表头
            linearLayout{
                textView {
                    gravity = Gravity.CENTER
                    text = "修改时间"
                    setTextColorInt(R.color.hint_text_color)
                    setTextSizeAuto(23)
                }.lparams(width = autoSize(225),height = autoSize(100))
                // The two before/after ratio labels are stacked in one column. That column has the
                // same 225 by 100 size as the other titles, so the header row stays aligned.
                verticalLayout {
                    textView {
                        gravity = Gravity.CENTER
                        text = "修改前套保比例"
                        setTextColorInt(R.color.hint_text_color)
                        setTextSizeAuto(23)
                    }.lparams(width = wrapContent,height = wrapContent){
                        topMargin = autoSize(15)
                    }
                    textView {
                        gravity = Gravity.CENTER
                        text = "修改后套保比例"
                        setTextColorInt(R.color.hint_text_color)
                        setTextSizeAuto(23)
                    }.lparams(width = wrapContent,height = wrapContent)
                }.lparams(width = autoSize(225),height = autoSize(100))

                textView {
                    gravity = Gravity.CENTER
                    text = "备注"
                    setTextColorInt(R.color.hint_text_color)
                    setTextSizeAuto(23)
                }.lparams(width = autoSize(225),height = autoSize(100))
                textView {
                    gravity = Gravity.CENTER
                    text = "修改人"
                    setTextColorInt(R.color.hint_text_color)
                    setTextSizeAuto(23)
                }.lparams(width = autoSize(225),height = autoSize(100))
            }.lparams(width = matchParent,height = autoSize(100))
            // 内容
            statusLayout({
                // This captures the status layout so the observer below can switch its state. The
                // lambda's last expression, swipeToLayout, becomes the content view.
                statusLayout = this

                swipeToLayout = SwipeToLoadLayout(context).apply {
                    setEnableRefresh(true)
                    // Only pull-to-refresh is enabled, so the list is always reloaded in full and
                    // never paged.
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        // 刷新
                        viewModel.queryMiddleGoodsChangeLog(data.middlegoodsid?:"")
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)

                    val recycler = RecyclerView(context).apply {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = spotVarietiesNormalAdapter
                    }
                    addView(recycler)

                    recycler.lparams(matchParent, matchParent)
                }
                addView(swipeToLayout)

                swipeToLayout
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(width = matchParent, height = matchParent)
        }
    }

    /**
     * This init must follow root. The observer reads root.context and the lateinit statusLayout
     * and swipeToLayout, which exist only after root has been built.
     */
    init {
        // 监听变更记录
        viewModel.middleChangeLogDataList.bindOptional(root.context){
            // Only a non-null empty list takes this branch. A null value fails both checks and
            // goes to the else branch.
            if (it?.isEmpty() == true || it?.size == 0){
                // 当前没数据
                if (swipeToLayout.isRefreshing){
                    swipeToLayout.finishRefresh()
                }
                statusLayout.showEmpty()
            }else{
                if (swipeToLayout.isRefreshing){
                    swipeToLayout.finishRefresh()
                }
                statusLayout.showSuccess()
                // The adapter receives the new list only in this branch, so an empty result leaves
                // the previous rows in the adapter behind the empty view.
                spotVarietiesNormalAdapter.setList(it)
            }
        }
    }

}
