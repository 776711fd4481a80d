/*
 * Builds one list row that shows a ContractLogData entry in three columns: its updatetime, amount
 * and remainamount. The whole row is declared once in createContentView with Anko builders. Each
 * text view registers a bindOptional block over the holder's data, so its text follows the entry
 * bound to the row. The two numeric columns pass their fields to NumberUtils.roundNum with 2 as
 * the second argument, and all three columns share the same text size and gray color.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.ContractLogData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class FinancingDetailsViewHolder(private val activity: AppCompatActivity, private val viewModel: PlatinumTradeViewModel):
    BaseViewHolder<ContractLogData>(activity){

    override val itemSize = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView(){
        verticalLayout {
            linearLayout {
                // Zero width with weights 2:1:1 splits the row so that this time column takes half
                // the width and each numeric column a quarter, e.g. 200 px of a 400 px row.
                verticalLayout {
                    gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                    textView {
                        // The entry may be null here, so fields are read with ?. and a null entry
                        // leaves null text.
                        bindOptional(data, context) { data ->
                            text = data?.updatetime
                        }
                        setTextSizeAuto(this,36)
                        setTextColorInt(this, R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent){
                        // A start margin on the left-aligned first column and an end margin on the
                        // right-aligned last one keep the text off the row's edges.
                        marginStart = autoSize(36)
                    }

                }.lparams(0, autoSize(143), 2f)

                verticalLayout {
                    gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                    textView {
                        bindOptional(data, context) { data ->
                            text = NumberUtils.roundNum(data?.amount, 2)
                        }
                        setTextSizeAuto(this,36)
                        setTextColorInt(this, R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent)

                }.lparams(0, autoSize(143), 1f)

                verticalLayout {
                    gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                    textView {
                        bindOptional(data, context) { data ->
                            text = NumberUtils.roundNum(data?.remainamount, 2)
                        }
                        setTextSizeAuto(this,36)
                        setTextColorInt(this, R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent){
                        marginEnd = autoSize(36)
                    }

                }.lparams(0, autoSize(143), 1f)
            }.lparams(matchParent, autoSize(143))
        }
    }

}
