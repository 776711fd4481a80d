/*
 * Builds a form for adding a goods item under the delivery goods passed in the intent. The form
 * takes a name, a unit from a fixed list, a VAT rate in percent, and a list of nested middle-goods
 * rows. Text edits and unit picks go into the view model through changeSpotModelList. The nested
 * rows are drawn by middleGoodsAdapter from the first entry of spotModelList and redrawn each time
 * that LiveData emits. On confirm, checkUpdate validates the fields and the cached model,
 * getWrstandGoodsList turns the first cached entry into a protobuf message, and the request
 * callback closes the screen.
 */
package cn.taldevan.rma.view.base.home.commodity.modify

import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.DeliveryGoodsDetailData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI3
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.home.commodity.newspot.NewSpotInfoData
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.viewItemUI

import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.sdk25.coroutines.textChangedListener

/**
 * The layout is built in code with the Anko DSL inside onCreate; views that listeners and
 * checkUpdate need later are kept in lateinit fields, so they must not be read before onCreate has
 * built them.
 */
class AddGoodsActivity : BaseActivity<ModifyViewModel>() {
    /**
     * Name input; checkUpdate and the unit picker read its text directly, because its listener
     * only forwards non-empty text to the view model.
     */
    lateinit var category_edittext: EditText
    /**
     * VAT rate input in percent; getWrstandGoodsList divides the cached rate by 100 before
     * sending.
     */
    lateinit var coefficient_of_warehouse: EditText
    lateinit var recycleView: RecyclerView
    /**
     * Last unit picked in the bottom sheet; the unit label observes it and shows its value.
     */
    val selectUnitType = MutableLiveData<SelectData>()
    /**
     * Seeds both LiveData lists with the same list object: one spot entry with id "1" holding one
     * middle row with id "1", so the nested list starts with one empty row and the add button
     * counts on from one; postValue delivers the value later on the main thread.
     */
    fun initData(){
        val value = viewModel
        val list = arrayListOf(NewSpotInfoData("1", "", middleGoodsList = arrayListOf(
                NewSpotInfoData("1","")
        )))
        value.spotModelList.postValue(list)
        value.spotModelcacheList.postValue(list)
        // Fetches the goods groups through the view model; where the result goes is handled there.
        viewModel.queryGoodsGroup()
    }
    /**
     * Read on first use, which is when the variety label is built in onCreate; the screen requires
     * this extra, since the cast fails if it is missing or of another type.
     */
    val  deliveryGoodsDetailData : DeliveryGoodsDetailData by lazy {
        intent.getParcelableExtra<Parcelable>("deliveryGoodsDetailData") as DeliveryGoodsDetailData
    }
    /**
     * Each row holder gets this activity, the view model and the fixed "1", "1" arguments; the
     * adapter is attached to recycleView inside the spotModelList observer.
     */
    private val middleGoodsAdapter = BaseAdapter<NewSpotInfoData, SixInsuredVarietyViewHolder>({ _,_ ->
        SixInsuredVarietyViewHolder(this, viewModel,"1","1")
    })
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // Called before any widget is built, so the lists are seeded before the observers
            // below attach.
            initData()
            // The view model's loadingDialogStatus shows and hides this dialog.
            this@AddGoodsActivity.createLoadingDialog("请求中...")
                    .bindTaskStatus(context, viewModel.loadingDialogStatus)
            background = resources.getDrawable(R.color.segtabment_bg_color)
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // 标题栏底部分割线
                val bottomLine = View(context)
                bottomLine.background = bottomLine.resources.getDrawable(R.color.main_title_bg_color)
                // One scaled unit high and pinned to the bar's bottom edge.
                addView(bottomLine, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                val statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(context)
                val toolBarHeight = autoSize(QMUIResHelper.getAttrDimen(context,R.attr.qmui_topbar_height) )
                setPadding(0,0,0,0)
                // Fixed bar height of 120 scaled units; the padding is cleared just above so the
                // left button and title fill it.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "新增商品"
                }

            }
            // The frame stacks the scrolling form and the confirm bar; the bar is pinned to the
            // bottom by layout gravity, so it overlays the end of the scroll content.
            frameLayout {
                scrollView {
                    verticalLayout {
                        //商品种类选中
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                textView{
                                    text = "品种"
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(width = wrapContent, height = wrapContent){
                                    marginStart = autoSize(36)
                                }
                            }.lparams(width = autoSize(250), height = autoSize(132))
                            textView {
                                // The variety name comes from the intent extra and is shown
                                // read-only.
                                text = deliveryGoodsDetailData.deliverygoodsname
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(width = wrapContent, height = wrapContent)
                        }.lparams(width = matchParent, height = autoSize(132))
                        //商品
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams( width = wrapContent , height = wrapContent ){
                                marginStart = autoSize(37)
                            }
                            textView {
                                text = "商品"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams( width = wrapContent , height = wrapContent ){
                                marginStart = autoSize(10)
                            }
                            // Kept in a field for checkUpdate and the unit picker.
                            category_edittext= editText {
                                hint = "请输入商品名称"
                                textChangedListener {
                                        afterTextChanged {
                                            val value = it.toString()
                                            // Empty text is not forwarded, so clearing the field
                                            // leaves the model's last name in place; checkUpdate
                                            // still catches an empty name because it reads the
                                            // field itself.
                                            if (value.isNotEmpty()) {
                                                viewModel.changeSpotModelList(type = "3",id = "1",value = value,coefficientwarehouse = "")
                                            }
                                        }
                                }
                                // Clearing the background removes the default input underline so
                                // the field blends into the white row.
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                setHintColorStr( "#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(autoSize(300), autoSize(132)){
                                marginStart = autoSize(40)
                            }
                            emptyView()
                            // The delete icon is created hidden, and nothing in this screen makes
                            // it visible.
                            imageView{
                                visibility = View.GONE
                                setImageResource(
                                        R.mipmap.rma_delete
                                )}.lparams(width = autoSize(30),height = autoSize(30)) {
                                marginEnd = autoSize(31)
                            }
                        }.lparams(width = matchParent, height = autoSize(132))
                        viewItemUI()
                        //单位
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            onThrottleFirstClick {
                                val data = arrayListOf(
                                        SelectData("1", "吨"),
                                        SelectData("2", "千克"),
                                        SelectData("3", "克"),
                                        SelectData("4", "股"),
                                        SelectData("6", "张"),
                                        SelectData("7", "桶")
                                )
                                // On a pick, one call sends the current name text, the unit name
                                // and id, and the current rate text, so a unit pick also resends
                                // the other two fields; selectUnitType is then posted so the label
                                // updates.
                                creatBottomSheetDialog(
                                        this@AddGoodsActivity,
                                        "请选择单位",
                                        data) {
                                            it.apply {
                                                viewModel.changeSpotModelList(type = "4",id = "1",value = category_edittext.text.toString(),enumdicname = value,enumdicnameid = id ,coefficientwarehouse = coefficient_of_warehouse.text.toString())
                                                this@AddGoodsActivity.selectUnitType.postValue(it)
                                            }
                                    }
                            }
                            textView {
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams( width = wrapContent , height = wrapContent ){
                                marginStart = autoSize(37)
                            }
                            textView {
                                text = "单位"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams( width = wrapContent , height = wrapContent ){
                                marginStart = autoSize(10)
                            }
                            textView {
                                // When a unit arrives, the label switches from the grey
                                // placeholder set below to the unit's value in the dark color.
                                selectUnitType.bindOptional(context){
                                    text = it?.value
                                    setTextColorInt(R.color.rma_black_33)
                                }
                                text = "请选择单位"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams( width = wrapContent , height = wrapContent ){
                                marginStart = autoSize(80)
                            }
                        
                            emptyView()
                            imageView(R.mipmap.rma_more)
                                    .lparams(width = autoSize(36),height = autoSize(36)){
                                marginEnd = autoSize(25)
                            }
                        }.lparams(width = matchParent, height = autoSize(132))
                        viewItemUI()
                        //增值税税率
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams( width = wrapContent , height = wrapContent ){
                                marginStart = autoSize(37)
                            }
                            textView {
                                text = "增值税税率%"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams( width = wrapContent , height = wrapContent ){
                                marginStart = autoSize(10)
                            }
                            coefficient_of_warehouse= editText {
                                hint = "请输入增值税税率"
                                textChangedListener {
                                    afterTextChanged {
                                        val value = it.toString()
                                        if (value.isNotEmpty()) {
                                            // Only the rate is passed here, while the unit picker
                                            // sends the name, unit and rate together.
                                            viewModel.changeSpotModelList(type = "3",id = "1",coefficientwarehouse = value)
                                        }
                                    }
                                }
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                setHintColorStr( "#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(autoSize(300), autoSize(132)){
                                marginStart = autoSize(60)
                            }
                        }.lparams(width = matchParent, height = wrapContent)
                        view {
                            background = resources.getDrawable(R.color.rma_hint_line_color_eee)
                        }.lparams(width = matchParent, height = autoSize(20))
                        // Nested row list with wrap-content height inside the scroll view, using
                        // NoAlphaItemAnimator as its item animator.
                        recycleView = ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                        }.lparams(width = matchParent,height = wrapContent )
                        // On each emission the adapter is attached again and given the first
                        // spot's middleGoodsList; after initData this is one entry with one middle
                        // row, so one row is shown.
                        viewModel.spotModelList.bindOptional(context){
                            recycleView.adapter = middleGoodsAdapter
                            val data = it?.get(0)?.middleGoodsList
                            middleGoodsAdapter.setNewData(data)}
                        viewItemUI()
                       linearLayout {
                           background = resources.getDrawable(R.color.main_hit_bg_color)
                           gravity = Gravity.CENTER_VERTICAL
                           emptyView()
                           linearLayout {
                               onThrottleFirstClick {
                                   // The new row id is the current middle-row count plus one,
                                   // taken from the spot with id "1"; with one row present it
                                   // passes "2".
                                   viewModel.changeMiddleGoodsList("1","1",(viewModel.spotModelList.value?.firstOrNull {
                                       it.id=="1"
                                   }?.middleGoodsList?.size?.plus(1)).toString())
                               }
                               gravity = Gravity.CENTER_VERTICAL
                               imageView {
                                   setImageResource(R.mipmap.rma_add)
                               }.lparams(
                                       width = autoSize(36),
                                       height = autoSize(36)
                               )
                               textView {
                                   text = "添加套保品种"
                                   setTextColorInt(R.color.rma_blue_color)
                                   setTextSizeAuto(31)
                               }.lparams(
                                       width = wrapContent,
                                       height = wrapContent
                               ) {
                                   marginEnd = autoSize(35)
                               }
                           }.lparams(width = wrapContent, height = autoSize(80))
                       }.lparams(width = matchParent, height = autoSize(80)){
                  // A bottom margin of 150 keeps this row clear of the 144-high confirm bar that
                  // overlays the scroll view.
                  bottomMargin = autoSize(150)
                        }
                    }
                }
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        onThrottleFirstClick {
                            // Validation stops the request at the first failing field, after
                            // showing a toast.
                            if (!checkUpdate()) return@onThrottleFirstClick
                            // The screen finishes only in the request callback; the delivery goods
                            // id falls back to an empty string when null, and "3.1" and "1" are
                            // passed unchanged.
                            viewModel.wRStandardOperateCommonReq("3.1",
                                    deliveryGoodsDetailData.deliverygoodsid ?: "",
                                    "1",
                                    getWrstandGoodsList()) {
                                finish()
                            }
                        }
                        gravity =  Gravity.CENTER
                        setBackgroundResource(R.mipmap.rma_submit_bg)
                        text = "确定"
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(38)
                    }.lparams(width = 0,height = autoSize(119)){
                       weight = 1f
                        marginStart = autoSize(36)
                        marginEnd = autoSize(36)
                    }
                }.lparams(width = matchParent,height = autoSize(144)){
                    // Layout gravity inside the frame pins the bar to the bottom edge.
                    gravity = Gravity.BOTTOM
                }
            }.lparams(width = matchParent,height = matchParent){

            }
        }

    }
    /**
     * Builds one message per cached spot entry but returns only the first, so the cache must hold
     * at least one entry, as initData seeds it.
     */
    private fun getWrstandGoodsList(isAdd: Boolean = true): ManageServiceMI3.GLDWRStandardCloudEx {
        val goodsList = arrayListOf<ManageServiceMI3.GLDWRStandardCloudEx>()
        // Reads the cache list, not spotModelList; initData posted the same list object to both.
        val v = viewModel.spotModelcacheList.value
        v?.forEach {
            val wrStandardGoods = ManageServiceMI3.GLDWRStandardCloudEx.newBuilder()
            wrStandardGoods.wrstandardname = it.value
            val idStr = it.middleGoodsId

            if (idStr.isNullOrEmpty()) {
                // id 为空时使用 0
                wrStandardGoods.wrstandardid = 0
            } else {
                // 否则才转换并设置
                wrStandardGoods.wrstandardid = idStr.toLong()
            }
            // toLong throws on non-numeric text, so a unit must have been picked before this runs.
            wrStandardGoods.unitid = it.enumdicnameid.toLong()
            // The rate is stored in percent and sent as a fraction: "13" becomes 0.13.
            wrStandardGoods.vatrate = it.coefficientwarehouse.toDouble() / 100
            val gldwrStandardCloudRet = arrayListOf<ManageServiceMI3.WRSConvertDetailEx>()
            it.middleGoodsList.forEach {
                val gldwrStandardCloudRet1 = ManageServiceMI3.WRSConvertDetailEx.newBuilder()
                // Each middle row becomes one conversion detail, and its value field is the
                // conversion ratio, so "2.5" gives 2.5.
                gldwrStandardCloudRet1.middlegoodsid = it.middleGoodsId.toLong()
                gldwrStandardCloudRet1.unitid = it.enumdicnameid.toLong()
                gldwrStandardCloudRet1.convertratio = it.value.toDouble()
                // A single row may leave the cost weight empty, since checkUpdate demands it only
                // when there are two or more rows.
                val costUnit = it.costWeight
                if (costUnit.isNullOrEmpty()) {
                    // 未填写成本权重时默认为 1
                    gldwrStandardCloudRet1.costratio =  1.0
                } else {
                    // 否则才转换并设置
                    gldwrStandardCloudRet1.costratio =  costUnit.toDouble()
                }

                gldwrStandardCloudRet.add(gldwrStandardCloudRet1.build())
            }
             // All details are attached before build, because the built message cannot be changed
             // afterward.
             wrStandardGoods.addAllWrsconvertdetails(gldwrStandardCloudRet)
            goodsList.add(wrStandardGoods.build())
        }

        return goodsList[0]
    }
    /**
     * Checks the name text, then the rate text, then every middle row of every cached entry; the
     * first failure shows a toast and returns false, and true means every check passed.
     */
    fun checkUpdate(): Boolean {
        val v = category_edittext.text.toString()
        if (v.isNullOrEmpty()) {
            ToastUtils.showLong("请输入商品名称")
            return false
        }
        val v1 = coefficient_of_warehouse.text.toString()
        // The rate must parse as a number: "13" and "13.5" pass, while "" and "abc" fail.
        if (v1.toDoubleOrNull() == null) {
            ToastUtils.showLong("请输入增值税税率")
            return false
        }

        for (quatation in viewModel.spotModelcacheList.value ?: emptyList<NewSpotInfoData>()) {
            for (gldStandardGoods in quatation.middleGoodsList) {
                // A cost weight is required only when the entry has more than one middle row.
                if(quatation.middleGoodsList.size>1) {
                    if (gldStandardGoods.costWeight.isNullOrEmpty()) {
                        ToastUtils.showLong("请输入成本权重")
                        return false
                    }
                }
                // Check order decides which toast appears: with several rows, a missing cost
                // weight is reported before a missing variety or ratio in the same row.
                if (gldStandardGoods.middleGoodsName.isNullOrEmpty()) {
                    ToastUtils.showLong("请选择套保品种")
                    return false
                }
                // value holds the conversion factor that getWrstandGoodsList sends as
                // convertratio.
                if (gldStandardGoods.value.isNullOrEmpty()) {
                    ToastUtils.showLong("请输入折算系数")
                    return false
                }
            }

        }
        return true

    }

}
