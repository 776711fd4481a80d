/*
 * Builds a sell-listing form in code with the Anko layout DSL and keeps the form's state in
 * LiveData fields that the rows observe. The "type" launch extra picks the source record: "1"
 * reads HoldLBData from "data", and any other value reads HnstWrPositionData from "data1"; that
 * record supplies the names, units, minimum and quantity limits shown. The price, quantity, basis,
 * quote and margin inputs each recompute the amount text. Picker screens report back through
 * onActivityResult, and quote pushes arrive over EventBus between onCreate and onDestroy. check()
 * validates per listing type and shows the first failure as a toast.
 */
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

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.global.utils.TimeUtils
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.protobuf.protoclasses.WarehouseTradeMI1
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setDecimalInputType
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.viewItemUI

import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.sdk25.coroutines.textChangedListener
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

import java.math.BigDecimal

/**
 * Listing form. listedType id drives which rows show. Id "2" shows goods, basis and estimate and
 * hides the fixed price row. Only id "3" shows the whole-order check, margin, validity and friend rows.
 * Ids "1" and "3" price by the fixed price field.
 * Collects listing input. check() must return true before the form is used.
 */
class ListedActivity : BaseActivity<ListedViewModel>() {
    /**
     * Basis field, assigned only while the basis row is built in onCreate. Reading it before then
     * throws UninitializedPropertyAccessException, which the isdefineByBasis guard in the quote
     * observer avoids.
     */
    lateinit var basisInputEdittext: MangeNumberEditText3
    lateinit var can_be_negotiation: CheckBox
    lateinit var estimate_the_price: TextView
    /**
     * Guards the quote observer's use of basisInputEdittext. It turns true while the basis row is
     * built and never goes back to false. That row is always built and only changes visibility, so
     * once onCreate has run the flag is true for every listing type.
     */
    var isdefineByBasis: Boolean = false
    /**
     * Quantity field. The price listener and the margin observer read its text to compute the
     * amount, so it must be assigned before either can fire.
     */
    lateinit var listednumberEdittext: MangeNumberEditText2
    /**
     * Percent bar for the quantity. It is assigned after the quantity field's listener is
     * installed but before that listener can run.
     */
    lateinit var main_seekbar: SeekBar
    lateinit var month_text: TextView
    lateinit var no_friend: CheckBox
    /**
     * Fixed-price field. The quantity listener and the margin observer read it for listing ids
     * other than "2".
     */
    lateinit var onePriceInputEdittext: MangeNumberEditText2
    /**
     * Amount text. The price listener, the quantity listener and the margin observer all overwrite
     * it, so whichever of them ran last decides what is shown.
     */
    lateinit var one_delisting_amount: TextView
    private var opt1tx: JsonBean? = null
    private var opt2tx: JsonBean.CityBean? = null
    /**
     * Margin percent input. Every edit converts it to a fraction and posts it to marginValue.
     */
    lateinit var performance_bond: EditText
    /**
     * Start quantity. It accepts digits only, and check() parses it with toLong to compare it
     * against minivalue.
     */
    lateinit var startInputNumber: EditText
    lateinit var validity_of_listing: TextView
    /**
     * Whole-order checkbox. check() reads its checked state directly, and its listener mirrors
     * that state into whole_list_data.
     */
    lateinit var whole_list: CheckBox

    //选择场景
    private val type: String? by lazy {
        // Null when the extra is absent. A null type takes every non-"1" branch, so it reads data1
        // and keeps the month row hidden.
        this.intent.getStringExtra("type")
    }

    /**
     * 挂牌信息
     */
    val data: HoldLBData by lazy {
        // Throws on first read when the "data" extra is missing. It is read on the type "1" paths,
        // and in check() wherever type is not "2".
        this.intent.getParcelableExtra<HoldLBData>("data")
                ?: throw TypeCastException("null cannot be cast to non-null type cn.taldevan.rma.global.data.HoldLBData")
    }

    /**
     * Throws on first read when "data1" is missing. It is read wherever type is not "1", and in
     * check() when type is "2".
     */
    val data1: HnstWrPositionData by lazy {
        this.intent.getParcelableExtra<HnstWrPositionData>("data1")
                ?: throw TypeCastException("null cannot be cast to non-null type cn.taldevan.rma.global.data.HnstWrPositionData")
    }

    /**
     * 行情订阅标记
     */
    val thisTag: String by lazy {
        // Created once per instance on first read. onDestroy passes it to removeSubscriptQuote.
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

    //选中的履约模板
    val selectPerformanceStepData = MutableLiveData<PermancePlanTmpData>()
    //挂牌选择的朋友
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
     * Holds the margin as a fraction, e.g. 0.15 for 15%, not as the percent typed.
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
        // Starts false, so the start-quantity row begins visible. Its observer hides that row only
        // on true.
        it.value = false
    }


    /**
     * When the view model offers exactly one listing type, that type is chosen without user input.
     * With more than one, listedType stays unset until a selection is made, and check() then falls
     * into its last branch, which also covers id "3".
     */
    fun initData() {

        // This uses postValue, so the chosen type reaches the rows' observers only after the
        // current main-thread work, including the rest of onCreate, has finished.
        if(viewModel.selectTypeList.size == 1){
            //只有一种挂牌类型
            listedType.postValue(viewModel.selectTypeList[0])
        }
        viewModel.initSelectGoodsInfo()
    }

