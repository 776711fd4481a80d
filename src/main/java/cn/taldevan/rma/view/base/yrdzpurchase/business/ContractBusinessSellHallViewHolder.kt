/*
 * Builds one row of a sell-order list in an Anko layout. Price, quantity and user are shown in
 * three equal columns, each bound to the holder's data through bindOptional. Tapping the row
 * passes its order id to the view model. The data's isClick flag picks the row background and
 * whether a lower strip is shown. That strip holds a button that opens PurchaseDelistingActivity
 * with the order and goods details.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.business

import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WrTradeOrderDetailData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.yrdzpurchase.delisting.PurchaseDelistingActivity
import com.blankj.utilcode.util.ActivityUtils
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * goodsCode is used only as an extra for the delisting screen; activity goes to BaseViewHolder.
 */
class ContractBusinessSellHallViewHolder(private val activity: AppCompatActivity, private val viewModel: ContractBusinessHallViewModel, private val goodsCode: String) :
        BaseViewHolder<WrTradeOrderDetailData>(activity) {
    /**
     * The row fills the parent's width and takes its height from its content.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            // Set before binding, so the row shows the sell color until data arrives.
            background = resources.getDrawable(R.color.sell_color_bg)
            bindOptional(data, context, {
                // isClick 0 gives the sell color and 1 gives white; any other value, or null data,
                // leaves whatever background the row already had.
                if (it?.isClick == 0) {
                    background = resources.getDrawable(R.color.sell_color_bg)
                } else if (it?.isClick == 1) {
                    background = resources.getDrawable(R.color.white)
                }

            })
            onThrottleFirstClick {
                // A missing item or order id sends an empty string rather than null.
                viewModel.setOnSellItemClick(data.value?.orderid ?: "")
            }
            linearLayout {
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    textView {
                        bindOptional(data, context, { it: WrTradeOrderDetailData? ->
                            text = NumberUtils.roundNum(it?.orderprice, 2)
                        })
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = 36.autoSize()
                    }
                }.lparams(0, 90.autoSize(), 1f)
                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        bindOptional(data, context, { it: WrTradeOrderDetailData? ->
                            text = it?.orderqty
                        })
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(width = wrapContent, height = wrapContent)
                }.lparams(0, 90.autoSize(), 1f)
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                    textView {
                        bindOptional(data, context, { it: WrTradeOrderDetailData? ->
                            text = "${it?.userid}  ${it?.username}"
                        })
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginEnd = 36.autoSize()
                    }
                }.lparams(0, 90.autoSize(), 1f)
            }.lparams(width = matchParent, height = 90.autoSize())
            linearLayout {
                // Mirrors the background rule: isClick 0 hides the strip and 1 shows it; other
                // values keep the previous visibility. Views start visible, so the strip shows
                // before any data arrives.
                bindOptional(data, context, { it: WrTradeOrderDetailData? ->
                    if (it?.isClick == 0) {
                        visibility = View.GONE
                    } else if (it?.isClick == 1) {
                        visibility = View.VISIBLE
                    }
                })
                gravity = Gravity.CENTER_VERTICAL
                emptyView()
                textView {
                    onThrottleFirstClick {
                        val intent = Intent()
                        // Extras are read at launch time, so they carry the item bound when
                        // tapped; goodsId is null if no item is bound.
                        intent.putExtra("data", data.value)
                        intent.putExtra("goodsId", data.value?.goodsid)
                        intent.putExtra("goodsCode", goodsCode)
                        // The type is passed as the string "1", not as an integer.
                        intent.putExtra("type", "1")
                        intent.setClass(context, PurchaseDelistingActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    setBackgroundResource(R.drawable.rma_item_click_bg)
                    gravity = Gravity.CENTER
                    text = "摘牌"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                }.lparams(width = 120.autoSize(), height = 48.autoSize()) {
                    marginEnd = 24.autoSize()
                }
            }.lparams(width = matchParent, height = 72.autoSize())
        }.lparams(width = matchParent, height = wrapContent)
    }

}
