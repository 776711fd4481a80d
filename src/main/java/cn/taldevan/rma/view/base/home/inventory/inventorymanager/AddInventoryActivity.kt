/*
 * Builds a stock in/out entry form entirely in code with Anko and submits it through a handler
 * object created with this activity. Selections live in five LiveData holders: three on the
 * activity (type, spot variety, warehouse) and two on the view model (selectWrStandModel,
 * selectWrStandBrand). Each row's value TextView observes one holder and swaps its grey
 * placeholder for the chosen text in dark colour. Several labels also observe inventoryTypeSelect
 * and switch between in and out wording through isIn. checkUpdate checks the same holders plus the
 * quantity field in screen order and stops at the first gap.
 */
package cn.taldevan.rma.view.base.home.inventory.inventorymanager

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setDecimalInputType
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.baseInformationView
import cn.taldevan.rma.view.base.home.contract.emptyView

import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * The rows are built top to bottom in onCreate, and checkUpdate reads the field that the quantity
 * row assigns, so checkUpdate is only usable after onCreate has run.
 */
class AddInventoryActivity : BaseActivity<InventoryManagerViewModel>() {

    /**
     * Besides its own row, this holder drives the warehouse label and placeholder, the quantity
     * label and hint, and the submit button text; checkUpdate rejects it while its value or that
     * value's id is null or empty.
     */
    val inventoryTypeSelect: MutableLiveData<SelectData> = MutableLiveData()//新增入库类型
    /**
     * Shown in the spot variety row; checkUpdate requires a non-empty id here before it looks at
     * category or brand.
     */
    val selectWrStandardData: MutableLiveData<SelectData> = MutableLiveData()//现货品种
    /**
     * Shown in the warehouse row; its label and placeholder wording come from inventoryTypeSelect,
     * not from this value.
     */
    val selectWareHouse: MutableLiveData<SelectData> = MutableLiveData()//仓库

    /**
     * Built lazily on first use, which is inside onCreate after super.onCreate, so the activity is
     * already set up when the loading dialog is created.
     */
    private val dialog: Dialog by lazy { createLoadingDialog("请求中...") }

    /**
     * Assigned inside the quantity EditText block during onCreate; reading it earlier throws
     * UninitializedPropertyAccessException, and checkUpdate reads its text.
     */
    lateinit var contact_edittext: EditText
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
         // Before any row is drawn, the block ties the loading dialog to
         // viewModel.loadingDialogStatus and starts the view model's standard list and warehouse
         // queries.
         verticalLayout {
            //loading框
            dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)
            //查询仓单标准列表
            viewModel.queryWrStandardList()
             //查询仓库
             viewModel.queryWarehouseInfo()
             //背景
             background = resources.getDrawable(R.color.main_hit_bg_color)

