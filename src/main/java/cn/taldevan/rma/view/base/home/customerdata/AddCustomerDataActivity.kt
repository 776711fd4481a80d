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

class AddCustomerDataActivity : BaseActivity<CustomerDataViewModel>() {
    val status by lazy { intent.getStringExtra("status") }
    /**
     * Lazy, so when status is "1" the extra is never read.
     */
    val data by lazy { intent.getParcelableExtra<UserInfoData>("userInfoData") as UserInfoData }

    lateinit var enterprise_name: EditText                //客户名称
    lateinit var login_name: EditText                     //登录名称
    lateinit var login_psw: EditText                      //登录密码
    lateinit var enterprise_referred: EditText            //企业简称
    lateinit var contact_number: EditText                 //联系人手机号
    lateinit var phone_number: EditText                   //固定电话
    lateinit var email: EditText                          //邮箱
    lateinit var document_type_text: TextView             //证件类别文本
    lateinit var card_umber: EditText                     //证件号码
    lateinit var legal_representative: EditText           //法定代表人姓名
    lateinit var identification_number: EditText          //法人身份证号码
    lateinit var the_contact: EditText                    //企业联系人
    lateinit var remark: EditText                         //备注
    lateinit var detailed_address: EditText               //详细地址


    //上传营业执照*******************
    //需要上传的文件
    internal var uploadFile = ""
    internal val imageString = MutableLiveData<String>().apply { value = "" }
    //身份证正面需要上传的文件
    internal var frontIdCarduploadFile = ""
    internal val frontIdCardimageString = MutableLiveData<String>().apply { value = "" }
    //身份证反面需要上传的文件
    internal var backIdCarduploadFile = ""
    internal val backIdCardimageString = MutableLiveData<String>().apply { value = "" }
    //END*******************************

    var customerType = MutableLiveData<SelectData>()                          //客户类型－个人／企业
    //选择证件类别
    val cardType = MutableLiveData<SelectData>()

    val selectPresentData = MutableLiveData<SelectData>()

    private val dialog by lazy { createLoadingDialog("正在提交") }

    private var loadingDialog: Dialog? = null

    private var addressDialog: AddressDialog? = null

    var mData = MutableLiveData<List<AddressItemData>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        buildView()
        initData()
    }

    private fun initData() {
        // Any status other than "1" prefills from data, so the userInfoData extra is then
        // required; the cast fails if it is missing.
        if (status != "1") {
            // Only userinfotype 1 is labelled 个人; every other value shows as 企业.
            customerType.postValue(SelectData(data.userinfotype.toString(), if (data.userinfotype == 1) "个人" else "企业"))

            // A null type name shows as an empty label, while the id is still posted.
            cardType.postValue(SelectData(data.cardtype.toString(), data.cardtypename ?: ""))

            selectPresentData.postValue(SelectData(data.parentuserid.toString(), data.parentusername ?: ""))

            val list = arrayListOf<AddressItemData>()
            // A province id of 0 means no saved address, and mData is left unset. Otherwise one
            // item per level is posted in province, city, district order, each carrying only its
            // id.
            if (data.provinceid != 0) {
                val data1 = AddressItemData()
                data1.autoid = data.provinceid.toString()
                val data2 = AddressItemData()
                data2.autoid = data.cityid.toString()
                val data3 = AddressItemData()
                data3.autoid = data.districtid.toString()
                list.add(data1)
                list.add(data2)
                list.add(data3)
                mData.postValue(list)
            }
        } else {
            // A new customer defaults to enterprise, id "2".
            customerType.postValue(SelectData("2", "企业"))
        }

    }

}
