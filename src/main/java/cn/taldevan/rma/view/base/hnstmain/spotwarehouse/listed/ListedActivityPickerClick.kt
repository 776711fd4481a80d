/*
 * Opens a two-level options picker on click and, once the user confirms, stores the picked
 * second-level entry on the activity and posts it to selectGoodsInfo. Each click refreshes the
 * activity's copies of both levels from the view model before the picker is shown, and the
 * listener later reads those fields by the chosen indices.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.listed

import android.graphics.Color
import android.view.View
import cn.taldevan.rma.view.autoWidget.PickerView.builder.OptionsPickerBuilder
import cn.taldevan.rma.view.autoWidget.PickerView.listener.OnOptionsSelectListener
import cn.taldevan.rma.view.base.main.castsurely.JsonBean
import mtp.polymer.com.autowidget.dialog.SelectData
import org.jetbrains.anko._LinearLayout

internal class ListedActivityPickerClick(
    private val linearLayout: _LinearLayout,
    private val activity: ListedActivity
) : (View) -> Unit {


    override fun invoke(it: View) {
        val pvOptions =
            OptionsPickerBuilder(linearLayout.context, OnOptionsSelectListener { options1, option2, options3, v ->
                val tx = if (activity.options2Items.size > 0
                    && activity.options2Items[options1].size > 0) {
                    activity.options1Items[options1].cityList[option2]
                } else {
                    JsonBean.CityBean()
                }
                activity.setOpt2tx(tx)

                // A null autoId or code is posted as an empty string.
                activity.selectGoodsInfo.postValue(SelectData(tx.autoId ?: "", tx.code ?: ""))
            })
                .setTitleText("行情商品")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build<Any>()
        activity.options1Items = activity.viewModel.firstSelectData.value!!//一级选择器
        activity.options2Items = activity.viewModel.secondSelectData.value!!.mapTo(ArrayList()) { ArrayList(it) }//二级选择器
        pvOptions.setPicker(activity.viewModel.firstSelectData.value, activity.viewModel.secondSelectData.value)
        pvOptions.show()
    }
}
