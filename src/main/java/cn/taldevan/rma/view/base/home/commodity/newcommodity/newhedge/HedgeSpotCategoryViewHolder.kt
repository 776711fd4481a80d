/*
 * Renders one list row for an Ermcp3Wrstandard, with three text columns for its wrstandardname,
 * enumdicname and convertfactor, separated by emptyView() calls. Each column registers a
 * bindOptional observer on the holder's data, so its text is refreshed from whatever item the
 * holder is bound to rather than being set once.
 */
package cn.taldevan.rma.view.base.home.commodity.newcommodity.newhedge

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.Ermcp3Wrstandard
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.home.commodity.newcommodity.NewCommodityInformationViewModel
import cn.taldevan.rma.view.base.home.contract.emptyView

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class HedgeSpotCategoryViewHolder(private val activity: AppCompatActivity, private val viewModel: NewCommodityInformationViewModel) : BaseViewHolder<Ermcp3Wrstandard>(activity){
    /**
     * Created once and returned by itemSize on every access: full parent width, height wrapping
     * the fixed-height row below.
     */
    private val size = intArrayOf(matchParent, wrapContent)

    override val itemSize: IntArray get() {
        return size
    }

    override fun _FrameLayout.createContentView() {
        linearLayout {
            backgroundResource = R.drawable.rma_list_item_bg
            gravity = Gravity.CENTER_VERTICAL

            textView {
                // The lambda receives a nullable item, so with no item bound the safe call sets
                // text to null, which blanks the column.
                data.bindOptional(context) { ermcp3Wrstandard ->
                    text = ermcp3Wrstandard?.wrstandardname
                }
                textSizeAuto = 31
                setTextColorInt(R.color.rma_black_33)
            }.lparams {
                marginStart = autoSize(20)
            }

            emptyView()
            textView {
                data.bindOptional(context) { ermcp3Wrstandard ->
                    text = ermcp3Wrstandard?.enumdicname
                }
                setTextColorInt(R.color.rma_black_33)
                textSizeAuto = 31
            }.lparams(wrapContent)
            emptyView()
            textView {
                data.bindOptional(context) { ermcp3Wrstandard ->
                    text = ermcp3Wrstandard?.convertfactor
                }
                textSizeAuto = 31
                setTextColorInt(R.color.rma_black_33)
            }.lparams {
                marginEnd = autoSize(20)
            }
        }.lparams(matchParent, autoSize(96)) {
            marginStart = autoSize(157)
            marginEnd = autoSize(78)
            bottomMargin = autoSize(10)
        }
    }
}
