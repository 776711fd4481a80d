package cn.taldevan.rma.view.base.home.contract

import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.data.ContractData
import cn.taldevan.rma.view.base.BaseActivity
import com.blankj.utilcode.util.ToastUtils
import mtp.polymer.com.autowidget.dialog.SelectData

class AddContractActivity : BaseActivity<ContractViewModel>() {

    /**
     * 点击编辑合同
     */
    private val data by lazy {
        // Null when no contract extra is passed; the intent is read once, on first access.
        intent.getParcelableExtra<ContractData?>("contract_data")
    }
    private val operationtype by lazy {
        intent.getStringExtra("operationtype")
    }

    /**
     * 表单参数对象
     */
    private val businessTypes = MutableLiveData<SelectData>()
    private val selectCustomer = MutableLiveData<SelectData>()
    private val selectWrStandardData = MutableLiveData<SelectData>()
    private val selectWrStandModel = MutableLiveData<SelectData>()
    private val selectWrStandBrand = MutableLiveData<SelectData>()
    private val selectGoodsList = MutableLiveData<SelectData>()
    private val selectTradeMain = MutableLiveData<SelectData>()
    private val selectSalesman = MutableLiveData<SelectData>()
    private val selectTradingData = MutableLiveData<SelectData>()
    private val selelctCurreryId = MutableLiveData<SelectData>()
    lateinit var contractNo: EditText
    lateinit var productSpecifications: EditText
    /**
     * 表单部分控件
     */
    internal lateinit var number_Edittext: EditText
    internal lateinit var price_edittext_one: TextView
    internal lateinit var price_edittext: EditText          // 价格
    lateinit var temperary_edittext: EditText         // 暂定价
    private lateinit var liter_discount_edittext: EditText

    // 点价方式
    val priceType by lazy {
        // These ids are the values checkUpdate compares against pricingType.
        arrayListOf(
            SelectData("0", "--"),
            SelectData("1", "定价"),
            SelectData("2", "点价"),
            SelectData("3", "暂定"),
        )
    }

    /**
     * Checks the fields in a fixed order and stops at the first missing one, showing only its
     * toast and returning false. Reordering the checks changes which message the user sees first.
     * Every lateinit view must be assigned before this runs, or it throws.
     */
    private fun checkUpdate(): Boolean {

        // Only empty text fails; whitespace-only input passes.
        if (contractNo.text.toString().isEmpty()){
            ToastUtils.showLong("请输入合同编号")
            return false
        }

        // Fails both when nothing is selected and when the selection has an empty id.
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
            // The amount is read from a TextView, not an editable field.
            if (price_edittext_one.text.toString().isEmpty()){
                ToastUtils.showLong("请输入金额")
                return false
            }
            // 2.点价
        }else if (viewModel.pricingType.value?.id == "2"){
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

            if (temperary_edittext.text.toString().isEmpty()){
                ToastUtils.showLong("请输入暂定价")
                return false
            }

            if (liter_discount_edittext.text.toString().isEmpty()){
                ToastUtils.showLong("升贴水")
                return false
            }
        }

        if (selectSalesman.value?.id.isNullOrEmpty()){
            ToastUtils.showLong("请选择业务员")
            return false
        }

        if (selectTradingData.value?.id.isNullOrEmpty()){
            ToastUtils.showLong("请选择交易员")
            return false
        }

        if (selelctCurreryId.value?.id.isNullOrEmpty()){
            ToastUtils.showLong("请选择结算币种")
            return false
        }

        return true
    }

}
