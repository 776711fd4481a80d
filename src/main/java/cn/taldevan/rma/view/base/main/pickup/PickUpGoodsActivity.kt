/*
 * Collects and validates a pick-up request for one contract trade position passed in the launching
 * intent, building the whole screen in code in onCreate. The position's available quantity feeds
 * the bound rows on screen. So do the pick-up goods, mail address and store, which
 * onActivityResult posts into view-model LiveData. Choosing goods recomputes the largest whole
 * quantity that can be picked up and stores it in canPickUpMaxNumber, which both the 全部 shortcut
 * and check() read. The pick-up type switches between the store row and the mail section, and
 * check() requires the address that matches the current type.
 */
package cn.taldevan.rma.view.base.main.pickup

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.ContractTradePositionData
import cn.taldevan.rma.global.data.PickAreaData
import cn.taldevan.rma.global.data.PickGoodsData
import cn.taldevan.rma.global.data.UserReceiveInfoData
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView

import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.sdk25.coroutines.textChangedListener

/**
 * Runs on a PickUpGoodsViewModel that holds the selected goods, mail address, store and loading
 * status, while the activity itself holds the pick-up type and the computed maximum.
 */
class PickUpGoodsActivity : BaseActivity<PickUpGoodsViewModel>() {
    /**
     * Set from the goods-info table in onCreate, keyed by the position's goodsid, with 0 used when
     * goodsid is null; being lateinit, reading it before onCreate throws.
     */
    lateinit var goodsIdInfo: GoodsInfo
    /**
     * Resolved on first access; the launching intent must carry a ContractTradePositionData under
     * "data", otherwise the cast throws.
     */
    val data: ContractTradePositionData by lazy {
        intent.getParcelableExtra<Parcelable>("data") as ContractTradePositionData
    }
    /**
     * Current pick-up method. Id "1" is the mail option, and any other id takes the store path in
     * check() and in the visibility bindings. That includes a null value, which is what it holds
     * before the first posted value arrives.
     */
    val selectPickUpType = MutableLiveData<SelectData>()
    /**
     * Returns true only when the goods, amount and the address for the chosen method are all
     * valid, showing a toast for the first rule that fails; it reads number_input, so it must run
     * after onCreate.
     */
    fun check(): Boolean {
        if (viewModel.pickGoodsData.value?.pickupgoodsid.isNullOrEmpty()) {
            ToastUtils.showLong("请选择提货商品")
            return false
        }
        if (number_input.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入提货数量")
            return false
        }
        // Rejects input made only of zeros such as "0" or "000", while "007" passes on as 7.
        if (number_input.text.toString().trimStart('0').isEmpty()) {
            ToastUtils.showLong("提货数量不能为0")
            return false
        }
        // Comparing as BigInteger keeps long digit strings from overflowing. A null maximum counts
        // as 0, so every positive amount fails here until goods are chosen. Example: with a
        // maximum of 16, input "17" is rejected and "16" passes.
        if (number_input.text.toString().toBigInteger() > (canPickUpMaxNumber.value ?: 0).toBigInteger()) {
            ToastUtils.showLong("提货数量不能大于${canPickUpMaxNumber.value}")
            return false
        }
        // The address rule follows the pick-up type: mail needs an address autoid, every other
        // type needs a store userid.
        if (selectPickUpType.value?.id == "1") {
            if (viewModel.selectMailAddress.value?.autoid.isNullOrEmpty()) {
                ToastUtils.showLong("请选择邮寄地址")
                return false
            }
        } else {
            if (viewModel.selectStoreAddress.value?.userid.isNullOrEmpty()) {
                ToastUtils.showLong("请选择自提门店")
                return false
            }
        }
        return true
    }

