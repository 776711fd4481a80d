/*
 * Builds, with Anko, the view tree of a screening dialog: a spot-category list on the left, and on
 * the right a warehouse list, a month picker, an optional goods-group and contract picker, and an
 * element list, with a row of three buttons along the bottom. The class is itself a function from
 * the root frame and its dialog to the built layout, so it can be passed wherever that function
 * type is expected. Building the views resets and reloads lists in TjmdMarketViewModel and binds
 * adapters and text views to its observable fields, so taps store selections in the view model.
 * The buttons read those selections back, pick a query by the type and buyOrSell strings, and
 * dismiss the dialog.
 */
package cn.taldevan.rma.view.base.tjmd

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.FtDeliveryGoodsData
import cn.taldevan.rma.global.data.FtDeliveryGoodsDataListData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.tjmd.cdysviewholder.TjmdCdysWrStandardFactoryItemViewHolder
import cn.taldevan.rma.view.base.tjmd.cdysviewholder.TjmdCdysWrstandardnameViewHolder

import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils

import java.text.SimpleDateFormat

import kotlin.jvm.internal.Ref

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog
import mtp.polymer.com.autowidget.dialog.showDataSelectDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundColor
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
 * The two Ref.ObjectRef parameters are filled in while invoke builds the views, so the caller that
 * passed them can later reach the warehouse RecyclerView and the month TextView. The type and
 * buyOrSell strings are only compared against literals: type selects between the "1", "2" and
 * other query families, and buyOrSell "0" selects the sell variant of the other family.
 */
