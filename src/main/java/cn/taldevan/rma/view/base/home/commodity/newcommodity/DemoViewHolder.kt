/*
 * Builds one row of a goods list as an Anko view tree tied to a DeliveryGoodsDetailData, with a
 * header, a bar of action buttons and two foldable nested lists for brands and goods. The layout
 * is built once, and every part that changes is set inside a data.bindOptional callback, so the
 * row updates whenever the bound value changes. Taps on the header and on the fold icons only pass
 * dataIndex to the view model. Whether the bar and the nested lists are shown depends on the flags
 * isSelectAll, brandIsSelect and categoryIsSelect of the bound data. The action buttons put
 * data.value into an Intent and start another activity through ActivityUtils, and three of them
 * are also gated by a menu permission and by isvalid.
 */
package cn.taldevan.rma.view.base.home.commodity.newcommodity

import android.content.Intent
import android.view.Gravity
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.DeliveryGoodsDetailData
import cn.taldevan.rma.global.data.Xhnrand
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.home.commodity.modify.AddBrandActivity
import cn.taldevan.rma.view.base.home.commodity.modify.AddGoodsActivity
import cn.taldevan.rma.view.base.home.commodity.modify.ChangeSpotVarietyActivity
import cn.taldevan.rma.view.base.home.commodity.newspot.NewAddSpotGoodsActivity
import cn.taldevan.rma.view.base.home.contract.emptyView

import com.blankj.utilcode.util.ActivityUtils

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

/**
 * Row holder for the goods list. activity and viewModel are kept as properties because the nested
 * brand and goods holders are built later with the same pair, each time a binding callback runs.
 */
