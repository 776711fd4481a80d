/*
 * Builds the content of a filter dialog over quote lists: a left list of goods standards, a right
 * panel of warehouses, delivery month, futures contract pickers and factory-item options, and a
 * bottom bar of Reset, Filter and Listing actions. The dialog reads the view model's live
 * selections through bindOptional observers and writes back through click listeners. Two
 * Ref.ObjectRef holders pass the warehouse RecyclerView and the month TextView to code outside
 * this builder. The month picker writes the month into that TextView, and the Filter and Listing
 * actions read it back as a query argument. Each action ends by dismissing the dialog that is
 * passed in.
 */
package cn.taldevan.rma.view.base.hnstcdys

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.FtDeliveryGoodsData
import cn.taldevan.rma.global.data.FtDeliveryGoodsDataListData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.hnstcdys.viewholder.CdysWrStandardFactoryItemViewHolder
import cn.taldevan.rma.view.base.hnstcdys.viewholder.CdysWrstandardnameViewHolder
import cn.taldevan.rma.view.base.home.contract.emptyView

import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils

import java.text.SimpleDateFormat

import kotlin.jvm.internal.Ref

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.datePicker
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.support.v4.nestedScrollView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * Implements Function2 so that an instance can be handed over as the content builder of a
 * CustomDialogFragment. The type string picks the quote family: "1" uses the one-order queries,
 * "2" uses the float-order queries, and any other value uses the Myq queries, where buyOrSell "0"
 * selects sell and any other value selects buy. The Ref holders are filled while invoke runs, so
 * they hold null until the dialog content has been built.
 */
