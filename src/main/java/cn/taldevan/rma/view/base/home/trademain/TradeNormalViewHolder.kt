/*
 * Builds one list row for a PaAreaSubjectData item with the Anko DSL: a header with a row number
 * and subject name, an action bar of buttons, and then itemView(). Text and visibility that depend
 * on the item are set inside bindOptional blocks, so they follow whatever value data holds.
 * Tapping the row passes subjectid and type to viewModel.setOnItemClick. The modify button opens
 * OperationTradeActivity with the item. The disable and restore buttons first ask for confirmation
 * in a warning dialog, then call ermcpPaAreaSubjectReq and reload the view model's normal and
 * disabled lists. The holder's type decides which buttons can appear at all.
 */
package cn.taldevan.rma.view.base.home.trademain

import android.content.Intent
import android.view.Gravity
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.PaAreaSubjectData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView

import com.blankj.utilcode.util.ActivityUtils

import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import mtp.polymer.com.autowidget.dialog.createWarningDialog

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Only type values "1" and "2" are checked. With any other type, all three action buttons stay
 * GONE.
 */
class TradeNormalViewHolder(internal val activity: AppCompatActivity, internal val viewModel: TradeMainViewModel, internal val type: String) : BaseViewHolder<PaAreaSubjectData>(activity) {
    /**
     * The row fills the parent's width and wraps its height.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            onThrottleFirstClick {
                // If the item or its subjectid is null, an empty string is passed instead.
                viewModel.setOnItemClick(data.value?.subjectid ?: "", type)
            }
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        // dataIndex is zero-based, so adding one gives the shown number; for
                        // example, dataIndex 0 displays "1".
                        data.bindOptional(context) { text = (dataIndex + 1).toString() }
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams {
                        marginStart = 36.autoSize()
                    }
                }.lparams {
                    // This fixed 200-unit box sets where the subject name starts, however many
                    // digits the row number has.
                    width = 200.autoSize()
                    height = 100.autoSize()
                }
                textView {
                    data.bindOptional(context) { item ->
                        text = item?.subjectname
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams()
            }.lparams {
                width = matchParent
                height = 100.autoSize()
            }
            linearLayout {
                data.bindOptional(context) { item ->
                    if (item?.isClick == 0) {
                        visibility = View.GONE
                    } else if (item?.isClick == 1) {
                        visibility = View.VISIBLE
                    }
                }
                gravity = Gravity.CENTER_VERTICAL
                emptyView()
                textView {
                    data.bindOptional(context) { item ->
                        if (item?.canmodify == "0") {
                            visibility = View.GONE
                        } else {
                            if (type == "1") {
                                visibility = View.VISIBLE
                            } else {
                                visibility = View.GONE
                            }
                        }
                    }
                    onThrottleFirstClick {
                        val intent = Intent().apply {
                            // The extra "type" is the literal "2" and does not come from the
                            // holder's own type.
                            putExtra("type", "2")
                            // The item is read when the button is tapped, so the activity gets
                            // whatever data holds then, null included.
                            putExtra("data", this@TradeNormalViewHolder.data.value)
                            setClass(context, OperationTradeActivity::class.java)
                        }
                        ActivityUtils.startActivity(intent)
                    }
                    setBackgroundResource(R.drawable.rma_item_click_bg)
                    gravity = Gravity.CENTER
                    text = "修改"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                }.lparams(width = 120.autoSize(), height = 48.autoSize()) {
                    marginEnd = 24.autoSize()
                }
                textView {
                    // Visibility is set once at build time and not inside bindOptional, because it
                    // depends only on the holder's type.
                    if (type == "1") {
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }

                    onThrottleFirstClick {
                        activity.createWarningDialog {
                            setTitle("温馨提示")
                            // The subject name is read when the button is tapped. A null item puts
                            // "null" into the message.
                            setMessage("是否确认停用交易主体:${data.value?.subjectname}？")
                            addAction("取消") { dialog, _ ->
                                dialog.dismiss()
                            }
                            addAction("确定") { dialog, _ ->
                                dialog.dismiss()
                                // If the id is missing, 0 is sent; if the name is missing, an
                                // empty string is sent. The request is made only after "确定" is
                                // pressed, and the lists are reloaded only through its completion
                                // block. This path sends OperateType 3.
                                viewModel.ermcpPaAreaSubjectReq(data.value?.subjectid?.toLong()
                                        ?: 0, data.value?.subjectname
                                        ?: "", OperateType = 3) {
                                    //刷新
                                    viewModel.run { getNormalDataList();getDisableDataList() }
                                }
                            }
                        }.show()
                    }
                    setBackgroundResource(R.drawable.rma_item_click_bg)
                    gravity = Gravity.CENTER
                    text = "停用"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                }.lparams(width = 120.autoSize(), height = 48.autoSize()) {
                    marginEnd = 36.autoSize()
                }
                textView {
                    // This button appears only for type "2", so it is never shown together with
                    // the disable button.
                    if (type == "2") {
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                    onThrottleFirstClick {
                        activity.createWarningDialog {
                            setTitle("温馨提示")
                            setMessage("是否确认恢复交易主体:${data.value?.subjectname}？")
                            addAction("取消") { dialog, _ ->
                                dialog.dismiss()
                            }
                            addAction("确定") { dialog, _ ->
                                dialog.dismiss()
                                // The request matches the disable path but sends OperateType 4.
                                // Its completion block reloads the disabled list before the normal
                                // list.
                                viewModel.ermcpPaAreaSubjectReq(data.value?.subjectid?.toLong()
                                        ?: 0, data.value?.subjectname
                                        ?: "", OperateType = 4) {
                                    //刷新
                                    viewModel.run { getDisableDataList();getNormalDataList() }
                                }
                            }
                        }.show()
                    }
                    setBackgroundResource(R.drawable.rma_item_click_bg)
                    gravity = Gravity.CENTER
                    text = "恢复"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                }.lparams(width = 120.autoSize(), height = 48.autoSize()) {
                    marginEnd = 36.autoSize()
                }
            }.lparams {
                width = matchParent
                // The action bar has a fixed height of 72 units, unlike the header's 100. When
                // isClick is 0, the bar takes no space at all.
                height = 72.autoSize()
            }
            // itemView() is added last, below the action bar, inside the same vertical layout.
            itemView()
        }.lparams {
            // The outer column fills the row's width and wraps its height, matching itemSize.
            width = matchParent
            height = wrapContent
        }
    }
}
