/*
 * Builds a fixed-width selectable cell for a DeliveryGoodsData item: a state icon and the goods
 * name, both drawn from the holder's bound data. An indexSelect of 0 gives the unselected icon and
 * dark text. Any other value, or no item, gives the selected icon and blue text. A throttled tap
 * passes the item's deliverygoodsid to FutureSetViewModel.setOnCloneClick, and the cell never
 * changes its own state.
 */
package cn.taldevan.rma.view.base.home.accountmanager.futureset

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.DeliveryGoodsData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko._FrameLayout

class AddFutureRoleItemViewHolder(
        private val activity: AppCompatActivity,
        private val viewModel: FutureSetViewModel
) : BaseViewHolder<DeliveryGoodsData>(activity) {
    /**
     * The width autoSize(300) matches the inner layout's width below, so the cell and its content
     * are the same width.
     */
    override val itemSize: IntArray = intArrayOf(autoSize(300), wrapContent)

    override fun _FrameLayout.createContentView() {
        linearLayout {
            onThrottleFirstClick {
                // A null item or id sends an empty string.
                viewModel.setOnCloneClick(data.value?.deliverygoodsid?: "")
            }
            gravity = Gravity.CENTER_VERTICAL
            imageView {
                data.bindOptional(context){value ->
                    // only an item whose indexSelect is 0 shows the unselected icon
                    if (value != null && value.indexSelect == 0){
                        imageResource = R.mipmap.rma_normal_click
                    }else{
                        imageResource = R.mipmap.rma_select_click
                    }
                }
            }.lparams(
                    autoSize(38),
                    autoSize(38)
            ){
                marginStart = autoSize(60)
            }
            textView {
                // The colour is set inside the binding next to the text, so the label and icon use
                // the same indexSelect test. A null name gives an empty label, since TextView
                // shows null text as empty.
                data.bindOptional(context){value ->
                    text = value?.deliverygoodsname

                    if (value != null && value.indexSelect == 0){
                        setTextColorInt(R.color.rma_black_33)
                    }else{
                        setTextColorInt(R.color.rma_blue_color)
                    }
                }
                setTextSizeAuto(31)
            }.lparams {
                marginStart = autoSize(20)
            }
        }.lparams(autoSize(300),autoSize(92))
    }
}
