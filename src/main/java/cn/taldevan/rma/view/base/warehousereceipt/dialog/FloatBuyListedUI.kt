/*
 * Builds a warehouse-receipt buy-listing dialog in code with Anko and keeps its estimate labels in
 * step with user input and quote data. The listed price is the basis the user types plus the
 * current quote price from viewModel.quoteDayData, published through listed_price. The
 * estimated-amount label multiplies that price by the quantity and marginValue. The quantity can
 * be typed or set by a seek bar as a share of maxlistedNumber, and each quantity change re-posts
 * listed_price so the estimates recompute. The whole view tree is built when the class is
 * constructed; account selection and confirmation go to listener classes, while cancel only posts
 * to viewModel.controlDialogDisappear.
 */
package cn.taldevan.rma.view.base.warehousereceipt.dialog

import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.protobuf.protoclasses.WarehouseTradeMI1
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText3
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView
import cn.taldevan.rma.view.base.warehousereceipt.WarehouseReceiptViewModel

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Owns the dialog's view tree and the LiveData behind it. The same instance, together with data
 * and tag, is handed to the account, price and confirm listeners, so they can reach the public
 * fields declared here.
 */
class FloatBuyListedUI(val activity: AppCompatActivity, val viewModel: WarehouseReceiptViewModel, type: String, data: ListedData, tag: String) {
    /**
     * Margin ratio as a percentage, read from global config by setMarginValue. It is declared
     * before root, so its initializer runs before root's block overwrites it.
     */
    var marginValue: Double = 0.0
    lateinit var oneNumberInputEdittext: MangeNumberEditText2
    lateinit var basisInputEdittext: MangeNumberEditText3
    lateinit var startInputNumber: EditText
    lateinit var one_delisting_amount: TextView
    lateinit var float_total_amount: TextView
    lateinit var float_delisting_amount: TextView
    lateinit var seekBar: SeekBar

    /**
     * Account shown in the account row. It starts as the global current account and is the only
     * source of that label's text.
     */
    val selectAccountData = MutableLiveData<AccountData>()
    /**
     * 页面需要的数据，可以监听
     */
    val maxlistedNumber = MutableLiveData<Int>()//最大可挂牌数量
    /**
     * Emitted on basis edits and quote updates, and re-emitted unchanged on quantity edits; the
     * estimated-price and estimated-amount labels both observe it.
     */
    val listed_price = MutableLiveData<Double>()//挂牌价格
    /**
     * Becomes true only right after basisInputEdittext is assigned, so code that checks this flag
     * first can read that lateinit field without failing.
     */
    var isdefineByBasis: Boolean = false

