/*
 * Builds a deposit form in code with Anko inside root: a carousel of collect-account cards, an
 * amount field, a voucher picker with preview, a deposit-time notice and a confirm button. A
 * voucher path from the album picker or from imagePhotoString is uploaded; the server's filePath
 * goes into uploadFile and the local path into imageString, whose observers swap the placeholder
 * for the preview. Confirm checks amount_input, uploadFile and the view model's
 * userCollectConfigData in turn, then calls requeryT2bBankDepositReq with extend info from
 * getJSONExtendInfo. Its callback clears the amount, uploadFile and imageString, which brings back
 * the empty form.
 */
package cn.taldevan.rma.view.base.main.withdrawmanagement

import android.Manifest
import android.net.Uri
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.photopicter.PhotoUtils
import cn.taldevan.rma.view.autoWidget.photopicter.utils.ImageCaptureManager
import cn.taldevan.rma.view.autoWidget.setDecimalInputType
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView
import cn.taldevan.rma.view.base.main.withdrawmanagement.adapter.CardViewAdapter
import cn.taldevan.rma.view.base.main.withdrawmanagement.adapter.ScaleTransformerCardView
import cn.taldevan.rma.global.data.UserCollectConfigData
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.netManage.utils.UpLoadUtils

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhy.http.okhttp.callback.StringCallback

import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog
import mtp.polymer.com.autowidget.utils.TaskUiModel

import okhttp3.Call

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.editText
import org.jetbrains.anko.find
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import java.io.File

/**
 * Owns the whole view tree for the deposit screen; the activity, view model and capture manager
 * passed in are used for dialogs, permission and picker calls, upload state and the camera intent.
 */
class MoneyInOutlineUI(internal val activity: WithdrawalActivity, internal val viewModel: WithdrawalViewModel, internal val imageCaptureManager: ImageCaptureManager) {

    /**
     * Local path of the chosen voucher image; empty means none is chosen, which shows the grey
     * placeholder and hides the preview.
     */
    val imageString = MutableLiveData<String>()
    /**
     * Incoming image path; every non-empty value posted here starts an upload through the observer
     * below, while empty values are ignored.
     */
    val imagePhotoString = MutableLiveData<String>()
    /**
     * Receives the zero-based index of the card page the user settles on; nothing in this class
     * reads it back.
     */
    val selectCardType = MutableLiveData<Int>()
    lateinit var viewPager: ViewPager
    lateinit var amount_input: EditText

    val root: _FrameLayout

    /**
     * Server-side filePath from the last successful upload; confirm refuses to submit while it is
     * empty, and it is sent inside the extend info JSON.
     */
    internal var uploadFile = ""

    init {
        // Both paths start as empty strings so the placeholder is shown, the preview stays hidden
        // and the imagePhotoString observer does not upload anything.
        imageString.value = ""
        imagePhotoString.value = ""
        root = _FrameLayout(activity).apply {
            verticalLayout {
                background = resources.getDrawable(R.color.rma_item_bg)

                relativeLayout {
                    // The card carousel only appears when the stored "oem" preference equals
                    // "qhj"; for any other value, including an unset one, the whole block is GONE.
                    if (SPUtils.getInstance().getString("oem") == "qhj")
                        visibility = View.VISIBLE
                    else
                        visibility = View.GONE
                    background = resources.getDrawable(R.color.white)

                    //支持3D画廊
                    clipChildren = false
                    gravity = Gravity.CENTER
                    viewPager {
                        backgroundDrawable = createRoundRectDrawable("#ffffff", 25)

                        //支持3D画廊
                        clipChildren = false
                        // Keeps a reference in the class field so code outside this builder can
                        // reach the pager.
                        this@MoneyInOutlineUI.viewPager = this
                        // A new adapter is built and set each time the account list emits, so the
                        // carousel always reflects the latest list rather than being patched in
                        // place.
                        viewModel.userCollectConfigDataList.bindOptional(context) { userCollectConfigDataList ->
                            val adapter = object : CardViewAdapter<UserCollectConfigData>(activity, R.layout.item_card_view, userCollectConfigDataList) {
                                override fun bindView(view: View, data: UserCollectConfigData?) {
                                    val image_bg = view.find<LinearLayout>(R.id.image_bg)
                                    val account_name = view.find<TextView>(R.id.account_name)
                                    val card_number = view.find<TextView>(R.id.card_number)
                                    val card_name = view.find<TextView>(R.id.card_name)

                                    // Every card uses the same background image; only the three
                                    // text fields differ between pages.
                                    image_bg.setBackgroundResource(R.mipmap.qhj_withdraw_bg3)
                                    account_name.text = data?.collectaccountname
                                    card_number.text = data?.collectaccountno
                                    card_name.text = data?.collectbankname + data?.collectbranchbankname
                                }
                            }
                            viewPager.adapter = adapter
                        }
                        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                            override fun onPageScrollStateChanged(p0: Int) {

                            }
                            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
                            }
                            override fun onPageSelected(p0: Int) {
                                // postValue is used so the index is delivered on the main thread
                                // even if the listener were called off it; only final page
                                // selection is reported, not scroll progress.
                                selectCardType.postValue(p0)
                            }
                        })

                        // Up to 15 pages on each side of the current one stay attached, so
                        // neighbours scaled by the transformer are not rebuilt while swiping.
                        offscreenPageLimit = 15
                        setPageTransformer(false, ScaleTransformerCardView(activity))
                    }.lparams(matchParent, autoSize(260)) {
                        marginStart = autoSize(65)
                        marginEnd = autoSize(65)
                    }

                }.lparams {
                    width = matchParent
                    height = autoSize(270)
                    topMargin = autoSize(25)
                }

                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "充值金额"
                        setTextSizeAuto(36)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams {
                        marginStart = autoSize(36)
                    }

