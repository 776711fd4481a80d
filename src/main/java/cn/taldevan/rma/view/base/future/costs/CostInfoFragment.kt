/*
 * Shows an account's fund summary as a scrolling column of label/value rows built with Anko:
 * currency, current equity, available, used, frozen, position profit and loss, closed profit and
 * loss, deposits, withdrawals and a hidden usage-rate row. initData, called while the view is
 * built, and onResume both read the shared account record from GlobalDataCollection, reset it with
 * clearData and setNormalData, and post it to userAccountData. Every value row except closed
 * profit and loss binds to userAccountData and redraws when a record is posted. The closed profit
 * and loss row binds to profitAndLoss instead, which queryDeal raises by summing trade-detail
 * results.
 */
package cn.taldevan.rma.view.base.future.costs

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.AccountShowData
import cn.taldevan.rma.global.toPercentage
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseFragment
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * 权益资金
 */
class CostInfoFragment(private var type: String? = null): BaseFragment<CostViewModel>(){
    private var _view: View? = null
    private var idCostInfoList: RecyclerView? = null
    private var accountData: AccountData? = null
    /**
     * Set to the currency value TextView when onCreateView builds the first row; it stays null
     * until then.
     */
    var currencyName: TextView? = null
    /**
     * Starts at 0.0 so queryDeal has a non-null base to add to; if the value were null, total?.let
     * would keep the running total null.
     */
    var profitAndLoss: MutableLiveData<Double> = MutableLiveData<Double>().apply { value = 0.0 }
    /**
     * Carries the account record that is read in the fields' bindings; a new post makes every
     * bound row recompute its text.
     */
    val userAccountData: MutableLiveData<AccountData> = MutableLiveData()
    /**
     * Runs inside the UI builder before any row binds; postValue only delivers later on the main
     * thread, so the record arrives after the bindings exist.
     */
    fun initData() {
        accountData = GlobalDataCollection.instance?.accountData
        accountData?.clearData()
        accountData?.setNormalData()
        AccountShowData()
        userAccountData.postValue(accountData)

    }

    /**
     * Repeats the initData steps so returning to the fragment rebuilds the account values; on
     * first display this runs after onCreateView, so the record is reset and posted twice.
     */
    override fun onResume() {
        super.onResume()
        accountData = GlobalDataCollection.instance?.getAccountData()
        accountData?.clearData()
        accountData?.setNormalData()
        AccountShowData()
        userAccountData.postValue(accountData)
    }

    /**
     * 查询平仓盈亏
     */
    fun queryDeal(){
        // Request parameters for the trade-details query; the account id is the only key sent.
        val mapOf = mutableMapOf<String, String>()
        // toString on a null accountId produces the text "null", so the key is always present.
        mapOf["accountID"] = GlobalDataCollection.instance?.accountId.toString()
        // Results come back through the callback; nothing happens when isSuccess is false.
        MyApplication.instance?.futureManager?.queryErmcpTradeDetails(mapOf){ isSuccess, result, error ->
            if (isSuccess) {
                result?.let {
                    if (it.isNotEmpty()) {
                        // postValue is applied later, so the running total is kept locally
                        var total = profitAndLoss.value
                        // Each trade's closepl3 is added in turn and each partial sum is posted,
                        // but LiveData may coalesce pending posts so observers can see only the
                        // last total. Example: base 0.0, values "12.5" then "-2.5" post 12.5 and
                        // then 10.0.
                        it.forEach {data->
                            total = total?.let { value -> value + (data.closepl3?.toDouble() ?: 0.0) }
                            profitAndLoss.postValue(total)
                        }
                    }
                } ?: throw NullPointerException()
            }
        }
    }