class DemoViewHolder constructor(val activity: AppCompatActivity,val viewModel:NewCommodityInformationViewModel):BaseViewHolder<DeliveryGoodsDetailData>(activity) {
    lateinit var brand_RecyclerView : RecyclerView
    /**
     * Runs once per holder to build the views. It reads no data directly and leaves all values to
     * the bindOptional callbacks below, so a recycled holder shows the new item without being
     * rebuilt.
     */
    override fun _FrameLayout.createContentView() {
        verticalLayout{
            linearLayout {
                backgroundDrawable = resources.getDrawable(R.color.rma_item_bg)
                onThrottleFirstClick {
                    // The header does not fold anything itself. It passes this row's position to
                    // the view model, and the new fold state comes back through isSelectAll on the
                    // bound data, which the bar and section bindings read.
                    viewModel.setOnAllClick(dataIndex)
                }
                gravity = Gravity.CENTER_VERTICAL
                imageView {
                    imageResource = R.mipmap.list_folding
                }.lparams{
                    width = autoSize(43)
                    height = autoSize(43)
                    marginStart = autoSize(36)
                }
                textView {
                    // When the bound value is null the name text is set to null, which leaves the
                    // label empty.
                    data.bindOptional(context) {
                        text = it?.deliverygoodsname
                    }
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams{
                    width = wrapContent
                    height = wrapContent
                    marginStart = autoSize(19)
                }
                textView {
                    data.bindOptional(context) {
                        // isvalid is compared as a string with Kotlin's null-safe equals. Only "1"
                        // shows the green 正常 label. "0", any other value, a null isvalid or a null
                        // item all fall into the red 停用 branch, for example isvalid "0" gives red
                        // 停用.
                        if(it?.isvalid.equals("1")){
                            text = "正常"
                            setTextColorInt(R.color.rma_green_color)
                        }else{
                            text = "停用"
                            setTextColorInt(R.color.rma_red_color)
                        }
                    }
                    setTextSizeAuto(36)
                }.lparams {
                    width = wrapContent
                    height = wrapContent
                    marginStart = autoSize(20)
                }
            }.lparams{
                width = matchParent
                height = autoSize(84)
            }
            linearLayout {
                // The bar is hidden only when there is data and isSelectAll is 0. A null item, or
                // any other isSelectAll value such as 1, leaves it visible. The brand and goods
                // section further down uses the same rule, so the two open and close together.
                data.bindOptional(context) {
                    visibility = if (it != null && it.isSelectAll == 0) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                }
                gravity = Gravity.CENTER_VERTICAL
                emptyView()
                textView {
                    onThrottleFirstClick {
                        val intent = Intent()
                        // The whole bound item goes to the next screen under the key "data".
                        // data.value is read when the tap happens, not when the row was built, so
                        // it is always the item currently bound to this holder.
                        intent.putExtra("data", data.value)
                        intent.setClass(context, ChangeSpotVarietyActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    data.bindOptional(context) {
                        // Two conditions must both hold for the button to show. The permission
                        // lookup must return exactly true, so a null GlobalDataCollection instance
                        // or a false result hides it. The item must also have isvalid "1". For
                        // example, with the permission granted and isvalid "0", the button is
                        // gone.
                        if(GlobalDataCollection.getInstance()?.getThreeLevelMenu("client_deliverygoods","client_deliverygoods_spot","client_deliverygoods_spot_modify") == true){
                            if(it?.isvalid.equals("1")){
                                visibility = View.VISIBLE
                            }else{
                                visibility = View.GONE
                            }
                        }else{
                            visibility = View.GONE
                        }
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text="修改"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                }.lparams{
                    width = autoSize(120)
                    height = autoSize(48)
                    marginEnd = autoSize(24)
                }
                textView {
                    onThrottleFirstClick {
                        val intent = Intent()
                        intent.putExtra("type","5")//启用
                        // This button and the 停用 button below both open NewAddSpotGoodsActivity
                        // with the same "data" extra. Only the "type" extra differs, "5" here and
                        // "3" there.
                        intent.putExtra("data", data.value)
                        intent.setClass(context, NewAddSpotGoodsActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    data.bindOptional(context) {
                        if(GlobalDataCollection.getInstance()?.getThreeLevelMenu("client_deliverygoods","client_deliverygoods_spot","client_deliverygoods_spot_restore") == true){
                            // The restore button needs isvalid "0", while the modify and disable
                            // buttons need "1". When a row's isvalid is one of those two values,
                            // restore never appears next to them. Any other value, or a null item,
                            // hides all three.
                            if(it?.isvalid.equals("0")){
                                visibility = View.VISIBLE
                            }else{
                                visibility = View.GONE
                            }
                        }else{
                            visibility = View.GONE
                        }
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text="恢复"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                }.lparams{
                    width = autoSize(120)
                    height = autoSize(48)
                    marginEnd = autoSize(24)
                }
                textView {
                    onThrottleFirstClick {
                        val intent = Intent()
                        intent.putExtra("type","3")//停用
                        intent.putExtra("data", data.value)
                        intent.setClass(context, NewAddSpotGoodsActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    data.bindOptional(context) {
                        // This check uses the same pattern as the modify button but a different
                        // permission key, so each action can be granted on its own.
                        if(GlobalDataCollection.getInstance()?.getThreeLevelMenu("client_deliverygoods","client_deliverygoods_spot","client_deliverygoods_spot_disable") == true){
                            if(it?.isvalid.equals("1")){
                                visibility = View.VISIBLE
                            }else{
                                visibility = View.GONE
                            }
                        }else{
                            visibility = View.GONE
                        }
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text="停用"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                }.lparams{
                    width = autoSize(120)
                    height = autoSize(48)
                    marginEnd = autoSize(24)
                }
                textView {
                    // Add-goods has no permission or isvalid check and shows on every row. It
                    // passes the item under the key "deliveryGoodsDetailData" rather than "data".
                    onThrottleFirstClick {
                        val intent = Intent()
                        intent.putExtra("deliveryGoodsDetailData", data.value)
                        intent.setClass(context, AddGoodsActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text="添加商品"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                }.lparams{
                    width = autoSize(120)
                    height = autoSize(48)
                    marginEnd = autoSize(24)
                }

                textView {
                    onThrottleFirstClick {
                        val intent = Intent()
                        intent.putExtra("type","1")
                        intent.putExtra("deliveryGoodsDetailData", data.value)
                        // Along with type "1" and the parent item, a new default Xhnrand is sent
                        // under "data", so AddBrandActivity gets an empty brand object to fill in.
                        intent.putExtra("data", Xhnrand())
                        intent.setClass(context, AddBrandActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text="添加品牌"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                }.lparams{
                    // This button is 160 wide where the others are 120, which leaves room for its
                    // four-character label.
                    width = autoSize(160)
                    height = autoSize(48)
                    marginEnd = autoSize(24)
                }
                textView {
                    visibility = View.GONE
                    onThrottleFirstClick {
                        val intent = Intent()
                        intent.putExtra("type","4")
                        intent.putExtra("data", data.value)
                        intent.setClass(context, NewAddSpotGoodsActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text="详情"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                }.lparams{
                    width = autoSize(120)
                    height = autoSize(48)
                    marginEnd = autoSize(24)
                }
            }.lparams {
                width = matchParent
                height = autoSize(84)
            }
            verticalLayout {
                data.bindOptional(context) {
                    // The fold rule matches the action bar: the section is gone only when
                    // isSelectAll is 0 on non-null data.
                    visibility = if (it != null && it.isSelectAll == 0) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                }
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    imageView {
                        data.bindOptional(context) {
                            // The icon follows brandIsSelect: second_list_can_floding when it is
                            // 0, and second_list_floding for any other value or null data. The
                            // brand list below uses the same flag and the same test.
                            if(it != null && it.brandIsSelect == 0){
                                imageResource = R.mipmap.second_list_can_floding
                            }else{
                                imageResource = R.mipmap.second_list_floding
                            }
                        }
                        onThrottleFirstClick {
                            // The tap only reports dataIndex. The icon and the brand list change
                            // when the view model's change reaches brandIsSelect in the bound
                            // data.
                            viewModel.setOnBrandClick(dataIndex)
                        }
                    }.lparams{
                        width = autoSize(43)
                        height = autoSize(43)
                        marginStart = autoSize(44)
                    }
                    textView {
                        text = "品牌"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams{
                        width = wrapContent
                        height = wrapContent
                        marginStart = autoSize(20)
                    }
                }.lparams {
                    width = matchParent
                    height = autoSize(108)
                }
                // Brand list, hidden while the brand section is folded
                ankoView({ RecyclerView(it) }, theme = 0) {
                    layoutManager = LinearLayoutManager(context)
                    itemAnimator = NoAlphaItemAnimator()
                    data.bindOptional(context) {
                        // Hidden when brandIsSelect is 0, so the icon above and this list always
                        // agree.
                        visibility = if (it != null && it.brandIsSelect == 0) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                        // A new adapter is built and set on every binding, so the nested list is
                        // rebuilt each time the data changes. The factory reads data.value when
                        // each child holder is created, and falls back to an empty
                        // DeliveryGoodsDetailData if the value is null at that moment.
                        val brandAdapter = BaseAdapter { _, _ ->
                            BrandViewHolder(activity, viewModel, data.value ?: DeliveryGoodsDetailData())
                        }
                        adapter = brandAdapter
                        // The brand entries come from bdlst. With null data, setList receives
                        // null.
                        brandAdapter.setList(it?.bdlst)
                    }
                    // The white background sets the nested list apart from the rma_item_bg color
                    // of the header.
                    background = resources.getDrawable(R.color.white)
                }.lparams {
                    width = matchParent
                    height = wrapContent
                }
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        imageView {
                            data.bindOptional(context) {
                                // Same fold icon logic as the brand header, but driven by
                                // categoryIsSelect and reported through setOnCategoryClick.
                                if(it != null && it.categoryIsSelect == 0){
                                    imageResource = R.mipmap.second_list_can_floding
                                }else{
                                    imageResource = R.mipmap.second_list_floding
                                }
                            }
                            onThrottleFirstClick {
                                viewModel.setOnCategoryClick(dataIndex)
                            }
                        }.lparams{
                            width = autoSize(43)
                            height = autoSize(43)
                            marginStart = autoSize(44)
                        }
                        textView {
                            text = "商品"
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams{
                            width = wrapContent
                            height = wrapContent
                            marginStart = autoSize(20)
                        }
                    }.lparams {
                        // The goods header is split into three fixed columns, 350, 200 and 350
                        // autoSize units wide, with labels for goods, unit and VAT rate percent.
                        width = autoSize(350)
                        height = autoSize(108)
                    }
                    linearLayout {
                        gravity = Gravity.CENTER
                        textView {
                            text = "单位"
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams{
                            width = wrapContent
                            height = wrapContent
                        }
                    }.lparams {
                        width = autoSize(200)
                        height = autoSize(108)
                    }
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        // emptyView() is called before the VAT label inside this fixed-width
                        // column, the same pattern the action bar uses before its buttons.
                        emptyView()
                        textView {
                            text = "增值税税率%"
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams{
                            width = wrapContent
                            height = wrapContent
                            marginEnd = autoSize(79)
                        }
                    }.lparams {
                        width = autoSize(350)
                        height = autoSize(108)
                    }
                }.lparams {
                    width = matchParent
                    height = autoSize(108)
                }
                // Goods list, hidden while the goods section is folded
                ankoView({ RecyclerView(it) }, theme = 0) {
                    layoutManager = LinearLayoutManager(context)
                    itemAnimator = NoAlphaItemAnimator()
                    data.bindOptional(context) {
                        // Hidden when categoryIsSelect is 0, so this list stays in step with the
                        // goods fold icon.
                        visibility = if (it != null && it.categoryIsSelect == 0) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                        // Like the brand adapter, this one is recreated on every binding.
                        // SpotCategoryViewHolder also receives dataIndex, the parent row's
                        // position at the time the holder is created, next to the parent item.
                        val categoryAdapter = BaseAdapter { _, _ ->
                            SpotCategoryViewHolder(activity, viewModel, dataIndex, data.value ?: DeliveryGoodsDetailData())
                        }
                        adapter = categoryAdapter
                        // The goods entries come from wdlst.
                        categoryAdapter.setList(it?.wdlst)
                    }
                    background = resources.getDrawable(R.color.white)
                }.lparams {
                    width = matchParent
                    height = wrapContent
                }
            }.lparams {
                width = matchParent
                height = wrapContent
            }
        }.lparams {
            width = matchParent
            height = wrapContent
            // The bottom margin leaves a 10-unit gap between rows.
            bottomMargin = autoSize(10)
        }
    }

    /**
     * Rows take the full width and size their height to their content, so they grow as the nested
     * brand and goods lists unfold.
     */
    override val itemSize: IntArray = intArrayOf(matchParent,wrapContent)
}
