/*
 * Builds a full-screen selection dialog of financing options on a dimmed backdrop, with a title
 * bar holding a close icon, a three-column header row, and a list below it. The list rows come
 * from the view model's financing selection list, read once while the dialog's views are built;
 * nothing here watches that list for later changes. Each row is bound by a
 * SelectFincningViewHolder that gets the same activity, view model and quote data. The list is
 * wrapped in a status layout, which shows either the rows or a "no data" view, depending on
 * whether that list has any entries.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.graphics.Color
import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.FaProductDetailData
import cn.taldevan.rma.global.data.OrderQuoteData
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.home.contract.emptyView as contractEmptyView

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment
import mtp.polymer.com.autowidget.dialog.createCustomDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

fun AppCompatActivity.SelectFincningDialog(priceType: String, activity: AppCompatActivity, viewModel: BusinessHallViewModel, data: OrderQuoteData): CustomDialogFragment {
    // Both are assigned inside the builder blocks below; statusLayout must be set (at 142) before
    // the check at 170 reads it, so that check has to stay after the statusLayout block or it
    // throws UninitializedPropertyAccessException.
    lateinit var swipeToLayout: SwipeToLoadLayout
    lateinit var statusLayout: StatusLayout

    // The factory lambda ignores both of its arguments, so every row holder shares the same
    // activity, view model and quote data rather than getting per-row context here.
    val selectFincningAdapter = BaseAdapter<FaProductDetailData, SelectFincningViewHolder>( { _, _ ->
        SelectFincningViewHolder(activity, viewModel, data)
    })

    return this.createCustomDialog(false) { dialog ->
        setBackgroundColor(Color.parseColor("#5f000000"))
        verticalLayout {
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                imageView {
                    onThrottleFirstClick {
                        // The close icon is the only dismiss path built in this code.
                        dialog.dismiss()
                    }
                    imageResource = R.mipmap.rydz_close_icon
                }.lparams {
                    width = 30.autoSize()
                    height = 30.autoSize()
                    marginStart = 36.autoSize()
                }
                contractEmptyView()
                textView {
                    text = "选择融资方案"
                    setTextSizeAuto(39)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams {
                    width = wrapContent
                    height = wrapContent
                }
                contractEmptyView()
                // Placeholder keeping the title centered against the close icon
                view {

                }.lparams {
                    width = 46.autoSize()
                    height = 46.autoSize()
                    marginEnd = 36.autoSize()
                }
            }.lparams {
                width = matchParent
                height = 100.autoSize()
            }

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    textView {
                        text = "融出方/名称"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                        marginStart = 36.autoSize()
                    }
                }.lparams {
                    // A zero width with weights lets the three header columns split the row 2:3:2;
                    // for a 700 px row that is 200, 300 and 200 px.
                    width = 0
                    weight = 2f
                    height = wrapContent
                }
                linearLayout {
                    gravity = Gravity.CENTER_HORIZONTAL
                    textView {
                        text = "天数/保证金/利息（天）"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                    }
                }.lparams {
                    width = 0
                    weight = 3f
                    height = wrapContent
                }
                linearLayout {
                    contractEmptyView()
                    textView {
                        text = "结息/起息天数"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                        marginEnd = 36.autoSize()
                    }
                }.lparams {
                    width = 0
                    weight = 2f
                    height = wrapContent
                }
            }.lparams {
                width = matchParent
                height = 90.autoSize()
            }

            statusLayout({
                background = resources.getDrawable(R.color.white)
                statusLayout = this

                // The retry action is left empty, so a retry from the status layout does nothing
                // here.
                setRetryAction {

                }

                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    // Refresh and load-more are both off and the refresh listener is empty, so the
                    // swipe layout only hosts the list and every row comes from the single fill at
                    // 172.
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
                        adapter = selectFincningAdapter
                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams {
                width = matchParent
                height = matchParent
            }

            // A null list value and an empty list both count as size 0 and take the empty branch;
            // with 3 entries the size is 3, so the rows are shown instead.
            if ((viewModel.financingSelectDataList.value?.size?:0) > 0) {
                statusLayout.showSuccess()
                // toMutableList hands the adapter a new list, so changes the adapter makes to its
                // data do not alter the view model's list.
                selectFincningAdapter.setNewData(viewModel.financingSelectDataList.value?.toMutableList())
            } else {
                statusLayout.showEmpty()
            }

        }.lparams {
            width = matchParent
            height = matchParent
            // The whole content column fills the dialog width and height, less this top margin.
            topMargin = 120.autoSize()
        }
    }
}
