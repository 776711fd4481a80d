/*
 * Builds a full-screen filter dialog for the market screen in which the user picks a standard,
 * then a warehouse and other attributes, and optionally a futures group and contract, before
 * running one of three quote queries. The left list shows `ftDeliveryGoodsDataList`. Picking from
 * it sets `selectWrFtWrstandardData`, which triggers `queryWrStandardFactoryItem`. The result,
 * `WrStandardFactoryItemDataList`, is split between two right-hand lists: type id "1" (the
 * warehouse options) and every other type. The `type` argument ("1", "2" or anything else) and
 * `buyOrSell` ("0" or not) decide which view-model query the Reset, Filter (筛选) and Listing (挂牌)
 * buttons call; all state lives in `viewModel`.
 */
package cn.taldevan.rma.view.base.tjmd

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.FtDeliveryGoodsDataListData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.tjmd.cdmyviewholder.TjmdWarehouseSelectViewHolder
import cn.taldevan.rma.view.base.tjmd.cdmyviewholder.TjmdWarehouseWrstandardnameViewHolder
import cn.taldevan.rma.view.base.tjmd.cdmyviewholder.TjmdWrStandardFactoryItemViewHolder
import com.blankj.utilcode.util.ToastUtils
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog
import mtp.polymer.com.autowidget.dialog.createCustomDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * Extension on the activity that also takes `activity` explicitly; `this` only hosts the dialog,
 * while `activity` is handed to view holders and bottom sheets. The returned fragment is not shown
 * here, so the caller must show it.
 */