    /**
     * All view construction and LiveData binding happen in this initializer, during the
     * constructor; the caller only has to attach root.
     */
    val root: _FrameLayout = _FrameLayout(activity).apply {
        //主窗体Layout
        verticalLayout {
            //基差加行情价即为挂牌价
            bindOptional(viewModel.quoteDayData, context) { v ->
                if (isdefineByBasis) {
                    // Empty text or a lone "-" (a negative basis still being typed) emits nothing,
                    // so listed_price keeps its last value.
                    if (basisInputEdittext.text.toString().isNotEmpty() && basisInputEdittext.text.toString() != "-")

                        // Example: basis -20 with quote price 3500 posts 3480. With no quote yet,
                        // the price counts as 0 and the listed price equals the basis.
                        basisInputEdittext.text.toString().toDoubleOrNull()?.let { listed_price.postValue(it + (v?.price ?: 0.0)) }
                }
            }

            // Runs inside root's initializer, before any amount is computed, so estimates never
            // use an unloaded ratio.
            setMarginValue()
            /**
             * 赋默认值,当前用户值
             */
            selectAccountData.postValue(GlobalDataCollection.instance?.accountData)

            backgroundDrawable = createRoundRectDrawable("#ffffff", 24)
            //交易账户
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                // The whole row is the tap target, not only the arrow icon; throttling drops rapid
                // repeat taps.
                onThrottleFirstClick { AccountSheetClickListener(this@FloatBuyListedUI, data, tag).invoke(it) }
                //交易账户文字
                linearLayout {
                    textView {
                        text = "交易账户"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                        marginStart = autoSize(36)
                    }
                }.lparams {
                    width = autoSize(250)
                    height = wrapContent
                }
                //账户号
                textView {
                    // AccountLabelObserver writes into this TextView whenever selectAccountData
                    // changes.
                    bindOptional(selectAccountData, context, AccountLabelObserver(this))
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams {
                    width = wrapContent
                    height = wrapContent
                }
                emptyView()
                //向右箭头
                imageView {
                    imageResource = R.mipmap.rma_more
                }.lparams {
                    width = autoSize(36)
                    height = autoSize(36)
                }
            }.lparams {
                width = matchParent
                height = autoSize(143)
            }
            itemView()
            //基差
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    textView {
                        text = "基        差"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                        marginStart = autoSize(36)
                    }
                }.lparams {
                    width = autoSize(250)
                    height = wrapContent
                }
                // Creates MangeNumberEditText3 with no attribute set and theme 0.
                ankoView({ MangeNumberEditText3(it, null) }, 0) {
                    // "0" is written before the change listener below is registered, so this
                    // default does not emit a price itself; the initial price comes from the quote
                    // observer.
                    text = "0"
                    basisInputEdittext = this
                    isdefineByBasis = true
                    // Puts "0" back when a quote arrives while the field is blank, so the basis is
                    // never left empty once prices are known.
                    bindOptional(viewModel.quoteDayData, context) { quoteDayData ->
                        if (quoteDayData != null && text.toString().isEmpty())
                            text = "0"
                    }
                    setOnTextChangeListener { _, value ->
                        if (value.isNotEmpty() && value != "-")
                            // Uses the quote value at the moment of the edit, with 0 if none has
                            // arrived yet.
                            value.toDoubleOrNull()?.let { listed_price.postValue(it + (viewModel.quoteDayData.value?.price ?: 0.0)) }
                    }
                }.lparams {
                    // Zero width with weight 1 makes the input take the row's remaining width.
                    width = 0
                    height = autoSize(72)
                    weight = 1f
                    marginEnd = autoSize(110)
                }
            }.lparams {
                width = matchParent
                height = autoSize(143)
            }
            itemView()
            //挂牌数量
            linearLayout {
                //挂牌数量标题
                verticalLayout {
                    textView {
                        text = "挂牌数量"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                        marginStart = autoSize(36)
                        topMargin = autoSize(36)
                    }

                }.lparams {
                    width = autoSize(250)
                    height = autoSize(296 - 6)
                }
                verticalLayout {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        //填写数量
                        ankoView({ MangeNumberEditText2(it, null) }, 0) {
                            // Starts the quantity at the standard's minimum unit.
                            text = data.wrFtWrstandard?.minivalue
                            // Passes the minimum unit as a number, or 1.0 when the standard or its
                            // minivalue is absent.
                            setChangeValue(data.wrFtWrstandard?.minivalue?.toDouble()
                                    ?: 1.0)//固定不改的
                            oneNumberInputEdittext = this
                            //数量变动时重新发出挂牌价,刷新估算金额
                            setOnTextChangeListener { _, _ ->
                                listed_price.value?.let { listed_price.postValue(it) }
                            }
                        }.lparams {
                            width = 0
                            height = autoSize(72)
                            marginEnd = autoSize(36)
                            weight = 1f

                        }
                        textView {
                            text = data.wrFtWrstandard?.enumdicname
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginEnd = autoSize(36)

                        }
                    }.lparams {
                        width = matchParent
                        height = autoSize(143)

                    }
                    //拖动条
                    ankoView({ LayoutInflater.from(it).inflate(R.layout.main_seekbar, null) as SeekBar }, 0) {
                        // Progress runs from 10 to 100, so the seek bar can set 10% to 100% of the
                        // maximum but never zero. SeekBar.setMin needs API 26 or higher.
                        min = 10
                        max = 100
                        seekBar = this
                        //关闭不确定模式
                        isIndeterminate = false
                        //设置拖动条的滑块与滚动条是否是分开的
                        setSplitTrack(false)
                        setPadding(autoSize(30), 0, autoSize(30), 0)
                        //设置拖动条的滑块
                        thumb = resources.getDrawable(R.mipmap.hnst_seekbar)
                        //设置滑块的偏移量
                        thumbOffset = 0
                        //设置拖动条滚动条背景
                        progressDrawable = resources.getDrawable(R.drawable.seekbar_bg)
                        setOnSeekBarChangeListener(object :
                            SeekBar.OnSeekBarChangeListener {
                            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                                // Example: a maximum of 50 at progress 30 gives 50 × 0.3 = 15.0,
                                // rounded to "15". Dividing by 100.0 keeps the math in doubles; an
                                // integer division would give 0 below 100. Writing the text
                                // triggers the quantity listener, which re-emits the price.
                                maxlistedNumber.value?.let { oneNumberInputEdittext.text = NumberUtils.roundNum((it.times(progress / 100.0)).toString(), 0) }

                            }

                            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                            }

                            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                            }
                        })

                    }.lparams {
                        width = matchParent
                        height = wrapContent
                        marginEnd = autoSize(110)

                        topMargin = autoSize(20)
                    }
                    //刻度
                    linearLayout {
                        //左边的0
                        textView {
                            text = "0"
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                        }
                        emptyView()
                        //右边的最大可挂牌
                        textView {
                            // Re-renders with the unit name each time maxlistedNumber changes;
                            // until then the label stays empty.
                            bindOptional(maxlistedNumber, context) { v ->
                                text = "最大可挂牌${data.wrFtWrstandard?.enumdicname}数:${v}"
                            }
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                        }
                    }.lparams {
                        width = matchParent
                        height = wrapContent
                        marginEnd = autoSize(110)
                        topMargin = autoSize(10)
                    }

                }.lparams {
                    width = matchParent
                    height = autoSize(296 - 6)

                }
            }.lparams {
                width = matchParent
                height = autoSize(296 - 6)

            }
            itemView()
            //起摘数量
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    textView {
                        text = "起摘数量"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                        marginStart = autoSize(36)
                    }
                }.lparams {
                    width = autoSize(250)
                    height = wrapContent
                }

                verticalLayout {
                    linearLayout {
                        //数量输入
                        editText {
                            // Stored in a public field; nothing in this file reads it, and it has
                            // no listener, so typing here does not change any estimate.
                            startInputNumber = this
                            hint = "请输入起摘数量"
                            background = null
                            setHintColorStr("#CCCCCC")
                            setTextSizeAuto(31)
                            setTextColorStr("#333333")
                        }.lparams {
                            topMargin = autoSize(15)
                            width = 0
                            height = autoSize(132)
                            weight = 1f
                        }
                        textView {
                            text = data.wrFtWrstandard?.enumdicname
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginEnd = autoSize(36)
                        }
                    }.lparams {
                        width = matchParent
                        height = autoSize(100)
                    }

                    textView {
                        // Built once from data, so it does not follow later changes.
                        text = "最小单位${data.wrFtWrstandard?.minivalue}${data.wrFtWrstandard?.enumdicname}"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                        marginStart = autoSize(5)
                    }
                }.lparams {
                    width = matchParent
                    height = autoSize(167)
                }

            }.lparams {
                width = matchParent
                height = autoSize(167)

            }
            itemView()
            //估算价
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text = "估算价"
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams {
                    width = autoSize(214)
                    height = wrapContent
                    marginStart = autoSize(36)
                }
                textView {
                    text = "--"
                    // ListedPriceObserver writes into this label on each listed_price emission;
                    // "--" stays until the first one.
                    bindOptional(listed_price, context, ListedPriceObserver(this, this@FloatBuyListedUI, data, tag))
                    // Kept as a field so other code can reach the label after construction.
                    float_total_amount = this

                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams {
                    width = wrapContent
                    height = wrapContent
                }
            }.lparams {
                width = matchParent
                height = autoSize(143)

            }
            itemView()
            //估算金额
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text = "估算金额"
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams {
                    width = autoSize(214)
                    height = wrapContent
                    marginStart = autoSize(36)
                }
                textView {
                    text = "--"
                    bindOptional(listed_price, context) { v ->
                        //挂牌价×挂牌数量×保证金比例
                        if (v != null)
                            // The estimated amount is listed price × listed quantity × marginValue
                            // / 100. For example, 3480 × 10 × 20 / 100 = 6960. It is recomputed
                            // when listed_price emits, and a quantity change re-emits the current
                            // listed_price. A quantity that does not parse counts as 0.
                            text = NumberUtils.roundNum((v * (oneNumberInputEdittext.text.toString().toDoubleOrNull()
                                    ?: 0.0) * marginValue / 100.0).toString(), 2)
                    }
                    // Kept as a field like float_total_amount; its text is driven only by the
                    // observer above.
                    float_delisting_amount = this

                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams {
                    width = wrapContent
                    height = wrapContent
                }

            }.lparams {
                width = matchParent
                height = autoSize(143)

            }
            //可用资金文字
            textView {
                // AvailableFundsLabelObserver renders viewModel.usedAccountData into this label.
                bindOptional(viewModel.usedAccountData, context, AvailableFundsLabelObserver(this))
                setTextSizeAuto(29)
                setTextColorInt(R.color.rma_black_33)
            }.lparams {
                width = wrapContent
                height = wrapContent
                topMargin = autoSize(20)
                // The start margin matches the 250-unit label column, so this text lines up with
                // the input fields above.
                marginStart = autoSize(250)
            }
            verticalEmptyView()
            //按钮界面
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    // The checks and the listing request are in ConfirmClickListener.
                    onThrottleFirstClick { ConfirmClickListener(this@FloatBuyListedUI, data, tag).invoke(it) }
                    gravity = Gravity.CENTER
                    backgroundResource = R.drawable.qhj_main_blue_bg
                    text = "买入"
                    setTextSizeAuto(38)
                    setTextColorInt(R.color.white)
                }.lparams {
                    width = autoSize(419)
                    height = autoSize(119)
                    marginStart = autoSize(24)
                }
                textView {
                    onThrottleFirstClick {
                        // Only signals the view model; closing the dialog is left to whoever
                        // observes controlDialogDisappear.
                        viewModel.controlDialogDisappear.postValue(true)
                    }
                    gravity = Gravity.CENTER
                    backgroundResource = R.drawable.hnxt_cancel_bg
                    text = "取消"
                    setTextColorInt(R.color.white)
                    setTextSizeAuto(38)

                }.lparams {
                    width = autoSize(419)
                    height = autoSize(119)
                    marginStart = autoSize(13)
                }
            }.lparams {
                width = matchParent
                height = autoSize(144)
                // Bottom gravity keeps the button row at the bottom of the vertical layout.
                gravity = Gravity.BOTTOM

            }

        }
    }

    /**
     * Falls back to 0.0 when the global instance, its trade config or buymarginvalue is null; with
     * 0.0 every estimated amount becomes 0. Example: a configured 20 becomes 20.0, read as 20% by
     * the amount formula.
     */
    fun setMarginValue() {
        marginValue = GlobalDataCollection.instance?.marketTradeConfigData?.buymarginvalue?.toDouble() ?: 0.0
    }

    /**
     * Builds a protobuf goods entry from the listing data. It is not called within this file.
     */
    fun getWRTradeGoods(data: ListedData): WarehouseTradeMI1.WRGoodsInfo {
        return WarehouseTradeMI1.WRGoodsInfo.newBuilder().apply {

            // A null goodsId becomes 0 rather than being left unset.
            goodsID = data.goodsId?.toInt() ?: 0
            goodsCode = data.goodsCode
            // Price factor, price move and weight ratio are fixed at 1.0 whatever the listing data
            // holds.
            priceFactor = 1.toDouble()
            priceMove = 1.toDouble()
            weightRatio = 1.toDouble()

        }.build()
    }


}
