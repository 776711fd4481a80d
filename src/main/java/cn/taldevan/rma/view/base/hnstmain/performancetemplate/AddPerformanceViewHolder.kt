/*
 * Builds one editable row of a performance step list, bound to a WrGoodsPerformanceStepData item,
 * and sends every edit back through PerformanceTemplateViewModel. The row is split across into
 * four weighted cells: a step-type picker, a value field shown as a percentage, a days field, and
 * delete/add buttons. Each cell follows the bound data through bindOptional. User actions go the
 * other way, as setPerformanceStepDataList calls tagged with a string code: "4" after a type pick,
 * "3" for a value or days edit, "2" from the delete button and "1" from the add button. The view
 * model holds the list; the row only mirrors and edits one entry of it.
 */
package cn.taldevan.rma.view.base.hnstmain.performancetemplate

import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WrGoodsPerformanceStepData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setDecimalInputType
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.home.contract.emptyView
import com.blankj.utilcode.util.ToastUtils
import java.math.BigDecimal
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import mtp.polymer.com.autowidget.dialog.creatPerformanceBottomSheetDialog
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sdk25.coroutines.textChangedListener
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Keeps the activity that hosts the bottom sheet dialog and the view model that every row of the
 * list edits.
 */
class AddPerformanceViewHolder(
    val activity: AppCompatActivity,
    val viewModel: PerformanceTemplateViewModel
) : BaseViewHolder<WrGoodsPerformanceStepData>(activity) {
    /**
     * Each row spans the full width and is as tall as its content.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)
    /**
     * Set while the content view is built; the picker's click handler reads it only later, on a
     * click, so the lateinit field is set by then.
     */
    lateinit var stepname: TextView
    override fun _FrameLayout.createContentView() {
        verticalLayout {
            // The four cells share the width by weights 1.5, 1, 1.5 and 1, out of 5. The picker
            // and the days field each take 30%, the value and button cells 20% each, and every
            // cell is 100 auto-sized units tall.
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER
                    onThrottleFirstClick {
                        // The choices come from the view model's step-type list, or an empty list
                        // when it has no value yet.
                        creatPerformanceBottomSheetDialog(
                            activity,
                            "请选择步骤",
                            viewModel.wrPerformanceStepTypeDataList.value ?: listOf()
                        ) {
                            // The row is identified by its stepindex, or by an empty string when
                            // no data is bound; null type fields are sent as empty strings.
                            viewModel.setPerformanceStepDataList(
                                "4",
                                data.value?.stepindex ?: "",
                                steptypename = steptypename ?: "",
                                steptypeid = steptypeid ?: ""
                            )
                            // The label is set directly too, so the chosen name shows even before
                            // the bound data changes.
                            stepname.text = steptypename
                        }
                    }
                    stepname = textView {
                        data.bindOptional(context) {
                            // A missing or empty id shows the prompt. Otherwise the name is looked
                            // up from the id, and the non-null assertion holds because this branch
                            // runs only for a non-empty id.
                            if (it?.steptypeid.isNullOrEmpty()) {
                                text = "请选择步骤"
                            } else {
                                text = viewModel.getPerformanceNameById(it?.steptypeid!!)
                            }
                        }
                        text = "请选择步骤"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 20.autoSize()
                    }
                    emptyView()

                    imageView {
                        imageResource = R.mipmap.rma_down
                    }.lparams {
                        width = 36.autoSize()
                        height = 36.autoSize()
                    }
                }.lparams(0, 100.autoSize(), 1.5f)

                linearLayout {
                    gravity = Gravity.CENTER
                    editText {
                        gravity = Gravity.CENTER
                        data.bindOptional(context) {
                            when {
                                // Only step types "1" and "2" carry a value. For those types this
                                // field is shown and the "--" label below is hidden, and for all
                                // other types it is the reverse, so exactly one of the two is
                                // visible.
                                it?.steptypeid == "1" || it?.steptypeid == "2" -> {
                                    visibility = View.VISIBLE
                                    // An empty value shows "0". A stored "0.15" is shifted two
                                    // places right to 15 and shown as "15".
                                    if (it?.stepvalue.isNullOrEmpty()) {
                                        setText("0")
                                    } else {
                                        // Stored as a fraction, shown as a percentage
                                        setText(it?.stepvalue?.let { v -> BigDecimal(v).movePointRight(2).stripTrailingZeros().toPlainString() })
                                    }
                                }
                                else -> visibility = View.GONE
                            }
                        }

                        textChangedListener {
                            afterTextChanged {
                                // Empty text is ignored, so clearing the field leaves the stored
                                // value as it was. Otherwise the number is divided by 100, so
                                // typing 15 sends stepValue "0.15". Every setText on this field
                                // also runs this listener, including the bound one and the "0"
                                // below, and "0" sends "0.0".
                                if (it.toString().isNotEmpty()) {
                                    viewModel.setPerformanceStepDataList(
                                        "3",
                                        data.value?.stepindex ?: "",
                                        stepValue = (it.toString().toDouble() / 100).toString()
                                    )
                                }
                            }
                        }
                        setText("0")
                        background = null
                        setHintColorStr("#CCCCCC")
                        setTextSizeAuto(29)
                        setDecimalInputType(BigDecimal(100), 0)
                        // The plain number class has no decimal or sign flag, so only whole
                        // non-negative numbers can be typed.
                        inputType = InputType.TYPE_CLASS_NUMBER
                        setTextColorStr("#333333")
                    }.lparams(0, 100.autoSize(), 1f)

                    // This placeholder stands in for the value field for step types other than "1"
                    // and "2".
                    textView {
                        data.bindOptional(context) {
                            when {
                                it?.steptypeid == "1" || it?.steptypeid == "2" -> {
                                    visibility = View.GONE
                                }
                                else -> visibility = View.VISIBLE
                            }
                        }

                        text = "--"
                        setTextSizeAuto(32)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent)


                }.lparams(0, 100.autoSize(), 1f)

                linearLayout {
                    gravity = Gravity.CENTER
                    editText {
                        data.bindOptional(context) {
                            // A null stepdays clears the field. This setText also runs the
                            // listener below, which skips empty text.
                            setText(it?.stepdays)
                        }
                        gravity = Gravity.CENTER
                        setText("0")
                        textChangedListener {
                            afterTextChanged {
                                // The days text is sent unchanged as a string, so typing 30 stores
                                // "30"; empty text sends nothing.
                                if (it.toString().isNotEmpty()) {
                                    viewModel.setPerformanceStepDataList(
                                        "3",
                                        data.value?.stepindex ?: "",
                                        stepdays = it.toString()
                                    )
                                }
                            }
                        }

                        background = null
                        setDecimalInputType(BigDecimal(365), 0)
                        setHintColorStr("#CCCCCC")
                        setTextSizeAuto(29)
                        // As in the value field, only whole non-negative numbers can be typed.
                        inputType = InputType.TYPE_CLASS_NUMBER
                        setTextColorStr("#333333")
                    }.lparams(matchParent, 100.autoSize())
                }.lparams(0, 100.autoSize(), 1.5f)

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    imageView {
                        onThrottleFirstClick {
                            // The size is compared as text, so when only one step is left it is
                            // not removed and a toast is shown instead. Any other size goes on to
                            // delete, including a missing list, whose text is "null".
                            if (viewModel.wrGoodsPerformanceStepDataList.value?.size.toString() == "1") {
                                ToastUtils.showLong("步骤不能为空")
                            } else {
                                // Deletion names the row by dataIndex, not by the stepindex that
                                // the other calls use.
                                viewModel.setPerformanceStepDataList("2", dataIndex.toString())
                            }
                        }
                        imageResource = R.mipmap.yrdz_delete_icon
                    }.lparams(36.autoSize(), 36.autoSize()) {
                        marginStart = 20.autoSize()
                    }
                    emptyView()
                    imageView {
                        onThrottleFirstClick {
                            // The new step gets an index one past the current list size, so a list
                            // of 3 steps yields "4".
                            viewModel.setPerformanceStepDataList(
                                "1",
                                (viewModel.wrGoodsPerformanceStepDataList.value?.size?.plus(1)).toString()
                            )
                        }
                        // Only the last row shows the add button
                        data.bindOptional(context) {
                            // With 4 rows, only the row whose dataIndex is 3 passes this test.
                            if (dataIndex + 1 == dataCount) {
                                visibility = View.VISIBLE
                            } else {
                                visibility = View.GONE
                            }
                        }

                        imageResource = R.mipmap.yrdz_performance_add_icon
                    }.lparams(36.autoSize(), 36.autoSize()) {
                        marginEnd = 20.autoSize()
                    }
                }.lparams(0, 100.autoSize(), 1f)
            }.lparams(matchParent, 100.autoSize())
        }.lparams(matchParent, wrapContent)
    }
}
