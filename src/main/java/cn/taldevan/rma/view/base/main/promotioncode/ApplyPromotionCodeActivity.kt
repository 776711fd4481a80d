/*
 * Builds, with Anko views, a form for applying for a promotion code: name, ID number, review
 * status, front and back ID photos and a submit bar. The "type" extra selects the mode: "1" hides
 * the review row, "2" prefills editable fields from the passed BrokerApplyData and labels the
 * button as a reapply, and "3" prefills read-only fields and hides the submit bar. Each photo side
 * chains a capture manager, a path LiveData and an upload LiveData: a tap starts a capture with
 * request code 101 (front) or 102 (back), and onActivityResult posts the saved path. The
 * placeholder's observer copies that path into the upload value, which switches between
 * placeholder and image; check() then validates all four inputs.
 */
package cn.taldevan.rma.view.base.main.promotioncode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.BrokerApplyData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.photopicter.utils.ImageCaptureManager
import cn.taldevan.rma.view.autoWidget.showImage
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import java.io.File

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
import org.jetbrains.anko.wrapContent

/**
 * 获取推广码账户流程
 */
class ApplyPromotionCodeActivity : BaseActivity<MyPromotionCodeViewModel>() {

    /**
     * Read lazily from the intent and compared only as the strings "1", "2" and "3"; a missing
     * extra gives null, which matches none of them.
     */
    val type by lazy { intent.getStringExtra("type") }
    /**
     * Cast on first access, which throws if the extra is absent or of another class; onCreate
     * reads data.applystatus for every type, type "1" included, so every launch must pass it.
     */
    val data: BrokerApplyData by lazy { intent.getParcelableExtra<Parcelable>("data") as BrokerApplyData }

    /* 身份证件正面 */
    var positiveUploadFile = MutableLiveData<String>()//上传文件ID
    /**
     * Local path of the last captured front photo, starting as "" so the observer's non-empty test
     * ignores it until a capture succeeds.
     */
    val positiveImagePhotoString = MutableLiveData<String>().apply {//上传文件路径
        value = ""
    }
    /**
     * The same instance both dispatches the capture intent and supplies currentPhotoPath in
     * onActivityResult, so the two must stay paired per side.
     */
    val positiveImageCaptureManager by lazy {

        ImageCaptureManager(this)
    }

    /* 身份证件反面 */
    var reverseUploadFile = MutableLiveData<String>()//上传文件ID
    val reverseImagePhotoString = MutableLiveData<String>().apply {//上传文件路径
        value = ""
    }
    val reverseImageCaptureManager by lazy {

        ImageCaptureManager(this)
    }

