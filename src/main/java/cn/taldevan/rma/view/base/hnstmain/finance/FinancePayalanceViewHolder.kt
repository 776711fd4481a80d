/*
 * Builds the row view for one WrScfContractInterestData item: a white horizontal row of four
 * centered text cells with thin vertical dividers between them, then itemView() below it. Each
 * cell registers its own bindOptional callback on data, so its text is set from the bound item and
 * set again when the bound item changes. The callback's item is nullable, and every cell handles a
 * missing item.
 */
package cn.taldevan.rma.view.base.hnstmain.finance

import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WrScfContractInterestData
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.future.trade.itemView
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * Fills one list item with interest data; the activity goes to BaseViewHolder.
 */
class FinancePayalanceViewHolder(
    private val activity: AppCompatActivity,
    private val viewModel: FinanceManagementViewModel
) : BaseViewHolder<WrScfContractInterestData>(activity) {

    override fun _FrameLayout.createContentView() {
        verticalLayout {

            // LinearLayout里的LinearLayout 目的是让内部的TextView居中。
            linearLayout{
                background = resources.getDrawable(R.color.white)
                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        data.bindOptional(context){ _, t ->
                            text = t?.interestday
                        }
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(width = wrapContent,height = wrapContent)
                }.lparams(width = 0, height = autoSize(110), weight = 1.5f)

                // A divider 1 autoSize unit wide and as tall as the cells, between two columns.
                view {
                    background = resources.getDrawable(R.color.rma_hint_line_color_eee)
                }.lparams(width = autoSize(1), height = autoSize(110))

                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        data.bindOptional(context){ _, t ->
                            text = t?.interestamount
                        }
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(width = wrapContent,height = wrapContent)
                }.lparams(width = 0, height = autoSize(110), weight = 1.0f)

                view {
                    background = resources.getDrawable(R.color.rma_hint_line_color_eee)
                }.lparams(width = autoSize(1), height = autoSize(110))

                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        data.bindOptional(context){ _, t ->
                            text = t?.closeinterest?.isBlankString()
                        }
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(width = wrapContent,height = wrapContent)
                }.lparams(width = 0, height = autoSize(110), weight = 1.0f)

                view {
                    background = resources.getDrawable(R.color.rma_hint_line_color_eee)
                }.lparams(width = autoSize(1), height = autoSize(110))

                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        data.bindOptional(context){ _, t ->
                            if (t?.closeintereststatus == "1") {
                                text = "未结"
                            } else {
                                text = "已结"
                            }
                        }
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(width = wrapContent,height = wrapContent)
                }.lparams(width = 0, height = autoSize(110), weight = 1.0f)

            }.lparams(width = matchParent, height = autoSize(110))
            // The outer column is one autoSize unit taller than the 110-unit row, which leaves
            // that unit for the content added by itemView() below the row.
            itemView()

        }.lparams(width = matchParent, height = autoSize(111))
    }


    /**
     * The item asks for the full parent width and a height that wraps its content, so the 111-unit
     * column sets the item's height.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)
}
