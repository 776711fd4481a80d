/*
 * Builds the contract detail screen as Anko DSL extension functions on _LinearLayout, each
 * appending views to whichever layout it is called on. contractDetailOneView,
 * contractDetailTwoView, contractDetailThreeView and contractDetailFourView each add one vertical
 * block of label and value rows read from a ContractData. viewItemUI, baseInformationView,
 * emptyView and verticalEmptyView supply the shared dividers, section headers and weighted
 * spacers. Texts and visibility are fixed once, while the block is built, so showing a different
 * ContractData means building the block again. The attachment row is the only one that reacts to
 * taps.
 */
package cn.taldevan.rma.view.base.home.contract

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import cn.taldevan.rma.R
import cn.taldevan.rma.global.currencyid
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.global.isShowTimeString
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.ContractData
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.base.main.promotioncode.ShowImageByUrlActivity

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils

import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko._LinearLayout

/**
 * Appends a divider one autoSize unit high that spans the parent's width minus a start inset of
 * 60. The detail blocks place one between rows.
 */
fun _LinearLayout.viewItemUI() {
    view {
        // Passing a color resource to getDrawable gives the view a solid fill of that color
        // instead of an image.
        background= resources.getDrawable(R.color.rma_hint_line_color_eee)
    }.lparams(width = matchParent, height = autoSize(1)) {
        marginStart=autoSize(60)
    }
}

/**
 * Appends a full-width section header 60 high whose only child is textString. It uses the same
 * text size of 31 and start margin of 59 as the row labels, so header text lines up with the label
 * column.
 */
fun _LinearLayout.baseInformationView(textString: String) {
    linearLayout {
        background=resources.getDrawable(R.color.main_hit_bg_color)
        gravity= Gravity.CENTER_VERTICAL
        textView(textString){
            setTextSizeAuto(31)
            setTextColorInt(R.color.rma_hint_title_text_color)
        }.lparams {
            marginStart=autoSize(59)
        }
    }.lparams(width = matchParent, height = autoSize(60))
}
/**水平方向布局间的空白*/
fun _LinearLayout.emptyView() {
    // Zero width with weight 1 lets this view take all leftover horizontal space, pushing later
    // siblings to the end of a horizontal parent. Several such spacers share that space equally.
    view {}.lparams(width =0,weight = 1f ,height = autoSize(1) )
}
/**垂直方向布局间的空白*/
fun _LinearLayout.verticalEmptyView(){
    // This is the vertical twin of emptyView: zero height and weight 1 take the leftover height,
    // which only has an effect when the parent is vertical.
    view {}.lparams(height =0,weight = 1f ,width =  matchParent)
}
/**
 * 合同详情第一个UI
 */
