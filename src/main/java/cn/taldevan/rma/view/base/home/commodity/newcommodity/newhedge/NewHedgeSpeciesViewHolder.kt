/*
 * Builds one expandable row for a list of MiddleGoodsDetail items: a header with the name and two
 * ratio lines, then an action bar and a detail body that hold two nested lists, one of gplist
 * (TBGoodsGroup) and one of wdlst (TBWrstandard). The views are created once in createContentView.
 * Each data.bindOptional callback then reapplies text, visibility, arrow rotation and child lists
 * whenever the bound item changes, so a reused holder shows its new row. Which parts are shown
 * depends on the integer flags isAllSelect, isFutureTypeSelect and isSpotTypeSelect. Only the
 * value 1 shows a part; a null item or any other value hides it. Clicks change nothing here. They
 * hand the row's dataIndex to the shared view model.
 */
package cn.taldevan.rma.view.base.home.commodity.newcommodity.newhedge

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.MiddleGoodsDetail
import cn.taldevan.rma.global.data.TBGoodsGroup
import cn.taldevan.rma.global.data.TBWrstandard
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.home.commodity.newcommodity.NewCommodityInformationViewModel
import cn.taldevan.rma.view.base.home.contract.emptyView

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * The activity is passed to the base holder and to every child holder. The view model is shared
 * with both child holder types, so clicks in the header, the section arrows and the nested rows
 * all reach one model.
 */