  /**
   * Sets the margin fraction that the amount texts multiply by. Type "1" reads sellmarginvalue and
   * any other type reads sellmarginvalue2. A missing global instance, config or field gives 0.0.
   * Later edits to the margin percent field replace this value.
   */
  fun setMarginValue() {
      viewModel.queryMarketRun()
        // The assignment uses value= rather than postValue, so this function must run on the main
        // thread, as it does from onCreate.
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
        // Runs on the main thread. It acts only when a goods item is selected and the pushed
        // goodsid collection contains its id as an Int. The selected id must be numeric, or toInt
        // throws. It then finds the first global entry whose outgoodscode equals the selected code
        // and posts that entry's day quote to viewModel.quoteDayData. That post drives the
        // basis-limit observer and the listed_price recompute set up in onCreate.
        val goodsid = quoteMessageEvent.goodsid
        if (selectGoodsInfo.value?.id.isNullOrEmpty().not() && goodsid.contains(
                selectGoodsInfo.value?.id?.toInt()
            )) {
            LogUtils.eTag("BusinessHallActivity", "行情推送${selectGoodsInfo.value?.id}")
            // When no entry matches or the entry has no quote, nothing is posted and the previous
            // quote stays in effect.
            GlobalDataCollection.getInstance()?.goodsInfoAndQuotesList?.find {
                it.outgoodscode == selectGoodsInfo.value?.value
            }?.quoteDayData?.let {
                viewModel.quoteDayData.postValue(it)
            }
        }
    }

