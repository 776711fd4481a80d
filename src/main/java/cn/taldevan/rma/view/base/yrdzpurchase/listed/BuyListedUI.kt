/*
 * Builds, in code, a form for placing a buy listing on one goods item: an account picker, a price
 * box, a quantity box with a percentage slider, the computed listing amount, the available funds,
 * and submit and cancel buttons. The whole view tree is created when `root` is initialized, and
 * the lateinit widget fields are filled in during that build so that listeners attached earlier
 * can reach widgets created later. Data comes in from the view model's LiveData (day quote, goods
 * info, used account, maximum quantity) through bindOptional. User edits flow back out: a price
 * change recomputes the amount and posts a new maximum, the slider turns that maximum into a
 * quantity, and a quantity change recomputes the amount. Submitting checks both boxes and passes
 * their raw text to the view model's commit.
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
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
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
 * The activity serves both as the Anko context and as the screen finished on submit or cancel.
 * goodsId is read only by the account-change handler when positions are re-queried.
 */
class BuyListedUI(private val activity: AppCompatActivity, private val viewModel: PurchaseListedViewModel, goodsId: String) {
    /**
     * Account shown in the header row. It is written with postValue, so the new value lands on a
     * later main-thread pass rather than at once. The submit handler falls back to account id 0L
     * while it is still null.
     */
    val selectAccountData = MutableLiveData<AccountData>()
    /**
     * Price box. The quantity listener and the submit button read it, so it must be assigned
     * before either of them can fire.
     */
    lateinit var onePriceInputEdittext: MangeNumberEditText2
    /**
     * Quantity box. The slider writes it, and the price listener and the submit button read it.
     */
    lateinit var onePriceInputNumberEdittext: MangeNumberEditText2
    /**
     * Assigned inside the slider's own builder block and read nowhere else in this class.
     */
    lateinit var one_seekbar: SeekBar
    /**
     * Amount label. Both box listeners write it, yet it is created after both of them, near the
     * bottom of the tree.
     */
    lateinit var one_delisting_amount: TextView

    /**
     * Seeds the header with the global default account. It is called from inside the root build,
     * so it runs as part of construction.
     */
    fun initializeData() {
        selectAccountData.postValue(GlobalDataCollection.instance?.accountData)
    }

