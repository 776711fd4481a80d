package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.listed

import android.content.Intent
import android.widget.CheckBox
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.HnstWrPositionData
import cn.taldevan.rma.global.data.HoldLBData
import cn.taldevan.rma.global.data.PermancePlanTmpData
import cn.taldevan.rma.global.data.WrUserFriendData
import cn.taldevan.rma.global.toDoubleNoNull
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText3
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.hnstmain.friend.SelectFriendListData
import cn.taldevan.rma.view.base.main.castsurely.JsonBean
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent
import com.blankj.utilcode.util.LogUtils
import mtp.polymer.com.autowidget.dialog.SelectData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.UUID

class ListedActivity : BaseActivity<ListedViewModel>() {
    lateinit var basisInputEdittext: MangeNumberEditText3
    lateinit var can_be_negotiation: CheckBox
    lateinit var estimate_the_price: TextView
    var isdefineByBasis: Boolean = false
    lateinit var listednumberEdittext: MangeNumberEditText2
    lateinit var main_seekbar: SeekBar
    lateinit var month_text: TextView
    lateinit var no_friend: CheckBox
    lateinit var onePriceInputEdittext: MangeNumberEditText2
    lateinit var one_delisting_amount: TextView
    private var opt1tx: JsonBean? = null
    private var opt2tx: JsonBean.CityBean? = null
    lateinit var performance_bond: EditText
    lateinit var startInputNumber: EditText
    lateinit var validity_of_listing: TextView
    lateinit var whole_list: CheckBox

    private val type: String? by lazy {
        this.intent.getStringExtra("type")
    }

    private val data: HoldLBData by lazy {
        // Lazy, so a missing "data" extra throws on first access, not at launch.
        this.intent.getParcelableExtra<HoldLBData>("data")
                ?: throw TypeCastException("null cannot be cast to non-null type cn.taldevan.rma.global.data.HoldLBData")
    }

    private val data1: HnstWrPositionData by lazy {
        this.intent.getParcelableExtra<HnstWrPositionData>("data1")
                ?: throw TypeCastException("null cannot be cast to non-null type cn.taldevan.rma.global.data.HnstWrPositionData")
    }

    /**
     * 行情订阅标记
     */
    val thisTag: String by lazy {
        // Random per screen instance, so removing the subscription by this tag leaves quotes held
        // by other screens alone.
        UUID.randomUUID().toString()
    }

    var options1Items: List<JsonBean> = ArrayList()
    var options2Items: ArrayList<ArrayList<String>> = ArrayList<ArrayList<String>>()


    fun getOpt1tx(): JsonBean? {
        return opt1tx
    }

    fun setOpt1tx(opt1tx: JsonBean?) {
        this.opt1tx = opt1tx
    }

    fun getOpt2tx(): JsonBean.CityBean? {
        return opt2tx
    }

    fun setOpt2tx(opt2tx: JsonBean.CityBean?) {
        this.opt2tx = opt2tx
    }


    var tradedate:String = ""

    /**
     * 各种值的选择
     */

    val selectPerformanceStepData = MutableLiveData<PermancePlanTmpData>()
    val selectFriendList = MutableLiveData<List<WrUserFriendData>>()

    /**
     * 挂牌类型值
     */

    var listedType: MutableLiveData<SelectData> = MutableLiveData<SelectData>()

    /**
     * 商品值
     */
    var selectGoodsInfo: MutableLiveData<SelectData> = MutableLiveData<SelectData>()
    /**
     * 可用保证金
     */
    var marginValue: MutableLiveData<Double> = MutableLiveData<Double>()

    /**
     * 挂牌价格
     */
    val listed_price = MutableLiveData<Double>()

    /**
     * 整单挂牌
     */
    val whole_list_data = MutableLiveData<Boolean>().also {
        it.value = false
    }


    fun initData() {

        // A single listing type is chosen automatically; with several, the user picks.
        if(viewModel.selectTypeList.size == 1){
            //只有一种挂牌类型
            listedType.postValue(viewModel.selectTypeList[0])
        }
        viewModel.initSelectGoodsInfo()
    }

  fun setMarginValue() {
      viewModel.queryMarketRun()
        // Type "1" uses sellmarginvalue; any other type, null included, uses sellmarginvalue2. A
        // missing config or value gives 0.0.
        if(type == "1"){
            //挂牌保证金
            marginValue.value = GlobalDataCollection.getInstance()?.marketTradeConfigData?.sellmarginvalue?.let {
                toDoubleNoNull(
                    it
                )
            } ?: 0.0
        }else{
            marginValue.value = GlobalDataCollection.getInstance()?.marketTradeConfigData?.sellmarginvalue2?.let {
                toDoubleNoNull(
                    it
                )
            } ?: 0.0
        }
    }


    /**
     * 行情推送
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteMessageEvent(quoteMessageEvent: QuoteMessageEvent) {
        val goodsid = quoteMessageEvent.goodsid
        // Runs only when a goods is selected and this push lists its id; the id must parse as an
        // Int.
        if (selectGoodsInfo.value?.id.isNullOrEmpty().not() && goodsid.contains(
                selectGoodsInfo.value?.id?.toInt()
            )) {
            LogUtils.eTag("BusinessHallActivity", "行情推送${selectGoodsInfo.value?.id}")
            // The quote is found by outgoodscode matching the selected value, not by id; with no
            // match, nothing is posted.
            GlobalDataCollection.getInstance()?.goodsInfoAndQuotesList?.find {
                it.outgoodscode == selectGoodsInfo.value?.value
            }?.quoteDayData?.let {
                viewModel.quoteDayData.postValue(it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops this screen's quote subscription before leaving the event bus, so no further
        // pushes reach a destroyed activity.
        viewModel.removeSubscriptQuote(thisTag)
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 1004 with result 1005 is the performance plan pick; 1000 with 1001 is the
        // counterparty pick. Any other pair is ignored.
        if (requestCode == 1004 && resultCode == 1005) {
            //选择履约计划的返回
            val getdata = data?.getParcelableExtra<PermancePlanTmpData>("data") ?:  throw TypeCastException("null cannot be cast to non-null type cn.taldevan.rma.global.data.PermancePlanTmpData")
            // postValue may be called from any thread; observers get the value later on the main
            // thread.
            selectPerformanceStepData.postValue(getdata)
        }else if(requestCode == 1000 && resultCode == 1001){
            //选择交易对手的返回
            val getdata = data?.getParcelableExtra<SelectFriendListData>("datalist") ?:  throw TypeCastException("null cannot be cast to non-null type cn.taldevan.rma.view.base.hnstmain.friend.SelectFriendListData")
            selectFriendList.postValue(getdata.selectFriendList)
        }
    }
}