fun _LinearLayout.contractDetailOneView(data: ContractData) {
    // One verticalLayout wraps every row, so the caller gets a single child block however many
    // rows are shown.
    verticalLayout {
        linearLayout {
            gravity= Gravity.CENTER_VERTICAL
            // Each row in the file follows this pattern. A horizontal layout, mostly 132 high,
            // holds a fixed label at start margin 59 and a value after it, and CENTER_VERTICAL
            // keeps both on the row's middle line.
            textView("合同编号") {
                setTextSizeAuto(31)
                setTextColorInt(R.color.p_normal_summary_txt_color)
            }.lparams(){
                marginStart=autoSize(59)
            }
            textView(data.contractno) {
                setTextColorInt(R.color.rma_black_33)
                setTextSizeAuto(31)
            }.lparams(){
                marginStart=autoSize(80)
            }
        }.lparams(width = matchParent, height = autoSize(132))
        viewItemUI()
        linearLayout {
            gravity= Gravity.CENTER_VERTICAL
            textView("合同类型") {
                setTextSizeAuto(31)
                setTextColorInt(R.color.p_normal_summary_txt_color)
            }.lparams(){
                marginStart=autoSize(59)
            }
            // A null contracttype is passed to getContractType as an empty string, and 合同 is
            // appended to whatever that call returns.
            textView("${ViewEnumUtils.getContractType(data.contracttype?: "")}合同") {
                setTextColorInt(R.color.rma_black_33)
                setTextSizeAuto(31)
            }.lparams(){
                marginStart=autoSize(80)
            }
        }.lparams(width = matchParent, height = autoSize(132))
        viewItemUI()
        linearLayout {
            gravity= Gravity.CENTER_VERTICAL
            textView("业务类型") {
                setTextSizeAuto(31)
                setTextColorInt(R.color.p_normal_summary_txt_color)}
                .lparams(){
                marginStart=autoSize(59)
            }
            textView {
                // Only biztype exactly "1" gives 套保. Null, empty or any other value falls through
                // to 套利, so this row is never blank.
                if (data.biztype=="1"){
                    setText("套保")
                }else setText("套利")
                setTextColorInt(R.color.rma_black_33)
                setTextSizeAuto(31)}
                .lparams(){
                    marginStart=autoSize(80)
            }
        }.lparams(width = matchParent, height = autoSize(132))
        viewItemUI()
        linearLayout {
            gravity= Gravity.CENTER_VERTICAL
            textView("采购方") {
                setTextSizeAuto(31)
                setTextColorInt(R.color.p_normal_summary_txt_color)}
                .lparams(){
                marginStart=autoSize(59)
            }
            textView {
                // The nickname is used when it is present. A null or empty nickname falls back to
                // buyusername, which is itself shown unchanged even when null.
                if (data.buynickname.isNullOrEmpty()){
                    setText(data.buyusername)
                }else setText(data.buynickname)
                setTextColorInt(R.color.rma_black_33)
                setTextSizeAuto(31)}
                .lparams(){
                    // A start margin of 121 appears only on the two rows with three-character
                    // labels; the other rows use 80.
                    marginStart=autoSize(121)
            }
        }.lparams(width = matchParent, height = autoSize(132))
        viewItemUI()
        linearLayout {
            gravity= Gravity.CENTER_VERTICAL
            textView("销售方") {
                setTextSizeAuto(31)
                setTextColorInt(R.color.p_normal_summary_txt_color)}
                .lparams(){
                marginStart=autoSize(59)
            }
            textView {
                // The seller row uses the same fallback as the buyer row: sellnickname if it is
                // non-empty, otherwise sellusername.
                if (data.sellnickname.isNullOrEmpty()){
                    setText(data.sellusername)
                }else setText(data.sellnickname)
                setTextColorInt(R.color.rma_black_33)
                setTextSizeAuto(31)}
                .lparams(){
                marginStart=autoSize(121)
            }
        }.lparams(width = matchParent, height = autoSize(132))
        viewItemUI()
        linearLayout {
            gravity= Gravity.CENTER_VERTICAL
            textView("交易主体") {
                setTextSizeAuto(31)
                setTextColorInt(R.color.p_normal_summary_txt_color)}
                .lparams(){
                marginStart=autoSize(59)
            }
            textView {
                text=data.subjectname
                setTextColorInt(R.color.rma_black_33)
                setTextSizeAuto(31)}
                .lparams(){
                marginStart=autoSize(80)
            }
        }.lparams(width = matchParent, height = autoSize(132))
        viewItemUI()
        linearLayout {
            gravity= Gravity.CENTER_VERTICAL
            textView("合同附件") {
                setTextSizeAuto(31)
                setTextColorInt(R.color.p_normal_summary_txt_color)}
                .lparams(){
                marginStart=autoSize(59)
            }
            textView {
                // The tap goes through onThrottleFirstClick. The attachment value is read at tap
                // time from the ContractData captured when the row was built.
                onThrottleFirstClick {
                    // isNullOrEmpty treats null and "" alike. Both show the long toast 无附件 instead
                    // of opening the viewer.
                    if (!data.attachment.isNullOrEmpty()){
                        val intent= Intent()
                        // The attachment is passed under the "url" extra key, so
                        // ShowImageByUrlActivity has to read that same key.
                        intent.putExtra("url",data.attachment)
                        intent.setClass(context, ShowImageByUrlActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }else{
                        ToastUtils.showLong("无附件")
                    }
                }
                // The link text is the same whether or not an attachment exists; only a tap
                // reveals the empty case.
                text="查看附件"
                setTextColorInt(R.color.rma_yellow_text_color)
                setTextSizeAuto(31)
            }.lparams(){
                marginStart=autoSize(80)
            }
        }.lparams(width = matchParent, height = autoSize(132))
    }
}

/**
 * 合同详情第二个View 现货合同信息
 */
fun _LinearLayout.contractDetailTwoView(data: ContractData) {
    verticalLayout {
        linearLayout {
            gravity= Gravity.CENTER_VERTICAL
            textView("现货品种") {
                setTextSizeAuto(31)
                setTextColorInt(R.color.p_normal_summary_txt_color)}
                .lparams(){
                marginStart=autoSize(59)
            }
            textView {
                // deliverygoodsname is shown unchanged, with no fallback text.
                text=data.deliverygoodsname
                setTextColorInt(R.color.rma_black_33)
                setTextSizeAuto(31)}
                .lparams(){
                marginStart=autoSize(80)
            }
        }.lparams(width = matchParent, height = autoSize(132))
        viewItemUI()
        linearLayout {
            visibility= View.GONE
            gravity= Gravity.CENTER_VERTICAL
            textView("产品类型") {
                setTextSizeAuto(31)
                setTextColorInt(R.color.p_normal_summary_txt_color)}
                .lparams(){
                marginStart=autoSize(59)
            }
            textView {
                // A null producttype is passed to getProductType as an empty string, the same way
                // the other enum lookups in this file handle null.
                text=ViewEnumUtils.getProductType(data.producttype?:"")
                setTextColorInt(R.color.rma_black_33)
                setTextSizeAuto(31)}
                .lparams(){
                marginStart=autoSize(80)
            }
        }.lparams(width = matchParent, height = autoSize(132))
        viewItemUI()
        linearLayout {
            gravity= Gravity.CENTER_VERTICAL
                // The spaces inside the two-character labels widen them toward the width of the
                // four-character labels. Every padded label in the file uses this trick.
                textView("商        品") {
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.p_normal_summary_txt_color)}
                    .lparams(){
                        marginStart=autoSize(59)
                    }
                textView {
                    // The safe call runs isBlankString only when wrstandardname is non-null.
                    // Otherwise the text is set to null.
                    text=data.wrstandardname?.isBlankString()
                    setTextColorInt(R.color.rma_black_33)
                    setTextSizeAuto(31)}
                    .lparams(){
                        marginStart=autoSize(80)
                    }
                }.lparams(width = matchParent, height = autoSize(132))

        viewItemUI()
        linearLayout {
            gravity= Gravity.CENTER_VERTICAL
                textView("品        牌") {
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.p_normal_summary_txt_color)}
                    .lparams(){
                        marginStart=autoSize(59)
                    }
                textView {
                    // brandname goes through the same safe call and isBlankString step as the
                    // commodity row above.
                    text=data.brandname?.isBlankString()
                    setTextColorInt(R.color.rma_black_33)
                    setTextSizeAuto(31)}
                    .lparams(){
                        marginStart=autoSize(80)
                    }
                }.lparams(width = matchParent, height = autoSize(132))

        viewItemUI()
        linearLayout {
            gravity= Gravity.CENTER_VERTICAL
            textView("商品规格") {
                setTextSizeAuto(31)
                setTextColorInt(R.color.p_normal_summary_txt_color)}
                .lparams(){
                marginStart=autoSize(59)
            }
            textView {
                text=data.spotgoodsdesc
                setTextColorInt(R.color.rma_black_33)
                setTextSizeAuto(31)
                // Long specification text is cut to two lines with an ellipsis at the end, and
                // marginEnd keeps it away from the right edge.
                maxLines=2
                ellipsize= TextUtils.TruncateAt.END}
                .lparams(){
                    marginStart=autoSize(80)
                    marginEnd=autoSize(59)
            }
        }.lparams(width = matchParent, height = 220)
    }
}