class CdysScreeningDialogContent(private val viewModel: TjmdMarketViewModel,
                                 private val spotCategoryAdapter: BaseAdapter<FtDeliveryGoodsData, TjmdCdysWrstandardnameViewHolder>,
                                 private var warehouseRecycview: Ref.ObjectRef<RecyclerView?>,
                                 private val activity: AppCompatActivity,
                                 private var tradedatetextview: Ref.ObjectRef<TextView?>,
                                 private val type: String,
                                 private val elementsAdapter: BaseAdapter<FtDeliveryGoodsDataListData, TjmdCdysWrStandardFactoryItemViewHolder>,
                                 private val buyOrSell: String) : (_FrameLayout, CustomDialogFragment) -> LinearLayout {

    // 交收月文本控件，未创建时按未初始化的 lateinit 属性处理
    private val tradeDateTextView: TextView
        get() = tradedatetextview.element
                ?: throw UninitializedPropertyAccessException("lateinit property tradedatetextview has not been initialized")

    /**
     * Every call builds a fresh view tree and registers fresh bindings, and it first resets and
     * reloads view-model lists. Calling it twice therefore repeats those resets and adds a second
     * set of observers.
     */
    override fun invoke(originalFrameLayout: _FrameLayout, dialog: CustomDialogFragment): LinearLayout {
        // The root frame gets this colour, and the content layout is inset from it by the top and
        // end margins set at the bottom of this method, so that strip of the frame stays visible
        // around the content.
        originalFrameLayout.backgroundColor = Color.parseColor("#5f000000")
        return with(originalFrameLayout) {
            verticalLayout {
                // 清空
                viewModel.resetFtDeliveryGoodsDataList()

                // 设置商品组和商品信息列表
                viewModel.setGoodsGroupAndGoodsInfoList()

                background = resources.getDrawable(R.color.white)

                // Each time the selected wrstandard changes, its element items are queried again.
                // A null selection queries with an empty id instead of being skipped.
                viewModel.selectWrFtWrstandardData.bindOptional(context) { wrstandard ->
                    viewModel.queryWrStandardFactoryItem(wrstandard?.wrstandardid ?: "")
                }
                frameLayout {
                    // The scroll view and the button bar are both children of this frame, and the
                    // bar uses bottom gravity, so the bar is drawn over the lower part of the
                    // scrolling content.
                    ankoView({ NestedScrollView(it) }, theme = 0) {
                        linearLayout {
                            //现货品种
                            ankoView({ RecyclerView(it) }, theme = 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                background = resources.getDrawable(R.color.white)
                                adapter = spotCategoryAdapter
                            }.lparams(autoSize(310), matchParent) {
                                // This margin keeps the bottom of the category list from sitting
                                // under the 120-unit-high button bar that overlays the frame.
                                bottomMargin = autoSize(150)
                            }
                            // Each new delivery-goods list replaces the adapter's data with a
                            // copy. A null list is passed on as null rather than as an empty list.
                            viewModel.ftDeliveryGoodsDataList.bindOptional(context) { list ->
                                spotCategoryAdapter.setNewData(list?.toMutableList())
                            }

                            view {
                                background = resources.getDrawable(R.color.rma_hint_line_color_eee)
                            }.lparams(autoSize(1), matchParent)

                            verticalLayout {
                                //仓库
                                linearLayout {
                                    gravity = Gravity.CENTER_VERTICAL
                                    textView {
                                        text = "仓库"
                                        textSizeAuto = 34
                                        textColorInt = R.color.rma_black_33
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = autoSize(34)
                                    }
                                }.lparams(matchParent, autoSize(80))
                                ankoView({ RecyclerView(it) }, theme = 0) {
                                    layoutManager = LinearLayoutManager(context)
                                    itemAnimator = NoAlphaItemAnimator()
                                    // No adapter is set on this list here. The caller receives the
                                    // view through the Ref and handles its contents.
                                    warehouseRecycview.element = this
                                    background = resources.getDrawable(R.color.white)
                                }.lparams(matchParent, wrapContent)

                                // The element items are filtered the same way as in the binding
                                // registered further down, and both bindings write to
                                // elementsAdapter. Each delivery therefore sets the same filtered
                                // list twice, and the second write wins.
                                viewModel.WrStandardFactoryItemDataList.bindOptional(context) { list ->
                                    val dataA = arrayListOf<FtDeliveryGoodsDataListData>()
                                    if (list != null) {
                                        for (ftDeliveryGoodsDataListData in list) {
                                            // A null dgfactoryitemtypeid is not equal to "1", so
                                            // such items are kept. For example, type ids "1", "2"
                                            // and "3" leave two items.
                                            if (ftDeliveryGoodsDataListData.dgfactoryitemtypeid != "1") {
                                                dataA.add(ftDeliveryGoodsDataListData)
                                            }
                                        }
                                    }
                                    // A null list still clears the adapter, because an empty list
                                    // is set.
                                    elementsAdapter.setNewData(dataA)
                                }

                                linearLayout {
                                    gravity = Gravity.CENTER_VERTICAL
                                    textView {
                                        text = "交收月"
                                        textSizeAuto = 34
                                        textColorInt = R.color.rma_black_33
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = autoSize(34)
                                    }
                                }.lparams(matchParent, autoSize(80))

                                linearLayout {
                                    // The month picker writes its result straight into the text
                                    // view. It is read back only when the filter or listing button
                                    // is pressed, and it is not stored in the view model.
                                    onThrottleFirstClick {
                                        showDataSelectDialog(activity, "2") {
                                            tradeDateTextView.text = this
                                        }
                                    }
                                    backgroundResource = R.drawable.rma_time_click_bg
                                    gravity = Gravity.CENTER_VERTICAL
                                    textView {
                                        // This assignment runs while the view is built. After it,
                                        // the tradeDateTextView getter no longer throws, so later
                                        // button clicks can read the month.
                                        tradedatetextview.element = this
                                        // 默认显示前一天所在的月份
                                        text = TimeUtils.millis2String(TimeUtils.getNowMills() - 24 * 60 * 60 * 1000, SimpleDateFormat("yyyy-MM"))
                                        textColorInt = R.color.rma_hint_text_color_ccc
                                        textSizeAuto = 31
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = autoSize(18)
                                    }
                                    // emptyView fills the space between the text and the icon,
                                    // which pushes the icon to the end of the row.
                                    emptyView()
                                    imageView {
                                        imageResource = R.mipmap.rma_search_by_time
                                    }.lparams(autoSize(38), autoSize(38)) {
                                        marginEnd = autoSize(10)
                                    }
                                }.lparams(autoSize(420), autoSize(72)) {
                                    topMargin = autoSize(20)
                                    bottomMargin = autoSize(20)
                                    marginStart = autoSize(36)
                                }

                                verticalLayout {
                                    // The futures-contract block is hidden for type "1" or "3" and
                                    // shown for every other type, including "2", which the listing
                                    // button checks for a contract.
                                    if (type == "1" || type == "3") {
                                        visibility = View.GONE
                                    } else {
                                        visibility = View.VISIBLE
                                    }
                                    //期货合约
                                    linearLayout {
                                        gravity = Gravity.CENTER_VERTICAL
                                        textView {
                                            text = "期货合约"
                                            textSizeAuto = 34
                                            textColorInt = R.color.rma_black_33
                                        }.lparams(wrapContent, wrapContent) {
                                            marginStart = autoSize(34)
                                        }
                                    }.lparams(matchParent, autoSize(80))
                                    linearLayout {
                                        onThrottleFirstClick {
                                            // If goodsGroupList has no value yet, the sheet opens
                                            // with an empty list instead of failing.
                                            creatBottomSheetDialog(activity, "请选择品种", viewModel.goodsGroupList.value
                                                    ?: mutableListOf()) {
                                                viewModel.selectGoodsGroupData.postValue(it)
                                                // Choosing a group loads that group's contract list.
                                                // The second picker below reads goodsInfoList and
                                                // refuses to open until a group with an id is
                                                // selected.
                                                viewModel.setGoodsInfoList(it.goodsgroupid)
                                            }
                                        }
                                        backgroundResource = R.drawable.yrdz_item_normal_bg
                                        gravity = Gravity.CENTER_VERTICAL
                                        textView {
                                            // The binding is registered before the placeholder
                                            // text is assigned. A value delivered at registration
                                            // is therefore overwritten by the placeholder, while
                                            // later deliveries replace it. A null selection sets
                                            // empty text, not the placeholder.
                                            viewModel.selectGoodsGroupData.bindOptional(context) {
                                                text = it?.value
                                            }
                                            text = "请选择品种"
                                            textSizeAuto = 32
                                            textColorInt = R.color.rma_black_33
                                        }.lparams(wrapContent, wrapContent) {
                                            marginStart = autoSize(30)
                                        }
                                        emptyView()
                                        imageView {
                                            imageResource = R.mipmap.rma_down
                                        }.lparams(autoSize(30), autoSize(20)) {
                                            marginEnd = autoSize(30)
                                        }
                                    }.lparams(autoSize(420), autoSize(72)) {
                                        marginStart = autoSize(36)
                                    }
                                    linearLayout {
                                        onThrottleFirstClick {
                                            // The group check uses the stored selection's id, so a
                                            // group with an empty id counts as no selection.
                                            if (viewModel.selectGoodsGroupData.value?.id.isNullOrEmpty()) {
                                                ToastUtils.showLong("请先选择商品组")
                                                return@onThrottleFirstClick
                                            }
                                            creatBottomSheetDialog(activity, "请选择合约", viewModel.goodsInfoList.value
                                                    ?: mutableListOf()) {
                                                viewModel.selectGoodsInfoData.postValue(it)
                                            }
                                        }
                                        backgroundResource = R.drawable.yrdz_item_normal_bg
                                        gravity = Gravity.CENTER_VERTICAL
                                        textView {
                                            // This binding works like the group label above: the
                                            // placeholder set after it wins at build time, and
                                            // null shows empty text.
                                            viewModel.selectGoodsInfoData.bindOptional(context) {
                                                text = it?.value
                                            }
                                            text = "请选择合约"
                                            textSizeAuto = 32
                                            textColorInt = R.color.rma_black_33
                                        }.lparams(wrapContent, wrapContent) {
                                            marginStart = autoSize(30)
                                        }
                                        emptyView()
                                        imageView {
                                            imageResource = R.mipmap.rma_down
                                        }.lparams(autoSize(30), autoSize(20)) {
                                            marginEnd = autoSize(30)
                                        }
                                    }.lparams(autoSize(420), autoSize(72)) {
                                        topMargin = autoSize(24)
                                        marginStart = autoSize(36)
                                    }
                                }.lparams(matchParent, wrapContent)

                                ankoView({ RecyclerView(it) }, theme = 0) {
                                    layoutManager = LinearLayoutManager(context)
                                    itemAnimator = NoAlphaItemAnimator()
                                    background = resources.getDrawable(R.color.white)
                                    // This element list shares elementsAdapter with the two
                                    // filtering bindings, which supply its data.
                                    adapter = elementsAdapter
                                }.lparams(matchParent, wrapContent)

                                // 过滤掉类型为"1"的要素项
                                viewModel.WrStandardFactoryItemDataList.bindOptional(context) { list ->
                                    val dataA = arrayListOf<FtDeliveryGoodsDataListData>()
                                    if (list != null) {
                                        for (ftDeliveryGoodsDataListData in list) {
                                            if (ftDeliveryGoodsDataListData.dgfactoryitemtypeid != "1") {
                                                dataA.add(ftDeliveryGoodsDataListData)
                                            }
                                        }
                                    }
                                    elementsAdapter.setNewData(dataA)
                                }
                            }.lparams(matchParent, matchParent)
                        }
                    }

                    linearLayout {
                        background = resources.getDrawable(R.color.white)
                        gravity = Gravity.CENTER_VERTICAL

                        //重置
                        textView {
                            // Reset reloads the one-order and float quotes with default arguments,
                            // and the Myq list too for any other type. It then closes the dialog
                            // and only afterwards clears the selections in the view model.
                            onThrottleFirstClick {

                                // 以默认条件重新查询
                                viewModel.queryysOneOrderQuote()
                                viewModel.queryysFloatOrderQuote()
                                // The Myq queries run only when type is neither "1" nor "2". They
                                // are called with two empty strings, and buyOrSell "0" picks the
                                // sell variant.
                                if (type != "1" && type != "2") {
                                    if (buyOrSell == "0") {
                                        viewModel.queryysOrderSellQuoteMyq("", "")
                                    } else {
                                        viewModel.queryysOrderBuyQuoteMyq("", "")
                                    }
                                }

                                dialog.dismiss()
                                viewModel.resetSelectContent()
                            }
                            backgroundResource = R.drawable.rma_item_click_bg
                            gravity = Gravity.CENTER
                            text = "重置"
                            textSizeAuto = 34
                            textColorInt = R.color.rma_blue_color
                        }.lparams(0, autoSize(84), 1f) {
                            marginStart = autoSize(23)
                        }
                        //筛选
                        textView {
                            // The filter button requires a selected wrstandard id. It then queries
                            // one family by type, refreshes the delivery goods, and closes the
                            // dialog. Unlike reset, it leaves the selections in the view model.
                            onThrottleFirstClick {

                                if (viewModel.selectWrFtWrstandardData.value?.wrstandardid.isNullOrEmpty()) {
                                    ToastUtils.showLong("请选择相应商品")
                                    return@onThrottleFirstClick
                                }

                                // Types "1" and "2" pass the wrstandard id, the ids from
                                // getSelectWarehouseOrFactoryid for "1" and "2", and the month
                                // text. Every other type sends only the wrstandard id and the "2"
                                // id to the Myq query.
                                if (type == "1") {
                                    viewModel.queryysOneOrderQuote(viewModel.selectWrFtWrstandardData.value?.wrstandardid
                                            ?: "",
                                            viewModel.getSelectWarehouseOrFactoryid("1"),
                                            viewModel.getSelectWarehouseOrFactoryid("2"),
                                            tradeDateTextView.text.toString())
                                } else if (type == "2") {
                                    viewModel.queryysFloatOrderQuote(viewModel.selectWrFtWrstandardData.value?.wrstandardid
                                            ?: "",
                                            viewModel.getSelectWarehouseOrFactoryid("1"),
                                            viewModel.getSelectWarehouseOrFactoryid("2"),
                                            tradeDateTextView.text.toString())
                                } else {
                                    if (buyOrSell == "0") {
                                        viewModel.queryysOrderSellQuoteMyq(viewModel.selectWrFtWrstandardData.value?.wrstandardid
                                                ?: "",
                                                viewModel.getSelectWarehouseOrFactoryid("2")
                                        )
                                    } else {
                                        viewModel.queryysOrderBuyQuoteMyq(viewModel.selectWrFtWrstandardData.value?.wrstandardid
                                                ?: "",
                                                viewModel.getSelectWarehouseOrFactoryid("2")
                                        )
                                    }
                                }
                                // The delivery-goods query runs after every successful filter,
                                // whichever branch was taken.
                                viewModel.queryFtDeliveryGoods()

                                dialog.dismiss()
                            }
                            backgroundResource = R.drawable.rydz_main_blue_bg
                            gravity = Gravity.CENTER
                            text = "筛选"
                            textSizeAuto = 34
                            textColorInt = R.color.white
                        }.lparams(0, autoSize(84), 1f) {
                            marginStart = autoSize(23)
                        }
                        //挂牌
                        textView {
                            // The listing button applies stricter checks than filter, in a fixed
                            // order: goods, then warehouse, then a contract for type "2", then
                            // getSelectBooble. The first check that fails shows a toast and stops,
                            // so the dialog stays open.
                            onThrottleFirstClick {

                                if (viewModel.selectWrFtWrstandardData.value?.wrstandardid.isNullOrEmpty()) {
                                    ToastUtils.showLong("请选择相应商品")
                                    return@onThrottleFirstClick
                                }

                                // The warehouse check uses the "1" id. Filter does not require it,
                                // so filtering can run without a warehouse while listing cannot.
                                if (viewModel.getSelectWarehouseOrFactoryid("1").isNullOrEmpty()) {
                                    ToastUtils.showLong("请选择仓库")
                                    return@onThrottleFirstClick
                                }
                                if (type == "2") {
                                    if (viewModel.selectGoodsInfoData.value?.id.isNullOrEmpty()) {
                                        ToastUtils.showLong("请选择期货商品")
                                        return@onThrottleFirstClick
                                    }
                                }
                                // getSelectBooble must return true. Its toast text asks for one
                                // concrete option on every attribute.
                                if (!viewModel.getSelectBooble()) {
                                    ToastUtils.showLong("挂牌时每个属性都需要选择一个具体的选项")
                                    return@onThrottleFirstClick
                                }

                                // The ByListed queries take the same arguments as their filter
                                // counterparts, branched by type and buyOrSell in the same way.
                                // Only the methods called differ.
                                if (type == "1") {
                                    viewModel.queryysOneOrderQuoteByListed(viewModel.selectWrFtWrstandardData.value?.wrstandardid
                                            ?: "",
                                            viewModel.getSelectWarehouseOrFactoryid("1"), // 仓库
                                            viewModel.getSelectWarehouseOrFactoryid("2"), //工厂
                                            tradeDateTextView.text.toString())
                                } else if (type == "2") {
                                    viewModel.queryysFloatOrderQuoteByListed(viewModel.selectWrFtWrstandardData.value?.wrstandardid
                                            ?: "",
                                            viewModel.getSelectWarehouseOrFactoryid("1"), // 仓库
                                            viewModel.getSelectWarehouseOrFactoryid("2"), //工厂
                                            tradeDateTextView.text.toString())
                                } else {
                                    if (buyOrSell == "0") {
                                        viewModel.queryysOrderSellQuoteMyqByListed(viewModel.selectWrFtWrstandardData.value?.wrstandardid
                                                ?: "",
                                                viewModel.getSelectWarehouseOrFactoryid("2"))
                                    } else {
                                        viewModel.queryysOrderBuyQuoteMyqByListed(viewModel.selectWrFtWrstandardData.value?.wrstandardid
                                                ?: "",
                                                viewModel.getSelectWarehouseOrFactoryid("2"))
                                    }
                                }
                                // As with filter, the delivery goods are refreshed and the dialog
                                // is dismissed only after every check has passed.
                                viewModel.queryFtDeliveryGoods()
                                dialog.dismiss()
                            }
                            backgroundResource = R.drawable.rydz_main_red_bg
                            gravity = Gravity.CENTER
                            text = "挂牌"
                            textSizeAuto = 34
                            textColorInt = R.color.white
                        }.lparams(0, autoSize(84), 1f) {
                            marginStart = autoSize(23)
                            marginEnd = autoSize(23)
                        }
                    }.lparams(matchParent, autoSize(120)) {
                        // Bottom gravity inside the frame pins the button bar to the bottom edge,
                        // over the scroll view rather than below it.
                        gravity = Gravity.BOTTOM
                    }
                }.lparams(matchParent, matchParent)
            }.lparams(matchParent, matchParent) {
                // These margins inset the white content from the root frame, whose background
                // colour was set at the top of invoke.
                topMargin = autoSize(120)
                marginEnd = autoSize(84)
            }
        }
    }


}
