/*
 * Builds an edit-goods screen in code with Anko layout builders, reading an XhWrstandard and a
 * DeliveryGoodsDetailData from the launching intent. The variety name and unit are shown
 * read-only, and the goods name is prefilled in an editable field. On confirm, the handler checks
 * that the name is not empty, wraps the standard id and the new name in a GLDWRStandardCloudEx
 * protobuf message, and passes it to the view model's request. The view model's callback then
 * closes the screen. A loading dialog is tied to the view model's loading status while this runs.
 */
package cn.taldevan.rma.view.base.home.commodity.modify

import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.widget.EditText

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.DeliveryGoodsDetailData
import cn.taldevan.rma.global.data.XhWrstandard
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI3
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.hintColorStr
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.textColorStr
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.autoWidget.topBar
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView

import com.blankj.utilcode.util.ToastUtils

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.editText
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class ChangeGoodsActivity: BaseActivity<ModifyViewModel>() {


    /**
     * Assigned inside the editText builder during onCreate, so the click handler and
     * getwrstandardnameeData must only run after the layout is built; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var goods_name:EditText

    /**
     * Read from the intent extra "data" on first access; the non-null cast throws if the extra is
     * missing, so the caller must always supply it.
     */
    val data:XhWrstandard by lazy {
        intent.getParcelableExtra<XhWrstandard>("data") as XhWrstandard
    }

    /**
     * First read while the variety row is built, so a missing "deliveryGoodsDetailData" extra
     * fails in onCreate rather than later.
     */
    val deliveryGoodsDetailData:DeliveryGoodsDetailData by lazy {
        intent.getParcelableExtra<DeliveryGoodsDetailData>("deliveryGoodsDetailData") as DeliveryGoodsDetailData
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
         verticalLayout {
             val loadingDialog = createLoadingDialog("请求中...")
             // Created before any rows so the dialog follows viewModel.loadingDialogStatus for the
             // whole life of the screen.
             loadingDialog.bindTaskStatus(context, viewModel.loadingDialogStatus)

             background = resources.getDrawable(R.color.segtabment_bg_color)
             topBar {
                 commonLeftButton()
                 commonTitle {
                     text = "修改商品"
                 }
             }
             // Variety row: the label sits in a fixed 250-unit column, the same width as the unit
             // row below, so both value texts start at the same x position.
             linearLayout(){
                 background = resources.getDrawable(R.color.white)
                 gravity = Gravity.CENTER_VERTICAL
                 linearLayout {
                     gravity = Gravity.CENTER_VERTICAL
                     textView {
                         text = "品种"
                         textSizeAuto = 31
                         setTextColorInt(R.color.rma_black_33)
                     }.lparams(width = wrapContent,height = wrapContent) {
                         marginStart = 36.autoSize()
                     }
                 }.lparams(width = 250.toInt().autoSize(), height = 132.autoSize())
                 textView {
                     text = deliveryGoodsDetailData.deliverygoodsname
                     textSizeAuto = 31
                     setTextColorInt(R.color.rma_black_33)
                 }.lparams(width = wrapContent,height = wrapContent)
             }.lparams(width = matchParent, height = 132.autoSize())

             itemView()

             linearLayout {
                 background = resources.getDrawable(R.color.white)
                 gravity = Gravity.CENTER_VERTICAL
                 textView {
                     text = "*"
                     setTextColorInt(R.color.rma_star_color)
                     textSizeAuto = 31
                 }.lparams(width = wrapContent,height = wrapContent) {
                     marginStart = 37.autoSize()
                 }
                 textView {
                     text = "商品名称"
                     textSizeAuto = 31
                     setTextColorInt(R.color.rma_black_33)
                 }.lparams(width = wrapContent,height = wrapContent) {
                     marginStart = 10.autoSize()
                 }
                 // Prefilled with the current standard name, so confirming without edits resends
                 // the unchanged name.
                 editText {
                     setText(data.wrstandardname)
                     goods_name = this
                     hint = "请输入商品名称"
                     // A null background drops the default EditText underline so the field blends
                     // into the white row.
                     background = null
                     inputType = InputType.TYPE_CLASS_TEXT
                     hintColorStr = "#CCCCCC"
                     textSizeAuto = 31
                     textColorStr = "#333333"
                 }.lparams(width = matchParent,height = 132.autoSize()) {
                     marginStart = 80.autoSize()
                 }
             }.lparams(width = matchParent, height = 132.autoSize())

             itemView()

             linearLayout {
                 background = resources.getDrawable(R.color.white)
                 gravity = Gravity.CENTER_VERTICAL
                 linearLayout {
                     gravity = Gravity.CENTER_VERTICAL
                     textView {
                         text = "单位"
                         textSizeAuto = 31
                         setTextColorInt(R.color.rma_black_33)
                     }.lparams(width = wrapContent,height = wrapContent) {
                         marginStart = 36.autoSize()
                     }
                 }.lparams(width = 250.toInt().autoSize(), height = 132.autoSize())
                 textView {
                     text = data.enumdicname
                     textSizeAuto = 31
                     setTextColorInt(R.color.rma_black_33)
                 }.lparams(width = wrapContent,height = wrapContent)
             }.lparams(width = matchParent, height = 132.autoSize())
             verticalEmptyView()

             // Confirm button row.
             linearLayout {
                 background = resources.getDrawable(R.color.white)
                 gravity = Gravity.CENTER_VERTICAL
                 textView {
                     onThrottleFirstClick {
                         val goodsName = goods_name.text.toString()
                         // Only a zero-length name is rejected here; a name made only of spaces
                         // passes this check and is sent.
                         if (goodsName.isEmpty()) {
                             ToastUtils.showLong("商品名称不能为空")
                             return@onThrottleFirstClick
                         }
                         // A null deliverygoodsid is sent as an empty string. The trailing lambda
                         // is handed to the view model, which decides when to call it and so when
                         // finish() runs.
                         viewModel.wRStandardOperateCommonReq(
                             "3.2", data.deliverygoodsid ?: "",
                             "2", getwrstandardnameeData()
                         ) {
                             finish()
                         }
                     }
                     gravity = Gravity.CENTER
                     backgroundResource = R.mipmap.rma_submit_bg
                     text = "确定"
                     setTextColorInt(R.color.white)
                     textSizeAuto = 38
                 }.lparams(width = 0, height =  119.autoSize(),weight = 1f) {
                     marginStart = 36.autoSize()
                     marginEnd = 36.autoSize()
                 }
             }.lparams(width = matchParent, height = 144.autoSize())

         }
    }





    /**
     * Builds the request body from the current field text at call time, so it must be called after
     * onCreate has assigned goods_name. A null wrstandardid becomes 0 through the elvis fallback.
     */
    internal fun getwrstandardnameeData(): ManageServiceMI3.GLDWRStandardCloudEx {
        val build = ManageServiceMI3.GLDWRStandardCloudEx.newBuilder()
        build.setWrstandardid(data.wrstandardid?.toLong()?:0)
        build.setWrstandardname(goods_name.text.toString())
        return build.build()
    }

}
