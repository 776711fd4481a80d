/*
 * Builds a full-screen filter dialog for warehouse receipt quotes. The left column lists goods
 * categories; the right column holds a warehouse list, an optional goods-group and contract
 * picker, and a list of other attribute items, with reset, filter and listing buttons along the
 * bottom. All state lives in WarehouseReceiptViewModel. A change of selectWrFtWrstandardData
 * triggers queryWrStandardFactoryItem, and its result in wrStandardFactoryItemDataList is split
 * between the warehouse list (type id "1") and the attribute list (every other id). The buttons
 * read the selections back through getSelectWarehouseOrFactoryid, call one query chosen by type
 * and buyOrSell, and dismiss the dialog.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.graphics.Color
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.FtDeliveryGoodsData
import cn.taldevan.rma.global.data.FtDeliveryGoodsDataListData
import cn.taldevan.rma.global.data.WrStandardFactoryItem
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.warehousereceipt.viewholder.WarehouseSelectViewHolder
import cn.taldevan.rma.view.base.warehousereceipt.viewholder.WarehouseWrstandardnameViewHolder
import cn.taldevan.rma.view.base.warehousereceipt.viewholder.WrStandardFactoryItemViewHolder
import com.blankj.utilcode.util.ToastUtils
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment
import mtp.polymer.com.autowidget.dialog.createCustomDialog
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.view
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView

/**
 * The receiver is passed to createCustomDialog as its host, while the separate activity argument
 * goes to the row view holders and bottom sheets. Every call builds fresh adapters and observers,
 * so nothing is shared between two opened dialogs except the view model.
 */
