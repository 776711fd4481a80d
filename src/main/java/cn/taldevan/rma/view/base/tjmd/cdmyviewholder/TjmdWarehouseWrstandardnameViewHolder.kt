/*
 * Renders one delivery-goods row: a header with a down icon and the goods name, then a nested
 * vertical list of that goods' standards. Both the name text and the nested list observe the
 * holder's data, so each new value repaints the header and rebuilds the list. Every rebuild
 * creates a fresh adapter whose child holders capture the current goods id, which lets a click on
 * a child standard report both ids to the shared view model.
 */
package cn.taldevan.rma.view.base.tjmd.cdmyviewholder

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.FtDeliveryGoodsData
import cn.taldevan.rma.global.data.WrFtWrstandard
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.tjmd.TjmdMarketViewModel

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
import org.jetbrains.anko.wrapContent

class TjmdWarehouseWrstandardnameViewHolder(private val activity: AppCompatActivity, private val viewModel: TjmdMarketViewModel) :
    BaseViewHolder<FtDeliveryGoodsData>(activity) {
    /**
     * Assigned inside the RecyclerView builder below, which runs before the data binding that
     * reads it; if that order were reversed, reading this lateinit field would throw.
     */
    lateinit var recyclview: RecyclerView

    override val itemSize = intArrayOf(matchParent, wrapContent)
    override fun _FrameLayout.createContentView() {
        verticalLayout {
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                imageView {
                    imageResource = R.mipmap.rma_down
                }.lparams(autoSize(22), autoSize(22)) {
                    marginStart = autoSize(36)
                }
                textView {
                    // When the data is null the safe call yields null, so the name text is
                    // cleared.
                    data.bindOptional(context) { goodsWarehouse ->
                        text = goodsWarehouse?.deliverygoodsname
                    }
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(20)
                }
            }.lparams(matchParent, autoSize(80))
            ankoView({ RecyclerView(it) }, theme = 0) {
                layoutManager = LinearLayoutManager(context)
                itemAnimator = NoAlphaItemAnimator()
                recyclview = this
                background = resources.getDrawable(R.color.white)
            }.lparams(matchParent, wrapContent)

            // Rebuild the standard list whenever the delivery goods change
            data.bindOptional(context) { goodsWarehouse ->
                val baseAdapter: BaseAdapter<WrFtWrstandard, TjmdWarehouseWrstandnameSoneViewHolder> = BaseAdapter { _, _ ->
                    TjmdWarehouseWrstandnameSoneViewHolder(activity, viewModel, goodsWarehouse?.deliverygoodsid ?: "")
                }
                // A new adapter is built on every data change because the child factory captures
                // the goods id at that moment; a null goods falls back to an empty id.
                recyclview.adapter = baseAdapter
                // If the goods or its wdlst is null, null is handed to setNewData rather than an
                // empty list.
                baseAdapter.setNewData(goodsWarehouse?.wdlst?.toMutableList())
            }
        }.lparams(matchParent, wrapContent)
    }
}
