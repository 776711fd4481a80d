/*
 * Builds one row of a buy-side order list as an Anko view tree inside the holder's FrameLayout.
 * The row shows three equal-width columns: the order price rounded to two decimals, the quantity,
 * and the user id beside the user name. Every text, background and visibility setting is tied to
 * the holder's data through bindOptional, so each rebind refreshes them. Tapping the row sends the
 * order id to the shared view model. When the item's isClick is 1, the row turns white and shows a
 * second strip whose button opens PurchaseDelistingActivity.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.business

import android.content.Intent
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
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
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * viewModel receives row taps, and goodsCode is only forwarded as an intent extra when the strip's
 * button is tapped.
 */
class ContractBusinessBuyHallViewHolder(private val activity: AppCompatActivity,private val viewModel: ContractBusinessHallViewModel, val goodsCode: String) :
    BaseViewHolder<WrTradeOrderDetailData>(activity) {

    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)


    override fun _FrameLayout.createContentView() {
        verticalLayout {

                // Sets the starting background before any item is bound. The binding below
                // replaces it only for isClick 0 or 1, so a null item or any other value keeps the
                // last background shown.
                background = resources.getDrawable(R.color.buy_color_bg)

                data.bindOptional(context){d ->
                    if(d!=null && d.isClick == 0){
                        background = resources.getDrawable(R.color.buy_color_bg)
                    }else if(d!=null && d.isClick == 1) {
                        background = resources.getDrawable(R.color.white)

                    }
                }

            // A null item or a null orderid is sent as an empty string through orEmpty.
            onThrottleFirstClick {

                viewModel.setOnBuyItemClick(data.value?.orderid.orEmpty())

            }
            linearLayout {
                // Each of the three inner layouts has width 0 and weight 1, so together they split
                // this 90-unit-high strip into equal thirds.
                layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(90))

                linearLayout {
                    gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                    textView {
                        // The price is passed to roundNum with 2 as the second argument, even when
                        // the item is null.
                        data.bindOptional(context) { d ->
                            text = NumberUtils.roundNum(d?.orderprice, 2)
                        }
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_black_33)
                        layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            marginStart = autoSize(36)
                        }

                    }

                    layoutParams = LinearLayout.LayoutParams(0, autoSize(90), 1f)
                }
                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        // orderqty is shown as it is, with no rounding, unlike the price column.
                        data.bindOptional(context) { d ->

                            text = d?.orderqty
                        }
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_black_33)

                        layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
                    }
                    layoutParams = LinearLayout.LayoutParams(0, autoSize(90), 1f)
                }
                linearLayout {
                    gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                    textView {
                        // Kotlin string templates print null as the text "null". With no item,
                        // this column therefore reads "null  null", with the two spaces between
                        // the parts.
                        data.bindOptional(context) { d ->
                            text = "${d?.userid}  ${d?.username}"
                        }

                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_black_33)
                        layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            marginEnd = autoSize(36)
                        }
                    }
                    layoutParams = LinearLayout.LayoutParams(0, autoSize(90), 1f)
                }

            }

            linearLayout {
                layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(72))

                // Mirrors the background binding above: isClick 0 hides this strip and 1 shows it.
                // A null item or any other value leaves the visibility from the previous bind.
                data.bindOptional(context){d ->
                    if(d!=null && d.isClick == 0){
                        visibility = View.GONE
                    }else if(d!=null && d.isClick == 1) {
                        visibility = View.VISIBLE
                    }
                }

                gravity = Gravity.CENTER_VERTICAL
                emptyView()
                textView {
                    onThrottleFirstClick {
                        val intent = Intent()

                        // The nullable cast lets a null item travel as a null extra. A non-null
                        // item that is not Parcelable would throw here.
                        intent.putExtra("data", data.value as Parcelable?)
                        intent.putExtra("goodsId", data.value?.goodsid)
                        intent.putExtra("goodsCode", goodsCode)
                        // The type is passed as the string "0", not as a number.
                        intent.putExtra("type", "0")
                        intent.setClass(context, PurchaseDelistingActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    setBackgroundResource(R.drawable.rma_item_click_bg)
                    gravity = Gravity.CENTER
                    setText("摘牌")
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                    // Gives the button a fixed 120 by 48 size with a 24-unit end margin, placed
                    // after the emptyView call in this vertically centred strip.
                    layoutParams = LinearLayout.LayoutParams(autoSize(120), autoSize(48)).apply {
                        marginEnd = autoSize(24)
                    }
                }
            }

        }.apply {
            // These parameters fit the vertical layout to the holder's FrameLayout, full width and
            // as tall as its content.
            layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
        }
    }
}
