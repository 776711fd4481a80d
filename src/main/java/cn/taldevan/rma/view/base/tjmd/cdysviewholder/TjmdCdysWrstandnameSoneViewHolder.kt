/*
 * Draws one clickable standard row inside a goods block. Its text colour follows the item's
 * isSelect flag. A click reports the goods id and standard id to the view model and publishes the
 * bound item as the selected standard.
 */
package cn.taldevan.rma.view.base.tjmd.cdysviewholder

import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WrFtWrstandard
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.tjmd.TjmdMarketViewModel
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.themedTextView
import org.jetbrains.anko.wrapContent

class TjmdCdysWrstandnameSoneViewHolder(
        private val activity: AppCompatActivity,
        private val viewModel: TjmdMarketViewModel,
        private val deliverygoodsid: String): BaseViewHolder<WrFtWrstandard>(activity) {

    override val itemSize = intArrayOf(matchParent, wrapContent)


    override fun _FrameLayout.createContentView() {
        linearLayout {

            // Reads data.value at click time, so the row reports whatever item it is bound to
            // then; a missing standard id falls back to an empty id.
            onThrottleFirstClick {

                viewModel.setOnItemClick(deliverygoodsid, ((data.value?.wrstandardid ?: "")))
                viewModel.selectWrFtWrstandardData.postValue(data.value)
            }

            gravity = Gravity.CENTER_VERTICAL

            themedTextView {

                data.bindOptional(context) { value ->

                    if (value != null && value.isSelect == 0) {
                        setTextColorInt(R.color.rma_zhushi_text_color)
                    } else {
                        setTextColorInt(R.color.rma_blue_color)
                    }
                    text = value?.wrstandardname
                }
                setTextSizeAuto(32)
            }.lparams {
                // Indents rows past the header text, which starts at 36 + 22 + 20 = 78 auto units.
                marginStart = autoSize(120)
            }

        }.lparams(matchParent, autoSize(70))
    }
}
