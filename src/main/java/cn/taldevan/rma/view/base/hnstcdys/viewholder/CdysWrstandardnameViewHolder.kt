/*
 * Renders one delivery-goods entry as a header row (a down-arrow icon and the goods name) above a
 * nested vertical RecyclerView that lists the goods' specification entries. Both the header text
 * and the nested list are filled from the holder's `data` through `bindOptional` blocks. In the
 * list block, a new `BaseAdapter` is built whose rows are `CdysWrstandnameSoneViewHolder`
 * instances. Each row gets the shared activity, the shared `HnstcdysViewModel` and this entry's
 * `deliverygoodsid`, so row clicks can report which goods they belong to.
 */
package cn.taldevan.rma.view.base.hnstcdys.viewholder

import android.view.Gravity
import android.widget.LinearLayout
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
import cn.taldevan.rma.view.base.hnstcdys.HnstcdysViewModel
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

class CdysWrstandardnameViewHolder(private val activity: AppCompatActivity,
                                   private val viewModel: HnstcdysViewModel) :
        BaseViewHolder<FtDeliveryGoodsData>(activity) {

    /**
     * Full width, and wrap-content height so the item grows with the nested list.
     */
    override val itemSize = intArrayOf(matchParent, wrapContent)
    /**
     * Assigned inside `createContentView` before the list bind block reads it; any read before
     * `createContentView` runs throws `UninitializedPropertyAccessException`.
     */
    lateinit var recyclview: RecyclerView


    override fun _FrameLayout.createContentView() {
        val parent = this
        parent.verticalLayout {

            ///////////  品种对应规格 /////
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                imageView {
                    imageResource = R.mipmap.rma_down
                    // Icon is 22 by 22 auto-sized units, inset 36 units from the start.
                    layoutParams = LinearLayout.LayoutParams(22.autoSize(), 22.autoSize()).apply {
                        marginStart = 36.autoSize()
                    }
                }
                textView {
                    bindOptional(data, context) { value ->
                        text = value?.deliverygoodsname
                    }
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    // The name starts 36 + 22 + 20 = 78 auto-sized units from the row start.
                    marginStart = 20.autoSize()
                }

            }.lparams(matchParent, 80.autoSize())

            //////////////  RecyclerView   ////////////
            recyclview = ankoView({ RecyclerView(it) }, theme = 0) {
                // The nested list scrolls vertically.
                layoutManager = LinearLayoutManager(context)
                itemAnimator = NoAlphaItemAnimator()
                background = (resources.getDrawable(R.color.white))
            }.lparams(matchParent, wrapContent)

            // 品种下的规格列表
            bindOptional(data, context) { value ->
                val adapter = BaseAdapter<WrFtWrstandard, CdysWrstandnameSoneViewHolder> { _, _ ->
                    CdysWrstandnameSoneViewHolder(activity, viewModel, value?.deliverygoodsid
                            ?: "")
                }
                // A fresh adapter is installed on every run of this bind block, so its row factory
                // captures the current `deliverygoodsid`, or an empty string when the bound value
                // is null.
                recyclview.adapter = adapter
                // `toMutableList` hands the adapter a new list; when `value` or `wdlst` is null,
                // `null` is passed instead.
                adapter.setNewData(value?.wdlst?.toMutableList())
            }
        }.lparams(matchParent, wrapContent)
    }

}
