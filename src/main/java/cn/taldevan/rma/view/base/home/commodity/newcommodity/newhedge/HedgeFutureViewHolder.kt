/*
 * Shows one hedge commodity group as a card with three parts: a header row with the group name,
 * enumdicname and convertratio; a foldable "期货合约" header with column labels; and a nested
 * RecyclerView that lists the group's glist contracts. Each dynamic view registers a bindOptional
 * callback on data, so binding a new TBGoodsGroup refreshes the texts, the fold icon, the list
 * visibility and the adapter rows together. Fold state is read from the group's isFutureSelect
 * field. A click reports the outer index and this holder's dataIndex to the view model.
 * HedgeFutureContractViewHolder builds the contract rows with the same activity and view model.
 */
package cn.taldevan.rma.view.base.home.commodity.newcommodity.newhedge

import android.view.Gravity
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.TBGoods
import cn.taldevan.rma.global.data.TBGoodsGroup
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.home.commodity.newcommodity.NewCommodityInformationViewModel
import cn.taldevan.rma.view.base.home.contract.emptyView

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * @ClassName HedgeFutureViewHolder
 * @Description 期货套保 viewholder
 */
class HedgeFutureViewHolder constructor(private val activity: AppCompatActivity,
                                        private val viewModel: NewCommodityInformationViewModel,
                                        private val index: () -> Int)
    : BaseViewHolder<TBGoodsGroup>(activity) {

    /**
     * The width fills the parent and the height wraps the content, because the nested list's
     * height changes with the number of contracts in glist.
     */
    override val itemSize = intArrayOf(
            matchParent,
            wrapContent
    )

    /**
     * One adapter is created per holder and reused for every bind. Its factory ignores both lambda
     * arguments, so every row is a HedgeFutureContractViewHolder.
     */
    private val hedgeFutureContractAdapter: BaseAdapter<TBGoods, HedgeFutureContractViewHolder> =
            BaseAdapter { _, _ ->
                HedgeFutureContractViewHolder(activity, viewModel)
            }

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            linearLayout {
                backgroundResource = R.drawable.rma_list_item_bg
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    data.bindOptional(context) {
                        text = it?.goodsgroupname
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(20)
                }

                emptyView()
                textView {
                    data.bindOptional(context) {
                        text = it?.enumdicname
                    }
                    setTextColorInt(R.color.rma_black_33)
                    setTextSizeAuto(31)
                }.lparams(wrapContent, wrapContent)

                emptyView()
                textView {
                    data.bindOptional(context) {
                        text = it?.convertratio
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    marginEnd = autoSize(20)
                }
            }.lparams(matchParent, autoSize(96)) {
                marginStart = autoSize(102)
                marginEnd = autoSize(78)
            }

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    imageView {
                        data.bindOptional(context) {
                            // The collapsed icon appears only when isFutureSelect is exactly 0. A
                            // value of 1, any other value, or null data all take the else branch.
                            // The RecyclerView visibility check below uses the same test, so the
                            // icon and the list stay in step: 0 gives can_floding and GONE,
                            // anything else gives floding and VISIBLE.
                            if (it?.isFutureSelect == 0) {
                                imageResource = R.mipmap.second_list_can_floding
                            } else {
                                imageResource = R.mipmap.second_list_floding
                            }
                        }
                        onThrottleFirstClick {
                            // Passes the parent row's current index plus the bound dataIndex; the
                            // icon and list only change once the view model updates isFutureSelect
                            // and the data is bound again.
                            viewModel.setOnHedgeFutureClick(index(), dataIndex)
                        }
                    }.lparams(autoSize(43), autoSize(43))
                    textView {
                        // size is null when data or glist is null, so the label then reads
                        // "期货合约（null)". With three contracts it reads "期货合约（3)".
                        data.bindOptional(context) { t ->
                            val size = t?.glist?.size
                            text = "期货合约（${size})"
                        }
                        // This static label is set when the view is created. The counted text
                        // replaces it whenever the binding callback runs.
                        text = "期货合约"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(20)
                    }
                }.lparams(autoSize(290), autoSize(108))
                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        text = "单位"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(autoSize(140), autoSize(108))
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    emptyView()
                    textView {
                        text = "合约乘数"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(autoSize(290), autoSize(108))
            }.lparams(matchParent, autoSize(108)) {
                marginStart = autoSize(102)
            }

            // A theme of 0 tells Anko not to wrap the context in a theme, so the RecyclerView uses
            // the activity's context directly.
            ankoView({ RecyclerView(it) }, theme = 0) {
                layoutManager = LinearLayoutManager(context)
                itemAnimator = NoAlphaItemAnimator()
                data.bindOptional(context) {
                    if (it?.isFutureSelect == 0) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                    }
                }
                // A colour resource given to getDrawable produces a solid white drawable behind
                // the contract rows.
                background = resources.getDrawable(R.color.white)
                adapter = hedgeFutureContractAdapter
            }.lparams(matchParent, wrapContent)
            // The rows are pushed on every bind, even while the list is GONE. This means expanding
            // a group shows its current glist without waiting for another bind.
            data.bindOptional(context) {
                hedgeFutureContractAdapter.setList(it?.glist)
            }
        }
    }
}
