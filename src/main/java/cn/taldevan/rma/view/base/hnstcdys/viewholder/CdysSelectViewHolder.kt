/*
 * Shows one option of a WrStandardFactoryItem as a full-width row holding a fixed-size, centred
 * label. Tapping the row sends the holder's item type id and the bound item's dgfactoryitemid to
 * HnstcdysViewModel.setOnRightItemClick. Each time the bound data changes, bindOptional re-runs
 * its block, which resets the label's background, text colour and text from the item's isSelect
 * and dgfactoryitemvalue.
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
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.setBackgroundResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * dgfactoryitemtypeid is fixed per holder, so every click from rows built by this holder reports
 * the same type id.
 */
class CdysSelectViewHolder(private val activity: AppCompatActivity, private val viewModel: HnstcdysViewModel, private val dgfactoryitemtypeid: String) : BaseViewHolder<WrStandardFactoryItem>(activity) {

    /**
     * The holder takes the parent's width, and its height follows the content, which the row below
     * fixes at autoSize(94).
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        linearLayout {
            // data.value is read when the tap happens, so the click reports whichever item is
            // bound at that moment, not the item present at creation.
            onThrottleFirstClick {
                val dgfactoryitemid: String = data.value?.dgfactoryitemid ?: ""
                viewModel.setOnRightItemClick(dgfactoryitemtypeid, dgfactoryitemid)
            }
            gravity = Gravity.CENTER
            textView {
                gravity = Gravity.CENTER
                data.bindOptional(context) {
                    // Only an isSelect of exactly 0 gets the normal look; any other value gets the
                    // selected background and blue text.
                    if (it?.isSelect == 0) {
                        setBackgroundResource(R.drawable.rma_item_normal_bg)
                        setTextColorInt(R.color.rma_black_33)
                    } else {
                        setTextColorInt(R.color.rma_blue_color)
                        setBackgroundResource(R.drawable.rma_item_select_bg)
                    }
                    text = it?.dgfactoryitemvalue
                }
                // The text size is set once when the view is built, not on each bind.
                setTextSizeAuto(32)
            }.lparams(width = autoSize(420), height = autoSize(72))
        }.lparams {
            width = matchParent
            height = autoSize(94)
        }
    }
}