    /**
     * The whole hierarchy is built in code; no layout resource is inflated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return UI {
            // Fetches and posts the account record before the bindings below are registered.
            initData()

            verticalLayout {

                scrollView {
                    verticalLayout {
                        // Every row below follows this shape: a label at the start margin, a value
                        // text at the end margin, 90 auto-sized units tall, with itemView calls
                        // placed between rows.
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView("币种") {
                                setTextSizeAuto(this, 31)
                                setTextColorInt(this, R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent){
                                marginStart = autoSize(36)
                            }
                            emptyView()
                            textView {
                                // Keeps a reference so the currency text can be changed after
                                // creation; it starts as the fixed "RMB".
                                currencyName = this
                                text = "RMB"
                                setTextSizeAuto(this, 31)
                                setTextColorInt(this, R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent){
                                marginEnd = autoSize(36)
                            }
                        }.lparams(matchParent, autoSize(90))

                        itemView()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView("当前权益") {
                                setTextSizeAuto(this, 31)
                                setTextColorInt(this, R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent){
                                marginStart = autoSize(36)
                            }
                            emptyView()
                            textView {
                                // An exact 0.0 shows "0"; any other value, or a null record, is
                                // passed as a string through doubleDistortion and then rounded to
                                // 2 places by roundNum.
                                userAccountData.bindOptional(context){ data ->
                                    if (data!=null&& data.rightsAndInterests==0.0){
                                        text="0"
                                    }else{
                                        text = NumberUtils.roundNum(NumberUtils.doubleDistortion(data?.rightsAndInterests?.toString()),2)
                                    }
                                }
                                setTextSizeAuto(this, 31)
                                setTextColorInt(this, R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent){
                                marginEnd = autoSize(36)
                            }
                        }.lparams(matchParent, autoSize(90))

                        itemView()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView("可用金额") {
                                setTextSizeAuto(this, 31)
                                setTextColorInt(this, R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent){
                                marginStart = autoSize(36)
                            }
                            emptyView()
                            textView {
                                // Same rule as the equity row: an exact 0.0 shows "0", otherwise
                                // the value is rounded to 2 places after doubleDistortion.
                                userAccountData.bindOptional(context) { data ->
                                    if (data!=null&& data.canUserAmount==0.0){
                                        text = "0"
                                    }else{
                                        text = NumberUtils.roundNum(NumberUtils.doubleDistortion(data?.canUserAmount?.toString()),2)
                                    }
                                }
                                setTextSizeAuto(this, 31)
                                setTextColorInt(this, R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent){
                                marginEnd = autoSize(36)
                            }
                        }.lparams(matchParent, autoSize(90))

                        itemView()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView("占用金额") {
                                setTextSizeAuto(this, 31)
                                setTextColorInt(this, R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent){
                                marginStart = autoSize(36)
                            }
                            emptyView()
                            textView {
                                // Only a null record shows "0"; otherwise usedmargin's string form
                                // is rounded to 2 places directly, without doubleDistortion.
                                userAccountData.bindOptional(context) { data ->
                                    if (data==null){
                                        text = "0"
                                    }else{
                                        text = NumberUtils.roundNum(data?.usedmargin.toString(),2)
                                    }
                                }
                                setTextSizeAuto(this, 31)
                                setTextColorInt(this, R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent){
                                marginEnd = autoSize(36)
                            }
                        }.lparams(matchParent, autoSize(90))

                        itemView()
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView("冻结金额") {
                                setTextSizeAuto(this, 31)
                                setTextColorInt(this, R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent){
                                marginStart = autoSize(36)
                            }
                            emptyView()
                            textView {
                                // Frozen amount is the sum of three record fields, printed with
                                // plain toString and no rounding; for example 100.0, 5.0 and 0.0
                                // print as "105.0".
                                userAccountData.bindOptional(context) { data ->
                                    if (data==null){
                                        text="0"
                                    }else{
                                        text =(data.freezemargin+data.freezecharge+data.outamountfreeze).toString()

                                    }
                                }
                                setTextSizeAuto(this, 31)
                                setTextColorInt(this, R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent){
                                marginEnd = autoSize(36)
                            }
                        }.lparams(matchParent, autoSize(90))

                        itemView()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView("持仓盈亏") {
                                setTextSizeAuto(this, 31)
                                setTextColorInt(this, R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent){
                                marginStart = autoSize(36)
                            }
                            emptyView()
                            textView {
                                userAccountData.bindOptional(context){ data ->
                                    if (data!=null&& data.close_watch_profit_and_loss==0.0){
                                        text="0"
                                    }else{
                                        text = NumberUtils.roundNum(NumberUtils.doubleDistortion(data?.close_watch_profit_and_loss?.toString()),2)
                                    }
                                }

                                setTextSizeAuto(this, 31)
                                setTextColorInt(this, R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent){
                                marginEnd = autoSize(36)
                            }
                        }.lparams(matchParent, autoSize(90))

                        itemView()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView("平仓盈亏") {
                                setTextSizeAuto(this, 31)
                                setTextColorInt(this, R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent){
                                marginStart = autoSize(36)
                            }
                            emptyView()
                            textView {
                                // Bound to profitAndLoss, not the account record, so this row only
                                // changes when queryDeal posts. An exact 0.0 shows "0"; other
                                // values print raw, so 10.0 shows "10.0", and a null value sets
                                // the text to null.
                                profitAndLoss.bindOptional(context){ data ->
                                    if (data ==0.0){
                                        text="0"
                                    }else{
                                        text = data?.toString()
                                    }
                                }

                                setTextSizeAuto(this, 31)
                                setTextColorInt(this, R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent){
                                marginEnd = autoSize(36)
                            }
                        }.lparams(matchParent, autoSize(90))

                        itemView()
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView("入金") {
                                setTextSizeAuto(this, 31)
                                setTextColorInt(this, R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent){
                                marginStart = autoSize(36)
                            }
                            emptyView()
                            textView {
                                // Only a null record shows "0"; otherwise inamount prints with
                                // plain toString.
                                userAccountData.bindOptional(context) { data ->
                                    if (data==null){
                                        text = "0"
                                    }else{
                                        text = data.inamount.toString()
                                    }
                                }
                                setTextSizeAuto(this, 31)
                                setTextColorInt(this, R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent){
                                marginEnd = autoSize(36)
                            }
                        }.lparams(matchParent, autoSize(90))

                        itemView()
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView("出金") {
                                setTextSizeAuto(this, 31)
                                setTextColorInt(this, R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent){
                                marginStart = autoSize(36)
                            }
                            emptyView()
                            textView {
                                // Only a null record shows "0"; otherwise outamount prints with
                                // plain toString.
                                userAccountData.bindOptional(context){ data ->
                                    if (data==null){
                                        text="0"
                                    }else{
                                        text = data.outamount.toString()
                                    }
                                }
                                setTextSizeAuto(this, 31)
                                setTextColorInt(this, R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent){
                                marginEnd = autoSize(36)
                            }
                        }.lparams(matchParent, autoSize(90))

                        itemView()
                        linearLayout {
                            // The row is built and bound but not displayed.
                            visibility =View.GONE
                            gravity = Gravity.CENTER_VERTICAL
                            textView("资金使用率") {
                                setTextSizeAuto(this, 31)
                                setTextColorInt(this, R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent){
                                marginStart = autoSize(36)
                            }
                            emptyView()
                            textView {
                                // Balance and deductions are read from the accountData field,
                                // while the profit term is read from the posted record.
                                userAccountData.bindOptional(context){ data->
                                    val totalMoney =accountData?.let {
                                        it.currentbalance-(accountData?.usedmargin?:0.0)-
                                                (accountData?.freezecharge?:0.0)-(accountData?.freezemargin?:0.0)-
                                                (accountData?.otherfreezemargin?:0.0)
                                    }
                                    // Base for the ratio: currentbalance plus
                                    // keep_watch_profit_and_loss; for example, 1000 plus 0 gives
                                    // 1000.
                                    val availableMoney =accountData?.let {
                                        it.currentbalance+(data?.keep_watch_profit_and_loss?:0.0)
                                    }
                                    // The ratio is turned into a string and passed to
                                    // toPercentage, so 800 / 1000 passes "0.8". With a null
                                    // accountData, an empty string is passed, and a base of
                                    // exactly 0 gives Double division's Infinity or NaN.
                                    text =(totalMoney?.div(availableMoney?:1.0) ?: "").toString().toPercentage()
                                }
                                setTextSizeAuto(this, 31)
                                setTextColorInt(this, R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent){
                                marginEnd = autoSize(36)
                            }
                        }.lparams(matchParent, autoSize(90))
                        itemView()

                    }
                }
            }
        }.view
    }

    companion object {
        /**
         * Passes type to the constructor, which stores it in the private type property.
         */
        fun getInstance(type: String?): CostInfoFragment {
            return CostInfoFragment(type)
        }
    }
}
