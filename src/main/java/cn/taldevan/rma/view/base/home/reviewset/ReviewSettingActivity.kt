/*
 * Builds an audit-settings screen as an Anko view tree: a scrollable list of fourteen labelled
 * switches with a fixed Cancel/Confirm bar over its bottom edge. On create it asks the view model
 * to load the current settings. The loaded object arrives through settingDataList and is used
 * twice: once to copy every flag into the activity's fourteen MutableLiveData<Int> fields, and
 * once inside each switch to set its checked state. Toggling a switch posts 1 or 0 into its
 * matching field. Confirm checks the view model's network flag, passes all fourteen field values
 * in a fixed order to addReviewSetting, then watches uiState to show a progress dialog and either
 * close the screen or report the error.
 */
package cn.taldevan.rma.view.base.home.reviewset

import android.os.Bundle
import android.view.Gravity

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.topBar
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/**
 * Activity for the audit settings. Each MutableLiveData<Int> field below holds the value to submit
 * for one audit type: first the loaded flag, then 1 or 0 once the user toggles its switch. The
 * load binding in onCreate, the switch listeners and the Confirm click all share these fields, and
 * Confirm only reads them.
 */
class ReviewSettingActivity : BaseActivity<ReviewSettingViewModel>() {

    /**
     * 客户资料审核
     */
    val literature_review = MutableLiveData<Int>()

    /**
     * 现货合同审核
     */
    val spot_contract_review = MutableLiveData<Int>()

    /**
     * 点价审核
     */
    val midpoints_audit_review = MutableLiveData<Int>()

    /**
     * 交收审核
     */
    val settlement_audit_review = MutableLiveData<Int>()

    /**
     * 发票审核
     */
    val audit_invoice_review = MutableLiveData<Int>()

    /**
     * 款项审核
     */
    val payment_review = MutableLiveData<Int>()

    /**
     * 入库审核
     */
    val warehousing_audit_review = MutableLiveData<Int>()

    /**
     * 出库审核
     */
    val outbound_review = MutableLiveData<Int>()

    /**
     * 生产入库审核
     */
    val production_inventory_audit = MutableLiveData<Int>()

    /**
     * 生产出库审核
     */
    val production_outgoing_audit = MutableLiveData<Int>()

    /**
     * 是否套保比例调整审核
     */
    val mgneedhedgeratioauditflag = MutableLiveData<Int>()

    /**
     * 是否增值税税率调整审核
     */
    val sgvtaratioauditflag = MutableLiveData<Int>()

    /**
     * 是否折算系数调整审核
     */
    val sgconvertratioauditflag = MutableLiveData<Int>()

    /**
     * 是否成本权重调整审核
     */
    val costratioauditflag = MutableLiveData<Int>()

