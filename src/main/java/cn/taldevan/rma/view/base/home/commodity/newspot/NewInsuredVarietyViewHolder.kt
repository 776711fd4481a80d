/*
 * Builds and binds one hedge-variety entry inside a spot-goods form, with rows for choosing the
 * variety, showing its unit, entering a conversion coefficient and entering a cost weight, plus a
 * delete icon. Every user action goes back through viewModel.changeMiddleGoodsList, with wrstandId
 * first and a code string ("4" for a picked variety, "3" for typed values, "2" for delete) second.
 * The view model also feeds display state back in, through getRemainingMiddleGoodsList,
 * middleGoodsNormalList and spotModelList. Bound values arrive through bindOptional on data. When
 * operationType is "3", "4" or "5", the variety picker ignores clicks and both inputs are
 * disabled.
 */
package cn.taldevan.rma.view.base.home.commodity.newspot

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.viewItemUI
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import mtp.polymer.com.autowidget.dialog.creatGoodsHedgeBottomSheetDialog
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
 * Renders one NewSpotInfoData entry. wrstandId is forwarded unchanged to every
 * changeMiddleGoodsList call and is also read as a 1-based position into spotModelList.
 */
class NewInsuredVarietyViewHolder(
    private val activity: AppCompatActivity,
    private val viewModel: NewAddSpotGoodsViewModel,
    private val operationType: String = "",
    private val wrstandId: String,

    ) : BaseViewHolder<NewSpotInfoData>(activity) {
    /**
     * The entry fills the list's width, and its height is the sum of its rows.
     */
    override val itemSize = intArrayOf(matchParent, wrapContent)

    /**
     * Set while the coefficient EditText is built. The variety picker's callback reads it later to
     * clear the field, so it must exist before any click.
     */
    lateinit var hedge_coefficient: EditText
    /**
     * Set while the cost-weight EditText is built, alongside hedge_coefficient.
     */
    lateinit var cost_weight: EditText
    @SuppressLint("ResourceAsColor", "NewApi")
    override fun _FrameLayout.createContentView() {
        // Stacks four rows of 132 auto-sized units each: variety, unit, coefficient and cost
        // weight. A viewItemUI divider sits between each pair of rows.
        verticalLayout {
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                onThrottleFirstClick {
                    // These operation types lock the variety, so a tap on the row does nothing and
                    // no dialog opens.
                    if (operationType == "4" || operationType == "3" ||operationType == "5"){
                        return@onThrottleFirstClick
                    }
                    // The dialog lists only what getRemainingMiddleGoodsList returns. The lambda
                    // runs with the picked entry as it.
                    activity.creatGoodsHedgeBottomSheetDialog("请选择套保品种", viewModel.getRemainingMiddleGoodsList()) {
                        // A picked variety is sent with code "4", this entry's id, the goods id,
                        // unit name, unit id and goods name. Missing values become empty strings,
                        // and empty strings fill the coefficient and cost-weight slots.
                        viewModel.changeMiddleGoodsList(wrstandId,"4",data.value?.id.toString(),it.middlegoodsid ?: "","",it.enumdicname ?: "",it.goodsunitid ?: "","",it.middlegoodsname ?: "" )
                        // Empty text does not pass the afterTextChanged guard, so clearing the
                        // field here sends no coefficient update of its own.
                        hedge_coefficient.setText("")
                    }
                }
                textView {
                    text ="*"
                    setTextColorInt(R.color.rma_star_color)
                    setTextSizeAuto(31)
                    layoutParams =
                        LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            marginStart = autoSize(37)
                        }
                }
                textView {
                    // The title numbers entries from one, so the entry with dataIndex 0 reads
                    // "套保品种1".
                    bindOptional(data, context) { item ->
                        text ="套保品种"+(dataIndex+1)
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                    layoutParams =
                        LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            marginStart = autoSize(10)
                        }
                }
                textView {

                    bindOptional(data, context) { item ->

                       var itemString = item?.middleGoodsName

                        // With no bound goods name, the row shows the grey prompt to pick a
                        // variety; otherwise it shows the name in dark text.
                        if (itemString.isNullOrEmpty()){
                            text ="请选择套保品种"
                            setTextColorInt(R.color.rma_hint_text_color_ccc)

                        }else{
                            text = item?.middleGoodsName
                            setTextColorInt(R.color.rma_black_33)
                        }

                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                    layoutParams =
                        LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            marginStart = autoSize(80)
                        }
                }
                emptyView()
                imageView {
                    // Only "4" hides the arrow. For "3" and "5" the arrow stays visible while
                    // clicks are still ignored.
                    visibility = if (operationType == "4"){
                        View.GONE
                    }else{
                        View.VISIBLE
                    }
                    imageResource = R.mipmap.rma_more
                    layoutParams =
                        LinearLayout.LayoutParams(autoSize(36), autoSize(36)).apply {
                            marginEnd = autoSize(25)
                        }
                }
            }.lparams(width = matchParent, height = autoSize(132))

            viewItemUI()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text ="单位"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                    layoutParams =
                        LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            marginStart = autoSize(60)
                        }
                }
                textView {
                    bindOptional(data, context) { item ->
                        text  = item?.enumdicname
                        setTextColorInt(R.color.rma_black_33)

                        // The unit text is looked up in middleGoodsNormalList by matching
                        // middleGoodsId against middlegoodsid. A match supplies its enumdicname,
                        // or an empty string if that is null.
                        var goodsListData  = viewModel.middleGoodsNormalList.value
                        goodsListData?.forEach {
                            if (item?.middleGoodsId == it.middlegoodsid){
                                text = it.enumdicname?: ""
                                setTextColorInt(R.color.rma_black_33)
                                // stop at the match so later entries don't overwrite it
                                return@bindOptional
                            }else{
                                // If nothing matches, the bound item's own enumdicname stays as
                                // the text. If the list is null or empty, the loop never runs, so
                                // no text is set here.
                                text = item?.enumdicname
                            }
                        }
                    }
                    // Grey placeholder saying the unit is filled in automatically once a variety
                    // is picked.
                    text ="请选择套保品种后自动填入"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                    layoutParams =
                        LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            marginStart = autoSize(150)
                        }
                }
            emptyView()
            }.lparams(width = matchParent, height = autoSize(132))

            viewItemUI()

            linearLayout {
                background = resources.getDrawable(R.color.white)

                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text ="*"
                    setTextColorInt(R.color.rma_star_color)
                    setTextSizeAuto(31)
                    layoutParams =
                        LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            marginStart = autoSize(37)
                        }
                }
                textView {
                    bindOptional(data, context) { item ->
                        text ="折算系数"
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                    layoutParams =
                        LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            marginStart = autoSize(10)
                        }
                }
                 editText {
                     hedge_coefficient = this
                    // Coefficient editing is locked for the same three operation types that block
                    // the variety picker.
                    if (operationType == "4" || operationType == "3" ||operationType == "5") {
                        isEnabled = false
                    } else {
                        isEnabled = true
                    }
                    // A null or empty bound value returns early, so the field keeps whatever text
                    // it already holds.
                    bindOptional(data, context) { item ->
                        if (item?.value.isNullOrEmpty()){
                            return@bindOptional
                        }
                        setText(item?.value)
                        setTextColorInt(R.color.rma_black_33)
                    }
                    hint  ="请输入折算系数"

                     textChangedListener {

                         afterTextChanged {
                             // Only non-empty text is pushed, so erasing the field leaves the view
                             // model's last value in place. Because setText fires the watcher,
                             // binding a non-empty value also sends that value back.
                             if (it.toString().isNotEmpty()){
                                 // The coefficient goes in the fifth argument under code "3". For
                                 // example, typing "0.8" sends wrstandId, "3", the entry id, ""
                                 // and "0.8".
                                 viewModel.changeMiddleGoodsList(wrstandId,"3",data.value?.id.toString(),"",it.toString())
                             }
                         }
                     }
                    background = null
                    inputType = EditorInfo.TYPE_CLASS_TEXT
                    setHintColorStr("#CCCCCC")
                    setTextSizeAuto(31)
                    setTextColorStr("#333333")

                    layoutParams = LinearLayout.LayoutParams(autoSize(300),autoSize(132)).also {
                        it.marginStart = autoSize(60)
                    }
                }

                emptyView()

            }.lparams(width = matchParent, height = autoSize(132))

            viewItemUI()

            linearLayout {
                // wrstandId "1" reads spotModelList element 0. The cost-weight row shows only when
                // that model holds more than one middle good. A null list or model counts as size
                // 0, which hides the row. Visibility is set once, when the row is built.
                if (viewModel.spotModelList.value?.get(wrstandId.toInt()-1)?.middleGoodsList?.size ?: 0 > 1){
                    visibility = View.VISIBLE
                }else{
                    visibility = View.GONE
                }

                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text ="*"
                    setTextColorInt(R.color.rma_star_color)
                    setTextSizeAuto(31)
                    layoutParams =
                        LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            marginStart = autoSize(37)
                        }
                }

                textView {
                    bindOptional(data, context) { item ->

                            text ="成本权重"
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                    layoutParams =
                        LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            marginStart = autoSize(10)
                        }
                }
                editText {
                    cost_weight = this
                    if (operationType == "4" || operationType == "3" ||operationType == "5") {
                        isEnabled = false
                    }else {
                        isEnabled = true
                    }
                    // As with the coefficient, an empty costWeight leaves the field's current text
                    // untouched.
                    bindOptional(data, context) { item ->
                        if (item?.costWeight.isNullOrEmpty()){
                            return@bindOptional
                        }
                        setText(item?.costWeight)
                        setTextColorInt(R.color.rma_black_33)
                    }
                    hint  ="请输入成本权重"

                    textChangedListener {

                        afterTextChanged {

                            if (it.toString().isNotEmpty()){
                                // Cost weight goes in the eighth argument under the same code "3",
                                // with empty strings in the slots between.
                                viewModel.changeMiddleGoodsList(wrstandId,"3",data.value?.id.toString(),"","","","",it.toString())
                            }
                        }
                    }
                    background = null
                    inputType = EditorInfo.TYPE_CLASS_TEXT
                    setHintColorStr("#CCCCCC")
                    setTextSizeAuto(31)
                    setTextColorStr("#333333")

                    layoutParams = LinearLayout.LayoutParams(autoSize(300),autoSize(132)).also {
                        it.marginStart = autoSize(60)
                    }
                }

                emptyView()
                    imageView {
                        // The delete icon follows the arrow's rule and is hidden only for "4". It
                        // is disabled for "3", "4" and "5".
                        visibility = if (operationType == "4"){
                            View.GONE
                        }else{
                            View.VISIBLE
                        }
                        if (operationType == "4" || operationType == "3" ||operationType == "5") {
                            isEnabled = false
                        } else {
                            isEnabled = true
                        }
                        onThrottleFirstClick {
                       // Deletion sends code "2" with the entry's 1-based position instead of its
                       // id. For example, the entry at dataIndex 2 sends "3".
                       viewModel.changeMiddleGoodsList(wrstandId,"2",(dataIndex+1).toString(),"")
                        }
                        imageResource = R.mipmap.rma_delete
                        layoutParams =
                            LinearLayout.LayoutParams(autoSize(30), autoSize(30)).apply {
                                marginEnd = autoSize(31)
                            }
                    }

            }.lparams(width = matchParent, height = autoSize(132))
        }
    }
}