fun AppCompatActivity.WarehouseScreeningDialog(
    viewModel: WarehouseReceiptViewModel,
    activity: AppCompatActivity,
    buyOrSell: String,
    type: String
): CustomDialogFragment {
    // Adapter for the left category column. It is fed by the ftDeliveryGoodsDataList observer
    // below, and each row holder receives the activity and the view model.
    val spotCategoryAdapter = BaseAdapter<FtDeliveryGoodsData, WarehouseWrstandardnameViewHolder> { _, _ ->
        WarehouseWrstandardnameViewHolder(activity, viewModel)
    }
    // Receives every factory item group whose dgfactoryitemtypeid is not "1"; the group with id
    // "1" goes to the warehouse list instead.
    val elementsAdapter = BaseAdapter<FtDeliveryGoodsDataListData, WrStandardFactoryItemViewHolder> { _, _ ->
        WrStandardFactoryItemViewHolder(activity, viewModel)
    }
    // Assigned when the right-hand list is built; the observer that swaps its adapter is
    // registered after that assignment, so the two must keep this order.
    lateinit var warehouseRecycview: RecyclerView
    return createCustomDialog(this, true) { dialog ->
        backgroundColor = Color.parseColor("#5f000000")
        verticalLayout {
            // These two calls run before any observer is bound, so the first values the observers
            // see are the reset goods list and the freshly loaded groups.
            viewModel.resetFtDeliveryGoodsDataList()
            viewModel.setGoodsGroupAndGoodsInfoList()
            background = resources.getDrawable(R.color.white)
            // A null selection queries with an empty id rather than skipping the query, so the
            // factory item lists are still refreshed.
            viewModel.selectWrFtWrstandardData.bindOptional(context) { data ->
                viewModel.queryWrStandardFactoryItem(data?.wrstandardid ?: "")
            }
            frameLayout {

                // Both columns scroll together inside one NestedScrollView, while the button bar
                // is laid over it in the same FrameLayout.
                ankoView({ NestedScrollView(it) }, 0) {
                    linearLayout {
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = spotCategoryAdapter
                        }.lparams(width = autoSize(310), height = matchParent) {
                            // The bottom bar is 120 units high, so this 150 margin keeps the last
                            // category rows from sitting under it.
                            bottomMargin = autoSize(150)
                        }
                        // Each emission replaces the whole category list with a mutable copy; a
                        // null emission passes null to setNewData.
                        viewModel.ftDeliveryGoodsDataList.bindOptional(context) { data ->
                            spotCategoryAdapter.setNewData(data?.toMutableList())
                        }
                        // One-unit vertical divider between the two columns.
                        view {
                            background = resources.getDrawable(R.color.rma_hint_line_color_eee)
                        }.lparams(width = autoSize(1), height = matchParent)
                        verticalLayout {

                            // Header row; the same 80-unit row with a 34-margin title is repeated
                            // for the contract section below.
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                //仓库
                                textView {
                                    text = "仓库"
                                    setTextSizeAuto(34)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = autoSize(34)
                                }
                            }.lparams(width = matchParent, height = autoSize(80))

                            //仓库源数据
                            warehouseRecycview = ankoView({ RecyclerView(it) }, 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                background = resources.getDrawable(R.color.white)
                            }.lparams(width = matchParent, height = wrapContent)
                            //类型为1的是仓库，其余属性交给elementsAdapter
                            viewModel.wrStandardFactoryItemDataList.bindOptional(context) { data ->
                                data?.firstOrNull { it.dgfactoryitemtypeid == "1" }
                                    .let {
                                        // Only true when an item with type id "1" was found. If
                                        // none exists, the warehouse adapter is cleared.
                                        if (!it?.dgfactoryitemtypeid.isNullOrEmpty()) {
                                            // A new adapter is built on every emission because the
                                            // holder takes the type id in its constructor. Inside
                                            // this branch the id is always "1", so the
                                            // empty-string fallback is never reached here.
                                            val adapter =
                                                BaseAdapter<WrStandardFactoryItem, WarehouseSelectViewHolder> { _, _ ->
                                                    WarehouseSelectViewHolder(
                                                        activity,
                                                        viewModel,
                                                        it?.dgfactoryitemtypeid ?: ""
                                                    )
                                                }
                                            warehouseRecycview.adapter = adapter
                                            // Only the item list of the first group with type id
                                            // "1" is shown; any later group with that id is left
                                            // out of both lists.
                                            adapter.setNewData(it?.itemlst?.toMutableList())
                                        } else {
                                            // Removing the adapter empties the warehouse list when
                                            // the new data has no type "1" group.
                                            warehouseRecycview.adapter = null
                                        }
                                    }
                            }

                            //期货合约
                            verticalLayout {
                                // Type "1" or "3" hides the whole contract section; any other
                                // value, including "2", shows it.
                                if (type == "1" || type == "3") {
                                    visibility = View.GONE
                                } else {
                                    visibility = View.VISIBLE
                                }
                                linearLayout {
                                    gravity = Gravity.CENTER_VERTICAL
                                    //期货合约
                                    textView {
                                        text = "期货合约"
                                        setTextSizeAuto(34)
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = autoSize(34)
                                    }
                                }.lparams(width = matchParent, height = autoSize(80))
                                //品种
                                linearLayout {
                                    // The sheet falls back to an empty list if groups are not
                                    // loaded yet. A choice is posted to selectGoodsGroupData and
                                    // the contract list is reloaded for that group's goodsgroupid.
                                    onThrottleFirstClick {
                                        creatBottomSheetDialog(
                                            activity,
                                            "请选择品种",
                                            viewModel.goodsGroupList.value ?: arrayListOf()
                                        ) {
                                            // postValue delivers on the main thread later, so the
                                            // label updates after this click handler returns.
                                            viewModel.selectGoodsGroupData.postValue(it)
                                            viewModel.setGoodsInfoList(it.goodsgroupid)
                                        }
                                    }
                                    backgroundResource = R.drawable.yrdz_item_normal_bg
                                    gravity = Gravity.CENTER_VERTICAL
                                    //品种value
                                    textView {
                                        // Registered before the placeholder is set; each emission
                                        // overwrites the text, and a null value clears it instead
                                        // of restoring the placeholder.
                                        viewModel.selectGoodsGroupData.bindOptional(context) { data ->
                                            text = data?.value
                                        }
                                        text = "请选择品种"
                                        setTextSizeAuto(32)
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = autoSize(30)
                                    }
                                    emptyView()
                                    //箭头
                                    imageView {
                                        imageResource = R.mipmap.rma_down
                                    }.lparams(width = autoSize(30), height = autoSize(20)) {
                                        marginEnd = autoSize(30)
                                    }
                                }.lparams(width = autoSize(420), height = autoSize(72)) {
                                    marginStart = autoSize(36)
                                }
                                //合约
                                linearLayout {
                                    onThrottleFirstClick {
                                        // The contract list depends on the chosen group, so the
                                        // sheet is blocked until selectGoodsGroupData has an id.
                                        if (viewModel.selectGoodsGroupData.value?.id.isNullOrEmpty()) {
                                            ToastUtils.showLong("请先选择商品组")
                                            return@onThrottleFirstClick
                                        }
                                        creatBottomSheetDialog(
                                            activity,
                                            "请选择合约",
                                            viewModel.goodsInfoList.value ?: arrayListOf()
                                        ) {
                                            // Only stores the choice; the listing button reads it
                                            // later as the contract check for type "2".
                                            viewModel.selectGoodsInfoData.postValue(it)
                                        }
                                    }
                                    backgroundResource = R.drawable.yrdz_item_normal_bg
                                    gravity = Gravity.CENTER_VERTICAL
                                    //合约value
                                    textView {
                                        // As with the group label, a null emission clears the text
                                        // instead of restoring the placeholder.
                                        viewModel.selectGoodsInfoData.bindOptional(context) { data ->
                                            text = data?.value
                                        }
                                        text = "请选择合约"
                                        setTextSizeAuto(32)
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = autoSize(30)
                                    }
                                    emptyView()
                                    //箭头
                                    imageView {
                                        imageResource = R.mipmap.rma_down
                                    }.lparams(width = autoSize(30), height = autoSize(20)) {
                                        marginEnd = autoSize(30)
                                    }
                                }.lparams(width = autoSize(420), height = autoSize(72)) {
                                    topMargin = autoSize(24)
                                    marginStart = autoSize(36)
                                }

                            }.lparams(width = matchParent, height = wrapContent)
                            //其他源字段
                            ankoView({ RecyclerView(it) }, 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                background = resources.getDrawable(R.color.white)
                                adapter = elementsAdapter
                            }.lparams(width = matchParent, height = wrapContent)
                            // Second observer on the same LiveData, forming the complement of the
                            // warehouse split. Example: groups with ids "1", "2" and "3" put the
                            // first group's items in the warehouse list and groups "2" and "3"
                            // here. A null emission yields an empty list, which clears the
                            // adapter.
                            viewModel.wrStandardFactoryItemDataList.bindOptional(context) { data ->
                                val tS = arrayListOf<FtDeliveryGoodsDataListData>()
                                data?.let {
                                    it.forEach {
                                        if (it.dgfactoryitemtypeid != "1") {
                                            tS.add(it)
                                        }
                                    }
                                }
                                // The cast only retypes the ArrayList already built above; no copy
                                // is made.
                                elementsAdapter.setNewData(tS as MutableList<FtDeliveryGoodsDataListData>)
                            }
                        }.lparams(width = matchParent, height = matchParent)
                    }
                }

                // Bottom bar kept at the bottom of the FrameLayout by its BOTTOM gravity, drawn
                // above the scrolling content.
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    //重置
                    textView {
                        // Reset re-runs the quote queries without arguments (the Myq family's too),
                        // closes the dialog, and then clears the stored selections.
                        onThrottleFirstClick {
                            // Both argumentless queries run for every type.
                            viewModel.queryOneOrderQuote()
                            viewModel.queryFloatOrderQuote()
                            // The extra Myq query runs only for types other than "1" and "2";
                            // buyOrSell "0" picks the sell side and any other value the buy side.
                            if (type != "1" && type != "2") {
                                if (buyOrSell == "0") {
                                    viewModel.queryOrderSellQuoteMyq("", "")
                                } else {
                                    viewModel.queryOrderBuyQuoteMyq("", "")
                                }
                            }
                            // Selections are cleared after the dialog closes, so the next opening
                            // starts from empty choices.
                            dialog.dismiss()
                            viewModel.resetSelectContent()
                        }
                        backgroundResource = R.drawable.rma_item_click_bg
                        gravity = Gravity.CENTER
                        text = "重置"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_blue_color)
                    }.lparams(width = 0, height = autoSize(84), weight = 1F) {
                        marginStart = autoSize(23)
                    }
                    //筛选
                    textView {
                        onThrottleFirstClick {
                            // Filtering needs a selected standard id; without it a toast is shown
                            // and nothing is queried.
                            if (viewModel.selectWrFtWrstandardData.value?.wrstandardid.isNullOrEmpty()) {
                                ToastUtils.showLong("请选择相应商品")
                                return@onThrottleFirstClick
                            }
                            val id = viewModel.selectWrFtWrstandardData.value?.wrstandardid ?: ""
                            // Type is tested before buyOrSell, so buyOrSell matters only for types
                            // other than "1" and "2". Example: type "3" with buyOrSell "1" calls
                            // queryOrderBuyQuoteMyq with the id and only the "2" selection.
                            when {
                                type == "1" -> {
                                    viewModel.queryOneOrderQuote(
                                        id,
                                        viewModel.getSelectWarehouseOrFactoryid("1"),
                                        viewModel.getSelectWarehouseOrFactoryid("2")
                                    )
                                }
                                type == "2" -> {
                                    viewModel.queryFloatOrderQuote(
                                        id,
                                        viewModel.getSelectWarehouseOrFactoryid("1"),
                                        viewModel.getSelectWarehouseOrFactoryid("2")
                                    )
                                }
                                buyOrSell == "0" -> {
                                    viewModel.queryOrderSellQuoteMyq(
                                        id,
                                        viewModel.getSelectWarehouseOrFactoryid("2")
                                    )
                                }
                                else -> {
                                    viewModel.queryOrderBuyQuoteMyq(
                                        id,
                                        viewModel.getSelectWarehouseOrFactoryid("2")
                                    )
                                }
                            }
                            // The goods list is reloaded after the quote query, and the dialog
                            // closes without resetting the selections.
                            viewModel.queryFtDeliveryGoods()
                            dialog.dismiss()

                        }
                        backgroundResource = R.drawable.rydz_main_blue_bg
                        gravity = Gravity.CENTER
                        text = "筛选"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.white)
                    }.lparams(width = 0, height = autoSize(84), weight = 1F) {
                        marginStart = autoSize(23)
                    }
                    //挂牌
                    textView {
                        onThrottleFirstClick {
                            // The listing checks run in this order: standard, warehouse, futures
                            // contract for type "2", and every attribute. The first failing check
                            // shows its toast and stops.
                            if (viewModel.selectWrFtWrstandardData.value?.wrstandardid.isNullOrEmpty()) {
                                ToastUtils.showLong("请选择相应商品")
                                return@onThrottleFirstClick
                            }
                            // The warehouse choice is the "1" selection read back from the view
                            // model.
                            if (viewModel.getSelectWarehouseOrFactoryid("1")
                                    .isNullOrEmpty()
                            ) {
                                ToastUtils.showLong("请选择仓库")
                                return@onThrottleFirstClick
                            }
                            if (type == "2") {
                                if (viewModel.selectGoodsInfoData.value?.id.isNullOrEmpty()) {
                                    ToastUtils.showLong("请选择期货商品")
                                    return@onThrottleFirstClick
                                }
                            }
                            // getSelectBooble must return true, meaning each attribute has a
                            // concrete option chosen, before anything is listed.
                            if (!viewModel.getSelectBooble()) {
                                ToastUtils.showLong("挂牌时每个属性都需要选择一个具体的选项")
                                return@onThrottleFirstClick
                            }
                            // The listing branches mirror the filter dispatch but call the
                            // ByListed variants with the same arguments.
                            val id = viewModel.selectWrFtWrstandardData.value?.wrstandardid ?: ""
                            when {
                                type == "1" -> {
                                    viewModel.queryOneOrderQuoteByListed(
                                        id,
                                        viewModel.getSelectWarehouseOrFactoryid("1"),
                                        viewModel.getSelectWarehouseOrFactoryid("2")
                                    )
                                }
                                type == "2" -> {
                                    viewModel.queryFloatOrderQuoteByListed(
                                        id,
                                        viewModel.getSelectWarehouseOrFactoryid("1"),
                                        viewModel.getSelectWarehouseOrFactoryid("2")
                                    )
                                }
                                buyOrSell == "0" -> {
                                    viewModel.queryOrderSellQuoteMyqByListed(
                                        id,
                                        viewModel.getSelectWarehouseOrFactoryid("2")
                                    )
                                }
                                else -> {
                                    viewModel.queryOrderBuyQuoteMyqByListed(
                                        id,
                                        viewModel.getSelectWarehouseOrFactoryid("2")
                                    )
                                }

                            }
                            // The same goods reload and dismissal as the filter button, again
                            // leaving the selections in place.
                            viewModel.queryFtDeliveryGoods()
                            dialog.dismiss()

                        }
                        backgroundResource = R.drawable.rydz_main_red_bg
                        gravity = Gravity.CENTER
                        text = "挂牌"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.white)
                    }.lparams(width = 0, height = autoSize(84), weight = 1F) {
                        marginStart = autoSize(23)
                        marginEnd = autoSize(23)
                    }
                }.lparams(width = matchParent, height = autoSize(120)) {
                    gravity = Gravity.BOTTOM
                }
            }.lparams(width = matchParent, height = matchParent)
        }.lparams(width = matchParent, height = matchParent) {
            // The top margin leaves a 120-unit strip of the dark overlay above the panel.
            topMargin = autoSize(120)
            // The end margin works out to 84 units of overlay on the trailing side.
            marginEnd = autoSize(840 - 756)
        }
    }
}
