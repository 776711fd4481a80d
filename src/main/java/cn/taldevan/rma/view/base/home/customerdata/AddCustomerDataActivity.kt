/*
 * Shows one customer record as a form built in code and, depending on the "status" extra, lets the
 * user add, edit, audit, revoke, stop, restore or only view it. onCreate builds every row first,
 * then initData seeds the customerType, cardType, selectPresentData and mData LiveData from the
 * UserInfoData extra, and bindings on those values switch labels, hints, row visibility and the
 * shown selections. Picker and button clicks go to this package's *Click classes. commit runs
 * checkInput, then addUserInfo copies the inputs into a request that the view model sends, and the
 * activity finishes from its callback.
 */
package cn.taldevan.rma.view.base.home.customerdata

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.data.UserInfoData
import cn.taldevan.rma.view.autoWidget.addressDialog.AddressDialog
import cn.taldevan.rma.view.autoWidget.addressDialog.AddressItemData
import cn.taldevan.rma.view.base.BaseActivity
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.createLoadingDialog

import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.addressDialog.OnAddressListener
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.photopicter.PhotoUtils
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * Customer data form: builds the input rows and the bottom action buttons
 * according to the page status.
 */
class AddCustomerDataActivity : BaseActivity<CustomerDataViewModel>() {
    /**
     * Read once from the intent on first use and compared as a string against "1" to "7"
     * throughout. If the extra is missing the value is null, which is unequal to "1", so every
     * prefill and lock branch runs as it does for an existing record.
     */
    val status by lazy { intent.getStringExtra("status") }
    /**
     * Read lazily, so the extra is only needed when a branch guarded by a status other than "1"
     * touches it. If it is absent, getParcelableExtra returns null and the cast to the non-null
     * UserInfoData throws on that first access.
     */
    val data by lazy { intent.getParcelableExtra<UserInfoData>("userInfoData") as UserInfoData }

    /**
     * These input fields are lateinit and are assigned only inside buildView, so checkInput and
     * addUserInfo must not run before onCreate has built the view. Rows hidden by a visibility
     * rule still create their field, so every field is assigned whatever the customer type or
     * build flavour.
     */
    lateinit var enterprise_name: EditText                //客户名称
    lateinit var login_name: EditText                     //登录名称
    lateinit var login_psw: EditText                      //登录密码
    lateinit var enterprise_referred: EditText            //企业简称
    lateinit var contact_number: EditText                 //联系人手机号
    lateinit var phone_number: EditText                   //固定电话
    lateinit var email: EditText                          //邮箱
    lateinit var document_type_text: TextView             //证件类别文本
    /**
     * Holds the ID card number for type "1" and the document number for any other type; the same
     * field is sent as cardnum either way.
     */
    lateinit var card_umber: EditText                     //证件号码
    lateinit var legal_representative: EditText           //法定代表人姓名
    lateinit var identification_number: EditText          //法人身份证号码
    lateinit var the_contact: EditText                    //企业联系人
    lateinit var remark: EditText                         //备注
    lateinit var detailed_address: EditText               //详细地址


    /**
     * One value per attachment slot. imageString goes with chooseImage(1), frontIdCardimageString
     * with chooseImage(2), and backIdCardimageString with chooseImage(3). In each row a blank
     * value shows the prompt and any other value is shown as is.
     */
    //上传营业执照*******************
    //需要上传的文件
    internal var uploadFile = ""
    /**
     * The row shows imageString and "check attachment" opens it, while addUserInfo sends
     * uploadFile as proxystatementurl for any type other than "1". Both start empty; if uploadFile
     * is still empty the request keeps the value updataCustomerData gave it.
     */
    internal val imageString = MutableLiveData<String>().apply { value = "" }
    //身份证正面需要上传的文件
    internal var frontIdCarduploadFile = ""
    /**
     * Front ID slot: frontIdCarduploadFile is sent as cardfrontphotourl, and only when the
     * customer type is "1".
     */
    internal val frontIdCardimageString = MutableLiveData<String>().apply { value = "" }
    //身份证反面需要上传的文件
    internal var backIdCarduploadFile = ""
    /**
     * Back ID slot: backIdCarduploadFile is sent as cardbackphotourl, again only for type "1".
     */
    internal val backIdCardimageString = MutableLiveData<String>().apply { value = "" }
    //END*******************************

    var customerType = MutableLiveData<SelectData>()                          //客户类型－个人／企业
    //选择证件类别
    val cardType = MutableLiveData<SelectData>()

    /**
     * The chosen institution. Its value is shown in the first row, its id becomes areaid in the
     * "qhj" flavour, and checkInput rejects an empty or missing id there. initData seeds it from
     * the record for every status but "1".
     */
    val selectPresentData = MutableLiveData<SelectData>()

    /**
     * Created on first access, which happens in the first line of buildView when it is bound to
     * the view model's loading status.
     */
    private val dialog by lazy { createLoadingDialog("正在提交") }

    /**
     * A second loading dialog with a different message, bound to the same loadingDialogStatus, so
     * both follow one task state.
     */
    private var loadingDialog: Dialog? = null

    /**
     * Replaced by a new dialog each time showAddress runs; the listener reads idList from
     * whichever dialog is current.
     */
    private var addressDialog: AddressDialog? = null

    /**
     * The selected region as a list (province, city, district). Until it is set the placeholder
     * shows.
     */
    var mData = MutableLiveData<List<AddressItemData>>()

