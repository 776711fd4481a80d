/*
 * Shows one hedge plan from the intent in the view, audit or revoke mode picked by the "type"
 * extra ("1", "2", "3", matching the titles set in the top bar). onCreate calls hedgeDetailsUI,
 * which builds the whole tree with Anko and branches on type and data to choose which rows and
 * buttons exist or show. In audit mode two LiveData fields hold the picked trading user and
 * settlement currency: pickers write them, binders copy them into text views, and the approve and
 * reject handlers check them, build a HedgePlanInfo with getHedgeInfo and call
 * viewModel.orderHedge. The opinion EditText is assigned during the build, before any click can
 * read it.
 */
package cn.taldevan.rma.view.base.home.hedge

import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.R
import cn.taldevan.rma.business.hedge.HedgePlanInfo
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.HedgePlanData
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.hintColorStr
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textColorStr
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.viewItemUI

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * 套保计划详情
 */
class HedgeDetailsActivity : BaseActivity<HedgePlanViewModel>(){

    /**
     * Assigned by hedgeDetailsUI for every type, even when its row is hidden, so all three button
     * handlers can read its text without touching an uninitialized lateinit.
     */
    lateinit var audit_opinion_edittext: EditText

    /**
     * Read once on first use and null when the intent has no "type" extra; every check compares
     * with == against "1", "2" or "3", so a null or other value matches none of them.
     */
    private val type by lazy {
        intent.getStringExtra("type")
    }

    /**
     * The intent must carry a Parcelable "data" extra that is a HedgePlanData, otherwise the cast
     * throws on first access, which happens while hedgeDetailsUI builds the rows.
     */
    internal val data by lazy {
        intent.getParcelableExtra<Parcelable>("data") as HedgePlanData
    }

    /**
     * Created only when first touched, which is the bindTaskStatus call at the start of
     * hedgeDetailsUI.
     */
    private val dialog by lazy {
        createLoadingDialog(this@HedgeDetailsActivity,"请求中...")
    }

    //结算币种
    val selelctCurreryId = MutableLiveData<SelectData>()
    //交易用户
    val transactionUserSelectData = MutableLiveData<SelectData>()

