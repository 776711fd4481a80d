/*
 * Builds one row of a four-column list from a SpotReportData item, choosing every cell's text by
 * the constructor's type string. createContentView lays out a horizontal row of four vertical
 * columns, each holding two text views. Each text view registers a bindOptional block that reads
 * the item into its text. The same type also sets, once at construction, which cells are hidden;
 * it cannot change because it is a val. Type "1" takes the log-field branches, while every other
 * value, including "2", falls into the else branches.
 */
package cn.taldevan.rma.view.base.home.reportquery

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.SpotReportData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Row of the spot report details list; [type] "1" shows log entries, otherwise reckon quantities.
 */
class SpotReportDetailsViewHolder(
    private val activity: AppCompatActivity,
    private val viewModel: ReportQueryViewModel,
    val type: String
) : BaseViewHolder<SpotReportData>(activity) {
    /**
     * Width fills the parent and height wraps, so the row's actual height comes from the 100-unit
     * FrameLayout params set at the end of createContentView.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    /**
     * Runs with a _FrameLayout receiver, so the single linearLayout below becomes the holder's
     * content; cell text is set only inside the bindOptional blocks.
     */
    override fun _FrameLayout.createContentView() {
        // Raw sizes shared by all eight cells. Each goes through setTextSizeAuto or autoSize
        // rather than being used directly, so changing one value restyles every cell.
        val levelTextSize = 24
        val titleMarginTop = 15

        // A LinearLayout is horizontal by default, so the four verticalLayout columns sit side by
        // side, each 225 units wide.
        linearLayout {
            verticalLayout {
                gravity = Gravity.START

                textView {
                    // Type "1" shows the log timestamp and any other type shows the reckon date;
                    // safe calls mean a missing field gives null text.
                    bindOptional(data, context) {
                        when (type) {
                            "1" ->
                                text = it?.logdatetime
                            else ->
                                text = it?.reckondate
                        }

                    }
                    setTextSizeAuto(this, levelTextSize)
                    setTextColorInt(this, R.color.hint_text_color)
                }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                    // Matches the 36-unit marginEnd of the right column, so both edge columns are
                    // inset equally.
                    marginStart = 36.autoSize()
                    topMargin = titleMarginTop.autoSize()
                }

                // Hidden only when type is "2"; for "1" it shows the goods model under the
                // 商品型号 header.
                textView {
                    // Decided once when the view is built, not inside bindOptional, so binding a
                    // new item never changes it.
                    visibility = when (type) {
                        "2" -> View.GONE
                        else -> View.VISIBLE
                    }
                    bindOptional(data, context) {
                        text = it?.wrstandardname
                    }
                    setTextSizeAuto(this, levelTextSize)
                    setTextColorInt(this, R.color.hint_text_color)
                }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
            }.layoutParams = LinearLayout.LayoutParams(225.autoSize(), 100.autoSize())

            // Centers its two cells. The first two columns are 100 units tall and the last two are
            // 97, all inside the 100-unit row.
            verticalLayout {
                gravity = Gravity.CENTER

                textView {
                    bindOptional(data, context) {
                        // Each quantity cell joins a number field to enumdicname and turns each
                        // null into "". Quantity 40 with enumdicname "X" shows "40X", a null
                        // quantity shows just "X", and both null show an empty string.
                        when (type) {
                            "1" -> {
                                // A null contract type falls back to "" before the lookup, so
                                // getContractType always receives a non-null string.
                                text = ViewEnumUtils.getContractType(it?.contracttype ?: "")
                            }
                            else ->
                                text = "${it?.totalbuypricedqty ?: ""}${it?.enumdicname ?: ""}"

                        }
                    }
                    setTextSizeAuto(this, levelTextSize)
                    setTextColorInt(this, R.color.hint_text_color)
                }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)

                // For type "1" this shows relatedno under the contract type. Otherwise it shows
                // the total sell quantity under the total buy quantity, with the same suffix.
                textView {
                    bindOptional(data, context) {
                        when (type) {
                            "1" ->
                                text = it?.relatedno

                            else ->
                                text = "${it?.totalsellpricedqty ?: ""}${it?.enumdicname ?: ""}"
                        }
                    }
                    setTextSizeAuto(this, levelTextSize)
                    setTextColorInt(this, R.color.hint_text_color)
                }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
            }.layoutParams = LinearLayout.LayoutParams(225.autoSize(), 100.autoSize())

            // Repeats the pattern for today's figures: log type name and log value for type "1",
            // and today's buy and sell reckon quantities otherwise.
            verticalLayout {
                gravity = Gravity.CENTER

                textView {
                    bindOptional(data, context) {
                        when (type) {
                            "1" ->
                                text = it?.logtypename
                            else ->
                                text = "${it?.todaybuyreckonqty ?: ""}${it?.enumdicname ?: ""}"
                        }
                    }
                    setTextSizeAuto(this, levelTextSize)
                    setTextColorInt(this, R.color.hint_text_color)
                }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)

                textView {
                    bindOptional(data, context) {
                        when (type) {
                            "1" ->
                                text = it?.logvalue
                            else ->
                                text = "${it?.todaysellreckonqty ?: ""}${it?.enumdicname ?: ""}"
                        }
                    }
                    setTextSizeAuto(this, levelTextSize)
                    setTextColorInt(this, R.color.hint_text_color)
                }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
            }.layoutParams = LinearLayout.LayoutParams(225.autoSize(), 97.autoSize())

            verticalLayout {
                gravity = Gravity.END
                textView {
                    bindOptional(data, context) {
                        // Types other than "1" have no value for this column and show the literal
                        // "--".
                        when (type) {
                            "1" ->
                                text = it?.applyname
                            else ->
                                text = "--"
                        }
                    }
                    setTextSizeAuto(this, levelTextSize)
                    setTextColorInt(this, R.color.hint_text_color)
                }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                    marginEnd = 36.autoSize()
                    topMargin = titleMarginTop.autoSize()
                }

                // Binds the same text as the cell above. For type "1" it is hidden, so applyname
                // appears once; other types show "--" in both cells.
                textView {
                    bindOptional(data, context) {
                        when (type) {
                            "1" ->
                                text = it?.applyname
                            else ->
                                text = "--"
                        }
                    }
                    visibility = when (type) {
                        "1" -> View.GONE
                        else -> View.VISIBLE
                    }
                    setTextSizeAuto(this, levelTextSize)
                    setTextColorInt(this, R.color.hint_text_color)
                }.layoutParams =
                    LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                        // There is no topMargin here, so this cell sits directly under the one
                        // above.
                        marginEnd = 36.autoSize()
                    }
            }.layoutParams = LinearLayout.LayoutParams(225.autoSize(), 97.autoSize())
        }.layoutParams =
            FrameLayout.LayoutParams(matchParent, 100.autoSize())

    }
}
