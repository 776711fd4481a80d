/*
 * Builds one list row for a middle goods item: a header strip showing name and code, dictionary
 * name, hedge ratio, and either a formatted modify time or a fixed label, with an action bar below
 * it. Every displayed value comes from the holder's `data` through `bindOptional`, so views update
 * when the bound item changes. `indexSelect` drives the row background, the arrow icon and whether
 * the action bar shows. The constructor's `status` is read once and decides which buttons and
 * which time text appear. Row taps go to the view model, and button taps either open another
 * activity with the current item or send a stop request and then reload the list.
 */
package cn.taldevan.rma.view.base.home.commodity

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.MiddleGoodsData
import cn.taldevan.rma.global.isShowTimeString
import cn.taldevan.rma.global.toPercentage
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.home.contract.emptyView
import com.blankj.utilcode.util.ActivityUtils
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * `status` never changes for a holder. With "1" the row shows the modify time and the edit and
 * stop buttons. With "0" it shows the restore button. With any other value it shows only the
 * details button. For every value other than "1" the time column shows the fixed label.
 */
class CommodityMiddleViewHolder(
        private val activity: AppCompatActivity
        , val viewModel: CommodityInformationViewModel
        , val status: String)
    : BaseViewHolder<MiddleGoodsData>(activity) {

    /**
     * The row spans the parent's full width, and its height is the sum of the 116 header strip
     * plus the 76 action bar when that bar is visible.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)


    override fun _FrameLayout.createContentView() {
        verticalLayout {
            // An `indexSelect` of 0 gives a white background and 1 gives the selection colour. Any
            // other value, including a null item, leaves whatever background was set before.
            bindOptional(data, context) { value ->
                if (value?.indexSelect == 0) {
                    setBackgroundResource(R.color.white)
                } else if (value?.indexSelect == 1) {
                    setBackgroundResource(R.color.rma_list_select_color)
                }
            }

            // The tap only passes this row's `dataIndex` and `status` to the view model. Nothing
            // here changes `indexSelect`, so the row redraws only when new bound data arrives.
            onThrottleFirstClick {

                viewModel.resetMiddleGoodsDataList(dataIndex, status)
            }

            linearLayout {
                linearLayout {
                    textView {
                        bindOptional(data, context) { goods ->
                            text = "${goods?.middlegoodsname}\n${goods?.middlegoodscode}"
                        }
                        setTextColorInt(R.color.rma_black_33)
                        setTextSizeAuto(31)
                        layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            marginStart = 35.autoSize()
                            topMargin = 25.autoSize()
                        }
                    }

                    emptyView()

                    imageView {
                        // The down arrow is set before binding so it shows even before data
                        // arrives. The binding then switches it to the up arrow when `indexSelect`
                        // is 1 and back to down when it is 0.
                        setImageResource(R.mipmap.rma_down)
                        bindOptional(data, context) { goods ->
                            if (goods?.indexSelect == 0) {
                                setImageResource(R.mipmap.rma_down)
                            } else if (goods?.indexSelect == 1) {
                                setImageResource(R.mipmap.rma_up)
                            }
                        }
                        layoutParams = LinearLayout.LayoutParams(36.autoSize(), 36.autoSize()).apply {
                            marginEnd = 25.autoSize()
                            topMargin = 25.autoSize()
                        }
                    }

                    // This column is 300 auto units wide and the next three are 200 each, so the
                    // header uses 900 units laid out side by side.
                    layoutParams = LinearLayout.LayoutParams(300.autoSize(), wrapContent)
                }

                linearLayout {
                    textView {
                        bindOptional(data, context) { goods ->
                            text = goods?.enumdicname
                        }
                        setTextColorInt(R.color.rma_black_33)
                        setTextSizeAuto(34)
                        layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            topMargin = 25.autoSize()
                        }
                    }

                    layoutParams = LinearLayout.LayoutParams(200.autoSize(), matchParent)
                }

                linearLayout {
                    textView {
                        bindOptional(data, context) { goods ->
                            text = goods?.needhedgeratio?.toPercentage()
                        }
                        setTextColorInt(R.color.rma_black_33)
                        setTextSizeAuto(34)
                        layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            topMargin = 25.autoSize()
                        }
                    }

                    layoutParams = LinearLayout.LayoutParams(200.autoSize(), matchParent)
                }

                linearLayout {
                    emptyView()

                    textView {
                        bindOptional(data, context) { goods ->
                            text = if (status == "1") goods?.modifytime?.isShowTimeString("MM/dd HH:mm") else "停用"
                        }
                        setTextColorInt(R.color.rma_black_33)
                        setTextSizeAuto(31)
                        layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            topMargin = 25.autoSize()
                        }
                    }

                    layoutParams = LinearLayout.LayoutParams(200.autoSize(), matchParent)
                }

                layoutParams = LinearLayout.LayoutParams(matchParent, 116.autoSize())
            }

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL

                emptyView()

                // The action bar appears only for the selected row: it is hidden when
                // `indexSelect` is 0 and shown when it is 1. Other values keep its current
                // visibility.
                bindOptional(data, context) { goods ->
                    if (goods?.indexSelect == 0) {
                        visibility = View.GONE
                    } else if (goods?.indexSelect == 1) {
                        visibility = View.VISIBLE
                    }
                }

                textView {
                    onThrottleFirstClick {
                        val intent = Intent().apply {
                            // The edit button opens `AddHedgeGoodsActivity` with type "2". The
                            // restore button further down opens the same activity with type "5".
                            putExtra("type", "2")
                            // `data.value` is read inside the click lambda, so the item sent is
                            // the one bound when the button is tapped, not when the view was
                            // built.
                            putExtra("data", this@CommodityMiddleViewHolder.data.value)
                            setClass(context, AddHedgeGoodsActivity::class.java)
                        }
                        ActivityUtils.startActivity(intent)
                    }
                    // This visibility is set once at build time from the fixed `status` and is not
                    // part of any binding.
                    if (status == "1") {
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                    setBackgroundResource(R.drawable.rma_item_click_bg)
                    gravity = Gravity.CENTER
                    text = "修改"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                    layoutParams = LinearLayout.LayoutParams(120.autoSize(), 48.autoSize()).apply {
                        marginEnd = 24.autoSize()
                    }
                }

                textView {
                    onThrottleFirstClick {
                        // If the item or its `middlegoodsid` is missing, the request is sent with
                        // id 0.
                        val id = data.value?.middlegoodsid?.toLong() ?: 0L
                        // The two literal zeros are sent unchanged with the id. The trailing
                        // lambda runs as the request's callback.
                        viewModel.requestErmsMiddelGoodsStopReq(
                                id, 0, 0){
                            // The reload always queries with "1". That matches this holder's
                            // `status`, because the stop button is visible only when `status` is
                            // "1".
                            viewModel.queryMiddleGoodsList("1")
                        }
                    }
                    if (status == "1") {
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                    setBackgroundResource(R.drawable.rma_item_click_bg)
                    gravity = Gravity.CENTER
                    text = "停用"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                    layoutParams = LinearLayout.LayoutParams(120.autoSize(), 48.autoSize()).apply {
                        marginEnd = 24.autoSize()
                    }
                }

                textView {
                    onThrottleFirstClick {
                        val intent = Intent().apply {
                            putExtra("type", "5")
                            putExtra("data", this@CommodityMiddleViewHolder.data.value)
                            setClass(context, AddHedgeGoodsActivity::class.java)
                        }
                        ActivityUtils.startActivity(intent)
                    }
                    // The restore button is the reverse of edit and stop: it is visible only when
                    // `status` is "0`.
                    if (status == "0") {
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                    setBackgroundResource(R.drawable.rma_item_click_bg)
                    gravity = Gravity.CENTER
                    text = "恢复"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                    layoutParams = LinearLayout.LayoutParams(120.autoSize(), 48.autoSize()).apply {
                        marginEnd = 24.autoSize()
                    }
                }

                // The details button has no `status` check, so it is visible whenever the action
                // bar is. It passes only the item, with no type extra.
                textView {
                    onThrottleFirstClick {
                        val intent = Intent().apply {
                            putExtra("data", this@CommodityMiddleViewHolder.data.value)
                            setClass(context, HedgeSpeciesDetailsActivity::class.java)
                        }
                        ActivityUtils.startActivity(intent)
                    }
                    setBackgroundResource(R.drawable.rma_item_click_bg)
                    gravity = Gravity.CENTER
                    text = "详情"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                    layoutParams = LinearLayout.LayoutParams(120.autoSize(), 48.autoSize()).apply {
                        marginEnd = 24.autoSize()
                    }
                }

                // The action bar is 76 auto units high and centres its buttons vertically. Each
                // button is 120 by 48 with a 24-unit end margin.
                layoutParams = LinearLayout.LayoutParams(matchParent, 76.autoSize())
            }

        }
    }
}