/**
 * 合同详情第三个View 合同数量信息
 */
fun _LinearLayout.contractDetailThreeView(data: ContractData) {
    verticalLayout {
        linearLayout {
            gravity= Gravity.CENTER_VERTICAL
            textView("定价类型") {
                setTextSizeAuto(31)
                setTextColorInt(R.color.p_normal_summary_txt_color)
            }.lparams(){
                marginStart=autoSize(59)
            }
            textView {
                // A null pricetype is passed to getPriceType as an empty string.
                text=ViewEnumUtils.getPriceType(data.pricetype?: "")
                setTextColorInt(R.color.rma_black_33)
                setTextSizeAuto(31)
            }.lparams(){
                marginStart=autoSize(80)
            }
        }.lparams(width = matchParent, height = autoSize(132))
        viewItemUI()
        linearLayout {
            gravity= Gravity.CENTER_VERTICAL
            textView("结算货币") {
                setTextSizeAuto(31)
                setTextColorInt(R.color.p_normal_summary_txt_color)}
                .lparams(){
                marginStart=autoSize(59)
            }
            textView {
                text= data.currencyname
                setTextColorInt(R.color.rma_black_33)
                setTextSizeAuto(31)}
                .lparams(){
                    marginStart=autoSize(80)
            }
        }.lparams(width = matchParent, height = autoSize(132))
        viewItemUI()
        linearLayout {
            gravity= Gravity.CENTER_VERTICAL
            textView("数        量") {
                setTextSizeAuto(31)
                setTextColorInt(R.color.p_normal_summary_txt_color)}
                .lparams(){
                marginStart=autoSize(59)
            }
            textView {
                // Quantity and unit are joined with no separator: qty 10 with enumdicname 吨 gives
                // "10吨". A Kotlin string template prints a null field as the text "null".
                text="${data.qty}${data.enumdicname}"
                setTextColorInt(R.color.rma_black_33)
                setTextSizeAuto(31)}
                .lparams(){
                    marginStart=autoSize(80)
                }
        }.lparams(width = matchParent, height = autoSize(132))
        linearLayout {
            // pricetype decides which rows show. With "1", price and amount are visible while
            // 点价合约, 暂定价 and 交收期 are gone. With "3", price and amount are gone and the other three
            // are visible. Any other value shows only 点价合约 and 交收期.
            visibility=if (data.pricetype=="1")View.VISIBLE else View.GONE
            gravity= Gravity.CENTER_VERTICAL
            textView("价        格") {
                setTextSizeAuto(31)
                setTextColorInt(R.color.p_normal_summary_txt_color)}
                .lparams(){
                marginStart=autoSize(59)
            }
            textView {
                // The currency text comes from calling currencyid() on data.currencyid. When that
                // field is null, the safe call gives null and the template prints "null" after the
                // price.
                text="${data.price}${data.currencyid?.currencyid()}"
                setTextColorInt(R.color.rma_black_33)
                setTextSizeAuto(31)}
                .lparams(){
                    marginStart=autoSize(80)
            }
        }.lparams(width = matchParent, height = autoSize(132))
        viewItemUI()
        linearLayout {
            visibility=if (data.pricetype=="1")View.VISIBLE else View.GONE
            gravity= Gravity.CENTER_VERTICAL
            textView("金        额") {
                setTextSizeAuto(31)
                setTextColorInt(R.color.p_normal_summary_txt_color)}
                .lparams(){
                marginStart=autoSize(59)
            }
            textView {
                // Amount uses the same currency suffix and the same pricetype "1" rule as the
                // price row above.
                text="${data.amount}${data.currencyid?.currencyid()}"
                setTextColorInt(R.color.rma_black_33)
                setTextSizeAuto(31)}
                .lparams(){
                    marginStart=autoSize(80)
            }
        }.lparams(width = matchParent, height = autoSize(132))
        viewItemUI()
        linearLayout {
            visibility=if (data.pricetype=="1")View.GONE else View.VISIBLE
            gravity= Gravity.CENTER_VERTICAL
            textView("点价合约") {
                setTextSizeAuto(31)
                setTextColorInt(R.color.p_normal_summary_txt_color)}
                .lparams(){
                marginStart=autoSize(59)
            }
            textView {
                // goodsname is shown unchanged. The row is hidden whenever pricetype is "1".
                text=data.goodsname
                setTextColorInt(R.color.rma_black_33)
                setTextSizeAuto(31)}
                .lparams(){
                    marginStart=autoSize(80)
            }
        }.lparams(width = matchParent, height = autoSize(132))
        viewItemUI()
        linearLayout {
            // The provisional price row reuses data.price. Because it needs pricetype "3" and the
            // price row needs "1", the value shows at most once.
            if (data.pricetype == "3"){
                visibility= View.VISIBLE
            }else visibility= View.GONE
            gravity= Gravity.CENTER_VERTICAL
            textView("暂  定  价") {
                setTextSizeAuto(31)
                setTextColorInt(R.color.p_normal_summary_txt_color)}
                .lparams(){
                marginStart=autoSize(59)
            }
            textView {
                text="${data.price}${data.currencyid?.currencyid()}"
                setTextColorInt(R.color.rma_black_33)
                setTextSizeAuto(31)}
                .lparams(){
                    marginStart=autoSize(80)
                }
        }.lparams(width = matchParent, height = autoSize(132))
        viewItemUI()
        linearLayout {
            gravity= Gravity.CENTER_VERTICAL
            textView("升  贴  水") {
                setTextSizeAuto(31)
                setTextColorInt(R.color.p_normal_summary_txt_color)}
                .lparams(){
                marginStart=autoSize(59)
            }
            textView {
                // The premium is formatted as value, currency text, a slash, then unit. For
                // example, pricemove 50 with enumdicname 吨 gives 50, then the currency text, then
                // "/吨". This row is always shown.
                text="${data.pricemove}${data.currencyid?.currencyid()}/${data.enumdicname}"
                setTextColorInt(R.color.rma_black_33)
                setTextSizeAuto(31)}
                .lparams(){
                    marginStart=autoSize(80)
            }
        }.lparams(width = matchParent, height = autoSize(132))
        viewItemUI()
        linearLayout {
            // Visibility here depends only on startdate. enddate is not checked, so a null enddate
            // prints "null" after the tilde.
            if (!data.startdate.isNullOrEmpty()){
                visibility= View.VISIBLE
            }else visibility= View.GONE
            gravity= Gravity.CENTER_VERTICAL
            textView("点  价  期") {
                setTextSizeAuto(31)
                setTextColorInt(R.color.p_normal_summary_txt_color)}
                .lparams(){
                marginStart=autoSize(59)
            }
            textView {
                // Both dates are formatted by isShowTimeString with the pattern yyyy-MM-dd and
                // joined by " ~ ".
                text="${data.startdate?.isShowTimeString("yyyy-MM-dd")} ~ ${data.enddate?.isShowTimeString("yyyy-MM-dd")}"
                setTextColorInt(R.color.rma_black_33)
                setTextSizeAuto(31)}
                .lparams(){
                marginStart=autoSize(80)
            }
        }.lparams(width = matchParent, height = autoSize(132))
        viewItemUI()
        linearLayout {
            // The delivery period row follows the 点价合约 rule: hidden only for pricetype "1",
            // whatever the dates hold.
            visibility=if (data.pricetype=="1")View.GONE else View.VISIBLE
            gravity= Gravity.CENTER_VERTICAL
            textView("交  收  期") {
                setTextSizeAuto(31)
                setTextColorInt(R.color.p_normal_summary_txt_color)}
                .lparams(){
                marginStart=autoSize(59)
            }
            textView {
                // The delivery dates use the same format as the pricing period. A null date prints
                // "null" through the template.
                text="${data.deliverystartdate?.isShowTimeString("yyyy-MM-dd")} ~ ${data.deliveryenddate?.isShowTimeString("yyyy-MM-dd")}"
                setTextColorInt(R.color.rma_black_33)
                setTextSizeAuto(31)}
                .lparams(){
                marginStart=autoSize(80)
            }
        }.lparams(width = matchParent, height = autoSize(132))
    }
}

