/*
 * Renders one hedged-variety entry of a list as three stacked white rows: the chosen variety, its
 * unit and its hedge coefficient, each followed by a viewItemUI divider. The displayed values come
 * from bindings on the holder's data. User actions go back only through
 * viewModel.changeMiddleGoodsList with an action code: "4" replaces the variety, "3" stores the
 * typed coefficient and "2" removes the entry. When operationType is "3", "4" or "5", the variety
 * picker does nothing and the coefficient field and delete icon are disabled; "4" also hides the
 * arrow and delete icons.
 */
package cn.taldevan.rma.view.base.home.commodity.viewholder

import android.text.InputType
import android.view.Gravity
import android.view.View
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
import cn.taldevan.rma.view.base.home.commodity.CommodityInformationViewModel
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.viewItemUI
import com.blankj.utilcode.util.ToastUtils
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import mtp.polymer.com.autowidget.dialog.creatGoodsHedgeBottomSheetDialog
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sdk25.coroutines.textChangedListener
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * operationType defaults to an empty string, which matches none of the read-only codes, so the
 * picker, field and delete icon stay active.
 */
class InsuredVarietyViewHolder(val activity: AppCompatActivity,
                               val viewModel: CommodityInformationViewModel,
                               val operationType:String = "",) : BaseViewHolder<SpotInfoData>(activity) {
    /**
     * Set while the coefficient row is built and read by the picker callback, which runs on a
     * click after the whole content view exists.
     */
    lateinit var hedge_coefficient: EditText
    /**
     * Width fills the parent; height follows the content of the three rows.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)
    override fun _FrameLayout.createContentView() {
        verticalLayout {
            linearLayout() {//套保品种
                background = resources.getDrawable(R.color.white)

                gravity = Gravity.CENTER_VERTICAL
                onThrottleFirstClick {
                    // For operation types "3", "4" and "5" a click on this row does nothing.
                    if (operationType != "4" && operationType != "3" && operationType != "5") {
                        activity.creatGoodsHedgeBottomSheetDialog(
                            titleStr = "请选择套保品种",
                            selectList = viewModel.getRemainingMiddleGoodsList()
                        ) { list ->
                            // A coefficient entered for the previous variety is cleared from the
                            // field. This fires afterTextChanged with empty text, which is passed
                            // on, so the view model's stored value is cleared too. It runs before
                            // the "4" below, whose posted lists then carry the new variety.
                            hedge_coefficient.setText("")
                            // Null fields of the picked item are sent as empty strings, and the
                            // fourth argument is always empty for this action.
                            viewModel.changeMiddleGoodsList("4", data?.value?.id.toString(), list.middlegoodsid
                                ?: "", "", list.enumdicname ?: "", list.goodsunitid ?: "", list.middlegoodsname ?: "")
                        }
                    }
                }

                textView {
                    text = "*"
                    setTextColorInt(R.color.rma_star_color)
                    setTextSizeAuto(31)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(37)
                }

                textView {
                    data.bindOptional(context) {
                        // Labelled with the item's id rather than its position, unlike the
                        // coefficient label below.
                        text = "套保品种" + data?.value?.id.toString()
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(10)
                }

                textView {
                    data.bindOptional(context) { data ->
                        if(data?.middleGoodsName.isNullOrEmpty()){
                            text = "请选择套保品种"
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        } else {
                            text = data?.middleGoodsName
                            setTextColorInt(R.color.rma_black_33)
                        }
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(80)
                }

                emptyView()

                imageView {
                    // Only type "4" hides the arrow; for "3" and "5" it stays visible, although a
                    // click on the row does nothing.
                    visibility = if (operationType == "4") View.GONE else View.VISIBLE
                    setImageResource(R.mipmap.rma_more)
                }.lparams(autoSize(36), autoSize(36)) {
                    marginEnd = autoSize(25)
                }
            }.lparams(matchParent, autoSize(132))
            viewItemUI()

            linearLayout {//单位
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
                    data.bindOptional(context) { data ->
                        text = data?.enumdicname
                        setTextColorInt(R.color.rma_black_33)
                        // The text starts as the entry's own enumdicname, then any() walks
                        // middleGoodsNormalList and stops at the first item whose middlegoodsid
                        // equals the entry's middleGoodsId, showing that item's name (or empty
                        // text if it has none). Items before a match reset the text to the entry's
                        // own name, so with no match, or a null list, the entry's name stays.
                        viewModel.middleGoodsNormalList.value?.any {
                            if(data?.middleGoodsId == it.middlegoodsid  ){
                                text = it.enumdicname?:""
                                setTextColorInt(R.color.rma_black_33)
                                true
                            } else {
                                text = data?.enumdicname
                                false
                            }
                        }

                    }
                    text = "请选择套保品种后自动填入"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(150)
                }
                emptyView()

            }.lparams(matchParent, autoSize(132))
            viewItemUI()

            linearLayout {//套保系数
                background = resources.getDrawable(R.color.white)

                gravity = Gravity.CENTER_VERTICAL

                textView {
                    text = "*"
                    setTextColorInt(R.color.rma_star_color)
                    setTextSizeAuto(31)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(37)
                }
                textView {
                    data.bindOptional(context) {
                        // Numbered by position: dataIndex 0 shows 1, dataIndex 2 shows 3.
                        text = "套保系数" + (dataIndex+1).toString()
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(10)
                }

                editText {
                    hedge_coefficient = this
                    // The same read-only rule as the picker click, so types "3", "4" and "5"
                    // cannot edit the coefficient.
                    isEnabled = (operationType != "4" && operationType != "3" && operationType != "5")
                    data.bindOptional(context) { bean ->
                        if(!bean?.value.isNullOrEmpty()){
                            setText(bean?.value)
                            setTextColorInt(R.color.rma_black_33)
                        }
                    }
                    hint = "请输入套保系数"
                    textChangedListener {
                        afterTextChanged {
                            // Empty text is sent as well, so erasing the field clears the
                            // stored coefficient.
                            // Action "3" updates the coefficient for the item with this id.
                            viewModel.changeMiddleGoodsList("3", data?.value?.id.toString(), ano = it.toString())
                        }
                    }
                    background = null
                    // Plain text input, so the keyboard does not limit entry to numbers.
                    inputType = InputType.TYPE_CLASS_TEXT
                    setHintColorStr("#CCCCCC")
                    setTextSizeAuto(31)
                    setTextColorStr("#333333")

                }.lparams(autoSize(300), autoSize(132)) {
                    marginStart = autoSize(60)
                }
                emptyView()
                imageView {
                    visibility = if (operationType == "4") View.GONE else View.VISIBLE
                    onThrottleFirstClick {
                        // The size is compared as text. With exactly one entry the delete is
                        // refused with a toast. With any other size, including a null list counted
                        // as 0, action "2" is sent with the 1-based position; for example,
                        // dataIndex 2 sends "3".
                        if((viewModel.middlegoodList.value?.size ?: 0).toString() == "1"){
                            ToastUtils.showLong("最少选择一个套保品种")
                        } else {
                            viewModel.changeMiddleGoodsList("2", (dataIndex+1).toString(), "")
                        }

                    }
                    // Disabled for the same three read-only types, although only "4" hides the
                    // icon.
                    isEnabled = operationType != "4" && operationType != "3" && operationType != "5"
                    setImageResource(R.mipmap.rma_delete)
                 }.lparams(autoSize(30), autoSize(30)) {
                    marginEnd = autoSize(31)
                 }
                }.lparams(matchParent, autoSize(132))
            }
        }
    }
