/*
 * Builds an enterprise sign-up screen in code with Anko: a title bar, five text fields, a
 * business-licence photo slot, an optional agreement row and a submit button. On creation it asks
 * the view model for a verification image and an agreement list, and binds views to LiveData so
 * the layout updates as those values arrive. A captured photo returns through onActivityResult as
 * a path in imagePhotoString. That path starts Luban compression, whose result fills uploadFile
 * and a Base64 copy in imageString, and the Base64 value swaps the picker tile for a preview. The
 * submit button hands off to RegisterSubmitClick, and check() requires every field, the photo and,
 * when agreements exist, the ticked box.
 */
package cn.taldevan.rma.view.base.login.register

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.photopicter.PhotoUtils
import cn.taldevan.rma.view.autoWidget.photopicter.utils.ImageCaptureManager
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemPaddingView
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

import java.io.File

class EnterpriseRegisterActivity : BaseActivity<RegisterViewModel>() {

    /**
     * The five EditText fields are lateinit and assigned only inside onCreate's layout block, so
     * reading them (as check() does) before that block has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var enterprise_name: EditText

    lateinit var verification_code: EditText

    lateinit var login_code: EditText

    lateinit var login_password: EditText

    lateinit var phone_number: EditText

    /**
     * Created on first use. The same lazy instance starts the capture in the tile's click handler
     * and is read again in onActivityResult, so the path read there comes from the helper that
     * launched the camera.
     */
    val imageCaptureManager by lazy {
        ImageCaptureManager(this)
    }

    /**
     * Path of the compressed licence image. It stays empty until Luban reports success, and
     * check() treats empty as no licence uploaded.
     */
    var uploadFile = ""

    /**
     * Base64 text of the compressed image, starting empty. An empty or null value keeps the picker
     * tile visible and the preview hidden, and a non-empty value swaps them. The preview's click
     * also passes this string to the image viewer.
     */
    val imageString: MutableLiveData<String> = MutableLiveData<String>().apply {
        value = ""
    }

    /**
     * Raw path of the photo just captured, starting empty; each new non-empty value starts one
     * compression run in the observer set up in onCreate.
     */
    val imagePhotoString: MutableLiveData<String> = MutableLiveData<String>().apply {
        value = ""
    }

    /**
     * Agreement box state, starting unticked. The agreement row toggles it, its icon follows it,
     * and check() refuses to submit while it is false and agreements exist.
     */
    val isReadAgreement: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply {
        value = false
    }

