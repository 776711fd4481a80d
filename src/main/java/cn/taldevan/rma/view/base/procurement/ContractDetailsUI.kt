/*
 * Builds a read-only contract detail screen from one ContractData using Anko views, with no later
 * updates. While the root frame is constructed, it first resolves the counterparty display name
 * into accnoutname, then lays out a status header, then a RecyclerView inside a NestedScrollView.
 * Finally it fills the adapter with label/value rows. Every value is read once from data at
 * construction time.
 */
package cn.taldevan.rma.view.base.procurement

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.ContractData
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.global.isShowTimeString
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.procurement.data.ContractDetailsData
import cn.taldevan.rma.view.base.procurement.detailsviewholder.ContractDetailsViewHolder

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * isFrom equal to "1" selects the account name for the counterparty field; any other value falls
 * back to the sell or buy user, depending on contracttype.
 */
class ContractDetailsUI(private val activity: AppCompatActivity,private val viewModel: ProcurementViewModel,private val data : ContractData,private val isFrom: String) {

    //页面的状态管理
    private var statusLayout: StatusLayout? = null
    //页面下拉、上啦刷新、加载更多
    private var swipeToLayout: SwipeToLoadLayout? = null
    /**
     * The factory lambda ignores both of its arguments and creates a ContractDetailsViewHolder
     * bound to the activity each time it is invoked.
     */
    private val unSubmitAdapter: BaseAdapter<ContractDetailsData, ContractDetailsViewHolder> = BaseAdapter({ _, _ -> ContractDetailsViewHolder(activity) })

    /**
     * Assigned from inside the RecyclerView builder while root is initialised, so it can only be
     * read after construction finishes.
     */
    lateinit var recyclerView: RecyclerView
    /**
     * Holds the counterparty text in the form name(nickname), for example accountname "Li" with
     * nickname "L" gives "Li(L)".
     */
    var accnoutname :String = ""

    /**
     * root must be declared after unSubmitAdapter, because the apply block runs during
     * construction and attaches and fills that adapter.
     */
    val root:_FrameLayout = _FrameLayout(activity).apply {
        if (isFrom == "1") {
            accnoutname   = "${data.accountname}(${data.nickname})"
        } else {
            // When contracttype is "1" the sell side is shown, otherwise the buy side.
            accnoutname = if (data.contracttype == "1") "${data.sellusername}(${data.sellnickname})" else "${data.buyusername}(${data.buynickname})"
        }
        verticalLayout {
            //顶部标题
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                // Only status "3" gets the pass background and icon below; every other status,
                // including null, uses the waiting style.
                if (data.contracctstatus == "3"){
                    background = resources.getDrawable(R.color.rma_pass_status)
                }else{
                    background = resources.getDrawable(R.color.rma_details_status)
                }
                imageView {
                    if (data.contracctstatus == "3"){
                        imageResource =R.mipmap.rma_pass_status
                    }else{
                        imageResource = R.mipmap.rma_wait_status
                    }
                }.lparams(autoSize(38), autoSize(38)){
                    marginStart = autoSize(37)
                }
                // A null status is passed as an empty string so the enum lookup always receives a
                // non-null key.
                textView(ViewEnumUtils.getContractStatus(data.contracctstatus ?:"")){
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_yellow_text_color)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(20)
                }
            }.lparams(matchParent, autoSize(60))
            ankoView({ NestedScrollView(it) }, theme = 0) {
                ankoView({ RecyclerView(it) }, theme = 0) {
                    layoutManager = LinearLayoutManager(context)
                    itemAnimator = NoAlphaItemAnimator()
                    this@ContractDetailsUI.recyclerView = this
                    background = resources.getDrawable(R.color.white)
                    // Nested scrolling is off so the outer NestedScrollView drives all scrolling
                    // and the list scrolls as part of the page.
                    isNestedScrollingEnabled = false
                    adapter = unSubmitAdapter
                }
            }.lparams(matchParent, matchParent)
            // Rows appear in this array's order. A null field becomes an empty value through the
            // trailing elvis. The period rows format each date as "MM-dd" and join them with "~",
            // so two null dates give just "~". Quantity is followed by its unit name, and a null
            // qty gives an empty value. The attachment row alone passes an extra "2" argument. The
            // seven trailing rows have empty labels and empty values.
            val datas = arrayOf(
                ContractDetailsData("合同编号",data.contractno.let { it?.isBlankString() } ?: ""),
                ContractDetailsData("合同类型",if (data.contracttype == "1")  "采购合同" else "销售合同"),
                ContractDetailsData(if (data.contracttype == "1") "销售方" else "采购方",accnoutname),
                ContractDetailsData("交易主体",data.subjectname?: ""),
                ContractDetailsData("合同附件",data.attachment?: "","2"),
                ContractDetailsData("业务类型",if (data.biztype == "1")  "套保" else "套利"),
                ContractDetailsData("现货品种",data.deliverygoodsname ?: ""),
                ContractDetailsData("商品",data.wrstandardname ?: ""),
                ContractDetailsData("品牌",data.brandname?: ""),
                ContractDetailsData("产品类型",ViewEnumUtils.getProductType(data.producttype?: "")  ),
                ContractDetailsData("产品规格",data.spotgoodsdesc?: ""),
                ContractDetailsData("交收币种",data.currencyname.let { it?.isBlankString() } ?: ""),
                ContractDetailsData("定价类型",ViewEnumUtils.getPriceType(data.pricetype?: "")),
                ContractDetailsData("点价合约",data.goodsname?: ""),
                ContractDetailsData("升贴水",data.pricemove?: ""),
                ContractDetailsData("点价期",data.startdate.let { it?.isShowTimeString("MM-dd") }.orEmpty()+"~"+data.enddate.let { it?.isShowTimeString("MM-dd") }.orEmpty()),
                ContractDetailsData("交收期",data.deliverystartdate.let { it?.isShowTimeString("MM-dd") }.orEmpty()+"~"+data.deliveryenddate.let { it?.isShowTimeString("MM-dd") }.orEmpty()),
                ContractDetailsData("合同量",data.qty?.let { "$it${data.enumdicname ?: ""}" } ?: ""),
                ContractDetailsData("保证金",data.margin?: ""),
                ContractDetailsData("业务员",data.saleusername.let { it?.isBlankString() } ?: ""),
                ContractDetailsData("跟单员",data.merusername.let { it?.isBlankString() } ?: ""),
                ContractDetailsData("交易用户",data.tradeusername.let { it?.isBlankString() } ?: ""),
                ContractDetailsData("备注",data.remark.let { it?.isBlankString() } ?: ""),

                ContractDetailsData("",""),
                ContractDetailsData("",""),
                ContractDetailsData("",""),
                ContractDetailsData("",""),
                ContractDetailsData("",""),
                ContractDetailsData("",""),
                ContractDetailsData("","")
            )

            // The data is set after the adapter has already been attached to the RecyclerView
            // above, and the array is copied into a new ArrayList for the adapter.
            unSubmitAdapter.setNewData(arrayListOf(*datas))
        }.lparams(matchParent, matchParent)
    }
}
