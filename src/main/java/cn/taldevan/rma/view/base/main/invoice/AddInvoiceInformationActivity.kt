/*
 * Builds a form in code with Anko for one invoice header entry, in a mode taken from the "type"
 * intent extra: "1" creates a new entry, "2" edits the entry passed as the "data" extra, and "3"
 * shows it read-only. The chosen invoice kind lives in the selectInvoiceType LiveData. initData
 * seeds it before the layout binds to it, and both the kind label and the visibility of the tax
 * and bank section follow each value posted there. On submit, check validates the required fields,
 * then the text of all six fields, the kind id and the entry's autoid go to the view model's
 * userReceiptInfoReq, whose callback closes the screen. The loading dialog is tied to the view
 * model's loading status.
 */
package cn.taldevan.rma.view.base.main.invoice

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.R
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.global.data.WrUserReceiptInfoData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageView
import org.jetbrains.anko.verticalLayout

class AddInvoiceInformationActivity : BaseActivity<InvoiceInformationViewModel>() {
    /**
     * Created on first use and then handed to bindTaskStatus in onCreate, so it is driven by
     * viewModel.loadingDialogStatus rather than being shown directly anywhere here.
     */
    private val dialog: Dialog by lazy {
        createLoadingDialog(this, "请求中...")
    }
    /**
     * Mode code from the launching intent, always compared as a string. The title treats any value
     * other than "1" and "2" as the details view, while fields are locked and the submit row
     * hidden only for exactly "3".
     */
    val type by lazy {
        intent.getStringExtra("type")
    }

    /**
     * Read from the intent on first access only. The submit handler reads its autoid in every
     * mode, and initData reads receipttype whenever type is not "1".
     */
    val data by lazy {
        intent.getParcelableExtra<WrUserReceiptInfoData>("data") as WrUserReceiptInfoData
    }
    /**
     * Current invoice kind as an id and label pair: id "1" carries the personal label and "2" the
     * enterprise label. Writers use postValue, so observers bound with bindOptional see a change
     * on a later main-thread pass, not synchronously.
     */
    val selectInvoiceType = MutableLiveData<SelectData>()

    /**
     * The six input fields are assigned while onCreate builds the layout; check and the submit
     * handler read them, so neither may run before onCreate has built the tree.
     */
    lateinit var invoice_looked_up_edittext: EditText
    lateinit var taxpayer_identification_number: EditText
    lateinit var phone_number: EditText
    lateinit var bank_name_edit: EditText
    lateinit var bank_account: EditText
    lateinit var address_edittext: EditText

