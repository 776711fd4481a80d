/*
 * Renders one XhWrstandard entry as a list row with three stacked parts: a summary line, a header
 * of column titles, and a nested list of SpotHedgeViewHolder rows built from the entry's mglst.
 * Every value-dependent view subscribes to the holder's data through bindOptional, so rebinding
 * the holder to another entry refreshes the text, the fold icon and the nested list. The fold icon
 * reports taps to the shared NewCommodityInformationViewModel. The entry's isClickMiddle field
 * then decides both the icon image and whether the nested list shows. A long press on the summary
 * line opens a menu that launches one of three edit or history screens for the entry.
 */
package cn.taldevan.rma.view.base.home.commodity.newcommodity

import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.DeliveryGoodsDetailData
import cn.taldevan.rma.global.data.XhWrstandard
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.ListPopWindow
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.home.commodity.flow.CommodityModificationFlowActivity
import cn.taldevan.rma.view.base.home.commodity.modify.ChangeGoodsActivity
import cn.taldevan.rma.view.base.home.commodity.modify.ChangeRateActivity
import cn.taldevan.rma.view.base.home.contract.emptyView
import com.blankj.utilcode.util.ActivityUtils
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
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
 * The index given here is handed to the view model together with dataIndex when the fold icon is
 * tapped. deliveryGoodsDetailData is the same object for every entry built with it, and it goes
 * into each screen launched from the long-press menu.
 */
