/*
 * Shows a form for delisting the listed order passed in the intent, and submits the chosen
 * quantity through the view model. initializeData seeds the selected account, the goods info
 * looked up by goodsId, and the maximum delistable quantity. For type "0" that maximum comes from
 * a position query; otherwise it is the listed quantity. onCreate then builds the whole layout
 * with Anko and binds its views to LiveData in the activity and view model. The quantity editor,
 * seek bar and amount label are linked through lateinit fields: the seek bar writes a quantity,
 * each quantity change recomputes the amount, and the submit button checks the quantity, calls
 * viewModel.commit and closes the screen in its callback.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.delisting

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.WrTradeOrderDetailData
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import mtp.polymer.com.autowidget.dialog.creatAccountDataSheetDialog
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Expects the intent extras goodsId, goodsCode, type and a parcelable data. Type "0" selects the
 * sell flow, which is limited by the account's position; any other value selects the buy flow.
 */
class PurchaseDelistingActivity : BaseActivity<PurchaseDelistingViewModel>() {

    /**
     * Quantity editor, assigned while onCreate builds the layout. The seek bar listener writes
     * into it and the submit button reads its text.
     */
    lateinit var onePriceInputNumberEdittext: MangeNumberEditText2
    /**
     * Amount label, assigned only near the end of onCreate, after the quantity listener that
     * writes it has been registered. The editor's initial setText("1") runs before that listener
     * is attached, so the label is never touched before assignment.
     */
    lateinit var one_delisting_amount: TextView
    lateinit var one_seekbar: SeekBar
    /**
     * Account shown in the account row and sent with commit. It is seeded from the global account
     * data and replaced when the user picks another account in the sheet dialog.
     */
    val selectAccountData=MutableLiveData<AccountData>()

    /**
     * initializeData converts this with toInt for the database lookup, using 0 when it is absent.
     * The position queries receive it as text, or an empty string when it is absent.
     */
    val goodsId: String? by lazy {

            intent.getStringExtra("goodsId");
    }

    val goodsCode: String? by lazy {

        intent.getStringExtra("goodsCode");
    }

    /**
     * "0" limits the quantity by the account's position and labels the submit button as selling.
     * Any other value, null included, uses the listed quantity and the buying label.
     */
    val type:String?  by lazy {

        intent.getStringExtra("type")
    }


    /**
     * Listed order being delisted. The cast to a non-null type throws on first access if the extra
     * is missing, so every caller must supply it.
     */
    val data: WrTradeOrderDetailData  by lazy {
        intent.getParcelableExtra<WrTradeOrderDetailData>("data") as WrTradeOrderDetailData
    }


    /**
     * Seeds the LiveData values that the layout binds to. postValue delivers later on the main
     * thread, and LiveData hands its latest value to observers that attach afterwards, so the
     * bindings made in onCreate still receive these values.
     */
    fun initializeData() {
        selectAccountData.postValue(GlobalDataCollection.getInstance()?.accountData)
        // The goods info supplies the contract unit used in the amount calculation, and it is
        // passed whole to commit.
        viewModel.goodsInfo.postValue(DataBase.getInstance()?.goodsInfoDao()?.getGoodsInfo(goodsId?.toInt()?:0))
        // For type "0" the maximum arrives asynchronously through tradePositionData and is clamped
        // in onCreate. For other types the whole listed quantity is the maximum from the start.
        if (type == "0"){
            viewModel.queryContractTradePosition(GlobalDataCollection.getInstance()?.accountId.toString(),
                goodsId?:"")
        }else{
            viewModel.maxDelistedingNumber.postValue(data.orderqty)
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Runs before the layout is built, so the bindings below find values that are already
        // posted or pending.
        initializeData()
        verticalLayout {

            // The loading dialog's visibility follows viewModel.loadingDialogStatus.
            createLoadingDialog("").bindTaskStatus(context, viewModel.loadingDialogStatus)

            // The delistable quantity is limited by the listed quantity and the available position
            viewModel.tradePositionData.bindOptional(context) {

                // Clamp example: orderqty "500" with enableqty "120" gives 120. When there is no
                // position, enableqty counts as 0, so the maximum becomes 0.
                val userNumber = data.orderqty?.toInt()

                val minNumber = userNumber?.coerceAtMost(it?.enableqty?.toInt() ?: 0)
                // Only the sell flow takes the clamped value. For other types the observer still
                // runs after an account change re-queries, but the maximum stays the listed
                // quantity posted in initializeData.
                if (type == "0") viewModel.maxDelistedingNumber.postValue(minNumber.toString())


            }

            // Custom top bar with a one-unit divider pinned to its bottom, a fixed 120-unit
            // height, a back button and the goods code as its title.
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // Divider line at the bottom of the top bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, 1.autoSize()).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).autoSize()
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = goodsCode
                }
            }



            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                // Tapping the account row opens a picker over the global account list, or over an
                // empty list when no list is available.
                onThrottleFirstClick {
                   var data = if (GlobalDataCollection.getInstance()?.accountDataList!= null) GlobalDataCollection.getInstance()?.accountDataList?:ArrayList<AccountData>() else ArrayList<AccountData>()
                    creatAccountDataSheetDialog("请选择资金账号", data){

                        // After a pick, the row shows the new account and the view model switches
                        // to it. The position query then runs again with the global account id, so
                        // the sell-flow maximum can be re-clamped.
                        selectAccountData.postValue(it)
                        viewModel.resetAccountDataBySelect(it)
                        viewModel.queryContractTradePosition(GlobalDataCollection.getInstance()?.accountId.toString(),
                                goodsId?:"")
                    }
                }
                linearLayout {
                    textView {
                        text = "交易账户"
                        textSizeAuto = 34
                        textColorInt = R.color.rma_hint_text_color_ccc
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = 36.autoSize()
                    }
                }.lparams(width = 250.autoSize(), height = wrapContent)

                textView {
                    selectAccountData.bindOptional(context) {
                        text = "${it?.accountid}   ${it?.accountname}"
                    }
                    textSizeAuto = 34
                    textColorInt = R.color.rma_black_33
                }.lparams(width = wrapContent, height = wrapContent)

                emptyView()

                imageView {
                    imageResource = R.mipmap.rma_more
                }.lparams(width = 36.autoSize(), height = 36.autoSize())
            }.lparams(width = matchParent, height = 172.autoSize())