    /**
     * Assigned while onCreate builds the layout; check() reads both fields, so calling it before
     * onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var name_edittext: EditText
    lateinit var card_number_edittext: EditText

    /**
     * Request code 101 belongs to the front side and 102 to the back; only RESULT_OK is handled,
     * so a cancelled capture leaves the previous photo and upload value untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        when (requestCode) {
            101 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // The manager's galleryAddPic runs first, then the path is posted;
                        // postValue delivers on the main thread later, which triggers the
                        // path-to-upload observer in the photo row.
                        positiveImageCaptureManager.galleryAddPic()
                        positiveImagePhotoString.postValue(positiveImageCaptureManager.currentPhotoPath) //图片保存地址
                        LogUtils.eTag("dasdasdsadasdad", positiveImageCaptureManager.currentPhotoPath)

                    }
                }
            }
            102 ->{
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        reverseImageCaptureManager.galleryAddPic()
                        reverseImagePhotoString.postValue(reverseImageCaptureManager.currentPhotoPath) //图片保存地址
                        LogUtils.eTag("dasdasdsadasdad", reverseImageCaptureManager.currentPhotoPath)

                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The whole screen is one vertical layout built top to bottom: top bar, three field rows,
        // photo label, two photo rows, and the submit bar.
        verticalLayout {

            // In modes "2" and "3" the stored photo URLs seed the upload values so existing images
            // show; in mode "1" they stay null and the placeholders remain.
            if(type == "2" || type == "3"){
                positiveUploadFile.postValue(data.cardfrontphotourl)
                reverseUploadFile.postValue(data.cardbackphotourl)
            }

            // The loading dialog follows viewModel.loadingDialogStatus for as long as the binding
            // lives, so request progress comes from the view model rather than from this screen.
            this@ApplyPromotionCodeActivity.createLoadingDialog("请求中...").bindTaskStatus(context,
                viewModel.loadingDialogStatus
            )
            background = resources.getDrawable(R.color.main_hit_bg_color)

            // Top bar with a one-unit divider pinned to its bottom edge, the shared back button
            // and the screen title.
            ankoView({ QMUITopBar(it) }, 0) {
                //底部分割线
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // The height is fixed at autoSize(120) through explicit layout params, so the bar
                // is not sized by the theme's top bar height.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)

                commonLeftButton()
                commonTitle {
                    text = "申请推广码"
                }
            }

            //名字
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView("姓名") {
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(autoSize(260), wrapContent) {
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(260), autoSize(132))

                // Mode "2" prefills the name and leaves it editable; mode "3" prefills it and
                // disables it; any other mode starts empty with the hint.
                name_edittext = editText {
                    background = null
                    inputType = InputType.TYPE_CLASS_TEXT

                    if(type == "2"){
                        setText(data.customername)
                    }else if(type == "3"){
                        setText(data.customername)
                        isEnabled = false
                    }


                    hint = "请输入姓名"
                    setHintColorStr("#CCCCCC")
                    setTextSizeAuto(31)
                    setTextColorStr("#333333")
                }.lparams(matchParent, autoSize(132))

            }.lparams(matchParent, autoSize(132))
            itemView()

            //身份证号码
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView("身份证号码"){
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(autoSize(260), wrapContent){
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(260), autoSize(132))
                // Same prefill rules as the name field, using data.cardnum.
                card_number_edittext = editText {
                    background = null
                    inputType = InputType.TYPE_CLASS_TEXT

                    if(type == "2"){
                        setText(data.cardnum)
                    }else if(type == "3"){
                        setText(data.cardnum)
                        isEnabled = false
                    }

                    hint = "请输入身份证号码"
                    setHintColorStr("#CCCCCC")
                    setTextSizeAuto(31)
                    setTextColorStr("#333333")
                }.lparams(matchParent, autoSize(132))

            }.lparams(matchParent, autoSize(132))
            itemView()

            //审核状态
            linearLayout {
                // A new application (mode "1") has no review result yet, so the whole status row
                // is hidden.
                visibility = if(type == "1") View.GONE else View.VISIBLE
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView("审核状态"){
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(autoSize(260), wrapContent){
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(260), autoSize(132))

                //内容
                verticalLayout {
                    gravity = Gravity.CENTER_VERTICAL

                    //占位
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        emptyView()
                        // For a rejection ("3") the spacer is hidden so the status line and the
                        // reason line fit in the row; otherwise the spacer pushes the single
                        // status line down.
                        visibility = if(data.applystatus == "3") View.GONE else View.VISIBLE
                    }.lparams(matchParent, autoSize(45))

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        emptyView()

                        //状态 1-待审核 2-审核通过 3-审核拒绝
                        textView {
                            // Status codes map to labels as 1 pending, 2 approved, 3 rejected; any
                            // other value leaves the label without text.
                            if(data.applystatus == "1"){
                                text = "待审核"
                            }else if(data.applystatus == "2"){
                                text = "审核通过"
                            }else if(data.applystatus == "3"){
                                text = "审核拒绝"
                            }else if(data.applystatus == "2"){
                                text = "处理失败"
                            }
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent) {
                            marginEnd = autoSize(36)
                        }

                    }.lparams(matchParent, autoSize(65))

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        emptyView()

                        //审核拒绝原因
                        textView {
                            // The auditor's remark is shown only for a rejection; for every other
                            // status the reason line is GONE.
                            if(data.applystatus == "3"){
                                visibility = View.VISIBLE
                                text = data.auditremark
                            }else{
                                visibility = View.GONE
                            }
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.rma_red_color)
                        }.lparams(wrapContent, wrapContent) {
                            marginEnd = autoSize(36)
                        }

                    }.lparams(matchParent, autoSize(65))


                }.lparams(matchParent, autoSize(132))

            }.lparams(matchParent, autoSize(132))
            itemView()

            //身份证图片
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView("身份证图片"){
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(autoSize(260), wrapContent){
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(260), autoSize(132))
            }.lparams(matchParent, autoSize(132))


            // Placeholder and image view share the same 480 by 288 slot, and the observers below
            // are meant to show only one of them at a time.
            linearLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                linearLayout {
                    backgroundResource = R.mipmap.qhj_add_positive_idcard
                    // This observer only hides the placeholder once a non-empty value arrives; it
                    // never shows it again, so after any photo is set the image view alone takes
                    // the slot.
                    positiveUploadFile.bindOptional(context) {
                        if(!it.isNullOrEmpty()){
                            visibility = View.GONE
                        }
                    }
                    visibility = View.VISIBLE
                    onThrottleFirstClick {
                        startActivityForResult(positiveImageCaptureManager.dispatchTakePictureIntent(), 101)
                    }
                    // A captured path becomes the upload value, replacing any stored URL from
                    // data; so positiveUploadFile may hold either a server path or a local file
                    // path, and check() only tests that it is non-empty.
                    positiveImagePhotoString.bindOptional(context) {
                        if(!it.isNullOrEmpty()){
                            positiveUploadFile.postValue(it)
                        }
                    }
                }.lparams(autoSize(480), autoSize(288))

                imageView {

                    // Visibility mirrors the placeholder: the image view is shown exactly when the
                    // upload value is non-empty. It shows a captured photo from its file, and a
                    // stored URL (e.g. "./a.jpg") under openApiUrl without its first character.
                    positiveUploadFile.bindOptional(context) {
                        if(it.isNullOrEmpty()){
                            visibility = View.GONE
                        } else{
                            visibility = View.VISIBLE
                            showImage(if (File(it).isFile) it else SPUtils.getInstance().getString("openApiUrl") + it.substring(1))
                        }
                    }
                    visibility = View.GONE
                    // Tapping the shown photo retakes it with the same request code 101, so the
                    // new capture replaces the old one through the same chain.
                    onThrottleFirstClick {
                        startActivityForResult(positiveImageCaptureManager.dispatchTakePictureIntent(), 101)
                    }

                }.lparams(autoSize(480), autoSize(288))
            }.lparams(matchParent, autoSize(288)) {
                topMargin = autoSize(40)
            }


            // Back-of-card row: same structure as the front row, but driven by the reverse values
            // and request code 102, with the same placeholder drawable.
            linearLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                linearLayout {
                    backgroundResource = R.mipmap.qhj_add_positive_idcard
                    reverseUploadFile.bindOptional(context) {
                        if(!it.isNullOrEmpty()){
                            visibility = View.GONE
                        }
                    }
                    visibility = View.VISIBLE
                    onThrottleFirstClick {
                        startActivityForResult(reverseImageCaptureManager.dispatchTakePictureIntent(), 102)
                    }
                    reverseImagePhotoString.bindOptional(context) {
                        if(!it.isNullOrEmpty()){
                            reverseUploadFile.postValue(it)
                        }
                    }
                }.lparams(autoSize(480), autoSize(288))

                imageView {

                    // Same rule as the front image: GONE for empty; otherwise a local file path is
                    // shown directly, and anything else is prefixed with openApiUrl after dropping
                    // its first character.
                    reverseUploadFile.bindOptional(context) {
                        if(it.isNullOrEmpty()){
                            visibility = View.GONE
                        } else{
                            visibility = View.VISIBLE
                            showImage(if (File(it).isFile) it else SPUtils.getInstance().getString("openApiUrl") + it.substring(1))
                        }
                    }
                    visibility = View.GONE

                    onThrottleFirstClick {
                        startActivityForResult(reverseImageCaptureManager.dispatchTakePictureIntent(), 102)
                    }
                }.lparams(autoSize(480), autoSize(288))
            }.lparams(matchParent, autoSize(288)) {
                topMargin = autoSize(40)
            }

            verticalEmptyView()

            linearLayout {
                // Read-only mode "3" hides the whole submit bar, so no submission can start from
                // that mode.
                visibility = if(type == "3") View.GONE else View.VISIBLE
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL

                //提交申请
                textView {
                    onThrottleFirstClick {
                        // A new SubmitPromotionCodeAction is built on each throttled click from
                        // this text view and the activity, then invoked with the clicked view.
                        SubmitPromotionCodeAction(this, this@ApplyPromotionCodeActivity)(it)
                    }

                    gravity = Gravity.CENTER
                    backgroundResource = R.mipmap.rma_submit_bg
                    // Only modes "1" and "2" get a label; other values leave the button without
                    // text.
                    when(type){
                        "1" -> { text = "提交申请"}
                        "2" -> { text = "重新申请"}
                    }
                    setTextSizeAuto(38)
                    setTextColorInt(R.color.white)
                }.lparams(matchParent, autoSize(119)) {
                    marginStart = autoSize(59)
                    marginEnd = autoSize(59)
                }
            }.lparams(matchParent, autoSize(144)){
                // Bottom gravity inside the parent vertical layout keeps the submit bar aligned to
                // the bottom edge of its slot.
                gravity = Gravity.BOTTOM
            }

        }
    }

    /**
     * Validates in a fixed order: name, ID number, front photo, back photo. It stops at the first
     * empty one with a toast and returns false, and returns true only when all four are non-empty.
     * For example, if the name and ID are filled and only the front photo is captured, it shows
     * the back-photo toast and returns false. Only emptiness is tested, so a whitespace-only name
     * or an unchecked ID format still passes.
     */
    fun check(): Boolean {
        if(name_edittext.text.isNullOrEmpty()){
            ToastUtils.showLong("请输入姓名", *arrayOf<Any>())
            return false
        }
        if(card_number_edittext.text.isNullOrEmpty()){
            ToastUtils.showLong("请输入身份证号码", *arrayOf<Any>())
            return false
        }

        if(positiveUploadFile.value.isNullOrEmpty()){
            ToastUtils.showLong("请上传证件正面照", *arrayOf<Any>())
            return false
        }

        if(reverseUploadFile.value.isNullOrEmpty()){
            ToastUtils.showLong("请上传证件反面照", *arrayOf<Any>())
            return false
        }
        return true
    }
}
