/*
 * Renders one delivery goods group as a header row (down-arrow icon plus the goods name) above a
 * nested vertical list of that goods' wdlst entries. Each entry is drawn by
 * WarehouseWrstandnameSoneViewHolder, which receives the same shared view model and the goods'
 * deliverygoodsid. The header text and the nested adapter are both driven by bindings on data, so
 * a rebound holder refreshes both parts.
 */
package cn.taldevan.rma.view.base.warehousereceipt.viewholder

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.FtDeliveryGoodsData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.warehousereceipt.WarehouseReceiptViewModel
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class WarehouseWrstandardnameViewHolder(private val activity: AppCompatActivity, private val viewModel: WarehouseReceiptViewModel) : BaseViewHolder<FtDeliveryGoodsData>(activity) {

    override val itemSize = intArrayOf(-1, -2)
    /**
     * Assigned only inside createContentView, so reading it before the content view is built
     * throws.
     */
    lateinit var recyclview: RecyclerView


    override fun _FrameLayout.createContentView() {
        val frame = this

        frame.verticalLayout {
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                imageView {
                    imageResource = R.mipmap.rma_down
                }.layoutParams = LinearLayout.LayoutParams(22.autoSize(), 22.autoSize()).apply {
                    marginStart = 36.autoSize()
                }
                textView {
                    // A null goods clears the name text.
                    data.bindOptional(context) { goods ->
                        text = goods?.deliverygoodsname
                    }
                    textSizeAuto = 34
                    textColorInt = R.color.rma_black_33
                }.layoutParams = LinearLayout.LayoutParams(-2, -2).apply {
                    marginStart = 20.autoSize()
                }
            }.layoutParams = LinearLayout.LayoutParams(matchParent, 80.autoSize())

            // The nested list is a plain vertical RecyclerView placed under the header within the
            // same vertical layout.
            recyclview = ankoView({ RecyclerView(it) }, theme = 0) {
                layoutManager = LinearLayoutManager(context)
                itemAnimator = NoAlphaItemAnimator()
                background = resources.getDrawable(R.color.white)
            }
            // Wrap-content height lets the nested list grow to show every wdlst entry inside the
            // outer row.
            recyclview.layoutParams = LinearLayout.LayoutParams(matchParent, -2)
            // A new adapter is attached every time the goods data changes
            data.bindOptional(context) { goods ->
                BaseAdapter({ _, _ ->
                    WarehouseWrstandnameSoneViewHolder(activity, viewModel, goods?.deliverygoodsid ?: "")
                }).also { adapter ->
                    recyclview.adapter = adapter
                    // The holder factory ignores its arguments and captures this binding's goods,
                    // so every sub-row gets that goods' deliverygoodsid, or an empty string when
                    // goods is null. Building a fresh adapter here means sub-rows never keep the
                    // id from a previously bound goods.
                    adapter.setNewData(goods?.wdlst)
                }
            }


        }.layoutParams = FrameLayout.LayoutParams(matchParent, -2)
    }
}
