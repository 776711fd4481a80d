package cn.taldevan.rma.view.base.home.contract

import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.ContractData
import cn.taldevan.rma.view.base.BaseActivity
import mtp.polymer.com.autowidget.dialog.SelectData

/**
 * Values are set with postValue, so observers see them on a later main-thread pass, not straight
 * after initData returns.
 */
class AddContractActivity: BaseActivity<ContractViewModel>() {


    lateinit var contractNo: EditText

    lateinit var productSpecifications:EditText

    private lateinit var price_edittext_one:TextView

    lateinit var margin_edittext:EditText

    lateinit var coefficientWarehouse:EditText

    lateinit var remask_edittext:EditText

    lateinit var temperary_edittext:EditText

    private lateinit var price_edittext: EditText

    private lateinit var liter_discount_edittext: EditText

    var uploadFile: String = ""

    private lateinit var number_Edittext: EditText

    val imageString: MutableLiveData<String> = MutableLiveData("")

    val operationtype: String?  by lazy { intent.getStringExtra("operationtype") }
    /**
     * Reading data throws when the "data" extra is absent, because the cast is to a non-null type;
     * only the non-"1" branch of initData reads it.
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

    val selectWrStandModel: MutableLiveData<SelectData> = MutableLiveData()
    //交割标准品牌
    val selectWrStandBrand : MutableLiveData<SelectData> = MutableLiveData()
    //新标的商品
    val selectGoodsList:MutableLiveData<SelectData> = MutableLiveData()

    val selectMerchandiser: MutableLiveData<SelectData> = MutableLiveData()

    val selectTradeMain: MutableLiveData<SelectData> = MutableLiveData()

    val selectSalesman: MutableLiveData<SelectData> = MutableLiveData()

    val selectTradingData: MutableLiveData<SelectData> = MutableLiveData()

    val selelctCurreryId: MutableLiveData<SelectData> = MutableLiveData()

    private val priceType: MutableLiveData<SelectData> by lazy { MutableLiveData<SelectData>() }

    val midpointsPeriodTime:MutableLiveData<String> = MutableLiveData()


    val deliveryPeriodTime: MutableLiveData<String> = MutableLiveData()

    /**
     * 初始化数据
     */
    fun initData() {
        // Only "1" starts a blank contract with fixed defaults; any other value, including null,
        // fills every field from data.
        if(operationtype == "1"){
            businessTypes.postValue(SelectData("1","套保"))
            contractType.postValue(SelectData("1","采购合同"))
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

            // The delivery goods id also serves as goodsid.
            selectWrStandardData.postValue(SelectData(data?.deliverygoodsid.toString(),data?.deliverygoodsname.toString(),goodsid = data?.deliverygoodsid.toString()))
            // The elvis form gives an empty string for a null field, while toString() on a null
            // field elsewhere gives the text "null".
            selectTradeMain.postValue(SelectData(data?.subjectid ?: "",data?.subjectname ?: ""))
            viewModel.queryWrStandardDetail(data?.wrstandardid ?: "")
            viewModel.queryDeliveryGoodsDetail(data?.deliverygoodsid ?: "")
            selectWrStandModel.postValue(SelectData(data?.wrstandardid.toString(),data?.wrstandardname.toString(),convertfactor = data?.convertfactor.toString()))
            selectWrStandBrand.postValue(SelectData(data?.spotgoodsbrandid.toString(),data?.brandname.toString()))
            selelctCurreryId.postValue(SelectData(data?.currencyid.toString(),data?.currencyname.toString()))
            // The period is shown as "start~end" and is posted only when a start date exists.
            if (!data?.startdate.isNullOrEmpty())
                midpointsPeriodTime.postValue(data?.startdate + "~" + data?.enddate)
            // A user id of "0" means no one is assigned, so the field is left unset.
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

}