             // The 0 passed to ankoView means no theme override, so the top bar uses the
             // activity's own theme.
             ankoView({ QMUITopBar(it) }, 0) {
                 //底部分割线
                 addView(View(context).apply {
                     background = resources.getDrawable(R.color.main_title_bg_color)
                 }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                     // The 1-unit divider is a RelativeLayout child pinned to the bar's bottom
                     // edge, so it sits under the title whatever the bar's height.
                     addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                 })
                 QMUIStatusBarHelper.getStatusbarHeight(context)
                 autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                 setPadding(0, 0, 0, 0)
                 // These params replace whatever the bar had, fixing its height at 120 scaled
                 // units with zero padding.
                 layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                 background = resources.getDrawable(R.color.main_title_bg_color)
                 commonLeftButton()
                 commonTitle {
                     text = "新增入库"
                 }
             }
            // 入库类型 添加
             linearLayout {
                 background = resources.getDrawable(R.color.white)
                 gravity = Gravity.CENTER_VERTICAL
                 // The whole row, not only the arrow, is the tap target; the handler is built with
                 // this activity and then invoked with the tapped view.
                 onThrottleFirstClick{
                     InventoryTypeClick(this@AddInventoryActivity)(it)
                 }
                 textView {
                     text = "*"
                     setTextColorInt(R.color.rma_star_color)
                     setTextSizeAuto(31)
                 }.lparams(wrapContent, wrapContent){
                     marginStart = autoSize(37)
                 }
                 textView {
                     text = "入库类型"
                     setTextSizeAuto(31)
                     setTextColorInt(R.color.rma_black_33)
                 }.lparams(wrapContent, wrapContent){
                     marginStart = autoSize(10)
                 }
                 textView {
                     // Null values are skipped, so the placeholder and grey colour set below stay
                     // until a non-null selection arrives; then both text and colour change.
                     inventoryTypeSelect.bindOptional(context){
                         if (it!=null){
                             text = it.value
                             setTextColorInt(R.color.rma_black_33)
                         }
                     }
                     // Placeholder and hint colour shown until a type is chosen; the observer
                     // above replaces both.
                     text = "请选择入库类型"
                     setTextSizeAuto(31)
                     setTextColorInt(R.color.rma_hint_text_color_ccc)
                 }.lparams(wrapContent, wrapContent){
                     marginStart = autoSize(80)
                 }
                 emptyView()
                 // Arrow icon fixed at 36 by 36 scaled units with an end margin, marking the row
                 // as a picker.
                 imageView (R.mipmap.rma_more).lparams(autoSize(36), autoSize(36)) {
                     marginEnd = autoSize(25)
                 }
             }.lparams(matchParent, autoSize(132))

            //基本信息
            baseInformationView("基本信息")

            //现货品种 添加
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                onThrottleFirstClick{
                    StandardDataClick(this@AddInventoryActivity)(it)
                }
                textView {
                    text = "*"
                    setTextColorInt(R.color.rma_star_color)
                    setTextSizeAuto(31)
                }.lparams(wrapContent, wrapContent){
                    marginStart = autoSize(37)
                }
                textView {
                    text = "现货品种"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent){
                    marginStart = autoSize(10)
                }
                textView {
                    selectWrStandardData.bindOptional(context){
                        if (it!=null){
                            text = it.value
                            setTextColorInt(R.color.rma_black_33)
                        }
                    }
                    text = "请选择入库现货品种"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams(wrapContent, wrapContent){
                    marginStart = autoSize(80)
                }
                emptyView()
                imageView (R.mipmap.rma_more).lparams(autoSize(36), autoSize(36)) {
                    marginEnd = autoSize(25)
                }
            }.lparams(matchParent, autoSize(132))
            itemView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                onThrottleFirstClick{
                    // This row and the brand row read their selection from the view model rather
                    // than from a field on this activity.
                    StandardModelClick(this@AddInventoryActivity)(it)
                }
                textView {
                    text = "*"
                    setTextColorInt(R.color.rma_star_color)
                    setTextSizeAuto(31)
                }.lparams(wrapContent, wrapContent){
                    marginStart = autoSize(37)
                }
                textView {
                    // The run of spaces widens the two-character label toward the width of the
                    // four-character labels in the other rows.
                    text = "品        类"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent){
                    marginStart = autoSize(10)
                }
                textView {
                    // Shows the chosen category's value; the same holder also feeds the text at
                    // the end of the quantity row.
                    viewModel.selectWrStandModel.bindOptional(context){
                        if (it!=null){
                            text = it.value
                            setTextColorInt(R.color.rma_black_33)
                        }
                    }
                    text = "请选择品类"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams(wrapContent, wrapContent){
                    marginStart = autoSize(80)
                }
                emptyView()
                imageView (R.mipmap.rma_more).lparams(autoSize(36), autoSize(36)) {
                    marginEnd = autoSize(25)
                }
            }.lparams(matchParent, autoSize(132))
            itemView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                onThrottleFirstClick{
                    // Brand row, bound to viewModel.selectWrStandBrand; checkUpdate checks it
                    // after the category.
                    StandardBrandClick(this@AddInventoryActivity)(it)
                }
                textView {
                    text = "*"
                    setTextColorInt(R.color.rma_star_color)
                    setTextSizeAuto(31)
                }.lparams(wrapContent, wrapContent){
                    marginStart = autoSize(37)
                }
                textView {
                    text = "品        牌"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent){
                    marginStart = autoSize(10)
                }
                textView {
                    viewModel.selectWrStandBrand.bindOptional(context){
                        if (it!=null){
                            text = it.value
                            setTextColorInt(R.color.rma_black_33)
                        }
                    }
                    text = "请选择品牌"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams(wrapContent, wrapContent){
                    marginStart = autoSize(80)
                }
                emptyView()
                imageView (R.mipmap.rma_more).lparams(autoSize(36), autoSize(36)) {
                    marginEnd = autoSize(25)
                }
            }.lparams(matchParent, autoSize(132))
            itemView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                onThrottleFirstClick{
                    WarehouseClick(this@AddInventoryActivity)(it)
                }
                textView {
                    text = "*"
                    setTextColorInt(R.color.rma_star_color)
                    setTextSizeAuto(31)
                }.lparams(wrapContent, wrapContent){
                    marginStart = autoSize(37)
                }
                textView {
                    // isIn is true only for id "7", so any other type id, for example "8", gives
                    // the out wording "出库仓库".
                    inventoryTypeSelect.bindOptional(context){inventoryBean->
                        if (inventoryBean!=null){
                            text =  if(inventoryBean.isIn())"入库仓库" else "出库仓库"
                        }
                    }
                    text = "出入库仓库"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent){
                    marginStart = autoSize(10)
                }
                textView {
                    selectWareHouse.bindOptional(context){
                        if (it!=null){
                            text = it.value
                            setTextColorInt(R.color.rma_black_33)
                        }
                    }
                    // A second observer writes the same TextView's text as a prompt, e.g. id "7"
                    // gives "请选择入库仓库"; whichever observer is notified last sets what shows.
                    inventoryTypeSelect.bindOptional(context){inventoryBean->
                        if (inventoryBean!=null){
                            text = "请选择"+ if(inventoryBean.isIn())"入库仓库" else "出库仓库"
                        }
                    }
                    text = "请选择出入库仓库"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams(wrapContent, wrapContent){
                    marginStart = autoSize(80)
                }
                emptyView()
                imageView (R.mipmap.rma_more).lparams(autoSize(36), autoSize(36)) {
                    marginEnd = autoSize(25)
                }
            }.lparams(matchParent, autoSize(132))
            itemView()

            // The quantity row has no click handler; the value is typed into the EditText.
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text = "*"
                    setTextColorInt(R.color.rma_star_color)
                    setTextSizeAuto(31)
                }.lparams(wrapContent, wrapContent){
                    marginStart = autoSize(37)
                }
                textView {
                    inventoryTypeSelect.bindOptional(context){inventoryBean->
                        if (inventoryBean!=null){
                            // Same isIn switch as the warehouse label: "入库数量" for id "7", "出库数量"
                            // for any other non-null type.
                            text =  if(inventoryBean.isIn())"入库数量" else "出库数量"
                        }
                    }
                    text = "出入库数量"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent){
                    marginStart = autoSize(10)
                }
                editText {
                    inventoryTypeSelect.bindOptional(context){inventoryBean->
                        if (inventoryBean!=null){
                            hint = if(inventoryBean.isIn())"请输入入库数量" else "请输入出库数量"
                        }
                    }
                    // Kept for checkUpdate, which reads the raw text.
                    contact_edittext = this
                    hint = "请输入出入库数量"
                    // A null background drops the default EditText underline so the field matches
                    // the plain rows.
                    background = null
                    inputType = InputType.TYPE_CLASS_NUMBER
                    // This runs after the inputType assignment above, so any input type it sets
                    // takes the place of TYPE_CLASS_NUMBER.
                    setDecimalInputType()
                    setHintColorStr("#CCCCCC")
                    setTextSizeAuto(31)
                    setTextColorStr("#333333")
                }.lparams(autoSize(400), autoSize(132)){
                    marginStart = autoSize(80)
                }
                emptyView()
                textView {
                    // Shows the chosen category's enumdicname at the row's end; with no
                    // placeholder it stays blank until a category is picked.
                    viewModel.selectWrStandModel.bindOptional(context){
                        if (it!=null){
                            text = it.enumdicname
                            setTextColorInt(R.color.rma_black_33)
                        }
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent){
                    marginEnd = autoSize(47)
                }
            }.lparams(matchParent, autoSize(132))

            // Height 0 with weight 1 in the vertical root makes this view take all leftover
            // height, pushing the submit row to the bottom of the screen.
            view {//占位view
            }.lparams(autoSize(1), 0, 1f)

            //出入库登记
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                // Tapping anywhere in the bottom row, not only on the button image, triggers the
                // submit handler.
                onThrottleFirstClick{
                    // The submit tap checks the fields (checkUpdate stops at the first missing
                    // one) and then sends the request.
                    SubmitClick(this@AddInventoryActivity)(it)
                }
                textView {
                    inventoryTypeSelect.bindOptional(context){inventoryBean->
                        if (inventoryBean!=null){
                            // The button wording follows the type like the labels above: "入库登记"
                            // for id "7", otherwise "出库登记".
                            text =  if(inventoryBean.isIn())"入库登记" else "出库登记"
                        }
                    }
                    text = "出入库登记"
                    gravity = Gravity.CENTER
                    backgroundResource = R.mipmap.rma_save_info_bg
                    setTextSizeAuto(38)
                    setTextColorInt(R.color.rma_star_color)
                }.lparams(matchParent, autoSize(119)){
                    // Equal start and end margins inset the button image inside the white bottom
                    // row.
                    marginStart = autoSize(24)
                    marginEnd = autoSize(24)
                }
            }.lparams(matchParent, autoSize(144))
         }
    }

    /**
     * Checks run in screen order: type, variety, category, brand, warehouse, quantity. The first
     * failure shows its toast and returns false, so at most one message appears per call. A holder
     * with no value counts as missing, the same as an empty id. True is returned only when all six
     * pass.
     */
    fun checkUpdate():Boolean{
      if (inventoryTypeSelect.value?.id.isNullOrEmpty()){
          ToastUtils.showLong("请选择出入库类型")
          return false
      }
      if (selectWrStandardData.value?.id.isNullOrEmpty()){
          ToastUtils.showLong("请选择现货品种")
          return false
      }
      // Category and brand are read from the view model, the same holders their rows observe.
      if (viewModel.selectWrStandModel.value?.id.isNullOrEmpty()){
          ToastUtils.showLong("请选择现货品种品类")
          return false
      }

      if (viewModel.selectWrStandBrand.value?.id.isNullOrEmpty()){
          ToastUtils.showLong("请选择现货品种型号")
          return false
      }

      if (selectWareHouse.value?.id.isNullOrEmpty()){
          ToastUtils.showLong("请选择仓库")
          return false
      }
      // Only emptiness is tested: any non-empty text passes, including "0", and nothing here
      // parses the number.
      if (contact_edittext.text.toString().isEmpty()){
          ToastUtils.showLong("请输入数量")
          return false
      }
      return true

    }
}

/** The in types: 7 生产入库 (8 is 生产出库), see InventoryTypeClick. */
private fun SelectData.isIn() = id == "7"
