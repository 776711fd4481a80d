/*
 * Builds one list row for editing a spot-goods category entry, with three lines: a category name
 * field with a delete icon, a unit picker, and a standard-warehouse coefficient field. Each line
 * reads the bound SpotInfoData through bindOptional and writes changes back through
 * viewModel.changeSpotModelList. The first argument of that call depends on the source: "2" for
 * delete, "3" for text edits, "4" for a unit choice. When operationType is "3", "4" or "5",
 * editing is turned off; "4" also hides the icons. The two EditText references are set while the
 * view is built and later read by the unit dialog callback.
 */
package cn.taldevan.rma.view.base.home.commodity.viewholder

import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData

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
import cn.taldevan.rma.view.base.home.contract.viewItemUI

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils

import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

import org.jetbrains.anko.editText
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.sdk25.coroutines.textChangedListener

/**
 * 添加现货 品类
 */
class AddSpotCategoryViewHolder(
    val activity: AppCompatActivity,
    val viewModel: CommodityInformationViewModel,
    val operationType: String = ""
) : BaseViewHolder<SpotInfoData>(activity) {

    /**
     * The row fills the list's width and its height follows its content.
     */
    override val itemSize = intArrayOf(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    val selectUnitType = MutableLiveData<SelectData>()
    /**
     * Assigned inside createContentView, so it is set before any click on the unit row can read it
     * in the dialog callback.
     */
    lateinit var category_edittext: EditText
    lateinit var coefficient_of_warehouse: EditText

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            linearLayout {
                background = context.resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text = "*"
                    setTextColorInt(R.color.rma_star_color)
                    setTextSizeAuto(31)
                }.lparams {
                    marginStart = autoSize(37)
                }
                textView {
                    // The label follows the item's position and turns zero-based dataIndex into a
                    // one-based number, so index 0 shows "品类1" and index 2 shows "品类3".
                    data.bindOptional(this.context) {
                        text = "品类${dataIndex + 1}"
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams {
                    marginStart = autoSize(10)
                }
                editText {
                    category_edittext = this
                    // Editing is allowed only when operationType is not "3", "4" or "5"; the same
                    // check guards the delete icon, the unit row and the coefficient field.
                    isEnabled = operationType != "4" && operationType != "3" && operationType != "5"
                    hint = "请输入品类"
                    textChangedListener {
                        afterTextChanged {
                            // Only non-empty text is forwarded, so clearing the field sends no
                            // update and the model keeps its previous value.
                            if (it.toString().isNotEmpty()) {
                                // The id is taken from data.value; if that is null, toString()
                                // yields the text "null", and that text is sent as the id.
                                viewModel.changeSpotModelList("3",  data.value?.id.toString(), it.toString(), coefficientwarehouse = "")
                            }
                        }
                    }
                    // If this runs after the listener above is attached, setText also fires
                    // afterTextChanged, which sends the bound value back through
                    // changeSpotModelList.
                    data.bindOptional(this.context) {
                        setText(it?.value)
                    }
                    background = null
                    inputType = InputType.TYPE_CLASS_TEXT
                    setHintColorStr("#CCCCCC")
                    setTextSizeAuto(31)
                    setTextColorStr("#333333")
                }.lparams(width = autoSize(300),height = autoSize(132)){
                    marginStart = autoSize(40)
                }
                emptyView()
                imageView {
                    // Only "4" hides the delete icon; for "3" and "5" it stays visible but
                    // disabled by the next line.
                    if (operationType=="4"){
                        visibility = View.GONE
                    }else{
                        visibility = View.VISIBLE
                    }
                    isEnabled = operationType != "4" && operationType != "3" && operationType != "5"
                    onThrottleFirstClick {
                        // The check compares text, so a list of size 1 gives "1" and blocks
                        // deletion with a toast. A null list gives "null", so the delete still
                        // goes ahead.
                        if (viewModel.spotModelList.value?.size.toString() == "1") {
                            ToastUtils.showLong("最少输入一个品类")
                            return@onThrottleFirstClick
                        }
                        // Code "2" is sent with this item's id and an empty value.
                        viewModel.changeSpotModelList("2", data.value?.id.toString(), "")
                    }
                    imageResource = R.mipmap.rma_delete
                }.lparams(width = autoSize(30), height = autoSize(30)) {
                    marginEnd = autoSize(31)
                }
            }.lparams(width = matchParent, height = autoSize(132))

            viewItemUI()

            linearLayout {
                background = context.resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                // A click listener on the whole LinearLayout is not blocked by any isEnabled flag,
                // so the operationType check is repeated inside it.
                onThrottleFirstClick {
                    if (operationType != "4" && operationType != "3" && operationType != "5") {
                        // The ids sent to the model are the ones listed here (1 to 4, 6, 7), each
                        // paired with the unit name shown in the dialog.
                        val list = arrayListOf(
                            SelectData(id = "1", value = "吨"),
                            SelectData(id = "2", value = "千克"),
                            SelectData(id = "3", value = "克"),
                            SelectData(id = "4", value = "股"),
                            SelectData(id = "6", value = "张"),
                            SelectData(id = "7", value = "桶")
                        )
                        creatBottomSheetDialog(
                            activity,
                            "请选择单位",
                            list
                        ) {
                            // Sends code "4" with the chosen unit's name and id, plus the current
                            // text of both EditTexts, so this update carries every field of the
                            // row at once.
                            viewModel.changeSpotModelList(
                                "4",
                                data.value?.id.toString(),
                                category_edittext.text.toString(),
                                it.value,
                                it.id,
                                coefficient_of_warehouse.text.toString()
                            )
                        }
                    }
                }
                textView {
                    text = "*"
                    setTextColorInt(R.color.rma_star_color)
                    setTextSizeAuto(31)
                }.lparams {
                    marginStart = autoSize(37)
                }
                textView {
                    text = "单位"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams {
                    marginStart = autoSize(10)
                }
                textView {
                    data.bindOptional(this.context) {
                        // isNullOrEmpty covers both missing data and an empty enumdicname; either
                        // case shows the grey placeholder, while a real unit name is shown in
                        // black.
                        if (it?.enumdicname.isNullOrEmpty()) {
                            text = "请选择单位"
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        } else {
                            text = it?.enumdicname
                            setTextColorInt(R.color.rma_black_33)
                        }
                    }
                    text = "请选择单位"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams {
                    marginStart = autoSize(80)
                }
                emptyView()
                imageView {
                    // Only "4" hides the arrow; the unit row stays clickable in other modes, but
                    // the check at the top of the click handler decides whether the dialog opens.
                    if (operationType=="4"){
                        visibility = View.GONE
                    }else{
                        visibility = View.VISIBLE
                    }
                    imageResource = R.mipmap.rma_more
                }.lparams(width = autoSize(36), height = autoSize(36)) {
                    marginEnd = autoSize(25)
                }
            }.lparams(width = matchParent, height = autoSize(132))

            viewItemUI()

            linearLayout {
                background = context.resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text = "*"
                    setTextColorInt(R.color.rma_star_color)
                    setTextSizeAuto(31)
                }.lparams {
                    marginStart = autoSize(37)
                }
                textView {
                    data.bindOptional(this.context) {
                        // Built the same way as the category label, so the coefficient label for
                        // index 0 reads "标仓系数1".
                        text = "标仓系数${dataIndex + 1}"
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams {
                    marginStart = autoSize(10)
                }
                editText {
                    coefficient_of_warehouse = this
                    isEnabled = operationType != "4" && operationType != "3" && operationType != "5"
                    // Each bind sets the field to the stored coefficient and switches the text to
                    // black.
                    data.bindOptional(this.context) {
                        setText(it?.coefficientwarehouse)
                        LogUtils.eTag(
                            "hkjahdjkahjksdha",
                            "${dataIndex}------${it?.coefficientwarehouse}"
                        )
                        setTextColorInt(R.color.rma_black_33)
                    }
                    hint = "请输入标仓系数"
                    textChangedListener {
                        afterTextChanged {
                            if (it.toString().isNotEmpty()) {
                                // Uses the named argument, so only the coefficient is passed with
                                // code "3"; the category text is left to the method's default
                                // value.
                                viewModel.changeSpotModelList("3",  data.value?.id.toString(), coefficientwarehouse = it.toString())
                            }
                        }
                    }
                    background = null
                    // TYPE_CLASS_TEXT lets any characters be typed, so the coefficient reaches the
                    // model as an unchecked string.
                    inputType = InputType.TYPE_CLASS_TEXT
                    setHintColorStr("#CCCCCC")
                    setTextSizeAuto(31)
                    setTextColorStr("#333333")
                }.lparams(width = autoSize(300),height = autoSize(132)){
                    marginStart = autoSize(60)
                }
            }.lparams(width = matchParent, height = wrapContent)
        }
    }
}
