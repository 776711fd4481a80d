/*
 * Builds a contract entry form in code with Anko inside onCreate, then turns what the user entered
 * into a SpotContractInfo. Picked values live in this activity's MutableLiveData fields, and the
 * pricing type lives on the view model. Typed values live in lateinit EditText fields that
 * onCreate assigns as it builds each row. Rows bind their text and visibility to the LiveData with
 * bindOptional, and a tap on a picker row goes to a click class constructed with this activity.
 * onCreate starts the view model queries and calls initData, which seeds the pickers from the
 * intent's ContractData when editing, before it builds any row. checkEmey and checkUpdate validate
 * the current state, and getContractInfo reads it all, so the lateinit fields must exist before
 * any of them runs.
 */
package cn.taldevan.rma.view.base.home.contract

import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.ContractData
import cn.taldevan.rma.view.base.BaseActivity
import mtp.polymer.com.autowidget.dialog.SelectData

import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.business.contract.SpotContractInfo
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.photopicter.PhotoUtils
import cn.taldevan.rma.view.autoWidget.setDecimalInputType
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.ToastUtils as AutoWidgetToastUtils

import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.sdk25.coroutines.textChangedListener
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

import java.math.BigDecimal

/**
 * A form for creating a contract (operationtype "1") or editing one (operationtype "2"). Picker
 * choices are held in MutableLiveData and bound to the row texts. One button saves a draft and the
 * other submits for review; both finish the activity on success.
 * Values are set with postValue, so observers see them on a later main-thread pass, not straight
 * after initData returns.
 */
class AddContractActivity: BaseActivity<ContractViewModel>() {


    /**
     * Contract number input, assigned when onCreate builds the first form row and prefilled from
     * data.contractno when operationtype is "2". checkUpdate rejects an empty value.
     * getContractInfo leaves contractNo unset when it is empty, and checkEmey returns true early
     * when it is empty.
     */
    lateinit var contractNo: EditText

    /**
     * Goods specification input, prefilled from data.spotgoodsdesc in edit mode. getContractInfo
     * copies its text into spotGoodsDesc whether it is empty or not, and checkUpdate fails while
     * it is empty.
     */
    lateinit var productSpecifications:EditText

    /**
     * Read-only amount display, not an input. It starts as "0". Both text watchers write the
     * product of quantity and price into it, and they write "0" whenever either input is empty.
     */
    lateinit var price_edittext_one:TextView

    /**
     * Margin amount input, with no prefill in edit mode. Both buttons reject values above 9999,
     * and checkEmey rejects more than two decimal places. getContractInfo parses it into
     * contractMargin only when it is non-empty.
     */
    lateinit var margin_edittext:EditText

    lateinit var coefficientWarehouse:EditText

    /**
     * Remark input, prefilled from data.remark when operationtype is "2". It is the last form row,
     * and the row's bottom margin keeps it clear of the button bar.
     */
    lateinit var remask_edittext:EditText

    /**
     * Provisional price input, shown only for pricing type "3". For that type getContractInfo
     * parses it as the price and multiplies it by the quantity for the amount. checkUpdate
     * requires it for that type, and checkEmey limits it to two decimals on one branch.
     */
    lateinit var temperary_edittext:EditText

    lateinit var price_edittext: EditText

    /**
     * Premium (升贴水) input. Both buttons reject values above 9999, and checkUpdate requires it for
     * pricing types "2" and "3". getContractInfo sends it as priceMove for every type except "1"
     * when it is filled in.
     */
    private lateinit var liter_discount_edittext: EditText

    /**
     * Attachment reference for the request. getContractInfo copies it into contractAttachment only
     * when it is non-empty, so the default "" leaves the attachment unset.
     */
    var uploadFile: String = ""

    lateinit var number_Edittext: EditText

    /**
     * Path of the picked attachment image. It starts as "", which keeps the upload button visible.
     * The picker callback posts the first returned path, the upload button then hides, and the
     * view-attachment text opens this single path.
     */
    val imageString: MutableLiveData<String> = MutableLiveData("")

    /**
     * Create-or-edit switch, read once from the intent. initData compares it with "1" and onCreate
     * compares it with "2". A value that is neither therefore takes initData's edit branch but
     * gets no field prefills in onCreate.
     */
    val operationtype: String?  by lazy { intent.getStringExtra("operationtype") }
    /**
     * Contract being edited, read lazily so a create launch need not carry it. The non-null cast
     * fails when the extra is absent, so only edit paths may read it: initData's else branch, and
     * the prefills guarded by operationtype "2". In the provisional price row the && stops before
     * data unless operationtype is "2".
     */
    val data: ContractData  by lazy { intent.getParcelableExtra<ContractData>("data") as ContractData }
    //合同类型
    var contractType:MutableLiveData<SelectData> = MutableLiveData()
    //业务类型
    val businessTypes: MutableLiveData<SelectData> = MutableLiveData()
    //客户
    val selectCustomer: MutableLiveData<SelectData> = MutableLiveData()
    //交货标准品
    val selectWrStandardData: MutableLiveData<SelectData> = MutableLiveData()

    /**
     * 品类 (category) pick. Besides an id and a name it carries convertfactor and enumdicname, and
     * the quantity and price unit labels bind to it. getContractInfo sends its id twice, as
     * wrStandardID (Long) and spotGoodsModelID (Int), and throws if it is unset.
     */
    val selectWrStandModel: MutableLiveData<SelectData> = MutableLiveData()
    //交割标准品牌
    val selectWrStandBrand : MutableLiveData<SelectData> = MutableLiveData()
    //新标的商品
    val selectGoodsList:MutableLiveData<SelectData> = MutableLiveData()

    /**
     * Merchandiser pick. Its row star is invisible and checkUpdate never checks it, so the field
     * is optional. getContractInfo sends merUserID only when the id is non-empty, and an edit
     * skips a stored id of "0".
     */
    val selectMerchandiser: MutableLiveData<SelectData> = MutableLiveData()

    /**
     * Trading subject pick, required by checkUpdate and sent as subjectID when its id is
     * non-empty. In edit mode a null subject becomes an empty id, so checkUpdate then asks for
     * one.
     */
    val selectTradeMain: MutableLiveData<SelectData> = MutableLiveData()

    /**
     * Salesman pick, required by checkUpdate and sent as saleUserID when its id is non-empty. An
     * edit leaves it unset when the stored id is "0".
     */
    val selectSalesman: MutableLiveData<SelectData> = MutableLiveData()

    /**
     * Trading user pick, required by checkUpdate and sent as tradeUserID when its id is non-empty.
     * An edit leaves it unset when the stored id is "0".
     */
    val selectTradingData: MutableLiveData<SelectData> = MutableLiveData()

    /**
     * Settlement currency pick. checkEmey and checkUpdate both require it. getContractInfo
     * converts its id with toInt and throws NullPointerException when it is unset.
     */
    val selelctCurreryId: MutableLiveData<SelectData> = MutableLiveData()

    // 点价方式
    val priceType by lazy(PriceTypeInitializer)

    /**
     * Pricing period held as one "start~end" string. initData builds it from startdate and
     * enddate. getContractInfo splits on "~" and takes parts 0 and 1, so "A~B" gives startDate "A"
     * and endDate "B"; a value without "~" makes get(1) throw IndexOutOfBoundsException.
     */
    val midpointsPeriodTime:MutableLiveData<String> = MutableLiveData()