    /**
     * Only request code 102, the code passed to take() in the tile's click handler, is handled,
     * and only with RESULT_OK; a cancelled capture or any other code leaves all state unchanged.
     * On success the photo is added to the gallery first, then its path is posted. postValue
     * delivers on the main thread later, so compression starts after this method returns.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            102 -> if (resultCode == Activity.RESULT_OK) {
                imageCaptureManager.galleryAddPic()
                imagePhotoString.postValue(imageCaptureManager.currentPhotoPath)
                LogUtils.eTag("dasdasdsadasdad", imageCaptureManager.currentPhotoPath)
            }
        }
    }

    /**
     * Kept so its visibility can follow viewModel.loadingDialogStatus through bindTaskStatus; it
     * stays null when createLoadingDialog returns nothing, and the ?.also then skips the binding.
     */
    private var loadingDialog: Dialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The two view-model requests fire before any row is built, so the rows can bind to their
        // LiveData results (imageCode and userNodeCfgAndStatus) as soon as they are created.
        verticalLayout {
            viewModel.getVerificationCode()
            viewModel.queryUserNodeCfgAndStatus()
            loadingDialog =
                createLoadingDialog(this@EnterpriseRegisterActivity, "请求中")?.also {
                    it.bindTaskStatus(context, viewModel.loadingDialogStatus)
                }
            background = resources.getDrawable(R.color.main_hit_bg_color)

            //标题栏
            ankoView({ QMUITopBar(it) }, 0) {
                // 底部分割线
                addView(View(context).apply {
                    // A one-unit strip pinned to the bar's bottom edge by ALIGN_PARENT_BOTTOM,
                    // which works because QMUITopBar lays out its children with RelativeLayout
                    // rules.
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // The bar is fixed at 120 scaled units high with its padding cleared; the back
                // button and the centred title come from the shared commonLeftButton and
                // commonTitle helpers.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "企业注册"
                }
            }


            // Each field block is 166 units tall: a 66-unit label row above a 100-unit input row,
            // followed by itemPaddingView as a spacer. The input uses width 0 with weight 1, so it
            // fills whatever width the row has left after its margins.
            verticalLayout {
                background = resources.getDrawable(R.color.white)
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView("企业名称") {
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                }.lparams(matchParent, autoSize(66))
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    // The returned EditText is stored in the field so check() can read its text
                    // later; the same pattern is repeated for each of the five inputs below.
                    enterprise_name = editText {
                        setHintColorStr("#DDDDDD")
                        setTextColorInt(R.color.rma_black_33)
                        hint = "请输入企业名称"
                        background = null
                        setTextSizeAuto(34)
                    }.lparams(0, wrapContent, 1f) {
                        marginStart = autoSize(36)
                    }
                }.lparams(matchParent, autoSize(100))
            }.lparams(matchParent, autoSize(166))
            itemPaddingView()

            verticalLayout {
                background = resources.getDrawable(R.color.white)
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView("验证码") {
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                }.lparams(matchParent, autoSize(66))
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    verification_code = editText {
                        setHintColorStr("#DDDDDD")
                        setTextColorInt(R.color.rma_black_33)
                        hint = "请输入验证码"
                        background = null
                        setTextSizeAuto(34)
                    }.lparams(0, wrapContent, 1f) {
                        marginStart = autoSize(36)
                    }
                    // Tapping the image requests a new code, and the throttled click handler turns
                    // a burst of fast taps into one request. When imageCode holds a value it is
                    // drawn by Base64ImageObserver; when the value is null a placeholder mipmap is
                    // shown instead.
                    imageView {
                        onThrottleFirstClick {
                            viewModel.getVerificationCode()
                        }
                        bindOptional(viewModel.imageCode, context) { context, bitmap ->
                            if (bitmap != null) {
                                Base64ImageObserver(this)(context, bitmap)
                            } else {
                                setImageResource(R.mipmap.qhj_verification_code)
                            }
                        }
                    }.lparams(autoSize(180), autoSize(77)) {
                        marginEnd = autoSize(36)
                    }
                }.lparams(matchParent, autoSize(100))
            }.lparams(matchParent, autoSize(166))
            itemPaddingView()

