/*
 * Builds one row of an editable list of product models or brands: a red star, a numbered label, a
 * text field and a delete icon. The field shows the row's bound value and writes each edit back
 * into the shared CommodityInformationViewModel, keyed by the row's 1-based position. The delete
 * icon asks the same view model to remove the entry by its id, unless only one entry is left.
 * operationType decides whether the field and icon can be used, and type decides which of the two
 * view model lists is touched.
 */
package cn.taldevan.rma.view.base.home.commodity.viewholder

import android.text.InputType
import android.view.Gravity
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.home.commodity.CommodityInformationViewModel
import cn.taldevan.rma.view.base.home.contract.emptyView

import com.blankj.utilcode.util.ToastUtils

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sdk25.coroutines.textChangedListener
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * type "1" works on the model list and type "2" on the brand list. The default empty operationType
 * leaves the field and icon enabled and the icon visible.
 */
class SpotModelViewHolder(private val activity: AppCompatActivity, private val viewModel: CommodityInformationViewModel, private val type: String, private val operationType: String = "") : BaseViewHolder<SpotInfoData>(activity) {
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)
    override fun _FrameLayout.createContentView() { val parent = this
        parent.linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            background = resources.getDrawable(R.color.white)
            textView {
                text="*"
                setTextColorInt(R.color.rma_star_color)
                setTextSizeAuto(31)
            }.lparams(wrapContent, wrapContent){
                marginStart= autoSize(37)
            }
            textView {
                data.bindOptional(context) {
                    // "1" is a model row, anything else a brand row
                    if (type == "1") {
                        // Labels count from 1, so dataIndex 0 shows as the first model and
                        // dataIndex 2 as the third.
                        text = "型号${this@SpotModelViewHolder.dataIndex + 1}"
                    } else {
                        text = "品牌${this@SpotModelViewHolder.dataIndex + 1}"
                    }
                }
                setTextSizeAuto(31)
                setTextColorInt(R.color.rma_black_33)
            }.lparams(wrapContent, wrapContent){
                marginStart= autoSize(10)
            }
            editText {
                // The field is read-only when operationType is "3", "4" or "5".
                isEnabled = operationType != "4" && operationType != "3" && operationType != "5"
                if (type == "1") {
                    hint = "请输入型号"
                } else {
                    hint = "请输入品牌"
                }

                textChangedListener {
                    afterTextChanged {
                        // Every change is sent, including empty text, so a cleared brand is cleared
                        // in the view model. changeSpotModelList keeps a model's old value for
                        // empty text.
                        if (it != null) {
                            if (type == "1") {
                                // Edits send action "3" with a 1-based position string, so
                                // dataIndex 2 is sent as "3". Deletes instead send the item id.
                                viewModel.changeSpotModelList("3", (dataIndex + 1).toString(), it.toString())
                            } else {
                                viewModel.changeBrandModelList("3", (dataIndex + 1).toString(), it.toString())
                            }
                        }
                    }
                }
                // Bound after the watcher is attached, so the bound value also passes
                // through afterTextChanged into the view model.
                data.bindOptional(context) {
                    // Null data sets null text, which the watcher above passes on to the view
                    // model.
                    setText(it?.value)
                }
                // Clearing the background removes the EditText's default underline, so the row
                // shows only the white strip.
                background = null
                inputType = InputType.TYPE_CLASS_TEXT
                setHintColorStr("#CCCCCC")
                setTextSizeAuto(31)
                setTextColorStr("#333333")
            }.lparams(autoSize(300), autoSize(132)) {
                marginStart = autoSize(40)
            }
            emptyView()
            imageView {
                // The icon is hidden only for "4". For "3" and "5" it stays visible but is
                // disabled, like the field.
                visibility = if (operationType == "4") View.GONE else View.VISIBLE
                isEnabled = operationType != "4" && operationType != "3" && operationType != "5"
                onThrottleFirstClick {
                    if (type == "1") {
                        // The size is compared as a string. A null list gives "null", not "1", so
                        // the delete goes ahead. With exactly one entry, the toast is shown and
                        // nothing is removed.
                        if (viewModel.spotModelList.value?.size.toString() == "1") {
                            ToastUtils.showLong("最少输入一个型号")
                            return@onThrottleFirstClick
                        }
                        // The id is stringified, so a missing id is sent as "null". Any type other
                        // than "1" or "2" makes the click do nothing.
                        viewModel.changeSpotModelList("2", data.value?.id.toString(), "")
                    } else if (type == "2") {
                        if (viewModel.brandModelList.value?.size.toString() == "1") {
                            ToastUtils.showLong("最少输入一个品牌")
                            return@onThrottleFirstClick
                        }
                        viewModel.changeBrandModelList("2", data.value?.id.toString(), "")
                    }
                }
                imageResource = R.mipmap.rma_delete
            }.lparams(autoSize(30), autoSize(30)) {
                marginEnd = autoSize(31)
            }
        }.lparams(matchParent, autoSize(132))
    }
}
