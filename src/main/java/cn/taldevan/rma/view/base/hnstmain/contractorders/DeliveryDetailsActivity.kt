/*
 * Builds a read-only screen for one delivery record handed in through the launching Intent, with
 * the whole layout written in code using the Anko DSL. onCreate creates a top bar with a left
 * button and a title, then a scrolling column: a section header, a run of label/value rows filled
 * from the record, a second header, and a small three-column table. The record is read lazily from
 * the extra "data" the first time the layout touches it. Nothing is fetched or refreshed
 * afterward, so the screen shows only what the caller parcelled.
 */
package cn.taldevan.rma.view.base.hnstmain.contractorders

import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.widget.NestedScrollView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WrDeliveryDetailData
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.hnstmain.finance.contractItem

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class DeliveryDetailsActivity : BaseActivity<ContractOrdersViewModel>() {

    /**
     * The caller must put a WrDeliveryDetailData under the key "data". If the extra is missing,
     * the cast of null to this non-null type throws the first time the property is read, which
     * happens while onCreate builds the rows.
     */
    val data: WrDeliveryDetailData by lazy {
        intent.getParcelableExtra<Parcelable>("data") as WrDeliveryDetailData
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Calling verticalLayout on the Activity makes this column the content view, so the top
        // bar and the scroll area stack in that order.
        verticalLayout {
            // getDrawable on a color resource yields a solid color drawable, so these background
            // lines just paint flat colors.
            background = resources.getDrawable(R.color.segtabment_bg_color)
            // theme = 0 passes no theme override to ankoView. The bar's own height is fixed just
            // below at autoSize(120), not taken from the attribute read inside it.
            ankoView({ QMUITopBar(it) }, theme = 0) {
                val bottomline = View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }
                // Adds a one-unit-tall strip pinned to the bar's bottom edge with
                // ALIGN_PARENT_BOTTOM, which works because QMUITopBar lays out children with
                // RelativeLayout rules.
                addView(
                    bottomline,
                    RelativeLayout.LayoutParams(
                        matchParent,
                        autoSize(1)
                    ).apply {
                        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    }
                )
                QMUIStatusBarHelper.getStatusbarHeight(context).apply {
                    autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                }.let {
                    setPadding(0, 0, 0, 0)
                }
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle { text = "交收明细" }
            }
            // The scroll view gets match_parent in both directions, so it takes the space under
            // the top bar and the long list scrolls there.
            ankoView({ NestedScrollView(it) }, theme = 0) {
                verticalLayout {
                    // Section header: a 72-unit-tall row whose text is vertically centred, size
                    // 34, inset 36 from the start. The same block is repeated for "仓单信息".
                    linearLayout {
                        background = resources.getDrawable(R.color.rma_item_bg)
                        gravity = Gravity.CENTER_VERTICAL
                        textView("交收信息").apply {
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(36)
                        }
                    }.lparams(matchParent, autoSize(72))
                    // Each contractItem row is followed by an itemView() call, and this pattern
                    // repeats through the list. Nullable fields fall back to "-" through the elvis
                    // operator.
                    contractItem("资金账号", data.accountid ?: "-")
                    itemView()
                    // Code and name are joined by a slash in a string template, so code "A1" with
                    // name "B" shows as "A1/B". Both fields go in as they are, with no "-"
                    // fallback.
                    contractItem("商品合约", "${data.xgoodscode}/${data.xgoodsname}")
                    itemView()
                    contractItem("价格", data.averageprice ?: "-")
                    itemView()
                    contractItem("合约数量", data.xdeliverycloseqty ?: "-")
                    itemView()
                    contractItem("点价合约", "${data.pgoodscode}/${data.pgoodsname}")
                    itemView()
                    contractItem("点价价格", data.pdeliveryprice ?: "-")
                    itemView()
                    contractItem("点价货款", data.p1goodsremainamount ?: "-")
                    itemView()
                    // The quantity and enumdicname are placed side by side with no separator.
                    contractItem("点选数量", "${data.deliveryqty}${data.enumdicname}")
                    itemView()
                    contractItem("升贴水", data.deliverypricemove ?: "-")
                    itemView()
                    contractItem("交收金额", data.deliverytotalamount ?: "-")
                    itemView()
                    contractItem("交收均价", NumberUtils.roundNum(data.deliverytotalamount?.toDouble()?.div(data.deliveryqty?.toDouble() ?: 1.0) ?: 0.0, 2) ?: "-")
                    itemView()
                    // deliveryid goes through isBlankString. "-" shows only when deliveryid itself
                    // is null.
                    contractItem("交收单号", data.deliveryid?.isBlankString() ?: "-")
                    itemView()
                    // Only the exact string "0" shows "买入". Any other value, null included, shows
                    // "卖出".
                    contractItem("类型", if (data.buyorsell == "0") "买入" else "卖出")
                    itemView()
                    contractItem("交收时间", data.deliverytime ?: "-")
                    itemView()
                    contractItem("交易日", data.tradedate ?: "-")
                    itemView()
                    linearLayout {
                        background = resources.getDrawable(R.color.rma_item_bg)
                        gravity = Gravity.CENTER_VERTICAL
                        textView("仓单信息").apply {
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(36)
                        }
                    }.lparams(matchParent, autoSize(72))
                    // A white block fixed at 265 units tall. It holds a header row of 82 units,
                    // the username line, and one data row of 70 units.
                    verticalLayout {
                        background = resources.getDrawable(R.color.white)
                        linearLayout {
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                textView("持有人/商品").apply {
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.hint_text_color)
                                }.lparams(wrapContent, wrapContent){
                                    marginStart = autoSize(36)
                                }
                            }.lparams(0, autoSize(82), 2f)
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                                textView("仓库").apply {
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.hint_text_color)
                                }.lparams(wrapContent, wrapContent){
                                    marginEnd = autoSize(36)
                                }
                            }.lparams(0, autoSize(82), 1f)
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                                textView("数量").apply {
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.hint_text_color)
                                }.lparams(wrapContent, wrapContent){
                                    marginEnd = autoSize(36)
                                }
                            }.lparams(0, autoSize(82), 1f)
                        }.lparams(matchParent, autoSize(82))
                        itemView()
                        // The username sits on its own line above the data row, 30 units below the
                        // header row.
                        textView(data.username).apply {
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams(wrapContent, wrapContent){
                            marginStart = autoSize(36)
                            topMargin = autoSize(30)
                        }
                        linearLayout {
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                // wrtypename goes through isBlankString, as deliveryid does above.
                                // There is no "-" fallback here.
                                textView(data.wrtypename?.isBlankString()).apply {
                                    setTextSizeAuto(34)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent){
                                    marginStart = autoSize(36)
                                }
                            }.lparams(0, autoSize(82), 2f)
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                                textView(data.warehousename).apply {
                                    setTextSizeAuto(34)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent){
                                    marginEnd = autoSize(36)
                                }
                            }.lparams(0, autoSize(82), 1f)
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                                // Shows deliveryqty on its own, without the enumdicname suffix
                                // that the "点选数量" row adds.
                                textView(data.deliveryqty).apply {
                                    setTextSizeAuto(34)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent){
                                    marginEnd = autoSize(36)
                                }
                            }.lparams(0, autoSize(82), 1f)
                        }.lparams(matchParent, autoSize(70))
                    }.lparams(matchParent, autoSize(265))
                }
            }.lparams(matchParent, matchParent)
        }
    }
}