            verticalLayout {
                background = resources.getDrawable(R.color.white)
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView("登录账号") {
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                }.lparams(matchParent, autoSize(66))
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    login_code = editText {
                        setHintColorStr("#DDDDDD")
                        setTextColorInt(R.color.rma_black_33)
                        hint = "请设置登录账号"
                        background = null
                        setTextSizeAuto(34)
                    }.lparams(0, wrapContent, 1f) {
                        marginStart = autoSize(36)
                        marginEnd = autoSize(36)
                    }
                }.lparams(matchParent, autoSize(100))
            }.lparams(matchParent, autoSize(166))
            itemPaddingView()

            verticalLayout {
                background = resources.getDrawable(R.color.white)
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView("登录密码") {
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                }.lparams(matchParent, autoSize(66))
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    login_password = editText {
                        setHintColorStr("#DDDDDD")
                        setTextColorInt(R.color.rma_black_33)
                        hint = "请设置登录密码"
                        background = null
                        setTextSizeAuto(34)
                    }.lparams(0, wrapContent, 1f) {
                        marginStart = autoSize(36)
                        marginEnd = autoSize(36)
                    }
                }.lparams(matchParent, autoSize(100))
            }.lparams(matchParent, autoSize(166))
            itemPaddingView()

            verticalLayout {
                background = resources.getDrawable(R.color.white)
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView("手机号码") {
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                }.lparams(matchParent, autoSize(66))
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    phone_number = editText {
                        setHintColorStr("#DDDDDD")
                        setTextColorInt(R.color.rma_black_33)
                        hint = "请填写联系人手机号"
                        background = null
                        setTextSizeAuto(34)
                    }.lparams(0, wrapContent, 1f) {
                        marginStart = autoSize(36)
                        marginEnd = autoSize(36)
                    }
                }.lparams(matchParent, autoSize(100))
            }.lparams(matchParent, autoSize(166))
            itemPaddingView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView("营业执照") {
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.hint_text_color)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(36)
                }
            }.lparams(matchParent, autoSize(66))

            // Licence row: a 288-unit picker tile and a preview of the same size sit side by side.
            // Both observe imageString with opposite rules, so exactly one of them is visible for
            // every value, including null.
            linearLayout {
                background = resources.getDrawable(R.color.white)
                linearLayout {
                    bindOptional(imageString, context) { context, string ->
                        visibility = if (string == null || string.isEmpty()) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                    visibility = View.VISIBLE
                    // The click switches the window to full screen and then starts the camera with
                    // request code 102, the code that onActivityResult matches.
                    onThrottleFirstClick {
                        window.setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN
                        )
                        imageCaptureManager.take(this@EnterpriseRegisterActivity, 102)
                    }
                    // 拍照后压缩图片，并转成 Base64 保存
                    bindOptional(imagePhotoString, context) { _, value ->
                        if (!TextUtils.isEmpty(value)) {
                            // ignoreBy(100) tells Luban to leave files under 100 KB uncompressed.
                            // onSuccess returns early on an empty path; otherwise it stores the
                            // path and a Base64 copy encoded with NO_WRAP, so the string contains
                            // no line breaks. onError only shows a toast and leaves uploadFile as
                            // it was, so after a first failed photo check() still reports the
                            // licence as missing.
                            Luban.with(this@EnterpriseRegisterActivity).load(value)
                                .ignoreBy(100)
                                .setCompressListener(object : OnCompressListener {
                                    override fun onSuccess(file: File) {
                                        if (file.path.isEmpty()) {
                                            return
                                        }
                                        uploadFile = file.path
                                        imageString.value =
                                            Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
                                    }

                                    override fun onStart() {
                                    }

                                    override fun onError(e: Throwable) {
                                        ToastUtils.showLong("图片异常，请重新上传")
                                    }
                                }).launch()
                        }
                    }
                    background = resources.getDrawable(R.color.qhj_update_image_bg)
                    gravity = Gravity.CENTER

                    imageView(R.mipmap.qhj_picture).lparams(autoSize(96), autoSize(96))
                }.lparams(autoSize(288), autoSize(288)) {
                    marginStart = autoSize(50)
                }
                // The preview starts hidden and is shown only once imageString holds text. Tapping
                // it opens PhotoUtils' image viewer with the Base64 string as the only entry in
                // the list.
                imageView {
                    bindOptional(imageString, context) { context, string ->
                        if (TextUtils.isEmpty(string)) {
                            setBackgroundResource(android.R.color.transparent)
                            visibility = View.GONE
                        } else {
                            visibility = View.VISIBLE
                        }
                    }
                    visibility = View.GONE
                    onThrottleFirstClick {
                        imageString.value?.let {
                            PhotoUtils().showImageViewer(
                                this@EnterpriseRegisterActivity,
                                1, arrayListOf(it)
                            )
                        }
                    }
                }.lparams(autoSize(288), autoSize(288)) {
                    marginStart = autoSize(50)
                }
            }.lparams(matchParent, autoSize(300))
            // The agreement row stays hidden until userNodeCfgAndStatus holds a non-empty list; a
            // null or empty list keeps it gone, and check() then skips the agreement test as well.
            linearLayout {
                gravity = Gravity.CENTER
                visibility = View.GONE
                bindOptional(viewModel.userNodeCfgAndStatus,context){ context, list ->
                    visibility = if (list.isNullOrEmpty()){
                        View.GONE
                    }else{
                        View.VISIBLE
                    }
                }
                // A tap anywhere in the row flips the box, so false becomes true and true becomes
                // false. The new value is posted, so the icon changes on a later main-thread pass.
                onThrottleFirstClick {
                    isReadAgreement.postValue(isReadAgreement.value?.not())
                }
                // The icon shows the selected mipmap when isReadAgreement is true and the normal
                // one when it is false; the initial imageResource matches the starting value of
                // false.
                imageView {
                    bindOptional(isReadAgreement,context){_,boolean ->
                        setImageResource(
                            if (boolean!!) {
                                R.mipmap.qhj_agreement_select
                            } else {
                                R.mipmap.qhj_agreement_normal
                            }
                        )
                    }
                    imageResource = R.mipmap.qhj_agreement_normal
                }.lparams(autoSize(35), autoSize(35))
                textView("我已阅读并同意") {
                    setTextSizeAuto(31)
                    setTextColorStr("#666666")
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(15)
                }
                // 逐条显示需要同意的条例名称，点击打开该条例
                viewModel.userNodeCfgAndStatus.bindOptional(context, RegisterAgreementListObserver(this))
            }.lparams(matchParent, autoSize(100))
            verticalEmptyView()
            // Submit row, 144 units tall and placed with bottom gravity. It holds a 119-unit
            // rounded button inset 59 units on each side, whose throttled click is passed on to
            // RegisterSubmitClick for this activity.
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    onThrottleFirstClick {
                        RegisterSubmitClick(this@EnterpriseRegisterActivity)(it)
                    }

                    gravity = Gravity.CENTER
                    backgroundDrawable = createRoundRectDrawable("#2794FF", 20)
                    text = "注册"
                    setTextSizeAuto(38)
                    setTextColorInt(R.color.white)
                }.lparams(matchParent, autoSize(119)) {
                    marginStart = autoSize(59)
                    marginEnd = autoSize(59)
                }
            }.lparams(matchParent, autoSize(144)) {
                gravity = Gravity.BOTTOM
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows one toast and returns
     * false; the method returns true only when every check passes. Because the fields are tested
     * only with isEmpty, a field holding only spaces counts as filled. The licence test reads
     * uploadFile, so a photo whose compression failed counts as not uploaded. For example, with
     * agreements present, the box unticked and the name empty, only the agreement toast appears.
     */
    fun check(): Boolean {
        // The comparison with false matches only a stored false, so a null box value does not
        // block submission.
        if (!viewModel.userNodeCfgAndStatus.value.isNullOrEmpty() && isReadAgreement.value == false){
            ToastUtils.showLong("请仔细阅读相关协议并勾选")
            return false
        }
        if (enterprise_name.text.toString().isEmpty()){
            ToastUtils.showLong("请输入企业名称")
            return false
        }
        if (verification_code.text.toString().isEmpty()){
            ToastUtils.showLong("请输入验证码")
            return false
        }
        if (login_code.text.toString().isEmpty()){
            ToastUtils.showLong("请输入登录账号")
            return false
        }
        if (login_password.text.toString().isEmpty()){
            ToastUtils.showLong("请输入登录密码")
            return false
        }
        if (phone_number.text.toString().isEmpty()){
            ToastUtils.showLong("请输入联系人手机号")
            return false
        }
        // This runs last, so the licence toast appears only after every text field is filled.
        if (uploadFile.isEmpty()){
            ToastUtils.showLong("请上传营业执照")
            return false
        }
        return true
    }
}
