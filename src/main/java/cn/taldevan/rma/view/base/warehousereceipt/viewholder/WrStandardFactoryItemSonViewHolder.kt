/*
 * Draws one fixed-size tile for a WrStandardFactoryItem: centred text in a 210-wide box whose text
 * colour and background switch on isSelect. A tap sends the dgfactoryitemtypeid given at
 * construction and the item's dgfactoryitemid to setOnRightItemClick. The 72-high inner row sits
 * in an 80-high vertical container, which leaves 8 auto-sized units of space under each tile.
 */
package cn.taldevan.rma.view.base.warehousereceipt.viewholder

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WrStandardFactoryItem
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.warehousereceipt.WarehouseReceiptViewModel
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class WrStandardFactoryItemSonViewHolder(
    private val activity: AppCompatActivity,
    private val viewModel: WarehouseReceiptViewModel,
    private val dgfactoryitemtypeid: String
) : BaseViewHolder<WrStandardFactoryItem>(activity) {

    /**
     * Matches the outer container's 210 × 80 layout params below, so the adapter's slot and the
     * drawn tile are the same size.
     */
    override val itemSize = intArrayOf(210.autoSize(), 80.autoSize())


    override fun _FrameLayout.createContentView() {
        verticalLayout {

            linearLayout {
                textView {
                    gravity = Gravity.CENTER
                    // Uniform auto-size scaling lets the text shrink to fit within the fixed
                    // 210-wide label.
                    setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)
                    bindOptional(data, context) { value ->
                        text = value?.dgfactoryitemvalue
                        // A value of 0 shows black text, and anything else shows blue. A null item
                        // also shows blue, because null is not equal to 0.
                        if (value?.isSelect==0){
                            textColorInt = R.color.rma_black_33
                        }else{
                            textColorInt = R.color.rma_blue_color
                        }
                    }
                    textSizeAuto = 32
                    this.layoutParams =
                        LinearLayout.LayoutParams(210.autoSize(), wrapContent)
                }
                // This is a second binding on the same data, for the row's background. It uses the
                // same isSelect == 0 test as the label, so the text colour and the background
                // switch together.
                bindOptional(data, context) { value ->
                    if (value?.isSelect==0){
                        backgroundResource = R.drawable.rma_item_normal_bg
                    }else{
                        backgroundResource = R.drawable.rma_item_select_bg
                    }
                }
                gravity = Gravity.CENTER
                onThrottleFirstClick {
                    // Falls back to an empty id when the item or its dgfactoryitemid is null.
                    val id = data.value?.dgfactoryitemid ?: ""
                    viewModel.setOnRightItemClick(
                        dgfactoryitemtypeid,
                        id
                    )
                }
            }.apply {
                // The row is 72 high inside the 80-high container below, so the 8-unit gap under
                // it separates tiles.
                layoutParams =
                    LinearLayout.LayoutParams(210.autoSize(), 72.autoSize())
            }
        }.apply {
            layoutParams = FrameLayout.LayoutParams(210.autoSize(), 80.autoSize())
        }
    }
}