fun AppCompatActivity.WarehouseScreeningDialog(
    viewModel: TjmdMarketViewModel,
    activity: AppCompatActivity,
    buyOrSell: String,
    type: String
): CustomDialogFragment {
    // The adapter is created once per dialog, outside the layout builder, so the observer below
    // can refill it with `setNewData` each time the standard list changes.
    val adapter = BaseAdapter { _: Context, _: Int ->
        TjmdWarehouseWrstandardnameViewHolder(activity, viewModel)
    }

    // Fixed adapter for the non-warehouse attribute groups. Unlike the warehouse list, it is never
    // replaced, only refilled.
    val adapterWarehouse = BaseAdapter { _: Context, _: Int ->
        TjmdWrStandardFactoryItemViewHolder(activity, viewModel)
    }
    // Filled in when the warehouse RecyclerView is built. The `WrStandardFactoryItemDataList`
    // observer swaps its adapter, so that observer must be registered after the assignment.
    lateinit var warehouseRecycview: RecyclerView;

    // The second argument and the builder's `dialog` parameter come from the autowidget helper.
    // `dialog` is captured here only so that the buttons can dismiss it.
    return createCustomDialog(this, true) { dialog ->
        setBackgroundColor(Color.parseColor("#5f000000"))
        verticalLayout {
            // Runs once while the layout is built, before any observer below is registered. It
            // clears the delivery-goods list, then loads the goods groups and goods info used by
            // the futures pickers.
            viewModel.resetFtDeliveryGoodsDataList()
            viewModel.setGoodsGroupAndGoodsInfoList()
            background = resources.getDrawable(R.color.white)

            // Every change of the selected standard re-queries its attribute items. A cleared
            // (null) selection queries with "", so the attribute lists follow the selection even
            // when it is removed.
            viewModel.selectWrFtWrstandardData.bindOptional(context) { data ->
                viewModel.queryWrStandardFactoryItem(data?.wrstandardid ?: "")
            }
            // A frame is used so the button bar can sit over the bottom of the scrolling content
            // instead of below it.
            frameLayout {
                // The scroll view holds a horizontal row: the standard list on the left, a 1-px
                // divider, then the attribute column on the right.
                ankoView({ NestedScrollView(it) }, theme = 0) {
                    linearLayout {
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            this.adapter = adapter
                        }.lparams(autoSize(310), matchParent) {
                            bottomMargin = autoSize(150)
                        }

                        // Null data becomes a null list for `setNewData`; the list is copied into
                        // a new mutable list before it reaches the adapter.
                        viewModel.ftDeliveryGoodsDataList.bindOptional(context) { data ->
                            adapter.setNewData(data?.toMutableList())
                        }

                        // Vertical divider, 1 unit wide, running the full height of the row.
                        view {
                            background = resources.getDrawable(R.color.rma_hint_line_color_eee)
                        }.lparams(autoSize(1), matchParent)

                        // Right-hand column: the warehouse header and list, the futures block,
                        // then the other attribute groups.
                        verticalLayout {
                            // 仓库
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                textView {
                                    text = "仓库"
                                    setTextSizeAuto(34)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = autoSize(34)
                                }
                            }.lparams(matchParent, autoSize(80))

                            ankoView({ RecyclerView(it) }, theme = 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                background = resources.getDrawable(R.color.white)
                                // The view is stored rather than given an adapter here, because
                                // its adapter depends on which warehouse group arrives.
                                warehouseRecycview = this
                            }.lparams(matchParent, wrapContent)

                            // Shares its source with the observer further down; this one takes
                            // only the first item whose type id is "1". For example, with items
                            // typed ["2", "1", "1"] only the second item's `itemlst` is shown
                            // here. The third is shown in neither list, because the other observer
                            // skips every "1" item.
                            viewModel.WrStandardFactoryItemDataList.bindOptional(context) { data ->
                                val dataItem = data?.firstOrNull { item ->
                                    item?.dgfactoryitemtypeid == "1"
                                }
                                // If no item has type id "1", the warehouse list is cleared.
                                if (!dataItem?.dgfactoryitemtypeid.isNullOrEmpty()) {
                                    // A new adapter is built on each update so that the view
                                    // holder receives the current type id. Its value here is
                                    // always "1", since only such items pass the filter above.
                                    val adapterItem =
                                        BaseAdapter { _: Context, _: Int ->
                                            TjmdWarehouseSelectViewHolder(
                                                activity,
                                                viewModel,
                                                dataItem?.dgfactoryitemtypeid ?: ""
                                            )
                                        }
                                    // The adapter is attached before its data is set, so the list
                                    // is filled in the same update.
                                    warehouseRecycview.adapter = adapterItem
                                    adapterItem.setNewData(dataItem?.itemlst?.toMutableList())
                                } else {
                                    warehouseRecycview.adapter = null
                                }
                            }

                            verticalLayout {
                                // The futures section is hidden for types "1" and "3". Any other
                                // value, including "2", shows it. The Listing button only requires
                                // a futures contract for type "2".
                                if (type == "1" || type == "3") {
                                    visibility = View.GONE
                                } else {
                                    visibility = View.VISIBLE
                                }
                                // 期货合约
                                linearLayout {
                                    gravity = Gravity.CENTER_VERTICAL
                                    textView {
                                        text = "期货合约"
                                        setTextSizeAuto(34)
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = autoSize(34)
                                    }
                                }.lparams(matchParent, autoSize(80))

                                // Goods-group picker. It falls back to an empty list when the
                                // groups have not loaded, so the sheet still opens.
                                linearLayout {
                                    onThrottleFirstClick {
                                        creatBottomSheetDialog(
                                            activity,
                                            "请选择品种",
                                            viewModel.goodsGroupList.value
                                                ?: arrayListOf<SelectData>()
                                        ) {
                                            // The group is posted so its label updates. The
                                            // contract list is then rebuilt for that group's
                                            // `goodsgroupid`, so the contract picker only offers
                                            // contracts of the chosen group.
                                            viewModel.selectGoodsGroupData.postValue(it)
                                            viewModel.setGoodsInfoList(it.goodsgroupid)
                                        }

                                    }

                                    backgroundResource = R.drawable.yrdz_item_normal_bg

                                    gravity = Gravity.CENTER_VERTICAL
                                    textView {
                                        // The label follows the selected group's `value`. A null
                                        // selection sets the text to null.
                                        viewModel.selectGoodsGroupData.bindOptional(context) { data ->
                                            text = data?.value
                                        }
                                        text = "请选择品种"
                                        setTextSizeAuto(32)
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = autoSize(30)
                                    }
                                    // Filler from the home contract package. It pushes the arrow
                                    // icon to the end of the 420-wide row.
                                    emptyView()

                                    imageView {
                                        imageResource = R.mipmap.rma_down
                                    }.lparams(autoSize(30), autoSize(20)) {
                                        marginEnd = autoSize(30)
                                    }
                                }.lparams(width = autoSize(420), height = autoSize(72)) {
                                    marginStart = autoSize(36)
                                }

                                // Contract picker. It depends on the group picker above, because
                                // its options come from `goodsInfoList`.
                                linearLayout {
                                    onThrottleFirstClick {
                                        // The check uses the selected group's `id`, while the list
                                        // above was loaded by `goodsgroupid`. An empty id blocks
                                        // the sheet and shows a toast.
                                        if (viewModel.selectGoodsGroupData.value?.id.isNullOrEmpty()) {
                                            ToastUtils.showLong("请先选择商品组")

                                            return@onThrottleFirstClick
                                        }
                                        creatBottomSheetDialog(
                                            activity,
                                            "请选择合约",
                                            viewModel.goodsInfoList.value
                                                ?: arrayListOf<SelectData>()
                                        ) {
                                            // Only the contract selection is posted. No further
                                            // query runs until the Filter or Listing button.
                                            viewModel.selectGoodsInfoData.postValue(it)
                                        }

                                    }

                                    backgroundResource = R.drawable.yrdz_item_normal_bg

                                    gravity = Gravity.CENTER_VERTICAL
                                    textView {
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

                                    imageView {
                                        imageResource = R.mipmap.rma_down
                                    }.lparams(autoSize(30), autoSize(20)) {
                                        marginEnd = autoSize(30)
                                    }
                                }.lparams(width = autoSize(420), height = autoSize(72)) {
                                    marginStart = autoSize(36)
                                    topMargin = autoSize(24)
                                }
                            }.lparams(matchParent, wrapContent)

                            // List for every attribute group other than warehouses. Its adapter is
                            // fixed, unlike the warehouse list's.
                            ankoView({ RecyclerView(it) }, theme = 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                background = resources.getDrawable(R.color.white)
                                this.adapter = adapterWarehouse
                            }.lparams(matchParent, wrapContent)

                            // Collects all non-null items whose type id is not "1", in their
                            // original order. For example, [null, "1", "2", "3"] gives the "2" and
                            // "3" items. An empty or null source leaves the list empty.
                            viewModel.WrStandardFactoryItemDataList.bindOptional(context) { data ->
                                val dataList = arrayListOf<FtDeliveryGoodsDataListData>()
                                data?.forEach { item ->
                                    item?.let {
                                        if (it.dgfactoryitemtypeid != "1") {
                                            dataList.add(it)
                                        }
                                    }
                                }

                                adapterWarehouse.setNewData(dataList)
                            }

                        }.lparams(matchParent, matchParent)
                    }

                }
                // Bottom bar with three buttons of equal weight (Reset, Filter, Listing). It is
                // anchored to the frame's bottom, over the scroll view.
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL

                    textView {
                        // Reset re-runs the quote queries with no filter arguments, then dismisses
                        // the dialog, then clears the selections in the view model.
                        onThrottleFirstClick {
                            viewModel.queryOneOrderQuote()
                            viewModel.queryFloatOrderQuote()
                            // Types "1" and "2" have no buy/sell query. Every other type refreshes
                            // the sell list when `buyOrSell` is "0` and the buy list otherwise,
                            // with two empty arguments.
                            if (type != "1" && type != "2") {
                                if (buyOrSell == "0") {
                                    viewModel.queryOrderSellQuoteMyq("", "")
                                } else {
                                    viewModel.queryOrderBuyQuoteMyq("", "")
                                }
                            }

                            dialog.dismiss()

                            viewModel.resetSelectContent()
                        }
                        backgroundResource = R.drawable.rma_item_click_bg
                        gravity = Gravity.CENTER
                        text = "重置"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_blue_color)
                    }.lparams(0, autoSize(84), 1F) {
                        marginStart = autoSize(23)
                    }

                    textView {
                        // Filter requires only a selected standard. The warehouse and factory ids
                        // may be empty, and `getSelectWarehouseOrFactoryid` supplies them by type
                        // id.
                        onThrottleFirstClick {
                            // The id is read before the check; its "" fallback is never used,
                            // because an empty id returns early below.
                            val securityId =
                                viewModel.selectWrFtWrstandardData.value?.wrstandardid ?: ""

                            if (viewModel.selectWrFtWrstandardData.value?.wrstandardid.isNullOrEmpty()) {
                                ToastUtils.showLong("请选择相应商品")

                                return@onThrottleFirstClick
                            } else {
                                // Type "1" and type "2" send the standard plus both the "1" and
                                // "2" selections. Any other type sends the standard and only the
                                // "2" selection to the sell query (`buyOrSell` "0") or the buy
                                // query.
                                if (type == "1") {
                                    viewModel.queryOneOrderQuote(
                                        securityId,
                                        viewModel.getSelectWarehouseOrFactoryid("1"),
                                        viewModel.getSelectWarehouseOrFactoryid("2")
                                    )
                                } else if (type == "2") {
                                    viewModel.queryFloatOrderQuote(
                                        securityId,
                                        viewModel.getSelectWarehouseOrFactoryid("1"),
                                        viewModel.getSelectWarehouseOrFactoryid("2")
                                    )
                                } else {
                                    if (buyOrSell == "0") {
                                        viewModel.queryOrderSellQuoteMyq(
                                            securityId,
                                            viewModel.getSelectWarehouseOrFactoryid("2")
                                        )
                                    } else {
                                        viewModel.queryOrderBuyQuoteMyq(
                                            securityId,
                                            viewModel.getSelectWarehouseOrFactoryid("2")
                                        )
                                    }
                                }
                            }

                            // Reached only after a query above has been made, because an empty
                            // standard returns early. The delivery-goods list is re-queried and
                            // the dialog then closes.
                            viewModel.queryFtDeliveryGoods()

                            dialog.dismiss()
                        }
                        backgroundResource = R.drawable.rydz_main_blue_bg
                        gravity = Gravity.CENTER
                        text = "筛选"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.white)
                    }.lparams(0, autoSize(84), 1F) {
                        marginStart = autoSize(23)
                    }

                    textView {
                        // Listing checks more than Filter before running the `ByListed` variants
                        // of the same queries. In order, it requires a standard, a type-"1"
                        // selection, a futures contract when type is "2", and `getSelectBooble()`
                        // returning true. Each failed check shows its own toast and leaves the
                        // dialog open.
                        onThrottleFirstClick {
                            val securityId =
                                viewModel.selectWrFtWrstandardData.value?.wrstandardid ?: ""

                            if (viewModel.selectWrFtWrstandardData.value?.wrstandardid.isNullOrEmpty()) {
                                ToastUtils.showLong("请选择相应商品")

                                return@onThrottleFirstClick
                            } else {
                                // The "1" selection is required for every type, even for buy/sell
                                // types whose query below does not receive it.
                                if (viewModel.getSelectWarehouseOrFactoryid("1")
                                        .isNullOrEmpty()
                                ) {
                                    ToastUtils.showLong("请选择仓库")

                                    return@onThrottleFirstClick
                                }
                                if (type == "2") {
                                    // Only type "2" needs a contract. For types "1" and "3" its
                                    // section is hidden, so it could not be picked there anyway.
                                    if (viewModel.selectGoodsInfoData.value?.id.isNullOrEmpty()) {
                                        ToastUtils.showLong("请选择期货商品")

                                        return@onThrottleFirstClick
                                    }
                                }

                                // The toast text says every attribute needs a chosen option. The
                                // check itself is done by the view model.
                                if (!viewModel.getSelectBooble()) {
                                    ToastUtils.showLong("挂牌时每个属性都需要选择一个具体的选项")

                                    return@onThrottleFirstClick
                                }

                                // The same dispatch by `type` and `buyOrSell` as the Filter
                                // button, with the same argument sets, but calling the `ByListed`
                                // query variants.
                                if (type == "1") {
                                    viewModel.queryOneOrderQuoteByListed(
                                        securityId,
                                        viewModel.getSelectWarehouseOrFactoryid("1"),
                                        viewModel.getSelectWarehouseOrFactoryid("2")
                                    )
                                } else if (type == "2") {
                                    viewModel.queryFloatOrderQuoteByListed(
                                        securityId,
                                        viewModel.getSelectWarehouseOrFactoryid("1"),
                                        viewModel.getSelectWarehouseOrFactoryid("2")
                                    )
                                } else {
                                    if (buyOrSell == "0") {
                                        viewModel.queryOrderSellQuoteMyqByListed(
                                            securityId,
                                            viewModel.getSelectWarehouseOrFactoryid("2")
                                        )
                                    } else {
                                        viewModel.queryOrderBuyQuoteMyqByListed(
                                            securityId,
                                            viewModel.getSelectWarehouseOrFactoryid("2")
                                        )
                                    }
                                }

                            }

                            // Like Filter, it runs only after every check has passed, then
                            // re-queries the delivery goods and dismisses the dialog.
                            viewModel.queryFtDeliveryGoods()

                            dialog.dismiss()
                        }
                        backgroundResource = R.drawable.rydz_main_red_bg

                        gravity = Gravity.CENTER
                        text = "挂牌"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.white)
                    }.lparams(0, autoSize(84), 1F) {
                        marginStart = autoSize(23)
                        marginEnd = autoSize(23)
                    }
                }.lparams(matchParent, autoSize(120)) {
                    // This places the 120-tall bar at the bottom of the frame, over the scroll
                    // view's lower edge.
                    gravity = Gravity.BOTTOM
                }
            }.lparams(matchParent, matchParent)
        }.lparams(matchParent, matchParent) {
            // The top margin of 120 and end margin of 84 inset the white panel, leaving the dim
            // background visible above it and to its right.
            topMargin = autoSize(120)
            marginEnd = autoSize(84)
        }
    }
}
