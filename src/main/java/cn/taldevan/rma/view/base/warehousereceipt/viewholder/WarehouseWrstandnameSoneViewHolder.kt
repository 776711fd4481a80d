/*
 * Draws one row for a WrFtWrstandard item: a horizontal row holding a single label whose text and
 * colour follow the bound data. Clicking the row sends the deliverygoodsid given at construction
 * and the item's wrstandardid to the view model, then posts the clicked item to
 * selectWrFtWrstandardData.
 */
package cn.taldevan.rma.view.base.warehousereceipt.viewholder

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.global.data.WrFtWrstandard
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.warehousereceipt.WarehouseReceiptViewModel
import cn.taldevan.rma.R
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class WarehouseWrstandnameSoneViewHolder(
    private val activity: AppCompatActivity,
    private val viewModel: WarehouseReceiptViewModel,
    private val deliverygoodsid: String
) : BaseViewHolder<WrFtWrstandard>(activity) {

    /**
     * The height here wraps, but the row itself is fixed at 70.autoSize() high (see its layout
     * params below).
     */
    override val itemSize = intArrayOf(matchParent, wrapContent)


    override fun _FrameLayout.createContentView() {
        linearLayout{
            textView {
                bindOptional(data, context) { value ->
                    if (value?.isSelect==0){
                        textColorInt = R.color.rma_zhushi_text_color
                    }else{
                        textColorInt = R.color.rma_blue_color
                    }
                    text = value?.wrstandardname
                }
                textSizeAuto = 32
                layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                    // Indents the label 120 auto-sized units from the row's start edge.
                    marginStart = 120.autoSize()
                }
            }
            setGravity(Gravity.CENTER_VERTICAL)
            onThrottleFirstClick {
                // Falls back to an empty id when there is no item or it has no wrstandardid, so
                // setOnItemClick still gets a non-null String.
                val id = data.value?.wrstandardid ?: ""
                viewModel.setOnItemClick(deliverygoodsid, id)
                // Runs after setOnItemClick, so the id is reported before the selected item is
                // published.
                viewModel.selectWrFtWrstandardData.postValue(data.value)
            }
        }.apply {
            layoutParams = FrameLayout.LayoutParams(matchParent, 70.autoSize())
        }
    }
}
