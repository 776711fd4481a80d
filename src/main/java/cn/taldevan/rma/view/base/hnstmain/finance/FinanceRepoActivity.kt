/*
 * Builds, in code with Anko layout builders, a screen for buying back warehouse receipts under a
 * supply-chain contract read from the launching intent. onCreate first asks the view model to load
 * buyback detail records for the contract, then shows the contract's fields, a quantity input with
 * a live amount preview, and a list of earlier buybacks. The loaded records reach the list through
 * the view model's wrBuybackDetailDataList, which is observed and pushed into financeRepoAdapter.
 * The input field and amount view are captured into lateinit fields while the layout is built, so
 * the text listener and the submit handler can reach them. Submitting checks the quantity,
 * converts the contract fields and calls warehouseRepurchaseReq, whose callback closes the screen.
 */
package cn.taldevan.rma.view.base.hnstmain.finance

import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WrBuybackDetailData
import cn.taldevan.rma.global.data.WrScfContractData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textColorStr
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.autoWidget.hintColorStr
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView

import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.editText
import org.jetbrains.anko.view
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.sdk25.coroutines.textChangedListener

class FinanceRepoActivity: BaseActivity<FinanceManagementViewModel>() {

    /**
     * Resolved on first access, which is the detail query in onCreate. The launching intent must
     * carry a WrScfContractData under the "data" key, or the cast fails at that point.
     */
    val data by lazy { intent.getParcelableExtra<Parcelable>("data") as WrScfContractData }
    /**
     * Set while the layout is built, to the quantity input, and read by the submit handler when
     * the button is tapped.
     */
    lateinit var number_Edittext:EditText
    /**
     * Set to the amount text view further down the layout than the input's listener. The listener
     * only writes it after the user edits the field, by which time the whole tree, including this
     * view, exists.
     */
    lateinit var amount_text:TextView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        verticalLayout {
            // Binds a loading dialog to viewModel.loadingDialogStatus before the query below
            // starts, so that query's status changes reach the dialog.
            createLoadingDialog("").bindTaskStatus(context!!, viewModel.loadingDialogStatus)
            // Starts loading the buyback records shown in the list at the bottom. A null contract
            // id is sent as an empty string rather than being skipped.
            viewModel.queryWrBuybackDetail(data.scfcontractid ?: "")

            background=resources.getDrawable(R.color.segtabment_bg_color)
            // Top bar 120 auto-size units tall, with a one-unit divider view pinned to its bottom
            // edge by ALIGN_PARENT_BOTTOM.
            ankoView({ QMUITopBar(it) }, theme = 0) {
                addView(View(context).apply {
                    background=resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                layoutParams=ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background=resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle{text="回购仓单"}
            }
            // The frame stacks the scrolling content and the submit bar, so the bar drawn later
            // sits over the bottom of the scroll area.
            frameLayout {
                ankoView({ NestedScrollView(it) }, theme = 0) {
                    verticalLayout {
                        contractItem("品种",data.deliverygoodsname ?: "-")
                        itemView()
                        contractItem("商品",data.wrtypename ?: "-")
                        itemView()
                        contractItem("仓库",data.warehousename ?: "-")
                        itemView()
                        contractItem("购买数量",data.wrqty+data.enumdicname)
                        itemView()
                        contractItem("已回购数量",data.buybackwrpositionqty+data.enumdicname)
                        itemView()
                        contractItem("待回购数量",data.remainwrpositionqty+data.enumdicname)
                        itemView()
                        linearLayout {
                            background= resources.getDrawable(R.color.white)
                            gravity= Gravity.CENTER_VERTICAL
                            linearLayout {
                                gravity=Gravity.CENTER_VERTICAL

                                textView{
                                    text="本次回购数量"
                                    textSizeAuto=31
                                    textColorInt=R.color.rma_gray_color
                                }.lparams(wrapContent, wrapContent){
                                    marginStart=autoSize(35)
                                }

                            }.lparams(autoSize(250),autoSize(120))
                            //回购数量
                            editText {
                                textChangedListener {
                                        afterTextChanged {
                                            // Skips empty input and a zero remaining quantity.
                                            // Otherwise the amount is typed quantity divided by
                                            // remaining quantity, times remaining amount, rounded
                                            // to 2 places. Example: typed 5, remaining 20,
                                            // remaining amount 1000 gives 5 / 20 * 1000 = 250.0.
                                            // If the remaining quantity is null, the check passes
                                            // and the divisor falls back to 1.0, so the amount
                                            // becomes typed quantity times remaining amount. A
                                            // null remaining amount makes the amount 0.0.
                                            if(it.toString().isNotEmpty() && data.remainwrpositionqty?.toDouble() != 0.0) {
                                                amount_text.text = NumberUtils.roundNum(
                                                    it?.toString()?.toDouble()
                                                        ?.div(data.remainwrpositionqty?.toDouble() ?: 1.0)
                                                        ?.times(data.remainamount?.toDouble() ?: 0.0)
                                                        .toString(), 2)
                                            }
                                        }
                                }
                                // Captures this view for the submit handler.
                                number_Edittext=this
                                hint="请输入回购数量"
                                background=null
                                // Requests a number keyboard, which is what lets the submit
                                // handler parse the text with parseDouble and toLong.
                                inputType=InputType.TYPE_CLASS_NUMBER
                                hintColorStr="#CCCCCC"
                                textSizeAuto=31
                                textColorStr="#333333"

                            }.lparams(0,autoSize(132), 1f){
                                marginStart=autoSize(20)
                            }
                            textView{
                                text=data.enumdicname
                                textSizeAuto=31
                                textColorInt=R.color.rma_black_33
                            }.lparams(wrapContent, wrapContent){
                                marginEnd=autoSize(38)
                            }
                        }.lparams(matchParent,autoSize(132))
                        itemView()
                        // Empty label; the value line tells the user the upper limit, which is the
                        // contract's remaining quantity plus its unit name.
                        contractItem("","本次可回购数量"+data.remainwrpositionqty+data.enumdicname)
                        itemView()
                        linearLayout {
                            gravity=Gravity.CENTER_VERTICAL
                            background= resources.getDrawable(R.color.white)
                            linearLayout {
                                gravity=Gravity.CENTER_VERTICAL
                                textView{
                                    text="本次回购金额"
                                    textSizeAuto=31
                                    textColorInt=R.color.rma_gray_color
                                }.lparams(wrapContent, wrapContent){
                                    marginStart=autoSize(35)
                                }

                            }.lparams(autoSize(250),autoSize(120))
                            textView{
                                // Captured so the quantity listener can write the computed amount
                                // here.
                                amount_text=this
                                textSizeAuto=31
                                textColorInt=R.color.rma_black_33
                            }.lparams(wrapContent, wrapContent){
                                marginStart=autoSize(35)
                            }
                        }.lparams(matchParent,autoSize(120))
                        itemView()
                        // Remaining margin comes straight from initmargin, with "-" shown when it
                        // is null.
                        contractItem("剩余保证金",data.initmargin ?: "-")
                        linearLayout {
                            gravity=Gravity.CENTER_VERTICAL
                            textView{
                                text="回购明细"
                                textSizeAuto=34
                                textColorInt=R.color.rma_black_33
                            }.lparams(wrapContent, wrapContent){
                                marginStart=autoSize(36)
                            }
                        }.lparams(matchParent,autoSize(100))

                        // Header for the detail list: three equal-weight columns for date,
                        // quantity and amount, split by one-unit divider views.
                        linearLayout {
                            background= resources.getDrawable(R.color.qhj_rule_bg_color)
                            linearLayout {
                                gravity= Gravity.CENTER
                                textView {
                                    text="日期"
                                    textSizeAuto=29
                                    textColorInt= R.color.rma_blue_color
                                }.lparams(wrapContent, wrapContent)
                            }.lparams(0,autoSize(80), 1f)
                            view {
                                background=resources.getDrawable(R.color.rma_hint_line_color_eee)
                            }.lparams(autoSize(1),autoSize(80))
                            linearLayout {
                                gravity= Gravity.CENTER
                                textView {
                                    text="回购数量"
                                    textSizeAuto=29
                                    textColorInt= R.color.rma_blue_color
                                }.lparams(wrapContent, wrapContent)
                            }.lparams(0,autoSize(80),1f)
                            view {
                                background=resources.getDrawable(R.color.rma_hint_line_color_eee)
                            }.lparams(autoSize(1),autoSize(80))
                            linearLayout {
                                gravity= Gravity.CENTER
                                textView {
                                    text="金额"
                                    textSizeAuto=29
                                    textColorInt= R.color.rma_blue_color
                                }.lparams(wrapContent, wrapContent)
                            }.lparams(0,autoSize(80),1f)

                        }.lparams(matchParent,autoSize(80))


                        // Nested scrolling is turned off so the enclosing NestedScrollView does
                        // the scrolling for the whole page, this list included. The 200-unit
                        // bottom margin keeps the last rows clear of the 144-unit submit bar laid
                        // over the bottom of the frame.
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager=LinearLayoutManager(context)
                            itemAnimator=NoAlphaItemAnimator()
                            background=resources.getDrawable(R.color.white)
                            adapter=financeRepoAdapter
                            isNestedScrollingEnabled=false
                        }.lparams(matchParent, matchParent){
                            bottomMargin=autoSize(200)
                        }

                        // Each emission replaces the adapter's rows with a mutable copy of the
                        // list. A null emission passes null to setNewData.
                        viewModel.wrBuybackDetailDataList.bindOptional(context){
                            financeRepoAdapter.setNewData(it?.toMutableList())
                        }
                    }
                }.lparams(matchParent, matchParent)

                // Submit bar, aligned to the bottom of the frame by gravity BOTTOM and drawn above
                // the scroll view.
                linearLayout {
                    background=resources.getDrawable(R.color.white)
                    gravity= Gravity.CENTER_VERTICAL
                    textView{
                        //提交
                        onThrottleFirstClick {

                            val number=number_Edittext.text.toString()

                            // Empty input is rejected before parsing, and then zero is rejected.
                            // "0" and "00" both parse to 0.0 and get the zero message.
                            if(number.isEmpty()){
                                ToastUtils.showLong("请输入回购数量")
                                return@onThrottleFirstClick
                            }else if (java.lang.Double.parseDouble(number_Edittext.text.toString())==0.0){
                                ToastUtils.showLong("回购数量不能为零")
                                return@onThrottleFirstClick
                            }
                            // Null contract fields fall back to 0 before the request is built.
                            val marketid=data.marketid?.toInt() ?: 0
                            val contractid=data.scfcontractid?.toLong() ?: 0L
                            val scftype=data.scfcontracttype?.toInt() ?: 0
                            // The quantity is sent as a whole number via toLong. The trailing
                            // lambda calls finish(), so the screen closes only when the view model
                            // invokes it.
                            viewModel.warehouseRepurchaseReq(marketid,0,contractid,
                                scftype,number.toLong()){
                                finish()
                            }
                        }

                        gravity= Gravity.CENTER
                        backgroundResource=R.mipmap.rma_submit_bg
                        text="提交"
                        textColorInt=R.color.white
                        textSizeAuto=38
                    }.lparams(matchParent, autoSize(119)){
                        marginStart=autoSize(36)
                        marginEnd=autoSize(36)
                    }
                }.lparams(matchParent, autoSize(144)){
                    gravity=Gravity.BOTTOM
                }
            }.lparams(matchParent, matchParent)
        }
    }



    /**
     * Built when the activity is constructed, before onCreate runs, so the RecyclerView above can
     * use it. The factory ignores both of its arguments. It reads viewModel only when it runs to
     * create a holder.
     */
    private val financeRepoAdapter =
        BaseAdapter<WrBuybackDetailData,FinanceRepoViewHolder>{ _, _->
            FinanceRepoViewHolder(
                this@FinanceRepoActivity,viewModel)
        }

    //内部自定义商品明细布局
    fun _LinearLayout.RepoItemDetails() {
        // Adds one empty nested LinearLayout with default layout params to the receiver.
        linearLayout {  }.lparams()
    }
}