    /**
     * Delivery period in the same "start~end" form, which getContractInfo splits the same way.
     * initData never seeds it, so an edit starts with the row showing its placeholder.
     */
    val deliveryPeriodTime: MutableLiveData<String> = MutableLiveData()

    /**
     * Long toast used by the two bottom buttons. checkUpdate calls the same ToastUtils.showLong
     * directly, while checkEmey's decimal messages go through the autowidget ToastUtils imported
     * under another name.
     */
    private fun toastError(msg: String) = ToastUtils.showLong(msg)

    /**
     * 初始化数据
     */
    fun initData() {
        // Only "1" counts as create. Any other operationtype, including null, takes the edit
        // branch and reads data. There the counterparty goes into selectCustomer: the seller for
        // contract type "1" and the buyer otherwise, which matches how getContractInfo places the
        // customer.
        if(operationtype == "1"){
            // Create-mode defaults are business type 1, contract type 1 and pricing type 1. Every
            // other picker starts with no value, so its row shows its placeholder until the user
            // picks.
            businessTypes.postValue(SelectData("1","套保"))
            contractType.postValue(SelectData("1","采购合同"))
            // The pricing type lives on the view model rather than on this activity. Every row
            // whose visibility depends on it binds to viewModel.pricingType, as do the validators
            // and getContractInfo.
            viewModel. pricingType.postValue(SelectData("1","一口价"))
        }else{
            //客户
            selectCustomer.postValue(SelectData(if(data?.contracttype=="1")data?.selluserid.toString() else data?.buyuserid.toString(),if(data?.contracttype=="1")data?.sellusername.toString() else data?.buyusername.toString()))

            //业务类型
            businessTypes.postValue(SelectData(data?.biztype.toString(),if(data?.biztype=="1") "套保" else "套利"))
            //合同类型
            contractType.postValue(SelectData(data?.contracttype.toString(),if(data?.contracttype=="1")"采购合同" else "销售合同"))
            //定价方式
            viewModel. pricingType.postValue(SelectData(data?.pricetype.toString(), ViewEnumUtils.getPriceType(data?.pricetype ?: "")))

            // Each data?.x.toString() in this branch turns a null field into the text "null", not
            // an empty string. The spot variety also repeats its id in the deliverygoodsid
            // argument.
            selectWrStandardData.postValue(SelectData(data?.deliverygoodsid.toString(),data?.deliverygoodsname.toString(),deliverygoodsid = data?.deliverygoodsid.toString()))
            // Unlike the neighbouring lines, a null subject becomes an empty id and name here, so
            // checkUpdate reports 请选择交易主体.
            selectTradeMain.postValue(SelectData(data?.subjectid ?: "",data?.subjectname ?: ""))
            // Starts the view model's detail lookups for the stored standard id and delivery goods
            // id. An absent id is passed as an empty string.
            viewModel.queryWrStandardDetail(data?.wrstandardid ?: "")
            viewModel.queryDeliveryGoodsDetail(data?.deliverygoodsid ?: "")
            // The category keeps convertfactor and enumdicname from the stored contract, so the
            // unit labels next to quantity and price fill in without a fresh pick.
            selectWrStandModel.postValue(SelectData(data?.wrstandardid.toString(),data?.wrstandardname.toString(),convertfactor = data?.convertfactor.toString(),enumdicname = data?.enumdicname ?: ""))
            selectWrStandBrand.postValue(SelectData(data?.spotgoodsbrandid.toString(),data?.brandname.toString()))
            selelctCurreryId.postValue(SelectData(data?.currencyid.toString(),data?.currencyname.toString()))
            // The period is restored only when a start date exists. A start of "A" and an end of
            // "B" become "A~B", and a null end becomes the text "null" after the "~".
            if (!data?.startdate.isNullOrEmpty())
                midpointsPeriodTime.postValue(data?.startdate + "~" + data?.enddate)
            // A stored id of "0" leaves the salesman, trading user and merchandiser unset, so
            // checkUpdate asks again for the first two.
            if (data?.saleuserid != "0")
            selectSalesman.postValue(SelectData(data?.saleuserid.toString(),data?.saleusername.toString()))
            if (data?.tradeuserid != "0")
            selectTradingData.postValue(SelectData(data?.tradeuserid.toString(),data?.tradeusername.toString()))
            if (data?.meruserid != "0")
            selectMerchandiser.postValue(SelectData(data?.meruserid.toString(),data?.merusername.toString()))
            //新标的商品
            selectGoodsList.postValue(SelectData(data?.goodsid.toString(), data?.goodsname.toString()))

        }
    }

    /**
     * Builds the whole screen inside one vertical root layout. It binds the loading dialog, starts
     * the view model queries and calls initData, then creates the top bar, the scrolling form and
     * the fixed button bar.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // The loading dialog has an empty message and is tied to viewModel.loadingDialogStatus
            // through bindTaskStatus before any query starts.
            val dialog = this@AddContractActivity.createLoadingDialog("")
            dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)

            background = resources.getDrawable(R.color.segtabment_bg_color)
            //获取用户信息
            viewModel.queryUserInfo()
            viewModel.queryRootUserAccount()
            /**
             * 获取现货商品
             */
            viewModel.getNormalDataList()
            viewModel.queryDeliveryGoods()

            //跟单员
            viewModel.queryAccMgrLoginUser()
            //交易用户
            viewModel.queryTradingAccMgrLoginUser()

            // initData runs before the rows are built. Its values are posted, so they reach the
            // rows' bindings after those bindings are registered.
            initData()

