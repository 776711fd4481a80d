/*
 * Builds the screen for creating or changing a regular purchase plan for one goods item, using the
 * Anko view DSL. The intent extras choose the mode: type "1" starts a new plan where the goods and
 * the mode can be picked. Type "2" edits a plan whose values are prefilled from the parcelable
 * data. Type "3" starts a new plan and also asks the view model for an existing strategy.
 * View-model LiveData and the two local LiveData fields, selectPayType (mode) and selectTime
 * (cycle), drive the views through bindOptional. The submit click helper and check() read that
 * same state, and EventBus registration spans onCreate to onDestroy.
 */
package cn.taldevan.rma.view.base.main.castsurely

import android.graphics.Paint
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.RStrategyData
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.WebActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.ankoView
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

class AddCastSurelyActivity : BaseActivity<MyCastSurelyViewModel>() {

    //商品ID
    val goodsId: String? by lazy { intent.getStringExtra("goodsId") }

    //商品代码
    val outGoodsCode: String? by lazy { intent.getStringExtra("outGoodsCode") }


    /**
     * Lazy, so the extra is only read when accessed; in the shown code that happens only for type
     * "2", which therefore needs a "data" extra of this type.
     */
    val data: RStrategyData by lazy { intent.getParcelableExtra<Parcelable>("data") as RStrategyData }


    /**
     * Chosen plan mode: id "1" means by weight (grams) and id "2" by amount; value is the label
     * shown in the mode text view.
     */
    val selectPayType: MutableLiveData<SelectData> = MutableLiveData()

    /**
     * Key for the quote subscription that onDestroy removes from the view model.
     */
    val thisTag: String by lazy { AddCastSurelyActivity::class.java.simpleName }

    var options1Items: List<JsonBean> = ArrayList<JsonBean>()
    var options2Items: ArrayList<ArrayList<String>> = ArrayList()

    var opt1tx: String? = null
    var opt2tx: String? = null

    /**
     * Assigned while the layout is built in onCreate, so check() must only run after onCreate has
     * finished.
     */
    lateinit var amount_input: EditText

    /**
     * Chosen cycle: id is the cycle code and value its detail; check() rejects submission while
     * the id is null or empty.
     */
    val selectTime: MutableLiveData<SelectData> = MutableLiveData()

    /**
     * Screen mode passed by the caller: "1" new, "2" edit, "3" new with a strategy lookup; any
     * other value falls through every branch in initData.
     */
    val type: String? by lazy { intent.getStringExtra("type") }


    /**
     * Delivered on the main thread, and only while the activity is registered between onCreate and
     * onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteMessageEvent(quoteMessageEvent: QuoteMessageEvent) {
        quoteMessageEvent.goodsid
    }

    /**
     * Seeds the view model and the local selections from the intent, then starts the goods
     * queries; the bindings created later in onCreate pick up the results.
     */
    fun initData() {
        viewModel.initCastSureData()

        // A null goodsId looks up id 0; a goodsId that is not an integer makes toInt throw
        // NumberFormatException. The DAO call runs on the calling thread.
        viewModel.goodsInfoData.postValue(DataBase.getInstance().goodsInfoDao().getGoodsInfo(goodsId?.toInt() ?: 0))


        // The node config result decides whether the agreement row is shown and whether check()
        // demands the agreement tick.
        if (!goodsId.isNullOrEmpty()) {
            viewModel.queryUserNodeCfgAndStatus(goodsId ?: "")
        }



        if (type == "1") {
            selectPayType.postValue(SelectData("1", "按重量定投"))
        } else if (type == "2") {
            // Edit mode takes the mode and cycle from the passed plan, e.g. regularlymode "2"
            // posts SelectData("2", "按金额定投").
            selectPayType.postValue(SelectData(data.regularlymode ?: "1", if (data.regularlymode == "1") "按重量定投" else "按金额定投"))
            selectTime.postValue(SelectData(data.regularlycycle ?: "1", data.regularlycyclevalue ?: "1"))
        } else if (type == "3") {
            selectPayType.postValue(SelectData("1", "按重量定投"))
            viewModel.queryMyRStrategy(goodsId ?: "0")
        }

        // Called in every mode. The minimum quantity and minimum amount that check() compares
        // against are read from viewModel.goodsexinfo.
        viewModel.queryGoodsEx(goodsId ?: "")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops this screen's quote subscription before unregistering from EventBus, pairing with
        // the register call in onCreate.
        viewModel.removeSubscriptQuote(thisTag)
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the layout is built, so events posted while the screen starts are
        // already received.
        EventBus.getDefault().register(this@AddCastSurelyActivity)

        verticalLayout {
            // postValue only takes effect on a later main-thread pass, after the bindings below
            // have been created.
            initData()

            // When an existing plan arrives, it overrides whatever mode and cycle initData posted
            // for the intent type.
            viewModel.isCastSureData.bindOptional(context) { data ->
                selectPayType.postValue(SelectData(data?.regularlymode ?: "1", if (data?.regularlymode == "1") "按重量定投" else "按金额定投"))
                selectTime.postValue(SelectData(data?.regularlycycle ?: "1", data?.regularlycyclevalue ?: "1"))
            }

            // Shows or hides the loading dialog following viewModel.loadingDialogStatus.
            createLoadingDialog("请求中...").bindTaskStatus(context, viewModel.loadingDialogStatus)


            background = resources.getDrawable(R.color.rma_item_bg)

            //顶部标题栏
            ankoView({ QMUITopBar(it) }, 0) {
                //底部分割线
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

                    // Type "2" reads as editing; every other type, including "3", reads as adding.
                    if (type == "1") {
                        text = "新增定投"
                    } else if (type == "2") {
                        text = "修改定投"
                    } else {
                        text = "新增定投"
                    }

                    // Whenever an existing plan is emitted, the title is replaced regardless of
                    // type.
                    viewModel.isCastSureData.bindOptional(context) {
                        text = "设置"
                    }
                }
            }

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL

                onThrottleFirstClick {
                    // The goods can only be changed in type "1"; in edit and strategy modes this
                    // row ignores taps.
                    if (type != "1") {
                        return@onThrottleFirstClick
                    }

                    // 跳转到期货交易
                    GoodsPickClick(this@AddCastSurelyActivity)(it)
                }

                //商品名称
                textView {
                    viewModel.goodsInfoData.bindOptional(context) {

                        text = it?.goodsname
                    }


                    setTextSizeAuto(40)
                    setTextColorInt(R.color.qhj_yellow_text_color)

                }.lparams {
                    marginStart = autoSize(36)
                }

            }.lparams(matchParent, autoSize(144))