    /**
     * Property initializers run in declaration order, so selectAccountData already exists when
     * this tree binds to it. Moving this property above it would bind to an uninitialized field.
     */
    val root = _FrameLayout(activity).apply {
        verticalLayout {
            initializeData()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                // Opens the account sheet over the global account list, or over an empty list if
                // none is loaded. On a pick, the header updates, the view model switches its used
                // account, and positions are re-queried. The query takes its account id from
                // GlobalDataCollection, not from the picked item, and a null id becomes the text
                // "null" through toString.
                onThrottleFirstClick {
                    creatAccountDataSheetDialog(
                        activity,
                        "请选择资金账号",
                        GlobalDataCollection.instance?.accountDataList ?: mutableListOf()
                    ) {
                        selectAccountData.postValue(it)
                        viewModel.resetAccountDataBySelect(it)
                        viewModel.queryContractTradePosition(
                            GlobalDataCollection.instance?.accountId.toString(),
                            goodsId ?: ""
                        )
                    }
                }
                linearLayout {
                    textView("交易账户") {
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)

                    }
                }.lparams(autoSize(250), wrapContent)

                textView {
                    // Shows the id and name separated by three spaces; with no account, each part
                    // renders as the text null.
                    bindOptional(selectAccountData, context) {
                        text = "${it?.accountid}   ${it?.accountname}"
                    }
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
                emptyView()

                imageView {
                    imageResource = R.mipmap.rma_more
                }.lparams(autoSize(36), autoSize(36))

            }.lparams(matchParent, autoSize(172))




            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    textView("挂牌价格") {
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)

                    }
                }.lparams(autoSize(250), wrapContent)

                // Filled from the day quote, rounded to the goods' decimal places (2 until goods
                // info arrives). The box's decimal limit follows the same field.
                onePriceInputEdittext = ankoView({ MangeNumberEditText2(it, null) }, theme = 0) {
                    bindOptional(viewModel.quoteDayData, context) {
                        setText(NumberUtils.roundNum(it?.price?.toString(), viewModel.goodsInfo.value?.decimalplace ?: 2))
                    }
                    bindOptional(viewModel.goodsInfo, context) {
                        setDecimal(it?.decimalplace ?: 2)
                    }

                    setOnTextChangeListener(object : MangeNumberEditText2.OnTextChangeListener {
                        override fun onTextChange(view: View?, s: String?) {
                            // Empty text and a zero price change nothing, which also keeps a zero
                            // price out of the division below.
                            if (s.isNullOrEmpty()) {
                            } else {
                                if (s.toString().toDouble() != 0.0) {
                                    // Amount = price × quantity × agreeunit, rounded to 2 places.
                                    // For example, price 12.5, quantity 4 and agreeunit 10 give
                                    // 500.00. This step is skipped when the quantity box is empty
                                    // or holds the literal text null.
                                    if (!onePriceInputNumberEdittext.text.toString().isEmpty() && onePriceInputNumberEdittext.text.toString() != "null") {
                                        one_delisting_amount.setText(
                                            NumberUtils.roundNum(
                                                s.toString().toDouble() * onePriceInputNumberEdittext.text.toString().toDouble() *
                                                        (viewModel.goodsInfo.value?.agreeunit ?: 1)
                                                , 2
                                            )
                                        )
                                    }
                                    // Maximum quantity = available funds ÷ price ÷ agreeunit,
                                    // truncated by toInt. For example, 10000 ÷ 12.5 ÷ 10 = 80.
                                    // When the used account or its funds is null, the chain yields
                                    // null and `return` leaves the listener without posting, so
                                    // the previous maximum stays.
                                    viewModel.maxBuyListedingNumber.postValue(
                                        (
                                                viewModel.usedAccountData.value?.canUserAmount?.div(
                                                    s?.toString()
                                                        ?.let { s.toString().toDouble() } ?: 1.0
                                                )?.div(
                                                    viewModel.goodsInfo.value?.agreeunit ?: 1
                                                )
                                                )?.toInt()?.toString() ?: return
                                    )
                                }
                            }
                        }
                    })
                    setTextColor(R.color.buy_hall_color)


                }.lparams(0, autoSize(72), 1f) {
                    marginEnd = autoSize(110)
                }

            }.lparams(matchParent, autoSize(143))
            itemView()
            linearLayout {
                verticalLayout {
                    textView("挂牌数量") {
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                        topMargin = autoSize(36)
                    }
                }.lparams(autoSize(250), autoSize(290))
                verticalLayout {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        // Each time goods info arrives, the box is reset to agreeunit, overwriting
                        // any quantity typed before.
                        onePriceInputNumberEdittext = ankoView({ MangeNumberEditText2(it, null) }, theme = 0) {
                            bindOptional(viewModel.goodsInfo, context) {
                                setText(it?.agreeunit?.toString())
                                setChangeValue(it?.agreeunit?.toDouble() ?: 1.0)
                            }
                            setOnTextChangeListener(object : MangeNumberEditText2.OnTextChangeListener {
                                override fun onTextChange(view: View?, s: String?) {
                                    // Same amount formula, run from the quantity side: quantity 6
                                    // at price 12.5 with agreeunit 10 gives 750.00. It needs both
                                    // boxes non-empty and also runs for a zero quantity, giving
                                    // 0.00.
                                    if (!s.isNullOrEmpty() && !onePriceInputEdittext.text.toString().isEmpty()) {
                                        one_delisting_amount.setText(
                                            NumberUtils.roundNum(
                                                s.toString().toDouble() * (onePriceInputEdittext.text.toString().toDouble() *
                                                        (viewModel.goodsInfo.value?.agreeunit ?: 1))
                                                , 2
                                            )
                                        )
                                    }

                                }
                            })
                            setTextColor(R.color.buy_hall_color)
                        }.lparams(0, autoSize(72), 1f) {
                            marginEnd = autoSize(110)
                        }
                        textView {
                            visibility = View.GONE
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent) {
                            marginEnd = autoSize(36)
                        }
                    }.lparams(matchParent, autoSize(143))
                    // The layout's root must be a SeekBar, or the cast throws ClassCastException.
                    ankoView({ LayoutInflater.from(it).inflate(R.layout.main_seekbar, null) as SeekBar }, theme = 0) {
                        one_seekbar = this
                        // Both this binding and the fixed range below call setMin, so whichever
                        // runs last decides the lower bound. The maximum of 100 makes progress
                        // read as a percentage.
                        bindOptional(viewModel.goodsInfo, context) {
                            one_seekbar.setMin(it?.agreeunit ?: 1)

                        }
                        one_seekbar.setMin(1)
                        one_seekbar.setMax(100)
                        one_seekbar.setIndeterminate(false)
                        one_seekbar.setSplitTrack(false)
                        one_seekbar.setPadding(autoSize(30), 0, autoSize(30), 0);//滚动条两端间隙


                        one_seekbar.setThumb(one_seekbar.resources.getDrawable(R.mipmap.hnst_seekbar))
                        one_seekbar.setProgressDrawable(one_seekbar.resources.getDrawable(R.drawable.seekbar_bg))

                        one_seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                            // Quantity = maximum × progress ÷ 100, rounded to whole units: a
                            // maximum of 80 at progress 25 gives 20. It runs for programmatic
                            // moves as well as drags, since fromUser is ignored, and does nothing
                            // until a maximum has been posted. Writing the quantity fires the
                            // quantity listener, which then recomputes the amount.
                            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                                if (!viewModel.maxBuyListedingNumber.value.isNullOrEmpty()) {
                                    onePriceInputNumberEdittext.setText(
                                        NumberUtils.roundNum(
                                            viewModel.maxBuyListedingNumber.value?.toDouble()
                                                ?.times(progress.div(100.0)).toString(), 0
                                        )
                                    )
                                }
                            }

                            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
                        })


                    }.lparams(matchParent, autoSize(46)) {
                        topMargin = autoSize(20)
                        marginEnd = autoSize(110)
                    }

                    linearLayout {
                        textView {
                            // Left caption under the slider, showing the goods' agreeunit.
                            bindOptional(viewModel.goodsInfo, context) {
                                text = it?.agreeunit?.toString()
                            }
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams(wrapContent, wrapContent)
                        emptyView()

                        textView {
                            // Right caption showing the posted maximum quantity as a whole-number
                            // string. The literal 0 is set after the binding is registered.
                            bindOptional(viewModel.maxBuyListedingNumber, context) {
                                text = it.toString()
                            }
                            text = "0"
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams(wrapContent, wrapContent)

                    }.lparams(matchParent, wrapContent) {
                        marginEnd = autoSize(110)
                        topMargin = autoSize(10)
                    }
                }.lparams(matchParent, autoSize(290))
            }.lparams(matchParent, autoSize(290))
            itemView()


            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView("挂牌金额") {
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams(autoSize(214), wrapContent) {
                    marginStart = autoSize(36)
                }
                // Shows "--" until a box listener first computes an amount.
                one_delisting_amount = textView("--") {
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(143))
            textView() {
                // Available funds of the used account, rounded to 2 places. The 250 start margin
                // lines it up under the input column.
                bindOptional(viewModel.usedAccountData, context) {
                    text = "可用资金" + "${
                        NumberUtils.roundNum(
                            it?.canUserAmount.toString(), 2
                        )
                    }"
                }
                setTextSizeAuto(29)
                setTextColorInt(R.color.rma_black_33)
            }.lparams(wrapContent, wrapContent) {
                topMargin = autoSize(20)
                marginStart = autoSize(250)
            }
            verticalEmptyView()

            linearLayout {

                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL

                textView() {
                    // The price is checked before the quantity, so with both missing only the
                    // price toast shows. Goods info falls back to a default GoodsInfo and the
                    // account id to 0L. The activity is finished from commit's callback rather
                    // than right after the call.
                    onThrottleFirstClick {
                        if (!onePriceInputEdittext.text.toString().isNullOrEmpty() && onePriceInputEdittext.text.toString().toDouble() != 0.0) {
                            if (!onePriceInputNumberEdittext.text.toString().isNullOrEmpty() && onePriceInputNumberEdittext.text.toString().toDouble() != 0.0) {
                                viewModel.commit(
                                    viewModel.goodsInfo.value ?: GoodsInfo(),
                                    true,
                                    onePriceInputEdittext.text.toString(),
                                    onePriceInputNumberEdittext.text.toString(),
                                    "1",
                                    selectAccountData.value?.accountid ?: 0L
                                ) {
                                    activity.finish()
                                }
                            } else {
                                ToastUtils.showLong("请输入挂牌数量")
                            }
                        } else {
                            ToastUtils.showLong("请输入挂牌金额")
                        }
                    }
                    gravity = Gravity.CENTER
                    backgroundResource = R.drawable.qhj_main_blue_five_bg
                    text = "买入"
                    setTextSizeAuto(38)
                    setTextColorInt(R.color.white)
                }.lparams(autoSize(419), autoSize(119)) {
                    marginStart = autoSize(24)

                }

                textView() {
                    onThrottleFirstClick {
                        // Leaves without committing anything.
                        activity.finish()
                    }
                    gravity = Gravity.CENTER
                    backgroundResource = R.drawable.hnxt_cancel_bg
                    text = "取消"
                    setTextColorInt(R.color.white)
                    setTextSizeAuto(38)
                }.lparams(autoSize(419), autoSize(119)) {
                    marginStart = autoSize(13)

                }
            }.lparams(matchParent, autoSize(144)){
                gravity = Gravity.BOTTOM
            }
        }
    }
}