    /**
     * Receives the goods, mail address or store picked on other screens and posts it into the
     * matching view-model LiveData, which the bound rows built in onCreate observe.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Goods come back with request 1000 and result 1001; any other result for 1000 leaves the
        // current goods unchanged.
        if (requestCode == 1000 && resultCode == 1001) {
            val data = intent?.getParcelableExtra<PickGoodsData>("goodsdata") as PickGoodsData
            viewModel.pickGoodsData.postValue(data)
        } else if (requestCode == 2000) {
            if (resultCode == 2001) {
                val data = intent?.getParcelableExtra<UserReceiveInfoData>("maildata") as UserReceiveInfoData
                viewModel.selectMailAddress.postValue(data)
            } else if (resultCode == 2002) {
                val data = intent?.getParcelableExtra<PickAreaData>("storedata") as PickAreaData
                viewModel.selectStoreAddress.postValue(data)
            }
        }
    }

    /**
     * Builds the layout top to bottom: title bar, available-quantity card, goods row, quantity
     * row, pick-up type row, the store row and mail section that swap by type, then the submit
     * bar.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            createLoadingDialog(this@PickUpGoodsActivity, "请求中...").bindTaskStatus(context, viewModel.loadingDialogStatus)
            goodsIdInfo = DataBase.getInstance().goodsInfoDao().getGoodsInfo(data.goodsid?.toInt() ?: 0)
            // Defaults the method to store pick-up with id "2"; postValue applies it later on the
            // main thread, not during this call.
            selectPickUpType.postValue(SelectData("2", "自提"))
            background = resources.getDrawable(R.color.rma_item_bg)
            // top bar with a one-pixel line along its bottom edge
            ankoView({ QMUITopBar(it) }, theme = 0) {
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, 1.autoSize()).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                // both heights are queried but not applied
                QMUIStatusBarHelper.getStatusbarHeight(context)
                QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).autoSize()
                setPadding(0, 0, 0, 0)
                // Fixed height of 120 scaled by autoSize, replacing the QMUI default height.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "提货申请"
                }
            }
            // Card on the pick-up background image that shows the position's goods name and the
            // quantity still available.
            verticalLayout {
                backgroundResource = R.mipmap.qhj_pick_up_bg
                textView("可用商品") {
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams {
                    topMargin = 40.autoSize()
                    marginStart = 36.autoSize()

                }
                linearLayout {
                    textView(data.goodsname) {
                        setTextSizeAuto(41)
                        setTextColorInt(R.color.qhj_pick_color)
                    }.lparams {
                        marginStart = 36.autoSize()
                    }
                    emptyView()
                    textView {
                        val goodsIdInfo = DataBase.getInstance().goodsInfoDao().getGoodsInfo(data.goodsid?.toInt() ?: 0)
                        // Available amount is enableqty times the goods' agreeunit, passed through
                        // NumberUtils.doubleDistortion and followed by goodunit; for example
                        // enableqty "10" with agreeunit 5.0 gives 50.0 before formatting.
                        text =
                            "${NumberUtils.doubleDistortion((data.enableqty?.toDouble()?.times(goodsIdInfo.agreeunit)).toString())}${data.goodunit}"
                        setTextSizeAuto(41)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams {
                        marginEnd = 36.autoSize()

                    }
                }.lparams(matchParent, wrapContent) {
                    topMargin = 35.autoSize()
                }
            }.lparams(matchParent, 216.autoSize()) {
                marginStart = 36.autoSize()
                topMargin = 24.autoSize()
                marginEnd = 36.autoSize()
            }
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                background = context.resources.getDrawable(R.color.white)
                // Goods selection is delegated to PickUpGoodsListClick, which receives this row
                // and the activity.
                onThrottleFirstClick {
                    PickUpGoodsListClick(this, this@PickUpGoodsActivity)(it)
                }
                textView("提货商品") {
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams {
                    marginStart = 36.autoSize()
                }
                textView {
                    // Replaces the placeholder below with the chosen goods name whenever
                    // pickGoodsData changes.
                    viewModel.pickGoodsData.bindOptional(context) {
                        text = " ${it?.pickupgoodsname}"
                    }
                    text = "请选择提货商品"
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams {
                    marginStart = 60.autoSize()
                }
                emptyView()
                imageView(R.mipmap.rma_more).lparams(36.autoSize(), 36.autoSize()) {
                    marginEnd = 36.autoSize()
                }
            }.lparams(matchParent, 150.autoSize())
            itemView()
            linearLayout {
                background = resources.getDrawable(R.color.white)
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView("商品数量") {
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams {
                        marginStart = 36.autoSize()
                    }
                    // Placeholder label until goods are chosen; the binding on useGoodsAmount
                    // overwrites it with the computed maximum.
                    maxPickupGoodAmount = textView("可提<=--") {
                        setTextSizeAuto(25)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams {
                    }
                }.lparams(300.autoSize(), 180.autoSize())
                verticalLayout {
                    number_input=editText {
                        gravity= Gravity.CENTER_VERTICAL
                        // Every edit of the amount goes through PickUpGoodsAmountWatcher, which
                        // receives the activity.
                        textChangedListener(init = PickUpGoodsAmountWatcher(this@PickUpGoodsActivity))
                        hint ="请填写提现商品数量"
                        background=null
                        // Number input keeps entry to digits, so check() can parse it with
                        // toBigInteger().
                        inputType=InputType.TYPE_CLASS_NUMBER
                        setHintColorStr("#CCCCCC")
                        setTextSizeAuto(31)
                        setTextColorStr("#333333")
                    }.lparams(matchParent,wrapContent){
                        topMargin=40.autoSize()
                    }
                    linearLayout(){
                        useGoodsAmount = textView {
                            // Each new goods selection recomputes the limit from the position's
                            // enableqty and that goods' agreeunit and ratio.
                            viewModel.pickGoodsData.bindOptional(context){ pickGoods ->
                                DataBase.getInstance().goodsInfoDao().getGoodsInfo(data.goodsid?.toInt() ?: 0)
                                // Divides enableqty by pickupgoodsagreeunit and then by
                                // pickupratio, using 1.0 for a missing unit or ratio; the result
                                // is null when enableqty is null.
                                val maxNumber = data.enableqty?.toDouble()?.div(pickGoods?.pickupgoodsagreeunit?.toDouble() ?: 1.0)?.div(pickGoods?.pickupratio?.toDouble() ?: 1.0)
                                // Integer division by 100 drops the fraction, so the limit is
                                // always whole. Example: enableqty 50, unit 2 and ratio 1.5 give
                                // 16.67. Times 100 and toInt that is 1666, and 1666 / 100 is 16.
                                val intValue100 = maxNumber?.let { (it * 100.0).toInt() / 100 }
                                maxPickupGoodAmount.text = "可提<=${intValue100}"
                                // Posting the limit makes it available to check() and the 全部
                                // shortcut; until it arrives, both see null.
                                canPickUpMaxNumber.postValue(intValue100)
                            }
                            text = "需要--${data.goodsname}"
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.rma_color_ccc)
                        }.lparams {

                        }
                        emptyView()
                        textView("全部") {
                            onThrottleFirstClick {
                                // Does nothing while no limit has been computed; otherwise it
                                // fills the input with the whole limit.
                                if (canPickUpMaxNumber.value?.toString().isNullOrEmpty())
                                    return@onThrottleFirstClick
                                number_input.setText(canPickUpMaxNumber.value?.toString())
                            }
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.rma_blue_color)
                        }.lparams{
                            marginEnd = 36.autoSize()
                        }
                    }.lparams(matchParent,wrapContent)
                }.lparams(matchParent, 180.autoSize())
            }.lparams(matchParent, 180.autoSize())
            itemView()
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                onThrottleFirstClick {
                    // Method selection is delegated to PickUpTypeDialogClick with the activity.
                    PickUpTypeDialogClick(this@PickUpGoodsActivity)(it)
                }
                textView("提货方式") {
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams {
                    marginStart = 36.autoSize()
                }
                textView() {
                    selectPickUpType.bindOptional(context) {
                        text = " ${it?.value}"
                    }
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams {
                    marginStart = 60.autoSize()
                }
                emptyView()
                imageView(R.mipmap.rma_more).lparams(36.autoSize(), 36.autoSize()) {
                    marginEnd = 36.autoSize()
                }
            }.lparams(matchParent, 150.autoSize())
            itemView()
            linearLayout() {
                // The store row shows for any type other than "1", matching the store branch of
                // check().
                selectPickUpType.bindOptional(context) {
                    visibility = if (it?.id == "1") View.GONE else View.VISIBLE
                }
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                onThrottleFirstClick {
                    // Store selection is delegated to StoresAddressClick with this row and the
                    // activity.
                    StoresAddressClick(this, this@PickUpGoodsActivity)(it)
                }
                textView("提货门店") {
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams {
                    marginStart = 36.autoSize()
                }
                textView {
                    viewModel.selectStoreAddress.bindOptional(context)
                    {
                        text = "${it?.username}"
                    }
                    text = "请选择自提门店"
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams {
                    marginStart = 60.autoSize()
                }
                emptyView()
                imageView(R.mipmap.rma_more).lparams(36.autoSize(), 36.autoSize()) {
                    marginEnd = 36.autoSize()
                }
            }.lparams(matchParent, 150.autoSize())
            verticalLayout {
                background = resources.getDrawable(R.color.white)
                selectPickUpType.bindOptional(context) {
                    // The mail section shows only for type "1", the opposite of the store row, so
                    // once a type is posted exactly one of the two is visible.
                    visibility = if (it?.id == "1") View.VISIBLE else View.GONE
                }
                onThrottleFirstClick {
                    // Mail address selection is delegated to AddressSelectClick with this section
                    // and the activity.
                    AddressSelectClick(this, this@PickUpGoodsActivity)(it)
                }
                linearLayout() {
                    textView("收货信息") {
                        setTextSizeAuto(36)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams {
                        marginStart = 36.autoSize()
                    }
                    textView() {
                        viewModel.selectMailAddress.bindOptional(context)
                        {
                            text = "${it?.receivername}"
                        }
                        text = "请选择收货地址"
                        setTextSizeAuto(36)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams {
                        marginStart = 60.autoSize()
                    }
                    textView() {
                        viewModel.selectMailAddress.bindOptional(context)
                        {
                            text = "${it?.phonenum}"
                        }
                        setTextSizeAuto(36)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams {
                        marginStart = 60.autoSize()
                    }
                    emptyView()
                    imageView(R.mipmap.rma_more).lparams(36.autoSize(), 36.autoSize()) {
                        marginEnd = 36.autoSize()
                    }
                }.lparams(matchParent,100.autoSize()){
                    topMargin = 50.autoSize()
                }
                textView() {
                    // The address under the receiver's name and number.
                    viewModel.selectMailAddress.bindOptional(context, PickUpAddressText(this))
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_gray_color)
                    ellipsize=TextUtils.TruncateAt.END
                }.lparams {
                    marginStart = 240.autoSize()
                    marginEnd = 36.autoSize()
                }
            }.lparams(matchParent, wrapContent)
            verticalEmptyView()
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    onThrottleFirstClick {
                        // Submission is delegated to PickUpApplyClick with the activity.
                        PickUpApplyClick(this@PickUpGoodsActivity)(it)

                    }

                    gravity = Gravity.CENTER
                    backgroundResource = R.mipmap.rma_submit_bg
                    text = "确定"
                    setTextSizeAuto(38)
                    setTextColorInt(R.color.white)
                }.lparams(matchParent, 119.autoSize()) {
                    marginStart = 59.autoSize()
                    marginEnd = 59.autoSize()
                }
            }.lparams(matchParent, 144.autoSize()) {
                gravity = Gravity.BOTTOM
            }
        }
    }

    /**
     * Largest whole quantity that can be picked up for the chosen goods; null until goods are
     * chosen, which check() treats as 0.
     */
    val canPickUpMaxNumber = MutableLiveData<Int?>()
    /**
     * Views assigned while onCreate builds the layout; as lateinit properties they throw if
     * touched before that.
     */
    lateinit var maxPickupGoodAmount: TextView
    lateinit var useGoodsAmount: TextView


    /**
     * Amount input read by check() and filled by the 全部 shortcut.
     */
    lateinit var number_input: EditText


}