/**
 * 合同详情第四个View 合同备注信息
 */
fun _LinearLayout.contractDetailFourView(data: ContractData) {
    verticalLayout() {
        linearLayout {
            // The margin row is hidden when contractmargin is null or empty. The divider added
            // after it is added either way.
            if (data.contractmargin.isNullOrEmpty()) visibility = View.GONE else visibility = View.VISIBLE
            gravity = Gravity.CENTER_VERTICAL
            textView("保  证  金") {
                setTextSizeAuto(31)
                setTextColorInt(R.color.p_normal_summary_txt_color)
            }.lparams() {
                marginStart = autoSize(59)
            }
            textView {
                text = data.contractmargin
                setTextColorInt(R.color.rma_black_33)
                setTextSizeAuto(31)
            }.lparams() {
                marginStart = autoSize(80)
            }
        }.lparams(width = matchParent, height = autoSize(132))
        viewItemUI()
        linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            textView("备        注") {
                setTextSizeAuto(31)
                setTextColorInt(R.color.p_normal_summary_txt_color)
            }.lparams() {
                marginStart = autoSize(59)
            }
            textView {
                // The remark goes through the same safe call and isBlankString step as the
                // commodity row. It is also limited to two lines with an ending ellipsis and a
                // matching end margin.
                text = data.remark?.isBlankString()
                setTextColorInt(R.color.rma_black_33)
                setTextSizeAuto(31)
                maxLines = 2
                ellipsize = TextUtils.TruncateAt.END
            }.lparams() {
                marginStart = autoSize(80)
                marginEnd = autoSize(59)
            }
        }.lparams(width = matchParent, height = 220)
    }
}
