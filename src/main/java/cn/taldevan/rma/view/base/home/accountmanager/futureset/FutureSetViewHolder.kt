/*
 * Builds one list row for a business group set: a name header, a thin divider, a two-column grid
 * of its accounts, and an edit/delete button row. The holder's observable `data` is watched
 * through `bindOptional`, so each new value updates the header text, the account adapter's list
 * and whether the button row shows. Taps go out through `viewModel` or an `Intent`. Delete sends a
 * request and then reloads the whole set, so the rows are rebuilt from fresh data instead of being
 * changed in place.
 */
package cn.taldevan.rma.view.base.home.accountmanager.futureset

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Parcelable
import android.view.Gravity
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.AccMgrBizGroupSetData
import cn.taldevan.rma.global.data.Acclist
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.base.home.contract.emptyView

import com.blankj.utilcode.util.ActivityUtils

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

@SuppressLint("SetTextI18n")
class FutureSetViewHolder(private val activity: AppCompatActivity, private val viewModel: FutureSetViewModel, private val type: String)
    : BaseViewHolder<AccMgrBizGroupSetData>(activity) {

    /**
     * Each row takes the full width and grows to fit its content.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)
    /**
     * One adapter per holder, reused for every group this holder shows. Each account cell it
     * creates shares this holder's activity and view model.
     */
    private val addRoleAdapter: BaseAdapter<Acclist, FutureAccountViewHolder> =
        BaseAdapter({ _, _ ->
            FutureAccountViewHolder(
                activity,
                viewModel
            )
        })


    override fun _FrameLayout.createContentView() {
        verticalLayout {
            backgroundResource = R.drawable.rma_list_item_bg
            onThrottleFirstClick {
                // A `type` of "1" goes to the arbitrage handler, and any other value goes to the
                // hedge handler. When `data` holds nothing, an empty name is passed.
                if (type == "1") viewModel.setOnClickArbitrageItem(data.value?.wrName ?: "")
                else viewModel.setOnClickHedgeItem(data.value?.wrName ?: "")
            }
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL

                textView {
                    data.bindOptional(this.context) { data ->
                        text = data?.wrName
                    }
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_blue_color)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = 32.autoSize()
                }
            }.lparams(matchParent, wrapContent) {
                topMargin = 32.autoSize()
                bottomMargin = 22.autoSize()
            }

            view {
                background = resources.getDrawable(R.color.rma_blue_color)
            }.lparams(matchParent, 1.autoSize()) {
                marginStart = 32.autoSize()
                marginEnd = 32.autoSize()
            }

            ankoView({ RecyclerView(it) }, theme = 0) {
                layoutManager = LinearLayoutManager(context)
                itemAnimator = NoAlphaItemAnimator()
                // This is the layout manager that ends up in use, since it is assigned last, so
                // accounts flow into two vertical columns.
                layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                adapter = addRoleAdapter
            }.lparams(matchParent, wrapContent)

            // Called again on each new group value, which swaps the grid's contents to that
            // group's `acclist`.
            data.bindOptional(this.context) {
                addRoleAdapter.setList(it?.acclist)
            }

            linearLayout {

                // The edit/delete row is only shown for the selected item
                data.bindOptional(this.context) { data ->
                    if (data?.indexSelect == 0) {
                        // Only 0 and 1 are handled. Any other `indexSelect`, or a null group,
                        // leaves the row's visibility as it was before.
                        visibility = View.GONE
                    } else if (data?.indexSelect == 1) {
                        visibility = View.VISIBLE
                    }
                }

                gravity = Gravity.CENTER_VERTICAL
                emptyView()

                textView {
                    onThrottleFirstClick {
                        // Opens `AddFutureRoleActivity` with "type" set to "2" and "bussinessType"
                        // set to "1", plus the current group under "data". The `as Parcelable?`
                        // cast lets null through but throws if a non-null value is not
                        // `Parcelable`.
                        val it = Intent()
                        it.putExtra("type", "2")
                        it.putExtra("bussinessType", "1")
                        it.putExtra("data", data.value as Parcelable?)
                        it.setClass(context, AddFutureRoleActivity::class.java)
                        ActivityUtils.startActivity(it)
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "修改"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                }.lparams(120.autoSize(), 48.autoSize()) {
                    marginEnd = 24.autoSize()
                }

                textView {
                    onThrottleFirstClick {
                        // Sends the group id and business type, each falling back to 0 when data
                        // is missing, along with fixed values: an empty string, 0, two empty lists
                        // and 3.
                        viewModel.ErmcpBizGroupReq(
                            data.value?.bizgroupid?.toLong() ?: 0,
                            data.value?.biztype?.toInt() ?: 0,
                            "",
                            0,
                            ArrayList(),
                            ArrayList(),
                            3
                        ) {
                            // Runs once the request's callback fires. It reloads every group, so
                            // this row and its siblings rebind to the new list.
                            viewModel.queryAccMgrBizGroupSet()
                        }
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "删除"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                }.lparams(120.autoSize(), 48.autoSize()) {
                    marginEnd = 36.autoSize()
                }

            }.lparams(matchParent, 72.autoSize())

        }.lparams(matchParent, wrapContent){
            // Leaves a gap under each row so that neighbouring backgrounds do not touch.
            bottomMargin = 12.autoSize()
        }
    }

}
