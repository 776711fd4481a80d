/*
 * Builds a form screen that creates a hedge plan or edits an existing one, chosen by the "type"
 * intent extra, and sends it to the view model as a draft or for review. Each picker row opens a
 * selection dialog and writes the choice into a MutableLiveData field. Text views bound to those
 * fields show the current choice. In edit mode, initData fills those fields from the passed
 * HedgePlanData before the rows bind to them. The two bottom buttons validate the fields, build a
 * HedgePlanInfo from them with getHedgeInfo, call applysaveOrUpdateHedgePlan off the main thread,
 * and finish the activity after the result toast.
 */
package cn.taldevan.rma.view.base.home.hedge

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.R
import cn.taldevan.rma.business.hedge.HedgePlanInfo
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.HedgePlanData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.*
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.viewItemUI

import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

//新增或修改套保计划
class AddHedgePlanActivity : BaseActivity<HedgePlanViewModel>() {
    /**
     * Mode switch read from the intent: "1" gives the add title, and "2" turns on edit mode. In
     * edit mode the fields are prefilled from data and the existing plan id is sent. Any other
     * value gets the modify title but no prefill.
     */
    val type: String? by lazy {
        intent.getStringExtra("type")
    }
    /**
     * Lazy, so the cast runs on first access only. Every access in this class sits inside a type
     * == "2" branch, so only edit mode needs the "data" extra.
     */
    val data: HedgePlanData by lazy {
            intent.getParcelableExtra<Parcelable>("data") as HedgePlanData
    }
    //选中的现货
    val selectWrStandModel = MutableLiveData<SelectData>()
    //交易用户
    val transactionUserSelectData = MutableLiveData<SelectData>()

    /**
     * Options for the plan-type dialog, built once on first click. They are passed as the dialog
     * list together with the current selection as defaultId.
     */
    val selectCotractTyleList: ArrayList<SelectData> by lazy {
        ContractTypeList()
    }
    /**
     * Plan type choice. Both validators require a non-empty id, getHedgeInfo parses it with toInt,
     * and an id of "1" makes submit look up the clearing currency by trading user.
     */
    val selectContractType = MutableLiveData<SelectData>()
    /**
     * Spot variety choice. Its id becomes wrStandardID and its deliverygoodsid becomes
     * deliveryGoodsID. Picking a new variety also clears selectWrStandModel.
     */
    val selectWrStandardData = MutableLiveData<SelectData>()
    /**
     * Settlement currency. Submit requires it in checkUpdate and then replaces it with the result
     * of getClearingCurrency before the request is built. Save draft does not require it.
     */
    val selelctCurreryId = MutableLiveData<SelectData>()
    /**
     * These lateinit views are assigned inside the onCreate builder. getHedgeInfo and checkUpdate
     * read them, so both must only run after onCreate has built the layout.
     */
    lateinit var planNameEdittext: EditText
    /**
     * Holds the conversion factor text shown by a hidden row. getHedgeInfo parses this text into
     * convertFactor, so the view acts as the store for that value.
     */
    lateinit var coefficientWarehouse: TextView //标仓系数
    lateinit var ramask: EditText
    lateinit var amountPlanning: EditText
    /**
     * Created on first use. onCreate ties it to viewModel.loadingDialogStatus so the view model's
     * task state drives it.
     */
    private val dialog: Dialog by lazy {
        createLoadingDialog("请求中...")
    }

