/*
 * Builds one list row for a sell quote: a tinted header line showing price, quantity and user,
 * plus an action row with two buttons. Every visible value is bound to the holder's data, so each
 * bound item refreshes the views without rebuilding them. Tapping the row passes the item's
 * wrtradeorderid to the view model, whose isClick flag then drives the background and the action
 * row's visibility. The buttons report back by posting the current item to selectData and then
 * setting one dialog flag. The pricetype passed in decides which price field is shown and which
 * dialog the first button opens.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.OrderQuoteDetailData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.home.contract.emptyView
import com.blankj.utilcode.util.SPUtils
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class BusinessSellHallViewHolder(private val activity: AppCompatActivity,
                                 private val viewModel: BusinessHallViewModel,
                                 private val pricetype: String) :
    BaseViewHolder<OrderQuoteDetailData>(activity) {
    /**
     * Rows span the full list width and take the height their content needs.
     */
    override val itemSize = intArrayOf(matchParent, wrapContent)


    /**
     * The layout is built once per holder, and the bindOptional blocks below keep updating it as
     * data changes.
     */
    override fun _FrameLayout.createContentView() {
        apply {
            verticalLayout {
                // This is the default tint before any data is bound. A null item, or an isClick
                // other than 0 or 1, leaves the current background unchanged.
                background = resources.getDrawable(R.color.sell_color_bg)

                // A clicked (selected) item switches to a white background
                data.bindOptional(context) { value ->
                    if (value != null && value.isClick == 0) {
                        background = resources.getDrawable(R.color.sell_color_bg)
                    } else if (value?.isClick == 1) {
                        background = resources.getDrawable(R.color.white)
                    }
                }
                onThrottleFirstClick {
                    // If no item is bound, an empty id is still passed on, so the view model
                    // receives the tap either way.
                    val wrtradeorderid = data.value?.wrtradeorderid ?: ""
                    viewModel.apply {
                        setOnSellItemClick(wrtradeorderid)
                    }
                }
                // The three inner columns each have width 0 and weight 1, so each takes a third of
                // the row whatever their text length.
                linearLayout {

                        linearLayout {
                            gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                            textView {
                                // When pricetype is "1" the column shows fixedprice, otherwise
                                // pricemove, both rounded to two places. For example, pricetype
                                // "2" shows pricemove.
                                data.bindOptional(context) { value ->
                                    text = if (pricetype == "1") NumberUtils.roundNum(value?.fixedprice, 2) else NumberUtils.roundNum(value?.pricemove, 2)
                                }
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(width = wrapContent){
                                marginStart = 36.autoSize()
                            }
                        }.lparams(width = 0, height = 90.autoSize()) {
                            weight = 1f
                        }

                        linearLayout {
                            gravity = Gravity.CENTER
                            textView {
                                data.bindOptional(context) { value ->
                                    text = value?.orderqty
                                }
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(width = wrapContent, height = wrapContent)
                        }.lparams(width = 0, height = 90.autoSize()) {
                            weight = 1f
                        }

                        linearLayout {
                            gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                            textView {
                                data.bindOptional(context) { value ->
                                    text = value?.userid + "  " + value?.username
                                }
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(width = wrapContent){
                                marginEnd = 36.autoSize()
                            }
                        }.lparams(width = 0, height = 90.autoSize()) {
                            weight = 1f
                        }

                }.lparams(width = matchParent, height = 90.autoSize())

                // Like the background above, visibility only changes for isClick 0 or 1, so a null
                // item keeps whatever state the row had.
                linearLayout {
                    // The action row is only shown for the clicked (selected) item
                    data.bindOptional(context) { value ->
                        if (value != null && value.isClick == 0) {
                            visibility = View.GONE
                        } else if (value?.isClick == 1) {
                            visibility = View.VISIBLE
                        }
                    }
                    gravity = Gravity.CENTER_VERTICAL
                    emptyView()
                    textView {

                        onThrottleFirstClick {
                            // The item is posted before the dialog flag, so whatever opens the
                            // dialog can read it from selectData. The flag chosen follows the same
                            // pricetype test as the price column.
                            viewModel.selectData.postValue(data.value)
                            if (pricetype == "1") {
                                viewModel.showOnePriceDialog.postValue(true)
                            } else {
                                viewModel.showFloatPriceDialog.postValue(true)
                            }
                        }

                        backgroundResource = R.drawable.rma_item_click_bg

                    }.apply {
                        gravity = Gravity.CENTER
                        text = "摘牌"
                        setTextColorInt(R.color.rma_item_click_color)
                        setTextSizeAuto(26)
                    }.lparams(width = 120.autoSize(), height = 48.autoSize()) {
                        marginEnd = 24.autoSize()
                    }

                    // This second button starts hidden and is driven by the view model's shared
                    // financingSelectDataList rather than by this row's item, so every row shows
                    // or hides it together.
                    textView {
                        visibility = View.GONE
                        viewModel.financingSelectDataList.bindOptional(this@textView.context) {
                            // A null list counts as size 0. The button shows only when the list
                            // has at least one entry and the stored "oem" preference is not
                            // "tjmd". For example, a list of 3 with any other preference value
                            // makes it visible.
                            if (it?.size ?: 0 > 0) {
                                if (SPUtils.getInstance().getString("oem") == "tjmd") {
                                    visibility = View.GONE
                                } else {
                                    visibility = View.VISIBLE
                                }
                            } else {
                                visibility = View.GONE
                            }
                        }
                        onThrottleFirstClick {
                            // The same post-then-flag order as the first button is used here, with
                            // the financing dialog flag.
                            viewModel.selectData.postValue(data.value)
                            viewModel.showFinancingDialog.postValue(true)
                        }

                        backgroundResource = R.drawable.rma_item_click_bg

                    }.apply {
                        gravity = Gravity.CENTER
                        text = "融资摘牌"
                        setTextColorInt(R.color.rma_item_click_color)
                        setTextSizeAuto(26)
                    }.lparams(width = 120.autoSize(), height = 48.autoSize()) {
                        marginEnd = 24.autoSize()
                    }
                }.lparams(width = matchParent, height = 72.autoSize())

            }.lparams(width = matchParent, height = wrapContent)

        }

    }
}
