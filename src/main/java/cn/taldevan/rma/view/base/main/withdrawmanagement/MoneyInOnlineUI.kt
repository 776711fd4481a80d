/*
 * Builds, in code, the form for topping up an account online, and starts a payment from it. The
 * constructor lays out four rows: an amount field, a channel picker backed by the pay_type
 * LiveData, a text line built from two system parameters, and a confirm button. The button checks
 * the amount and calls viewModel.getPayInfo. An observer on viewModel.payInfoRequest passes each
 * value it receives to RxPay.requestAlipay. When that reports true, it opens PaySuccessActivity
 * and clears the amount. initData preselects the only channel, so the picker label shows it
 * without the user opening the dialog.
 */
package cn.taldevan.rma.view.base.main.withdrawmanagement

import android.content.Intent
import android.text.InputType
import android.view.Gravity
import android.widget.EditText

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setDecimalInputType
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView
import cn.taldevan.rma.view.base.main.PaySuccessActivity

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.teldetro.sdk.rxpay.RxPay

import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.creatBottomSheetNoTitleDialog

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * 入金-在线入金
 */
class MoneyInOnlineUI(private val activity: WithdrawalActivity,private val viewModel: WithdrawalViewModel) {
    /**
     * The whole form's view tree, built in init; the owning activity is expected to attach it.
     */
    val root:_FrameLayout
    /**
     * Holds the selected channel. Only the channel label observes it; the submit call below sends
     * a fixed channel code and never reads this value.
     */
    private val pay_type = MutableLiveData<SelectData>()
    /**
     * Assigned in init while the layout is built, so it is set before any click handler or
     * payInfoRequest callback can read it.
     */
    lateinit var amount_input:EditText
    init {
        root = _FrameLayout(activity).apply {
               verticalLayout {
                   linearLayout {
                       gravity = Gravity.CENTER_VERTICAL

                       textView("充值金额"){
                           setTextSizeAuto(this,36)
                           setTextColorInt(this, R.color.rma_gray_color)
                       }.lparams{
                           width = wrapContent
                           height = wrapContent
                           marginStart = autoSize(36)
                       }

                       amount_input = editText {
                           gravity = Gravity.CENTER_VERTICAL
                           hint = "请填写充值金额"
                           this.background = null
                           inputType = InputType.TYPE_CLASS_NUMBER
                           // Called after the plain number type is set, so whatever input settings
                           // it applies are the last ones made.
                           setDecimalInputType()
                           setHintColorStr(this,"#CCCCCC")
                           setTextSizeAuto(this,31)
                           setTextColorStr(this,"#333333")
                       }.lparams{
                           width = matchParent
                           height = autoSize(150)
                           marginStart = autoSize(50)
                       }
                   }.lparams{
                       width = matchParent
                       height = autoSize(150)
                   }
                  itemView()
                   linearLayout {
                         // The handler is on the whole row, so a tap anywhere on the label, value
                         // or arrow opens the picker.
                         onThrottleFirstClick{
                             var list = ArrayList<SelectData>()
                             // The list has a single entry, so the sheet offers exactly one
                             // choice. It is the same entry that initData posts.
                             list.add(SelectData("9","支付宝"))

                             activity.creatBottomSheetNoTitleDialog(list){
                                 // postValue delivers the choice on the main thread later, and the
                                 // bound label updates then, not inside this callback.
                                 pay_type.postValue(it)
                             }
                         }
                        gravity = Gravity.CENTER_VERTICAL
                        textView("充值渠道"){
                            setTextSizeAuto(this,36)
                            setTextColorInt(this, R.color.rma_gray_color)
                        }.lparams{
                            width = wrapContent
                            height = wrapContent
                            marginStart = autoSize(36)
                        }

                        textView(){
                            // Each new pay_type value replaces the label text with that item's
                            // value field; a null item sets the text to null.
                            pay_type.bindOptional(context, {
                                this@textView.text = it?.value
                            })
                            // This placeholder shows until pay_type receives its first value,
                            // either from initData or from the picker.
                            text = "请选择充值渠道"
                            setTextSizeAuto(this,36)
                            setTextColorInt(this,R.color.rma_black_33)
                        }.lparams{
                            width = wrapContent
                            height = wrapContent
                            marginStart = autoSize(50)
                        }.also {
                            emptyView()
                        }
                        imageView {
                            imageResource = R.mipmap.rma_more
                        }.lparams{
                            width = autoSize(36)
                            height = autoSize(36)
                        }
                    }.lparams{
                        width = matchParent
                        height = autoSize(150)
                    }
                    verticalEmptyView()
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        textView(){
                            setTextSizeAuto(this,31)
                            setTextColorInt(this,R.color.text_hint_color_two)
                            text = "充值时间"+GlobalDataCollection.instance?.getSystemParamsValue("012") +"~" + GlobalDataCollection.instance?.getSystemParamsValue("013")
                        }.lparams{
                            width = wrapContent
                            height = wrapContent
                            marginStart = autoSize(36)
                        }
                    }.lparams{
                        width = matchParent
                        height = autoSize(100)
                    }
                 // Registered once, during construction. Each value posted to payInfoRequest
                 // starts a new payment request, so a repeated post starts another payment.
                 viewModel.payInfoRequest.bindOptional(context,{
                     LogUtils.eTag("asdhasgfjahsdha",it)
                     // A null payload is passed on as an empty string. filter lets only true
                     // results through, so a false result or an error never reaches the success
                     // screen.
                     RxPay(activity).requestAlipay(it?:"").filter { it }.subscribe {
                         var intent = Intent()
                         // The extra tells PaySuccessActivity which flow it came from; its meaning
                         // is decided there.
                         intent.putExtra("type","2")
                         intent.setClass(context,PaySuccessActivity::class.java)
                         ActivityUtils.startActivity(intent)
                         // Clearing the field after success means the same amount can't be
                         // submitted again by tapping confirm right away.
                         amount_input.setText("")
                     }
                 })
                    linearLayout {

                        background = resources.getDrawable(R.color.white)
                        gravity = Gravity.CENTER_VERTICAL
                        textView {
                            onThrottleFirstClick {
                                // An empty field is rejected first, so the zero check below only
                                // ever sees non-empty text.
                                if (amount_input.text.toString().isEmpty()) {
                                    ToastUtils.showLong("请输入充值金额")
                                    return@onThrottleFirstClick
                                }
                                // The amount is parsed as a number: any spelling of zero, or text
                                // that is not a number, is rejected before any request is made.
                                if ((amount_input.text.toString().toBigDecimalOrNull()?.signum() ?: 0) == 0) {
                                    ToastUtils.showLong("充值金额不能为零")
                                    return@onThrottleFirstClick
                                }
                                // Sends the raw field text, not the parsed number, so the amount
                                // goes out exactly as typed, for example "0.50" stays "0.50". The
                                // call's result is not read here; the payment starts only through
                                // the payInfoRequest observer above.
                                viewModel.getPayInfo("","","",amount_input.text.toString(),"9","4")

                            }
                            gravity = Gravity.CENTER
                            backgroundResource = R.mipmap.rma_submit_bg
                            text = "确定"
                            setTextSizeAuto(this,38)
                            setTextColorInt(this,R.color.white)

                        }.lparams{
                            width = matchParent
                            height = autoSize(119)
                            marginStart = autoSize(59)
                            marginEnd = autoSize(59)
                        }

                    }.lparams{
                        width = matchParent
                        height = autoSize(144)
                        gravity = Gravity.BOTTOM
                    }

                }
        }

    }
    fun initData(){
        // Posts the same entry the picker offers, so the label changes from the placeholder to
        // that channel's value after the next main-thread pass.
        pay_type.postValue(SelectData("9","支付宝"))
    }

}
