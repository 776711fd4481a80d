/*
 * Shows one option of a WrStandardFactoryItem as a compact cell of autoSize(160) by autoSize(72).
 * The cell's background and the label's text and colour come from two separate bindOptional blocks
 * on the same data, and both switch on whether isSelect equals 0. Tapping the cell passes the
 * holder's item type id and the bound item's dgfactoryitemid to
 * HnstcdysViewModel.setOnRightItemClick.
 */
package cn.taldevan.rma.view.base.hnstcdys.viewholder

import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WrStandardFactoryItem
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.hnstcdys.HnstcdysViewModel
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.setBackgroundResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class CdysWrStandardFactoryItemSonViewHolder(private val activity: AppCompatActivity
                                             , private val viewModel: HnstcdysViewModel
                                             , private val dgfactoryitemtypeid: String) : BaseViewHolder<WrStandardFactoryItem>(activity) {
    /**
     * This matches the row's lparams set at the end of createContentView, so the cell and its
     * content are the same size; change both together.
     */
    override val itemSize: IntArray = intArrayOf(autoSize(160), autoSize(72))


    override fun _FrameLayout.createContentView() {
        linearLayout {
            onThrottleFirstClick {
                // The item id is read at tap time, so a rebound cell reports its current item.
                val dgfactoryitemid: String = data.value?.dgfactoryitemid ?: ""
                viewModel.setOnRightItemClick(dgfactoryitemtypeid, dgfactoryitemid)
            }
            gravity = Gravity.CENTER
            // The background is bound here on the row, while the text colour is bound on the label
            // below. Both use the same isSelect == 0 test, so if that condition changes in one
            // place it must change in the other, or the colours fall out of step.
            data.bindOptional(context) {

                if (it?.isSelect == 0) {
                    setBackgroundResource(R.drawable.rma_item_normal_bg)
                } else {
                    setBackgroundResource(R.drawable.rma_item_select_bg)
                }

            }
            textView {
                data.bindOptional(context) {
                    text = it?.dgfactoryitemvalue

                    if (it?.isSelect == 0) {
                        setTextColorInt(R.color.rma_black_33)
                    } else {
                        setTextColorInt(R.color.rma_blue_color)
                    }
                }
                // The text size is applied once at creation, outside the bind block.
                setTextSizeAuto(32)
            }.lparams(width = wrapContent, height = wrapContent)


        }.lparams {
            width = autoSize(160)
            height = autoSize(72)
        }
    }
}
