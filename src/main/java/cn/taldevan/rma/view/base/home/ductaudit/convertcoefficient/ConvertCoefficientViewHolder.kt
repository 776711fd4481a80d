/*
 * A list row for one ParamChangeAppData item, built inside the holder's frame with Anko layouts.
 * Each text view binds one field of the row's data, so the row refreshes whenever a new item is
 * set. A click on the row sends the item's application id to DuctAuditViewModel, and a footer
 * button opens ConvertCoefficientAuditActivity for the same item. The constructor's type picks
 * both the view-model call and the type extra passed to the audit screen.
 */
package cn.taldevan.rma.view.base.home.ductaudit.convertcoefficient

import android.content.Intent
import android.view.Gravity
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.ParamChangeAppData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.ductaudit.DuctAuditViewModel

import com.blankj.utilcode.util.ActivityUtils

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

/**
 * type "1" uses the convert-coefficient click and audit type "1"; every other value uses the
 * cost-weight click and audit type "3".
 */
class ConvertCoefficientViewHolder(
        private val activity: AppCompatActivity,
        private val viewModel: DuctAuditViewModel,
        val type : String
): BaseViewHolder<ParamChangeAppData>(activity){

    /**
     * The row fills the list's width and takes the height of its content.
     */
    override val itemSize = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            onThrottleFirstClick {
                if (type == "1"){
                    // A missing item or application id is passed as an empty string, so the view
                    // model always receives a non-null id.
                    viewModel.setOnConvertCoefficientClick(data.value?.applicationid ?: "")
                }else{
                    viewModel.setOnCostWeightClick(data.value?.applicationid ?: "")
                }

            }
            // Each of the four columns has width 0 and weight 1, so they share the row width
            // equally at a fixed height of 100 scaled units.
            linearLayout {
                verticalLayout {
                    gravity = Gravity.LEFT
                    val name = textView {
                        // Runs again for each value bound to the holder; a null item sets the text
                        // to null, which blanks the field.
                        data.bindOptional(context) { it: ParamChangeAppData? ->
                            text = it?.wrstandardname
                        }

                        textSizeAuto = 29
                        textColorInt = R.color.rma_black_33
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 32.autoSize()
                        topMargin = 20.autoSize()
                    }

                    val value = textView {
                        data.bindOptional(context) { it: ParamChangeAppData? ->
                            text = it?.middlegoodsname
                        }
                        textSizeAuto = 29
                        textColorInt = R.color.rma_black_33
                    }.lparams(wrapContent, wrapContent)

                }.lparams((0), 100.autoSize(), 1f)
                verticalLayout {
                    gravity = Gravity.CENTER
                    val contract = textView {
                        data.bindOptional(context) { it: ParamChangeAppData? ->
                            text = it?.deliverygoodsname
                        }
                        textSizeAuto = 29
                        textColorInt = R.color.rma_black_33
                    }.lparams(wrapContent, wrapContent)
                }.lparams((0), 100.autoSize(), 1f)
                verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL
                    val before = textView {
                        data.bindOptional(context) { it: ParamChangeAppData? ->
                            text = NumberUtils.roundNum(it?.beforevalue?.toDouble()?.times(100) ?: 0.0,2)
                        }
                        textSizeAuto = 29
                        textColorInt = R.color.rma_black_33
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = 20.autoSize()
                    }

                    val after = textView {
                        data.bindOptional(context) { it: ParamChangeAppData? ->
                            text =  NumberUtils.roundNum(it?.aftervalue?.toDouble()?.times(100) ?: 0.0,2)
                        }
                        textSizeAuto = 29
                        textColorInt = R.color.rma_black_33
                    }.lparams(wrapContent, wrapContent)
                }.lparams((0), 100.autoSize(), 1f)
                verticalLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                    val time = textView {
                        data.bindOptional(context) { it: ParamChangeAppData? ->
                            text = it?.applytime
                        }
                        textSizeAuto = 29
                        textColorInt = R.color.rma_black_33
                    }.lparams(wrapContent, wrapContent)
                }.lparams((0), 100.autoSize(), 1f)

            }.lparams(matchParent, 100.autoSize())

            val footer = linearLayout {
                data.bindOptional(context) {
                    // Only 0 hides and only 1 shows the footer. Any other value, including null,
                    // leaves the visibility from the previously bound item on this recycled row.
                    if (it?.isClick == 0) {
                        visibility = View.GONE
                    } else if (it?.isClick == 1) {
                        visibility = View.VISIBLE
                    }
                }
                gravity = Gravity.CENTER_VERTICAL

                // This empty weighted view takes all the spare width and pushes the audit button
                // to the end of the footer.
                view {
                }.lparams(0, 1.autoSize(), 1f)
                textView {
                    onThrottleFirstClick {
                        // The current item goes to the audit screen as the "data" extra, which
                        // needs ParamChangeAppData to be a type putExtra accepts. Both branches
                        // open the same activity and differ only in the type extra.
                        val intent = Intent()
                        intent.putExtra("data", data.value)
                        if (type == "1") {
                            intent.putExtra("type", "1")
                            intent.setClass(context, ConvertCoefficientAuditActivity::class.java)
                        }else{
                            intent.putExtra("type", "3")
                            intent.setClass(context, ConvertCoefficientAuditActivity::class.java)
                        }
                        ActivityUtils.startActivity(intent)
                    }

                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "审核"
                    textColorInt = R.color.rma_item_click_color
                    textSizeAuto = 26
                }.lparams(168.autoSize(), 48.autoSize()) {
                    marginEnd = 24.autoSize()
                }
            }.lparams(matchParent, 72.autoSize())
            itemView()
        }.lparams(matchParent, wrapContent)
    }
}