    /**
     * Anko's verticalLayout called on an Activity installs the built tree as the content view, so
     * no layout resource is set here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        hedgeDetailsUI()
    }


    private fun hedgeDetailsUI() = verticalLayout {
        this.setBackground(resources.getDrawable(R.color.segtabment_bg_color))

        // The loading dialog is tied to the view model's loadingDialogStatus before the first
        // request below is issued.
        dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)

        // Audit mode pre-fills both selections from the plan so the approve and reject checks can
        // pass without reopening the pickers. The fallbacks differ: a null tradeusername displays
        // "--", but a null tradeuserid becomes "", which the isNullOrEmpty check in the handlers
        // still rejects with a toast; a null currencyid is likewise rejected.
        if (type == "2"){
            //默认结算币种
            selelctCurreryId.value = SelectData(data.currencyid?:"", data.currencyname?:"")
            //默认交易用户
            transactionUserSelectData.value = SelectData(data.tradeuserid?:"", data.tradeusername?:"--")
        }
        // Issued for every type, not only audit mode, and before any view of the screen exists.
        viewModel.queryTradingAccMgrLoginUser()

        // Top bar fixed at autoSize(120) high, with a 1-unit divider pinned to its bottom edge.
        ankoView({ QMUITopBar(it) }, theme = 0) {
            //底部分割线
            addView(View(context).apply {
                background = resources.getDrawable(R.color.main_title_bg_color)
            }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            })
            QMUIStatusBarHelper.getStatusbarHeight(context)
            autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
            setPadding(0, 0, 0, 0)
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
            this.setBackground(resources.getDrawable(R.color.main_title_bg_color))
            commonLeftButton()
            // For a type other than "1", "2" or "3" this block assigns no title text.
            commonTitle {
                if (type == "1"){
                    text = "详情"
                }else if (type == "2"){
                    text = "审核"
                }else if (type == "3"){
                    text = "撤销"
                }

            }
        }

        frameLayout {

            scrollView {

                verticalLayout {

                    verticalLayout {
                        background = resources.getDrawable(R.color.white)

                        //审核状态
                        linearLayout {

                            // Hidden only in detail mode; audit and revoke modes show the plan's
                            // current status banner.
                            if (type == "1"){
                                visibility = View.GONE
                            }else{
                                visibility = View.VISIBLE
                            }

                            gravity = Gravity.CENTER_VERTICAL

                            // Only status "3" gets the pass background and icon; every other
                            // status, null included, gets the waiting style.
                            if (data.hedgeplanstatus == "3"){
                                //审核通过
                                this.background = resources.getDrawable(R.color.rma_pass_status)
                            }else{
                                this.background = resources.getDrawable(R.color.rma_details_status)
                            }

                            imageView {
                                if (data.hedgeplanstatus == "3"){
                                    //审核通过
                                    imageResource = R.mipmap.rma_pass_status
                                }else{
                                    //状态显示为待审核
                                    imageResource = R.mipmap.rma_wait_status
                                }
                            }.lparams(width = autoSize(38),height = autoSize(38)){
                                this.marginStart = autoSize(37)
                            }

                            textView {
                                // A null status is passed on as an empty string.
                                text = ViewEnumUtils.getContractStatus(data.hedgeplanstatus?:"")
                                textSizeAuto = 31
                                textColorInt = R.color.rma_yellow_text_color
                            }.lparams(width = wrapContent,height = wrapContent){
                                this.marginStart = autoSize(20)
                            }

                        }.lparams(width = matchParent,height = autoSize(60))

                        // The plan type row wraps the mapped contract type as 套保…计划, with a null
                        // contracttype passed as an empty string; viewItemUI draws the divider
                        // between rows.
                        creatHedgeItemView("计划类型","套保${ViewEnumUtils.getContractType(data.contracttype?:"")}计划")
                        viewItemUI()
                        // Kotlin string templates print a null field as the text "null", so a
                        // missing hedgeplanno shows that word here, as does a missing planqty or
                        // wrunitidame on the quantity row.
                        creatHedgeItemView("计划名称","${data.hedgeplanno}")
                        viewItemUI()
                        creatHedgeItemView("现货品种",data.deliverygoodsname?:"")
                        viewItemUI()
                        // A null wrstandardname shows "--". A non-null one goes through
                        // isBlankString.
                        creatHedgeItemView("品        类",data.wrstandardname?.isBlankString()?:"--")
                        viewItemUI()
                        creatHedgeItemView("计  划  量", "${data.planqty}${data.wrunitidame}")

                        // Audit mode replaces the read-only user and currency rows with tappable
                        // picker rows marked by a required star; the other modes show the plan's
                        // own names, or "--" when null.
                        if (type == "2"){
                            viewItemUI()
                            //交易用户
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL

                                // Opens a bottom sheet over getCanSelectTradingAccountList; the
                                // chosen item goes in through postValue, which sets the value on
                                // the main thread afterwards, so the submit handlers see it
                                // through .value on a later click.
                                onThrottleFirstClick {
                                    creatBottomSheetDialog("请选择交易用户",viewModel.getCanSelectTradingAccountList()){
                                        transactionUserSelectData.postValue(it)
                                    }
                                }

                                textView {
                                    text = "*"
                                    textColorInt = R.color.rma_star_color
                                    textSizeAuto = 31
                                }.lparams(width = wrapContent,height = wrapContent){
                                    this.marginStart = autoSize(37)
                                }
                                textView {
                                    text = "交易用户"
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_black_33
                                }.lparams(width = wrapContent,height = wrapContent){
                                    this.marginStart = autoSize(10)
                                }
                                textView {
                                    // TransactionUserTextBinder sets this view's text to the
                                    // selection's value in dark colour, in place of the grey
                                    // placeholder set below.
                                    transactionUserSelectData.bindOptional(context, TransactionUserTextBinder(this))
                                    text = "请选择交易用户"
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_hint_text_color_ccc
                                }.lparams(width = wrapContent,height = wrapContent){
                                    this.marginStart = autoSize(80)
                                }

                                emptyView()
                                imageView {
                                    imageResource = R.mipmap.rma_more
                                }.lparams(width = autoSize(36), height = autoSize(36)){
                                    this.marginEnd = autoSize(25)
                                }

                            }.lparams(width = matchParent,height = autoSize(132))

                            //分割线
                            viewItemUI()
                            //结算币种
                            linearLayout {
                                background = resources.getDrawable(R.color.white)
                                gravity = Gravity.CENTER_VERTICAL

                                onThrottleFirstClick {
                                    // Same pattern as the user picker, but the sheet lists
                                    // getSelectCurreryIdData and the choice goes into
                                    // selelctCurreryId.
                                    creatBottomSheetDialog("请选择结算币种",viewModel.getSelectCurreryIdData()){
                                        selelctCurreryId.postValue(it)
                                    }
                                }

                                textView {
                                    text = "*"
                                    textColorInt = R.color.rma_star_color
                                    textSizeAuto = 31
                                }.lparams(width = wrapContent,height = wrapContent){
                                    this.marginStart = autoSize(37)
                                }
                                textView {
                                    text = "结算币种"
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_black_33
                                }.lparams(width = wrapContent,height = wrapContent){
                                    this.marginStart = autoSize(10)
                                }
                                textView {
                                    // Unlike the user row, no placeholder text is set, so this
                                    // view stays blank until SelectedCurrencyTextBinder writes a
                                    // value.
                                    selelctCurreryId.bindOptional(context, SelectedCurrencyTextBinder(this))
                                    textSizeAuto = 31
                                }.lparams(width = wrapContent,height = wrapContent){
                                    this.marginStart = autoSize(80)
                                }

                                emptyView()
                                imageView {
                                    imageResource = R.mipmap.rma_more
                                }.lparams(width = autoSize(36), height = autoSize(36)){
                                    this.marginEnd = autoSize(25)
                                }

                            }.lparams(width = matchParent,height = autoSize(132))
                            viewItemUI()

                        }else{
                            viewItemUI()
                            creatHedgeItemView("交易用户",data.tradeusername?.isBlankString()?:"--")
                            viewItemUI()
                            creatHedgeItemView("结算币种",data.currencyname?.isBlankString()?:"--")
                        }

                        viewItemUI()
                        linearLayout {

                            // The remark row is hidden when the remark is null or empty; the row
                            // keeps a fixed height of 200 while the text wraps to at most three
                            // lines and then ends with an ellipsis.
                            val remark = data.remark

                            if (remark.isNullOrEmpty()){
                                visibility = View.GONE
                            }else{
                                visibility = View.VISIBLE
                            }

                            gravity = Gravity.CENTER_VERTICAL

                            textView {
                                text = "备        注"
                                textSizeAuto = 31
                                textColorInt = R.color.p_normal_summary_txt_color
                            }.lparams(width = wrapContent,height = wrapContent){
                                this.marginStart = autoSize(59)
                            }
                            textView {
                                text = data.remark
                                textColorInt = R.color.rma_black_33
                                textSizeAuto = 31
                                maxLines = 3
                                ellipsize = TextUtils.TruncateAt.END
                            }.lparams(width = wrapContent,height = wrapContent){
                                this.marginStart = autoSize(80)
                                this.marginEnd = autoSize(59)
                            }

                        }.lparams(width = matchParent,height = autoSize(200))

                    }


                    linearLayout{
                        // The opinion input row is shown only in audit mode, but its EditText is
                        // still created and assigned for every type.
                        if (type == "2"){
                            visibility = View.VISIBLE
                        }else{
                            visibility = View.GONE
                        }
                        background = resources.getDrawable(R.color.white)
                        textView {
                            text = "审核意见"
                            textColorInt = R.color.rma_black_33
                            textSizeAuto = 31
                        }.lparams(width = wrapContent,height = wrapContent){
                            this.marginStart = autoSize(59)
                        }
                        audit_opinion_edittext = editText {
                            gravity = Gravity.TOP
                            hint = "请输入审核意见"
                            background = null
                            inputType = InputType.TYPE_CLASS_TEXT
                            hintColorStr = "#CCCCCC"
                            textSizeAuto = 31
                            textColorStr = "#333333"
                        }.lparams(width = matchParent,height = autoSize(260)){
                            this.marginStart = autoSize(59)
                        }

                    }.lparams(width = matchParent,height = autoSize(260)){
                        // The 200-unit bottom margin keeps the end of the scroll content clear of
                        // the 144-unit action bar, which the frameLayout draws over the scroll
                        // view at its bottom.
                        this.topMargin = autoSize(20)
                        this.bottomMargin = autoSize(200)
                    }

                }
            }


            // Bottom action bar, shown for every type except "1"; each button sets its own
            // visibility, so reject and approve appear only for "2" and revoke only for "3".
            linearLayout {

                //详情模式不显示底部按钮
                if (type == "1"){
                    visibility = View.GONE
                }else{
                    visibility = View.VISIBLE
                }
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL

                textView {

                    if (type == "2"){
                        visibility = View.VISIBLE
                    }else{
                        visibility = View.GONE
                    }

                    // Checks run in order, user then currency; the first missing id shows its
                    // toast and stops, so with both missing only the user toast appears.
                    onThrottleFirstClick {

                        val transactionUserId = transactionUserSelectData.value?.id
                        if (transactionUserId.isNullOrEmpty()){
                            ToastUtils.showLong("请选择交易用户")
                            return@onThrottleFirstClick
                        }

                        //结算币种id
                        val currencyId = selelctCurreryId.value?.id
                        if (currencyId.isNullOrEmpty()){
                            ToastUtils.showLong("请选择结算币种")
                            return@onThrottleFirstClick
                        }

                        // Sends the plan with operate code 5 and the typed opinion text; a null
                        // hedgeplanid is sent as 0, and a non-numeric one makes toLong throw. The
                        // lambda resets the "isSelect" preference to 0 and closes the screen.
                        viewModel.orderHedge(getHedgeInfo(),data.hedgeplanid?.toLong()?:0L,5,audit_opinion_edittext.text.toString()){
                            SPUtils.getInstance().apply {
                                put("isSelect",0)
                            }
                            finish()
                        }
                    }

                    gravity = Gravity.CENTER
                    backgroundResource = R.mipmap.rma_save_info_bg
                    text = "审核拒绝"
                    textSizeAuto = 38
                    textColorInt = R.color.rma_star_color
                }.lparams(width = autoSize(419),height = autoSize(119)){
                    this.marginStart = autoSize(24)
                }

                textView {
                    if (type == "2"){
                        visibility = View.VISIBLE
                    }else{
                        visibility = View.GONE
                    }
                    // Same checks and the same call as the reject button, differing only in the
                    // operate code, which is 4 instead of 5.
                    onThrottleFirstClick {
                        val transactionUserId = transactionUserSelectData.value?.id
                        if (transactionUserId.isNullOrEmpty()){
                            ToastUtils.showLong("请选择交易用户")
                            return@onThrottleFirstClick
                        }

                        //结算币种id
                        val currencyId = selelctCurreryId.value?.id
                        if (currencyId.isNullOrEmpty()){
                            ToastUtils.showLong("请选择结算币种")
                            return@onThrottleFirstClick
                        }
                        viewModel.orderHedge(getHedgeInfo(),data.hedgeplanid?.toLong()?:0L,4,audit_opinion_edittext.text.toString()){
                            SPUtils.getInstance().apply {
                                put("isSelect",0)
                            }
                            finish()
                        }

                    }
                    gravity = Gravity.CENTER
                    backgroundResource = R.mipmap.rma_submit_bg
                    text = "审核通过"
                    textColorInt = R.color.white
                    textSizeAuto = 38
                }.lparams(width = autoSize(419),height = autoSize(119)){
                    this.marginStart = autoSize(13)
                }

                textView {
                    if (type == "3"){
                        visibility = View.VISIBLE
                    }else{
                        visibility = View.GONE
                    }
                    onThrottleFirstClick {

                        // Revoke skips the selection checks and getHedgeInfo, sends operate code 5
                        // for the plan, and in its lambda only finishes, leaving the "isSelect"
                        // preference unchanged.
                        viewModel.orderOneHedge(hedgePlanID = data.hedgeplanid?.toLong()?:0L, operateType = 5, remark = audit_opinion_edittext.text.toString()){
                            finish()
                        }
                    }

                    gravity = Gravity.CENTER
                    backgroundResource = R.mipmap.rma_submit_bg
                    text = "撤销"
                    textColorInt = R.color.white
                    textSizeAuto = 38
                }.lparams(width = autoSize(780),height = autoSize(119)){
                    this.marginStart = autoSize(59)
                }

            }.lparams(width = matchParent,height = autoSize(144)){
                this.gravity = Gravity.BOTTOM
            }


        }.lparams(width = matchParent,height = matchParent)

    }

    /**
     * Builds the request payload from the current selections: currencyid is always set, and is ""
     * when nothing is picked, while tradeuserid is set only for a non-empty id and otherwise keeps
     * HedgePlanInfo's default. For example, user id "" and currency id "7" give currencyid "7" and
     * leave tradeuserid untouched. The approve and reject handlers call it only after both ids
     * pass their checks.
     */
    internal fun getHedgeInfo(): HedgePlanInfo{
        val hedgePlanInfo = HedgePlanInfo()
        //结算币种
        hedgePlanInfo.currencyid = selelctCurreryId.value?.id?:""

        if (!transactionUserSelectData.value?.id.isNullOrEmpty()){
            hedgePlanInfo.tradeuserid = transactionUserSelectData.value?.id?:""
        }

        return hedgePlanInfo
    }

}


/**
 * Adds one read-only row 120 units tall: the title sits at start margin 59 and the content is
 * placed rightOf the title with margin 82. rightOf needs its anchor to have an id, so the title
 * gets a fresh one from generateViewId.
 */
fun _LinearLayout.creatHedgeItemView(title: String,content: String){
    relativeLayout {

        val titleView = textView {
            id = View.generateViewId()
            text = title
            textColorStr = "#333333"
            textSizeAuto = 31
        }.lparams(width = wrapContent,height = wrapContent){
            centerVertically()
            this.marginStart = autoSize(59)
        }

        textView {
            text = content
            textColorStr = "#333333"
            textSizeAuto = 31
        }.lparams(width = wrapContent,height = wrapContent){
            centerVertically()
            this.rightOf(titleView)
            this.marginStart = autoSize(82)
        }

    }.lparams(width = matchParent,height = autoSize(120))

}
