/*
 * Opens a two-level picker for the investment cycle and, on confirm, posts the chosen pair to the
 * activity's selectTime. The activity's option lists are refreshed from the view model before the
 * picker is shown, so the select callback indexes the same data the picker displays.
 */
package cn.taldevan.rma.view.base.main.castsurely

import android.graphics.Color
import android.view.View

import cn.taldevan.rma.view.autoWidget.PickerView.builder.OptionsPickerBuilder
import cn.taldevan.rma.view.autoWidget.PickerView.listener.OnOptionsSelectListener

import mtp.polymer.com.autowidget.dialog.SelectData

import org.jetbrains.anko._LinearLayout

class OptionsPickerClickListener(val layout: _LinearLayout
                                 , val activity: AddCastSurelyActivity)
    : (View) -> Unit {
    override fun invoke(p1: View) {
        //条件选择器
        val pvOptions = OptionsPickerBuilder(layout.context, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View) {
                //返回的分别是三个级别的选中位置
                activity.opt1tx = if (activity.options1Items.size > 0) {
                    activity.options1Items[options1].autoId
                } else {
                    ""
                }
                activity.opt2tx = if (activity.options2Items.size > 0 && activity.options2Items[options1].size > 0) {
                    activity.options2Items[options1][option2]
                } else {
                    ""
                }
                // The second-level string is mapped through the view model before it is posted.
                activity.selectTime.postValue(SelectData(activity.opt1tx ?: "", activity.viewModel.getCastSureRegularlyCycleValue(activity.opt2tx ?: "")))
            }
        })
                .setTitleText("定投策略选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build<Any>()
        // Both non-null assertions throw if the view model has not yet produced its picker data.
        activity.options1Items = activity.viewModel.firstSelectData.value!!
        activity.options2Items = activity.viewModel.secondSelectData.value!! as ArrayList<ArrayList<String>>
        pvOptions.setPicker(activity.viewModel.firstSelectData.value as List<JsonBean>, activity.viewModel.secondSelectData.value as List<ArrayList<String>>)//二级选择器
        pvOptions.show()
    }
}