    /**
     * Copies the edited plan into the selection LiveData fields so the bound rows and getHedgeInfo
     * see the existing values. Null fields become "". It must run before the rows bind, which
     * onCreate does by calling it first.
     */
    fun initData() {
        if (type == "2") {
            // Only the contract type code is stored on the plan, so the display label is rebuilt
            // from that code through ViewEnumUtils.
            selectContractType.value = SelectData(data.contracttype ?: "", ViewEnumUtils.getContractType(data.contracttype ?: ""))
            selectWrStandardData.value = SelectData(data.deliverygoodsid ?: "", data.deliverygoodsname ?: "", deliverygoodsid = data.deliverygoodsid ?: "", areauserid = data.areauserid
                    ?: "",enumdicname = data.enumdicname ?: "" )
            // convertfactor is carried on the goods-model selection because the conversion factor
            // row reads it from there. If the plan has no factor, "" is stored.
            selectWrStandModel.value = SelectData(data.wrstandardid ?: "", data.wrstandardname ?: "",convertfactor =data.convertfactor ?:"" )
            selelctCurreryId.value = SelectData(data.currencyid ?: "", data.currencyname ?: "")
            transactionUserSelectData.value = SelectData(data.tradeuserid ?: "", data.tradeusername ?: "")
        }
    }

