/*
 * Builds the change-log list for one contract: a three-column header sits above a status layout
 * that wraps a pull-to-refresh list. Building the object starts queryChangeLog with the contract's
 * spotcontractid, and each pull-to-refresh sends the same query again. Results arrive through
 * viewModel.changeLogDataList. Its observer ends any running refresh, then shows either the empty
 * view or the list filled through the adapter. The observer relies on the lateinit statusLayout
 * and swipeToLayout fields, which are assigned inside the builder lambdas.
 */
package cn.taldevan.rma.view.base.procurement

import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.ChangeLogData
import cn.taldevan.rma.global.data.ContractData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.procurement.detailsviewholder.ChangeRecordViewHolder
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class ChangeRecordUI(
    private val activity: AppCompatActivity,
    private val viewModel: ProcurementViewModel,
    private val data: ContractData
) {

    /**
     * Both arguments of onCreateViewHolder are ignored, so every row gets the same
     * ChangeRecordViewHolder type built from the activity.
     */
    private val spotVarietiesNormalAdapter: BaseAdapter<ChangeLogData, ChangeRecordViewHolder> =
        BaseAdapter(onCreateViewHolder = { _, _ ->
            ChangeRecordViewHolder(activity)
        })

    /**
     * Assigned inside the statusLayout content lambda, and the observer reads it. Reading it
     * before that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * Assigned once in init. Callers take this view and attach it to their own hierarchy.
     */
    val root : _FrameLayout


    init {
        // A null spotcontractid is sent as an empty string, so the query is still made.
        viewModel.queryChangeLog(data.spotcontractid ?: "")

        root = _FrameLayout(activity).apply {
            verticalLayout {

                // 表头
                linearLayout {
                    gravity = Gravity.CENTER_HORIZONTAL

                    // Each header cell is 300 auto-sized units wide and 70 tall, the same height
                    // as the header row.
                    textView {
                        gravity = Gravity.CENTER
                        text = "变更时间"
                        setTextColorInt(R.color.hint_text_color)
                        setTextSizeAuto(24)
                    }.lparams(width = autoSize(300), height = autoSize(70))

                    textView {
                        gravity = Gravity.CENTER
                        text = "类型"
                        setTextColorInt(R.color.hint_text_color)
                        setTextSizeAuto(24)
                    }.lparams(width = autoSize(300), height = autoSize(70))

                    textView {
                        gravity = Gravity.CENTER
                        text = "操作人"
                        setTextColorInt(R.color.hint_text_color)
                        setTextSizeAuto(24)
                    }.lparams(width = autoSize(300), height = autoSize(70))

                }.lparams(width = matchParent, height = autoSize(70))

                // The status layout switches between the refreshable list given as content and the
                // "no data" view given as emptyView.
                statusLayout(content = {
                    statusLayout = this

                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        swipeToLayout = this
                        setEnableRefresh(true)
                        // Only refresh is enabled, so each pull reloads the whole change log and
                        // there is no paging.
                        setEnableLoadMore(false)
                        // The refresh spinner stays visible until the observer below calls
                        // finishRefresh when the new list arrives.
                        setOnRefreshListener {
                            viewModel.queryChangeLog(data.spotcontractid ?: "")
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
                }).lparams(width = matchParent, height = matchParent)

                // Both halves of the condition test for a non-null empty list, and that case shows
                // the empty view. Any other value goes to the else branch, including null, which
                // is passed to setNewData.
                viewModel.changeLogDataList.bindOptional(context) { data ->
                    if (data != null && data.isEmpty() || data != null && data.size == 0) {
                        // The first result comes from the query in init, not from a pull, so
                        // finishRefresh is called only while a refresh is actually running.
                        if (swipeToLayout.isRefreshing){
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showEmpty()
                    } else {
                        if (swipeToLayout.isRefreshing){
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showSuccess()
                        // Replaces the adapter's current rows with the new list.
                        spotVarietiesNormalAdapter.setNewData(data)
                    }
                }
            }
        }

    }

}
