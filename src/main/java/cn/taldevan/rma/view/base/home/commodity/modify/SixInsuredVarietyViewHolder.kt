/*
 * Renders one hedge-variety entry (NewSpotInfoData) as a list item with four white rows: variety
 * picker, unit, conversion coefficient and cost weight with a delete icon, followed by a grey
 * divider. Row contents are filled through bindOptional on the holder's data, so they follow
 * whichever item is bound. User actions are written back through
 * ModifyViewModel.changeMiddleGoodsList, which receives wrstandId, an action code ("4" after
 * picking a variety, "3" for a typed field, "2" for delete) and the item id or position. An
 * operationType of "3", "4" or "5" makes the item read-only.
 */
package cn.taldevan.rma.view.base.home.commodity.modify

import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.home.commodity.newspot.NewSpotInfoData
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.viewItemUI
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import mtp.polymer.com.autowidget.dialog.creatGoodsHedgeBottomSheetDialog
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.sdk25.coroutines.textChangedListener

/**
 * wrstandId must be a numeric string, because the cost-weight row converts it with toInt() and
 * subtracts one to index spotModelList; for example, "2" reads index 1.
 */
class SixInsuredVarietyViewHolder(private val activity: AppCompatActivity,
                                  private val viewModel: ModifyViewModel,
                                  private val operationType: String = "", private val wrstandId: String) : BaseViewHolder<NewSpotInfoData>(activity) {
    /**
     * The item spans the full parent width, and its height wraps its content.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)
    /**
     * Assigned while createContentView builds the fourth row.
     */
    lateinit var cost_weight: EditText
    /**
     * Assigned in the third row and cleared by the picker callback in the first row; the callback
     * only runs on a click, after the whole layout has been built.
     */
    lateinit var hedge_coefficient: EditText
    override fun _FrameLayout.createContentView() {
        verticalLayout {
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                // The whole first row is the click target, and throttling drops rapid repeat taps
                // so a second bottom sheet cannot stack on the first.
                onThrottleFirstClick {
                    if (operationType != "4" && operationType != "3" && operationType != "5") {
                        // The sheet offers only getRemainingMiddleGoodsList, and its callback
                        // receives the chosen goods entry as it.
                        activity.creatGoodsHedgeBottomSheetDialog("请选择套保品种", viewModel.getRemainingMiddleGoodsList()) {

                            // Action "4" stores the chosen goods id, unit name, unit id and
                            // display name, with null fields replaced by empty strings; if no item
                            // is bound, data.value?.id.toString() yields the string "null".
                            viewModel.changeMiddleGoodsList(wrstandId, "4", data.value?.id.toString(), it.middlegoodsid ?: "", "", it.enumdicname
                                    ?: "", it.goodsunitid ?: "", middleGoodsName = it.middlegoodsname
                                    ?: "")
                            // Clearing the coefficient fires its afterTextChanged with empty text,
                            // and the non-empty guard there skips that event, so the clear sends
                            // no "3" update.
                            hedge_coefficient.setText("")
                        }
                    }
                }
                textView {
                    text = "*"
                    setTextColorInt(R.color.rma_star_color)
                    setTextSizeAuto(31)
                }.lparams(wrapContent, wrapContent) { marginStart = autoSize(37) }
                textView {
                    bindOptional(data, context) {
                        // The label is numbered from the zero-based dataIndex, so the first item
                        // (index 0) shows 1.
                        text = "套保品种" + (dataIndex + 1)
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(10)
                }
                textView {
                    // An empty or null middleGoodsName shows the grey prompt; otherwise the name
                    // is shown in dark text.
                    bindOptional(data, context) { bean ->
                        if (bean?.middleGoodsName.isNullOrEmpty()) {
                            text = "请选择套保品种"
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        } else {
                            text = bean?.middleGoodsName
                            setTextColorInt(R.color.rma_black_33)
                        }
                    }
                    setTextSizeAuto(31)
                    // Sets the starting colour; the bound block sets its own colour whenever it
                    // runs.
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(80)
                }
                emptyView()
                imageView {
                    // The arrow is hidden only for operationType "4", while the click guard above
                    // also ignores taps for "3" and "5".
                    visibility = if (operationType == "4") {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    setImageResource(R.mipmap.rma_more)
                }.lparams(autoSize(36), autoSize(36)) { marginEnd = autoSize(25) }
            }.lparams(matchParent, autoSize(132))
            //第二行单位
            viewItemUI()
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text = "单位"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(60)
                }

                textView {
                    // The text starts as the bean's enumdicname and is then replaced by the unit
                    // of the first entry in middleGoodsNormalList whose middlegoodsid matches.
                    // Non-matching entries reset it to the bean's value, and return@loop ends the
                    // scan at the first match. A null or empty list leaves the bean's value.
                    bindOptional(data, context) { bean ->
                        text = bean?.enumdicname
                        setTextColorInt(R.color.rma_black_33)
                        run loop@{
                            viewModel.middleGoodsNormalList.value?.forEach {
                                if (bean?.middleGoodsId == it.middlegoodsid) {
                                    text = it.enumdicname ?: ""
                                    setTextColorInt(R.color.rma_black_33)
                                    return@loop
                                } else {
                                    text = bean?.enumdicname
                                }
                            }
                        }
                    }
                    // Grey placeholder text assigned at build time; the bound block above replaces
                    // the text and colour when it runs.
                    text = "请选择套保品种后自动填入"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(150)
                }
                emptyView()
            }.lparams(matchParent, autoSize(132))
            //第三行折算系数

            viewItemUI()
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text = "*"
                    setTextColorInt(R.color.rma_star_color)
                    setTextSizeAuto(31)
                }.lparams(wrapContent, wrapContent) { marginStart = autoSize(37) }
                textView {
                    bindOptional(data, context) {
                        text = "折算系数"
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(10)
                }
                hedge_coefficient = editText {
                    // Editing is allowed unless operationType is "3", "4" or "5".
                    isEnabled = operationType != "4" && operationType != "3" && operationType != "5"
                    bindOptional(data, context) { bean ->

                        if (!bean?.value.isNullOrEmpty()) {
                            setText(bean?.value)
                            setTextColorInt(R.color.rma_black_33)
                        } else {
                            setText("")
                        }
                    }
                    hint = "请输入折算系数"
                    textChangedListener {
                        afterTextChanged {
                            // Only non-empty text is sent, as action "3" with ano. Deleting all
                            // text sends nothing, so the view model keeps the last non-empty
                            // value.
                            if (it.toString().isNotEmpty()){
                                viewModel.changeMiddleGoodsList(wrstandId, "3",
                                        data.value?.id.toString(), ano = it.toString())
                            }
                        }
                    }

                    background = null
                    // A plain-text input type puts no numeric restriction on the keyboard; the
                    // value is passed on as a string.
                    inputType = EditorInfo.TYPE_CLASS_TEXT
                    setHintColorStr("#CCCCCC")
                    setTextSizeAuto(31)
                    setTextColorStr("#333333")
                }.lparams(autoSize(300), autoSize(132)) {
                    marginStart = autoSize(60)
                }
                emptyView()

            }.lparams(matchParent, autoSize(132))
            //第四行成本权重
            viewItemUI()
            linearLayout {
                // This row is shown only when the spot model at index wrstandId − 1 has more than
                // one middle goods entry. For example, wrstandId "1" with two entries shows it,
                // while a null list counts as 0 and hides it. Visibility is decided once, when the
                // view is built.
                visibility = if ((viewModel.spotModelList.value?.get(wrstandId.toInt() - 1)?.middleGoodsList?.size
                                ?: 0) > 1) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text = "*"
                    setTextColorInt(R.color.rma_star_color)
                    setTextSizeAuto(31)
                }.lparams(wrapContent, wrapContent) { marginStart = autoSize(37) }
                textView {
                    bindOptional(data, context) {
                        text = "成本权重"
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(10)
                }
                cost_weight = editText {
                    isEnabled = operationType != "4" && operationType != "3" && operationType != "5"
                    bindOptional(data, context) { bean ->

                        if (!bean?.costWeight.isNullOrEmpty()) {
                            setText(bean?.costWeight)
                            setTextColorInt(R.color.rma_black_33)
                        } else {
                            setText("")
                        }
                    }
                    hint = "请输入成本权重"
                    textChangedListener {
                        afterTextChanged {
                            // Non-empty edits go out as action "3" with the costWeight named
                            // argument; an emptied field sends nothing.
                            if (it.toString().isNotEmpty()){
                                viewModel.changeMiddleGoodsList(wrstandId, "3",
                                        data.value?.id.toString(), costWeight = it.toString())
                            }
                        }
                    }
                    background = null
                    inputType = EditorInfo.TYPE_CLASS_TEXT
                    setHintColorStr("#CCCCCC")
                    setTextSizeAuto(31)
                    setTextColorStr("#333333")
                }.lparams(autoSize(300), autoSize(132)) {
                    marginStart = autoSize(60)
                }
                emptyView()
                imageView {
                    // The delete icon is hidden for operationType "4" and disabled for "3" and
                    // "5".
                    visibility = if (operationType == "4") {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    isEnabled = operationType != "4" && operationType != "3" && operationType != "5"
                    onThrottleFirstClick {
                        // Delete sends action "2" with the item's one-based position rather than
                        // its id; the third item (dataIndex 2) sends "3".
                        viewModel.changeMiddleGoodsList(wrstandId, "2", (this@SixInsuredVarietyViewHolder.dataIndex + 1).toString(), "")
                    }
                    setImageResource(R.mipmap.rma_delete)
                }.lparams(autoSize(30), autoSize(30)) { marginEnd = autoSize(31) }
            }.lparams(matchParent, autoSize(132))
            // A 20-unit grey strip separates this item from the next one in the list.
            view {
                background = resources.getDrawable(R.color.rma_hint_line_color_eee)
            }.lparams(matchParent, autoSize(20)){}
        }
    }
}