                    amount_input = editText {
                        gravity = Gravity.CENTER_VERTICAL
                        hint = "请填写充值金额"
                        background = null
                        inputType = InputType.TYPE_CLASS_NUMBER
                        // Runs after the plain number type is set, so whatever input type it
                        // applies is the one in effect for the amount field.
                        setDecimalInputType()
                        setHintColorStr("#CCCCCC")
                        setTextSizeAuto(31)
                        setTextColorStr("#333333")
                    }.lparams(matchParent, autoSize(150)) {
                        marginStart = autoSize(50)
                    }
                }.lparams(matchParent, autoSize(150)) {
                    topMargin = autoSize(20)
                }

                itemView()
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "凭证"
                        setTextSizeAuto(36)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams {
                        marginStart = autoSize(36)
                    }
                    textView {
                        text = "请上传银行充值流水截图"
                        setTextSizeAuto(36)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams {
                        marginStart = autoSize(80)
                    }
                }.lparams(matchParent, autoSize(132))
                linearLayout {
                    background = resources.getDrawable(R.color.white)

                    linearLayout {
                        // Shows this tappable placeholder only while no voucher path is held; once
                        // imageString has a path it is hidden and the preview image takes its
                        // place.
                        imageString.bindOptional(context) { value ->
                            if (value.isNullOrEmpty())
                                this@linearLayout.visibility = View.VISIBLE
                            else
                                this@linearLayout.visibility = View.GONE
                        }
                        // Initial state matches the empty imageString set in init, before the
                        // observer delivers a value.
                        visibility = View.VISIBLE
                        onThrottleFirstClick {
                            // only offer a new upload while no voucher has been chosen
                            if (!imageString.value.isNullOrEmpty()) return@onThrottleFirstClick
                            // The ids "1" and "2" are what the dialog callback compares below to
                            // choose camera or album.
                            val list = arrayListOf(
                                    SelectData("1", "拍照"), SelectData("2", "相册")
                            )
                            activity.creatBottomSheetDialog("请选择上传", list) {
                                if (it.id == "1") {
                                    // RxPermissions emits true only when both storage and camera
                                    // are granted; on any denial nothing happens and no dialog or
                                    // toast follows.
                                    RxPermissions(activity)
                                            .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                                            .subscribe { granted ->
                                                if (granted) {
                                                    // The capture comes back to the activity with
                                                    // request code 102; this branch starts no upload
                                                    // itself, uploads here begin from the album branch
                                                    // or from a non-empty imagePhotoString.
                                                    val intent = imageCaptureManager.dispatchTakePictureIntent()
                                                    ActivityUtils.startActivityForResult(activity, intent, 102)
                                                }
                                            }

                                } else if (it.id == "2") {
                                    // Only the first selected picture is used even if the picker
                                    // returns several.
                                    PhotoUtils().showPicker(activity) { data ->
                                        data.firstOrNull()?.let {
                                            // Success is reported after the body is parsed. If
                                            // parsing throws JSONException, the dialog shows a
                                            // failure and uploadFile and imageString keep their
                                            // previous values.
                                            viewModel.loadingDialogStatus.value = TaskUiModel.inFlight()
                                            // The upload target is read from the "uploadUrl"
                                            // preference at the moment of each upload.
                                            UpLoadUtils(activity).uploadPicture(File(it), object : StringCallback() {
                                                override fun onResponse(response: String, id: Int) {
                                                    try {
                                                        val jsonArray = JSONArray(response)
                                                        LogUtils.eTag("图片", JSON.toJSONString(jsonArray))
                                                        // Each array element overwrites uploadFile, so the
                                                        // last one wins: for
                                                        // [{"filePath":"a"},{"filePath":"b"}] uploadFile
                                                        // ends as "b". For an empty array the loop is
                                                        // skipped, both values stay as they were, and
                                                        // success is still shown.
                                                        for (i in 0 until jsonArray.length()) {
                                                            uploadFile = (jsonArray.get(i) as JSONObject).getString("filePath")
                                                            // imageString keeps the local path for the preview,
                                                            // while uploadFile keeps the server path for
                                                            // submission.
                                                            imageString.value = it
                                                            LogUtils.e("hidahdashd", uploadFile)
                                                        }
                                                        viewModel.loadingDialogStatus.value = TaskUiModel.success("上传成功")
                                                    } catch (e: JSONException) {
                                                        e.printStackTrace()
                                                        viewModel.loadingDialogStatus.value = TaskUiModel.failed(InteractiveException(e.message ?: ""))
                                                    }
                                                }

                                                // On a network error the dialog shows the failure
                                                // and uploadFile and imageString are left untouched.
                                                override fun onError(call: Call, e: Exception, id: Int) {
                                                    LogUtils.e("hidahdashdsdasd", e.message)
                                                    viewModel.loadingDialogStatus.value = TaskUiModel.failed(InteractiveException(e.message ?: ""))
                                                }
                                            }, 10000.0, SPUtils.getInstance().getString("uploadUrl"))
                                        }
                                    }
                                }
                            }
                        }
                        // Same upload and parsing as the album branch, except imageString is set
                        // to the observed value; a JSONException shows a failure and leaves the
                        // previous voucher in place.
                        imagePhotoString.bindOptional(context) { value ->
                            if (!value.isNullOrEmpty()) {
                                viewModel.loadingDialogStatus.value = TaskUiModel.inFlight()
                                UpLoadUtils(activity).uploadPicture(File(value), object : StringCallback() {
                                    override fun onResponse(response: String, id: Int) {
                                        try {
                                            val jsonArray = JSONArray(response)
                                            LogUtils.eTag("图片", JSON.toJSONString(jsonArray))
                                            for (i in 0 until jsonArray.length()) {
                                                uploadFile = (jsonArray.get(i) as JSONObject).getString("filePath")
                                                imageString.value = value
                                                LogUtils.e("hidahdashd", uploadFile)
                                            }
                                            viewModel.loadingDialogStatus.value = TaskUiModel.success("上传成功")
                                        } catch (e: JSONException) {
                                            e.printStackTrace()
                                            viewModel.loadingDialogStatus.value = TaskUiModel.failed(InteractiveException(e.message ?: ""))
                                        }
                                    }

                                    override fun onError(call: Call, e: Exception, id: Int) {
                                        LogUtils.e("hidahdashdsdasd", e.message)
                                        viewModel.loadingDialogStatus.value = TaskUiModel.failed(InteractiveException(e.message ?: ""))
                                    }
                                }, 10000.0, SPUtils.getInstance().getString("uploadUrl"))
                            }
                        }
                        background = resources.getDrawable(R.color.rma_color_ccc)
                        gravity = Gravity.CENTER
                        imageView(R.mipmap.qhj_picture).lparams(autoSize(96), autoSize(96)) {

                        }
                    }.lparams(autoSize(288), autoSize(288)) {
                        marginStart = autoSize(250)
                    }

                    // Preview of the chosen voucher; it is the mirror of the placeholder above,
                    // visible only while imageString holds a path.
                    imageView {
                        imageString.bindOptional(context) { value ->
                            if (value.isNullOrEmpty()) {
                                this@imageView.visibility = View.GONE
                            } else {
                                this@imageView.visibility = View.VISIBLE
                                setImageURI(Uri.parse(value))
                            }
                        }
                        // Starts hidden to match the empty imageString set in init.
                        visibility = View.GONE
                        onThrottleFirstClick {
                            imageString.value?.let {
                                // Tapping the preview opens a viewer with the single local path.
                                PhotoUtils().showImageViewer(activity, 1, arrayListOf(it))
                            }
                        }

                    }.lparams(autoSize(288), autoSize(288)) {
                        marginStart = autoSize(250)
                    }

                }.lparams(matchParent, autoSize(300))


                verticalEmptyView()
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.text_hint_color_two)
                        // The deposit-time text is built once when the view is created, from the
                        // system parameters "012" and "013", so later changes to those values do
                        // not refresh it.
                        text = "充值时间${GlobalDataCollection.getInstance()?.getSystemParamsValue("012")}~${GlobalDataCollection.getInstance()?.getSystemParamsValue("013")}"
                    }.lparams {
                        marginStart = autoSize(36)
                    }
                }.lparams(matchParent, autoSize(100))

                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL

                    textView {
                        onThrottleFirstClick {
                            // Checks run in a fixed order (amount present, amount non-zero,
                            // voucher uploaded, account set) and the first failure shows its toast
                            // and stops the submit.
                            if (amount_input.text.toString().isNullOrEmpty()) {
                                ToastUtils.showLong("请输入充值金额")
                                return@onThrottleFirstClick
                            }
                            val amountText = amount_input.text.toString()
                            if ((amountText.toDoubleOrNull() ?: 0.0) == 0.0) {
                                ToastUtils.showLong("充值金额不能为零")
                                return@onThrottleFirstClick
                            }
                            if (uploadFile.isNullOrEmpty()) {
                                ToastUtils.showLong("请上传充值凭证")
                                return@onThrottleFirstClick
                            }
                            // Requires an account code on the view model's current account data;
                            // the card chosen in the carousel is not consulted here.
                            if (viewModel.userCollectConfigData.value?.accountcode.isNullOrEmpty()) {
                                ToastUtils.showLong("请先添加提现账户信息")
                                return@onThrottleFirstClick
                            }
                            val accountData = viewModel.userCollectConfigData.value
                            // Any missing account field is sent as an empty string; the amount is
                            // parsed again from the same text that passed the checks above.
                            viewModel.requeryT2bBankDepositReq(
                                    CusBankID = accountData?.cusbankid ?: "",
                                    AccountCode = accountData?.accountcode ?: "",
                                    Amount = amount_input.text.toString().toDouble(),
                                    Currency = accountData?.currency ?: "",
                                    BankAccoutNum = accountData?.bankaccountno2 ?: "",
                                    BankAccoutName = accountData?.bankaccountname2 ?: "",
                                    extend_info = getJSONExtendInfo(uploadFile)
                            ) {
                                // Runs when the view model invokes the trailing callback; clearing
                                // imageString brings back the placeholder and hides the preview,
                                // and an empty uploadFile blocks a repeat submit until a new
                                // voucher is uploaded.
                                amount_input.setText("")
                                uploadFile = ""
                                imageString.postValue("")
                            }
                        }
                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_submit_bg
                        text = "确定"
                        setTextSizeAuto(38)
                        setTextColorInt(R.color.white)
                    }.lparams(width = matchParent, height = autoSize(119)) {
                        marginStart = autoSize(59)
                        marginEnd = autoSize(59)
                    }

                }.lparams(matchParent, autoSize(144)) {
                    gravity = Gravity.BOTTOM
                }

            }
        }
    }

    /**
     * Wraps the uploaded path in a JSON object with a fixed "sex" of 0; for "x.png" the result is
     * {"sex":0,"certificate_photo_url":"x.png"}.
     */
    fun getJSONExtendInfo(url: String): String {
        val obj = JSONObject()
        obj.put("sex", 0)
        obj.put("certificate_photo_url", url)
        return obj.toString()
    }


}