@SuppressLint("ResourceType")
class CdysScreeningDialogContent(
    private val viewModel: HnstcdysViewModel,
    private val spotCategoryAdapter: BaseAdapter<FtDeliveryGoodsData, CdysWrstandardnameViewHolder>,
    private val warehouseRecycview: Ref.ObjectRef<RecyclerView?>,
    private val activity: AppCompatActivity,
    private val tradedatetextview: Ref.ObjectRef<TextView?>,
    private val type: String,
    private val elementsAdapter: BaseAdapter<FtDeliveryGoodsDataListData, CdysWrStandardFactoryItemViewHolder>,
    private val buyOrSell: String
) : Function2<_FrameLayout, CustomDialogFragment, LinearLayout> {
    /**
     * Runs once per dialog build inside the root FrameLayout. It returns the outer vertical panel,
     * because with(root) yields the last expression and lparams returns the view it configures.
     */
    @SuppressLint("ResourceType")
    override fun invoke(root: _FrameLayout, dialog: CustomDialogFragment): LinearLayout = with(root) {
        // The colour is parsed as ARGB, so the alpha byte 5f makes the root a semi-transparent
        // black layer around the white panel.
        backgroundColor = Color.parseColor("#5f000000")

        verticalLayout {
            val layout = this

            // These two view-model calls run on every build, before any observer below is
            // registered, so the lists start from the view model's reset state each time the
            // dialog opens.
            viewModel.resetFtDeliveryGoodsDataList()
            viewModel.setGoodsGroupAndGoodsInfoList()

            layout.background = layout.resources.getDrawable(R.color.white)

            // When the selected standard changes, its factory items are reloaded. A null selection
            // or a null id is sent as an empty string rather than being skipped.
            viewModel.selectWrFtWrstandardData.bindOptional(layout.context) {
                viewModel.queryWrStandardFactoryItem(it?.wrstandardid ?: "")
            }

            frameLayout {
                nestedScrollView {
                    linearLayout {
                        // The left column shows the standards. Its bottom margin of 150 is larger
                        // than the 120-high action bar that is laid over the same frame.
                        recyclerView {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = spotCategoryAdapter
                        }.lparams(width = 310.autoSize(), height = matchParent) {
                            bottomMargin = 150.autoSize()
                        }

                        // Each new goods list replaces the adapter's data. A null value is passed
                        // through to setNewData as null.
                        viewModel.ftDeliveryGoodsDataList.bindOptional(context) {
                            spotCategoryAdapter.setNewData(it?.toMutableList())
                        }

                        // A 1-unit-wide full-height view draws the divider between the left list
                        // and the right panel.
                        view {
                            background = resources.getDrawable(R.color.rma_hint_line_color_eee)
                        }.lparams(width = 1.autoSize(), height = matchParent) {
                        }

                        verticalLayout {
                            //仓库列表
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL

                                textView {
                                    text = "仓库"
                                    setTextSizeAuto(34)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams {
                                    marginStart = 34.autoSize()
                                }

                            }.lparams(width = matchParent, height = 80.autoSize()) {
                            }

                            // The warehouse list has no adapter set here. The view is published
                            // through warehouseRecycview, and the same holder is given to
                            // DeliveryGoodsObserver below.
                            recyclerView {
                                val wrstandardRecycview = this

                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                warehouseRecycview.element = wrstandardRecycview
                                background = resources.getDrawable(R.color.white)
                            }.lparams(width = matchParent)

                            // WrStandardFactoryItemDataList has two observers. This one receives
                            // the full list for the warehouse section, and the one further down
                            // filters the same list for the element list.
                            viewModel.WrStandardFactoryItemDataList.bindOptional(context, DeliveryGoodsObserver(activity, viewModel, warehouseRecycview, dialog))

                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL

                                textView {
                                    text = "交收月"
                                    setTextSizeAuto(34)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams {
                                    marginStart = 34.autoSize()
                                }
                            }.lparams(width = matchParent, height = 80.autoSize()) {
                            }

                            linearLayout {
                                backgroundResource = R.drawable.rma_time_click_bg

                                // Opens the month picker; the chosen month is written into the
                                // shared delivery month view.
                                onThrottleFirstClick {
                                    // A new TradeDateClickListener is built on each click. It
                                    // shares the tradedatetextview holder that the label below
                                    // fills in.
                                    TradeDateClickListener(activity, tradedatetextview, dialog).invoke(it)
                                }

                                gravity = Gravity.CENTER_VERTICAL

                                textView {
                                    // The default label is the month of the moment one day ago,
                                    // formatted yyyy-MM. On the first day of a month it therefore
                                    // shows the previous month, and on every other day it shows
                                    // the current month.
                                    text = TimeUtils.millis2String(
                                        TimeUtils.getNowMills() - (3600 * 24 * 1000),
                                        SimpleDateFormat("yyyy-MM")
                                    )
                                    // Storing the label in the shared holder lets the month picker
                                    // replace its text. The Filter and Listing actions read the
                                    // month back from this same view.
                                    tradedatetextview.element = this
                                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                                    setTextSizeAuto(31)
                                }.lparams {
                                    marginStart = 18.autoSize()
                                }

                                emptyView()

                                imageView {
                                    imageResource = R.mipmap.rma_search_by_time
                                }.lparams(width = 38.autoSize(), height = 38.autoSize()) {
                                    marginEnd = 10.autoSize()
                                }
                            }.lparams(width = 420.autoSize(), height = 72.autoSize()) {
                                topMargin = 20.autoSize()
                                bottomMargin = 20.autoSize()
                                marginStart = 36.autoSize()
                            }

                            verticalLayout {
                                // The futures contract section is hidden when type is "1" or "3"
                                // and shown for every other type. The Listing action only requires
                                // a contract when type is "2".
                                if (type == "1" || type == "3") {
                                    visibility = View.GONE
                                } else {
                                    visibility = View.VISIBLE
                                }

                                linearLayout {
                                    gravity = Gravity.CENTER_VERTICAL

                                    textView {
                                        text = "期货合约"
                                        setTextSizeAuto(34)
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams {
                                        marginStart = 34.autoSize()
                                    }

                                }.lparams(width = matchParent, height = 80.autoSize()) {
                                }

                                linearLayout {
                                    onThrottleFirstClick {
                                        // The variety picker is built from the view model on each
                                        // click. Its choice reaches the label through
                                        // selectGoodsGroupData rather than through this listener.
                                        GoodsGroupClickListener(activity, viewModel, dialog).invoke(it)
                                    }

                                    backgroundResource = R.drawable.yrdz_item_normal_bg
                                    gravity = Gravity.CENTER_VERTICAL

                                    textView {
                                        // The observer is registered before the placeholder text
                                        // is set, so the placeholder stays until the observer
                                        // writes a selected value.
                                        viewModel.selectGoodsGroupData.bindOptional(context, SelectValueTextObserver(this))

                                        text = "请选择品种"
                                        setTextSizeAuto(32)
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams {
                                        marginStart = 30.autoSize()
                                    }

                                    emptyView()

                                    imageView {
                                        imageResource = R.mipmap.rma_down
                                    }.lparams(width = 30.autoSize(), height = 20.autoSize()) {
                                        marginEnd = 30.autoSize()
                                    }
                                }.lparams(width = 420.autoSize(), height = 72.autoSize()) {
                                    marginStart = 36.autoSize()
                                }

                                linearLayout {
                                    onThrottleFirstClick {
                                        // The contract picker is built like the variety picker and
                                        // reports back through selectGoodsInfoData.
                                        GoodsInfoClickListener(activity, viewModel, dialog).invoke(it)
                                    }

                                    backgroundResource = R.drawable.yrdz_item_normal_bg
                                    gravity = Gravity.CENTER_VERTICAL

                                    textView {
                                        viewModel.selectGoodsInfoData.bindOptional(context, SelectValueTextObserver(this))

                                        text = "请选择合约"
                                        setTextSizeAuto(32)
                                        setTextColorInt(R.color.rma_black_33)
                                    }.lparams {
                                        marginStart = 30.autoSize()
                                    }

                                    emptyView()

                                    imageView {
                                        imageResource = R.mipmap.rma_down
                                    }.lparams(width = 30.autoSize(), height = 20.autoSize()) {
                                        marginEnd = 30.autoSize()
                                    }
                                }.lparams(width = 420.autoSize(), height = 72.autoSize()) {
                                    topMargin = 24.autoSize()
                                    marginStart = 36.autoSize()
                                }

                            }.lparams(width = matchParent, height = wrapContent) {
                            }

                            recyclerView {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                background = resources.getDrawable(R.color.white)
                                adapter = elementsAdapter
                            }.lparams(width = matchParent)

                            // The element list shows the factory items whose dgfactoryitemtypeid
                            // is not "1". For example, if the items have type ids "1", "2" and
                            // "3", only the "2" and "3" items are shown. A null list leaves the
                            // adapter with an empty list.
                            viewModel.WrStandardFactoryItemDataList.bindOptional(context) {
                                val selectList = mutableListOf<FtDeliveryGoodsDataListData>()
                                it?.forEach {
                                    if (it.dgfactoryitemtypeid != "1") {
                                        selectList.add(it)
                                    }
                                }
                                elementsAdapter.setNewData(selectList)
                            }

                        }.lparams(width = matchParent, height = matchParent) {
                        }


                    }
                }

                // 底部操作栏：重置、筛选、挂牌
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL

                    textView {
                        // Reset reloads the quote lists with no filter arguments (the Myq family's
                        // too). It closes the dialog first and then clears the view-model
                        // selections.
                        onThrottleFirstClick {
                            // Both no-argument reloads run for every type. The Myq reload only
                            // runs for types other than "1" and "2", and buyOrSell "0" sends it to
                            // the sell side.
                            viewModel.queryysOneOrderQuote()
                            viewModel.queryysFloatOrderQuote()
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
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_blue_color)
                    }.lparams(width = 0, height = 84.autoSize(), weight = 1f) {
                        marginStart = 23.autoSize()
                    }

                    textView {
                        onThrottleFirstClick {
                            // A standard must be selected before filtering. A null selection and
                            // an empty id are both rejected, and the dialog then stays open.
                            if (viewModel.selectWrFtWrstandardData.value?.wrstandardid.isNullOrEmpty()) {
                                ToastUtils.showLong("请选择相应商品")
                                return@onThrottleFirstClick
                            }
                            // The one-order and float-order queries take the standard id, the ids
                            // that the view model returns for keys "1" and "2", and the month
                            // text. The Myq queries take only the standard id and the key "2" id.
                            // The month text comes from the label in the shared holder.
                            if (type == "1") {
                                viewModel.queryysOneOrderQuote(
                                    viewModel.selectWrFtWrstandardData.value?.wrstandardid ?: "",
                                    viewModel.getSelectWarehouseOrFactoryid("1"),
                                    viewModel.getSelectWarehouseOrFactoryid("2"),
                                    tradedatetextview.element?.text.toString()
                                )
                            } else if (type == "2") {
                                viewModel.queryysFloatOrderQuote(
                                    viewModel.selectWrFtWrstandardData.value?.wrstandardid ?: "",
                                    viewModel.getSelectWarehouseOrFactoryid("1"),
                                    viewModel.getSelectWarehouseOrFactoryid("2"),
                                    tradedatetextview.element?.text.toString()
                                )
                            } else if (buyOrSell == "0") {
                                viewModel.queryysOrderSellQuoteMyq(
                                    viewModel.selectWrFtWrstandardData.value?.wrstandardid ?: "",
                                    viewModel.getSelectWarehouseOrFactoryid("2")
                                )
                            } else {
                                viewModel.queryysOrderBuyQuoteMyq(
                                    viewModel.selectWrFtWrstandardData.value?.wrstandardid ?: "",
                                    viewModel.getSelectWarehouseOrFactoryid("2")
                                )
                            }
                            // After the quote query runs, the goods list is reloaded before the
                            // dialog closes.
                            viewModel.queryFtDeliveryGoods()
                            dialog.dismiss()
                        }
                        backgroundResource = R.drawable.rydz_main_blue_bg
                        gravity = Gravity.CENTER
                        text = "筛选"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.white)
                    }.lparams(width = 0, height = 84.autoSize(), weight = 1f) {
                        marginStart = 23.autoSize()
                    }

                    textView {
                        onThrottleFirstClick {
                            if (viewModel.selectWrFtWrstandardData.value?.wrstandardid.isNullOrEmpty()) {
                                ToastUtils.showLong("请选择相应商品")
                                return@onThrottleFirstClick
                            }
                            // Listing applies more checks than Filter, in this order: a standard,
                            // then a non-empty key "1" id from getSelectWarehouseOrFactoryid, then
                            // a contract when type is "2", then getSelectBooble. The first check
                            // that fails shows its toast and leaves the dialog open.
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
                            // getSelectBooble must return true, which according to the toast means
                            // that every attribute has one concrete option chosen.
                            if (!viewModel.getSelectBooble()) {
                                ToastUtils.showLong("挂牌时每个属性都需要选择一个具体的选项")
                                return@onThrottleFirstClick
                            }
                            // The ByListed queries take the same arguments, by type and by
                            // buyOrSell, as the Filter queries above, and end the same way by
                            // reloading the goods list and closing the dialog.
                            if (type == "1") {
                                viewModel.queryysOneOrderQuoteByListed(
                                    viewModel.selectWrFtWrstandardData.value?.wrstandardid ?: "",
                                    viewModel.getSelectWarehouseOrFactoryid("1"),
                                    viewModel.getSelectWarehouseOrFactoryid("2"),
                                    tradedatetextview.element?.text.toString()
                                )
                            } else if (type == "2") {
                                viewModel.queryysFloatOrderQuoteByListed(
                                    viewModel.selectWrFtWrstandardData.value?.wrstandardid ?: "",
                                    viewModel.getSelectWarehouseOrFactoryid("1"),
                                    viewModel.getSelectWarehouseOrFactoryid("2"),
                                    tradedatetextview.element?.text.toString()
                                )
                            } else if (buyOrSell == "0") {
                                viewModel.queryysOrderSellQuoteMyqByListed(
                                    viewModel.selectWrFtWrstandardData.value?.wrstandardid ?: "",
                                    viewModel.getSelectWarehouseOrFactoryid("2")
                                )
                            } else {
                                viewModel.queryysOrderBuyQuoteMyqByListed(
                                    viewModel.selectWrFtWrstandardData.value?.wrstandardid ?: "",
                                    viewModel.getSelectWarehouseOrFactoryid("2")
                                )
                            }
                            viewModel.queryFtDeliveryGoods()
                            dialog.dismiss()
                        }
                        backgroundResource = R.drawable.rydz_main_red_bg
                        gravity = Gravity.CENTER
                        text = "挂牌"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.white)
                    }.lparams(width = 0, height = 84.autoSize(), weight = 1f) {
                        marginStart = 23.autoSize()
                        marginEnd = 23.autoSize()
                    }
                }.lparams(width = matchParent, height = 120.autoSize()) {
                    // The action bar sits at the bottom of the frame, over the scrolling content,
                    // with a height of 120.
                    gravity = Gravity.BOTTOM
                }
            }.lparams(width = matchParent, height = matchParent) {
            }
        }.lparams(width = matchParent, height = matchParent) {
            // The panel leaves a 120 margin at the top and an 84 margin at the end, so the
            // semi-transparent root shows in those strips.
            topMargin = 120.autoSize()
            marginEnd = 84.autoSize()
        }
    }
}
