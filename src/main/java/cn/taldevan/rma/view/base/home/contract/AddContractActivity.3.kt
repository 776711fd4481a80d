package cn.taldevan.rma.view.base.home.contract

import android.widget.EditText
import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.business.contract.SpotContractInfo
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.view.autoWidget.utils.ToastUtils
import cn.taldevan.rma.view.base.BaseActivity
import com.blankj.utilcode.util.TimeUtils
import mtp.polymer.com.autowidget.dialog.SelectData

class AddContractActivity :BaseActivity<ContractViewModel>(){

    lateinit var margin_edittext: EditText
    lateinit var contractNo: EditText
    lateinit var productSpecifications: EditText
    lateinit var temperary_edittext: EditText
    private lateinit var liter_discount_edittext: EditText
    internal lateinit var number_Edittext: EditText
    internal lateinit var price_edittext: EditText

    var uploadFile = ""

    private var contractType : MutableLiveData<SelectData> = MutableLiveData()
    private val businessTypes : MutableLiveData<SelectData> = MutableLiveData()
    private val selectCustomer : MutableLiveData<SelectData> = MutableLiveData()
    //品类
    private val selectWrStandardData : MutableLiveData<SelectData> = MutableLiveData()
    //品牌
    private val selectWrStandModel : MutableLiveData<SelectData> = MutableLiveData()
    //规格
    private val selectWrStandBrand : MutableLiveData<SelectData> = MutableLiveData()
    //定价时选取的基准合约
    private val selectGoodsList : MutableLiveData<SelectData> = MutableLiveData()
    //跟单员
    private val selectMerchandiser : MutableLiveData<SelectData> = MutableLiveData()
    //交易科目
    private val selectTradeMain : MutableLiveData<SelectData> = MutableLiveData()
    //业务员
    private val selectSalesman : MutableLiveData<SelectData> = MutableLiveData()
    //交易员
    private val selectTradingData: MutableLiveData<SelectData> = MutableLiveData()
    //币种
    private val selelctCurreryId: MutableLiveData<SelectData> = MutableLiveData()

    //点价期
    private val midpointsPeriodTime : MutableLiveData<String> = MutableLiveData()
    //交货期
    private val deliveryPeriodTime: MutableLiveData<String> = MutableLiveData()



    //判断必填项是否为空
    fun checkEmey(): Boolean {
        //合同性质 基差(10)、点价(10) 客户(10) 基准合同(10)价格(10)、数量(10)品类（10） 品牌（10）规格（10）
        margin_edittext.text.toString()

        if (margin_edittext.text.toString() .isNotEmpty()){
            if (margin_edittext.text.toString().replace(".","").toDouble() > 20){
                ToastUtils.showToast("最多填写小数点后两位")
                return false
            }
        }


        // The first matching branch decides. The required pickers and the quantity come first, and
        // any of them missing returns false.
        return when {
            contractType.value== null ->false
            selectCustomer.value == null -> false
            selectWrStandardData.value == null -> false
            selectWrStandModel.value == null -> false
            selectWrStandBrand.value == null -> false
            number_Edittext.text.toString().isNullOrEmpty() -> false
            selectGoodsList.value == null && getViewModel().pricingType.value?.id == "2" -> false
            // Any non-empty pricing type needs a base contract. A null pricing type passes here,
            // but getContractInfo still throws on it.
            !getViewModel().pricingType.value?.id.isNullOrEmpty() && selectGoodsList.value == null -> false
            selelctCurreryId.value==null -> false
            // An empty contract number returns true at once. The temporary-price and price checks
            // below run only when a contract number is given and the margin is empty.
            contractNo.text.toString().isNullOrEmpty() ->{
                return true
            }
            contractNo.text.toString() .isNotEmpty() && margin_edittext.text.toString().isEmpty() ->{
                if (temperary_edittext.text.toString() .isNotEmpty() && temperary_edittext.text.toString().replace(".","").toDouble() > 20){
                    ToastUtils.showToast("最多填写小数点后两位")
                    return false
                }
                if (price_edittext.text.toString() .isNotEmpty() && price_edittext.text.toString().replace(".","").toDouble() > 20){
                    ToastUtils.showToast("最多填写小数点后两位")
                    return false
                }

                return true

            } else -> true
        }

    }