    /**
     * Seeds the kind before any observer binds. New entries default to enterprise. Otherwise the
     * stored receipttype is copied as the id, and the label is personal only for "1". Example:
     * receipttype null gives id "" with the enterprise label, so the tax section stays visible,
     * check does not require a taxpayer id because it only tests for "2", and submit sends kind 0
     * because "".toIntOrNull() is null.
     */
    fun initData(){
        if( type == "1" ){
            selectInvoiceType.postValue(SelectData("2", "企业"))
        }else{
            selectInvoiceType.postValue(SelectData(data.receipttype ?: "", if (data.receipttype == "1") "个人" else "企业"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            background = resources.getDrawable(R.color.segtabment_bg_color)
            // Bound before the rest of the tree is built, so the dialog already follows the status
            // when any request from this screen starts.
            dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)
            // Runs inside the builder but before the bindOptional calls below, so the first posted
            // kind is still pending when the label and section observers attach and is delivered
            // to them.
            initData()
            // Top bar with a fixed height of autoSize(120), a back button, and a title picked by
            // mode.
            ankoView({ QMUITopBar(it) }, 0) {
                // divider line along the bottom of the top bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    if( type == "1" ){
                        text = "新建发票抬头"
                    }else if( type == "2" ){
                        text = "修改发票抬头"
                    }else{
                        text = "发票抬头详情"
                    }
                }
            }
            linearLayout{
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                // Returns early in read-only mode, so the stored kind cannot be changed there;
                // otherwise the bottom sheet offers the two kinds, and the pick replaces the
                // LiveData value, which updates the label and the section visibility.
                onThrottleFirstClick {
                    if( type == "3" ){
                        return@onThrottleFirstClick
                    }
                    this@AddInvoiceInformationActivity.creatBottomSheetDialog("请选择发票类型", arrayListOf(SelectData("1", "个人"),
                        SelectData("2", "企业"))){
                        selectInvoiceType.postValue(it)
                    }
                }
                linearLayout{
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "发票类型"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(250), autoSize(132))
                textView {
                    // The observer sets the picked label and switches to the darker text color.
                    // The hint color set just below applies immediately and stays only until the
                    // first value is delivered, because the observer fires later.
                    selectInvoiceType.bindOptional(context) {
                        text = it?.value
                        setTextColorInt(R.color.rma_black_33)
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams(wrapContent, wrapContent)
                emptyView()
                imageView {
                    // The chevron is hidden in read-only mode because the row ignores taps there.
                    visibility = if( type == "3" ) View.GONE else View.VISIBLE
                    imageResource = R.mipmap.rma_more
                }.lparams(autoSize(36), autoSize(36)) {
                    marginEnd = autoSize(25)
                }
            }.lparams(matchParent, autoSize(132))
            itemView()
            linearLayout{
                background = resources.getDrawable(R.color.white)
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "发票抬头"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(250), autoSize(132))
                // Header name field, prefilled from data.username in edit and read-only modes and
                // disabled in read-only mode. Every field below repeats this prefill-and-lock
                // pattern with its own data property.
                invoice_looked_up_edittext = editText {
                    if( type == "2" || type == "3" )
                        setText(data.username)
                    if( type == "3" ){
                        isEnabled = false
                    }
                    hint = "抬头名称"
                    background = null
                    inputType = InputType.TYPE_CLASS_TEXT
                    setHintColorStr("#CCCCCC")
                    setTextSizeAuto(31)
                    setTextColorStr("#333333")
                }.lparams(matchParent, autoSize(132))
            }.lparams(matchParent, autoSize(132))
            // Tax and bank section, hidden only when the kind id is "1". Hiding does not clear
            // these fields: submit still reads their text, so values typed before switching to
            // personal are sent too.
            verticalLayout {
                background = resources.getDrawable(R.color.white)
                selectInvoiceType.bindOptional(context) {
                    visibility = if( it?.id == "1" ){ View.GONE } else { View.VISIBLE }
                }
                itemView()
                linearLayout{
                    linearLayout{
                        gravity = Gravity.CENTER_VERTICAL
                        textView {
                            text = "税号"
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(36)
                        }
                    }.lparams(autoSize(250), autoSize(132))
                    // Required only when the kind id is "2"; see check.
                    taxpayer_identification_number = editText {
                        if( type == "2" || type == "3" )
                            setText(data.taxpayerid)
                        if( type == "3" ){
                            isEnabled = false
                        }
                        hint = "纳税人识别号"
                        background = null
                        inputType = InputType.TYPE_CLASS_TEXT
                        setHintColorStr("#CCCCCC")
                        setTextSizeAuto(31)
                        setTextColorStr("#333333")
                    }.lparams(matchParent, autoSize(132))
                }.lparams(matchParent, autoSize(132))
                itemView()
                linearLayout{
                    linearLayout{
                        gravity = Gravity.CENTER_VERTICAL
                        textView {
                            text = "开户银行"
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(36)
                        }
                    }.lparams(autoSize(250), autoSize(132))
                    bank_name_edit = editText {
                        if( type == "2" || type == "3" )
                            // The stored bank name is passed through isBlankString before display,
                            // as are the account, address and phone below, while username and
                            // taxpayerid are shown as stored.
                            setText(data.receiptbank?.isBlankString())
                        if( type == "3" ){
                            isEnabled = false
                        }
                        hint = "选填"
                        background = null
                        inputType = InputType.TYPE_CLASS_TEXT
                        setHintColorStr("#CCCCCC")
                        setTextSizeAuto(31)
                        setTextColorStr("#333333")
                    }.lparams(matchParent, autoSize(132))
                }.lparams(matchParent, autoSize(132))
                itemView()
                linearLayout{
                    linearLayout{
                        gravity = Gravity.CENTER_VERTICAL
                        textView {
                            text = "银行账号"
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(36)
                        }
                    }.lparams(autoSize(250), autoSize(132))
                    // Uses the numeric input class, but the content is still sent as plain text.
                    bank_account = editText {
                        if( type == "2" || type == "3" )
                            setText(data.receiptaccount?.isBlankString())
                        if( type == "3" ){
                            isEnabled = false
                        }
                        hint = "选填"
                        background = null
                        inputType = InputType.TYPE_CLASS_NUMBER
                        setHintColorStr("#CCCCCC")
                        setTextSizeAuto(31)
                        setTextColorStr("#333333")
                    }.lparams(matchParent, autoSize(132))
                }.lparams(matchParent, autoSize(132))
                itemView()
                linearLayout{
                    linearLayout{
                        gravity = Gravity.CENTER_VERTICAL
                        textView {
                            text = "企业地址"
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(36)
                        }
                    }.lparams(autoSize(250), autoSize(132))
                    address_edittext = editText {
                        if( type == "2" || type == "3" )
                            setText(data.address?.isBlankString())
                        if( type == "3" ){
                            isEnabled = false
                        }
                        hint = "选填"
                        background = null
                        inputType = InputType.TYPE_CLASS_TEXT
                        setHintColorStr("#CCCCCC")
                        setTextSizeAuto(31)
                        setTextColorStr("#333333")
                    }.lparams(matchParent, autoSize(132))
                }.lparams(matchParent, autoSize(132))
                itemView()
                linearLayout{
                    linearLayout{
                        gravity = Gravity.CENTER_VERTICAL
                        textView {
                            text = "企业电话"
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(36)
                        }
                    }.lparams(autoSize(250), autoSize(132))
                    // Also a numeric input class. This field sits last in the section, yet its
                    // text is passed to the request before the bank fields, matching the argument
                    // order used in the submit call.
                    phone_number = editText {
                        if( type == "2" || type == "3" )
                            setText(data.contactinfo?.isBlankString())
                        if( type == "3" ){
                            isEnabled = false
                        }
                        hint = "选填"
                        background = null
                        inputType = InputType.TYPE_CLASS_NUMBER
                        setHintColorStr("#CCCCCC")
                        setTextSizeAuto(31)
                        setTextColorStr("#333333")
                    }.lparams(matchParent, autoSize(132))
                }.lparams(matchParent, autoSize(132))
            }.lparams(matchParent, wrapContent)
            verticalEmptyView()
            // Submit row, removed entirely in read-only mode.
            linearLayout {
                if(  type == "3" ) visibility = View.GONE
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    onThrottleFirstClick {
                        // check returns true when something is missing and has already shown a
                        // toast, so the request is sent only when it returns false.
                        if( !check() ){
                            // The kind id is converted to Int with a fallback of 0 for blank or
                            // non-numeric ids, and autoid to Long with a fallback of 0 when null.
                            // finish is called only from the callback passed to the view model, so
                            // the screen stays open until that callback runs.
                            viewModel.userReceiptInfoReq(invoice_looked_up_edittext.text.toString(), selectInvoiceType.value?.id?.toIntOrNull()?:0,
                                taxpayer_identification_number.text.toString(),
                                phone_number.text.toString(), data.autoid?.toLong() ?: 0L,
                                bank_name_edit.text.toString(), bank_account.text.toString(),
                                address_edittext.text.toString()){
                                finish()
                            }
                        }
                    }
                    gravity = Gravity.CENTER
                    backgroundResource = R.mipmap.rma_submit_bg
                    this.text = "提交"
                    setTextColorInt(R.color.white)
                    setTextSizeAuto(38)
                }.lparams(0, autoSize(119), 1.0f) {
                    marginStart = autoSize(36)
                    marginEnd = autoSize(36)
                }
            }.lparams(matchParent, autoSize(144))
        }
    }

    /**
     * Returns true at the first missing required value, after showing a toast for it. The header
     * name is always required; the taxpayer id is required only when the current kind id is
     * exactly "2". Example: kind "1" with a name passes even with an empty tax id, while kind "2"
     * with a name but no tax id returns true.
     */
    fun check(): Boolean{
        if( invoice_looked_up_edittext.text.toString().isEmpty() ){
            ToastUtils.showLong("请输入抬头名称")
            return true
        }
        if( selectInvoiceType.value?.id == "2" ){
            if( taxpayer_identification_number.text.toString().isEmpty() ){
                ToastUtils.showLong("请输入纳税人识别号")
                return true
            }
        }
        // Reaching here means every required value is present, and false lets the submit handler
        // send the request.
        return false
    }
}
