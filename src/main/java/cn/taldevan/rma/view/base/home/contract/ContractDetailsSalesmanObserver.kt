/*
 * Renders the salesman selection into the given TextView. A chosen value is shown in dark text.
 * When nothing is chosen, type "2" shows a grey pick prompt and other types show a dark "--".
 */
package cn.taldevan.rma.view.base.home.contract

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.setTextColorInt

import mtp.polymer.com.autowidget.dialog.SelectData

/**
 * Observer in ContractDetailsActivity.onCreate: shows the selected salesman or a placeholder.
 */
internal class ContractDetailsSalesmanObserver(
  private val textView: TextView,
  private val activity: ContractDetailsActivity
) : Function2<Observer<SelectData>, SelectData?, Unit> {
  override fun invoke(observer: Observer<SelectData>, data: SelectData?) {
    // A null SelectData and an empty value are treated alike as nothing chosen.
    if (data?.value.isNullOrEmpty()) {
      // Only type "2" can open the salesman picker, so only it invites a choice.
      if (activity.type == "2") {
        textView.text = "请选择业务员"
        textView.setTextColorInt(R.color.rma_hint_text_color_ccc)
      } else {
        textView.text = "--"
        textView.setTextColorInt(R.color.rma_black_33)
      }
    } else {
      textView.text = data?.value
      textView.setTextColorInt(R.color.rma_black_33)
    }
  }
}