    /**
     * Builds the whole screen with Anko. Before any views exist, it starts the variety and
     * trading-account queries, runs initData and binds the loading dialog. The layout is a top bar
     * above a frame, and the frame holds the scrolling form with a fixed button bar laid over its
     * bottom.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
            verticalLayout {
                // These lists are read only when a row is clicked. A click before they load gets
                // an empty list through the ?: ArrayList() fallbacks instead of a null.
                viewModel.queryWrStandardList()
                viewModel.queryTradingAccMgrLoginUser()
                initData()
                dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)
                background = resources.getDrawable(R.color.segtabment_bg_color)
                // Custom top bar 120 scaled units tall with its padding cleared. It gets the
                // shared back button and a title that depends on the mode.
                ankoView({ QMUITopBar(it) }, theme = 0) {
                    //底部分割线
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
                        text = if (type == "1") "新增套保计划" else "修改套保计划"
                    }
                }
                // A frame is used so the bottom button bar can overlap the scroll view at
                // Gravity.BOTTOM instead of stacking below it.
                frameLayout() {
                    scrollView() {
                        verticalLayout {
                            background = resources.getDrawable(R.color.white)
                            // 计划类型
                            linearLayout() {
                                // Opens the plan-type picker with the current id preselected, or
                                // "" when nothing is chosen. The chosen item replaces
                                // selectContractType, which updates the bound label.
                                onThrottleFirstClick {
                                    //计划类型点击事件
                                    AddPlanClickDialog(this@AddHedgePlanActivity).showAction(this@AddHedgePlanActivity, defaultId = selectContractType.value?.id ?: "",
                                            tittle = "计划类型",
                                            list = selectCotractTyleList,
                                            callBack = { contractType: SelectData? ->
                                                selectContractType.value = contractType
                                            })
                                }
                                gravity = Gravity.CENTER_VERTICAL
                                textView {
                                    text = "*"
                                    textColorInt = R.color.rma_star_color
                                    textSizeAuto = 31
                                }.lparams {
                                    width = wrapContent
                                    height = wrapContent
                                    marginStart = 37.autoSize()
                                }
                                textView("计划类型") {
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_black_33
                                }.lparams {
                                    width = wrapContent
                                    height = wrapContent
                                    marginStart = 10.autoSize()
                                }
                                textView {
                                    // Binding is set up before the hint text is assigned, so the
                                    // placeholder stays until the LiveData delivers a selection.
                                    selectContractType.bindOptional(context, DataTextBinder(this))
                                    text = "请选择计划类型"
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_hint_text_color_ccc
                                }.lparams {
                                    width = wrapContent
                                    height = wrapContent
                                    marginStart = 80.autoSize()
                                }
                               emptyView()
                                imageView {
                                    imageResource = R.mipmap.rma_more
                                }.lparams {
                                    width = 36.autoSize()
                                    height = 36.autoSize()
                                    marginEnd = 25.autoSize()
                                }
                            }.lparams {
                                width = matchParent
                                height = 132.autoSize()
                            }
                            //间距
                            viewItemUI()
                            //计划名称
                            linearLayout() {
                                gravity = Gravity.CENTER_VERTICAL
                                textView("计划名称") {
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_black_33
                                }.lparams {
                                    width = wrapContent
                                    height = wrapContent
                                    marginStart = 59.autoSize()
                                }
                                editText {
                                    planNameEdittext = this
                                    // In edit mode the existing plan number is prefilled.
                                    // getHedgeInfo sends the name only when it is non-empty.
                                    if (type == "2") {
                                        setText(data.hedgeplanno)
                                    }
                                    setHint("请输入计划名称")
                                    background = null
                                    inputType = EditorInfo.TYPE_CLASS_TEXT
                                    setHintColorStr("#CCCCCC")
                                    textSizeAuto = 31
                                    setTextColorStr("#333333")
                                }.lparams {
                                    height = 132.autoSize()
                                    width = 0
                                    weight = 1.0f
                                    marginStart = 80.autoSize()
                                }
                            }.lparams {
                                width = matchParent
                                height = 132.autoSize()
                            }
                            //间距
                            viewItemUI()
                            // 现货品种
                            linearLayout() {
                                gravity = Gravity.CENTER_VERTICAL
                                // Choosing a variety also sets selectWrStandModel to null. This
                                // drops a goods model from the previous variety, which resets the
                                // factor row to "1" and the unit text to the default through their
                                // bindings.
                                onThrottleFirstClick {
                                    //  获取现货品种数据
                                    ElectrolysisDialog(this@AddHedgePlanActivity).showAction(this@AddHedgePlanActivity, defaultId = selectWrStandardData.value?.id ?: "",
                                            tittle = "品种名称", list = viewModel.wrStandardList.value ?: ArrayList(),
                                            callBack = { electrolysisData ->
                                                selectWrStandardData.value=electrolysisData
                                                selectWrStandModel.value=null
                                            })
                                }
                                textView {
                                    textColorInt = R.color.rma_star_color
                                    textSizeAuto = 31
                                    text = "*"
                                }.lparams {
                                    width = wrapContent
                                    height = wrapContent
                                    marginStart = 37.autoSize()
                                }
                                textView("现货品种") {
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_black_33
                                }.lparams {
                                    width = wrapContent
                                    height = wrapContent
                                    marginStart = 10.autoSize()
                                }
                                textView {
                                    // Shows the chosen variety. The hint stays until a selection
                                    // arrives.
                                    selectWrStandardData.bindOptional(context, DataTextBinderAlt(this))
                                    text = "请选择商品名称"
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_hint_text_color_ccc
                                }.lparams {
                                    width = wrapContent
                                    height = wrapContent
                                    marginStart = 80.autoSize()
                                }
                               emptyView()
                                imageView {
                                    imageResource = R.mipmap.rma_more
                                }.lparams {
                                    width = 36.autoSize()
                                    height = 36.autoSize()
                                    marginEnd = 25.autoSize()
                                }
                            }.lparams {
                                width = matchParent
                                height = 132.autoSize()
                            }
                            //现货详情 默认隐藏
                            linearLayout() {
                                // Hidden goods row. If shown, it picks from the same
                                // wrStandardList and writes selectWrStandModel, which feeds the
                                // conversion factor, the unit and wrsdandid.
                                visibility = View.GONE
                                gravity = Gravity.CENTER_VERTICAL
                                onThrottleFirstClick {
                                    //商品选择
                                    ElectrolysisDialog(this@AddHedgePlanActivity).showAction(this@AddHedgePlanActivity, defaultId = selectWrStandModel.value?.id ?: "",
                                            tittle = "商品", list = viewModel.wrStandardList.value ?: ArrayList(),
                                            callBack = {
                                                selectWrStandModel.value = it
                                            })
                                }
                                textView {
                                    visibility = View.INVISIBLE
                                    textColorInt = R.color.rma_star_color
                                    textSizeAuto = 31
                                    text = "*"
                                }.lparams {
                                    width = wrapContent
                                    height = wrapContent
                                    marginStart = 37.autoSize()
                                }
                                textView {
                                    textSizeAuto = 31
                                    text = "商        品"
                                    textColorInt = R.color.rma_black_33
                                }.lparams {
                                    width = wrapContent
                                    height = wrapContent
                                    marginStart = 10.autoSize()
                                }
                                textView {
                                    // Shows the selected goods model. The hint stays until a
                                    // selection arrives.
                                    selectWrStandModel.bindOptional(context, ValueColorBinder3(this))
                                    text = "请选择商品"
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_hint_text_color_ccc
                                }.lparams {
                                    width = wrapContent
                                    height = wrapContent
                                    marginStart = 80.autoSize()
                                }
                               emptyView()
                                imageView {
                                    imageResource = R.mipmap.rma_more
                                }.lparams {
                                    width = 36.autoSize()
                                    height = 36.autoSize()
                                    marginEnd = 25.autoSize()
                                }
                            }.lparams {
                                width = matchParent
                                height = 132.autoSize()
                            }
                            //产品类型 默认隐藏
                            linearLayout {
                                // Hidden and not bound to any field. getHedgeInfo sets productType
                                // to 1 whatever this row shows.
                                visibility = View.GONE
                                gravity = Gravity.CENTER_VERTICAL
                                textView {
                                    textColorInt = R.color.rma_star_color
                                    textSizeAuto = 31
                                    text = "*"
                                }.lparams {
                                    width = wrapContent
                                    height = wrapContent
                                    marginStart = 37.autoSize()
                                }
                                textView {
                                    textSizeAuto = 31
                                    text = "产品类型"
                                    textColorInt = R.color.rma_black_33
                                }.lparams {
                                    width = wrapContent
                                    height = wrapContent
                                    marginStart = 10.autoSize()
                                }
                                textView {
                                    text = "请选择现货类型"
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_hint_text_color_ccc
                                }.lparams {
                                    width = wrapContent
                                    height = wrapContent
                                    marginStart = 80.autoSize()
                                }
                               emptyView()
                                imageView {
                                    imageResource = R.mipmap.rma_more
                                }.lparams {
                                    width = 36.autoSize()
                                    height = 36.autoSize()
                                    marginEnd = 25.autoSize()
                                }
                            }.lparams {
                                width = matchParent
                                height = 132.autoSize()
                            }

                            viewItemUI()
                            //标仓系数 默认隐藏
                            linearLayout() {
                                // Hidden, but its text view is still read: getHedgeInfo parses its
                                // text into convertFactor.
                                visibility = View.GONE
                                gravity = Gravity.CENTER_VERTICAL
                                textView("标仓系数") {
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_black_33
                                }.lparams {
                                    width = wrapContent
                                    height = wrapContent
                                    marginStart = 59.autoSize()
                                }
                                textView {
                                    coefficientWarehouse = this
                                    selectWrStandModel.bindOptional(context) {
                                        text = it?.convertfactor ?: "1"
                                    }
                                    text = "1"
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_black_33
                                }.lparams {
                                    width = wrapContent
                                    height = wrapContent
                                    marginStart = 80.autoSize()
                                }
                            }.lparams {
                                width = matchParent
                                height = 132.autoSize()
                            }

                            //商品型号 默认隐藏
                            linearLayout() {
                                // Hidden free-text field. No reference to it is kept, so
                                // getHedgeInfo never sends what it holds.
                                visibility = View.GONE
                                gravity = Gravity.CENTER_VERTICAL
                                textView {
                                    textColorInt = R.color.rma_star_color
                                    textSizeAuto = 31
                                    text = "*"
                                }.lparams {
                                    width = wrapContent
                                    height = wrapContent
                                    marginStart = 37.autoSize()
                                }
                                textView {
                                    textSizeAuto = 31
                                    text = "商品型号"
                                    textColorInt = R.color.rma_black_33
                                }.lparams {
                                    width = wrapContent
                                    height = wrapContent
                                    marginStart = 10.autoSize()
                                }
                                editText {
                                    setHint("请输入商品型号")
                                    background = null
                                    inputType = EditorInfo.TYPE_CLASS_TEXT
                                    setHintColorStr("#CCCCCC")
                                    textSizeAuto = 31
                                    setTextColorStr("#333333")
                                }.lparams {
                                    height = 132.autoSize()
                                    width = 0
                                    weight = 1.0f
                                    marginStart = 80.autoSize()
                                }

                            }.lparams {
                                width = matchParent
                                height = 132.autoSize()
                            }



                            viewItemUI()

                            //计划量
                            linearLayout() {
                                gravity = Gravity.CENTER_VERTICAL
                                textView {
                                    textColorInt = R.color.rma_star_color
                                    textSizeAuto = 31
                                    text = "*"
                                }.lparams {
                                    width = wrapContent
                                    height = wrapContent
                                    marginStart = 37.autoSize()
                                }
                                textView {
                                    textSizeAuto = 31
                                    text = "计  划  量"
                                    textColorInt = R.color.rma_black_33
                                }.lparams {
                                    width = wrapContent
                                    height = wrapContent
                                    marginStart = 10.autoSize()
                                }
                                // Keeps a reference for both validators and for getHedgeInfo,
                                // which parses the text into planQty. In edit mode it starts with
                                // the stored planqty.
                                editText {
                                    amountPlanning = this
                                    if (type == "2") {
                                        setText(data.planqty)
                                    }
                                    setHint("请输入计划量")
                                    background = null
                                    // The class is set to NUMBER first, and setDecimalInputType
                                    // then adjusts it for decimal entry.
                                    inputType = EditorInfo.TYPE_CLASS_NUMBER
                                    this.setDecimalInputType()
                                    setHintColorStr("#CCCCCC")
                                    textSizeAuto = 31
                                    setTextColorStr("#333333")
                                }.lparams {
                                    height = 132.autoSize()
                                    width = 0
                                    weight = 1.0f
                                    marginStart = 80.autoSize()
                                }
                               //单位
                               textView {
                                    // Two bindings write the unit label, so whichever fires last
                                    // sets the text. The variety binding prefers the goods model's
                                    // unit, then the variety's unit, then "吨". The model binding
                                    // uses the model's unit or "吨".
                                    selectWrStandardData.bindOptional(context) {
                                        text = selectWrStandModel.value?.agreeunit ?: it.agreeunit ?: "吨"
                                    }
                                    selectWrStandModel.bindOptional(context) {
                                        text = it?.agreeunit ?: "吨"
                                    }
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_black_33
                                }.lparams {
                                    width = wrapContent
                                    height = wrapContent
                                    marginEnd = 38.autoSize()
                                }
                            }.lparams {
                                width = matchParent
                                height = 132.autoSize()
                            }

                            //间距
                            viewItemUI()
                            //交易用户
                            linearLayout() {
                                gravity = Gravity.CENTER_VERTICAL
                                onThrottleFirstClick {
                                    // 交易用户
                                    val list: ArrayList<SelectData> = ArrayList<SelectData>().apply {
                                        viewModel.tradingAccountManagerList.value?.forEach {
                                            this.add(SelectData(it.roleid ?: "", it.rolename ?: ""))
                                        }
                                    }
                                    ElectrolysisDialog(this@AddHedgePlanActivity).showAction(this@AddHedgePlanActivity, defaultId = transactionUserSelectData.value?.id
                                            ?: "",
                                            tittle = "交易用户",
                                            list = list, callBack = {
                                        transactionUserSelectData.value = it
                                    })
                                }
                                textView {
                                    textColorInt = R.color.rma_star_color
                                    textSizeAuto = 31
                                    visibility = View.INVISIBLE
                                    text = "*"
                                }.lparams {
                                    width = wrapContent
                                    height = wrapContent
                                    marginStart = 37.autoSize()
                                }
                                textView {
                                    textSizeAuto = 31
                                    text = "交易用户"
                                    textColorInt = R.color.rma_black_33
                                }.lparams {
                                    width = wrapContent
                                    height = wrapContent
                                    marginStart = 10.autoSize()
                                }
                                textView {
                                    transactionUserSelectData.bindOptional(context, ValueColorBinder4(this))
                                    text = "请选择交易用户"
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_hint_text_color_ccc
                                }.lparams {
                                    width = wrapContent
                                    height = wrapContent
                                    marginStart = 80.autoSize()
                                }
                               emptyView()
                                imageView {
                                    imageResource = R.mipmap.rma_more
                                }.lparams {
                                    width = 36.autoSize()
                                    height = 36.autoSize()
                                    marginEnd = 25.autoSize()
                                }
                            }.lparams {
                                width = matchParent
                                height = 132.autoSize()
                            }
                            //间距
                            viewItemUI()
                            //结算币种
                            linearLayout() {
                                background = resources.getDrawable(R.color.white)
                                gravity = Gravity.CENTER_VERTICAL
                                // The currency list is requested from the view model on each
                                // click, with the current currency id as the default.
                                onThrottleFirstClick {
                                    //  获取结算币种
                                    ElectrolysisDialog(this@AddHedgePlanActivity).showAction(this@AddHedgePlanActivity, defaultId = selelctCurreryId.value?.id
                                            ?: "",
                                            tittle = "结算币种",
                                            list = viewModel.getSelectCurreryIdData(),
                                            callBack = {
                                        selelctCurreryId.value = it
                                    })
                                }
                                textView {
                                    textColorInt = R.color.rma_star_color
                                    textSizeAuto = 31
                                    text = "*"
                                }.lparams {
                                    width = wrapContent
                                    height = wrapContent
                                    marginStart = 37.autoSize()
                                }
                                textView("结算币种") {
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_black_33
                                }.lparams {
                                    width = wrapContent
                                    height = wrapContent
                                    marginStart = 10.autoSize()
                                }
                                textView {
                                    // Shows the chosen currency. This row sets no hint text, so it
                                    // is blank until a currency is selected.
                                    selelctCurreryId.bindOptional(context, ValueColorBinder9(this))
                                    textSizeAuto = 31
                                }.lparams {
                                    width = wrapContent
                                    height = wrapContent
                                    marginStart = 80.autoSize()
                                }
                                emptyView()
                                imageView {
                                    imageResource = R.mipmap.rma_more
                                }.lparams {
                                    width = 36.autoSize()
                                    height = 36.autoSize()
                                    marginEnd = 25.autoSize()
                                }
                            }.lparams {
                                width = matchParent
                                height = 132.autoSize()
                            }
                            viewItemUI()
                            //备注
                            linearLayout() {
                                gravity = Gravity.CENTER_VERTICAL
                                textView("备        注") {
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_black_33
                                }.lparams {
                                    width = wrapContent
                                    height = wrapContent
                                    marginStart = 59.autoSize()
                                }
                                editText {
                                    // The reference is kept, but getHedgeInfo does not read the
                                    // remark into HedgePlanInfo.
                                    ramask = this
                                    setHint("请输入备注")
                                    background = null
                                    inputType = EditorInfo.TYPE_CLASS_TEXT
                                    setHintColorStr("#CCCCCC")
                                    textSizeAuto = 31
                                    setTextColorStr("#333333")
                                }.lparams {
                                    width = matchParent
                                    height = 260.autoSize()
                                    marginStart = 80.autoSize()
                                }
                            }.lparams {
                                width = matchParent
                                height = 136.autoSize()
                                // The bottom margin leaves room for the 144-unit button bar laid
                                // over the scroll view, so the last row can scroll clear of it.
                                bottomMargin = 200.autoSize()
                            }
                        }
                    }
                    // Fixed bar with the two actions. Both are throttled clicks that launch on the
                    // main thread, so toasts and LiveData writes stay on the UI thread.
                    linearLayout {
                        background = resources.getDrawable(R.color.white)
                        gravity = Gravity.CENTER_VERTICAL
                        textView {
                            onThrottleFirstClick {
                                // Save draft runs a lighter check than submit. It needs a plan
                                // type, a variety and a parseable quantity, but no currency, and
                                // it does not reject a zero quantity.
                                GlobalScope.launch(Dispatchers.Main) {
                                    if (selectContractType.value?.id.isNullOrEmpty()) {
                                        ToastUtils.showLong("请选择计划类型")
                                        return@launch
                                    }
                                    if (selectWrStandardData.value?.id.isNullOrEmpty()) {
                                        ToastUtils.showLong("请选择现货品种")
                                        return@launch
                                    }
                                    if (amountPlanning.text.toString().toDoubleOrNull() == null) {
                                        ToastUtils.showLong("请输入计划量")
                                        return@launch
                                    }
                                    // A new plan sends id 0. Edit mode sends the existing
                                    // hedgeplanid, or 0 if it is null.
                                    var id = 0L
                                    if(type == "2") id = data.hedgeplanid?.toLong() ?: 0L
                                    // getHedgeInfo is evaluated as an argument inside the IO
                                    // block, together with the view-model call. The coroutine
                                    // resumes on Main with the result.
                                    val info = withContext(Dispatchers.IO) { viewModel.applysaveOrUpdateHedgePlan(id,getHedgeInfo(), PbRequest.Save) }
                                    // Both the success and the failure callback finish the
                                    // activity, so the screen closes once the result toast is
                                    // handled.
                                    info.toast(RmaConfig.MODIFY_SUCCESS, RmaConfig.MODIFY_FAILED, afterSuccess = {
                                        finish()
                                    }, afterFailure = {
                                        finish()
                                    })
                                }
                            }
                            gravity = Gravity.CENTER
                            backgroundResource = R.mipmap.rma_save_info_bg
                            text = "保存草稿"
                            textSizeAuto = 38
                            textColorInt = R.color.rma_star_color
                        }.lparams {
                            width = 419.autoSize()
                            height = 119.autoSize()
                            marginStart = 24.autoSize()
                        }
                        textView {
                            onThrottleFirstClick {
                                GlobalScope.launch(Dispatchers.Main) {
                                    // checkUpdate toasts the first missing field and returns
                                    // false, and in that case nothing is sent.
                                    if (checkUpdate()){
                                        var id = 0L
                                        if(type == "2") id = data.hedgeplanid?.toLong() ?: 0L
                                        // Before submitting, the chosen currency is replaced. Plan
                                        // type "1" looks it up by the selected trading user id, or
                                        // "" if none is chosen. Other types use the no-argument
                                        // lookup. If selectContractType were null the block would
                                        // be skipped, but checkUpdate has already required it.
                                        selectContractType.value?.let {
                                            if (it.id == "1"){
                                                val select = HedgePlanInquiryUtils.getClearingCurrency(transactionUserSelectData.value?.id ?: "")
                                                // An empty id from the lookup stops the submission
                                                // here without a toast from this method, and the
                                                // activity stays open.
                                                if (select.id.isEmpty())
                                                    return@launch
                                                else
                                                    selelctCurreryId.value = select
                                            }else{
                                                val select = HedgePlanInquiryUtils.getClearingCurrency()
                                                if (select.id.isEmpty())
                                                    return@launch
                                                else
                                                    selelctCurreryId.value = select
                                            }
                                        }
                                        // Same request as save draft, but with PbRequest.Submit
                                        // and the commit messages. It uses the currency chosen
                                        // just above.
                                        val info = withContext(Dispatchers.IO) { viewModel.applysaveOrUpdateHedgePlan(id,getHedgeInfo(), PbRequest.Submit) }
                                        info.toast(RmaConfig.COMMIT_SUCCESS, RmaConfig.COMMIT_FAILED, afterSuccess = {
                                            finish()
                                        }, afterFailure = {
                                            finish()
                                        })
                                    }
                                }
                            }
                            gravity = Gravity.CENTER
                            backgroundResource = R.mipmap.rma_submit_bg
                            text = "提交审核"
                            textColorInt = R.color.white
                            textSizeAuto = 38
                        }.lparams {
                            width = 419.autoSize()
                            height = 119.autoSize()
                            marginStart = 13.autoSize()
                        }
                    }.lparams {
                        gravity = Gravity.BOTTOM
                        width = matchParent
                        height = 144.autoSize()
                    }
                }.lparams {
                    width = matchParent
                    height = matchParent
                }
            }

    }

    internal fun getHedgeInfo(): HedgePlanInfo {
        val info = HedgePlanInfo()
        // The id is a string code and is parsed to Int, for example "1" becomes 1.
        info.contractType = selectContractType.value?.id?.toInt()!!
        if (planNameEdittext.text.toString().isNotEmpty()) {
            info.hedgePlanNo = planNameEdittext.text.toString()
        }
        //设置 商品编码
        info.deliveryGoodsID = selectWrStandardData.value?.deliverygoodsid?.toLong() ?: 0
        //设置 现货品种
        info.wrStandardID = selectWrStandardData.value?.id?.toInt()!!
        //业务领域ID
        info.areaUserID = GlobalDataCollection.instance?.loginRsp?.userID?.toLong() ?: 0
        // Product type is fixed at 1 and the spot description is sent empty. No input on the form
        // feeds either.
        info.productType = 1
        info.spotGoodsDesc = ""
        //结算币种
        info.currencyid = selelctCurreryId.value?.id ?: ""
        //交易用户
        if (!transactionUserSelectData.value?.id.isNullOrEmpty()) {
            info.tradeuserid = transactionUserSelectData.value?.id ?: ""
        }
        // The goods model id is sent only when one is selected. Otherwise wrsdandid keeps whatever
        // default HedgePlanInfo has.
        if (selectWrStandModel.value?.id?.isNotEmpty() == true) {
            info.wrsdandid = selectWrStandModel.value?.id ?: ""
        }
        if (!transactionUserSelectData.value?.id.isNullOrEmpty()) {
            info.tradeuserid = transactionUserSelectData.value?.id ?: ""
        }
        //获取标仓系数
        if (coefficientWarehouse.text.toString().isNotEmpty()) {
            info.convertFactor = coefficientWarehouse.text.toString().toDouble()
        }
        // The save path has already confirmed that this text parses as a double. The submit path
        // checks only that it is non-empty and not "0".
        info.planQty = amountPlanning.text.toString().toDouble()
        return info
    }

    /**
     * Validates submit in a fixed order and stops at the first failure: plan type, variety, empty
     * quantity, zero quantity, then currency. Each failure shows its own toast and returns false.
     */
    internal fun checkUpdate(): Boolean {
        if (selectContractType.value?.id.isNullOrEmpty()) {
            ToastUtils.showLong("请选择计划类型")
            return false
        } else if (selectWrStandardData.value?.id.isNullOrEmpty()) {
            ToastUtils.showLong("请选择现货品种")
            return false
        }  else if (amountPlanning.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入计划量")
            return false
        } else if (amountPlanning.text.toString() == "0") {
            ToastUtils.showLong("计划量不能为0")
            return false
        } else if (selelctCurreryId.value?.id.isNullOrEmpty()) {
            ToastUtils.showLong("请选择结算币种")
            return false
        }else{
            return true
        }
    }
}