    /**
     * Call only after checkEmey passes: a missing contract type, customer, category, brand, spec,
     * pricing type or currency throws NullPointerException here.
     */
    internal fun getContractInfo(): SpotContractInfo {

        val contrantInfo = SpotContractInfo()

        // With no login response the creator id falls back to 0.
        var userId = GlobalDataCollection.getInstance()?.loginRsp?.userID ?:0

        //合同编号
        if (contractNo.text.toString().isNotEmpty()){
            contrantInfo.contractNo = contractNo.text.toString()
        }

        //合同性质
        contrantInfo.contractType = contractType.value?.id?.toInt()?: throw NullPointerException()

        //创建人ID
        contrantInfo.userID = userId.toLong()

        //买方用户 卖方用户  如果合同性质是销售,那么创建人是卖方
        if (contractType.value?.id == "1"){
            // Type "1" makes the creator the buyer and the customer the seller. Any other type
            // swaps the two.
            contrantInfo.buyUserID = userId.toLong()
            contrantInfo.sellUserID = selectCustomer.value?.id?.toLong() ?: throw NullPointerException()
        }else{
            contrantInfo.buyUserID = selectCustomer.value?.id?.toLong() ?: throw NullPointerException()
            contrantInfo.sellUserID = userId.toLong()

        }

        //签约日期
        contrantInfo.signDate = TimeUtils.getNowString()

        // An empty uploadFile means no attachment is set.
        if (uploadFile.isNotEmpty()){
            contrantInfo.contractAttachment = uploadFile
        }

        // The margin is optional, but any text present must parse as a number.
        if (margin_edittext.text.toString().isNotEmpty()){
            contrantInfo.contractMargin = margin_edittext.text.toString().toDouble() ?:0.0
        }
        //跟单员
        if (!selectMerchandiser.value?.id.isNullOrEmpty()){
            // For optional pickers, a blank or unselected id leaves the field unset.
            contrantInfo.merUserID = selectMerchandiser.value?.id?.toLong() ?:0
        }
//        业务员
        if ( !selectSalesman.value?.id.isNullOrEmpty()){
            contrantInfo.saleUserID = selectSalesman.value?.id?.toLong() ?:0
        }
//        交易科目
        if (!selectTradeMain.value?.id.isNullOrEmpty()){
            contrantInfo.subjectID = selectTradeMain.value?.id?.toLong() ?:0
        }
//        交易员
        if (!selectTradingData.value?.id.isNullOrEmpty()){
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
        contrantInfo.priceType = (getViewModel().pricingType.value?.id?.toInt() ?: throw java.lang.NullPointerException())

        //数量
        contrantInfo.qty = number_Edittext.text.toString().toDouble()

        //币别
        contrantInfo.currencyID = selelctCurreryId.value?.id?.toInt()?: throw NullPointerException()

        if (getViewModel().pricingType.value?.id == "1"){
            contrantInfo.price = price_edittext.text.toString().toDouble()
            contrantInfo.amount = price_edittext.text.toString().toDouble() * number_Edittext.text.toString().toDouble()
        }else{
            // Type "3" prices from the temporary field in the same way and also keeps the base
            // contract. Other types only store the base contract, or 0 if none is picked.
            if (getViewModel().pricingType.value?.id == "3"){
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
            // The range is stored as "start~end". Text without "~" makes get(1) throw
            // IndexOutOfBoundsException.
            contrantInfo.startDate = midpointsPeriodTime.value?.split("~")?.get(0)!!
            contrantInfo.endDate = midpointsPeriodTime.value?.split("~")?.get(1)!!
        }

        //交货期点
        if (!deliveryPeriodTime.value.isNullOrEmpty()){
            contrantInfo.deliveryStartDate  = deliveryPeriodTime.value?.split("~")?.get(0)!!
            contrantInfo.deliveryEndDate = deliveryPeriodTime.value?.split("~")?.get(1)!!
        }

        //升贴水
        if (getViewModel().pricingType.value?.id != "1"){
            // Every pricing type except "1" parses the premium field, so an empty field throws
            // NumberFormatException.
            contrantInfo.priceMove = liter_discount_edittext.text.toString().toDouble()
        }
        //备注
        contrantInfo.spotGoodsDesc = productSpecifications.text.toString()

        return contrantInfo
    }
}
