/*
 * Builds one card in a list of performance-plan steps, showing the step's number, type label,
 * status text, start and end times, a track between two dots, and the days remaining. The view
 * tree is built once with the Anko DSL in createContentView. Each view that depends on the item
 * passes data and context to bindOptional along with a lambda that styles the view from the item,
 * which may be null. Judging by the status texts it sets, stepstatus "1" is pending, "2" and "4"
 * are in progress, "3" and "6" are completed, and "5" is failed. Every color, background and
 * visibility choice keys off these groups.
 */
package cn.taldevan.rma.view.base.hnstmain.performance

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WrPerformancePlanStepData
import cn.taldevan.rma.global.steptypeid
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.home.contract.emptyView

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * The activity goes to BaseViewHolder, and each item bound to this holder is a
 * WrPerformancePlanStepData.
 */
class PerformanceDetailsViewHolder(
    private val activity:AppCompatActivity,
    private val viewModel: PerformanceInformationViewModel
) : BaseViewHolder<WrPerformancePlanStepData>(activity) {
    /**
     * Stacks four rows: a title bar 84 units high, a time row of 70, a track row of 40, and a days
     * row that wraps its content. The card is fixed at 240 units, inset by 24 units on each side
     * and 20 on top.
     */
    override fun _FrameLayout.createContentView() {
        verticalLayout {
            // Steps that are in progress or failed ("2", "4", "5") get the selected background.
            // Every other status, and a null item, gets the white one.
            bindOptional(data,context){value->
                if (value?.stepstatus=="2"||value?.stepstatus=="4"||value?.stepstatus=="5"){
                    setBackgroundResource(R.drawable.performance_select_bg)
                }else{
                    setBackgroundResource(R.drawable.performance_white_bg)
                }
            }
            linearLayout {
                bindOptional(data,context){value->
                    when{
                        // This when has no else branch, so a null item or a status outside "1" to
                        // "6" leaves the title bar's background as it was.
                        value?.stepstatus=="3"||value?.stepstatus=="6"->setBackgroundResource(R.drawable.performance_title_used_bg)
                        value?.stepstatus=="2"||value?.stepstatus=="4"||value?.stepstatus=="5"->setBackgroundResource(R.drawable.performance_title_now_bg)
                        value?.stepstatus=="1"->setBackgroundResource(R.drawable.performance_title_future_bg)
                    }
                }
                gravity= Gravity.CENTER_VERTICAL
                // A 43 by 43 unit circle, inset 36 units from the start, that holds the step
                // number centred inside it.
                linearLayout {
                    gravity=Gravity.CENTER
                    setBackgroundResource(R.drawable.main_cercle_bg)
                    textView {
                        bindOptional(data,context){_->
                            text="${dataIndex+1}"
                        }
                        setTextSizeAuto(this,27)
                        setTextColorStr(this,"#89C5FF")
                    }.layoutParams=LinearLayout.LayoutParams(wrapContent,wrapContent)
                }.layoutParams= LinearLayout.LayoutParams(autoSize(43),autoSize(43)).apply {
                    marginStart= autoSize(36)
                }
                textView {
                    bindOptional(data,context){value->
                        if (value?.stepstatus=="1"){
                            setTextColorStr(this@textView,"#999999")
                        }else{
                            setTextColorStr(this@textView,"#FFFFFF")
                        }
                        // Combines the mapped step type with "(不自动)" when isauto is exactly "0",
                        // and "(自动)" for anything else, including null. A null item renders as
                        // "null(自动)", because a null value inside a string template prints "null".
                        text="${value?.steptypeid?.steptypeid()}(${if (value?.isauto=="0") "不自动" else "自动"})"
                    }
                    setTextSizeAuto(this,34)
                }.layoutParams=LinearLayout.LayoutParams(wrapContent,wrapContent).apply {
                    marginStart= autoSize(24)
                }
                emptyView()
                // The status text sits after emptyView, at the end of the bar, with a 36-unit end
                // margin. Pending steps use gray text, and all other statuses use white.
                textView {
                    bindOptional(data,context){value->
                        if (value?.stepstatus=="1"){
                            setTextColorStr(this@textView,"#999999")
                        }else{
                            setTextColorStr(this@textView,"#FFFFFF")
                        }
                        when{
                            value?.stepstatus=="1"->text="待开始"
                            value?.stepstatus=="2"||value?.stepstatus=="4"->text="进行中"
                            value?.stepstatus=="3"||value?.stepstatus=="6"->text="已完成"
                            value?.stepstatus=="5"->text="失败"
                        }
                    }
                    setTextSizeAuto(this,34)
                }.layoutParams=LinearLayout.LayoutParams(wrapContent,wrapContent).apply {
                    marginEnd=autoSize(36)
                }
            }.layoutParams=LinearLayout.LayoutParams(matchParent, autoSize(84))
            linearLayout {
                gravity=Gravity.CENTER_VERTICAL
                // The times appear only once a step has started or finished ("2", "3", "4", "6").
                // INVISIBLE is used instead of GONE so the row still takes its 70 units and the
                // card layout does not shift.
                bindOptional(data,context){value->
                    if (value?.stepstatus=="2"||value?.stepstatus=="3"||value?.stepstatus=="4"||value?.stepstatus=="6"){
                        visibility=View.VISIBLE
                    }else{
                        visibility=View.INVISIBLE
                    }
                }
                textView {
                    bindOptional(data,context){value->
                        text=value?.starttime
                        // Completed steps show their start time in gray. Every other status,
                        // including one that is hidden, gets white.
                        if (value?.stepstatus=="3"||value?.stepstatus=="6"){
                            setTextColorStr(this@textView,"#999999")
                        }else{
                            setTextColorInt(this@textView,R.color.white)
                        }
                    }
                    setTextSizeAuto(this,29)
                }.layoutParams=LinearLayout.LayoutParams(wrapContent,wrapContent).apply { marginStart= autoSize(24) }
                emptyView()
                textView {
                    bindOptional(data,context){value->
                        text=value?.endtime
                        // This uses the same rule as the start time, so both times always share a
                        // color.
                        if (value?.stepstatus=="3"||value?.stepstatus=="6"){
                            setTextColorStr(this@textView,"#999999")
                        }else{
                            setTextColorInt(this@textView,R.color.white)
                        }
                    }
                    setTextSizeAuto(this,29)
                }.layoutParams=LinearLayout.LayoutParams(wrapContent,wrapContent).apply { marginEnd= autoSize(24) }
            }.layoutParams=LinearLayout.LayoutParams(matchParent, autoSize(70))
            linearLayout {
                gravity=Gravity.CENTER_VERTICAL
                // The left dot is white for pending, blue for in progress or failed, and a third
                // drawable for completed. Any other status leaves the background unchanged.
                view {
                    bindOptional(data,context){value->
                        if (value?.stepstatus=="1"){
                            setBackgroundResource(R.drawable.performance_white_circle)
                        }else if(value?.stepstatus=="2"||value?.stepstatus=="4"||value?.stepstatus=="5"){
                            setBackgroundResource(R.drawable.performance_blue_circle)
                        }else if(value?.stepstatus=="3"||value?.stepstatus=="6"){
                            setBackgroundResource(R.drawable.performance_future_white_circle)
                        }
                    }
                }.layoutParams= LinearLayout.LayoutParams(autoSize(22),autoSize(22)).apply {
                    marginStart= autoSize(84)
                }
                verticalLayout {
                    view {
                        bindOptional(data,context){value->
                        if (value?.stepstatus=="1"){
                            background=resources.getDrawable(R.color.rma_gray_color)
                        }else if(value?.stepstatus=="2"||value?.stepstatus=="4"||value?.stepstatus=="5"){
                            background=resources.getDrawable(R.color.rma_blue_color)
                        }else if(value?.stepstatus=="3"||value?.stepstatus=="6"){
                            background=resources.getDrawable(R.color.rma_blue_color)
                        }
                        }
                    }.layoutParams=LinearLayout.LayoutParams(matchParent, autoSize(1))
                    linearLayout {
                        gravity=Gravity.CENTER_HORIZONTAL
                        // The marker image under the line is shown only for "2", "4" and "5". It
                        // is INVISIBLE otherwise, so the 40-unit track row keeps its layout.
                        bindOptional(data,context){value->
                            if (value?.stepstatus=="2"||value?.stepstatus=="4"||value?.stepstatus=="5"){
                                visibility=View.VISIBLE
                            }else{
                                visibility=View.INVISIBLE
                            }
                        }
                        imageView {
                            // The image is 32 by 16 units and is centred horizontally under the
                            // line.
                            setImageResource(R.mipmap.hnst_performance)
                        }.layoutParams= LinearLayout.LayoutParams(autoSize(32),autoSize(16))
                    }.layoutParams=LinearLayout.LayoutParams(matchParent,wrapContent)
                }.layoutParams= LinearLayout.LayoutParams(0,wrapContent,1f).apply {
                    topMargin= autoSize(5)
                }
                // The right dot repeats the left dot's status rule, so both ends of the track
                // always match.
                view {
                    bindOptional(data,context){value->
                        if (value?.stepstatus=="1"){
                            setBackgroundResource(R.drawable.performance_white_circle)
                        }else if(value?.stepstatus=="2"||value?.stepstatus=="4"||value?.stepstatus=="5"){
                            setBackgroundResource(R.drawable.performance_blue_circle)
                        }else if(value?.stepstatus=="3"||value?.stepstatus=="6"){
                            setBackgroundResource(R.drawable.performance_future_white_circle)
                        }
                    }
                }.layoutParams= LinearLayout.LayoutParams(autoSize(22),autoSize(22)).apply {
                    marginEnd= autoSize(84)
                }
            }.layoutParams=LinearLayout.LayoutParams(matchParent, autoSize(40))
            linearLayout {
                gravity=Gravity.CENTER_HORIZONTAL
                // Shown only for in-progress steps ("2", "4"), and otherwise GONE. The fixed rows
                // use 84 + 70 + 40 = 194 of the card's 240 units, which leaves 46 for this row.
                // For example, a remaindays value of 3 displays "剩余3天".
                textView {
                    bindOptional(data,context){value->
                        if (value?.stepstatus=="2"||value?.stepstatus=="4"){
                            visibility=View.VISIBLE
                        }else{
                            visibility=View.GONE
                        }
                        text="剩余${value?.remaindays}天"
                    }
                    setTextSizeAuto(this,29)
                    // The color is passed as a resource id to setTextColorInt, as in the time
                    // rows.
                    setTextColorInt(this,R.color.rma_black_33)
                }.layoutParams=LinearLayout.LayoutParams(wrapContent,wrapContent)
            }.layoutParams=LinearLayout.LayoutParams(matchParent,wrapContent)
        }.layoutParams=FrameLayout.LayoutParams(matchParent, autoSize(240)).apply {
            marginStart= autoSize(24)
            marginEnd= autoSize(24)
            topMargin= autoSize(20)
        }
    }

    /**
     * Asks the base holder to make the item match the parent's width and wrap its content's
     * height.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)


}
