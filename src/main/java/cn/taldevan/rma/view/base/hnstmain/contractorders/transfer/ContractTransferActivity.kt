/*
 * Builds a form for listing a held contract position for transfer. It reads the position from the
 * intent, posts the matching goods info from the local database and requests the day's quote, then
 * lays out the screen with Anko builders. The price field takes the quote price, and its decimal
 * places follow the goods info. The quantity field and the seek bar update each other, with two
 * flags stopping an update from echoing back. Each price or quantity change recomputes the listing
 * amount, and the submit button checks both fields before calling viewModel.commit, which finishes
 * the activity in its callback.
 */
package cn.taldevan.rma.view.base.hnstmain.contractorders.transfer

import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.ContractTradePositionData
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Keeps references to the price field, quantity field, seek bar and amount label because their
 * listeners read one another; each is assigned inside its own builder block while onCreate builds
 * the layout.
 */
class ContractTransferActivity : BaseActivity<ContractTransferViewModel>() {
    /**
     * Assigned inside the seek bar builder, which comes after the quantity field's builder; the
     * quantity listener reads it to move the progress.
     */
    lateinit var main_seekbar: SeekBar
    /**
     * Read lazily on first access, which is the goods info lookup in onCreate; a missing or
     * differently typed "data" extra makes the cast throw there.
     */
    val data by lazy { intent.getParcelableExtra<Parcelable>("data") as ContractTradePositionData }
    // 防止进度条与数量输入框相互触发更新
    var changeSeekbar: Boolean = false
    /**
     * Set true only while the quantity listener runs, so the onProgressChanged call caused by its
     * own progress change does not write a quantity back into the field; changeSeekbar plays the
     * opposite role while the seek bar writes the quantity.
     */
    var numberChangeEdittext: Boolean = false
    lateinit var oneNumberInputEdittext: MangeNumberEditText2
    lateinit var onePriceInputEdittext: MangeNumberEditText2
    /**
     * Assigned when the amount row is built and shows "--" until price and quantity first produce
     * a value; both field listeners write the rounded amount here.
     */
    lateinit var one_delisting_amount: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 初始化合约信息
        viewModel.goodsInfo.postValue(
            DataBase.instance.goodsInfoDao()
                .getGoodsInfo(data.goodsid?.toInt() ?: 0)
        )
        // The goods info above is read at once by goodsid (0 when absent), but postValue delivers
        // it to observers later, so early price formatting falls back to 2 decimals. The quote
        // requested here arrives through quoteDayData and fills the price field.
        viewModel.queryQuoteDay(data.goodscode ?: "", false)