            itemView()

            // The listing party, listed price and listed quantity rows are static text, read once
            // from data when the layout is built.
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    textView {
                        text = "挂牌方"
                        textSizeAuto = 34
                        textColorInt = R.color.rma_hint_text_color_ccc
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = 36.autoSize()
                    }
                }.lparams(width = 250.autoSize(), height = wrapContent)

                textView {
                    text = data.username
                    textSizeAuto = 34
                    textColorInt = R.color.rma_black_33
                }.lparams(width = wrapContent, height = wrapContent)
            }.lparams(width = matchParent, height = 143.autoSize())

            itemView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    textView {
                        text = "挂牌价格"
                        textSizeAuto = 34
                        textColorInt = R.color.rma_hint_text_color_ccc
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = 36.autoSize()
                    }
                }.lparams(width = 250.autoSize(), height = wrapContent)

                textView {
                    text = data.orderprice
                    textSizeAuto = 34
                    textColorInt = R.color.rma_red_color
                }.lparams(width = wrapContent, height = wrapContent)
            }.lparams(width = matchParent, height = 143.autoSize())

            itemView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    textView {
                        text = "挂牌数量"
                        textSizeAuto = 34
                        textColorInt = R.color.rma_hint_text_color_ccc
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = 36.autoSize()
                    }
                }.lparams(width = 250.autoSize(), height = wrapContent)

                textView {
                    text = data.orderqty
                    textSizeAuto = 34
                    textColorInt = R.color.rma_black_33
                }.lparams(width = wrapContent, height = wrapContent)
            }.lparams(width = matchParent, height = 143.autoSize())

            itemView()



            linearLayout {
                background = resources.getDrawable(R.color.white)
                verticalLayout {
                    textView {
                        text = "摘牌数量"
                        textSizeAuto = 34
                        textColorInt = R.color.rma_hint_text_color_ccc
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = 36.autoSize()
                        topMargin = 36.autoSize()
                    }
                }.lparams(width = 250.autoSize(), height = 290.autoSize())

                verticalLayout {
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            // Starts at quantity 1. That text is set before the change listener is
                            // attached, so the amount label keeps "--" until the quantity changes
                            // again.
                            ankoView({ MangeNumberEditText2(it, null) }, theme = 0) {
                                setText("1")
                                onePriceInputNumberEdittext = this
                                setOnTextChangeListener(object : MangeNumberEditText2.OnTextChangeListener {
                                    override fun onTextChange(v: View?, s: String?) {

                                        // Empty text leaves the previous amount in place. Example:
                                        // quantity 3, price "12.5" and unit 10 give 375.0,
                                        // formatted by NumberUtils.roundNum at scale 2. A missing
                                        // price or unit counts as 1.
                                        if (s.isNullOrEmpty()) return

                                        // amount = quantity * listed price * contract unit
                                        one_delisting_amount.text =
                                                NumberUtils.roundNum(s?.toDouble()?.times(data.orderprice?.toDouble() ?: 1.0)
                                                        ?.times(viewModel.goodsInfo.value?.agreeunit ?: 1)?.toString(), 2)

                                    }

                                })
                            }.lparams(width = 0, height = 72.autoSize(), weight = 1f) {
                                marginEnd = 36.autoSize()
                            }

                            textView {
                                visibility = View.GONE
                                textSizeAuto = 34
                                textColorInt = R.color.rma_hint_text_color_ccc
                            }.lparams(width = wrapContent, height = wrapContent) {
                                marginEnd = 36.autoSize()

                            }


                        }.lparams(width = matchParent, height = 143.autoSize())


                        // Seek bar inflated from a layout resource. Its progress is limited to
                        // 10..100, so any quantity it sets is at least a tenth of the maximum.
                        ankoView({ LayoutInflater.from(it).inflate(R.layout.main_seekbar, null) as SeekBar }, theme = 0) {
                            one_seekbar = this

                            min = 10

                            max = 100
                            isIndeterminate = false


                            splitTrack = false


                            setPadding(30.autoSize(), 0, 30.autoSize(), 0)

                            thumb = resources.getDrawable(R.mipmap.hnst_seekbar)
                            progressDrawable = resources.getDrawable(R.drawable.seekbar_bg)



                            // The progress selects a percentage of the maximum delistable quantity
                            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

                                    // Quantity is the maximum × progress / 100, formatted at scale
                                    // 0. For example, a maximum of 250 at progress 40 puts 100
                                    // into the editor. The link runs one way only: typing a
                                    // quantity does not move the seek bar.
                                    onePriceInputNumberEdittext.setText(NumberUtils.roundNum(viewModel.maxDelistedingNumber.value?.toDouble()?.times((progress.toDouble() / 100)).toString(), 0))


                                }

                                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                                }

                                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                                }
                            })
                        }.lparams(width = matchParent, height = 46.autoSize()) {

                            marginEnd = 110.autoSize()
                            topMargin = 20.autoSize()
                        }


                        linearLayout {
                            textView {

                                text = "0"
                                textSizeAuto = 29
                                textColorInt = R.color.rma_gray_color
                            }.lparams(width = wrapContent, height = wrapContent)

                            emptyView()
                            textView {
                                // This label mirrors the current maximum. The "0" set just below
                                // stays visible until the first value is delivered.
                                viewModel.maxDelistedingNumber.bindOptional(context) {
                                    text = it.toString()
                                }

                                text = "0"
                                textSizeAuto = 29
                                textColorInt = R.color.rma_gray_color
                            }.lparams(width = wrapContent, height = wrapContent)
                        }.lparams(width = matchParent, height = wrapContent) {
                            marginEnd = 110.autoSize()
                            topMargin = 10.autoSize()
                        }


                }.lparams(width = matchParent, height = 290.autoSize())
            }.lparams(width = matchParent, height = 290.autoSize())

            itemView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL

                    textView {

                        text = "摘牌金额"
                        textSizeAuto = 34
                        textColorInt = R.color.rma_hint_text_color_ccc
                    }.lparams(width = 214.autoSize(), height = wrapContent) {
                        marginStart = 36.autoSize()

                    }

                    textView {
                        // Stored so the quantity listener can replace "--" with the computed
                        // amount.
                        one_delisting_amount = this
                        text = "--"
                        textSizeAuto = 29
                        textColorInt = R.color.rma_black_33
                    }.lparams(width = wrapContent, height = wrapContent)


            }.lparams(width = matchParent, height = 143.autoSize())



            textView {
                // Available funds follow viewModel.usedAccountData, with canUserAmount formatted
                // at scale 2.
                viewModel.usedAccountData.bindOptional(context) {

                    text = "可用资金" + NumberUtils.roundNum(it?.canUserAmount.toString(), 2)

                }
                textSizeAuto = 29
                textColorInt = R.color.rma_black_33
            }.lparams(width = wrapContent, height = wrapContent) {
                topMargin = 20.autoSize()
                marginStart = 250.autoSize()
            }
            verticalEmptyView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {

                    onThrottleFirstClick {
                        // Rejects an empty or zero quantity with a toast before committing. The
                        // quantity is sent as the editor's text, not as the parsed number.
                        if (onePriceInputNumberEdittext.text.toString().isNullOrEmpty() || onePriceInputNumberEdittext.text.toString().toDouble() == 0.toDouble()){
                            ToastUtils.showLong("请输入摘牌数量")
                            return@onThrottleFirstClick
                        }
                        // Arguments in order: order id, goods info (a default GoodsInfo when none
                        // was loaded), false, listed price ("1" if missing), quantity text, type,
                        // and account id (0 when no account is selected). The screen closes from
                        // commit's callback.
                        viewModel.commit(data.orderid?:"",viewModel.goodsInfo.value?:GoodsInfo(),false,data.orderprice?:"1"
                                ,onePriceInputNumberEdittext.text.toString(),type?:"",selectAccountData.value?.accountid?:0){
                            finish()
                        }
                    }
                    gravity = Gravity.CENTER
                    backgroundResource = R.drawable.qhj_main_blue_bg
                    // Same type test as the position clamp: "0" shows the selling label, any other
                    // value shows the buying label.
                    text = if (type == "0") "卖出" else "买入"
                    textSizeAuto = 38
                    textColorInt = R.color.white
                }.lparams(width = 419.autoSize(), height = 119.autoSize()) {
                    marginStart = 24.autoSize()

                }

                textView {
                    onThrottleFirstClick {
                        // Closes the screen without committing anything.
                        finish()

                    }

                    gravity = Gravity.CENTER
                    backgroundResource = R.drawable.hnxt_cancel_bg
                    text = "取消"
                    textColorInt = R.color.white
                    textSizeAuto = 38

                }.lparams(width = 419.autoSize(), height = 119.autoSize()) {
                    marginStart = 13.autoSize()

                }
            }.lparams(width = matchParent, height = 144.autoSize()) {
                gravity = Gravity.BOTTOM

            }


        }
    }






}