    /**
     * Undoes the subscriptions made while the activity lived. The quote subscription is removed
     * under thisTag, and the EventBus registration from onCreate is released so no further pushes
     * reach a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.removeSubscriptQuote(thisTag)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only two request and result pairs are handled: 1004 with 1005 carries a performance
     * template, and 1000 with 1001 carries selected friends. Any other pair, including a cancelled
     * picker, changes nothing. A matching pair without its extra throws TypeCastException.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1004 && resultCode == 1005) {
            //选择履约计划的返回
            val getdata = data?.getParcelableExtra<PermancePlanTmpData>("data") ?:  throw TypeCastException("null cannot be cast to non-null type cn.taldevan.rma.global.data.PermancePlanTmpData")
            // Posted, so the template name text and check() see the new template only after the
            // main loop runs the posted update.
            selectPerformanceStepData.postValue(getdata)
        }else if(requestCode == 1000 && resultCode == 1001){
            //选择交易对手的返回
            val getdata = data?.getParcelableExtra<SelectFriendListData>("datalist") ?:  throw TypeCastException("null cannot be cast to non-null type cn.taldevan.rma.view.base.hnstmain.friend.SelectFriendListData")
            // Replaces the whole friend list. At submit, getSelectFriendList_2 reads whatever list
            // was posted last.
            selectFriendList.postValue(getdata.selectFriendList)
        }
    }

    /**
     * Registers for EventBus before anything else, then seeds the margin, account data and listing
     * type before any row exists. Every row binds its observers while it is built, and a lateinit
     * field is read only by listeners or observers installed after that field is assigned. Keep
     * that order when moving rows.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        verticalLayout {
            // The loading dialog follows loadingDialogStatus for the life of the activity.
            val dialog = createLoadingDialog("")
            dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)
            setMarginValue()
            viewModel.resetAccountData()
            initData()
            // On each quote, listed_price becomes the basis plus the quote price, but only when
            // the basis text parses, meaning it is not empty and not a lone minus sign. For
            // example, basis -20 with price 3500 gives 3480. A null quote counts as price 0.
            // Because of short-circuit evaluation, basisInputEdittext is not read until the basis
            // row exists.
            viewModel.quoteDayData.bindOptional(context) { q ->
                if (isdefineByBasis && basisInputEdittext.text.toString().let { it.isEmpty() || it == "-" }.not()) {
                    listed_price.postValue(basisInputEdittext.text.toString().toDouble() + (q?.price ?: 0.0))
                }
            }
            background = resources.getDrawable(R.color.white)
            // 标题
            ankoView({ QMUITopBar(it) }, 0) {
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
                    text = "挂牌"
                }
            }
            // The scrolling form and the sell bar share this frame. The bar is anchored to the
            // bottom over the scroll view, and the 200-unit spacer at the end of the form keeps
            // the last rows reachable above the 144-unit bar.
            frameLayout {
                scrollView {
                    verticalLayout {
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                textView {
                                    text = "品        种"
                                    setTextSizeAuto(34)
                                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                                }.lparams {
                                    marginStart = autoSize(36)
                                }
                            }.lparams(autoSize(250), wrapContent)
                            //品种名称
                            textView {
                                // This row, and the goods and warehouse rows below it, read data
                                // for type "1" and data1 for any other type.
                                if (type == "1") {
                                    text = data.deliverygoodsname
                                } else {
                                    text = data1.deliverygoodsname
                                }
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams()
                        }.lparams(matchParent, autoSize(132))
                        itemView()
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                textView {
                                    text = "商        品"
                                    setTextSizeAuto(34)
                                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                                }.lparams {
                                    marginStart = autoSize(36)
                                }
                            }.lparams(autoSize(250), wrapContent)
                            //商品名称
                            textView {
                                if (type == "1") {
                                    text = data.wrtypename
                                } else {
                                    text = data1.wrtypename
                                }
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams()
                        }.lparams(matchParent, autoSize(132))
                        itemView()
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                textView {
                                    text = "仓        库"
                                    setTextSizeAuto(34)
                                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                                }.lparams {
                                    marginStart = autoSize(36)
                                }
                            }.lparams(autoSize(250), wrapContent)
                            //仓库名称
                            textView {
                                if (type == "1") {
                                    text = data.warehousename
                                } else {
                                    text = data1.warehousename
                                }
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams()
                        }.lparams(matchParent, autoSize(132))
                        viewItemUI()
                        // 交易市场
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            // Tapping the row runs ListedTypeClickHandler. The value text below
                            // follows listedType through ListedActivityValueText.
                            onThrottleFirstClick(onClick = ListedTypeClickHandler(this@ListedActivity))
                            textView {
                                text = "交易市场"
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams {
                                marginStart = autoSize(36)
                            }
                            textView {
                                listedType.bindOptional(context, ListedActivityValueText(this))
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams {
                                marginStart = autoSize(80)
                            }
                            emptyView()
                            imageView {
                                imageResource = R.mipmap.rma_more
                            }.lparams(autoSize(36), autoSize(36)) {
                                marginEnd = autoSize(25)
                            }
                        }.lparams(matchParent, autoSize(132))
                        viewItemUI()
                        // 行情商品
                        linearLayout {
                            listedType.bindOptional(context) {
                                visibility = if (it?.id == "2") View.VISIBLE else View.GONE
                            }
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            // The picker handler receives both this row and the activity, so it
                            // can act on the activity's fields.
                            onThrottleFirstClick(onClick = ListedActivityPickerClick(this, this@ListedActivity))
                            textView {
                                text = "行情商品"
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams {
                                marginStart = autoSize(36)
                            }
                            textView {
                                selectGoodsInfo.bindOptional(context, ListedActivityQuoteObserver(this, this@ListedActivity))
                                // The placeholder stays until a goods is picked; each pick
                                // resubscribes and queries that goods' quote.
                                text = "请选择交易所/商品/合约"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams {
                                marginStart = autoSize(80)
                            }
                            emptyView()
                            imageView {
                                imageResource = R.mipmap.rma_more
                            }.lparams(autoSize(36), autoSize(36)) {
                                marginEnd = autoSize(25)
                            }
                        }.lparams(matchParent, autoSize(132))
                        itemView()
                        // 挂牌价
                        linearLayout {
                            listedType.bindOptional(context) {
                                visibility = if (it?.id == "2") View.GONE else View.VISIBLE
                            }
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                textView {
                                    text = "挂牌价格"
                                    setTextSizeAuto(34)
                                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                                }.lparams {
                                    marginStart = autoSize(36)
                                }
                            }.lparams(autoSize(250), wrapContent)
                            // Fixed-price field, limited to 2 decimals. The starting "0" is set
                            // before the listener is attached, so building the row computes no
                            // amount. check() rejects "0", "0.0" and "0.00" as a price.
                            ankoView({ MangeNumberEditText2(it, null) }, 0) {
                                onePriceInputEdittext = this
                                setText("0")
                                setDecimal(2)
                                setOnTextChangeListener(object : MangeNumberEditText2.OnTextChangeListener {
                                    override fun onTextChange(v: View?, value: String?) {
                                        if (!value.isNullOrEmpty()) {
                                            // Runs only for a non-empty price. The quantity is
                                            // read as text and parsed here; an empty quantity
                                            // counts as 0. Example: 12.5 times 40 gives
                                            // 500, shown with a margin of 500 * marginValue, where
                                            // an unset margin counts as 0.
                                            val totalPrice = value.toDouble() * (listednumberEdittext.text.toString().toDoubleOrNull() ?: 0.0)
                                            one_delisting_amount.text =
                                                "${NumberUtils.roundNum(totalPrice, 2)}(需履约保证金" + NumberUtils.roundNum(totalPrice * (marginValue.value ?: 0.0), 2) + ")"
                                        }
                                    }
                                })
                                setTextColor(R.color.buy_hall_color)
                            }.lparams(0, autoSize(72)) {
                                weight = 1f
                                marginEnd = autoSize(110)
                            }
                            // Uses the same visibility rule as the enclosing price row, so it
                            // hides along with that row for id "2".
                            linearLayout {
                                listedType.bindOptional(context) {
                                    visibility = if (it?.id == "2") View.GONE else View.VISIBLE
                                }
                                gravity = Gravity.CENTER_VERTICAL
                                checkBox {
                                    can_be_negotiation = this
                                    // Removing the default button image leaves only the background
                                    // drawable to show the checked state. The other two checkboxes
                                    // in the form do the same.
                                    setButtonDrawable(null as Drawable?)
                                    background = resources.getDrawable(R.drawable.yrdz_check_select_backgrond)
                                }.lparams(autoSize(41), autoSize(41)) {
                                    marginStart = autoSize(36)
                                    marginEnd = autoSize(36)
                                }
                                textView {
                                    text = "可议价"
                                    setTextSizeAuto(34)
                                    setTextColorInt(R.color.rma_zhushi_text_color)
                                }.lparams {
                                    marginEnd = autoSize(36)
                                }
                            }.lparams(wrapContent, autoSize(143))
                        }.lparams(matchParent, autoSize(143))
                        itemView()
                        // 基差
                        linearLayout {
                            listedType.bindOptional(context) {
                                visibility = if (it?.id == "2") View.VISIBLE else View.GONE
                            }
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                textView {
                                    text = "基        差"
                                    setTextSizeAuto(34)
                                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                                }.lparams {
                                    marginStart = autoSize(36)
                                }
                            }.lparams(autoSize(250), wrapContent)
                            // Basis field. Each quote update is passed to
                            // ListedActivityBasisLimitObserver together with this field.
                            ankoView({ MangeNumberEditText3(it, null) }, 0) {
                                viewModel.quoteDayData.bindOptional(context, ListedActivityBasisLimitObserver(this))
                                basisInputEdittext = this
                                // Lifts the guard in the quote observer now that
                                // basisInputEdittext is assigned.
                                isdefineByBasis = true
                                // This "0" is set before the text listener is attached, so it does
                                // not post listed_price. The first value comes from a later quote
                                // or from a basis edit.
                                setText("0")
                                setOnTextChangeListener(object : MangeNumberEditText3.OnTextChangeListener {
                                    override fun onTextChange(v: View?, value: String?) {
                                        if (!value.isNullOrEmpty()) {
                                            // Only type "1" clears the estimate on a basis edit.
                                            // Any other type leaves the last estimate showing
                                            // until listed_price emits again.
                                            if (type == "1") {
                                                // For type "1" this resets the estimate view to
                                                // "--". The next listed_price
                                                // emission overwrites it.
                                                estimate_the_price.text = "--"
                                            }
                                            // 只输入负号时不计算
                                            if (value.length > 0 && value != "-") {
                                                // For example, basis 15 with quote price 3200 gives
                                                // 3215. Before any quote arrives the price counts as
                                                // 0, so listed_price equals the basis alone.
                                                listed_price.postValue(value.toDouble() + (viewModel.quoteDayData.value?.price ?: 0.0))
                                            }
                                        }
                                    }
                                })
                            }.lparams(0, autoSize(72)) {
                                weight = 1f
                                marginEnd = autoSize(110)
                            }
                        }.lparams(matchParent, autoSize(143))
                        itemView()
                        // 挂牌数量
                        linearLayout {
                            verticalLayout {
                                textView {
                                    text = "挂牌数量"
                                    setTextSizeAuto(34)
                                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                                }.lparams {
                                    marginStart = autoSize(36)
                                    topMargin = autoSize(36)
                                }
                            }.lparams(autoSize(250), autoSize(290))
                            verticalLayout {
                                linearLayout {
                                    gravity = Gravity.CENTER_VERTICAL
                                    // Quantity field. minivalue, or 1.0 when it is null, goes to
                                    // setChangeValue, and the text starts at minivalue. That text
                                    // is set before the listener is attached. This matters because
                                    // main_seekbar is assigned only later, and a listener running
                                    // now would read it.
                                    ankoView({ MangeNumberEditText2(it, null) }, 0) {
                                        listednumberEdittext = this
                                        if (type == "1") {
                                            setChangeValue(data.minivalue?.toDouble() ?: 1.0)
                                            setText(data.minivalue)
                                        } else {
                                            setChangeValue(data1.minivalue?.toDouble() ?: 1.0)
                                            setText(data1.minivalue)
                                        }
                                        setOnTextChangeListener(object : MangeNumberEditText2.OnTextChangeListener {
                                            override fun onTextChange(v: View?, value: String?) {
                                                if (!value.isNullOrEmpty()) {
                                                    if (type == "1") {
                                                        // Progress is the quantity as a truncated percent of
                                                        // the enabled quantity. For example, 30 of 120 gives
                                                        // 25. A null enabled quantity divides by 1.0, so the
                                                        // progress becomes quantity times 100 before the bar
                                                        // clamps it. Any other type uses creditenableqty the
                                                        // same way.
                                                        main_seekbar.progress = (value.toDouble() / (data.enableqty?.toDouble() ?: 1.0) * 100).toInt()
                                                    } else {
                                                        main_seekbar.progress = (value.toDouble() / (data1.creditenableqty?.toDouble() ?: 1.0) * 100).toInt()
                                                    }
                                                    // Ids "1" and "3" price by the fixed price field.
                                                    // For example, quantity 40 at 12.5 gives 500, with a
                                                    // margin of 500 times marginValue. A listedType that
                                                    // is not yet set updates only the bar.
                                                    if (listedType.value?.id == "1" || listedType.value?.id == "3") {
                                                        val totalPrice = value.toDouble() * (onePriceInputEdittext.text.toString().toDoubleOrNull() ?: 0.0)
                                                        one_delisting_amount.text =
                                                            "${NumberUtils.roundNum(totalPrice, 2)}(需履约保证金" + NumberUtils.roundNum(totalPrice * (marginValue.value ?: 0.0), 2) + ")"
                                                    } else if (listedType.value?.id == "2") {
                                                        // For id "2" the amount uses the computed
                                                        // listed_price. When listed_price is unset,
                                                        // totalPrice is null. Null still passes the != 0.0
                                                        // test, and the ?: 0.0 fallback then shows it as
                                                        // zero. An exact zero product leaves the previous
                                                        // text in place.
                                                        val totalPrice = listed_price.value?.let {
                                                            it * value.toDouble()
                                                        }
                                                        if (totalPrice != 0.0) {
                                                            // A margin of exactly 0.0 shows the amount alone,
                                                            // without the margin suffix. A null margin goes to
                                                            // the else branch and shows a margin of 0.
                                                            if (marginValue.value == 0.0) {
                                                                one_delisting_amount.text = NumberUtils.roundNum(totalPrice ?: 0.0, 2)
                                                            } else {
                                                                one_delisting_amount.text =
                                                                    "${NumberUtils.roundNum(totalPrice ?: 0.0, 2)}(需履约保证金" + NumberUtils.roundNum(totalPrice?.let { it * (marginValue.value ?: 0.0) } ?: 0.0, 2) + ")"
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        })
                                        setTextColor(R.color.buy_hall_color)
                                    }.lparams(0, autoSize(72)) {
                                        weight = 1f
                                        marginEnd = autoSize(72)
                                    }
                                    textView {
                                        // Unit name from the source record. The start-quantity row
                                        // and the bar's maximum label use the same unit.
                                        text = if (type == "1") data.enumdicname else data1.enumdicname
                                        setTextSizeAuto(34)
                                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                                    }.lparams {
                                        marginEnd = autoSize(36)
                                    }
                                    linearLayout {
                                        listedType.bindOptional(context) {
                                            // Shown only for id "3"; any other chosen id hides it.
                                            visibility = if (it?.id == "3") View.VISIBLE else View.GONE
                                        }
                                        gravity = Gravity.CENTER_VERTICAL
                                        checkBox {
                                            whole_list = this
                                            setButtonDrawable(null as Drawable?)
                                            background = resources.getDrawable(R.drawable.yrdz_check_select_backgrond)
                                            // Posting the state hides the start-quantity row when
                                            // checked. check() reads the checkbox directly and
                                            // skips the start-quantity checks.
                                            setOnCheckedChangeListener { _, isChecked ->
                                                whole_list_data.postValue(isChecked)
                                            }
                                        }.lparams(autoSize(41), autoSize(41)) {
                                            marginStart = autoSize(36)
                                            marginEnd = autoSize(36)
                                        }
                                        textView {
                                            text = "整单"
                                            setTextSizeAuto(34)
                                            setTextColorInt(R.color.rma_zhushi_text_color)
                                        }.lparams {
                                            marginEnd = autoSize(36)
                                        }
                                    }.lparams(wrapContent, autoSize(143))
                                }.lparams(matchParent, autoSize(143))
                                // The inflated layout's root must itself be a SeekBar, or the cast
                                // throws ClassCastException.
                                ankoView({ LayoutInflater.from(it).inflate(R.layout.main_seekbar, null) as SeekBar }, 0) {
                                    main_seekbar = this
                                    // With min 10 and max 100, progress always lies in 10..100.
                                    // Setting it below 10 from the quantity field is clamped to
                                    // 10. The quantity field keeps the value that was typed.
                                    min = 10
                                    max = 100
                                    isIndeterminate = false
                                    splitTrack = false
                                    setPadding(autoSize(30), 0, autoSize(30), 0)
                                    thumb = resources.getDrawable(R.mipmap.hnst_seekbar)
                                    progressDrawable = resources.getDrawable(R.drawable.seekbar_bg)
                                    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                                        // Writes the quantity back from the percent, rounded to 0
                                        // decimals: 25% of 120 gives 30. This happens only when
                                        // the user moves the bar (p2 true); progress set from
                                        // code leaves the typed quantity as it is.
                                        override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
                                            if (!p2) return
                                            if (type == "1") {
                                                // This setText fires the quantity listener, which
                                                // sets the progress again from code. That second
                                                // progress change arrives with p2 false and returns
                                                // at once, so the two handlers do not loop. For
                                                // example, 30 of 120 maps back to progress 25.
                                                listednumberEdittext.setText(
                                                    NumberUtils.roundNum(
                                                        data.enableqty?.toDouble()?.times(p1 / 100.0)?.toString(),
                                                        0
                                                    )
                                                )
                                            } else {
                                                listednumberEdittext.setText(
                                                    NumberUtils.roundNum(
                                                        data1.creditenableqty?.toDouble()?.times(p1 / 100.0)?.toString(),
                                                        0
                                                    )
                                                )
                                            }
                                        }

                                        override fun onStartTrackingTouch(p0: SeekBar?) {

                                        }

                                        override fun onStopTrackingTouch(p0: SeekBar?) {

                                        }
                                    })
                                }.lparams(matchParent, autoSize(46)) {
                                    marginEnd = autoSize(110)
                                    topMargin = autoSize(20)
                                }
                                // Scale labels: a fixed 0 on the left, and the enabled quantity
                                // with its unit on the right.
                                linearLayout {
                                    textView {
                                        text = "0"
                                        setTextSizeAuto(29)
                                        setTextColorInt(R.color.rma_gray_color)
                                    }.lparams()
                                    emptyView()
                                    textView {
                                        if (type == "1") {
                                            text = "${data.enableqty}${data.enumdicname}"
                                        } else {
                                            text = "${data1.creditenableqty}${data1.enumdicname}"
                                        }
                                        setTextSizeAuto(29)
                                        setTextColorInt(R.color.rma_gray_color)
                                    }.lparams()
                                }.lparams(matchParent, wrapContent) {
                                    marginEnd = autoSize(110)
                                    topMargin = autoSize(10)
                                }
                            }.lparams(matchParent, autoSize(290))
                        }.lparams(matchParent, autoSize(290))
                        itemView()
                        // 起摘数量
                        linearLayout {
                            // Hidden only while whole-order is checked. A null state leaves it
                            // visible.
                            whole_list_data.bindOptional(context) {
                                visibility = if (it == true) View.GONE else View.VISIBLE
                            }
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                textView {
                                    text = "起摘数量"
                                    setTextSizeAuto(34)
                                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                                }.lparams {
                                    marginStart = autoSize(36)
                                }
                            }.lparams(autoSize(250), wrapContent)
                            verticalLayout {
                                linearLayout {
                                    // Digits only. check() compares the value with the record's
                                    // minivalue and treats a null minivalue as 0.
                                    editText {
                                        startInputNumber = this
                                        hint = "请输入起摘数量"
                                        background = null
                                        inputType = InputType.TYPE_CLASS_NUMBER
                                        setHintColorStr("#CCCCCC")
                                        setTextSizeAuto(31)
                                        setTextColorStr("#333333")
                                    }.lparams(0, autoSize(132)) {
                                        weight = 1f
                                    }
                                    textView {
                                        text = if (type == "1") data.enumdicname else data1.enumdicname
                                        setTextSizeAuto(31)
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams {
                                        marginEnd = autoSize(36)
                                    }
                                }.lparams(matchParent, autoSize(100))
                                // Shows the record's minimum. check() enforces that minimum on the
                                // start quantity.
                                textView {
                                    if (type == "1") {
                                        text = "最小单位" + data.minivalue + data.enumdicname
                                    } else {
                                        text = "最小单位" + data1.minivalue + data1.enumdicname
                                    }
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                                }.lparams {
                                    marginEnd = autoSize(36)
                                }
                            }.lparams(matchParent, autoSize(167))
                        }.lparams(matchParent, autoSize(167))
                        itemView()
                        // 履约保证金
                        linearLayout {
                            listedType.bindOptional(context) {
                                visibility = if (it?.id == "3") View.VISIBLE else View.GONE
                            }
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                textView {
                                    text = "履约保证金"
                                    setTextSizeAuto(34)
                                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                                }.lparams {
                                    marginStart = autoSize(36)
                                }
                            }.lparams(autoSize(250), wrapContent)
                            verticalLayout {
                                linearLayout {
                                    gravity = Gravity.CENTER_VERTICAL
                                    editText {
                                        performance_bond = this
                                        textChangedListener {
                                            afterTextChanged { s ->
                                                marginValue.postValue((s?.toString()?.toDoubleOrNull() ?: 0.0) / 100)
                                            }
                                        }
                                        hint = "请输入履约保证金"
                                        background = null
                                        inputType = InputType.TYPE_CLASS_NUMBER
                                        setDecimalInputType(BigDecimal("100.00"))
                                        setHintColorStr("#CCCCCC")
                                        setTextSizeAuto(31)
                                        setTextColorStr("#333333")
                                    }.lparams(0, autoSize(143)) {
                                        weight = 1f
                                    }
                                    textView {
                                        text = "%"
                                        setTextSizeAuto(31)
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams {
                                        marginEnd = autoSize(36)
                                    }
                                }.lparams(matchParent, autoSize(143))
                            }.lparams(matchParent, autoSize(143))
                        }.lparams(matchParent, autoSize(143))
                        itemView()
                        // 挂牌有效期
                        linearLayout {
                            listedType.bindOptional(context) {
                                visibility = if (it?.id == "3") View.VISIBLE else View.GONE
                            }
                            onThrottleFirstClick(onClick = ValiditySelectClick(this@ListedActivity))
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "挂牌有效期"
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams(autoSize(214), wrapContent) {
                                marginStart = autoSize(36)
                            }
                            textView {
                                // Every marketRunData emission resets this text to today's date as
                                // yyyy-MM-dd, replacing any date shown before.
                                viewModel.marketRunData.bindOptional(context) {
                                    text = TimeUtils.getNowTime("yyyy-MM-dd")
                                }
                                validity_of_listing = this
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams()
                            emptyView()
                            imageView {
                                imageResource = R.mipmap.rma_search_by_time
                            }.lparams(autoSize(38), autoSize(38)) {
                                marginEnd = autoSize(36)
                            }
                        }.lparams(matchParent, autoSize(143))
                        viewItemUI()
                        // 履约方式
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            // This row shows for every listing type, because check() requires a
                            // template with a non-empty autoid before any other test.
                            onThrottleFirstClick(onClick = SelectTemplateClick(this, this@ListedActivity))
                            textView {
                                text = "履约方式"
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams {
                                marginStart = autoSize(36)
                            }
                            textView {
                                // Template name text. ListedActivityTemplateNameText updates it
                                // whenever selectPerformanceStepData changes.
                                selectPerformanceStepData.bindOptional(context, ListedActivityTemplateNameText(this))
                                text = "请选择履约模版"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams {
                                marginStart = autoSize(80)
                            }
                            emptyView()
                            imageView {
                                imageResource = R.mipmap.rma_more
                            }.lparams(autoSize(36), autoSize(36)) {
                                marginEnd = autoSize(25)
                            }
                        }.lparams(matchParent, autoSize(132))
                        itemView()
                        // 指定朋友
                        linearLayout {
                            listedType.bindOptional(context) {
                                visibility = if (it?.id == "3") View.VISIBLE else View.GONE
                            }
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            onThrottleFirstClick(onClick = SelectFriendClick(this, this@ListedActivity))
                            textView {
                                text = "指定朋友"
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams {
                                marginStart = autoSize(36)
                            }
                            textView {
                                // Friend summary text. FriendSummaryObserver updates it from
                                // selectFriendList.
                                selectFriendList.bindOptional(context, FriendSummaryObserver(this, this@ListedActivity))
                                text = "请选择朋友"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams {
                                marginStart = autoSize(80)
                            }
                            emptyView()
                            imageView {
                                imageResource = R.mipmap.rma_more
                            }.lparams(autoSize(36), autoSize(36)) {
                                marginEnd = autoSize(25)
                            }
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                checkBox {
                                    no_friend = this
                                    setButtonDrawable(null as Drawable?)
                                    background = resources.getDrawable(R.drawable.yrdz_check_select_backgrond)
                                    // Checking posts an empty friend list. Unchecking does not
                                    // restore earlier picks, and a later picker result can fill
                                    // the list while the box stays checked. check() skips the
                                    // friend requirement whenever this box is checked.
                                    setOnCheckedChangeListener { _, isChecked ->
                                        if (isChecked) {
                                            selectFriendList.postValue(ArrayList())
                                        }
                                    }
                                }.lparams(autoSize(41), autoSize(41)) {
                                    marginStart = autoSize(36)
                                    marginEnd = autoSize(36)
                                }
                                textView {
                                    text = "不限"
                                    setTextSizeAuto(34)
                                    setTextColorInt(R.color.rma_zhushi_text_color)
                                }.lparams {
                                    marginEnd = autoSize(36)
                                }
                            }.lparams(wrapContent, autoSize(132))
                        }.lparams(matchParent, autoSize(132))
                        itemView()
                        // 交收月
                        linearLayout {
                            // Visibility here is fixed once from the launch type, not from
                            // listedType. Only type "2" shows the row, and check() requires a
                            // month only for type "2".
                            if (type == "2") {
                                visibility = View.VISIBLE
                            } else {
                                visibility = View.GONE
                            }
                            onThrottleFirstClick(onClick = MonthSelectClick(this@ListedActivity))
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "交收月"
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams(autoSize(214), wrapContent) {
                                marginStart = autoSize(36)
                            }
                            textView {
                                // Starts at the current month, so the month text is not empty
                                // unless something later clears it.
                                text = TimeUtils.getNowTime("yyyy-MM")
                                month_text = this
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams()
                            emptyView()
                            imageView {
                                imageResource = R.mipmap.rma_search_by_time
                            }.lparams(autoSize(38), autoSize(38)) {
                                marginEnd = autoSize(36)
                            }
                        }.lparams(matchParent, autoSize(143))
                        itemView()
                        // 估算价
                        linearLayout {
                            listedType.bindOptional(context) {
                                visibility = if (it?.id == "2") View.VISIBLE else View.GONE
                            }
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "估算价"
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams(autoSize(214), wrapContent) {
                                marginStart = autoSize(36)
                            }
                            textView {
                                text = "--"
                                // Shows listed_price rounded to 2 decimals, with null shown as 0.
                                // This row is visible only for id "2".
                                listed_price.bindOptional(context) {
                                    text = NumberUtils.roundNum(it ?: 0.0, 2)
                                }
                                estimate_the_price = this
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams()
                        }.lparams(matchParent, autoSize(143))
                        itemView()
                        // 挂牌金额
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                // The label reads as an estimate for id "2", where the amount
                                // depends on the quote, and as a fixed listing amount otherwise.
                                listedType.bindOptional(context) {
                                    text = if (it?.id == "2") "估算金额" else "挂牌金额"
                                }
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams(autoSize(214), wrapContent) {
                                marginStart = autoSize(36)
                            }
                            textView {
                                // Reruns the amount whenever the margin changes, but only once
                                // both price and quantity hold text. It multiplies listed_price
                                // when listedType id is "2", and the fixed price field otherwise.
                                marginValue.bindOptional(context) { margin ->
                                    if (onePriceInputEdittext.text.toString().isNotEmpty() && listednumberEdittext.text.toString().isNotEmpty()) {
                                        // The margin is taken from the observer's argument, not
                                        // from marginValue.value. For example, id "2" with
                                        // listed_price 3215, quantity 10 and margin 0.2 gives
                                        // 32150 with a margin of 6430. The price-field check
                                        // applies to id "2" as well, but that field starts at "0",
                                        // so it is normally non-empty.
                                        val totalPrice = (if (listedType.value?.id == "2") listed_price.value ?: 0.0 else onePriceInputEdittext.text.toString().toDouble()) * listednumberEdittext.text.toString().toDouble()
                                        one_delisting_amount.text =
                                            "${NumberUtils.roundNum(totalPrice, 2)}(需履约保证金" + NumberUtils.roundNum(totalPrice * (margin ?: 0.0), 2) + ")"
                                    }
                                }
                                // Shows 0 until one of the recompute paths writes an amount.
                                text = "0"
                                one_delisting_amount = this
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams()
                        }.lparams(matchParent, autoSize(143))
                        textView {
                            // Available-funds text, driven by usedAccountData through
                            // ListedActivityAvailableFundsText.
                            viewModel.usedAccountData.bindOptional(context, ListedActivityAvailableFundsText(this))
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams {
                            topMargin = autoSize(20)
                            marginStart = autoSize(250)
                        }
                        view().lparams(matchParent, autoSize(200))
                    }
                }
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    // 提交
                    textView {
                        // Each tap builds the friend id list and the goods message fresh from the
                        // current LiveData values and passes both to requestSubmitData.
                        onThrottleFirstClick {
                            requestSubmitData(getSelectFriendList_2(), getWRTradeGoods())
                        }
                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_submit_bg
                        text = "卖出"
                        setTextSizeAuto(38)
                        setTextColorInt(R.color.white)
                    }.lparams(0, autoSize(119)) {
                        weight = 1f
                        marginStart = autoSize(59)
                        marginEnd = autoSize(59)
                    }
                }.lparams(matchParent, autoSize(144)) {
                    gravity = Gravity.BOTTOM
                }
            }.lparams(matchParent, matchParent)
        }
    }

    /**
     * Keeps one entry per selected friend, in order, and turns a null frienduserid into "" so the
     * list length equals the friend count. An unset or emptied friend list gives an empty list,
     * the same result as ticking the no-friend box.
     */
    fun getSelectFriendList_2(): List<String> {
        val ids: MutableList<String> = mutableListOf()
        selectFriendList.value?.forEach {
            ids.add(it.frienduserid ?: "")
        }
        return ids
    }