        verticalLayout {
            // The loading dialog is created with an empty message and tied to
            // viewModel.loadingDialogStatus for the life of the screen.
            createLoadingDialog("").bindTaskStatus(context, viewModel.loadingDialogStatus)
            ankoView({ QMUITopBar(it) }, theme = 0) {
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    // A one-unit-high strip in the title colour, pinned to the bottom edge of the
                    // 120-unit top bar.
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                // 状态栏及标题栏高度，结果未使用
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle { text = "转让" }
            }

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL

                linearLayout {
                    textView("合        约") {
                        textSizeAuto = 34
                        textColorInt = R.color.rma_hint_text_color_ccc
                    }.lparams {
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(250))

                textView {
                    // Kotlin string concatenation turns a null code or name into the text "null".
                    text = data.goodscode + data.goodsname
                    textSizeAuto = 34
                    textColorInt = R.color.rma_black_33
                }.lparams()

                emptyView()
            }.lparams(matchParent, autoSize(143))

            itemView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL

                linearLayout {
                    textView("挂牌价格") {
                        textSizeAuto = 34
                        textColorInt = R.color.rma_hint_text_color_ccc
                    }.lparams {
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(250))

                // The price field; its text is the first factor of the amount, and on submit it is
                // sent to commit as typed.
                ankoView({ MangeNumberEditText2(it, null) }, theme = 0) {
                    // Each quote update overwrites whatever the user typed with the quote price,
                    // rounded to the goods info's decimal places or to 2 while goods info is still
                    // null.
                    viewModel.quoteDayData.bindOptional(context) {
                        setText(
                            NumberUtils.roundNum(
                                it?.price?.toString(),
                                viewModel.goodsInfo.value?.decimalplace ?: 2
                            )
                        )
                    }

                    viewModel.goodsInfo.bindOptional(context) {
                        // Decimal places follow the goods info whenever it is posted, defaulting
                        // to 2 when the value is null.
                        this@ankoView.setDecimal(it?.decimalplace ?: 2)
                    }

                    // Starting at "0" means submit is rejected as a zero price until a quote
                    // arrives or the user types a price.
                    this.setText("0")
                    onePriceInputEdittext = this

                    setOnTextChangeListener(object : MangeNumberEditText2.OnTextChangeListener {
                        override fun onTextChange(view: View?, text: String?) {
                            // Amount = price × quantity × agreeunit (1 when goods info is
                            // missing), rounded to 2 places; e.g. price 12.5, quantity 4,
                            // agreeunit 10 gives 500.0, shown as 500.00. When either field is
                            // empty nothing is recomputed, so the label keeps its last value.
                            if (!text.isNullOrEmpty()) {
                                if (oneNumberInputEdittext.text.toString().isNotEmpty()) {
                                    val one_delisting =
                                        text.toString().toDouble() * oneNumberInputEdittext.text.toString()
                                            .toDouble() * (viewModel.goodsInfo.value?.agreeunit
                                            ?: 1)
                                    one_delisting_amount.text =
                                        NumberUtils.roundNum(one_delisting.toString(), 2)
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
                background = resources.getDrawable(R.color.white)
                verticalLayout {
                    textView("挂牌数量") {
                        textSizeAuto = 34
                        textColorInt = R.color.rma_hint_text_color_ccc

                    }.lparams {
                        marginStart = autoSize(36)
                        topMargin = autoSize(36)
                    }
                }.lparams(autoSize(250), autoSize(290))

                verticalLayout {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        ankoView({ MangeNumberEditText2(it, null) }, theme = 0) {
                            // The quantity is capped at the position's enableqty, or at 1.0 when
                            // that is null.
                            setMax(data.enableqty?.toDouble() ?: 1.0)
                            this.setText("1")
                            // The change listener is attached after this initial "1", before the
                            // seek bar and the amount label exist.
                            oneNumberInputEdittext = this
                            setOnTextChangeListener(
                                object : MangeNumberEditText2.OnTextChangeListener {
                                    override fun onTextChange(view: View?, text: String?) {

                                        if (!text.isNullOrEmpty()) {
                                            // Raised before the progress changes, so the seek bar
                                            // callback that follows skips writing the quantity
                                            // back.
                                            numberChangeEdittext = true
                                            // Skipped when the change came from the seek bar
                                            // itself. Otherwise the quantity becomes a percentage
                                            // of enableqty, truncated by toInt; e.g. 25 of 200
                                            // gives 12. A quantity under 1% gives 0, which the
                                            // seek bar clamps to its minimum of 1.
                                            if (!changeSeekbar) {
                                                main_seekbar.max = 100
                                                main_seekbar.progress =
                                                    ((text.toString().toDouble() / (data.enableqty?.toDouble()
                                                        ?: 1.0)) * 100).toInt()
                                                LogUtils.eTag(
                                                    "dasfafafadssada",
                                                    (((text.toString().toDouble()) / (data.enableqty?.toDouble()
                                                        ?: 1.0)).toDouble() * 100).toInt()
                                                )
                                            }

                                            // Same amount formula as in the price listener, with
                                            // quantity as the first factor; it still runs when the
                                            // seek bar caused the change, so dragging also
                                            // refreshes the amount.
                                            if (onePriceInputEdittext.text.toString()
                                                    .isNotEmpty()
                                            ) {
                                                val one_delisting =
                                                    text.toString().toDouble() * onePriceInputEdittext.text.toString()
                                                        .toDouble() * (viewModel.goodsInfo.value?.agreeunit
                                                        ?: 1)
                                                one_delisting_amount.text =
                                                    NumberUtils.roundNum(one_delisting.toString(), 2)
                                            }
                                            // Cleared only after the amount is updated, so later
                                            // drags can write the quantity again.
                                            numberChangeEdittext = false
                                        }
                                    }
                                })

                            setTextColor(R.color.buy_hall_color)
                        }.lparams(0, autoSize(72), 1f) {
                            marginEnd = autoSize(110)
                        }


                        // An extra label beside the quantity field that is built hidden and never
                        // given text.
                        textView() {
                            visibility = View.GONE
                            textSizeAuto = 34
                            textColorInt = R.color.rma_hint_text_color_ccc
                        }.lparams {
                            marginEnd = autoSize(36)
                        }
                    }.lparams(matchParent, autoSize(143))

                    // The seek bar is inflated from its own layout resource instead of being built
                    // in code, then configured and stored in main_seekbar.
                    ankoView({
                        LayoutInflater.from(it).inflate(R.layout.main_seekbar, null) as SeekBar
                    }, theme = 0) {
                        main_seekbar = this
                        // Progress is a percentage of enableqty in the range 1–100; the min
                        // property needs API level 26 or higher.
                        min = 1
                        max = 100
                        isIndeterminate = false
                        splitTrack = false
                        setPadding(autoSize(30), 0, autoSize(30), 0)
                        thumb = resources.getDrawable(R.mipmap.hnst_seekbar)
                        progressDrawable = resources.getDrawable(R.drawable.seekbar_bg)
                        setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                            override fun onProgressChanged(
                                seekBar: SeekBar?,
                                progress: Int,
                                fromUser: Boolean
                            ) {
                                // Raised around the write so the quantity listener does not move
                                // the progress back. The quantity is enableqty × progress/100
                                // rounded to whole units; e.g. enableqty 200 at progress 37 gives
                                // 74.0, written as "74".
                                changeSeekbar = true
                                if (!numberChangeEdittext) {
                                    oneNumberInputEdittext.setText(
                                        NumberUtils.roundNum(
                                            (data.enableqty?.toDouble()
                                                ?.times(progress / 100.00)).toString(), 0
                                        )
                                    )
                                }
                                // Cleared after setText, which means the quantity listener ran
                                // while this was still true and only refreshed the amount.
                                changeSeekbar = false

                            }

                            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                                //滑动开始
                            }

                            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                                //滑动停止时
                            }
                        })
                    }.lparams(matchParent, wrapContent) {
                        marginEnd = autoSize(110)
                        topMargin = autoSize(20)
                    }

                    linearLayout {
                        // End labels under the bar: the fixed minimum "1" on the left and the
                        // position's enableqty on the right.
                        textView("1") {
                            textSizeAuto = 29
                            textColorInt = R.color.rma_gray_color

                        }.lparams()

                        emptyView()

                        textView() {
                            text = data.enableqty
                            textSizeAuto = 29
                            textColorInt = R.color.rma_gray_color
                        }.lparams()

                    }.lparams(matchParent, wrapContent) {
                        marginEnd = autoSize(110)
                        topMargin = autoSize(10)
                    }


                }.lparams(matchParent, autoSize(290))
            }.lparams(matchParent, autoSize(290))

            itemView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL

                textView("挂牌金额") {
                    textSizeAuto = 34
                    textColorInt = R.color.rma_hint_text_color_ccc
                }.lparams(autoSize(214)) {
                    marginStart = autoSize(36)
                }

                textView() {
                    text = "--"
                    // Stored so both field listeners can update this label; it stays "--" until
                    // they compute an amount.
                    one_delisting_amount = this
                    textSizeAuto = 29
                    textColorInt = R.color.rma_black_33
                }.lparams()


            }.lparams(matchParent, autoSize(143))

            verticalEmptyView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL

                textView() {
                    onThrottleFirstClick {
                        if (onePriceInputEdittext.text.toString().isEmpty()) {
                            ToastUtils.showLong("请输入挂牌价格")
                            return@onThrottleFirstClick
                        }
                        if (onePriceInputEdittext.text.toString().toDouble() == 0.0) {
                            ToastUtils.showLong("挂牌价格不能为零")
                            return@onThrottleFirstClick
                        }
                        if (oneNumberInputEdittext.text.toString().isEmpty()) {
                            ToastUtils.showLong("请输入挂牌数量")
                            return@onThrottleFirstClick
                        }
                        if (oneNumberInputEdittext.text.toString().toDouble() == 0.0) {
                            ToastUtils.showLong("挂牌数量不能为零")
                            return@onThrottleFirstClick
                        }

                        // Sends the goods info (a default GoodsInfo when none was posted), the raw
                        // price and quantity text, the fixed flags shown and the account id (0
                        // when there is none). The activity closes only through the callback
                        // passed here.
                        viewModel.commit(
                            viewModel.goodsInfo.value ?: GoodsInfo(), true,
                            onePriceInputEdittext.text.toString(),
                            oneNumberInputEdittext.text.toString(),
                            "2",
                            GlobalDataCollection.getInstance()?.accountId ?: 0L
                        ){
                            finish()
                        }
                    }
                    gravity = Gravity.CENTER
                    backgroundResource = R.mipmap.rma_submit_bg
                    text = "挂牌"
                    textColorInt = R.color.white
                    textSizeAuto = 38
                }.lparams(matchParent, autoSize(119)) {
                    marginStart = autoSize(36)
                    marginEnd = autoSize(36)
                }
            }.lparams(matchParent, autoSize(144)) {
                // Keeps the submit row at the bottom of its space under the spacer above it.
                gravity = Gravity.BOTTOM
            }
        }


    }


}
