package cn.taldevan.rma.view.base.home.customerdata

import android.app.Dialog
import android.view.Gravity
import android.widget.EditText
import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.UserInfoData
import cn.taldevan.rma.view.autoWidget.addressDialog.AddressDialog
import cn.taldevan.rma.view.autoWidget.addressDialog.AddressItemData
import cn.taldevan.rma.view.autoWidget.addressDialog.OnAddressListener
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.base.BaseActivity
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import mtp.polymer.com.autowidget.dialog.SelectData
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.view

class AddCustomerDataActivity : BaseActivity<CustomerDataViewModel>() {
    private var addressDialog: AddressDialog? = null

    lateinit var card_umber: EditText
    lateinit var contact_number: EditText
    lateinit var detailed_address: EditText
    lateinit var email: EditText
    lateinit var enterprise_name: EditText
    lateinit var enterprise_referred: EditText
    lateinit var identification_number: EditText
    lateinit var legal_representative: EditText
    lateinit var login_name: EditText
    lateinit var login_psw: EditText
    lateinit var phone_number: EditText
    lateinit var remark: EditText
    lateinit var the_contact: EditText

    val status: String by lazy {
        // A missing "Status" extra becomes an empty string.
        intent.getStringExtra("Status").orEmpty()
    }

    val data: UserInfoData by lazy {
        // The cast fails on first access if the "data" extra is absent.
        intent.getSerializableExtra("data") as UserInfoData
    }

    internal var uploadFile: String? = null
    internal var frontIdCarduploadFile: String? = null
    internal var backIdCarduploadFile: String? = null

    private var customerType: MutableLiveData<SelectData> = MutableLiveData()
    private val cardType: MutableLiveData<SelectData> = MutableLiveData()
    private val selectPresentData: MutableLiveData<SelectData> = MutableLiveData()

    private val dialog: Dialog by lazy {
        Dialog(this)
    }

    var mData: MutableLiveData<List<AddressItemData>> = MutableLiveData()

    //选择省市区地址，弹窗显示在屏幕底部
    private fun showAddress() {
        addressDialog = AddressDialog(this, R.style.style_dialog)
        addressDialog?.setListener(object : OnAddressListener {
            override fun onSuccess() {
                // postValue updates mData asynchronously on the main thread, so mData.value is not
                // set yet right after this call.
                mData.postValue(addressDialog?.idList!!)
            }
        })
        addressDialog?.show()
        val window = addressDialog!!.window
        val attributes = window?.attributes
        attributes?.width = ScreenUtils.getScreenWidth()
        // Integer math multiplies before dividing to keep precision, e.g. 1920 * 2 / 3 = 1280.
        attributes?.height = ScreenUtils.getScreenHeight() * 2 / 3
        window?.setGravity(Gravity.BOTTOM)
        window?.attributes = attributes
    }

    //分割线
    fun _LinearLayout.viewItemUI() {
        view {
            background = resources.getDrawable(R.color.rma_hint_line_color_eee)
        }.lparams(matchParent, 1.autoSize()) {
            marginStart = 60.autoSize()
        }
    }

    private fun checkInput(): Boolean {
        // Only the "qhj" oem requires an organization, login name and password.
        if (SPUtils.getInstance().getString("oem") == "qhj") {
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
        // Type "1" uses enterprise_name as a person's name and requires a phone number. Any other
        // value, including no selection, requires the enterprise name and short name.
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
        if (!checkInput()) return
        addUserInfo(isDraft)
    }

    private fun addUserInfo(isDraft: Boolean) {
        // Later fields are only overwritten when their input is non-empty or selected, so blank
        // inputs keep the values this call returned.
        val data = updataCustomerData()
        // A zero userid gets operatetype 1, any other id gets operatetype 2. The userid
        // reassignments leave the value unchanged.
        if (data.userid.toInt() == 0) {
            data.userid = 0
            data.operatetype = 1
        } else {
            data.operatetype = 2
            data.userid = data.userid
        }
        if (SPUtils.getInstance().getString("oem") == "qhj") {
            // A non-numeric organization id makes toLong throw. No selection gives 0.
            data.areaid = selectPresentData.value?.id?.toLong()?: 0L
            data.logincode = login_name.text.toString()
            data.loginpwd = login_psw.text.toString()
        }else{
            data.areaid = GlobalDataCollection.instance?.loginRsp?.userID?: 0L
        }
        // Without a selected customer type, userinfotype is 0.
        data.userinfotype = customerType.value?.id?.toInt() ?: 0
        data.username = enterprise_name.text.toString()
        // userstate is 1 for a draft and 2 otherwise.
        data.userstate = if(isDraft) 1
            else 2

        if (cardType.value?.id?.isNotEmpty() == true) {
            data.cardtype = cardType.value?.id?.toInt() ?: 0
        }
        if (!card_umber.text.isNullOrEmpty())
            data.cardnum = card_umber.text.toString()
        if (customerType.value?.id == "1") {
            if (!frontIdCarduploadFile.isNullOrEmpty())
                data.cardfrontphotourl = frontIdCarduploadFile
            if (!backIdCarduploadFile.isNullOrEmpty())
                data.cardbackphotourl = backIdCarduploadFile
            if(email.text.toString().isNotEmpty())
                data.email = email.text.toString()
            data.nickname = enterprise_name.text.toString()
        }else{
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
        if (!phone_number.text.isNullOrEmpty())
            data.mobilephone = phone_number.text.toString()
        if (!contact_number.text.isNullOrEmpty())
            data.telphone = contact_number.text.toString()
        // The address is read by index 0, 1 and 2 as province, city and district, so the list must
        // hold at least three items with non-null autoid. Fewer items or a null autoid throws.
        if(mData.value?.isNullOrEmpty() == false){
            data.provinceid = mData.value?.get(0)?.autoid?.toLong()!!
            data.cityid = mData.value?.get(1)?.autoid?.toLong()!!
            data.districtid = mData.value?.get(2)?.autoid?.toLong()!!
        }
        if(!detailed_address.text.toString().isNullOrEmpty())
            data.ipaddress = detailed_address.text.toString()
        if (!remark.text.isNullOrEmpty())
            data.remark = remark.text.toString()
        // The screen closes only from the request callback.
        viewModel.customerInfoOperateReq(data) {
            finish()
        }
    }
}
