/*
 * Renders one selectable option as a centered, fixed-size text cell and reports taps on it to the
 * shared WarehouseReceiptViewModel. The holder is built with the group's dgfactoryitemtypeid. A
 * throttled click sends that id, together with the bound item's dgfactoryitemid, to
 * setOnRightItemClick. The cell's look is redrawn from the bound data's isSelect flag whenever
 * that data changes.
 */
package cn.taldevan.rma.view.base.warehousereceipt.viewholder

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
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
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView

class WarehouseSelectViewHolder(private val activity: AppCompatActivity, private val viewModel: WarehouseReceiptViewModel, private val dgfactoryitemtypeid: String) : BaseViewHolder<WrStandardFactoryItem>(activity) {

    /**
     * -1 and -2 are the values of Android's MATCH_PARENT and WRAP_CONTENT constants.
     */
    override val itemSize = intArrayOf(-1, -2)


    override fun _FrameLayout.createContentView() {
        val frame = this
        frame.linearLayout {
            onThrottleFirstClick {
                // Before any item is bound, data.value is null and an empty id is sent.
                val dgfactoryitemid = data.value?.dgfactoryitemid ?: ""
                viewModel.setOnRightItemClick(dgfactoryitemtypeid, dgfactoryitemid)

            }
            gravity = Gravity.CENTER
            textView {
                gravity = Gravity.CENTER
                // Only isSelect equal to 0 gets the normal look; a null item makes item?.isSelect
                // null, which is not 0, so it is drawn in the selected style.
                data.bindOptional(context) { item ->
                    if (item?.isSelect == 0) {
                        backgroundResource = R.drawable.rma_item_normal_bg
                        textColorInt = R.color.rma_black_33
                    } else {
                        textColorInt = R.color.rma_blue_color
                        backgroundResource = R.drawable.rma_item_select_bg
                    }
                    text = item?.dgfactoryitemvalue
                }
                textSizeAuto = 32
                // The 420 by 72 cell sits centered inside the 94-high full-width row set below.
                layoutParams = LinearLayout.LayoutParams(420.autoSize(), 72.autoSize())
            }
        }.layoutParams = FrameLayout.LayoutParams(matchParent, 94.autoSize())
    }
}