    /**
     * buildView must run before initData: it assigns the lateinit fields and registers the
     * bindings, and initData only posts LiveData values that those bindings then pick up on a
     * later pass of the main loop.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        buildView()
        initData()
    }

    // The form's clicks run the handlers of this package's *Click classes.
    private fun onPresentClick() = ContractTypeClick(this)(window.decorView)
    private fun onCustomerTypeFieldClick() = CustomerTypeClick(this)(window.decorView)
    private fun onDocumentTypeClick() = CardTypeClick(this)(window.decorView)
    /** 1 license, 2 ID card front, 3 ID card back. */
    private fun chooseImage(n: Int) = when (n) {
        // Any n other than 1 or 2 selects the back-ID handler. The chosen handler is invoked with
        // a null view, unlike the other handlers, which receive the decor view.
        1 -> PhotoPickClick(this)
        2 -> FrontIdCardPickClick(this)
        else -> BackIdCardPickClick(this)
    }(null)
    /**
     * Bound to the left bottom button, which reads "保存草稿" in statuses 1 and 2 and "审核拒绝" in status
     * 3.
     */
    private fun onSaveDraftClick() = RejectOrCommitClick(this)(window.decorView)
    /**
     * Bound to the right bottom button, which reads "提交审核" in statuses 1 and 2 and "审核通过" in
     * status 3.
     */
    private fun onSubmitClick() = ApproveOrCommitClick(this)(window.decorView)
    /**
     * Bound to the full-width button that is visible only in status 4.
     */
    private fun onRevokeClick() = ModifyUserStateClick(this)(window.decorView)
    /**
     * Bound to the full-width button that is visible in status 5 (stop) and 7 (restore).
     */
    private fun onStopOrRestoreClick() = AccountStatusClick(this)(window.decorView)

    /**
     * Only posts values; none of these reach the bound views until the main loop runs the posted
     * updates, so reading customerType.value right after this call can still give the old value.
     */
    private fun initData() {
        // Every status except add seeds the three selectors and the region from the record, so an
        // edit or audit opens with the saved choices already shown.
        if (status != "1") {
            // userinfotype 1 maps to SelectData("1", "个人") and any other number to the enterprise
            // label; a record with userinfotype 2 gives SelectData("2", "企业"), which the row
            // bindings treat as an enterprise.
            customerType.postValue(SelectData(data.userinfotype.toString(), if (data.userinfotype == 1) "个人" else "企业"))

            // A null cardtypename becomes an empty label, but the id is still the record's
            // cardtype as a string, so addUserInfo will send that type again unless the user
            // changes it.
            cardType.postValue(SelectData(data.cardtype.toString(), data.cardtypename ?: ""))

            // parentuserid is turned into a string, so even 0 becomes "0", which is not empty and
            // passes checkInput's institution check.
            selectPresentData.postValue(SelectData(data.parentuserid.toString(), data.parentusername ?: ""))

            val list = arrayListOf<AddressItemData>()
            // A provinceid of 0 is taken as "no region saved": mData stays unset and the region
            // row keeps its placeholder.
            if (data.provinceid != 0) {
                // Only the ids are filled in; the names shown in the row come from the observer
                // bound to mData.
                val data1 = AddressItemData()
                data1.autoid = data.provinceid.toString()
                val data2 = AddressItemData()
                data2.autoid = data.cityid.toString()
                val data3 = AddressItemData()
                data3.autoid = data.districtid.toString()
                list.add(data1)
                list.add(data2)
                list.add(data3)
                // The list always holds exactly three entries in the order province, city,
                // district, which addUserInfo relies on when it reads indices 0, 1 and 2.
                mData.postValue(list)
            }
        } else {
            // Add mode starts as an enterprise ("2"), so the enterprise rows show first and
            // checkInput asks for an enterprise name and abbreviation until the user picks "个人".
            customerType.postValue(SelectData("2", "企业"))
        }

    }

