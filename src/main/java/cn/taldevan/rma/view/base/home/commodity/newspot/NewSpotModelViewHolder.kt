/*
 * Builds one row of a list editor for the model or brand entries of a new spot item: a red star, a
 * numbered label, a text field and a delete icon. The bound NewSpotInfoData fills the label and
 * the field. Each text change is pushed into the view model by row position, and the delete icon
 * asks the view model to remove the entry by its id. The operationType is fixed at construction
 * and decides whether the field and the icon can be used.
 */
package cn.taldevan.rma.view.base.home.commodity.newspot

import android.text.InputType
import android.view.Gravity
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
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
 * type "1" makes a model row and any other value makes a brand row for labels, hints and edits,
 * but the delete icon only acts for "1" or "2".
 */
class NewSpotModelViewHolder(
    private val activity: AppCompatActivity,
    private val viewModel: NewAddSpotGoodsViewModel,
    private val type: String,
    private val operationType: String = ""
) : BaseViewHolder<NewSpotInfoData>(activity) {

    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    /**
     * Runs when the row view is built, and later data changes reach the views only through the
     * bindOptional callbacks.
     */
    override fun _FrameLayout.createContentView() { val parent = this
        parent.linearLayout {
            background = resources.getDrawable(R.color.white)
            gravity = Gravity.CENTER_VERTICAL

            textView("*") {
                setTextColorInt(R.color.rma_star_color)
                setTextSizeAuto(31)
            }.lparams(wrapContent, wrapContent) {
                marginStart = 37.autoSize()
            }
            textView {
                data.bindOptional(context) { data ->
                    if (type == "1") {
                        // dataIndex is zero-based, so the first row reads 型号1 and the third reads
                        // 型号3.
                        text = "型号${dataIndex.plus(1)}"
                    } else {
                        text = "品牌${dataIndex.plus(1)}"
                    }
                }
                setTextSizeAuto(31)
                setTextColorInt(R.color.rma_black_33)
            }.lparams(wrapContent, wrapContent) {
                marginStart = 10.autoSize()
            }

            editText {
                // Editing is disabled for operation types 3, 4 and 5
                this.isEnabled = operationType != "4" && operationType != "3" && operationType != "5"
                if (type == "1") {
                    hint = "请输入型号"
                } else {
                    hint = "请输入品牌"
                }
                textChangedListener {
                    afterTextChanged {
                        // Empty text is sent as well, so clearing a brand clears its value in
                        // the view model. changeSpotModelList keeps a model's old value for
                        // empty text.
                        if (it != null) {
                            if (type == "1") {
                                // Edits name the entry by its one-based row position, so row 0
                                // sends "1", while deletion below names it by data id.
                                viewModel.changeSpotModelList("3", (dataIndex + 1).toString(), it.toString())
                            } else {
                                viewModel.changeBrandModelList("3", (dataIndex + 1).toString(), it.toString())
                            }
                        }
                    }
                }
                // setText fires the watcher registered above, so the bound value is also
                // sent back as an edit.
                data.bindOptional(context) {
                    setText(it?.value)
                }
                background = null
                inputType = InputType.TYPE_CLASS_TEXT
                setHintColorStr("#CCCCCC")
                setTextSizeAuto(31)
                setTextColorStr("#333333")
            }.lparams {
                marginStart = 40.autoSize()
                width = 300.autoSize()
                height = 132.autoSize()
            }
            emptyView()
            // Hidden only for "4"; for "3" and "5" it stays visible but disabled.
            imageView {
                if(operationType=="4")
                    visibility = View.GONE
                else
                    visibility = View.VISIBLE
                isEnabled = operationType != "4" && operationType != "3" && operationType != "5"
                onThrottleFirstClick {
                    if (type == "1") {
                        // The size is compared as a string, so a null list gives "null" and goes
                        // on to deletion, while a list of exactly one entry shows the toast and
                        // keeps the row.
                        if (viewModel.spotModelList.value?.size.toString() == "1") {
                            ToastUtils.showLong("最少输入一个型号")
                            return@onThrottleFirstClick
                        }
                        // A missing data value or id is sent as the string "null".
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
            }.lparams {
                width = 30.autoSize()
                height = 30.autoSize()
                marginEnd = 31.autoSize()
            }
        }.lparams(matchParent, 132.autoSize())
    }

}
