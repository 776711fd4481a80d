/*
 * Builds a static reward-rules table screen in code with Anko: a white vertical layout holding a
 * QMUI top bar, a header row and two data rows. During construction the view model is asked to
 * fetch area finance config, and three data cells bind to `areaFinanceConfigData` so they fill in
 * when it arrives. Each row is a horizontal layout in which 1-unit-wide views draw the vertical
 * grid lines between four weighted cells. A full-width 1-unit view under each row draws the
 * horizontal line. Only the first config entry is ever read.
 */
package cn.taldevan.rma.view.base.main.reward

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.global.toPercentage
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.BaseActivity

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * Screen typed to `MyRewardViewModel`; `viewModel` is not declared here and comes from
 * `BaseActivity`.
 */
class RewardRuleActivity : BaseActivity<MyRewardViewModel>() {

    /**
     * The suppression covers the `"${value}元"` template below, which lint flags when literal text
     * is built and set.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        verticalLayout {

            // The fetch starts before any of the cells below register their bindings. Those cells
            // read the result only through `areaFinanceConfigData`, never from a return value.
            viewModel.queryAreaFinanceConfig()

            background=resources.getDrawable(R.color.white)

            // A theme of 0 makes `ankoView` build the `QMUITopBar` with the parent's context
            // unchanged.
            ankoView({ QMUITopBar(it) }, 0) {
                // bottom divider of the title bar
                addView(View(context).apply {
                    // Uses the title colour, the same as the bar itself, drawn as a 1-unit strip
                    // pinned to the bar's bottom edge.
                    background=resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                // heights are looked up, but the bar keeps no padding
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // The bar gets no `lparams` call, so its size is set here: full width and a fixed
                // 120 auto units high.
                layoutParams=ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background=resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text= "奖励规则"
                }
            }

            // Header row. Every cell has width 0 with weights 2, 3, 2, 2, so the width left after
            // five 1-unit separators splits in ninths. For example, 905 px wide with 5 px of
            // separators leaves 900, which gives 200, 300, 200 and 200.
            linearLayout {
                // Only the header uses this background; both data rows are white.
                background=resources.getDrawable(R.color.qhj_rule_bg_color)

                // Each row has five separators, one at each end and one between each pair of
                // cells. They must match the row height (96 here, 120 below) or gaps appear in the
                // grid.
                view {
                    background=resources.getDrawable(R.color.qhj_rule_line_color)
                }.lparams(autoSize(1),autoSize(96))

                // The cell's own `CENTER` gravity centres the wrap-content label inside its
                // weighted slot.
                linearLayout {
                    gravity=Gravity.CENTER

                    textView {
                        text="推广类型"
                        textSizeAuto=31
                        textColorInt=R.color.rma_blue_color

                    }.lparams(wrapContent,wrapContent)
                }.lparams(width = 0,weight = 2f,height= autoSize(96))

                view {
                    background=resources.getDrawable(R.color.qhj_rule_line_color)
                }.lparams(autoSize(1),autoSize(96))

                // The middle column gets weight 3, the widest, and each data row below keeps the
                // same weight so the columns line up.
                linearLayout {

                    gravity=Gravity.CENTER

                    textView {
                        text="奖励方式"
                        textSizeAuto=31
                        textColorInt=R.color.rma_blue_color

                    }.lparams(wrapContent,wrapContent)
                }.lparams(width = 0,weight = 3f,height=autoSize(96))


                view {
                    background=resources.getDrawable(R.color.qhj_rule_line_color)
                }.lparams(autoSize(1),autoSize(96))

                linearLayout {

                    gravity=Gravity.CENTER

                    textView {
                        text="一级奖励"
                        textSizeAuto=31
                        textColorInt=R.color.rma_blue_color

                    }.lparams(wrapContent,wrapContent)
                }.lparams(width = 0,weight = 2f,height=autoSize(96))

                view {
                    background=resources.getDrawable(R.color.qhj_rule_line_color)
                }.lparams(autoSize(1),autoSize(96))


                linearLayout {

                    gravity=Gravity.CENTER

                    textView {
                        text="二级奖励"
                        textSizeAuto=31
                        textColorInt=R.color.rma_blue_color

                    }.lparams(wrapContent,wrapContent)
                }.lparams(width = 0,weight = 2f,height=autoSize(96))

                view {
                    background=resources.getDrawable(R.color.qhj_rule_line_color)
                }.lparams(autoSize(1),autoSize(96))

            }.lparams(width = matchParent,height = autoSize(96)) {
                // These start/end margins equal those of every horizontal rule below, so the rules
                // end exactly at the outer separators. The top margin only spaces the table from
                // the top bar.
                marginStart= autoSize(13)
                marginEnd=autoSize(13)
                topMargin= autoSize(18)
            }



            // Horizontal rule under the header; it is a sibling in the vertical layout, not part
            // of the row.
            view {
                background=resources.getDrawable(R.color.qhj_rule_line_color)
            }.lparams(width = matchParent,height = autoSize(1)){
                marginStart= autoSize(13)
                marginEnd= autoSize(13)
            }

            // First data row, 120 units high against the header's 96. Its separators use 120 to
            // fill the full height.
            linearLayout {
                background=resources.getDrawable(R.color.white)
                view {
                    background=resources.getDrawable(R.color.qhj_rule_line_color)
                }.lparams(autoSize(1),autoSize(120))

                linearLayout {
                    gravity=Gravity.CENTER

                    textView {
                        text="推广"
                        textSizeAuto=31
                        textColorInt=R.color.rma_blue_color

                    }.lparams(wrapContent,wrapContent)
                }.lparams(width = 0,weight = 2f,height=autoSize(120))

                view {
                    background=resources.getDrawable(R.color.qhj_rule_line_color)
                }.lparams(autoSize(1),autoSize(120))

                linearLayout {
                    gravity=Gravity.CENTER

                    textView {
                        text="固定"
                        textSizeAuto=31
                        textColorInt=R.color.rma_blue_color

                    }.lparams(wrapContent,wrapContent)
                }.lparams(width = 0,weight = 3f,height= autoSize(120))


                view {
                    background=resources.getDrawable(R.color.qhj_rule_line_color)
                }.lparams(autoSize(1),autoSize(120))

                linearLayout {

                    gravity=Gravity.CENTER

                    textView {
                        // Only the first list element is used. A null list, an empty list or a
                        // null `promotionvalue` all leave `text` null, so the cell shows nothing.
                        // A value of 5 renders as `5元`.
                        viewModel.areaFinanceConfigData.bindOptional(context){
                            text = it?.firstOrNull()?.promotionvalue?.let { value -> "${value}元" }
                        }
                        textSizeAuto=31
                        textColorInt=R.color.rma_blue_color

                    }.lparams(wrapContent,wrapContent)
                }.lparams(width = 0,weight = 2f,height=autoSize(120))

                view {
                    background=resources.getDrawable(R.color.qhj_rule_line_color)
                }.lparams(autoSize(1),autoSize(120))


                linearLayout {

                    gravity=Gravity.CENTER

                    textView {
                        // Fixed placeholder; no config field feeds this cell.
                        text="--"
                        textSizeAuto=31
                        textColorInt=R.color.rma_blue_color

                    }.lparams(wrapContent,wrapContent)
                }.lparams(width = 0,weight = 2f,height=autoSize(120))

                // Closing right-hand separator for this row.
                view {
                    background=resources.getDrawable(R.color.qhj_rule_line_color)
                }.lparams(autoSize(1),autoSize(120))

            }.lparams(width = matchParent,height = autoSize(120)){
                // Same 13-unit side margins as the header, but no top margin, so this row sits
                // directly on the rule above.
                marginStart= autoSize(13)
                marginEnd= autoSize(13)
            }


            // Rule under the first data row, with the same margins to keep the grid edges aligned.
            view {
                background=resources.getDrawable(R.color.qhj_rule_line_color)
            }.lparams(width = matchParent,height = autoSize(1)){
                marginStart= autoSize(13)
                marginEnd= autoSize(13)
            }

            // Second data row, built the same way as the first, with two bound cells instead of
            // one.
            linearLayout {
                background=resources.getDrawable(R.color.white)
                view {
                    background=resources.getDrawable(R.color.qhj_rule_line_color)
                }.lparams(autoSize(1),autoSize(120))

                linearLayout {
                    gravity=Gravity.CENTER
                    textView {
                        text="消费"
                        textSizeAuto=31
                        textColorInt=R.color.rma_blue_color

                    }.lparams(wrapContent,wrapContent)
                }.lparams(width = 0,weight = 2f,height= autoSize(120))

                // The separator height is passed positionally here, matching the named form used
                // elsewhere.
                view {
                    background=resources.getDrawable(R.color.qhj_rule_line_color)
                }.lparams(autoSize(1), autoSize(120))

                linearLayout {
                    gravity=Gravity.CENTER
                    textView {
                        text="比例"
                        textSizeAuto=31
                        textColorInt=R.color.rma_blue_color

                    }.lparams(wrapContent,wrapContent)
                }.lparams(width = 0,weight = 3f,height= autoSize(120))


                view {
                    background=resources.getDrawable(R.color.qhj_rule_line_color)
                }.lparams(autoSize(1), autoSize(120))

                // First-level column for this row.
                linearLayout {

                    gravity=Gravity.CENTER

                    textView {
                        viewModel.areaFinanceConfigData.bindOptional(context){
                            // Reads the direct reward from the first config entry. Formatting
                            // comes from `toPercentage`. A null list, an empty list or a null
                            // field leaves the text null.
                            text = it?.firstOrNull()?.consumptiondirectreward?.toPercentage()
                        }
                        textSizeAuto=31
                        textColorInt=R.color.rma_blue_color
                    }.lparams(wrapContent,wrapContent)
                }.lparams(width = 0,weight = 2f,height= autoSize(120))

                view {
                    background=resources.getDrawable(R.color.qhj_rule_line_color)
                }.lparams(autoSize(1), autoSize(120))


                // Second-level column for this row.
                linearLayout {

                    gravity=Gravity.CENTER

                    textView {
                        viewModel.areaFinanceConfigData.bindOptional(context){
                            // Reads the indirect reward for the second-level column. Each bound
                            // cell registers its own binding on the same data, and each one
                            // independently picks the first element.
                            text = it?.firstOrNull()?.consumptionindirectreward?.toPercentage()
                        }
                        textSizeAuto=31
                        textColorInt=R.color.rma_blue_color

                    }.lparams(wrapContent,wrapContent)
                }.lparams(width = 0,weight = 2f,height= autoSize(120))

                // Right-hand separator closing the last row.
                view {
                    background=resources.getDrawable(R.color.qhj_rule_line_color)
                }.lparams(autoSize(1),autoSize(120))

            }.lparams(width = matchParent,height = autoSize(120)) {
                marginStart= autoSize(13)
                marginEnd= autoSize(13)
            }


            // Bottom rule closing the table, with the same side margins as every other horizontal
            // line.
            view{
                background=resources.getDrawable(R.color.qhj_rule_line_color)
            }.lparams(width = matchParent,height = autoSize(1)){
                marginStart= autoSize(13)
                marginEnd= autoSize(13)
            }
        }


    }

}