    /**
     * Creates and wires the whole view tree in one pass. Loading, binding and layout all happen
     * here, and nothing is rebuilt later; later updates change only switch states and field
     * values.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before the layout block so that whatever BaseActivity prepares in onCreate is done
        // before viewModel is used below.
        super.onCreate(savedInstanceState)
        // The root column holds the top bar first and then the frame layout, which fills the
        // remaining height.
        verticalLayout {

            // Starts the load before any binding is registered. The result comes back through
            // settingDataList, so nothing below reads the settings directly or assumes they are
            // already present.
            viewModel.getSettingDataList()

            // Copies each loaded flag into its pending field, so a row the user never touches
            // still submits its loaded value. The lambda's t may be null, and then every field
            // receives null. Server names differ from field names (customerauditflag feeds
            // literature_review, for example). This mapping must stay in step with each switch's
            // own binding below and with the argument order of addReviewSetting.
            viewModel.settingDataList.bindOptional(context){ liveData, t ->
                literature_review.postValue(t?.customerauditflag)
                // postValue hands the value to the main thread to be applied later, so a .value
                // read in the same pass would still see the old value. The Confirm click happens
                // later and reads the values once they have been applied.
                spot_contract_review.postValue(t?.spotcontractauditflag)
                midpoints_audit_review.postValue(t?.pointpriceauditflag)

                settlement_audit_review.postValue(t?.deliveryauditflag)
                audit_invoice_review.postValue(t?.invoiceauditflag)
                payment_review.postValue(t?.moneyauditflag)
                warehousing_audit_review.postValue(t?.buyinauditflag)
                outbound_review.postValue(t?.selloutauditflag)
                production_inventory_audit.postValue(t?.produceinauditflag)
                production_outgoing_audit.postValue(t?.produceoutauditflag)
                // The last four flags use the same name for the server property and the pending
                // field; the first ten do not.
                mgneedhedgeratioauditflag.postValue(t?.mgneedhedgeratioauditflag)
                sgvtaratioauditflag.postValue(t?.sgvtaratioauditflag)
                sgconvertratioauditflag.postValue(t?.sgconvertratioauditflag)
                costratioauditflag.postValue(t?.costratioauditflag)
            }
            // Header with the common back button and the title 审核设置.
            topBar {

                commonLeftButton()
                commonTitle {
                    text = "审核设置"
                }
            }

            // Stacks two children in the same space: the scroll view with the rows, and the button
            // bar. The bar's BOTTOM gravity places it over the lower edge of the list.
            frameLayout {
                // Only the rows scroll; the button bar stays fixed because it is a sibling of the
                // scroll view, not part of it.
                scrollView {
                    // Holds the fourteen rows in a fixed order, with itemView() called between
                    // each pair of neighbouring rows.
                    verticalLayout {
                        // One row: a label on the left, then emptyView(), then a 100 by 100
                        // switch. Every one of the fourteen rows repeats this pattern and differs
                        // only in its label text, the server flag it reads and the pending field
                        // it writes.
                        linearLayout {
                            // Centres the label and the switch vertically within the row's 100
                            // height.
                            gravity = Gravity.CENTER_VERTICAL

                            textView("客户资料审核") {
                                // All fourteen labels share size 31 and color rma_black_33, so a
                                // style change must be repeated in each row.
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams{
                                // The label and the switch each get a 36 start margin.
                                marginStart = 36.autoSize()
                            }
                            emptyView()
                            checkBox {
                                // The switch is checked only when the loaded flag equals 1. A null
                                // settings object, a null flag or any other number all show as
                                // unchecked. If the change listener below is already attached, a
                                // change in isChecked posts 1 or 0 into literature_review. An
                                // unchanged state fires nothing, so a loaded null stays null in
                                // the field until the user toggles the switch.
                                viewModel.settingDataList.bindOptional(context){ liveData, t ->
                                    val switchState = t?.customerauditflag == 1
                                    this.isChecked = switchState
                                }
                                // With the button drawable cleared, only the background selector
                                // draws the switch's on and off look.
                                buttonDrawable = null
                                // The selector picks its image from the checked state, so the
                                // visible switch follows isChecked with no extra code.
                                background = resources.getDrawable(R.drawable.checkbox_switch_selector)
                                // Turns the checked state into the 1 or 0 that addReviewSetting
                                // expects. Changes made by the binding above pass through here as
                                // well as user taps. For example, a load of 1 onto an unchecked
                                // switch posts 1 again.
                                setOnCheckedChangeListener { buttonView, isChecked ->
                                    if (isChecked){
                                        literature_review.postValue(1)
                                    } else {
                                        literature_review.postValue(0)
                                    }
                                }
                            }.lparams(width = 100.autoSize(), height = 100.autoSize()) {
                                // The 36 start margin after emptyView() puts a gap before the
                                // switch.
                                marginStart = 36.autoSize()
                            }

                        }.lparams(width = matchParent, height = 100.autoSize())

                        // Called only between neighbouring rows; no call follows the last row.
                        itemView()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            // Spot contract row: spotcontractauditflag sets the switch, and
                            // spot_contract_review holds the value to submit.
                            textView("现货合同审核") {
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams{
                                marginStart = 36.autoSize()
                            }
                            emptyView()
                            checkBox {
                                // In this row the button drawable is cleared before the binding is
                                // registered. The two settings are independent, so the order does
                                // not change the result.
                                buttonDrawable = null
                                // Each switch registers its own binding. One settings update
                                // therefore triggers fourteen switch callbacks as well as the
                                // field-copy callback in onCreate.
                                viewModel.settingDataList.bindOptional(context){ liveData, t ->
                                    val switchState = t?.spotcontractauditflag == 1
                                    this.isChecked = switchState
                                }
                                background = resources.getDrawable(R.drawable.checkbox_switch_selector)

                                setOnCheckedChangeListener { buttonView, isChecked ->
                                    if (isChecked){
                                        spot_contract_review.postValue(1)
                                    } else {
                                        spot_contract_review.postValue(0)
                                    }
                                }
                            }.lparams(width = 100.autoSize(), height = 100.autoSize()) {
                                marginStart = 36.autoSize()
                            }

                        }.lparams(width = matchParent, height = 100.autoSize())

                        itemView()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            // Point price row: pointpriceauditflag sets the switch, and
                            // midpoints_audit_review holds the value to submit.
                            textView("点价审核") {
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams{
                                marginStart = 36.autoSize()
                            }
                            emptyView()
                            checkBox {
                                buttonDrawable = null
                                viewModel.settingDataList.bindOptional(context){ liveData, t ->
                                    val switchState = t?.pointpriceauditflag == 1
                                    this.isChecked = switchState
                                }
                                background = resources.getDrawable(R.drawable.checkbox_switch_selector)

                                setOnCheckedChangeListener { buttonView, isChecked ->
                                    if (isChecked){
                                        midpoints_audit_review.postValue(1)
                                    } else {
                                        midpoints_audit_review.postValue(0)
                                    }
                                }
                            }.lparams(width = 100.autoSize(), height = 100.autoSize()) {
                                marginStart = 36.autoSize()
                            }

                        }.lparams(width = matchParent, height = 100.autoSize())

                        itemView()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            // Delivery row: deliveryauditflag sets the switch, and
                            // settlement_audit_review holds the value to submit.
                            textView("交收审核") {
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams{
                                marginStart = 36.autoSize()
                            }
                            emptyView()
                            checkBox {
                                buttonDrawable = null
                                viewModel.settingDataList.bindOptional(context){ liveData, t ->
                                    val switchState = t?.deliveryauditflag == 1
                                    this.isChecked = switchState
                                }
                                background = resources.getDrawable(R.drawable.checkbox_switch_selector)

                                setOnCheckedChangeListener { buttonView, isChecked ->
                                    if (isChecked){
                                        settlement_audit_review.postValue(1)
                                    } else {
                                        settlement_audit_review.postValue(0)
                                    }
                                }
                            }.lparams(width = 100.autoSize(), height = 100.autoSize()) {
                                marginStart = 36.autoSize()
                            }

                        }.lparams(width = matchParent, height = 100.autoSize())

                        itemView()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            // Invoice row: invoiceauditflag sets the switch, and
                            // audit_invoice_review holds the value to submit.
                            textView("发票审核") {
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams{
                                marginStart = 36.autoSize()
                            }
                            emptyView()
                            checkBox {
                                viewModel.settingDataList.bindOptional(context){ liveData, t ->
                                    val switchState = t?.invoiceauditflag == 1
                                    this.isChecked = switchState
                                }
                                buttonDrawable = null
                                background = resources.getDrawable(R.drawable.checkbox_switch_selector)

                                setOnCheckedChangeListener { buttonView, isChecked ->
                                    if (isChecked){
                                        audit_invoice_review.postValue(1)
                                    } else {
                                        audit_invoice_review.postValue(0)
                                    }
                                }
                            }.lparams(width = 100.autoSize(), height = 100.autoSize()) {
                                marginStart = 36.autoSize()
                            }

                        }.lparams(width = matchParent, height = 100.autoSize())

                        itemView()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            // Payment row: moneyauditflag sets the switch, and payment_review
                            // holds the value to submit.
                            textView("款项审核") {
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams{
                                marginStart = 36.autoSize()
                            }
                            emptyView()
                            checkBox {
                                viewModel.settingDataList.bindOptional(context){ liveData, t ->
                                    val switchState = t?.moneyauditflag == 1
                                    this.isChecked = switchState
                                }
                                buttonDrawable = null
                                background = resources.getDrawable(R.drawable.checkbox_switch_selector)
                                setOnCheckedChangeListener { buttonView, isChecked ->
                                    if (isChecked){
                                        payment_review.postValue(1)
                                    } else {
                                        payment_review.postValue(0)
                                    }
                                }
                            }.lparams(width = 100.autoSize(), height = 100.autoSize()) {
                                marginStart = 36.autoSize()
                            }

                        }.lparams(width = matchParent, height = 100.autoSize())

                        itemView()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            // Inbound row: buyinauditflag sets the switch, and
                            // warehousing_audit_review holds the value to submit.
                            textView("入库审核") {
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams{
                                marginStart = 36.autoSize()
                            }
                            emptyView()
                            checkBox {
                                viewModel.settingDataList.bindOptional(context){ liveData, t ->
                                    val switchState = t?.buyinauditflag == 1
                                    this.isChecked = switchState
                                }
                                buttonDrawable = null
                                background = resources.getDrawable(R.drawable.checkbox_switch_selector)
                                setOnCheckedChangeListener { buttonView, isChecked ->
                                    if (isChecked){
                                        warehousing_audit_review.postValue(1)
                                    } else {
                                        warehousing_audit_review.postValue(0)
                                    }
                                }
                            }.lparams(width = 100.autoSize(), height = 100.autoSize()) {
                                marginStart = 36.autoSize()
                            }

                        }.lparams(width = matchParent, height = 100.autoSize())

                        itemView()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            // Outbound row: selloutauditflag sets the switch, and outbound_review
                            // holds the value to submit.
                            textView("出库审核") {
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams{
                                marginStart = 36.autoSize()
                            }
                            emptyView()
                            checkBox {
                                viewModel.settingDataList.bindOptional(context){ liveData, t ->
                                    val switchState = t?.selloutauditflag == 1
                                    this.isChecked = switchState
                                }
                                buttonDrawable = null
                                background = resources.getDrawable(R.drawable.checkbox_switch_selector)
                                setOnCheckedChangeListener { buttonView, isChecked ->
                                    if (isChecked){
                                        outbound_review.postValue(1)
                                    } else {
                                        outbound_review.postValue(0)
                                    }
                                }
                            }.lparams(width = 100.autoSize(), height = 100.autoSize()) {
                                marginStart = 36.autoSize()
                            }

                        }.lparams(width = matchParent, height = 100.autoSize())

                        itemView()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            // Production inbound row: produceinauditflag sets the switch, and
                            // production_inventory_audit holds the value to submit.
                            textView("生产入库审核") {
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams{
                                marginStart = 36.autoSize()
                            }
                            emptyView()
                            checkBox {
                                viewModel.settingDataList.bindOptional(context){ liveData, t ->
                                    val switchState = t?.produceinauditflag == 1
                                    this.isChecked = switchState
                                }
                                buttonDrawable = null
                                background = resources.getDrawable(R.drawable.checkbox_switch_selector)
                                setOnCheckedChangeListener { buttonView, isChecked ->
                                    if (isChecked){
                                        production_inventory_audit.postValue(1)
                                    } else {
                                        production_inventory_audit.postValue(0)
                                    }
                                }
                            }.lparams(width = 100.autoSize(), height = 100.autoSize()) {
                                marginStart = 36.autoSize()
                            }

                        }.lparams(width = matchParent, height = 100.autoSize())

                        itemView()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            // Production outbound row: produceoutauditflag sets the switch, and
                            // production_outgoing_audit holds the value to submit.
                            textView("生产出库审核") {
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams{
                                marginStart = 36.autoSize()
                            }
                            emptyView()
                            checkBox {
                                viewModel.settingDataList.bindOptional(context){ liveData, t ->
                                    val switchState = t?.produceoutauditflag == 1
                                    this.isChecked = switchState
                                }
                                buttonDrawable = null
                                background = resources.getDrawable(R.drawable.checkbox_switch_selector)
                                setOnCheckedChangeListener { buttonView, isChecked ->
                                    if (isChecked){
                                        production_outgoing_audit.postValue(1)
                                    } else {
                                        production_outgoing_audit.postValue(0)
                                    }
                                }
                            }.lparams(width = 100.autoSize(), height = 100.autoSize()) {
                                marginStart = 36.autoSize()
                            }

                        }.lparams(width = matchParent, height = 100.autoSize())

                        itemView()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            // Hedge ratio row. From here on, the server flag and the pending field
                            // share the name mgneedhedgeratioauditflag.
                            textView("套保比例审核") {
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams{
                                marginStart = 36.autoSize()
                            }
                            emptyView()
                            checkBox {
                                viewModel.settingDataList.bindOptional(context){ liveData, t ->
                                    val switchState = t?.mgneedhedgeratioauditflag == 1
                                    this.isChecked = switchState
                                }
                                buttonDrawable = null
                                background = resources.getDrawable(R.drawable.checkbox_switch_selector)
                                setOnCheckedChangeListener { buttonView, isChecked ->
                                    if (isChecked){
                                        mgneedhedgeratioauditflag.postValue(1)
                                    } else {
                                        mgneedhedgeratioauditflag.postValue(0)
                                    }
                                }
                            }.lparams(width = 100.autoSize(), height = 100.autoSize()) {
                                marginStart = 36.autoSize()
                            }

                        }.lparams(width = matchParent, height = 100.autoSize())

                        itemView()


                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            // VAT rate row, bound to sgvtaratioauditflag in both directions.
                            textView("增值税税率审核") {
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams{
                                marginStart = 36.autoSize()
                            }
                            emptyView()
                            checkBox {
                                viewModel.settingDataList.bindOptional(context){ liveData, t ->
                                    val switchState = t?.sgvtaratioauditflag == 1
                                    this.isChecked = switchState
                                }
                                buttonDrawable = null
                                background = resources.getDrawable(R.drawable.checkbox_switch_selector)
                                setOnCheckedChangeListener { buttonView, isChecked ->
                                    if (isChecked){
                                        sgvtaratioauditflag.postValue(1)
                                    } else {
                                        sgvtaratioauditflag.postValue(0)
                                    }
                                }
                            }.lparams(width = 100.autoSize(), height = 100.autoSize()) {
                                marginStart = 36.autoSize()
                            }

                        }.lparams(width = matchParent, height = 100.autoSize())

                        itemView()


                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            // Conversion factor row, bound to sgconvertratioauditflag in both
                            // directions.
                            textView("折算系数审核") {
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams{
                                marginStart = 36.autoSize()
                            }
                            emptyView()
                            checkBox {
                                viewModel.settingDataList.bindOptional(context){ liveData, t ->
                                    val switchState = t?.sgconvertratioauditflag == 1
                                    this.isChecked = switchState
                                }
                                buttonDrawable = null
                                background = resources.getDrawable(R.drawable.checkbox_switch_selector)
                                setOnCheckedChangeListener { buttonView, isChecked ->
                                    if (isChecked){
                                        sgconvertratioauditflag.postValue(1)
                                    } else {
                                        sgconvertratioauditflag.postValue(0)
                                    }
                                }
                            }.lparams(width = 100.autoSize(), height = 100.autoSize()) {
                                marginStart = 36.autoSize()
                            }

                        }.lparams(width = matchParent, height = 100.autoSize())

                        itemView()


                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            // Cost weight row, bound to costratioauditflag in both directions. It
                            // is the last row, so it alone gets the extra bottom margin.
                            textView("成本权重审核") {
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams{
                                marginStart = 36.autoSize()
                            }
                            emptyView()
                            checkBox {
                                viewModel.settingDataList.bindOptional(context){ liveData, t ->
                                    val switchState = t?.costratioauditflag == 1
                                    this.isChecked = switchState
                                }
                                buttonDrawable = null
                                background = resources.getDrawable(R.drawable.checkbox_switch_selector)
                                setOnCheckedChangeListener { buttonView, isChecked ->
                                    if (isChecked){
                                        costratioauditflag.postValue(1)
                                    } else {
                                        costratioauditflag.postValue(0)
                                    }
                                }
                            }.lparams(width = 100.autoSize(), height = 100.autoSize()) {
                                marginStart = 36.autoSize()
                            }

                        }.lparams(width = matchParent, height = 100.autoSize()) {
                            // The 150 bottom margin is larger than the 144 height of the button
                            // bar. When the list is scrolled to the end, this row sits fully above
                            // the bar instead of under it. A new row added after this one needs
                            // the margin moved to it.
                            bottomMargin = 150.autoSize()
                        }
                    }
                }

                // Fixed bottom bar holding two buttons, Cancel and Confirm.
                linearLayout {
                    // A color resource loaded through getDrawable gives a solid white fill, so
                    // rows that scroll beneath the bar are hidden.
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        // Cancel closes the screen without calling addReviewSetting. The toggled
                        // values exist only in this activity's fields, so they are discarded.
                        onThrottleFirstClick {
                            finish()
                        }
                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_save_info_bg
                        text = "取消"
                        setTextSizeAuto(38)
                        setTextColorInt(R.color.rma_star_color)
                    }.lparams(width = 419.autoSize(), height = 119.autoSize()){
                        // Two buttons 419 wide with start margins of 24 and 13 take 24 + 419 + 13
                        // + 419 = 875 units across the bar.
                        marginStart = 24.autoSize()
                    }


                    textView {
                        onThrottleFirstClick {
                            // isNetworkEnable is read at click time and may be null. The when
                            // covers null, true and false, so every state is handled, and
                            // submitting happens only for true.
                            when(viewModel.isNetworkEnable){
                                null -> {
                                    // Null means the network state is not yet known, and this
                                    // message differs from the false case.
                                    this@ReviewSettingActivity.showToastError("未获取到网络状态")
                                }
                                // The fourteen values are passed by position and may be null if
                                // the load never delivered a value. The argument order must match
                                // the view model's parameter order exactly, because all of them
                                // are Int?.
                                true -> {
                                    //点击"确定"按钮提交审核设置
                                    viewModel.addReviewSetting(literature_review.value,
                                            spot_contract_review.value,
                                            midpoints_audit_review.value,
                                            settlement_audit_review.value,
                                            audit_invoice_review.value,
                                            payment_review.value,
                                            warehousing_audit_review.value,
                                            outbound_review.value,
                                            production_inventory_audit.value,
                                            production_outgoing_audit.value,
                                            mgneedhedgeratioauditflag.value,
                                            sgvtaratioauditflag.value,
                                            sgconvertratioauditflag.value,
                                            costratioauditflag.value)

                                    // Watches uiState after the submit call so that its progress
                                    // and result drive the dialog.
                                    viewModel.uiState.bindUiState(this){
                                        // Shows a progress dialog with the message it carries. The
                                        // dialog is tied to this activity's lifecycle, so it goes
                                        // away with the screen.
                                        this.onDialog {
                                            this.attachLifeCycle(this@ReviewSettingActivity)
                                            this.message = it
                                            this.progress = true
                                        }.onDialogFinish {
                                            // The result is a pair: second is the success flag and
                                            // first the text to show. On success the activity
                                            // shows a toast and closes. On failure it shows an
                                            // error toast and stays open, with the switches
                                            // unchanged, so the user can confirm again.
                                            if (it.second) {
                                                this@ReviewSettingActivity.showToast(it.first)
                                                this@ReviewSettingActivity.finish()
                                            } else {
                                                this@ReviewSettingActivity.showToastError(it.first)
                                            }
                                        }
                                    }
                                }
                                false -> {
                                    // A false network state stops the submit call, and no values
                                    // are sent.
                                    this@ReviewSettingActivity.showToastError("网络连接失败")
                                }
                            }
                        }
                        gravity = Gravity.CENTER
                        // The submit background image sets Confirm apart from the Cancel button.
                        backgroundResource = R.mipmap.rma_submit_bg
                        text = "确定"
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(38)
                    }.lparams(width = 419.autoSize(), height = 119.autoSize()){
                        marginStart = 13.autoSize()
                    }
                }.lparams(width = matchParent, height = 144.autoSize()){
                    // BOTTOM gravity inside the frame layout pins the 144-high bar to the bottom
                    // edge, over the scroll view.
                    gravity = Gravity.BOTTOM
                }
            }.lparams(width = matchParent, height = matchParent)
        }
    }
}