            itemView()

            linearLayout {
                background = resources.getDrawable(R.color.white)

                //定投方式
                textView {
                    onThrottleFirstClick {
                        // The mode text and the arrow next to it open the same picker, and both
                        // are locked outside type "1".
                        if (type != "1") {
                            return@onThrottleFirstClick
                        }

                        PayTypeClickListener(this@AddCastSurelyActivity)(it)
                    }

                    selectPayType.bindOptional(context) {
                        text = it?.value
                    }

                    setTextSizeAuto(32)
                    setTextColorInt(R.color.rma_gray_color)

                }.lparams {
                    marginStart = autoSize(36)
                    topMargin = autoSize(44)
                }

                //定投方式选择
                imageView {
                    onThrottleFirstClick {
                        if (type != "1") {
                            return@onThrottleFirstClick
                        }

                        PayTypeClickListener(this@AddCastSurelyActivity)(it)
                    }
                    imageResource = R.mipmap.qhj_trade_numberamout_select
                }.lparams(autoSize(14), autoSize(14)) {
                    marginStart = autoSize(25)
                    topMargin = autoSize(68)
                }

                //竖向分割线
                view {
                    background = resources.getDrawable(R.color.rma_item_bg)
                }.lparams(autoSize(1), autoSize(187)) {
                    marginStart = autoSize(30)
                }

                verticalLayout {

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        editText {
                            gravity = Gravity.CENTER_VERTICAL
                            // Kept so check() can read the entered quantity or amount.
                            amount_input = this

                            // In edit mode the field starts with the passed plan's value; a later
                            // existing-plan emission overwrites it.
                            if (type == "2") {
                                setText(data.regularlymodevalue)
                            }

                            viewModel.isCastSureData.bindOptional(context) {
                                setText(it?.regularlymodevalue)
                            }

                            selectPayType.bindOptional(context) {
                                // Input stays enabled for every mode, by weight and by amount.
                                isEnabled = true
                            }


                            setBackground(null)

                            inputType = InputType.TYPE_CLASS_NUMBER

                            // The hint follows the selected mode, so it switches between the
                            // weight and amount prompts whenever selectPayType changes.
                            selectPayType.bindOptional(context, RegularModeHintObserver(this))

                            setHintColorStr("#CCCCCC")
                            setTextSizeAuto(31)
                            setTextColorStr("#333333")

                        }.lparams(matchParent, autoSize(100)) {
                            marginStart = autoSize(30)
                        }
                    }.lparams(matchParent, autoSize(100))

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        //定投金额档位
                        textView {
                            // Starts hidden; its text and visibility come from the two observers
                            // below, which react to goods info and mode changes.
                            visibility = View.GONE

                            viewModel.goodsexinfo.bindOptional(context, MinBuyTextObserver(this, this@AddCastSurelyActivity))

                            selectPayType.bindOptional(context, MinBuyTextSelectObserver(this, this@AddCastSurelyActivity))

                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)

                        }.lparams {
                            marginStart = autoSize(30)
                        }
                    }.lparams(matchParent, autoSize(87))

                }.lparams(matchParent, autoSize(187))

            }.lparams(matchParent, autoSize(187))

            itemView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL

                onThrottleFirstClick {
                    // Once an existing plan has been loaded the cycle is fixed and tapping only
                    // shows a toast.
                    if (viewModel.isCastSureData.value != null) {
                        ToastUtils.showLong("该用户已设置定投, 不允许修改")
                        return@onThrottleFirstClick
                    }


                    OptionsPickerClickListener(this, this@AddCastSurelyActivity)(it)
                }

                textView {
                    text = "定投频率"
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams {
                    marginStart = autoSize(36)
                }

                textView {
                    // Shown as the cycle in words, e.g. "每周一次，每周3扣款".
                    selectTime.bindOptional(context, RegularCycleTextObserver(this))
                    text = "请选择定投频率"
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_gray_color)

                }.lparams {
                    marginStart = autoSize(110)
                }

                emptyView()

                imageView {
                    imageResource = R.mipmap.rma_more
                }.lparams(autoSize(36), autoSize(36)) {
                    marginEnd = autoSize(36)
                }
            }.lparams(matchParent, autoSize(144))

            //协议
            linearLayout {
                // Hidden by default and shown only when the node config list is non-empty,
                // matching the agreement rule in check().
                visibility = View.GONE
                gravity = Gravity.CENTER
                viewModel.userNodeCfgAndStatus.bindOptional(context) {
                    visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
                }

                onThrottleFirstClick {
                    // Each tap flips the stored flag, and the check icon below redraws from it.
                    viewModel.isReadAgreement.postValue(viewModel.isReadAgreement.value?.not())
                }

                imageView {
                    viewModel.isReadAgreement.bindOptional(context) {
                        setImageResource(if (it!!) R.mipmap.qhj_trade_checked else R.mipmap.qhj_trade_normal)
                    }
                    imageResource = R.mipmap.qhj_trade_normal
                }.lparams(autoSize(35), autoSize(35))

                textView {
                    text = "我已阅读并同意"
                    setTextSizeAuto(31)
                    setTextColorStr("#83B7FF")
                }.lparams {
                    marginStart = autoSize(15)
                }

                // Fills the agreement text for this row from the node config list.
                viewModel.userNodeCfgAndStatus.bindOptional(context, AddCastSurelyAgreementObserver(this))


            }.lparams(matchParent, autoSize(100))

            // Takes the remaining height so the confirm row sits at the bottom.
            verticalEmptyView()

            //确定
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    onThrottleFirstClick {


                        // The submit helper receives the activity, giving it access to the
                        // selections, the input field and the view model.
                        CastSurelySubmitClick(this@AddCastSurelyActivity)(it)
                    }
                    gravity = Gravity.CENTER
                    backgroundResource = R.mipmap.rma_submit_bg

                    text = "确定"
                    setTextSizeAuto(38)
                    setTextColorInt(R.color.white)

                }.lparams(matchParent, autoSize(119)) {
                    marginStart = autoSize(59)
                    marginEnd = autoSize(59)
                }
            }.lparams(matchParent, autoSize(144)) {
                gravity = Gravity.BOTTOM
            }
        }
    }


    /**
     * Runs its checks in a fixed order: goods, agreement, input, minimum, cycle. The first failure
     * shows a toast and returns false, and true means every check passed.
     */
    fun check(): Boolean {

        // Goods are missing when no goods info has been loaded or its name is empty.
        if (viewModel.goodsInfoData.value?.goodsname.isNullOrEmpty()){
            ToastUtils.showLong("请选择定投商品")
            return false
        }

        // The agreement tick is demanded only when a node config list exists; a null or empty list
        // skips this check.
        if (!viewModel.userNodeCfgAndStatus.value.isNullOrEmpty() && viewModel.isReadAgreement.value != true) {

            ToastUtils.showLong("请勾选相关协议")

            return false

        }




        // The empty-input message names grams for mode "1" and the amount for any other mode.
        if (amount_input.text.toString().isEmpty()) {
            if(selectPayType.value?.id == "1"){
                ToastUtils.showLong("请输入定投克数")
            }else{
                ToastUtils.showLong("请输入定投金额")
            }
            return false
        }


        // Compares the input with the goods minimum for the mode. With regularlybuyminqty "10", an
        // input of 5 gives 5.0 < 10.0 and fails, while 10 passes because equality is allowed. With
        // no minimum loaded the limit is 0.0, so any input passes.
        if (selectPayType.value?.id == "1" && (amount_input.text.toString().toDouble() < (viewModel.goodsexinfo.value?.regularlybuyminqty?.toDouble() ?: 0.0))  /*对应最小定投重量*/) {
            ToastUtils.showLong("定投克数应大于${viewModel.goodsexinfo.value?.regularlybuyminqty}克")

            return false
        } else if (selectPayType.value?.id == "2" && (amount_input.text.toString().toDouble() < (viewModel.goodsexinfo.value?.regularlybuyminamount?.toDouble() ?: 0.0))  /*对应最小定投金额*/) {
            ToastUtils.showLong("定投金额应大于${viewModel.goodsexinfo.value?.regularlybuyminamount}元")
            return false
        }


        // The cycle is set by the type "2" prefill, by an existing plan, or by the frequency
        // picker; otherwise submission stops here.
        if (selectTime.value?.id.isNullOrEmpty()) {
            ToastUtils.showLong("请选择定投频率")
            return false
        }


        return true
    }
}
