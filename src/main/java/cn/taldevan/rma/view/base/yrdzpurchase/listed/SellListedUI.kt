/*
 * Builds a sell-listing form in code inside a FrameLayout: an account picker, a price field, a
 * quantity field with a seek bar, a computed amount and sell and cancel buttons. View-model
 * LiveData flows into the widgets through bindOptional. The trade position sets the largest
 * sellable quantity, which caps the quantity field, scales the seek bar and fills the max label.
 * Edits to either the price or the quantity recompute the amount as price × quantity × agreeunit.
 * The sell button checks both fields before passing their raw text to viewModel.commit, and it
 * closes the activity once commit calls back.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.listed

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView

import com.blankj.utilcode.util.ToastUtils

import mtp.polymer.com.autowidget.dialog.creatAccountDataSheetDialog

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

/**
 * Not a View itself: the caller takes the built tree from root, and goodsId is the product whose
 * trade position is queried.
 */
class SellListedUI(private val activity: AppCompatActivity, private val viewModel: PurchaseListedViewModel, private val goodsId: String) {

    /**
     * Currently chosen fund account. It feeds the account row's label, and its accountid is sent
     * on commit, falling back to 0L while nothing has been posted.
     */
    val selectAccountData = MutableLiveData<AccountData>()

    /**
     * The whole form is built when the property initializer runs. selectAccountData is declared
     * above it, so it already exists when initializeData posts to it from inside this block.
     */
    val root : _FrameLayout = _FrameLayout(activity).apply {

        verticalLayout {
            // Runs once, during construction, before any row exists. postValue delivers on the
            // main thread later, so the selection reaches the account label's binding after that
            // binding is registered.
            initializeData()
            linearLayout {
                //选择账号
                bindOptional(viewModel.tradePositionData, context){ s ->
                    val position = s?.enableqty?.toInt() ?: 0
                    // A missing position or enableqty becomes 0. The value is stored as text
                    // because the quantity cap, the seek bar and the max label all read
                    // maxSellListedingNumber as a String.
                    viewModel.maxSellListedingNumber.postValue(position.toString())
                }
                gravity = Gravity.CENTER_VERTICAL

                // The whole account row is the click target. If GlobalDataCollection has no
                // instance, the sheet opens with an empty list.
                onThrottleFirstClick {


                    val list = GlobalDataCollection.getInstance()
                        ?.accountDataList ?: ArrayList()

                    activity.creatAccountDataSheetDialog("请选择资金账号", list) {
                        // The order matters: the selection is posted for the label, the view model
                        // switches account, and only then is the position re-queried. The query
                        // reads GlobalDataCollection's accountId after resetAccountDataBySelect
                        // has run, not it.accountid.
                        selectAccountData.postValue(it)
                        viewModel.resetAccountDataBySelect(it)
                        viewModel.queryContractTradePosition(GlobalDataCollection.getInstance()?.accountId.toString(), goodsId)
                    }
                }
                linearLayout {

                    textView("交易账户") {
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 36.autoSize()
                    }
                }.lparams(width = 250.autoSize(), height = wrapContent)

                textView {
                    bindOptional(selectAccountData, context){
                        // Account id and name separated by three spaces.
                        text = "${it?.accountid}   ${it?.accountname}"
                    }
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
                emptyView()

                imageView {
                    imageResource = R.mipmap.rma_more
                }.lparams(width = 36.autoSize(), height = 36.autoSize())
            }.lparams(width = matchParent, height = 172.autoSize())

            itemView()

            //挂牌价格
            linearLayout {

                gravity = Gravity.CENTER_VERTICAL


                linearLayout {


                    textView("挂牌价格") {
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 36.autoSize()
                    }
                }.lparams(width = 250.autoSize(), height = wrapContent)
                // Price editor; the quantity listener reads its text to compute the amount.
                onePriceInputEdittext = ankoView({ MangeNumberEditText2(it, null) }, theme = 0) {
                    bindOptional(viewModel.quoteDayData, context){
                        val text1 = it?.price?.toString()
                        // The day quote's price is rounded to the product's decimal places. The
                        // default is 2 while goodsInfo has no value yet.
                        setText(NumberUtils.roundNum(text1, viewModel.goodsInfo.value?.decimalplace  ?: 2))
                    }
                    bindOptional(viewModel.goodsInfo, context){
                        // Limits how many decimals the user may type, with the same fallback of 2.
                        setDecimal(it?.decimalplace  ?: 2)
                    }
                    setOnTextChangeListener(object : MangeNumberEditText2.OnTextChangeListener {
                        override fun onTextChange(view: View?, value: String?) {
                            // The amount is recomputed only for a non-empty, non-zero price and a
                            // quantity text that is neither empty nor the literal "null". For
                            // example, price 5.5, quantity 3 and agreeunit 10 give 5.5 × 3 × 10 =
                            // 165, rounded to 2 places. A missing agreeunit counts as 1.
                            if (!value.isNullOrEmpty() && value.toDouble() != 0.0) {
                                if (onePriceInputNumberEdittext.text.toString()
                                        .isNotEmpty() && onePriceInputNumberEdittext.text.toString() != "null"
                                ) {
                                    val toDouble =
                                        value.toDouble() * onePriceInputNumberEdittext.text.toString()
                                            .toDouble()
                                    one_delisting_amount.text =
                                        NumberUtils.roundNum(toDouble*(viewModel.goodsInfo.value?.agreeunit?:1), 2)
                                }
                            }
                        }
                    })
                    // setTextColor receives the resource id itself, not a resolved colour.
                    setTextColor(R.color.buy_hall_color)
                }.lparams(width = 0, height = 72.autoSize(), weight = 1f) {

                    marginEnd = 110.autoSize()
                }
            }.lparams(width = matchParent, height = 143.autoSize())

            itemView()

            //挂牌数量
            linearLayout {

                verticalLayout {

                    textView("挂牌数量") {
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 36.autoSize()
                        topMargin = 36.autoSize()
                    }
                }.lparams(width = 250.autoSize(), height = 290.autoSize())

                verticalLayout {


                    linearLayout {

                        gravity = Gravity.CENTER_VERTICAL


                        // Quantity editor. It is stepped by agreeunit, capped by the sellable
                        // maximum and also written by the seek bar.
                        onePriceInputNumberEdittext = ankoView({ MangeNumberEditText2(it, null) }, theme = 0) {
                            bindOptional(viewModel.goodsInfo, context){
                                setText(it?.agreeunit?.toString())
                                // agreeunit becomes both the shown quantity and the step used for
                                // increments, 1.0 when absent.
                                setChangeValue(it?.agreeunit?.toDouble() ?: 1.0)
                            }
                            // Starting quantity before the goodsInfo binding replaces it with
                            // agreeunit.
                            setText("1")
                            bindOptional(viewModel.maxSellListedingNumber, context){
                                // The cap follows maxSellListedingNumber and is 0.0 when that is
                                // null.
                                setMax(it?.toDouble() ?: 0.0)
                            }
                            setOnTextChangeListener(object : MangeNumberEditText2.OnTextChangeListener {
                                override fun onTextChange(view: View?, value: String?) {
                                    // Unlike the price listener, this one does not skip a zero
                                    // value, so a quantity of 0 writes an amount of 0. The formula
                                    // is the same: quantity × price × agreeunit.
                                    if (!value.isNullOrEmpty() && onePriceInputEdittext.text.toString()
                                            .isNotEmpty()
                                    ) {
                                        val toDouble =
                                            value.toDouble() * onePriceInputEdittext.text.toString().toDouble()
                                        one_delisting_amount.text =
                                            NumberUtils.roundNum(toDouble*(viewModel.goodsInfo.value?.agreeunit?:1), 2)
                                    }
                                }
                            })
                            setTextColor(R.color.buy_hall_color)
                        }.lparams(width = 0, height = 72.autoSize(), weight = 1f) {

                            marginEnd = 110.autoSize()
                        }
                        // Hidden label with no text set here.
                        textView {
                            visibility = View.GONE
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent) {
                            marginEnd = 36.autoSize()
                        }
                    }.lparams(width = matchParent, height = 143.autoSize())

                    // The seek bar comes from the main_seekbar layout so its style is defined in
                    // XML. The remaining setup is applied here.
                    ankoView({ LayoutInflater.from(it).inflate(R.layout.main_seekbar, null) as SeekBar }, theme = 0) {
                        one_seekbar = this
                        bindOptional(viewModel.goodsInfo, context){
                            min = 1
                        }
                        // Progress runs from 1 to 100 and is read as a percentage of the maximum
                        // sellable quantity.
                        min = 1
                        max = 100

                        isIndeterminate = false
                        splitTrack = false
                        setPadding(30.autoSize(), 0, 30.autoSize(), 0)
                        thumb = resources.getDrawable(R.mipmap.hnst_seekbar)
                        progressDrawable = resources.getDrawable(R.drawable.seekbar_bg)
                        setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

                            override fun onStartTrackingTouch(seekBar: SeekBar?) {

                            }

                            override fun onProgressChanged(
                                seekBar: SeekBar?,
                                progress: Int,
                                fromUser: Boolean
                            ) {
                                // Nothing happens until a maximum has been posted. Otherwise the
                                // quantity is set to max × progress / 100, rounded to 0 decimals:
                                // with a max of 250, progress 40 gives 100.0 and the text "100".
                                // The minimum of 1 means the bar alone can give as little as 1% of
                                // the max.
                                if (!viewModel.maxSellListedingNumber.value.isNullOrEmpty()){
                                    onePriceInputNumberEdittext.setText(
                                        NumberUtils.roundNum(viewModel.maxSellListedingNumber.value?.let {
                                            it.toDouble() * (progress / 100.0)
                                        }.toString(), 0)
                                    )
                                }

                            }

                            override fun onStopTrackingTouch(seekBar: SeekBar?) {

                            }
                        })
                    }.lparams(width = matchParent, height = 46.autoSize()) {
                        marginEnd = 110.autoSize()
                        topMargin = 20.autoSize()
                    }

                    linearLayout {
                        // Left caption under the bar: the product's agreeunit.
                        textView {
                            bindOptional(viewModel.goodsInfo, context){
                                setText(it?.agreeunit?.toString())
                            }
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams(wrapContent, wrapContent)
                        emptyView()
                        textView {
                            // Right caption under the bar: the current sellable maximum, starting
                            // at "0" before the first value arrives.
                            bindOptional(viewModel.maxSellListedingNumber, context){
                                setText(it.toString())
                            }
                            setText("0")
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams(wrapContent, wrapContent)

                    }.lparams(width = matchParent, height = wrapContent) {
                        marginEnd = 110.autoSize()
                        topMargin = 10.autoSize()
                    }
                }.lparams(width = matchParent, height = 290.autoSize())
            }.lparams(width = matchParent, height = 290.autoSize())

            itemView()

            //挂牌金额
            linearLayout {


                gravity = Gravity.CENTER_VERTICAL

                textView("挂牌金额") {
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams(width = 214.autoSize(), height = wrapContent) {
                    marginStart = 36.autoSize()
                }

                //挂牌金额 = 挂牌价格 * 挂牌数量 * agreeunit
                one_delisting_amount = textView {
                    text = "--"
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)

            }.lparams(width = matchParent, height = 143.autoSize())

            // Hidden available-funds label, formatted to 2 decimals from the view model's
            // usedAccountData.
            textView {
                visibility = View.GONE
                bindOptional(viewModel.usedAccountData, context){
                    text = "可用资金${NumberUtils.roundNum(it?.canUserAmount.toString(), 2)}"
                }
                setTextSizeAuto(29)
                setTextColorInt(R.color.rma_black_33)
            }.lparams(wrapContent, wrapContent) {
                topMargin = 20.autoSize()
                marginStart = 250.autoSize()
            }
            verticalEmptyView()
            linearLayout {

                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL


                // Sell button; the throttled click stops a fast double tap from running the checks
                // and commit twice.
                textView {
                    onThrottleFirstClick {
                        when {
                            // Price is checked before quantity, so only the first problem is
                            // reported. Empty text and a value of exactly 0 are both rejected.
                            onePriceInputEdittext.text.toString().isEmpty() || onePriceInputEdittext.text.toString().toDouble() == 0.0 -> {
                                ToastUtils.showLong("请输入挂牌金额")
                            }
                            onePriceInputNumberEdittext.text.toString().isEmpty() || onePriceInputNumberEdittext.text.toString().toDouble() == 0.0 -> {
                                ToastUtils.showLong("请输入挂牌数量")
                            }

                            else -> {
                                // Without goods info, an empty GoodsInfo is sent. Price and
                                // quantity go as the raw editor text, not as parsed numbers. The
                                // activity is closed only from commit's callback, so the form
                                // stays open until commit invokes it.
                                viewModel.commit(viewModel.goodsInfo.value?: GoodsInfo(),
                                    true, onePriceInputEdittext.text.toString(), onePriceInputNumberEdittext.text.toString(),
                                    "2",selectAccountData.value?.accountid ?: 0L){
                                    activity.finish()
                                }

                            }
                        }


                    }
                    gravity = Gravity.CENTER
                    backgroundResource = R.drawable.qhj_main_blue_five_bg
                    text = "卖出"
                    setTextSizeAuto(38)
                    setTextColorInt(R.color.white)
                }.lparams(width = 419.autoSize(), height = 119.autoSize()) {
                    marginStart = 24.autoSize()

                }

                textView {
                    onThrottleFirstClick {
                        // Cancel closes the screen without calling commit.
                        activity.finish()
                    }
                    gravity = Gravity.CENTER
                    backgroundResource = R.drawable.hnxt_cancel_bg
                    text = "取消"
                    setTextColorInt(R.color.white)
                    setTextSizeAuto(38)
                }.lparams(width = 419.autoSize(), height = 119.autoSize()) {
                    marginStart = 13.autoSize()

                }


            }.lparams(width = matchParent, height = 144.autoSize()) {
                // Keeps the button bar at the bottom of its slot in the vertical layout.
                gravity = Gravity.BOTTOM
            }

        }
    }



    /**
     * Makes the globally current account the default selection and asks the view model for that
     * account's position in goodsId. When GlobalDataCollection has no instance, the account id is
     * sent as the string "null".
     */
    fun initializeData() {
        selectAccountData.postValue(GlobalDataCollection.getInstance()?.accountData)
        viewModel.queryContractTradePosition(GlobalDataCollection.getInstance()?.accountId.toString(), goodsId)
    }

    /**
     * These widgets are assigned while root is being built, then read by each other's text
     * listeners, the seek bar and the sell button.
     */
    lateinit var onePriceInputEdittext: MangeNumberEditText2
    lateinit var onePriceInputNumberEdittext: MangeNumberEditText2

    lateinit var one_seekbar: SeekBar
    /**
     * The amount label, written by the price and the quantity listeners.
     */
    lateinit var one_delisting_amount: TextView

}
