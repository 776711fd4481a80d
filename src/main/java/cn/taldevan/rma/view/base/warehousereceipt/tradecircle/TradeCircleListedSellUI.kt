/*
 * Builds, in code with Anko, a sell-listing form for warehouse receipts and checks its input
 * before the caller submits it. The init block first starts the queries in setMarginValue and
 * posts the global account as the default. It then builds every row under root, binding views to
 * the LiveData fields so that query results and user choices show up as they arrive. The LiveData
 * fields are state shared between rows: a chosen spot receipt or the credit summary sets
 * maxlistedNumber, the 整单 box hides the 起摘数量 row, and price, quantity and marginValue together
 * drive the listing-amount text. modelType "1" uses a chosen spot receipt and any other value uses
 * the position summary; hasType "1" takes defaults from data (the quote), other values take them
 * from listedData. After init the caller must call check(), which stops at the first invalid field
 * with a toast and returns false, before it reads the lateinit views and LiveData.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.toShowTime3
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.HoldLBData
import cn.taldevan.rma.global.data.OrderQuoteMyqData
import cn.taldevan.rma.global.data.PermancePlanTmpData
import cn.taldevan.rma.global.data.WrUserFriendData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setDecimalInputType
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData

import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils

import java.math.BigDecimal
import java.util.ArrayList

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sdk25.coroutines.textChangedListener
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Holds the form's state in public LiveData and lateinit views so that the click handlers, the
 * activity and the submitting code can read and post to them. modelType and hasType are fixed at
 * construction and choose, row by row, which data source and defaults apply.
 */