    /**
     * Builds the whole form once. What the page shows and allows depends on status: 1 add, 2
     * edit, 3 audit, 4 revoke, 5 stop, 6 detail, 7 restore. Every data read is guarded by a
     * status other than "1", so add mode never reads the existing record. customerType and mData
     * are lateinit and are bound below, so both must be assigned before this runs or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private fun buildView(){
        // Touching the lazy dialog here creates it and ties its showing and hiding to the view
        // model's loading status for the life of this activity.
        dialog.bindTaskStatus(this, viewModel.loadingDialogStatus)
        verticalLayout {
            // The parent area list is requested while the view is being built; this call returns
            // nothing here and its result is handled by the view model.
            viewModel.queryParentAreaList()

            loadingDialog = createLoadingDialog(this@AddCustomerDataActivity,"请求中")
            loadingDialog?.bindTaskStatus(context,viewModel.loadingDialogStatus)
            // Top bar with a one-unit bottom divider pinned to its lower edge, a back button from
            // commonLeftButton and a title chosen from the status.
            ankoView({ QMUITopBar(it) }, theme = 0) {
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                padding = 0
                // The bar's height is fixed at autoSize(120) with no padding.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    // Statuses 1 to 7 each get a title; any other value, null included, leaves the
                    // title text unset.
                    when(status){
                        "1"->{//新增客户资料
                            text = "新增客户资料"
                        }
                        "2"->{//客户资料编辑
                            text = "修改客户资料"
                        }
                        "3"->{//审核
                            text = "客户资料审核"
                        }
                        "4"->{//撤销
                            text = "客户资料撤销"
                        }
                        "5"->{//停用
                            text = "停用客户资料"
                        }
                        "6"->{//详情
                            text = "客户资料详情"
                        }
                        "7"->{//恢复
                            text = "恢复客户资料"
                        }
                    }
                }
            }

            frameLayout {
                scrollView {
                    verticalLayout {
                        //所属机构
                        linearLayout {
                            // Shown only when the stored "oem" preference equals "qhj"; checkInput
                            // applies the institution, login code and password checks under the
                            // very same condition.
                            visibility = if(SPUtils.getInstance().getString("oem") == "qhj") View.VISIBLE else View.GONE
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            // Unlike the customer type, document type and region rows, this click
                            // is not limited to statuses 1 and 2, so the institution picker opens
                            // in every status.
                            onThrottleFirstClick {
                                onPresentClick()
                            }
                            textView {
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(37)
                            }

                            textView {
                                text = "所属机构"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) { marginStart = autoSize(10) }

                            textView {
                                text = "请选择所属机构"
                                // A null value leaves the placeholder in place; a non-null value
                                // replaces the text with its label and switches to the dark text
                                // colour.
                                bindOptional(selectPresentData,context){
                                    it?.let {
                                        text = it.value
                                        setTextColorInt(R.color.rma_black_33)
                                    }
                                }
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams(wrapContent, wrapContent) { marginStart = autoSize(80) }

                            emptyView()

                            imageView {
                                imageResource = R.mipmap.rma_more
                            }.lparams(autoSize(36),autoSize(36)){
                                marginEnd = autoSize(25)
                            }

                        }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(132))
                        viewItemUI()

                        //登录账号
                        linearLayout {
                            // Same "qhj" rule as the institution row.
                            visibility = if(SPUtils.getInstance().getString("oem") == "qhj") View.VISIBLE else View.GONE
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                // INVISIBLE, not GONE, keeps the star's space in detail view, so
                                // the labels stay lined up with the rows that have no star.
                                visibility = if(status == "6")View.INVISIBLE else View.VISIBLE
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(37)

                            }

                            textView {
                                text = "登录账号"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) { marginStart = autoSize(10) }

                            login_name = editText {
                                if (status != "1"){
                                    // Edit-style statuses show the saved login code.
                                    setText(data.logincode)
                                }
                                // Only add (1) and edit (2) leave the field editable; audit,
                                // revoke, stop, detail and restore lock it. Most fields below use
                                // this same rule.
                                if (status != "1" && status != "2"){
                                    isEnabled = false
                                }

                                hint = "请输入登录账号"
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(autoSize(500), wrapContent) { marginStart = autoSize(86) }
                        }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(136))
                        viewItemUI()
                        //登录密码
                        linearLayout {
                            visibility = if(SPUtils.getInstance().getString("oem") == "qhj") View.VISIBLE else View.GONE
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                visibility = if(status == "6")View.INVISIBLE else View.VISIBLE
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(37)
                            }

                            textView {
                                text = "登录密码"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) { marginStart = autoSize(10) }

                            // The password is never prefilled, even when editing, so in the "qhj"
                            // flavour the user must type it again before checkInput lets a save or
                            // submit through.
                            login_psw = editText {
                                if (status != "1" && status != "2"){
                                    isEnabled = false
                                }
                                hint = "请输入登录密码"
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(autoSize(500), wrapContent) { marginStart = autoSize(86) }
                        }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(136))


                        viewItemUI()
                        //客户类型
                        linearLayout {
                            // Outside add and edit the click is swallowed, so the type stays as
                            // initData set it.
                            onThrottleFirstClick {
                                if(status != "1" && status != "2"){
                                    return@onThrottleFirstClick
                                }
                                onCustomerTypeFieldClick()
                            }
                            gravity = Gravity.CENTER_VERTICAL


                            textView {
                                visibility = if(status == "6")View.INVISIBLE else View.VISIBLE
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(37)
                            }

                            textView {
                                textResource = R.string.user_info_type
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) { marginStart = autoSize(10) }

                            textView{
                                // Shows the chosen type's label in dark text; a null value keeps
                                // the hint text and colour set below.
                                bindOptional(customerType,context){
                                    it?.let {
                                        text = it.value
                                        setTextColorInt(R.color.rma_black_33)
                                    }
                                }
                                textResource = R.string.change_user_info_type
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams(autoSize(500), wrapContent) { marginStart = autoSize(86) }
                            // A zero-width spacer with weight 1 takes the remaining width, which
                            // pushes the arrow icon to the row's end.
                            view().lparams(0, autoSize(1),1.toFloat()) {

                            }

                            imageView {
                                imageResource = R.mipmap.rma_more
                            }.lparams(autoSize(36),autoSize(36)){
                                marginEnd = autoSize(25)
                            }

                        }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(136))



                        viewItemUI()

                        //客户名称（个人）
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            textView {
                                visibility = if(status == "6")View.INVISIBLE else View.VISIBLE
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(37)

                            }

                            textView {
                                // Type "1" (个人) labels the name as a person's, any other type as an enterprise's.
                                bindOptional(customerType, context, Id1NameLabelObserver(this))
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) { marginStart = autoSize(10) }

                            // Holds the person's name for type "1" and the enterprise name
                            // otherwise; addUserInfo always sends it as username.
                            enterprise_name = editText {
                                if (status != "1"){
                                    // The saved name is taken from username for a type 1 record
                                    // and from nickname for any other type.
                                    if(data.userinfotype == 1){
                                        setText(data.username)
                                    }else {
                                        setText(data.nickname)
                                    }

                                }
                                if (status != "1" && status != "2"){
                                    isEnabled = false
                                }
                                bindOptional(customerType, context, Id1NameHintObserver(this))

                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(autoSize(500), wrapContent) { marginStart = autoSize(86) }


                        }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(136))

                        viewItemUI()

                        //企业简称
                        linearLayout {
                            // Enterprise-only row: GONE for type "1" (个人). The document-type,
                            // legal-representative, taxpayer-number, business-license, contact and
                            // contact-phone rows use the same rule.
                            bindOptional(customerType, context, Id1LayoutVisibilityObserver(this))
                            gravity = Gravity.CENTER_VERTICAL


                            textView {
                                visibility = if(status == "6")View.INVISIBLE else View.VISIBLE
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(37)

                            }

                            textView {
                                text = "企业简称"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) { marginStart = autoSize(10) }

                            // Prefilled from nickname as well, so for an enterprise record this
                            // row and the name row start with the same text; addUserInfo sends
                            // this field as nickname for non-"1" types.
                            enterprise_referred = editText {
                                if (status != "1"){
                                    setText(data.nickname)
                                }

                                if (status != "1" && status != "2"){
                                    isEnabled = false
                                }
                                hint = "请输入企业简称"
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(autoSize(500), wrapContent) { marginStart = autoSize(86) }

                        }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(136))

                        viewItemUI()

                        //证件类型
                        linearLayout {
                            bindOptional(customerType, context, Id1LayoutVisibilityObserver2(this))
                            // Same status gate as the customer type row: clicks outside add and
                            // edit are ignored.
                            onThrottleFirstClick {
                                if(status != "1" && status != "2"){
                                    return@onThrottleFirstClick
                                }
                                onDocumentTypeClick()
                            }


                            gravity = Gravity.CENTER_VERTICAL


                            textView {
                                textResource = R.string.document_type
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) { marginStart = autoSize(59) }

                            document_type_text = textView{
                                // Unlike the other selector rows, a null value here restores the
                                // placeholder and hint colour, and a non-null value also forces
                                // the text visible.
                                bindOptional(cardType,context){
                                        it?.let {
                                            text = it.value
                                            setTextColorInt(R.color.rma_black_33)
                                            visibility = View.VISIBLE
                                        }?:run{
                                            textResource = R.string.please_select_document_type
                                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                                        }
                                }
                                textResource = R.string.please_select_document_type
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams(autoSize(500), wrapContent) { marginStart = autoSize(86) }
                            view().lparams(0, autoSize(1),1.toFloat()) {

                            }
                            imageView {
                                imageResource = R.mipmap.rma_more
                            }.lparams(autoSize(36),autoSize(36)){
                                marginEnd = autoSize(25)
                            }
                        }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(136))

                        viewItemUI()

                        //证件号码
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            textView {
                                // Type "1" asks for an ID card number; any other type uses the
                                // generic document-number wording.
                                bindOptional(customerType, context, IdNumberHintTextObserver(this))
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) { marginStart = autoSize(59) }

                            // Shared between the two wordings of this row; addUserInfo sends it as
                            // cardnum for any customer type when it is not empty.
                            card_umber = editText {
                                if (status != "1"){
                                    setText(data.cardnum?.isBlankString())
                                }
                                if (status != "1" && status != "2"){
                                    isEnabled = false
                                }
                                bindOptional(customerType, context, IdNumberHintEditObserver(this))
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(autoSize(500), wrapContent) { marginStart = autoSize(86) }


                        }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(136))

                        viewItemUI()
                        //法定代表人
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            bindOptional(customerType, context, Id1LayoutVisibilityObserver3(this))
                            textView {
                                text = "法定代表人"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) { marginStart = autoSize(59) }

                            // Sent as legalpersonname only for non-"1" types and only when not
                            // empty.
                            legal_representative = editText {
                                if (status != "1"){
                                    setText(data.legalpersonname?.isBlankString())
                                }
                                if (status != "1" && status != "2"){
                                    isEnabled = false
                                }
                                hint = "请输入法定代表人"
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(autoSize(500), wrapContent) { marginStart = autoSize(86) }
                        }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(136))

                        viewItemUI()
                        //纳税人识别号
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            bindOptional(customerType, context, LayoutVisibilityObserverA(this))
                            textView {
                                text = "纳税人识别号"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) { marginStart = autoSize(59) }

                            // Sent as taxpayernum only for non-"1" types and only when not empty.
                            identification_number = editText {
                                if (status != "1"){
                                    setText(data.taxpayernum?.isBlankString())
                                }
                                if (status != "1" && status != "2"){
                                    isEnabled = false
                                }
                                hint = "请输入纳税人识别号"
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(autoSize(500), wrapContent) { marginStart = autoSize(86) }
                        }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(136))

                        viewItemUI()
                        //营业执照
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            bindOptional(customerType, context, LayoutVisibilityObserverB(this))
                            textView {
                                textResource = R.string.business_license
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) { marginStart = autoSize(59) }

                            textView {
                                visibility = if (status == "1" && status != "2"){
                                    View.VISIBLE
                                }else if (data.attachment1.isNullOrEmpty()) View.VISIBLE else View.GONE
                                // The button's text follows the slot: a blank value shows "点击更新文件"
                                // in hint colour, any other value is shown in dark text.
                                bindOptional(imageString,context){
                                    if(it.isNullOrBlank()){
                                        text = "点击更新文件"
                                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                                    }else{
                                        text = it
                                        setTextColorInt(R.color.rma_black_33)
                                    }

                                }
                                visibility = View.VISIBLE
                                onThrottleFirstClick {
                                    // In add mode a file can be picked only while the slot is
                                    // still blank, so the first choice sticks. In all other modes
                                    // every click opens the picker again.
                                    if(status == "1"){
                                        if (imageString.value.isNullOrBlank()){
                                            chooseImage(1)
                                        }
                                    }else{
                                        chooseImage(1)

                                    }
                                }
                                gravity = Gravity.CENTER
                                textResource = R.string.update
                                setTextColorInt(R.color.rma_item_click_color)
                                backgroundResource = R.drawable.rma_item_text_bg
                                setTextSizeAuto(31)
                            }.lparams(autoSize(134), autoSize(53)) { marginStart = autoSize(86) }
                            textView {
                                onThrottleFirstClick {
                                    // The let skips only a null value; the slot starts as an empty
                                    // string, so a tap passes a one-item list holding whatever the
                                    // slot currently holds to PhotoUtils.showImageViewer.
                                    imageString.value?.let {
                                        PhotoUtils().showImageViewer(this@AddCustomerDataActivity,1, arrayListOf(it))
                                    }
                                }
                                textResource = R.string.check_the_attachment
                                setTextColorInt(R.color.rma_yellow_text_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) { marginStart = autoSize(86) }
                        }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(136))
                        //身份证正面照
                        viewItemUI()
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            // ID-card rows (and the email row) use the opposite rule to the
                            // enterprise rows: GONE for type "2" (企业).
                            bindOptional(customerType, context, Id2LayoutVisibilityObserver(this))
                            textView {
                                text = "身份证正面照"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) { marginStart = autoSize(59) }

                            textView {
                                visibility = if (status == "1" && status != "2"){
                                    View.VISIBLE
                                }else if (data.attachment1.isNullOrEmpty()) View.VISIBLE else View.GONE

                                // Same prompt-or-value rule as the license row, driven by
                                // frontIdCardimageString.
                                bindOptional(frontIdCardimageString,context){
                                    if(it.isNullOrBlank()){
                                        text = "点击更新文件"
                                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                                    }else{
                                        text = it
                                        setTextColorInt(R.color.rma_black_33)
                                    }

                                }

                                visibility = View.VISIBLE
                                onThrottleFirstClick {

                                    // Same rule as the license row: in add mode the picker opens
                                    // only while the front slot is blank; in all other statuses
                                    // every tap opens it.
                                    if(status == "1"){
                                        if (frontIdCardimageString.value.isNullOrBlank()){
                                            chooseImage(2)
                                        }
                                    }else{
                                        chooseImage(2)

                                    }


                                }
                                gravity = Gravity.CENTER
                                textResource = R.string.update
                                setTextColorInt(R.color.rma_item_click_color)
                                backgroundResource = R.drawable.rma_item_text_bg
                                setTextSizeAuto(31)
                            }.lparams(autoSize(134), autoSize(53)) { marginStart = autoSize(86) }
                            textView {
                                onThrottleFirstClick {
                                    // Opens the viewer with the front slot's current value, under
                                    // the same null-only check as the license row.
                                    frontIdCardimageString.value?.let {
                                        PhotoUtils().showImageViewer(this@AddCustomerDataActivity,1, arrayListOf(it))
                                    }
                                }
                                textResource = R.string.check_the_attachment
                                setTextColorInt(R.color.rma_yellow_text_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) { marginStart = autoSize(86) }
                        }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(136))


                        //身份证反面照
                        viewItemUI()
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            // Same type rule as the front ID row.
                            bindOptional(customerType, context, Id2LayoutVisibilityObserver2(this))
                            textView {
                                text = "身份证反面照"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) { marginStart = autoSize(59) }

                            textView {
                                visibility = if (status == "1" && status != "2"){
                                    View.VISIBLE
                                }else if (data.attachment1.isNullOrEmpty()) View.VISIBLE else View.GONE
                                // Same prompt-or-value rule, driven by backIdCardimageString.
                                bindOptional(backIdCardimageString,context){
                                    if(it.isNullOrBlank()){
                                        text = "点击更新文件"
                                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                                    }else{
                                        text = it
                                        setTextColorInt(R.color.rma_black_33)
                                    }

                                }
                                visibility = View.VISIBLE
                                onThrottleFirstClick {
                                    // Same add-mode rule as the other two slots, checked against
                                    // the back slot.
                                    if(status == "1"){
                                        if (backIdCardimageString.value.isNullOrBlank()){
                                            chooseImage(3)
                                        }
                                    }else{
                                        chooseImage(3)

                                    }
                                }
                                gravity = Gravity.CENTER
                                textResource = R.string.update
                                setTextColorInt(R.color.rma_item_click_color)
                                backgroundResource = R.drawable.rma_item_text_bg
                                setTextSizeAuto(31)
                            }.lparams(autoSize(134), autoSize(53)) { marginStart = autoSize(86) }

                            textView {
                                onThrottleFirstClick {
                                    // Opens the viewer with the back slot's current value.
                                    backIdCardimageString.value?.let {
                                        PhotoUtils().showImageViewer(this@AddCustomerDataActivity,1, arrayListOf(it))
                                    }
                                }
                                textResource = R.string.check_the_attachment
                                setTextColorInt(R.color.rma_yellow_text_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) { marginStart = autoSize(86) }
                        }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(136))

                        viewItemUI()
                        linearLayout {
                            // Contact row: enterprise only, as addUserInfo sends contactname.
                            bindOptional(customerType, context, HideLayoutOnFirstIdA(this))
                            gravity = Gravity.CENTER_VERTICAL

                            textView {
                                text = "联系人"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) { marginStart = autoSize(59) }
                            // Sent as contactname only for non-"1" types and only when not empty.
                            the_contact = editText {
                                if (status != "1"){
                                    setText(data.contactname?.isBlankString())
                                }
                                if (status != "1" && status != "2"){
                                    isEnabled = false
                                }
                                hint = "请输入联系人"
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(autoSize(500), wrapContent) { marginStart = autoSize(86) }

                        }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(136))

                        viewItemUI()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView {

                                // The star shows only for type "1" (the phone is required there).
                                bindOptional(customerType, context, Id1TextVisibilityObserver(this))

                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(37)
                            }

                            textView {
                                // Type "1" labels this field as a mobile number; any other type
                                // as the contact's mobile number.
                                bindOptional(customerType, context, Id1LabelTextObserver(this))

                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) { marginStart = autoSize(10) }

                            // Despite the field's name this holds the mobile number: it is
                            // prefilled from data.mobile and sent as mobilephone, and checkInput
                            // requires it for type "1" only.
                            phone_number = editText {
                                if (status != "1"){
                                    setText(data.mobile?.isBlankString())
                                }
                                if (status != "1" && status != "2"){
                                    isEnabled = false
                                }
                                bindOptional(customerType, context, Id1PhoneHintObserver(this))

                                background = null
                                // Phone input type brings up the numeric phone keyboard; it does
                                // not check the format.
                                inputType = InputType.TYPE_CLASS_PHONE
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(autoSize(500), wrapContent) { marginStart = autoSize(86) }
                        }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(136))

                        viewItemUI()
                        linearLayout {
                            // Hidden for enterprise customers; addUserInfo sends email only when
                            // the type is "1".
                            bindOptional(customerType, context, Id2LayoutVisibilityObserver3(this))
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "邮        箱"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) { marginStart = autoSize(59) }

                            email = editText {
                                if (status != "1"){
                                    // Prefilled from the record's email.
                                    setText(data.email?.isBlankString())
                                }
                                if (status != "1" && status != "2"){
                                    isEnabled = false
                                }
                                hint = "请输入邮箱"
                                background = null
                                // Combines the text class with the email variation so the keyboard
                                // offers email keys.
                                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(autoSize(500), wrapContent) { marginStart = autoSize(86) }
                        }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(136))
                        viewItemUI()

                        linearLayout {

                            bindOptional(customerType, context, HideLayoutOnFirstIdB(this))
                            gravity = Gravity.CENTER_VERTICAL

                            textView {
                                text = "联系电话"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) { marginStart = autoSize(59) }

                            // Sent as telphone for any type when not empty, and prefilled from the
                            // record's telphone.
                            contact_number = editText {
                                if (status != "1"){
                                    setText(data.telphone?.isBlankString())
                                }
                                if (status != "1" && status != "2"){
                                    isEnabled = false
                                }
                                hint = "请输入联系电话"
                                background = null
                                inputType = InputType.TYPE_CLASS_PHONE
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(autoSize(500), wrapContent) { marginStart = autoSize(86) }
                        }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(136))

                        viewItemUI()
                        //所在地区
                        linearLayout {
                            // Region changes are allowed only in add and edit; other statuses
                            // ignore the tap.
                            onThrottleFirstClick {
                                if(status != "1" && status != "2"){
                                    return@onThrottleFirstClick
                                }
                                showAddress()
                            }
                            gravity = Gravity.CENTER_VERTICAL

                            textView {
                                // Type "1" labels this row as the correspondence address, any
                                // other type as the usual address.
                                bindOptional(customerType, context, Id1AddressLabelObserver(this))


                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) { marginStart = autoSize(59) }
                            textView{
                                // The picked names, or the division names of the saved ids.
                                bindOptional(mData, context, AddressNameObserver(this))
                                textResource = R.string.please_select_address
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams(autoSize(500), wrapContent) { marginStart = autoSize(86) }
                        }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(136))

                        viewItemUI()

                        //详细地址
                        linearLayout {
                            // Prefilled from data.address, but addUserInfo sends this field's text
                            // as ipaddress.
                            detailed_address = editText{
                                if (status != "1"){
                                    setText(data.address)
                                }
                                if (status != "1" && status != "2"){
                                    isEnabled = false
                                }
                                gravity = Gravity.TOP
                                hint = "请输入详细地址"
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(matchParent,autoSize(260)){
                                // There is no label in this row, so the start margin of 270 lines
                                // the text up with the input columns of the labelled rows.
                                marginStart = autoSize(270)
                            }
                        }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(260))

                        viewItemUI()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            textView {
                                text = "备        注"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) { marginStart = autoSize(59) }
                            remark = editText {
                                if (status != "1"){
                                    setText(data.remark)
                                }

                                // The remark is the only field also editable in audit (status 3),
                                // so an auditor can add a note before rejecting or approving.
                                if (status != "1" && status != "2" && status != "3"){
                                    isEnabled = false
                                }
                                hint = "请输入备注"
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(matchParent, autoSize(260)) { marginStart = autoSize(59) }
                        }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(136)).apply {
                            // The bottom bar sits on top of the scroll view in the same
                            // FrameLayout, so this margin lets the last row scroll clear of the
                            // 144-high bar.
                            bottomMargin = autoSize(200)
                        }

                        verticalEmptyView()
                    }
                }

                // Action bar pinned to the bottom of the frame; detail view (6) hides it
                // completely.
                linearLayout {
                    visibility = if(status == "6") View.GONE else View.VISIBLE
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL

                    //草稿
                    textView {
                        onThrottleFirstClick {
                            onSaveDraftClick()
                        }
                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_save_info_bg
                        // Statuses other than 1, 2 and 3 set no label here; in 4, 5 and 7 the
                        // button is hidden by the next step anyway.
                        when(status){
                            "1","2"->{
                                text = "保存草稿"
                            }
                            "3"->{
                               text = "审核拒绝"
                            }
                        }
                        // Hidden in revoke, stop and restore; visible in add, edit and audit. For
                        // status "3" the pair reads "审核拒绝" and "审核通过".
                        visibility = when(status){
                            "5","7","4"->{
                                View.GONE
                            }else->{
                                View.VISIBLE
                            }

                        }
                        setTextSizeAuto(38)
                        setTextColorInt(R.color.rma_star_color)
                    }.lparams(autoSize(419), autoSize(119)) { marginStart = autoSize(24) }


                    //提交
                    textView {
                        onThrottleFirstClick {
                            onSubmitClick()
                        }
                        when(status){
                            "1","2"->{
                                text = "提交审核"
                            }
                            "3"->{
                                text = "审核通过"
                            }
                        }
                        visibility = when(status){
                            "5","7","4"->{
                                View.GONE
                            }else->{
                                View.VISIBLE
                            }

                        }
                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_submit_bg
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(38)
                    }.lparams(autoSize(419), autoSize(119)) { marginStart = autoSize(13) }

                    //撤销按钮
                    textView {
                        onThrottleFirstClick {
                            onRevokeClick()
                        }
                        // Only the revoke status shows this wide button, in place of the two
                        // half-width ones.
                        visibility = when(status){
                            "4"->{
                                View.VISIBLE
                            }else->{
                                View.GONE
                            }

                        }



                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_submit_bg
                        text = "撤销"
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(38)
                    }.lparams(autoSize(780), autoSize(119)) { marginStart = autoSize(59) }

                    //停用/恢复
                    textView {
                        onThrottleFirstClick {
                            onStopOrRestoreClick()
                        }
                        // Shown for stop (5) and restore (7); its label follows the status and its
                        // click goes to AccountStatusClick.
                        visibility = when(status){
                            "5","7"->{
                                View.VISIBLE
                            }else->{
                                View.GONE
                            }

                        }
                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_submit_bg
                        when(status){
                            "5"->{
                                text = "停用"
                            }
                            "7"->{
                                text = "恢复"
                            }
                        }
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(38)
                    }.lparams(autoSize(780), autoSize(119)) { marginStart = autoSize(59) }

                }.layoutParams = FrameLayout.LayoutParams(matchParent, autoSize(144)).apply {
                    gravity = Gravity.BOTTOM
                }

            }
        }

    }

    //选择省市区地址，弹窗显示在屏幕底部
    private fun showAddress() {
        // A new dialog is built on every tap; on success its idList is posted into mData, which
        // drives the region label and is read by addUserInfo.
        addressDialog = AddressDialog(this, R.style.style_dialog)
        addressDialog?.setListener(object : OnAddressListener {
            override fun onSuccess() {
                // The !! throws if the dialog reports success while its idList is null.
                mData.postValue(addressDialog?.idList!!)
            }
        })
        addressDialog?.show()
        // Size and position are set after show(): full screen width and two thirds of the screen
        // height, so a 1920-pixel-high screen gives a 1280-pixel dialog anchored to the bottom.
        val window = addressDialog!!.window
        val attributes = window?.attributes
        attributes?.width = ScreenUtils.getScreenWidth()
        attributes?.height = ScreenUtils.getScreenHeight() * 2 / 3
        window?.setGravity(Gravity.BOTTOM)
        window?.attributes = attributes
    }

    //分割线
    fun _LinearLayout.viewItemUI() {
        // A one-unit divider inset 60 from the start; declared on _LinearLayout so it can only be
        // called inside Anko linear-layout builders.
        view {
            background = resources.getDrawable(R.color.rma_hint_line_color_eee)
        }.lparams(matchParent, 1.autoSize()) {
            marginStart = 60.autoSize()
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows a long toast with its
     * message and returns false. Checks use isEmpty, so text made only of spaces passes.
     */
    private fun checkInput(): Boolean {
        if (SPUtils.getInstance().getString("oem") == "qhj") {
            // A null selection and an empty id both fail; a seeded "0" passes.
            if (selectPresentData.value?.id.isNullOrEmpty()) {
                ToastUtils.showLong("请选择所属机构")
                return false
            }
            if (login_name.text.toString().isEmpty()) {
                ToastUtils.showLong("请输入登录账号")
                return false
            }
            if (login_psw.text.toString().isEmpty()) {
                ToastUtils.showLong("请输入登录密码")
                return false
            }
        }
        // Type "1" needs a name and a mobile number. Any other value, including a null
        // customerType, takes the enterprise branch and needs an enterprise name and abbreviation.
        if (customerType.value?.id == "1") {
            if (enterprise_name.text.isNullOrEmpty()) {
                ToastUtils.showLong("请输入姓名")
                return false
            }
            if (phone_number.text.toString().isEmpty()) {
                ToastUtils.showLong("请输入手机号码")
                return false
            }
        } else {
            if (enterprise_name.text.isNullOrEmpty()) {
                ToastUtils.showLong("请输入企业名称")
                return false
            }
            if (enterprise_referred.text.isNullOrEmpty()) {
                ToastUtils.showLong("请输入企业简称")
                return false
            }
        }
        return true
    }