class SpotCategoryViewHolder(
    val activity: AppCompatActivity,
    val viewModel: NewCommodityInformationViewModel,
    private val index: Int,
    val deliveryGoodsDetailData: DeliveryGoodsDetailData
) : BaseViewHolder<XhWrstandard>(activity) {

    /**
     * Rows span the full list width, and their height follows the content, which grows when the
     * nested list is expanded.
     */
    override val itemSize: IntArray = intArrayOf(
        matchParent,
        wrapContent
    )


    override fun _FrameLayout.createContentView() {
        verticalLayout {

            linearLayout {

                setOnLongClickListener {
                    // All three menu items send the same two extras, "data" and
                    // "deliveryGoodsDetailData", and differ only in the activity they open.
                    // data.value is read when the item is tapped, so the extra is the entry bound
                    // at that moment, not at view creation.
                    ListPopWindow.Builder(this, Color.parseColor("#ffffff"), "#368FDF", false)
                        .addMenuItem(
                            ListPopWindow.IconParam(
                                text = "修改商品",
                                onClick = {
                                    val intent = Intent()
                                    intent.putExtra("data", data.value)
                                    intent.putExtra("deliveryGoodsDetailData", deliveryGoodsDetailData)
                                    intent.setClass(this.context, ChangeGoodsActivity::class.java)
                                    ActivityUtils.startActivity(intent)
                                }
                            )
                        )
                        .addMenuItem(
                            ListPopWindow.IconParam(
                                text = "修改税率",
                                onClick = {
                                    val intent = Intent()
                                    intent.putExtra("data", data.value)
                                    intent.putExtra("deliveryGoodsDetailData", deliveryGoodsDetailData)
                                    intent.setClass(this.context, ChangeRateActivity::class.java)
                                    ActivityUtils.startActivity(intent)
                                }
                            )
                        )
                        .addMenuItem(
                            ListPopWindow.IconParam(
                                text = "参数记录",
                                onClick = {
                                    val intent = Intent()
                                    intent.putExtra("data", data.value)
                                    intent.putExtra("deliveryGoodsDetailData", deliveryGoodsDetailData)
                                    intent.setClass(this.context, CommodityModificationFlowActivity::class.java)
                                    ActivityUtils.startActivity(intent)
                                }
                            )
                        )
                        .build()
                        .show()
                    // Returning true reports the long press as consumed, so no click follows the
                    // shown menu.
                    true
                }

                setBackgroundResource(R.drawable.rma_list_item_bg)
                gravity = Gravity.CENTER_VERTICAL

                textView {
                    // When the holder has no bound entry, the safe call gives null and the text is
                    // cleared rather than keeping the previous entry's name.
                    data.bindOptional(context) { wrstandard ->
                        text = wrstandard?.wrstandardname
                    }

                    setTextSizeAuto(this, 31)
                    setTextColorInt(this, R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = 20.autoSize()
                }

                emptyView()

                textView {
                    data.bindOptional(context) { wrstandard ->
                        text = wrstandard?.enumdicname
                    }
                    setTextColorInt(this, R.color.rma_black_33)
                    setTextSizeAuto(this, 31)
                }.lparams(wrapContent, wrapContent)

                emptyView()

                textView {

                    data.bindOptional(context) { wrstandard ->
                        text = wrstandard?.vatrate?.let {
                            // Scales the rate to a percentage before formatting. For example, 0.13
                            // becomes 13.0, and NumberUtils.roundNum receives "13.0" with 2 as its
                            // second argument. The rounding step also absorbs floating-point noise
                            // such as 0.07 × 100 = 7.000000000000001. A null vatrate leaves the
                            // text null.
                            wrstandard?.vatrate?.toDouble()?.times(100)
                        }?.let { NumberUtils.roundNum(it.toString(),2) }
                    }
                    setTextSizeAuto(this, 31)
                    setTextColorInt(this, R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    marginEnd = 20.autoSize()
                }
            }.lparams(matchParent, 96.autoSize()) {
                // The start margin of 102 matches the fold icon's start margin below, so the
                // summary line and the header start at the same column.
                marginStart = 102.autoSize()
                marginEnd = 78.autoSize()
                bottomMargin = 10.autoSize()
            }

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL

                    imageView {
                        data.bindOptional(context) { wrstandard ->
                            if (wrstandard?.isClickMiddle == 0) {
                                imageResource = R.mipmap.second_list_can_floding
                            } else {
                                imageResource = R.mipmap.second_list_floding
                            }
                        }
                        // Toggles the folded state of this category's item list
                        onThrottleFirstClick {
                            // Only the position pair reaches the view model. The icon and the list
                            // change only when data is re-emitted with a new isClickMiddle value.
                            // The throttled click keeps rapid taps from sending repeated toggles.
                            viewModel.setOnWrstandMiddleGoodsOnClick(index, dataIndex)
                        }
                    }.lparams(43.autoSize(), 43.autoSize()) {
                        marginStart = 102.autoSize()
                    }

                    textView {
                        text = "套保品种"
                        setTextSizeAuto(this, 31)
                        setTextColorInt(this, R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 20.autoSize()
                    }
                }.lparams(350.autoSize(), 108.autoSize())

                linearLayout {
                    gravity = Gravity.CENTER

                    textView {
                        text = "折算系数"
                        setTextSizeAuto(this, 31)
                        setTextColorInt(this, R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(200.autoSize(), 108.autoSize())

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    emptyView()

                    textView {
                        text = "成本权重"
                        setTextSizeAuto(this, 31)
                        setTextColorInt(this, R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent) {
                        marginEnd = 79.autoSize()
                    }
                }.lparams(350.autoSize(), 108.autoSize())
            }.lparams(matchParent, 108.autoSize())

            // A plain RecyclerView is inserted through ankoView because Anko has no builder for it
            // here. Theme 0 applies no extra theme.
            ankoView({ RecyclerView(it) }, theme = 0) {
                layoutManager = LinearLayoutManager(context)
                itemAnimator = NoAlphaItemAnimator()
                // Visibility is GONE when isClickMiddle is 0 and VISIBLE otherwise, mirroring the
                // fold icon's test.
                data.bindOptional(context) { wrstandard ->
                    if (wrstandard?.isClickMiddle == 0) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                    }
                    // A new adapter is created on every emission of data, so no child state from
                    // the previously bound entry is kept. The factory ignores its arguments, and
                    // every child receives this row's dataIndex and entry. An empty XhWrstandard
                    // stands in when no entry is bound.
                    val adapter = BaseAdapter { _, _ ->
                        SpotHedgeViewHolder(
                            activity,
                            viewModel,
                            dataIndex,
                            data.value ?: XhWrstandard()
                        )
                    }
                    this@ankoView.adapter = adapter
                    // The child rows are exactly the entry's mglst list. A null entry or a null
                    // mglst is passed straight to setNewData.
                    adapter.setNewData(wrstandard?.mglst)
                }
                // The nested list gets a white background, set after the data binding.
                background = resources.getDrawable(R.color.white)
            }.lparams(matchParent, wrapContent)
        }.lparams(matchParent, wrapContent)
    }
}