class TradeCircleListedSellUI(
    val activity: AppCompatActivity,
    val viewModel: TradeCircleListedingViewModel,
    val modelType: String,
    private val hasType: String,
    val data: OrderQuoteMyqData,
    private val listedData: ListedData
) {
    //现货仓单选中的数据
    val selectSpotDetailsData: MutableLiveData<HoldLBData> = MutableLiveData()
    //履约保证金比例
    val marginValue: MutableLiveData<Double> = MutableLiveData()
    //选中的交易账户
    val selectAccountData: MutableLiveData<AccountData> = MutableLiveData()
    //最大挂牌数量
    val maxlistedNumber: MutableLiveData<Int> = MutableLiveData()
    //选中的履约模板
    val selectPerformanceStepData: MutableLiveData<PermancePlanTmpData> = MutableLiveData()
    //选中的朋友列表
    val selectFriendList: MutableLiveData<List<WrUserFriendData>> = MutableLiveData()
    //是否勾选了整单
    val whole_list_live_data : MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Assigned once in init and never replaced; it is the single view this class gives out, and
     * the caller attaches it to the screen.
     */
    val root: _FrameLayout
    /**
     * Each lateinit view below is assigned inside the init builder in the order its row is built.
     * A listener that reads one of these views must not fire before that view is assigned, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var onePriceInputEdittext: MangeNumberEditText2
    lateinit var can_be_negotiation : CheckBox
    lateinit var listednumberEdittext: MangeNumberEditText2
    lateinit var whole_list: CheckBox
    lateinit var startInputNumber: EditText
    lateinit var performance_bond: EditText
    lateinit var delivery_month: TextView
    lateinit var validity_of_listing: TextView
    lateinit var no_friend: CheckBox
    lateinit var one_delisting_amount: TextView

    /**
     * All setup happens here, so every LiveData observer and listener exists once the constructor
     * returns.
     */
    init {
        root = _FrameLayout(activity).apply {
            verticalLayout {
                //查询初始数据
                setMarginValue()
                //默认交易账户
                selectAccountData.postValue(GlobalDataCollection.instance?.accountData)
                //交易账户
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    // The whole account row is the tap target; onThrottleFirstClick runs
                    // ShowAccountSheetClick and passes it this form instance.
                    onThrottleFirstClick(onClick = ShowAccountSheetClick(this@TradeCircleListedSellUI))

                    linearLayout{
                        textView("交易账户"){
                            setTextSizeAuto(34)
                            setTextColorInt(cn.taldevan.rma.R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent){
                            marginStart = autoSize(36)
                        }
                    }.lparams(autoSize(250), wrapContent)

                    textView{

                        // Tracks selectAccountData through AccountTextObserver, so the global
                        // default posted above and any later choice both end up in this label.
                        selectAccountData.bindOptional(context, AccountTextObserver(this))

                        setTextSizeAuto(34)
                        setTextColorInt(cn.taldevan.rma.R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent)

                    emptyView()

                    imageView {
                        imageResource = cn.taldevan.rma.R.mipmap.rma_more
                    }.lparams(autoSize(36), autoSize(36))

                }.lparams(matchParent, autoSize(143))
                itemView()

                //挂牌价格
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    //挂牌价格
                    linearLayout{
                        textView("挂牌价格"){
                            setTextSizeAuto(34)
                            setTextColorInt(cn.taldevan.rma.R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent){
                            marginStart = autoSize(36)
                        }
                    }.lparams(autoSize(250), wrapContent)

                    //价格
                    onePriceInputEdittext = ankoView({ ctx -> MangeNumberEditText2(ctx, null) }, 0) {
                        // The starting "0" is set before the change listener is registered, so it
                        // cannot trigger the amount calculation while listednumberEdittext and
                        // one_delisting_amount are still unassigned.
                        setText("0")
                        setDecimal(2)
                        setOnTextChangeListener(object : MangeNumberEditText2.OnTextChangeListener {
                            override fun onTextChange(v: View, text: String?) {
                                // Recomputes the listing amount as price times quantity, and the
                                // margin as that amount times marginValue, which is 0.0 while
                                // unset. Example: price 12.5, quantity 40 and marginValue 0.15
                                // give 500 and 75, each rounded to two places. When either field
                                // is empty the old text stays.
                                if (!text.isNullOrEmpty() && listednumberEdittext.text.toString().isNotEmpty()) {
                                    val price = text.toDouble() * listednumberEdittext.text.toString()
                                        .toDouble()
                                    one_delisting_amount.text =
                                        "${NumberUtils.roundNum(price, 2)}(需履约保证金${NumberUtils.roundNum(
                                            price * (marginValue.value ?: 0.0),
                                            2
                                        )})"
                                }
                            }
                        })
                        setTextColor(cn.taldevan.rma.R.color.buy_hall_color)

                    }.lparams(0, autoSize(72), 1F) {
                        marginEnd = autoSize(110)
                    }

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        // The default button graphic is removed, so only the background drawable
                        // shows the checked state. check() does not test this box; its state is
                        // read straight from can_be_negotiation.
                        can_be_negotiation = checkBox {
                            buttonDrawable = null
                            background = resources.getDrawable(cn.taldevan.rma.R.drawable.yrdz_check_select_backgrond)
                        }.lparams(autoSize(41), autoSize(41)) {
                            marginStart = autoSize(36)
                            marginEnd = autoSize(36)
                        }

                        textView("可议价"){
                            setTextSizeAuto(34)
                            setTextColorInt(cn.taldevan.rma.R.color.rma_zhushi_text_color)
                        }.lparams(wrapContent, wrapContent) {
                            marginEnd = autoSize(36)
                        }
                        
                    }.lparams(wrapContent, autoSize(143))

                }.lparams(matchParent, autoSize(143))
                itemView()

                //选择现货仓单
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    // Set once at build time. With modelType "2" no receipt is chosen here, and
                    // check() instead requires the position summary to have an accountid.
                    visibility = if (modelType == "2") View.GONE else View.VISIBLE
                    onThrottleFirstClick(onClick = SpotDetailClick(this@TradeCircleListedSellUI))

                    linearLayout{
                        textView("现货仓单"){
                            setTextSizeAuto(34)
                            setTextColorInt(cn.taldevan.rma.R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent){
                            marginStart = autoSize(36)
                        }
                    }.lparams(autoSize(250), wrapContent)

                    //请选择现货仓单
                    textView{
                        text = "请选择现货仓单"
                        // Shows "name[id]" once a receipt with a non-empty deliverygoodsname is
                        // chosen; a null receipt or a blank name brings back the prompt text.
                        selectSpotDetailsData.bindOptional(context){
                            if (it?.deliverygoodsname?.isNotEmpty() == true){
                                setText("${it.deliverygoodsname}[${it.deliverygoodsid}]")
                            }else{
                                setText("请选择现货仓单")
                            }
                        }

                        setTextSizeAuto(34)
                        setTextColorInt(cn.taldevan.rma.R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent)

                    //空白view
                    emptyView()

                    imageView {
                        imageResource = cn.taldevan.rma.R.mipmap.rma_more
                    }.lparams(autoSize(36), autoSize(36))

                }.lparams(matchParent, autoSize(143))
                itemView()

                //挂牌数量
                linearLayout {

                    verticalLayout {
                        textView("挂牌数量"){
                            setTextSizeAuto(34)
                            setTextColorInt(cn.taldevan.rma.R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(36)
                            topMargin = autoSize(36)
                        }

                    }.lparams(autoSize(250), autoSize(290))
                    verticalLayout {
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            //挂牌数量
                            listednumberEdittext = ankoView({ ctx -> MangeNumberEditText2(ctx, null) }, 0) {
                                // With hasType "1" the quantity starts at the quote's minivalue;
                                // otherwise it starts at "0", which check() rejects until the user
                                // changes it.
                                if (hasType == "1"){
                                    setText(data.minivalue)
                                }else{
                                    setText("0")
                                }
                                // The cap arrives later through maxlistedNumber, which the
                                // position observers further down set from whichever source
                                // matches modelType.
                                maxlistedNumber.bindOptional(context, MaxNumberObserver(this))
                                setOnTextChangeListener(object : MangeNumberEditText2.OnTextChangeListener {
                                    override fun onTextChange(v: View, text: String?) {
                                        // Mirrors the price field's listener with the two operands
                                        // swapped, so a change to either field updates the same
                                        // amount text.
                                        if (!text.isNullOrEmpty() && onePriceInputEdittext.text.toString().isNotEmpty()) {
                                            val price = text.toDouble() * onePriceInputEdittext.text.toString()
                                                .toDouble()
                                            one_delisting_amount.text =
                                                "${NumberUtils.roundNum(price, 2)}(需履约保证金${NumberUtils.roundNum(
                                                    price * (marginValue.value ?: 0.0),
                                                    2
                                                )})"
                                        }
                                    }
                                })
                                setTextColor(cn.taldevan.rma.R.color.buy_hall_color)

                            }.lparams(0, autoSize(72), 1F) {
                                marginEnd = autoSize(72)
                            }

                            textView{
                                text = data.enumdicname
                                setTextSizeAuto(34)
                                setTextColorInt(cn.taldevan.rma.R.color.rma_hint_text_color_ccc)
                            }.lparams(wrapContent, wrapContent){
                                marginEnd = autoSize(36)
                            }

                            //整单
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                // Ticking posts the new state to whole_list_live_data. postValue
                                // delivers it on a later main-thread pass, so the 起摘数量 row hides
                                // just after the tap. check() reads isChecked directly and does
                                // not depend on that delivery.
                                whole_list = checkBox {
                                    buttonDrawable = null
                                    background = resources.getDrawable(cn.taldevan.rma.R.drawable.yrdz_check_select_backgrond)
                                    setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
                                        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                                            whole_list_live_data.postValue(isChecked)
                                        }
                                    })

                                }.lparams(autoSize(41), autoSize(41)) {
                                    marginStart = autoSize(36)
                                    marginEnd = autoSize(36)
                                }

                                textView("整    单"){
                                    setTextSizeAuto(34)
                                    setTextColorInt(cn.taldevan.rma.R.color.rma_zhushi_text_color)
                                }.lparams(wrapContent, wrapContent) {
                                    marginEnd = autoSize(36)
                                }

                            }.lparams(wrapContent, autoSize(143))

                        }.lparams(matchParent, autoSize(143))

                        //拖动条
                        val seekBar = LayoutInflater.from(context).inflate(cn.taldevan.rma.R.layout.main_seekbar,null) as SeekBar
                        // Progress runs from 10 to 100 and is read as a percentage of the quote's
                        // orderqty, so the slider cannot go below a tenth of the order.
                        seekBar.min = 10
                        seekBar.max = 100
                        seekBar.isIndeterminate = false
                        seekBar.splitTrack = false
                        seekBar.setPadding(autoSize(30),0, autoSize(30),0)
                        seekBar.thumb = seekBar.resources.getDrawable(cn.taldevan.rma.R.mipmap.hnst_seekbar)
                        seekBar.progressDrawable = seekBar.resources.getDrawable(cn.taldevan.rma.R.drawable.seekbar_bg)
                        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
                            override fun onProgressChanged(
                                seekBar: SeekBar?,
                                progress: Int,
                                fromUser: Boolean
                            ) {
                                // Only with hasType "1" does the slider write a quantity; for
                                // other values it moves without effect. Example: orderqty "200" at
                                // progress 35 gives 200 × 0.35 = 70.0, and rounding to 0 places
                                // writes 70. That setText in turn runs the quantity listener,
                                // which updates the amount.
                                if (hasType == "1"){
                                    listednumberEdittext.setText(NumberUtils.roundNum(data.orderqty?.let { (it.toDouble() * (progress / 100.0)).toString() }, 0))
                                }
                            }

                            override fun onStartTrackingTouch(seekBar: SeekBar?) {

                            }

                            override fun onStopTrackingTouch(seekBar: SeekBar?) {

                            }

                        })

                        // The inflated bar is added by hand, and lparams is applied after addView
                        // so that the LinearLayout parameters attach to a view already in this
                        // layout.
                        addView(seekBar)
                        seekBar.lparams(width = matchParent, height = autoSize(46)){
                            marginEnd = autoSize(110)
                            topMargin = autoSize(20)
                        }

                        linearLayout {
                            textView("0"){
                                setTextSizeAuto(29)
                                setTextColorInt(cn.taldevan.rma.R.color.rma_gray_color)
                            }.lparams(wrapContent, wrapContent)

                            emptyView()

                            //可挂牌的最大数量
                            textView{
                                // Two observers share the same summary LiveData. One updates this
                                // label through CreditPositionTextUpdater. The other feeds the cap
                                // only with modelType "2", truncating creditenableqty, so "12.7"
                                // becomes 12, and a missing or unparsable value becomes 0.
                                viewModel.summaryWrPositionDataByDialog.bindOptional(context, CreditPositionTextUpdater(this, this@TradeCircleListedSellUI))
                                viewModel.summaryWrPositionDataByDialog.bindOptional(context){
                                    if (modelType == "2"){
                                        maxlistedNumber.postValue(it?.creditenableqty?.toDoubleOrNull()?.toInt() ?: 0)
                                    }
                                }

                                // The same pairing for the chosen spot receipt: the label updates
                                // through EnablePositionTextUpdater, and with modelType "1" the
                                // receipt's enableqty, truncated the same way, becomes the cap.
                                // Both pairs are bound whatever modelType is, but each feeds
                                // maxlistedNumber only for its own mode.
                                selectSpotDetailsData.bindOptional(context, EnablePositionTextUpdater(this, this@TradeCircleListedSellUI))
                                selectSpotDetailsData.bindOptional(context){
                                    if (modelType == "1"){
                                        maxlistedNumber.postValue(it?.enableqty?.toDoubleOrNull()?.toInt() ?: 0)
                                    }
                                }

                                setTextSizeAuto(29)
                                setTextColorInt(cn.taldevan.rma.R.color.rma_gray_color)
                            }.lparams(wrapContent, wrapContent)

                        }.lparams(matchParent, wrapContent){
                            marginEnd = autoSize(110)
                            topMargin = autoSize(10)
                        }
                    }.lparams(matchParent, autoSize(290))

                }.lparams(matchParent, autoSize(290))
                itemView()

                //起摘数量
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL

                    //整单时不需要起摘数量
                    whole_list_live_data.bindOptional(context){
                        // whole_list_live_data starts at false, so the row is visible until 整单 is
                        // ticked; only true hides it, and both false and null show it.
                        visibility = if (it == true) View.GONE else View.VISIBLE
                    }
                    //起摘数量
                    linearLayout{
                        textView("起摘数量"){
                            setTextSizeAuto(34)
                            setTextColorInt(cn.taldevan.rma.R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent){
                            marginStart = autoSize(36)
                        }
                    }.lparams(autoSize(250), wrapContent)

                    //数量
                    verticalLayout {
                        linearLayout {

                            // Digits only; check() parses this text with toLong and compares it
                            // with the minimum unit shown below it.
                            startInputNumber = editText {
                                hint = "请输入起摘数量"
                                background = null
                                inputType = InputType.TYPE_CLASS_NUMBER

                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(0, autoSize(132), 1F)

                            textView{
                                text = data.enumdicname
                                setTextSizeAuto(31)
                                setTextColorInt(cn.taldevan.rma.R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent){
                                marginEnd = autoSize(36)
                            }

                        }.lparams(matchParent, autoSize(100))

                        textView{
                            // The minimum-unit hint comes from the same source that check() uses
                            // for its lower bound: the quote with hasType "1", otherwise
                            // listedData.wrFtWrstandard.
                            if (hasType == "1"){
                                setText("最小单位" + data.minivalue + data.enumdicname)
                            }else{
                                setText("最小单位" + listedData.wrFtWrstandard?.minivalue + listedData.wrFtWrstandard?.enumdicname)
                            }
                            setTextSizeAuto(29)
                            setTextColorInt(cn.taldevan.rma.R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent){
                            marginEnd = autoSize(36)
                        }
                    }.lparams(matchParent, autoSize(167))

                }.lparams(matchParent, autoSize(167))
                itemView()

                //履约保证金
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    //履约保证金
                    linearLayout{
                        textView("履约保证金"){
                            setTextSizeAuto(34)
                            setTextColorInt(cn.taldevan.rma.R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent){
                            marginStart = autoSize(36)
                        }
                    }.lparams(autoSize(250), wrapContent)

                    //百分数输入布局
                    verticalLayout {
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            performance_bond = editText {
                                hint = "请输入履约保证金"
                                // marginValue holds a ratio, not a percent: typing 15 posts 0.15.
                                textChangedListener(init = MarginInputWatcher(this@TradeCircleListedSellUI))
                                background = null
                                inputType = InputType.TYPE_CLASS_NUMBER
                                setDecimalInputType(BigDecimal("100.00"))
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(0, autoSize(143), 1F)

                            textView("%"){
                                setTextSizeAuto(31)
                                setTextColorInt(cn.taldevan.rma.R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent){
                                marginEnd = autoSize(36)
                            }
                        }.lparams(matchParent, autoSize(143))
                    }.lparams(matchParent, autoSize(143))

                }.lparams(matchParent, autoSize(143))
                itemView()

                //交收月
                linearLayout {
                    // The whole row is the tap target for DeliveryMonthClick, which receives this
                    // form; delivery_month is the label it can reach through the form.
                    onThrottleFirstClick(onClick = DeliveryMonthClick(this@TradeCircleListedSellUI))
                    gravity = Gravity.CENTER_VERTICAL
                    //交收月
                    textView("交收月"){
                        setTextSizeAuto(34)
                        setTextColorInt(cn.taldevan.rma.R.color.rma_hint_text_color_ccc)
                    }.lparams(autoSize(214), wrapContent){
                        marginStart = autoSize(36)
                    }

                    //日期
                    delivery_month = textView{
                        // The month defaults to the current time from TimeUtils.getNowString,
                        // reformatted with the pattern yyyy-MM, so a listing opened in any month
                        // shows that month.
                        val date = TimeUtils.getNowString()?.toShowTime3("yyyy-MM")
                        text = date

                        setTextSizeAuto(34)
                        setTextColorInt(cn.taldevan.rma.R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent)

                    emptyView()

                    imageView {
                        imageResource = cn.taldevan.rma.R.mipmap.rma_search_by_time
                    }.lparams(autoSize(38), autoSize(38)){
                        marginEnd = autoSize(36)
                    }

                }.lparams(matchParent, autoSize(143))
                itemView()

                //挂牌有效期
                linearLayout {
                    onThrottleFirstClick(onClick = ValidityOfListingClick(this@TradeCircleListedSellUI))
                    gravity = Gravity.CENTER_VERTICAL
                    //挂牌有效期
                    textView("挂牌有效期"){
                        setTextSizeAuto(34)
                        setTextColorInt(cn.taldevan.rma.R.color.rma_hint_text_color_ccc)
                    }.lparams(autoSize(214), wrapContent){
                        marginStart = autoSize(36)
                    }

                    //日期
                    validity_of_listing = textView{
                        // The validity defaults to the market's trade date.
                        viewModel.marketRunData.bindOptional(context, TradeDateObserver(this))
                        setTextSizeAuto(34)
                        setTextColorInt(cn.taldevan.rma.R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent)

                    emptyView()

                    imageView {
                        imageResource = cn.taldevan.rma.R.mipmap.rma_search_by_time
                    }.lparams(autoSize(38), autoSize(38)){
                        marginEnd = autoSize(36)
                    }

                }.lparams(matchParent, autoSize(143))
                itemView()

                //履约方式
                linearLayout {
                    // Unlike the other rows, this row and the friends row set their own white
                    // background.
                    background = resources.getDrawable(cn.taldevan.rma.R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    // Request code 1004; the chosen template comes back to the activity's
                    // onActivityResult, which posts it to selectPerformanceStepData.
                    onThrottleFirstClick(onClick = SelectTemplateClick(this, this@TradeCircleListedSellUI))
                    //履约方式
                    textView{
                        text = "履约方式"
                        setTextSizeAuto(34)
                        setTextColorInt(cn.taldevan.rma.R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent){
                        marginStart = autoSize(36)
                    }

                    //履约模板
                    textView{

                        // The label follows the chosen template through TemplateNameObserver.
                        // check() tests the template's autoid, not this text.
                        selectPerformanceStepData.bindOptional(context, TemplateNameObserver(this))
                        text = "请选择履约模版"
                        setTextSizeAuto(31)
                        setTextColorInt(cn.taldevan.rma.R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent){
                        marginStart = autoSize(80)
                    }

                    //空白view
                    emptyView()

                    //更多
                    imageView {
                        imageResource = cn.taldevan.rma.R.mipmap.rma_more
                    }.lparams(autoSize(36), autoSize(36)){
                        marginEnd = autoSize(25)
                    }

                }.lparams(matchParent, autoSize(132))
                itemView()

                //指定朋友
                linearLayout {
                    background = resources.getDrawable(cn.taldevan.rma.R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    // Request code 1000; the activity's onActivityResult posts the friends to
                    // selectFriendList. Blocked while 不限 is ticked.
                    onThrottleFirstClick(onClick = SelectFriendClick(this, this@TradeCircleListedSellUI))
                    //指定朋友
                    textView{
                        text = "指定朋友"
                        setTextSizeAuto(34)
                        setTextColorInt(cn.taldevan.rma.R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent){
                        marginStart = autoSize(36)
                    }

                    //已选择的朋友
                    textView{
                        // The label follows selectFriendList through SelectedFriendsObserver.
                        selectFriendList.bindOptional(context, SelectedFriendsObserver(this))
                        text = "请选择朋友"
                        setTextSizeAuto(31)
                        setTextColorInt(cn.taldevan.rma.R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent){
                        marginStart = autoSize(80)
                    }

                    //空白view
                    emptyView()

                    //更多
                    imageView {
                        imageResource = cn.taldevan.rma.R.mipmap.rma_more
                    }.lparams(autoSize(36), autoSize(36)){
                        marginEnd = autoSize(25)
                    }

                    //不限
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        // When ticked, check() no longer requires a friend selection; the
                        // friend-row click handler reaches this box through the form instance.
                        no_friend = checkBox {
                            buttonDrawable = null
                            background = resources.getDrawable(cn.taldevan.rma.R.drawable.yrdz_check_select_backgrond)
                        }.lparams(autoSize(41), autoSize(41)) {
                            marginStart = autoSize(36)
                            marginEnd = autoSize(36)
                        }

                        textView("不限"){
                            setTextSizeAuto(34)
                            setTextColorInt(cn.taldevan.rma.R.color.rma_zhushi_text_color)
                        }.lparams(wrapContent, wrapContent) {
                            marginEnd = autoSize(36)
                        }

                    }.lparams(wrapContent, autoSize(132))

                }.lparams(matchParent, autoSize(132))
                itemView()

                //挂牌金额
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    //挂牌金额
                    textView("挂牌金额"){
                        setTextSizeAuto(34)
                        setTextColorInt(cn.taldevan.rma.R.color.rma_hint_text_color_ccc)
                    }.lparams(autoSize(214), wrapContent){
                        marginStart = autoSize(36)
                    }

                    //挂牌金额及所需履约保证金
                    one_delisting_amount = textView{
                        text = "0"
                        // Recomputes the amount when the margin ratio changes, so editing 履约保证金
                        // updates the text without touching price or quantity. Unlike the field
                        // listeners, it uses the posted ratio it, which is 0.0 when null.
                        marginValue.bindOptional(context){
                            if (!onePriceInputEdittext.text.toString().isNullOrEmpty() && !listednumberEdittext.text.toString().isNullOrEmpty()){
                                val price = (onePriceInputEdittext.text.toString().toDouble()) * listednumberEdittext.text.toString().toDouble()
                                text = "${NumberUtils.roundNum(price, 2)}(需履约保证金${NumberUtils.roundNum(price * (it ?: 0.0), 2)})"
                            }
                        }

                        setTextSizeAuto(34)
                        setTextColorInt(cn.taldevan.rma.R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent)

                }.lparams(matchParent, autoSize(143))

                //占用账户资金
                textView{
                    // Funds text comes from the view model's usedAccountData through
                    // CanUserAmountObserver. Its left margin of 250 lines it up under the value
                    // column, whose label boxes are 250 wide.
                    val usedAccountData = viewModel.usedAccountData

                    usedAccountData.bindOptional(context, CanUserAmountObserver(this))

                    setTextSizeAuto(29)
                    setTextColorInt(cn.taldevan.rma.R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent){
                    topMargin = autoSize(20)
                    marginStart = autoSize(250)
                }

            }
        }
    }

    /**
     * Turns the selected friends into id strings in selection order. A friend with a null
     * frienduserid still adds an entry, an empty string, so the result has one entry per friend.
     * With no selection it returns an empty list.
     */
    fun getSelectFriendList_2(): List<String>{
        return mutableListOf<String>().apply{
            selectFriendList.value?.forEach {
                add(it.frienduserid?.toString() ?: "")
            }
        }
    }

    /**
     * Checks the fields in the order the form shows them and stops at the first failure with a
     * long toast and false. It reads the views and LiveData values as they stand, so it must run
     * after init and before submission.
     */
    fun check(): Boolean{
        //判断输入参数
        if (onePriceInputEdittext.text.toString().isEmpty()){
            ToastUtils.showLong("请输入挂牌价格")
            return false
        }
        // Zero is caught by matching the literal texts "0", "0.0" and "0.00", the forms the field
        // is expected to produce.
        if (onePriceInputEdittext.text.toString() == "0" || onePriceInputEdittext.text.toString() == "0.0" || onePriceInputEdittext.text.toString() == "0.00"){
            ToastUtils.showLong("挂牌价格不能为0")
            return false
        }

        // Each mode requires its own source: modelType "1" needs a chosen receipt with a non-empty
        // deliverygoodsid, and any other value needs a position summary whose accountid is
        // non-empty.
        if (modelType == "1"){
            //现货
            //选中的现货仓单不能为空
            if (selectSpotDetailsData.value?.deliverygoodsid.isNullOrEmpty()){
                ToastUtils.showLong("请选择现货仓单明细")
                return false
            }
        }else{
            //期转现
            //需有对应的仓单数据
            if (viewModel.summaryWrPositionDataByDialog.value?.accountid.isNullOrEmpty()){
                ToastUtils.showLong("没有对应的仓单数据，不能进行挂牌操作")
                return false
            }
        }

        if (listednumberEdittext.text.toString().isEmpty()){
            ToastUtils.showLong("请输入挂牌数量")
            return false
        }

        if (listednumberEdittext.text.toString() == "0" || listednumberEdittext.text.toString() == "0.0" || listednumberEdittext.text.toString() == "0.00"){
            ToastUtils.showLong("挂牌数量不能为0")
            return false
        }

        // With 整单 ticked the minimum pick-up quantity is skipped, matching the hidden row.
        if (!whole_list.isChecked){
            if (startInputNumber.text.toString().isEmpty()){
                ToastUtils.showLong("请输入起摘数量")
                return false
            }

            // The lower bound comes from the quote's minivalue with hasType "1", otherwise from
            // listedData.wrFtWrstandard; a null bound becomes 0. Example: minivalue "5" and input
            // "3" give 3 < 5, so the toast reports the limit of 5.
            if (hasType == "1"){
                if (startInputNumber.text.toString().toLong() < (data.minivalue?.toLong() ?: 0)){
                    ToastUtils.showLong("起摘数量不能小于" + data.minivalue)
                    return false
                }
            }else{
                if (startInputNumber.text.toString().toLong() < (listedData.wrFtWrstandard?.minivalue?.toLong() ?: 0)){
                    ToastUtils.showLong("起摘数量不能小于" + listedData.wrFtWrstandard?.minivalue)
                    return false
                }
            }
        }

        // Reads the percentage straight from the field rather than from marginValue, so the
        // field's current text is what must parse as a number.
        if (performance_bond.text.toString().toDoubleOrNull() == null){
            ToastUtils.showLong("请输入履约保证金比例")
            return false
        }
        if (performance_bond.text.toString() == "0" || performance_bond.text.toString() == "0.0" || performance_bond.text.toString() == "0.00"){
            ToastUtils.showLong("履约保证金比例不能为0")
            return false
        }

        // A template counts as chosen only when the posted data has a non-empty autoid; a null
        // value fails the check.
        if (selectPerformanceStepData.value?.autoid.isNullOrEmpty()){
            ToastUtils.showLong("请选择履约模版")
            return false
        }

        // A friend selection is required unless 不限 is ticked; both a null list and an empty list
        // fail.
        if (!no_friend.isChecked && selectFriendList.value.isNullOrEmpty()){
            ToastUtils.showLong("请选择朋友")
            return false
        }
        return true
    }


    //初始化数据
    fun setMarginValue() {
        // Runs from init before any row is built. It only starts queries, whose results come back
        // through view-model LiveData that the rows bind to afterwards. The position summary is
        // queried only with modelType "2", by the quote's goods id for hasType "1" and otherwise
        // by listedData's goods and standard ids. A null id is passed as "".
        if (modelType == "2"){
            //期转现
            if (hasType == "1"){
                viewModel.queryorderSummaryWrPosition(data.deliverygoodsid ?: "")
            }else{
                viewModel.queryorderSummaryWrPosition(listedData.deliveryGoodsID ?: "",listedData.wrFtWrstandard?.wrstandardid ?: "")
            }
        }

        // Its result feeds marketRunData, which gives the listing-validity label its default trade
        // date.
        viewModel.queryMarketRun()

        // With hasType "1", positions are looked up by the quote's wrfactortypeid. Otherwise they
        // are looked up by goods, standard, warehouse and the factory id chosen from
        // listedData.wrStandardFactoryItemDataList, with an empty list when that is null.
        if (hasType == "1"){
            viewModel.querydetailsWarehouseWrPosition(data.wrfactortypeid ?: "")
        }else{
            viewModel.querydetailsWarehouseWrPosition("",listedData.deliveryGoodsID ?: "",listedData.wrFtWrstandard?.wrstandardid ?: "",listedData.warehouseid ?: "",
                viewModel.getSelectWarehouseOrFactoryid("2",listedData.wrStandardFactoryItemDataList?.toMutableList() ?: ArrayList()))
        }
    }

}
