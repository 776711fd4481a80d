/*
 * Builds one list row for a HistoryTikData record: a horizontal strip of five equal-weight cells
 * showing the time, PE, Vol, HI and a label chosen from TK, followed by whatever itemView() adds
 * beneath it. Each cell's text is filled by a bindOptional callback on the holder's data, so a
 * null record leaves the first four cells with null text. The type string given at construction
 * decides whether the last two cells show, and viewModel is stored but not read here.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.dealdetails

import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.chart.HistoryTikData
import cn.taldevan.rma.global.toShowTime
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
import org.jetbrains.anko.wrapContent

class YrdzDealDetailsViewHolder(private val activity: AppCompatActivity,
                                  private val viewModel: YrdzDealDetailsViewModel,
                                  private val type: String
    ) : BaseViewHolder<HistoryTikData>(activity)  {
    /**
     * The row fills the parent's width and takes the height of its content.
     */
    override val itemSize: IntArray  = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        val textSize = 31 // 字体
        // One height, scaled by autoSize, is shared by every cell and by the row itself, so all
        // cells line up.
        val cellSize = 90
        // Reads the data property once into a local so that every binding below uses the same
        // object.
        val data = data
        verticalLayout {
            linearLayout {
                linearLayout {
                    gravity = Gravity.CENTER

                    textView {
                        data.bindOptional(context) { timeData ->
                            text = timeData?.TS?.toShowTime()
                        }
                        setTextSizeAuto(textSize)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(width = 0, weight = 1F, height = autoSize(cellSize))

                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        data.bindOptional(context) { priceData ->
                            text = priceData?.PE
                        }
                        setTextSizeAuto(textSize)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(width = 0, weight = 1F, height = autoSize(cellSize))

                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        data.bindOptional(context) { volumeData -> text = volumeData?.Vol }
                        setTextSizeAuto(textSize)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(width = 0, weight = 1F, height = autoSize(cellSize))

                linearLayout {
                    // Only the exact string "1" hides this cell; any other value shows it.
                    visibility = if (type == "1") View.GONE else View.VISIBLE
                    gravity = Gravity.CENTER
                    textView {
                        data.bindOptional(context) { hiInfo ->
                            text = hiInfo?.HI
                        }
                        setTextSizeAuto(textSize)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(width = 0, weight = 1F, height = autoSize(cellSize))

                linearLayout {
                    visibility = if (type == "1") View.GONE else View.VISIBLE
                    gravity = Gravity.CENTER
                    textView {
                        data.bindOptional(context) { direction ->
                            text = when (direction?.TK?.toInt()) {
                                71 -> "多平"
                                72 -> "空平"
                                65 -> "多开"
                                66 -> "空开"
                                69 -> "多换"
                                70 -> "空换"
                                73 -> "双开"
                                else -> "双平"
                            }
                        }
                        setTextSizeAuto(textSize)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(width = 0, weight = 1F, height = autoSize(cellSize))
            }.lparams(width = matchParent, height = autoSize(cellSize))
            // itemView() is called inside the vertical layout after the cell strip, so its content
            // sits below the row.
            itemView()
        }.lparams(matchParent, wrapContent)
    }
}