            // Top bar: a QMUITopBar with a divider one scaled unit high along its bottom, a fixed
            // 120-scaled-unit height with no padding, the shared back button and a title.
            ankoView({ QMUITopBar(it) }, 0) {
                //底部分割线
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, 1.autoSize()).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).autoSize()
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()

                commonTitle {
                    // Only "1" shows 新增合同; every other operationtype, including null, shows 修改.
                    if (operationtype == "1") {
                        text = "新增合同"
                    } else {
                        text = "修改"
                    }
                }
            }
            // The frame stacks the scrolling form and the button bar. The bar is 144 scaled units
            // high and sits at BOTTOM gravity over the scroll content, and the remark row's 200
            // bottom margin lets the last fields scroll above it.
            frameLayout {
                scrollView {
                    verticalLayout {
                        this@verticalLayout.baseInformationView("基本信息")
                        // This row sets the pattern repeated below: a white row 132 scaled units
                        // high, a red star, the label 10 after it, the value 80 after that, an
                        // emptyView spacer and a 36-square arrow. Rows without a star start their
                        // label at 59 instead of 37.
                        linearLayout {
                            background = resources.getDrawable(R.color.white)

                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 37.autoSize()

                            }
                            textView {
                                text = "合同编号"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 10.autoSize()
                            }
                            // Free-text contract number. Its input type is plain text, so letters
                            // are accepted.
                            contractNo = editText() {
                                if (operationtype == "2") {
                                    setText(data.contractno)
                                }
                                hint = "请输入合同编号"
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(matchParent, 132.autoSize()) {
                                marginStart = 80.autoSize()
                            }
                        }.lparams(matchParent, 132.autoSize())

                        this@verticalLayout.viewItemUI()
                        // onThrottleFirstClick on the whole row hands the tap to a
                        // ContractTypeClick built with this activity. Every picker row below
                        // follows this pattern with its own click class.
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL

                            //弹框选择
                            onThrottleFirstClick {
                                //弹框显示
                                ContractTypeClick(this@AddContractActivity)(it)
                            }
                            textView {
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 37.autoSize()
                            }
                            textView {
                                text = "合同类型"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 10.autoSize()
                            }
                            textView {
                                // The value text has no placeholder and starts in the hint colour.
                                // Only the contractType binding fills it.
                                contractType.bindOptional(context, SelectDataTextColorLambda(this))
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 80.autoSize()
                            }
                            emptyView()
                            imageView {
                                imageResource = R.mipmap.rma_more
                            }.lparams(36.autoSize(), 36.autoSize()) {
                                marginEnd = 25.autoSize()
                            }

                        }.lparams(matchParent, 132.autoSize())
                        this@verticalLayout.viewItemUI()
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL

                            //弹框选择
                            onThrottleFirstClick {
                                //弹框显示
                                BusinessTypeClick(this@AddContractActivity)(it)
                            }
                            textView {
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 37.autoSize()
                            }
                            textView {
                                text = "业务类型"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 10.autoSize()
                            }
                            textView {
                                // The placeholder is set after the binding. initData's values are
                                // posted and arrive after onCreate returns, so they replace the
                                // placeholder rather than being overwritten by it.
                                businessTypes.bindOptional(context, SelectDataTextColorLambda2(this))
                                text = "请选择业务类型"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 80.autoSize()
                            }
                            emptyView()
                            imageView {
                                imageResource = R.mipmap.rma_more
                            }.lparams(36.autoSize(), 36.autoSize()) {
                                marginEnd = 25.autoSize()
                            }

                        }.lparams(matchParent, 132.autoSize())
                        this@verticalLayout.viewItemUI()
                        // Buyer row. A tap goes to CustomerClick, and the star, value and arrow
                        // all follow contractType.
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            //弹框选择
                            onThrottleFirstClick {
                                //弹框显示
                                CustomerClick(this@AddContractActivity)(it)

                            }
                            textView {
                                // The own side (type "1") needs no pick, so its star hides.
                                contractType.bindOptional(context, SelectDataVisibleIfNotOneLambda(this))
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 37.autoSize()
                            }
                            textView {
                                // This row is the buyer's whatever the contract type; the row
                                // below is the seller's.
                                contractType.bindOptional(context, SetPurchaseSideTextLambda(this))
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 10.autoSize()
                            }
                            textView {
                                // For contract type "1" the buyer is the own root account; for any
                                // other type it is the picked customer. For example, type "1" with
                                // root account name R shows R, and type "-1" with customer C shows
                                // C.
                                contractType.bindOptional(context) {
                                    if (it.id == "1") {
                                        text = viewModel.rootUserAccountData.value?.accountname
                                    } else {
                                        text = selectCustomer.value?.value
                                    }
                                }
                                // These two bindings refresh the text when the root account loads
                                // or a customer is picked, since either can arrive after
                                // contractType was set.
                                viewModel.rootUserAccountData.bindOptional(context, RootAccountLabelUpdate(this, this@AddContractActivity))
                                selectCustomer.bindOptional(context, CustomerNameLabelUpdate(this, this@AddContractActivity))
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 80.autoSize()
                            }
                            emptyView()
                            imageView {
                                // The own side (type "1") is fixed, so its arrow hides.
                                contractType.bindOptional(context, SelectDataImageVisibleIfNotOneLambda(this))
                                imageResource = R.mipmap.rma_more
                            }.lparams(36.autoSize(), 36.autoSize()) {
                                marginEnd = 25.autoSize()
                            }

                        }.lparams(matchParent, 132.autoSize())
                        this@verticalLayout.viewItemUI()
                        // Seller row, the mirror of the buyer row. A tap goes to CustomerOwnClick.
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            onThrottleFirstClick {
                                //弹框显示
                                CustomerOwnClick(this@AddContractActivity)(it)
                            }
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                // The own side (type "-1") needs no pick; the hidden star keeps
                                // its width, so the label lines up.
                                contractType.bindOptional(context, TextVisibleIfNotMinusOneLambda(this))
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 37.autoSize()
                            }
                            textView {
                                text = "销  售  方"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 10.autoSize()
                            }
                            textView {
                                // This row mirrors the one above: the seller is the picked
                                // customer for a purchase ("1") and the root account for a sale.
                                contractType.bindOptional(context, SellerLabelUpdate(this, this@AddContractActivity))
                                // Only for type "-1" is the seller the own root account, so a root
                                // account that loads late rewrites this text only for that type.
                                viewModel.rootUserAccountData.bindOptional(context) {
                                    if (contractType.value?.id == "-1") {
                                        text = it.accountname
                                    }
                                }
                                // A customer pick updates the seller text through
                                // SelectedValueObserver, which also receives this activity.
                                selectCustomer.bindOptional(context, SelectedValueObserver(this, this@AddContractActivity))
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 80.autoSize()
                            }
                            emptyView()
                            imageView {
                                // The own side (type "-1") is fixed, so its arrow hides.
                                contractType.bindOptional(context, ImageVisibleIfNotMinusOneLambda(this))

                                imageResource = R.mipmap.rma_more
                            }.lparams(36.autoSize(), 36.autoSize()) {
                                marginEnd = 25.autoSize()
                            }

                        }.lparams(matchParent, 132.autoSize())
                        this@verticalLayout.viewItemUI()
                        linearLayout {
                            // Trading subject row. Its value is sent as subjectID, and checkUpdate
                            // requires it.
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            onThrottleFirstClick {
                                //弹框显示
                                TradeMainClick(this@AddContractActivity)(it)
                            }
                            textView {
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 37.autoSize()
                            }
                            textView {
                                text = "交易主体"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 10.autoSize()
                            }
                            textView {
                                selectTradeMain.bindOptional(context, SelectDataTextColorLambda3(this))
                                text = "请选择交易主体"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 80.autoSize()
                            }
                            emptyView()
                            imageView {
                                imageResource = R.mipmap.rma_more
                            }.lparams(36.autoSize(), 36.autoSize()) {
                                marginEnd = 25.autoSize()
                            }

                        }.lparams(matchParent, 132.autoSize())
                        this@verticalLayout.viewItemUI()
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                // Attachment row with no star. The attachment is optional, so no
                                // validator looks at it.
                                text = "合同附件"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 59.autoSize()
                            }
                            textView {
                                // The upload button shows while no image is stored and disappears
                                // once a path is posted. The explicit VISIBLE below is only its
                                // state before the first binding.
                                imageString.bindOptional(context) {
                                    if (it.isNullOrEmpty()) {
                                        visibility = View.VISIBLE
                                    } else {
                                        visibility = View.GONE
                                    }
                                }
                                visibility = View.VISIBLE
                                // Opens the image picker for one image and posts the first
                                // returned path into imageString.
                                onThrottleFirstClick {
                                    //弹框显示
                                    PhotoUtils().showImageSelectSk(
                                        this@AddContractActivity,
                                        1
                                    ) { images ->
                                        imageString.postValue(images[0])
                                    }
                                }
                                gravity = Gravity.CENTER
                                textResource = R.string.update
                                setTextColorInt(R.color.rma_item_click_color)
                                backgroundResource = R.drawable.rma_item_text_bg
                                setTextSizeAuto(31)
                            }.lparams(134.autoSize(), 53.autoSize()) {
                                marginStart = 80.autoSize()
                            }
                            textView {
                                textResource = R.string.check_the_attachment
                                setTextColorInt(R.color.rma_yellow_text_color)
                                setTextSizeAuto(31)
                                // Opens the viewer with the stored path as a one-item list.
                                // Nothing opens while imageString holds null.
                                onThrottleFirstClick {
                                    imageString.value?.let {
                                        PhotoUtils().showImageViewer(
                                            this@AddContractActivity,
                                            1, arrayListOf(it)
                                        )
                                    }
                                }
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 52.autoSize()
                            }

                        }.lparams(matchParent, 132.autoSize())

                        //现货信息
                        this@verticalLayout.baseInformationView("现货信息")

                        //现货品种
                        linearLayout {
                            // Spot variety row. Its text follows selectWrStandardData, whose id
                            // getContractInfo sends as deliveryGoodsID; checkEmey and checkUpdate
                            // require it.
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            //滚动选择
                            onThrottleFirstClick {
                                //弹框显示
                                SpotVarietyClick(this@AddContractActivity)(it)
                            }
                            textView {
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 37.autoSize()
                            }
                            textView {
                                text = "现货品种"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 10.autoSize()
                            }
                            textView {
                                selectWrStandardData.bindOptional(context, SelectDataTextColorLambda4(this))
                                text = "请选择现货品种"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 80.autoSize()
                            }
                            emptyView()
                            imageView {
                                imageResource = R.mipmap.rma_more
                            }.lparams(36.autoSize(), 36.autoSize()) {
                                marginEnd = 25.autoSize()
                            }

                        }.lparams(matchParent, 132.autoSize())
                        this@verticalLayout.viewItemUI()
                        linearLayout {
                            // Category row. Its text follows selectWrStandModel, whose id
                            // getContractInfo sends as both wrStandardID and spotGoodsModelID.
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL

                            //滚动选择
                            onThrottleFirstClick {
                                //弹框显示
                                CategoryClick(this@AddContractActivity)(it)
                            }

                            textView {
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 37.autoSize()
                            }
                            textView {
                                text = "品        类"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 10.autoSize()
                            }
                            textView {
                                selectWrStandModel.bindOptional(context, ValueTextColorObserver2(this))
                                text = "请选择品类"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 80.autoSize()
                            }
                            emptyView()
                            imageView {
                                imageResource = R.mipmap.rma_more
                            }.lparams(36.autoSize(), 36.autoSize()) {
                                marginEnd = 25.autoSize()
                            }

                        }.lparams(matchParent, 132.autoSize())
                        this@verticalLayout.viewItemUI()
                        //品牌
                        linearLayout {
                            // Brand row. Its text follows selectWrStandBrand, whose id
                            // getContractInfo sends as spotGoodsBrandID; checkEmey and checkUpdate
                            // require it.
                            background = resources.getDrawable(R.color.white)
                            //滚动选择
                            onThrottleFirstClick {
                                //弹框显示
                                BrandClick(this@AddContractActivity)(it)
                            }
                            gravity = Gravity.CENTER_VERTICAL

                            textView {
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 37.autoSize()
                            }
                            textView {
                                text = "品        牌"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 10.autoSize()
                            }
                            textView {
                                selectWrStandBrand.bindOptional(context, ValueTextColorObserver10(this))
                                text = "请选择品牌"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 80.autoSize()
                            }
                            emptyView()
                            imageView {
                                imageResource = R.mipmap.rma_more
                            }.lparams(36.autoSize(), 36.autoSize()) {
                                marginEnd = 25.autoSize()
                            }

                        }.lparams(matchParent, 132.autoSize())
                        this@verticalLayout.viewItemUI()
                        //商品规格
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 37.autoSize()
                            }
                            textView {
                                text = "商品规格"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 10.autoSize()
                            }

                            productSpecifications = editText {
                                selectWrStandardData.bindOptional(context) {
                                }
                                // Edit mode prefills the specification text from
                                // data.spotgoodsdesc.
                                if (operationtype == "2") {
                                    setText(data.spotgoodsdesc)
                                }
                                hint = "请输入商品规格"
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(matchParent, 132.autoSize()) {
                                marginStart = 80.autoSize()
                            }


                        }.lparams(matchParent, 132.autoSize())

                        //价格信息
                        this@verticalLayout.baseInformationView("价格信息")
                        //定价类型
                        linearLayout {
                            // Pricing type row. Several rows below switch their visibility on the
                            // id picked here.
                            background = resources.getDrawable(R.color.white)
                            //滚动选择
                            onThrottleFirstClick {
                                //弹框显示
                                PricingTypeClick(this@AddContractActivity)(it)
                            }
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 37.autoSize()
                            }
                            textView {
                                text = "定价类型"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 10.autoSize()
                            }
                            textView {
                                // The text shows the pick's name with no placeholder. In create
                                // mode it reads 一口价 once initData's posted value arrives.
                                viewModel.pricingType.bindOptional(context) {
                                    text = it.value
                                }
                                setTextSizeAuto(31)

                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 80.autoSize()
                            }

                            emptyView()
                            imageView {
                                imageResource = R.mipmap.rma_more
                            }.lparams(36.autoSize(), 36.autoSize()) {
                                marginEnd = 25.autoSize()
                            }

                        }.lparams(matchParent, 132.autoSize())
                        this@verticalLayout.viewItemUI()
                        //结算币种
                        linearLayout {
                            // Currency row. A tap goes to CurrencyClick. The text has no
                            // placeholder, so an unset currency leaves it blank.
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            onThrottleFirstClick {
                                //弹框显示
                                CurrencyClick(this@AddContractActivity)(it)
                            }
                            textView {
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 37.autoSize()
                            }
                            textView {
                                text = "结算币种"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 10.autoSize()
                            }
                            textView {
                                selelctCurreryId.bindOptional(context) {
                                    text = it.value
                                }
                                setTextSizeAuto(31)

                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 80.autoSize()
                            }

                            emptyView()
                            imageView {
                                imageResource = R.mipmap.rma_more
                            }.lparams(36.autoSize(), 36.autoSize()) {
                                marginEnd = 25.autoSize()
                            }

                        }.lparams(matchParent, 132.autoSize())
                        this@verticalLayout.viewItemUI()
                        // Quantity row. The input takes the remaining width (weight 1), and the
                        // unit label sits at its end.
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 37.autoSize()
                            }
                            textView {
                                text = "数        量"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 10.autoSize()
                            }


                            // Quantity watcher for the amount. Only when quantity and price are
                            // both non-empty is their product formatted with
                            // RmaUtils.changeFormatTwo and the pattern "0.00#". For example,
                            // quantity "2" and price "3.5" give 7.0 before formatting. Otherwise
                            // the amount shows "0".
                            number_Edittext = editText() {
                                textChangedListener {
                                    onTextChanged { charSequence, start, before, count ->
                                        val yongjin: Double
                                        if (number_Edittext.text != null && number_Edittext.text.length > 0
                                            && price_edittext.text != null && price_edittext.text.length > 0
                                        ) {
                                            yongjin = (number_Edittext.text.toString()
                                                    .toDouble() as Number?)!!.toDouble() *
                                                    (price_edittext.text.toString()
                                                        .toDouble() as Number?)!!.toDouble()
                                            val format2 = price_edittext_one
                                            val digits2 =
                                                RmaUtils.changeFormatTwo(
                                                    yongjin,
                                                    "0.00#"
                                                )
                                            // A formatted result of 0.0 is shown as "0"; any other
                                            // result is shown as the Double's own text.
                                            if (digits2 == 0.0) {
                                                format2?.text = "0"
                                            } else {
                                                format2?.text = "$digits2"
                                            }
                                        } else {
                                            price_edittext_one?.text = "0"
                                        }
                                    }
                                }
                                // Edit mode prefills the quantity from data.qty.
                                if (operationtype == "2") {
                                    setText(data.qty)
                                }
                                hint = "请输入数量"
                                background = null
                                inputType = InputType.TYPE_CLASS_NUMBER
                                setDecimalInputType()
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(0, 132.autoSize(), 1f) {
                                marginStart = 80.autoSize()
                            }
                            textView {
                                // The quantity unit is the picked category's unit (enumdicname).
                                selectWrStandModel.bindOptional(context, EnumdicnameTextObserver14(this))
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginEnd = 38.autoSize()
                            }


                        }.lparams(matchParent, 132.autoSize())
                        this@verticalLayout.viewItemUI()
                        //价格
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            // The price row shows only for 一口价 ("1"), the one type that sends a price.
                            viewModel.pricingType.bindOptional(context, VisibilityObserver15(this))
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 37.autoSize()
                            }
                            textView {
                                text = "价        格"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 10.autoSize()
                            }
                            // Price input whose watcher repeats the quantity watcher, so the
                            // amount follows edits to either field.
                            price_edittext = editText() {
                                textChangedListener {
                                    onTextChanged { charSequence, start, before, count ->
                                        val yongjin: Double
                                        if (number_Edittext.text != null && number_Edittext.text.length > 0
                                            && price_edittext.text != null && price_edittext.text.length > 0
                                        ) {
                                            yongjin = (number_Edittext.text.toString()
                                                .toDouble() as Number?)!!.toDouble() * (price_edittext.text.toString()
                                                .toDouble() as Number?)!!.toDouble()
                                            val format2 = price_edittext_one
                                            val digits2 =
                                                RmaUtils.changeFormatTwo(
                                                    yongjin,
                                                    "0.00#"
                                                )
                                            if (digits2 == 0.0) {
                                                format2?.text = "0"
                                            } else {
                                                format2?.text = "$digits2"
                                            }
                                        } else {
                                            price_edittext_one?.text = "0"
                                        }
                                    }
                                }
                                // Edit mode prefills the price from data.price whatever the
                                // pricing type; for type "3" the provisional price field receives
                                // the same value.
                                if (operationtype == "2") {
                                    setText(data.price)
                                }
                                hint = "请输入价格"
                                background = null
                                inputType = InputType.TYPE_CLASS_NUMBER
                                setHintColorStr("#CCCCCC")
                                setDecimalInputType()
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(0, 132.autoSize(), 1f) {

                                marginStart = 80.autoSize()
                            }
                            textView {
                                // The price unit is 元/ and the picked category's unit.
                                selectWrStandModel.bindOptional(context, UnitTextObserver15(this))
                                text = "元"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginEnd = 38.autoSize()
                            }


                        }.lparams(matchParent, 132.autoSize())
                        this@verticalLayout.viewItemUI()
                        //金额
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            // The amount row shows only for 一口价 ("1"), as the price row above.
                            viewModel.pricingType.bindOptional(context, VisibilityObserver16(this))
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "金        额"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 59.autoSize()
                            }
                            // This text is price_edittext_one, the amount display. The "元" after
                            // it is its only unit, while the price row appends the category unit.
                            price_edittext_one = textView {
                                setTextColorInt(R.color.rma_black_33)
                                setTextSizeAuto(31)
                                text = "0"
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 80.autoSize()
                            }

                            emptyView()
                            textView {
                                text = "元"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginEnd = 38.autoSize()
                            }


                        }.lparams(matchParent, 132.autoSize())
                        this@verticalLayout.viewItemUI()
                        //暂定价
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            // The provisional price row shows only for pricing type "3", the type
                            // whose price and amount getContractInfo takes from it.
                            viewModel.pricingType.bindOptional(
                                context
                            ) {
                                if (it.id == "3") {
                                    visibility = View.VISIBLE
                                } else {
                                    visibility = View.GONE
                                }
                            }
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 37.autoSize()
                            }
                            textView {
                                text = "暂  定  价"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 10.autoSize()
                            }
                            temperary_edittext = editText() {
                                // An edit of a 暂定价 contract prefills it, as the price field does for the others.
                                if (operationtype == "2" && data.pricetype == "3") setText(data.price)
                                hint = "请输入暂定价"
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(0, 132.autoSize(), 1f) {
                                marginStart = 80.autoSize()
                            }
                            textView {
                                text = "元"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginEnd = 38.autoSize()
                            }


                        }.lparams(matchParent, 132.autoSize())
                        this@verticalLayout.viewItemUI()
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            // Pricing contract row. A tap goes to GoodsClick. getContractInfo
                            // sends selectGoodsList's id as goodsID for pricing types "2" and "3",
                            // and 0 when none is picked.
                            onThrottleFirstClick {
                                //弹框显示
                                GoodsClick(this@AddContractActivity)(it)
                            }
                            // The pricing contract row hides for 一口价 ("1"); "2" and "3" require
                            // a pricing contract in checkUpdate.
                            viewModel.pricingType.bindOptional(context, InverseVisibilityObserver18(this))
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 37.autoSize()
                            }
                            textView {
                                text = "点价合约"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 10.autoSize()
                            }
                            textView {
                                selectGoodsList.bindOptional(context, ValueTextColorObserver12(this))
                                text = "请选择点价合约"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 80.autoSize()
                            }
                            emptyView()
                            imageView {
                                imageResource = R.mipmap.rma_more
                            }.lparams(36.autoSize(), 36.autoSize()) {
                                marginEnd = 25.autoSize()
                            }

                        }.lparams(matchParent, 132.autoSize())

                        this@verticalLayout.viewItemUI()
                        //升贴水
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            // The premium row is hidden for a fixed price ("1") and shown for "2"
                            // and "3", which checkUpdate requires it for, and any other code.
                            viewModel.pricingType.bindOptional(
                                context
                            ) {
                                when (it.id) {
                                    "1" -> {
                                        visibility = View.GONE
                                    }
                                    "2" -> {
                                        visibility = View.VISIBLE
                                    }
                                    "3" -> {
                                        visibility = View.VISIBLE
                                    }
                                    else -> visibility = View.VISIBLE
                                }

                            }
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 37.autoSize()
                            }
                            textView {
                                text = "升  贴  水"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 10.autoSize()
                            }

                            // Edit mode prefills the premium from data.pricemove whatever the
                            // pricing type.
                            liter_discount_edittext = editText {
                                if (operationtype == "2") {
                                    setText(data.pricemove)
                                }

                                hint = "请输入升贴水"
                                background = null
                                inputType = InputType.TYPE_CLASS_NUMBER
                                setHintColorStr("#CCCCCC")
                                setDecimalInputType()
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(0, 132.autoSize(), 1f) {
                                marginStart = 80.autoSize()
                            }
                            textView {
                                text = "元"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginEnd = 38.autoSize()
                            }


                        }.lparams(matchParent, 132.autoSize())


                        this@verticalLayout.viewItemUI()
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            // Unlike most picker rows, the pricing period row passes itself as
                            // well as this activity to MidpointsPeriodClick. Its text shows
                            // midpointsPeriodTime.
                            onThrottleFirstClick {
                                //弹框显示
                                MidpointsPeriodClick(this, this@AddContractActivity)(it)
                            }
                            viewModel.pricingType.bindOptional(context, InverseVisibilityObserver20(this))

                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "点  价  期"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 59.autoSize()
                            }
                            textView {
                                midpointsPeriodTime.bindOptional(context) {
                                    text = it
                                }
                                text = "请选择点价期"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 80.autoSize()
                            }
                            emptyView()
                            imageView {
                                imageResource = R.mipmap.rma_more
                            }.lparams(36.autoSize(), 36.autoSize()) {
                                marginEnd = 25.autoSize()
                            }

                        }.lparams(matchParent, 132.autoSize())
                        this@verticalLayout.viewItemUI()
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            // The delivery period row also passes itself to DeliveryPeriodClick.
                            // It has no star, and no validator checks the period.
                            onThrottleFirstClick {
                                //弹框显示
                                DeliveryPeriodClick(this, this@AddContractActivity)(it)
                            }
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "交  收  期"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 59.autoSize()
                            }
                            textView {
                                deliveryPeriodTime.bindOptional(context) {
                                    text = it
                                }
                                text = "请选择交收期"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 80.autoSize()
                            }
                            emptyView()
                            imageView {
                                imageResource = R.mipmap.rma_more
                            }.lparams(36.autoSize(), 36.autoSize()) {
                                marginEnd = 25.autoSize()
                            }

                        }.lparams(matchParent, 132.autoSize())
                        //其他信息
                        this@verticalLayout.baseInformationView("其他信息")
                        //保证金
                        linearLayout {
                            // Margin row with no star; the margin is optional, but its size and
                            // decimals are still limited when it is filled in.
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "保  证  金"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 59.autoSize()
                            }
                            margin_edittext = editText() {
                                hint = "请输入保证金金额"
                                background = null
                                inputType = InputType.TYPE_CLASS_NUMBER
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(0, 132.autoSize(), 1f) {
                                marginStart = 80.autoSize()
                            }
                            textView {
                                text = "元"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginEnd = 38.autoSize()
                            }


                        }.lparams(matchParent, 132.autoSize())
                        this@verticalLayout.viewItemUI()
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            // Salesman row. A tap goes to SalesmanClick, and checkUpdate requires
                            // a pick.
                            onThrottleFirstClick {
                                //弹框显示
                                SalesmanClick(this@AddContractActivity)(it)
                            }
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 37.autoSize()
                            }
                            textView {
                                text = "业  务  员"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 10.autoSize()
                            }
                            textView {
                                selectSalesman.bindOptional(context, ValueTextColorObserver13(this))
                                text = "请选择业务员"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 80.autoSize()
                            }
                            emptyView()
                            imageView {
                                imageResource = R.mipmap.rma_more
                            }.lparams(36.autoSize(), 36.autoSize()) {
                                marginEnd = 25.autoSize()
                            }

                        }.lparams(matchParent, 132.autoSize())
                        this@verticalLayout.viewItemUI()
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            onThrottleFirstClick {
                                //弹框显示
                                MerchandiserClick(this@AddContractActivity)(it)
                            }
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "*"
                                // The star is kept but made invisible, so the label still lines up
                                // with the starred rows while the merchandiser stays optional.
                                visibility = View.INVISIBLE
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 37.autoSize()
                            }
                            textView {
                                text = "跟  单  员"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 10.autoSize()
                            }
                            textView {
                                selectMerchandiser.bindOptional(context, ValueTextColorObserver18(this))
                                text = "请选择跟单员"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 80.autoSize()
                            }
                            emptyView()
                            imageView {
                                imageResource = R.mipmap.rma_more
                            }.lparams(36.autoSize(), 36.autoSize()) {
                                marginEnd = 25.autoSize()
                            }

                        }.lparams(matchParent, 132.autoSize())
                        this@verticalLayout.viewItemUI()
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            // Trading user row. A tap goes to TradingAccountClick, and checkUpdate
                            // requires a pick.
                            onThrottleFirstClick {
                                //弹框显示
                                TradingAccountClick(this@AddContractActivity)(it)
                            }
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 37.autoSize()
                            }
                            textView {
                                text = "交易用户"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 10.autoSize()
                            }
                            textView {
                                selectTradingData.bindOptional(context, ValueTextColorObserver23(this))
                                text = "请选择交易用户"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 80.autoSize()
                            }
                            emptyView()
                            imageView {
                                imageResource = R.mipmap.rma_more
                            }.lparams(36.autoSize(), 36.autoSize()) {
                                marginEnd = 25.autoSize()
                            }

                        }.lparams(matchParent, 132.autoSize())


                        this@verticalLayout.viewItemUI()
                        linearLayout {
                            background = resources.getDrawable(R.color.white)

                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "备        注"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 59.autoSize()
                            }
                            // Free-text remark field, prefilled from data.remark in edit mode.
                            remask_edittext = editText {
                                if (operationtype == "2") {
                                    setText(data.remark)
                                }
                                hint = "请输入备注"
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(matchParent, 260.autoSize()) {
                                marginStart = 80.autoSize()
                            }

                        }.lparams(matchParent, 136.autoSize()) {
                            bottomMargin = 200.autoSize()
                        }

                    }
                }
                // Fixed button bar with two buttons 419 scaled units wide: save draft and submit
                // for review.
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        // The draft button: validate, then save through OrderConfirmClick.
                        onThrottleFirstClick {
                            // Only quantity and price (its row shows only for 一口价) are checked here.
                            // Every other required choice is assumed to be set once the builder runs.
                            if (TextUtils.isEmpty(number_Edittext.text.toString())) {
                                toastError("请输入数量")
                                return@onThrottleFirstClick
                            }

                            // The price is required only while the pricing type id is "1"; other
                            // types pass this step without it.
                            if (viewModel.pricingType.value?.id == "1" && TextUtils.isEmpty(price_edittext.text.toString())) {
                                toastError("请输入价格")
                                return@onThrottleFirstClick
                            }

                            //特殊判断
                            if (liter_discount_edittext.text.isNotEmpty()) {
                                // For example, a premium of "10000" parses to 10000.0, exceeds
                                // 9999 and stops the save, while "9999" passes.
                                if (liter_discount_edittext.text.toString().toDouble() > 9999) {
                                    toastError("升贴水金额过大")
                                    return@onThrottleFirstClick
                                }
                            }

                            //特殊判断
                            if (margin_edittext.text.isNotEmpty()) {
                                // The margin has the same 9999 limit as the premium, checked only
                                // when the field is non-empty.
                                if (margin_edittext.text.toString().toDouble() > 9999) {
                                    toastError("保证金金额过大")
                                    return@onThrottleFirstClick
                                }
                            }


                            // After these checks the tap goes to an OrderConfirmClick built with
                            // this activity, along with the tapped view.
                            OrderConfirmClick(this@AddContractActivity)(it)

                        }
                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_save_info_bg
                        text = "保存草稿"
                        setTextSizeAuto(38)
                        setTextColorInt(R.color.rma_star_color)
                    }.lparams(419.autoSize(), 119.autoSize()) {
                        marginStart = 24.autoSize()
                    }
                    textView {
                        // The submit button: the same validation as the draft button, then
                        // SpotOrderClick.
                        onThrottleFirstClick {
                            // The same four checks run in the same order as on the draft button;
                            // only the price message differs (请选择价格).
                            if (TextUtils.isEmpty(number_Edittext.text.toString())) {
                                toastError("请输入数量")
                                return@onThrottleFirstClick
                            }
                            if (viewModel.pricingType.value?.id == "1" && TextUtils.isEmpty(price_edittext.text.toString())) {
                                toastError("请选择价格")
                                return@onThrottleFirstClick
                            }

                            //特殊判断
                            if (liter_discount_edittext.text.isNotEmpty() && liter_discount_edittext.text.toString()
                                    .toDouble() > 9999
                            ) {
                                toastError("升贴水金额过大")
                                return@onThrottleFirstClick
                            }

                            //特殊判断
                            if (margin_edittext.text.isNotEmpty() && margin_edittext.text.toString()
                                    .toDouble() > 9999
                            ) {
                                toastError("保证金金额过大")
                                return@onThrottleFirstClick
                            }

                            // After the checks the tap goes to a SpotOrderClick built with this
                            // activity.
                            SpotOrderClick(this@AddContractActivity)(it)
                        }
                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_submit_bg
                        text = "提交审核"
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(38)
                    }.lparams(419.autoSize(), 119.autoSize()) {
                        marginStart = 13.autoSize()
                    }
                }.lparams(matchParent, 144.autoSize()) {
                    // BOTTOM gravity pins the bar to the bottom of the frame, over the scrolling
                    // form.
                    gravity = Gravity.BOTTOM
                }
            }

        }
    }

    /**
     * Counts the characters after the first '.'; with no '.' the default "" gives false. For
     * example, "12.345" leaves "345", three characters, so true, while "12.3" and "12" give false.
     */
    private fun hasMoreThanTwoDecimals(text: String): Boolean = text.substringAfter('.', "").length > 2

    //判断必填项是否为空
    fun checkEmey(): Boolean {
        //合同性质 基差(10)、点价(10) 客户(10) 基准合同(10)价格(10)、数量(10)品类（10） 品牌（10）规格（10）
        margin_edittext.text.toString()

        // The margin's decimal check runs first, before any pick is checked. Only the decimal
        // failures show a toast; a missing pick returns false silently.
        if (margin_edittext.text.toString() .isNotEmpty()){
            if (hasMoreThanTwoDecimals(margin_edittext.text.toString())){
                AutoWidgetToastUtils.showToast("最多填写小数点后两位")
                return false
            }
        }


        // The branches are tried in order and the first match decides. With every pick set and an
        // empty contract number, the result is true before any price decimals are looked at. With
        // a number and an empty margin, the provisional price and price decimals are checked. With
        // a number and a margin, the else branch returns true.
        return when {
            contractType.value== null ->false
            selectCustomer.value == null -> false
            selectWrStandardData.value == null -> false
            selectWrStandModel.value == null -> false
            selectWrStandBrand.value == null -> false
            number_Edittext.text.toString().isNullOrEmpty() -> false
            // Pricing type "2" without a pricing contract fails here. The next branch treats every
            // other non-empty type except "1" the same way.
            selectGoodsList.value == null && viewModel.pricingType.value?.id == "2" -> false
            // Any non-empty pricing type other than fixed price ("1") needs a base contract. A null
            // pricing type passes here, but getContractInfo still throws on it.
            viewModel.pricingType.value?.id != "1" && !viewModel.pricingType.value?.id.isNullOrEmpty() && selectGoodsList.value == null -> false
            selelctCurreryId.value==null -> false
            // The return exits checkEmey directly, so the branches after this one are skipped.
            contractNo.text.toString().isNullOrEmpty() ->{
                return true
            }
            contractNo.text.toString() .isNotEmpty() && margin_edittext.text.toString().isEmpty() ->{
                if (temperary_edittext.text.toString() .isNotEmpty() && hasMoreThanTwoDecimals(temperary_edittext.text.toString())){
                    AutoWidgetToastUtils.showToast("最多填写小数点后两位")
                    return false
                }
                if (price_edittext.text.toString() .isNotEmpty() && hasMoreThanTwoDecimals(price_edittext.text.toString())){
                    AutoWidgetToastUtils.showToast("最多填写小数点后两位")
                    return false
                }

                return true

            } else -> true
        }

    }


    internal fun getContractInfo(): SpotContractInfo {

        // Field mapping: selectWrStandardData goes to deliveryGoodsID; selectWrStandModel goes to
        // wrStandardID and spotGoodsModelID; selectWrStandBrand goes to spotGoodsBrandID.
        // productType is always 1, signDate is TimeUtils.getNowString(), and bizType is 0 when no
        // business type is picked.
        val contrantInfo = SpotContractInfo()

        // The creator is the logged-in user; if GlobalDataCollection or its loginRsp yields null,
        // the id falls back to 0.
        var userId = GlobalDataCollection.getInstance()?.loginRsp?.userID ?:0

        //合同编号
        if (contractNo.text.toString().isNotEmpty()){
            // An empty contract number is not written, so the request keeps SpotContractInfo's own
            // value for it.
            contrantInfo.contractNo = contractNo.text.toString()
        }

        //合同性质
        contrantInfo.contractType = contractType.value?.id?.toInt()?: throw NullPointerException()

        //创建人ID
        contrantInfo.userID = userId.toLong()

        //买方用户 卖方用户  如果合同性质是销售,那么创建人是卖方
        if (contractType.value?.id == "1"){
            // Type "1": the creator buys and the customer sells; any other type, such as "-1",
            // swaps them. For example, user 7 and customer "42" under type "1" give buyUserID 7
            // and sellUserID 42.
            contrantInfo.buyUserID = userId.toLong()
            contrantInfo.sellUserID = selectCustomer.value?.id?.toLong() ?: throw NullPointerException()
        }else{
            contrantInfo.buyUserID = selectCustomer.value?.id?.toLong() ?: throw NullPointerException()
            contrantInfo.sellUserID = userId.toLong()

        }

        //签约日期
        contrantInfo.signDate = TimeUtils.getNowString()

        if (uploadFile.isNotEmpty()){
            // Only a non-empty reference is sent as contractAttachment.
            contrantInfo.contractAttachment = uploadFile
        }

        if (margin_edittext.text.toString().isNotEmpty()){
            contrantInfo.contractMargin = margin_edittext.text.toString().toDouble() ?:0.0
        }
        //跟单员
        if (!selectMerchandiser.value?.id.isNullOrEmpty()){
            // An empty or null merchandiser id skips this field; an id that is not a number throws
            // from toLong.
            contrantInfo.merUserID = selectMerchandiser.value?.id?.toLong() ?:0
        }
//        业务员
        if ( !selectSalesman.value?.id.isNullOrEmpty()){
            // The salesman id follows the same rule as the merchandiser: it is written only when
            // it is non-empty.
            contrantInfo.saleUserID = selectSalesman.value?.id?.toLong() ?:0
        }
//        交易科目
        if (!selectTradeMain.value?.id.isNullOrEmpty()){
            // The trading subject id is written only when it is non-empty.
            contrantInfo.subjectID = selectTradeMain.value?.id?.toLong() ?:0
        }
//        交易员
        if (!selectTradingData.value?.id.isNullOrEmpty()){
            // The trading user id is written only when it is non-empty.
            contrantInfo.tradeUserID = selectTradingData.value?.id?.toLong() ?: 0
        }


        //业务类型
        contrantInfo.bizType = businessTypes.value?.id?.toInt() ?: 0



        //品类id
        contrantInfo.deliveryGoodsID = selectWrStandardData.value?.id?.toLong() ?: throw java.lang.NullPointerException()

        //品牌id
        contrantInfo.wrStandardID = selectWrStandModel.value?.id?.toLong()  ?: throw java.lang.NullPointerException()

        //规格id
        contrantInfo.spotGoodsBrandID = selectWrStandBrand.value?.id?.toLong()  ?: throw java.lang.NullPointerException()

        // 产品类别
        contrantInfo.productType = 1
        //合约规格
        contrantInfo.spotGoodsModelID = selectWrStandModel.value?.id?.toInt() ?: throw java.lang.NullPointerException()

        //定价方式
        contrantInfo.priceType = (viewModel.pricingType.value?.id?.toInt() ?: throw java.lang.NullPointerException())

        //数量
        contrantInfo.qty = number_Edittext.text.toString().toDouble()

        //币别
        contrantInfo.currencyID = selelctCurreryId.value?.id?.toInt()?: throw NullPointerException()

        // Price and amount depend on the pricing type. Type "1" uses the price field. Type "3"
        // uses the provisional price plus the pricing contract. Any other type, such as "2", sends
        // only the pricing contract and leaves price and amount unset. For example, quantity 5 and
        // price 2.5 under "1" give amount 12.5.
        if (viewModel.pricingType.value?.id == "1"){
            contrantInfo.price = price_edittext.text.toString().toDouble()
            contrantInfo.amount = price_edittext.text.toString().toDouble() * number_Edittext.text.toString().toDouble()
        }else{
            if (viewModel.pricingType.value?.id == "3"){
                // For example, a provisional price of 4 and a quantity of 5 give price 4 and
                // amount 20; with no pricing contract picked, goodsID is 0.
                contrantInfo.price = temperary_edittext.text.toString().toDouble()
                contrantInfo.amount = temperary_edittext.text.toString().toDouble() * number_Edittext.text.toString().toDouble()
                contrantInfo.goodsID = selectGoodsList.value?.id?.toLong() ?: 0
            }else {
                //基准合约ID
                contrantInfo.goodsID = selectGoodsList.value?.id?.toLong() ?: 0
            }
        }


        //点价期点
        if (!midpointsPeriodTime.value.isNullOrEmpty()){
            // split runs once for each part; "A~B" gives "A" here and "B" on the next line.
            contrantInfo.startDate = midpointsPeriodTime.value?.split("~")?.get(0)!!
            contrantInfo.endDate = midpointsPeriodTime.value?.split("~")?.get(1)!!
        }

        //交货期点
        if (!deliveryPeriodTime.value.isNullOrEmpty()){
            // The delivery period is split like the pricing period and is sent only when it is
            // non-empty.
            contrantInfo.deliveryStartDate  = deliveryPeriodTime.value?.split("~")?.get(0)!!
            contrantInfo.deliveryEndDate = deliveryPeriodTime.value?.split("~")?.get(1)!!
        }

        //升贴水
        if (viewModel.pricingType.value?.id != "1" && liter_discount_edittext.text.toString().isNotEmpty()){
            // Every pricing type except "1" sends the premium when it is filled in.
            contrantInfo.priceMove = liter_discount_edittext.text.toString().toDouble()
        }
        //备注
        contrantInfo.spotGoodsDesc = productSpecifications.text.toString()

        // The request is fully built here; the callers decide what to do with it.
        return contrantInfo
    }

    /**
     * Checks in a fixed order, toasting and returning false at the first failure, so the user sees
     * one message per attempt; if every check passes it returns true. The merchandiser, margin,
     * remark and both periods are never checked.
     */
    fun checkUpdate(): Boolean {

        // The contract number comes first; checkEmey, by contrast, accepts an empty one.
        if (contractNo.text.toString().isEmpty()){
            ToastUtils.showLong("请输入合同编号")
            return false
        }

        // The customer is checked by id whatever the contract type, because getContractInfo needs
        // it for the buyer or the seller.
        if (selectCustomer.value?.id.isNullOrEmpty()){
            ToastUtils.showLong("请选择客户")
            return false
        }

        if (selectWrStandardData.value?.id.isNullOrEmpty()){
            ToastUtils.showLong("请选择现货品种")
            return false
        }

        if (businessTypes.value?.id.isNullOrEmpty()){
            ToastUtils.showLong("请选择业务类型")
            return false
        }

        if (selectTradeMain.value?.id.isNullOrEmpty()){
            ToastUtils.showLong("请选择交易主体")
            return false
        }

        if (selectWrStandModel.value?.id.isNullOrEmpty()){
            ToastUtils.showLong("请选择型号")
            return false
        }

        if (selectWrStandBrand.value?.id.isNullOrEmpty()){
            ToastUtils.showLong("请选择品牌")
            return false
        }

        // The specification is required here, although getContractInfo would accept an empty one.
        if (productSpecifications.text.toString().isEmpty()){
            ToastUtils.showLong("请输入商品规格")
            return false
        }

        if (number_Edittext.text.toString().isEmpty()){
            ToastUtils.showLong("请输入数量")
            return false
        }
        // 1.定价
        if (viewModel.pricingType.value?.id == "1" ){
            if (price_edittext.text.toString().isEmpty()){
                ToastUtils.showLong("请输入价格")
                return false
            }
            // The amount text starts as "0" and the watchers always write something, so this reads
            // the display rather than an input.
            if (price_edittext_one.text.toString().isEmpty()){
                ToastUtils.showLong("请输入金额")
                return false
            }
            // 2.点价
        }else if (viewModel.pricingType.value?.id == "2"){
            // Types "2" and "3" need a pricing contract, matching the goodsID that getContractInfo
            // sends for them.
            if (selectGoodsList.value?.id.isNullOrEmpty()){
                ToastUtils.showLong("请选择点价合约")
                return false
            }
            if (liter_discount_edittext.text.toString().isEmpty()){
                ToastUtils.showLong("升贴水")
                return false
            }
            // 3.暂定
        }else if (viewModel.pricingType.value?.id == "3"){
            if (selectGoodsList.value?.id.isNullOrEmpty()){
                ToastUtils.showLong("请选择点价合约")
                return false
            }

            // The provisional price is checked only for emptiness; its decimals are limited only
            // in checkEmey.
            if (temperary_edittext.text.toString().isEmpty()){
                ToastUtils.showLong("请输入暂定价")
                return false
            }

            if (liter_discount_edittext.text.toString().isEmpty()){
                ToastUtils.showLong("升贴水")
                return false
            }
        }

        // Salesman and trading user are required for every pricing type, while the merchandiser is
        // not.
        if (selectSalesman.value?.id.isNullOrEmpty()){
            ToastUtils.showLong("请选择业务员")
            return false
        }

        if (selectTradingData.value?.id.isNullOrEmpty()){
            ToastUtils.showLong("请选择交易员")
            return false
        }

        // The currency comes last; getContractInfo would throw without it.
        if (selelctCurreryId.value?.id.isNullOrEmpty()){
            ToastUtils.showLong("请选择结算币种")
            return false
        }

        return true
    }

}
