/*
 * Builds a detail screen, in code with Anko, for one financing contract that arrives in the
 * launching Intent under the key "data". onCreate first asks the view model to query factor type
 * info for the contract's wrfactortypeid. It then lays out a top bar and, inside a
 * NestedScrollView, labeled contract fields, a financing card and a goods list. The goods
 * RecyclerView gets its rows from viewModel.wrFactorTypeInfoExDataList through a binding made at
 * the end of the layout, so rows appear whenever that list emits. The contract is read lazily, so
 * the first access inside onCreate is what pulls it from the Intent.
 */
package cn.taldevan.rma.view.base.hnstmain.finance

import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.global.scfcontractstatus
import cn.taldevan.rma.global.toPercentage
import cn.taldevan.rma.global.toWanPercentage
import cn.taldevan.rma.global.data.WrFactorTypeInfoExData
import cn.taldevan.rma.global.data.WrScfContractData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

//传入的数据为融资合同
class FinanceContractDetailsActivity:BaseActivity<FinanceManagementViewModel>() {
    /**
     * Read on first access, which happens during onCreate. The caller must put a WrScfContractData
     * Parcelable under "data", because the unchecked cast has no fallback.
     */
    val data:WrScfContractData by lazy { intent.getParcelableExtra<Parcelable>("data") as WrScfContractData }