class NewHedgeSpeciesViewHolder(private val activity: AppCompatActivity,private val viewModel: NewCommodityInformationViewModel)
    :BaseViewHolder<MiddleGoodsDetail>(activity) {


    /**
     * Full width, with the height wrapping content, so the row grows when the body and its nested
     * lists are expanded and shrinks back when they collapse.
     */
    override val itemSize: IntArray = intArrayOf(matchParent,wrapContent)

    /**
     * Each child holder reads this holder's dataIndex when clicked, so clicks inside a child are
     * routed back to the parent row it shows now, also after this holder is rebound.
     */
    private val hedgeFutureAdapter = BaseAdapter<TBGoodsGroup,HedgeFutureViewHolder>(onCreateViewHolder = {
            _, _ -> HedgeFutureViewHolder(activity,viewModel) { dataIndex }
    })

    /**
     * Child holders get this holder's dataIndex at creation time; they do not use it.
     */
    private val hedgeSpotAdapter = BaseAdapter<TBWrstandard,HedgeSpotViewHolder>(onCreateViewHolder = {
        _, _ -> HedgeSpotViewHolder(activity,viewModel,dataIndex)
    })


    /**
     * Suppresses lint for the hard-coded Chinese labels and the concatenated count strings set
     * below.
     */
    @SuppressLint("SetTextI18n")
    override fun _FrameLayout.createContentView() {
        // The root stack has three parts in order: the header, which is always shown, then the
        // action bar and the detail body, which both depend on isAllSelect.
        verticalLayout {
            linearLayout {
                backgroundDrawable = resources.getDrawable(R.color.rma_item_bg)

                // Tapping anywhere on the header passes dataIndex to setOnAllHedgeClick. dataIndex
                // is read when the tap happens, not when the view is built, so it stays correct
                // after the holder is rebound.
                onThrottleFirstClick{
                    viewModel.setOnAllHedgeClick(dataIndex)
                }
                //  当前父容器居中
                gravity = Gravity.CENTER_VERTICAL
                // The header arrow uses a fixed image, and its rotation is never bound, unlike the
                // two section arrows below.
                imageView {
                    imageResource = R.mipmap.list_folding
                }.lparams(autoSize(43),autoSize(43)){
                    marginStart = autoSize(36)
                }
                textView {
                    // A null item sets the text to null, which clears any name left over from a
                    // previous row.
                    data.bindOptional(context) { newItem ->
                        text = newItem?.middlegoodsname
                    }
                    textSizeAuto = 36
                    textColorInt = R.color.rma_black_33
                }.lparams{
                    marginStart = autoSize(19)
                }
                textView {
                    // This text is filled only by NoOpGoodsObserver; no color is set here.
                    data.bindOptional(context, NoOpGoodsObserver)
                    textSizeAuto = 36
                }.lparams{
                    marginStart = autoSize(20)
                }
                verticalLayout {
                    textView {
                        // The observer receives this TextView itself and writes to it. The two
                        // ratio lines share a fixed column that is autoSize(225) wide and
                        // autoSize(100) high.
                        data.bindOptional(context, NeedHedgeRatioObserver(this))
                        textSizeAuto = 25
                        textColorInt = R.color.rma_green_color
                    }.lparams(autoSize(225),wrapContent){
                        topMargin = autoSize(15)
                    }
                    textView {
                        data.bindOptional(context, NeedArbitrageRatioObserver(this))
                        textSizeAuto = 25
                        textColorInt = R.color.rma_green_color
                    }.lparams(autoSize(225),wrapContent)
                }.lparams(autoSize(225),autoSize(100)){
                    marginStart = autoSize(20)
                }

            }.lparams(matchParent,autoSize(100))

            linearLayout {
                //  当前父容器居中
                gravity = Gravity.CENTER_VERTICAL
                // Comparing the nullable flag with == 1 makes a null item, or any other value,
                // give GONE. The action bar and the body at 149 use the same test, so they appear
                // and disappear together.
                data.bindOptional(context) { newItem ->
                    visibility = if (newItem?.isAllSelect == 1) View.VISIBLE else View.GONE
                }
                emptyView()
                textView {
                    // The permission is checked once, when the view is built, and not again on
                    // rebind. A null GlobalDataCollection.instance makes the safe call yield null,
                    // and == true turns that into GONE.
                    visibility = if (GlobalDataCollection.instance?.getThreeLevelMenu("client_deliverygoods", "client_deliverygoods_hedge", "client_deliverygoods_hedge_modify") == true) View.VISIBLE else View.GONE
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    onThrottleFirstClick{
                        // Each click builds a new OpenHedgeGoodsClick from this TextView and the
                        // holder, then invokes it with the clicked view.
                        OpenHedgeGoodsClick(this, this@NewHedgeSpeciesViewHolder)(it)
                    }
                    text = "修改"
                    textColorInt = R.color.rma_item_click_color
                    textSizeAuto = 26
                }.lparams(autoSize(120),autoSize(48)){
                    marginEnd = autoSize(24)
                }
                textView {
                    onThrottleFirstClick {
                        // Same pattern as the modify button, using OpenSpeciesDetailClick. This
                        // button has no permission check, so it is shown whenever the action bar
                        // is shown.
                        OpenSpeciesDetailClick(this, this@NewHedgeSpeciesViewHolder)(it)
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "详情"
                    textColorInt = R.color.rma_item_click_color
                    textSizeAuto = 26
                }.lparams(autoSize(120),autoSize(48)){
                    marginEnd = autoSize(24)
                }
            }.lparams(matchParent,autoSize(84))

            verticalLayout {
                data.bindOptional(context) { newItem ->
                    visibility = if (newItem?.isAllSelect == 1) View.VISIBLE else View.GONE
                }

                linearLayout {
                    //  当前父容器居中
                    gravity = Gravity.CENTER_VERTICAL


                    // The section header uses three fixed-width columns (350, 200, 350 autoSize
                    // units). The same widths are repeated in the spot section so the two headers
                    // line up.
                    linearLayout {
                        //  当前父容器居中
                        gravity = Gravity.CENTER_VERTICAL
                        imageView {
                            data.bindOptional(context) { newItem ->
                                imageResource = R.mipmap.list_folding
                                // The arrow points down (0°) when the future list is expanded and
                                // sideways (-90°) when it is collapsed. The image is reassigned on
                                // every bind along with the rotation.
                                rotation = if (newItem?.isFutureTypeSelect == 1) 0f else -90f
                            }
                            onThrottleFirstClick{
                                // Sends the row's current dataIndex to setOnHedgeFutureAllClick.
                                // The view model's answer is seen here only through
                                // isFutureTypeSelect on a later bind.
                                viewModel.setOnHedgeFutureAllClick(dataIndex)
                            }
                        }.lparams(autoSize(43), autoSize(43)) {
                            marginStart = autoSize(44)
                        }
                        textView {
                            data.bindOptional(context) { newItem ->
                                text = "期货品种(${newItem?.gplist?.size ?: 0})"
                            }
                            text = "期货品种"
                            textSizeAuto = 31
                            textColorInt = R.color.rma_black_33
                        }.lparams {
                            marginStart = autoSize(20)
                        }
                    }.lparams(autoSize(350), autoSize(108))

                    linearLayout {
                        gravity = Gravity.CENTER
                        textView {
                            text = "单位"
                            textSizeAuto = 31
                            textColorInt = R.color.rma_hint_text_color_ccc
                        }.lparams()
                    }.lparams(autoSize(200), autoSize(108))

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        emptyView()
                        textView {
                            text = "品种系数"
                            textSizeAuto = 31
                            textColorInt = R.color.rma_hint_text_color_ccc
                        }.lparams{
                            marginEnd = autoSize(79)
                        }

                    }.lparams(autoSize(350), autoSize(108))

                }.lparams(matchParent,autoSize(108))

                //期货品种列表
                ankoView(::RecyclerView, 0) {
                    // The nested list measures with wrapContent inside the outer row, so every
                    // child row counts toward this holder's height.
                    layoutManager = LinearLayoutManager(context)
                    itemAnimator = NoAlphaItemAnimator()
                    // Only the list's visibility follows isFutureTypeSelect. The data binding at
                    // 219 still pushes gplist while the list is hidden.
                    data.bindOptional(context) { newItem ->
                        visibility = if (newItem?.isFutureTypeSelect == 1) View.VISIBLE else View.GONE
                    }
                    background = resources.getDrawable(R.color.white)
                    adapter = hedgeFutureAdapter
                }.lparams(matchParent, wrapContent)

                // Registered on the body layout rather than inside the RecyclerView block. It
                // hands the item's gplist, which may be null, to the future adapter on each
                // change.
                data.bindOptional(context) { newItem ->
                    hedgeFutureAdapter.setList(newItem?.gplist)
                }

                linearLayout {
                    //  当前父容器居中
                    gravity = Gravity.CENTER_VERTICAL

                    linearLayout {
                        //  当前父容器居中
                        gravity = Gravity.CENTER_VERTICAL
                        imageView {
                            data.bindOptional(context) { newItem ->
                                imageResource = R.mipmap.list_folding
                                // Same arrow rule as the future section, driven by
                                // isSpotTypeSelect.
                                rotation = if (newItem?.isSpotTypeSelect == 1) 0f else -90f
                            }
                            onThrottleFirstClick{
                                // Sends the row's current dataIndex to setOnHedgeSpotAllClick.
                                viewModel.setOnHedgeSpotAllClick(dataIndex)
                            }
                        }.lparams(autoSize(43), autoSize(43)) {
                            marginStart = autoSize(44)
                        }
                        textView {
                            data.bindOptional(context) { newItem ->
                                text = "商品信息(${newItem?.wdlst?.size ?: 0})"
                            }
                            text = "商品信息"
                            textSizeAuto = 31
                            textColorInt = R.color.rma_black_33
                        }.lparams {
                            marginStart = autoSize(20)
                        }
                    }.lparams(autoSize(350), autoSize(108))

                    linearLayout {
                        gravity = Gravity.CENTER
                        textView {
                            text = "单位"
                            textSizeAuto = 31
                            textColorInt = R.color.rma_hint_text_color_ccc
                        }.lparams()
                    }.lparams(autoSize(200), autoSize(108))

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        emptyView()
                        textView {
                            text = "品种系数"
                            textSizeAuto = 31
                            textColorInt = R.color.rma_hint_text_color_ccc
                        }.lparams {
                            marginEnd = autoSize(79)
                        }
                    }.lparams(autoSize(350), autoSize(108))
                }.lparams(matchParent,autoSize(108))


                // Column titles for the spot list. Each cell has width 0 and weight 1, so the four
                // split the width equally. The first title is left-aligned, the middle two are
                // centered and the last is right-aligned. Only the spot section has this title
                // row. It is not tied to isSpotTypeSelect, so it stays visible while the spot list
                // is collapsed.
                linearLayout {
                    linearLayout{
                        gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                        textView {
                            text = "商品"
                            textSizeAuto = 31
                            textColorInt = R.color.rma_hint_text_color_ccc
                        }.lparams{
                        }
                    }.lparams(0, autoSize(80), 1f)
                    linearLayout{
                        gravity = Gravity.CENTER
                        textView {
                            text = "增值税税率%"
                            textSizeAuto = 31
                            textColorInt = R.color.rma_hint_text_color_ccc
                        }.lparams{
                        }
                    }.lparams(0, autoSize(80), 1f)
                    linearLayout{
                        gravity = Gravity.CENTER
                        textView {
                            text = "现货品种"
                            textSizeAuto = 31
                            textColorInt = R.color.rma_hint_text_color_ccc
                        }.lparams{
                        }
                    }.lparams(0, autoSize(80), 1f)
                    linearLayout{
                        gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                        textView {
                            text = "折算系数"
                            textSizeAuto = 31
                            textColorInt = R.color.rma_hint_text_color_ccc
                        }.lparams{
                        }
                    }.lparams(0, autoSize(80), 1f)
                }.lparams(matchParent, autoSize(80)){
                    // Side margins of 102 and 78 autoSize units indent the title row inside the
                    // body.
                    marginStart = autoSize(102)
                    marginEnd = autoSize(78)
                }

                //商品信息列表
                ankoView(::RecyclerView, 0) {
                    layoutManager = LinearLayoutManager(context)
                    itemAnimator = NoAlphaItemAnimator()
                    // The spot list's visibility follows isSpotTypeSelect with the same == 1 rule
                    // as the other sections.
                    data.bindOptional(context) { newItem ->
                        visibility = if (newItem?.isSpotTypeSelect == 1) View.VISIBLE else View.GONE
                    }
                    background = resources.getDrawable(R.color.white)
                    adapter = hedgeSpotAdapter
                }.lparams(matchParent, wrapContent)

                // Feeds the item's wdlst, which may be null, to the spot adapter on each change,
                // whether or not the list is visible.
                data.bindOptional(context) { newItem ->
                    hedgeSpotAdapter.setList(newItem?.wdlst)
                }
            }.lparams(matchParent, wrapContent)
        }.lparams(matchParent, wrapContent){
            // The bottom margin leaves a gap between this row and the next one in the outer list.
            bottomMargin = autoSize(10)
        }
    }



}