        /**
         * isDraft 为 true 时保存为草稿
         */
    internal fun commit(isDraft: Boolean) {
        // Validation gates the request: when checkInput fails nothing is sent and the form stays
        // open. isDraft only decides the userstate sent.
        if (!checkInput()) return
        addUserInfo(isDraft)
    }

    private fun addUserInfo(isDraft: Boolean) {
        // Later fields are only overwritten when their input is non-empty or selected, so blank
        // inputs keep the values this call returned.
        // An edit (any status but "1") carries the customer's own id.
        val data = updataCustomerData(userid = if (status == "1") 0 else this.data.userid ?: 0)
        // A userid of 0 marks a new record (operatetype 1); any other id is an update (operatetype
        // 2). Add mode always passes 0, so it is always sent as a new record; an edit with userid
        // 42 is sent with operatetype 2.
        if (data.userid.toInt() == 0) {
            data.userid = 0
            data.operatetype = 1
        } else {
            data.operatetype = 2
            data.userid = data.userid
        }
        // In the "qhj" flavour the area id and login fields come from the form; elsewhere the area
        // id is the logged-in user's id, or 0 when none is available. toLong throws if the chosen
        // institution id is not numeric.
        if (SPUtils.getInstance().getString("oem") == "qhj") {
            data.areaid = selectPresentData.value?.id?.toLong()?: 0L
            data.logincode = login_name.text.toString()
            data.loginpwd = login_psw.text.toString()
        }else{
            data.areaid = GlobalDataCollection.instance?.loginRsp?.userID?.toLong()?: 0L
        }
        // "1" gives 1 and "2" gives 2; a null type gives 0, and a non-numeric id makes toInt
        // throw.
        data.userinfotype = customerType.value?.id?.toInt() ?: 0
        data.username = enterprise_name.text.toString()
        // Saving a draft sends userstate 1; submitting sends 2.
        data.userstate = if(isDraft) 1
            else 2

        // cardtype is only replaced when a document type with a non-empty id is selected;
        // otherwise the value from updataCustomerData stays.
        if (cardType.value?.id?.isNotEmpty() == true) {
            data.cardtype = cardType.value?.id?.toInt() ?: 0
        }
        if (!card_umber.text.isNullOrEmpty())
            data.cardnum = card_umber.text.toString()
        // Type "1" sends the two ID-card files, the email and the name again as nickname; the
        // enterprise-only fields are not touched.
        if (customerType.value?.id == "1") {
            if (!frontIdCarduploadFile.isNullOrEmpty())
                data.cardfrontphotourl = frontIdCarduploadFile
            if (!backIdCarduploadFile.isNullOrEmpty())
                data.cardbackphotourl = backIdCarduploadFile
            if(email.text.toString().isNotEmpty())
                data.email = email.text.toString()
            data.nickname = enterprise_name.text.toString()
        }else{
            // Enterprise types send the license file, abbreviation, legal representative, taxpayer
            // number and contact, each only when present; none of the ID-card fields are touched.
            if (!uploadFile.isNullOrEmpty())
                data.proxystatementurl = uploadFile
            if(enterprise_referred.text.toString().isNotEmpty())
                data.nickname= enterprise_referred.text.toString()
            if(legal_representative.text.toString().isNotEmpty())
                data.legalpersonname = legal_representative.text.toString()
            if(identification_number.text.toString().isNotEmpty())
                data.taxpayernum = identification_number.text.toString()
            if(the_contact.text.toString().isNotEmpty())
                data.contactname = the_contact.text.toString()
        }
        // The mobile and telephone numbers are sent for every type when filled in.
        if (!phone_number.text.isNullOrEmpty())
            data.mobilephone = phone_number.text.toString()
        if (!contact_number.text.isNullOrEmpty())
            data.telphone = contact_number.text.toString()
        // A null or empty mData skips the region. Otherwise the list must have at least three
        // entries with numeric, non-null autoid values, which both initData and the address
        // dialog's idList are expected to supply; a shorter list, a null autoid or a non-numeric
        // one throws here.
        if(mData.value?.isNullOrEmpty() == false){
            data.provinceid = mData.value?.get(0)?.autoid?.toLong()!!
            data.cityid = mData.value?.get(1)?.autoid?.toLong()!!
            data.districtid = mData.value?.get(2)?.autoid?.toLong()!!
        }
        // The detailed address goes out as ipaddress, and only when the field is not empty.
        if(!detailed_address.text.toString().isNullOrEmpty())
            data.ipaddress = detailed_address.text.toString()
        if (!remark.text.isNullOrEmpty())
            data.remark = remark.text.toString()
        // The lambda passed here finishes the activity when the view model invokes it; the loading
        // dialogs follow loadingDialogStatus while the request runs.
        viewModel.customerInfoOperateReq(data) {
            finish()
        }
    }

}