    /**
     * Created with the activity and holds no rows until setNewData runs in the binding inside
     * onCreate. The holder factory ignores both of its arguments and builds every holder from this
     * activity and the viewModel.
     */
    private val financeContentAdapter:BaseAdapter<WrFactorTypeInfoExData,FinanceContentVIewHolder> =
        BaseAdapter<WrFactorTypeInfoExData, FinanceContentVIewHolder>({ _, _ ->
            FinanceContentVIewHolder(this,viewModel)
        })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        verticalLayout {
            // The query starts before any view exists and sends an empty id when wrfactortypeid is
            // null. Its result comes back only through wrFactorTypeInfoExDataList, which is bound
            // further down.
            viewModel.queryWrFactorTypeInfoEx(data.wrfactortypeid?:"")
            background = resources.getDrawable(R.color.segtabment_bg_color)
            //标题栏
            ankoView({ QMUITopBar(it) }, 0) {
                //底部分割线
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, 1.autoSize()).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).autoSize()
                setPadding(0, 0, 0, 0)
                // The padding is cleared and the bar is given a fixed height of 120 scaled units.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle { text = "合同详情" }
            }
            ankoView({ NestedScrollView(it) }, 0) {
                verticalLayout {
                    //合同部分
                    contractItem("合同编号",data.scfcontractid?:"-")
                    itemView()
                    contractItem("融出方",data.lenderusername?:"-")
                    itemView()
                    contractItem("借款金额",data.lenderamount?:"-")
                    itemView()
                    contractItem("剩余金额",data.remainamount?:"-")
                    itemView()
                    contractItem("保证金",data.initmargin?:"-")
                    itemView()
                    // The settlement month always shows "-", whatever the contract holds.
                    contractItem("交收月","-")
                    itemView()
                    // Quantity and unit name are joined directly, with no "-" fallback. This
                    // differs from the amount rows above. The next two rows follow the same
                    // pattern.
                    contractItem("数量",data.wrqty+data.enumdicname)
                    itemView()
                    contractItem("已回购数量",data.buybackwrpositionqty+data.enumdicname)
                    itemView()
                    contractItem("剩余数量",data.remainwrpositionqty+data.enumdicname)
                    itemView()
                    contractItem("已计费用",data.totalinterest?:"-")
                    itemView()
                    contractItem("费用欠款",data.interestdebt?:"-")
                    itemView()
                    contractItem("开始计费日期",data.startinterestday?:"-")
                    itemView()
                    // The "-" fallback applies only when lastcloseinterestday is null. Otherwise
                    // the row shows whatever isBlankString returns.
                    contractItem("最近结息日",data.lastcloseinterestday?.isBlankString() ?: "-")
                    itemView()
                    contractItem("借款到期时间",data.deadline?:"-")
                    itemView()
                    // The scfcontractstatus extension turns the status code into its display text.
                    contractItem("状态",data.scfcontractstatus?.scfcontractstatus() ?: "-")
                    //融资部分
                    verticalLayout {
                         background = resources.getDrawable(R.color.white)
                         textView("融资信息") {
                             setTextSizeAuto(34)
                             setTextColorInt(R.color.rma_black_33)
                         }.lparams(wrapContent, wrapContent) {
                             marginStart = 36.autoSize()
                             topMargin = 20.autoSize()
                         }

                        verticalLayout {
                            backgroundResource = R.mipmap.yrdz_finance_bg
                            //标题
                            linearLayout{
                                gravity = Gravity.CENTER_VERTICAL
                                textView("产品名称") {
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.hint_text_color)
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = 23.autoSize()
                                }

                                emptyView()

                                textView("天数/保证金/费用(日)") {
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.hint_text_color)
                                }.lparams(wrapContent, wrapContent) {
                                    marginEnd = 23.autoSize()
                                }

                            }.lparams(matchParent, 80.autoSize())
                            //内容1
                            linearLayout{
                                gravity = Gravity.CENTER_VERTICAL
                                textView(data.productname) {
                                    setTextSizeAuto(34)
                                    setTextColorStr("#9E6E4E")
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = 23.autoSize()
                                }

                                emptyView()

                                textView {
                                    // The fee text depends on interestratemode. Mode "3" is a
                                    // fixed amount per unit, so interestrate "5" with enumdicname
                                    // "吨" gives "5元/吨". Mode "1" formats the rate as a percentage
                                    // and mode "2" as a per-ten-thousand ratio, each falling back
                                    // to "-" when null. Any other mode gives an empty string.
                                    val money:String = when {
                                        data.interestratemode=="3" -> {
                                            //单位后面写上单位
                                           data.interestrate +"元/${data.enumdicname}"
                                        }
                                        data.interestratemode=="1" -> {
                                            data.interestrate?.toPercentage() ?: "-"
                                        }
                                        //转换成万分比
                                        data.interestratemode=="2" -> {
                                            data.interestrate?.toWanPercentage() ?: "-"
                                        }
                                        else -> {
                                            ""
                                        }
                                    }
                                    // The text lines up with the header "天数/保证金/费用(日)". For
                                    // example, financingdays 30 with an unknown rate mode gives
                                    // "30/<margin>/", with nothing after the last slash.
                                    text = "${data.financingdays}/${data.marginratio?.toPercentage() ?: "-"}/$money"
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.hint_text_color)
                                }.lparams(wrapContent, wrapContent) {
                                    marginEnd = 23.autoSize()
                                }
                            }.lparams(matchParent, 80.autoSize())

                            //内容2
                            linearLayout{
                                // Unlike the earlier rows, emptyView comes before the only text
                                // here. The label carries only an end margin.
                                emptyView()
                                gravity = Gravity.CENTER_VERTICAL
                                textView("结息方式/最小天数") {
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.hint_text_color)
                                }.lparams(wrapContent, wrapContent) {
                                    marginEnd = 23.autoSize()
                                }
                            }.lparams(matchParent, 80.autoSize())

                            //内容3
                            linearLayout{
                                emptyView()
                                gravity = Gravity.CENTER_VERTICAL
                                textView(
                                    "${if (data.interestsettlemode=="1") "每日/" else "每月/"}${data.interestminlen}"
                                ) {
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.hint_text_color)
                                }.lparams(wrapContent, wrapContent) {
                                    marginEnd = 23.autoSize()
                                }
                            }.lparams(matchParent, 80.autoSize())

                        }.lparams(matchParent, 320.autoSize()){
                            topMargin = 25.autoSize()
                            bottomMargin = 20.autoSize()
                        }

                    }.lparams(matchParent, wrapContent)

                    // An empty 20-unit gap separating the financing card from the goods section.
                    view {  }.lparams(matchParent, 20.autoSize())

                    //商品部分
                    linearLayout{
                        gravity = Gravity.CENTER_VERTICAL

                        textView("商品信息") {
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = 36.autoSize()
                        }
                    }.lparams(matchParent, 70.autoSize())

                    // The list sits inside the NestedScrollView, so nested scrolling is switched
                    // off below. That way the whole page scrolls as one instead of the list
                    // scrolling separately.
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = financeContentAdapter
                        isNestedScrollingEnabled = false
                    }.lparams(matchParent, matchParent)
                    // The binding is registered here, after the adapter is attached, so each
                    // emission replaces the adapter's rows with a fresh mutable copy. When the
                    // value is null, null is passed on to setNewData.
                    viewModel.wrFactorTypeInfoExDataList.bindOptional(context){
                        financeContentAdapter.setNewData(it?.toMutableList())
                    }
                }
            }.lparams(matchParent, matchParent)

        }
    }
}
