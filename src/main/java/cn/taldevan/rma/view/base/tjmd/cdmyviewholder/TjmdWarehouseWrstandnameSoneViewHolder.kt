/*
 * Renders one selectable standard row inside a goods' standard list. A click reports the parent
 * goods id and this standard's id to the shared view model, then publishes the row's own data as
 * the selected standard. The text colour follows the isSelect flag.
 */
package cn.taldevan.rma.view.base.tjmd.cdmyviewholder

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
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class TjmdWarehouseWrstandnameSoneViewHolder(private val activity: AppCompatActivity, private val viewModel: TjmdMarketViewModel, private val deliverygoodsid: String) : BaseViewHolder<WrFtWrstandard>(activity) {
    override val itemSize = intArrayOf(matchParent, wrapContent)
    override fun _FrameLayout.createContentView() {
        linearLayout {
            // Throttled so rapid taps fire once; with no data bound, an empty id is sent and null
            // is posted.
            onThrottleFirstClick {
                viewModel.setOnItemClick(deliverygoodsid, data.value?.wrstandardid ?: "")
                viewModel.selectWrFtWrstandardData.postValue(data.value)
            }

            gravity = Gravity.CENTER_VERTICAL
            textView {
                data.bindOptional(context) { wrstandard ->
                    if (wrstandard?.isSelect == 0)
                        setTextColorInt(R.color.rma_zhushi_text_color)
                    else
                        setTextColorInt(R.color.rma_blue_color)
                    text = wrstandard?.wrstandardname
                }
                setTextSizeAuto(32)
            }.lparams(wrapContent, wrapContent) {
                // Indented to autoSize(120), deeper than the header name's start of 36 + 22 + 20 =
                // 78, so standards sit nested under their goods.
                marginStart = autoSize(120)
            }

        }.lparams(matchParent, autoSize(70))
    }
}
