/*
 * Draws one clickable specification row in the list built by `CdysWrstandardnameViewHolder`. On a
 * throttled click, it reports the goods id it was created with and its own `wrstandardid` to the
 * shared view model, then posts its bound item as the selected specification. The name's colour
 * follows the item's `isSelect` flag.
 */
package cn.taldevan.rma.view.base.hnstcdys.viewholder

import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.global.data.WrFtWrstandard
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
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import cn.taldevan.rma.R

class CdysWrstandnameSoneViewHolder(  private val activity: AppCompatActivity,
                                      private val viewModel: HnstcdysViewModel,
                                      private val deliverygoodsid :String )
    : BaseViewHolder<WrFtWrstandard>(activity) {

    override val itemSize = intArrayOf(matchParent, wrapContent)


    override fun _FrameLayout.createContentView() {
        val parent = this
        parent.linearLayout {
            onThrottleFirstClick {
                // The id falls back to an empty string when no item is bound; `setOnItemClick`
                // runs before the selection is posted.
                viewModel.setOnItemClick(deliverygoodsid, data.value?.wrstandardid ?: "")
                viewModel.selectWrFtWrstandardData.postValue(data.value)
            }

            gravity = Gravity.CENTER_VERTICAL

            textView {
                bindOptional(data, context) { value ->
                    if (value?.isSelect == 0) {
                        setTextColorInt(R.color.rma_zhushi_text_color)
                    } else {
                        setTextColorInt(R.color.rma_blue_color)
                    }
                    text = value?.wrstandardname
                }
                setTextSizeAuto(32)
            }.lparams(wrapContent, wrapContent) {
                // The name is indented 120 units, deeper than the header text's 78, so rows read
                // as children of the goods name.
                marginStart = 120.autoSize()
            }

        }.lparams(matchParent, 70.autoSize())
    }



}
