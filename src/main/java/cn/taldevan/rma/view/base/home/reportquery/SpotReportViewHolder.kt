/*
 * Builds one row of the spot report list with the Anko layout DSL inside a view holder. Each text,
 * the background and the action bar subscribe to the holder's data through bindOptional, so
 * binding a new item updates them in place. The indexSelect field of the bound item chooses
 * between the normal and the selected look, and reveals the details bar when selected. Clicking
 * details reads the bound item and the view model's month/day choice at that moment and opens
 * SpotReportDetailsActivity with them as intent extras.
 */
package cn.taldevan.rma.view.base.home.reportquery

import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.SpotReportData
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.home.contract.emptyView
import com.blankj.utilcode.util.ActivityUtils
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * The activity is passed up to BaseViewHolder, and viewModel is only read when details is clicked.
 */
class SpotReportViewHolder(
    private val activity: AppCompatActivity,
    val viewModel: ReportQueryViewModel
) : BaseViewHolder<SpotReportData>(
    activity
) {
    /**
     * Rows fill the list width and take the height of their content.
     */
    override val itemSize = intArrayOf(matchParent, wrapContent)
    override fun _FrameLayout.createContentView() {
        verticalLayout {
            onThrottleFirstClick {

            }

            /*按选中状态切换背景*/
            data.bindOptional(context) { _, it ->
                if (it?.indexSelect == 0) {
                    // Only indexSelect 0 or 1 sets a background; null data or any other value
                    // leaves the previous one, which a reused row may still show.
                    backgroundResource = R.color.white
                } else if (it?.indexSelect == 1) {
                    backgroundResource = R.color.rma_list_select_color
                }
            }

            /*商品名称*/
            linearLayout {
                // Four columns of autoSize(225) width sit in one row of autoSize(100) height; the
                // last two are autoSize(97) tall.
                verticalLayout {
                    gravity = Gravity.START
                    textView {
                        // Null data or a null name gives null text; otherwise the name goes
                        // through isBlankString and its result is shown.
                        data.bindOptional(context) { _, it ->
                            text = it?.wrstandardname?.let { name -> isBlankString(name) }
                        }
                        setTextSizeAuto(24)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                        topMargin = autoSize(15)
                    }
                }.lparams(autoSize(225), autoSize(100))

                // Quantity and unit are joined with no space, e.g. totalbuypricedqty 12 and
                // enumdicname "kg" give "12kg"; a null field prints as "null" by Kotlin string
                // templates.
                verticalLayout {
                    gravity = Gravity.CENTER
                    textView {
                        data.bindOptional(context) { _, it ->
                            text = "${it?.totalbuypricedqty}${it?.enumdicname}"
                        }
                        setTextSizeAuto(24)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent)

                    textView {
                        data.bindOptional(context) { _, it ->
                            text = "${it?.totalsellpricedqty}${it?.enumdicname}"
                        }
                        setTextSizeAuto(24)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(autoSize(225), autoSize(100))

                // Same format as the column before, using today's reckoned buy and sell
                // quantities.
                verticalLayout {
                    gravity = Gravity.CENTER
                    textView {
                        data.bindOptional(context) { _, it ->
                            text = "${it?.todaybuyreckonqty}${it?.enumdicname}"
                        }
                        setTextSizeAuto(24)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent)
                    textView {
                        data.bindOptional(context) { _, it ->
                            text = "${it?.todaysellreckonqty}${it?.enumdicname}"
                        }
                        setTextSizeAuto(24)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(autoSize(225), autoSize(97))

                // This column always shows the fixed text "--" and is not bound to data.
                verticalLayout {
                    gravity = Gravity.END

                    textView {
                        text = "--"
                        setTextSizeAuto(24)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent) {
                        marginEnd = autoSize(36)
                        topMargin = autoSize(15)
                    }

                    textView {
                        text = "--"
                        setTextSizeAuto(24)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent) {
                        marginEnd = autoSize(36)
                    }
                }.lparams(autoSize(225), autoSize(97))
            }.lparams(matchParent, autoSize(100))

            // Visibility follows the same rule as the background: 0 hides, 1 shows, anything else
            // keeps the last state.
            linearLayout {
                /*仅在选中时显示操作栏*/
                data.bindOptional(context) { _, it ->
                    if (it?.indexSelect == 0) {
                        visibility = View.GONE
                    } else if (it?.indexSelect == 1) {
                        visibility = View.VISIBLE
                    }
                }

                this@linearLayout.emptyView()

                /*详情*/
                textView {
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    textResource = R.string.details
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)

                    // Values are read from data.value at click time, so they describe the item
                    // bound then; with no item they are null.
                    onThrottleFirstClick {
                        val intent = Intent()
                        intent.putExtra("wrstandardid", data.value?.wrstandardid)
                        // The view model's current month/day selection is passed as "type".
                        intent.putExtra("type", viewModel.isselectSpotMonthOrDay.value)
                        intent.putExtra("tradedate", data.value?.reckondate)
                        intent.putExtra("cycletime", data.value?.cycletime)
                        // The target class is set on the same intent before it is started through
                        // ActivityUtils.
                        intent.setClass(context, SpotReportDetailsActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                }.lparams(autoSize(120), autoSize(48)) {
                    marginEnd = autoSize(36)
                }
            }.lparams(matchParent, autoSize(72))
        }.lparams(matchParent, wrapContent)
    }
}
