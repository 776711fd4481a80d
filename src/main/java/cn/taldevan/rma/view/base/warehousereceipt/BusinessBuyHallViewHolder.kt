/*
 * Builds one row of a buy-order list with the Anko DSL: a top line of price, quantity and user,
 * and a second line of action buttons. Every widget subscribes to the holder's data through
 * bindOptional, so each view refreshes when a new item is bound. A click on the whole row sends
 * the order id to BusinessHallViewModel. A click on a button posts the item to selectData before
 * raising a dialog flag, so observers of the flag can read the selection. pricetype picks which
 * price field is shown and which dialog the first button opens.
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

/**
 * pricetype is only ever compared with "1"; any other value, including an empty one, takes the
 * price-move branch.
 */
class BusinessBuyHallViewHolder(
    private val activity: AppCompatActivity,
    val viewModel: BusinessHallViewModel,
    val pricetype: String
) : BaseViewHolder<OrderQuoteDetailData>(activity) {

    /**
     * The item fills the list width and wraps its height, which lets the collapsible second line
     * change the row height.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)


    override fun _FrameLayout.createContentView() {
        verticalLayout {
            background = resources.getDrawable(R.color.buy_color_bg)
            // Only isClick values 0 and 1 set a colour; a null item or any other value keeps
            // whatever background the view already had.
            data.bindOptional(context) {
                if (it?.isClick == 0) {
                    background = resources.getDrawable(R.color.buy_color_bg)
                } else if (it?.isClick == 1) {
                    background = resources.getDrawable(R.color.white)
                }
            }

            onThrottleFirstClick {
                // A missing item or order id still fires the click, sending an empty string.
                viewModel.setOnBuyItemClick(data.value?.wrtradeorderid ?: "")
            }



            // Each of the three columns has width 0 and weight 1, so each takes a third of the row
            // whatever its text length.
            linearLayout {//第一行
                linearLayout {
                    gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                    textView {
                        data.bindOptional(context) {
                            // Both branches round to two decimals through NumberUtils.roundNum;
                            // only the source field differs.
                            if (pricetype == "1") {
                                //一口价(固定价格)
                                text = NumberUtils.roundNum(it?.fixedprice, 2)
                            } else {
                                //升贴水
                                text = NumberUtils.roundNum(it?.pricemove, 2)
                            }
                        }
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent){
                        marginStart = 36.autoSize()
                    }
                }.lparams(0,90.autoSize(),1.0f)

                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        data.bindOptional(context) {
                            text = it?.orderqty
                        }
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(0,90.autoSize(),1.0f)
                linearLayout {
                    gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                    textView {
                        data.bindOptional(context) {
                            // With a null item, Kotlin's string template shows "null  null" here.
                            text = "${it?.userid}  ${it?.username}"
                        }
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent){
                        marginEnd = 36.autoSize()
                    }
                }.lparams(0,90.autoSize(),1.0f)
            }.lparams(matchParent, 90.autoSize())


            linearLayout {// 第二行
                // The action line is hidden for isClick 0 and shown for 1. Other values leave the
                // previous visibility, as with the background above.
                data.bindOptional(context) {
                    if (it?.isClick == 0) {
                        visibility = View.GONE
                    } else if (it?.isClick == 1) {
                        visibility = View.VISIBLE
                    }
                }

                gravity = Gravity.CENTER_VERTICAL
                emptyView()
                textView {
                    onThrottleFirstClick {
                        // The selection is posted before the dialog flag so that it is already
                        // queued when the dialog observer runs.
                        viewModel.selectData.postValue(data.value)
                        if (pricetype == "1") {
                            //一口价
                            viewModel.showOnePriceDialog.postValue(true)
                        } else {
                            //升贴水
                            viewModel.showFloatPriceDialog.postValue(true)
                        }
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "摘牌"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                }.lparams(120.autoSize(), 48.autoSize()) {
                    marginEnd = 24.autoSize()
                }

                textView {
                    // The financing button starts hidden, so it stays hidden until a bound item
                    // turns it on.
                    visibility = View.GONE

                    data.bindOptional(context) {
                         // It is shown only when buyorsell is "1" and the stored "oem" preference
                         // is not "tjmd". The preference is read on each bind, so a change shows
                         // only when the data next changes.
                         if (it?.buyorsell == "1") {
                            if (SPUtils.getInstance().getString("oem") == "tjmd") {
                                visibility = View.GONE
                            } else {
                                //融资摘牌按钮
                                visibility = View.VISIBLE
                            }
                        } else {
                            visibility = View.GONE
                        }
                    }

                    onThrottleFirstClick {
                        viewModel.selectData.postValue(data.value)
                        // Unlike the first button, this one ignores pricetype and always raises
                        // the financing dialog.
                        viewModel.showFinancingDialog.postValue(true)
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "融资摘牌"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                }.lparams(120.autoSize(), 48.autoSize()) {
                    marginEnd = 24.autoSize()
                }
            }.lparams(matchParent, 72.autoSize())


        }.lparams(matchParent, wrapContent)
    }

}