    /**
     * 挂牌商品信息
     */
    fun getWRTradeGoods(): WarehouseTradeMI1.WRGoodsInfo {
        // Builds the goods message from the selected goods. With nothing selected, the id is 0 and
        // the code is "". The ?: "" fallback matters because protobuf-java string setters throw on
        // null. A non-numeric id throws NumberFormatException.
        val builder = WarehouseTradeMI1.WRGoodsInfo.newBuilder()
        builder.goodsID = selectGoodsInfo.value?.id?.toInt() ?: 0
        builder.goodsCode = selectGoodsInfo.value?.value ?: ""
        // Price factor, price move and weight ratio are always 1.0. They do not depend on the
        // selection.
        builder.priceFactor = 1.0
        builder.priceMove = 1.0
        builder.weightRatio = 1.0
        return builder.build()
    }

    /**
     * 校验
     */
    fun check(): Boolean {
        // Checks run in a fixed order and stop at the first failure, which shows a long toast. The
        // template comes first for every type, then the branch chosen by listedType id: "1", "2",
        // or everything else, which includes "3" and an unset type.
        if (selectPerformanceStepData.value?.autoid.isNullOrEmpty()) {
            ToastUtils.showLong("请选择履约模版")
            return false
        }
        if (listedType.value?.id == "1") {
            if(onePriceInputEdittext.text.toString().isEmpty()){
                ToastUtils.showLong("请输入挂牌价格")
                return false
            }
            // Only these three literal spellings count as zero. The text is not parsed here.
            if (onePriceInputEdittext.text.toString()=="0" ||onePriceInputEdittext.text.toString()=="0.0"||onePriceInputEdittext.text.toString()=="0.00"){
                ToastUtils.showLong("挂牌价格不能为0")
                return false
            }
            if(listednumberEdittext.text.toString().isEmpty()){
                ToastUtils.showLong("请输入挂牌数量")
                return false
            }
            if (listednumberEdittext.text.toString()=="0" ||listednumberEdittext.text.toString()=="0.0"||listednumberEdittext.text.toString()=="0.00"){
                ToastUtils.showLong("挂牌数量不能为0")
                return false
            }
            if(startInputNumber.text.toString().isEmpty()){
                ToastUtils.showLong("请输入起摘数量")
                return false
            }
            // A null minivalue sets the floor at 0. For example, a start quantity of 5 with
            // minivalue 10 is rejected.
            if(type=="2"){
                if (startInputNumber.text.toString().toLong() <data1.minivalue?.toLong()?:0){
                    ToastUtils.showLong("起摘数量不能小于${data1.minivalue}")
                    return false
                }
            }else{
                // Covers type "1" and any other type except "2", and reads data for the minimum.
                if (startInputNumber.text.toString().toLong() <data.minivalue?.toLong()?:0){
                    ToastUtils.showLong("起摘数量不能小于${data.minivalue}")
                    return false
                }
            }

            // A month is required only for type "2", the only type whose month row is shown.
            if(type=="2"){
                if(month_text.text.toString().isEmpty()){
                    ToastUtils.showLong("请选择交收月")
                    return false
                }
            }


        } else if (listedType.value?.id == "2") {
            // Id "2" requires a picked goods code instead of a fixed price. The basis is checked
            // only for emptiness.
            if (selectGoodsInfo.value?.value.isNullOrEmpty()){
                ToastUtils.showLong("请选择行情商品")
                return false
            }

            if(basisInputEdittext.text.toString().isEmpty()){
                ToastUtils.showLong("请输入基差")
                return false
            }

            if(listednumberEdittext.text.toString().isEmpty()){
                ToastUtils.showLong("请输入挂牌数量")
                return false
            }
            if (listednumberEdittext.text.toString()=="0" ||listednumberEdittext.text.toString()=="0.0"||listednumberEdittext.text.toString()=="0.00"){
                ToastUtils.showLong("挂牌数量不能为0")
                return false
            }
            // For id "2" the start quantity is always required, because the whole-order box is
            // hidden for that id.
            if(startInputNumber.text.toString().isEmpty()){
                ToastUtils.showLong("请输入起摘数量")
                return false
            }
            if(type=="2"){
                if (startInputNumber.text.toString().toLong() <data1.minivalue?.toLong()?:0){
                    ToastUtils.showLong("起摘数量不能小于${data1.minivalue}")
                    return false
                }
            }else{
                if (startInputNumber.text.toString().toLong() <data.minivalue?.toLong()?:0){
                    ToastUtils.showLong("起摘数量不能小于${data.minivalue}")
                    return false
                }
            }

            if(type=="2"){
                if(month_text.text.toString().isEmpty()){
                    ToastUtils.showLong("请选择交收月")
                    return false
                }
            }


        } else {
            // This branch handles id "3" and an unset listing type. It requires the fixed price
            // and quantity, and then the margin and friend rules.
            if(onePriceInputEdittext.text.toString().isEmpty()){
                ToastUtils.showLong("请输入挂牌价格")
                return false
            }
            if (onePriceInputEdittext.text.toString()=="0" ||onePriceInputEdittext.text.toString()=="0.0"||onePriceInputEdittext.text.toString()=="0.00"){
                ToastUtils.showLong("挂牌价格不能为0")
                return false
            }
            if(listednumberEdittext.text.toString().isEmpty()){
                ToastUtils.showLong("请输入挂牌数量")
                return false
            }
            if (listednumberEdittext.text.toString()=="0" ||listednumberEdittext.text.toString()=="0.0"||listednumberEdittext.text.toString()=="0.00"){
                ToastUtils.showLong("挂牌数量不能为0")
                return false
            }
            // A whole-order listing skips the start quantity entirely, matching the row that is
            // hidden while the box is checked.
            if (!whole_list.isChecked){
                if(startInputNumber.text.toString().isEmpty()){
                    ToastUtils.showLong("请输入起摘数量")
                    return false
                }
                if(type=="2"){
                    if (startInputNumber.text.toString().toLong() <data1.minivalue?.toLong()?:0){
                        ToastUtils.showLong("起摘数量不能小于${data1.minivalue}")
                        return false
                    }
                }else{
                    if (startInputNumber.text.toString().toLong() <data.minivalue?.toLong()?:0){
                        ToastUtils.showLong("起摘数量不能小于${data.minivalue}")
                        return false
                    }
                }


            }

            // The margin percent must be present and, as with price, must not be one of the three
            // literal zero spellings.
            if(performance_bond.text.toString().isEmpty()){
                ToastUtils.showLong("请输入履约保证金比例")
                return false
            }

            if(performance_bond.text.toString()=="0"||performance_bond.text.toString()=="0.0"||performance_bond.text.toString()=="0.00"){
                ToastUtils.showLong("履约保证金比例不能为0")
                return false
            }

            // Friends are required unless the no-friend box is checked. An empty list from
            // unchecking that box does not pass.
            if (!no_friend.isChecked){
                if(selectFriendList.value.isNullOrEmpty()){
                    ToastUtils.showLong("请选择朋友")
                    return false
                }
            }

        }

        // Reached only when every check in the chosen branch has passed.
        return true
    }

}
