/*
 * Builds the body of the captcha dialog: a dimmed frame holding a rounded white card with a title,
 * an inflated Captcha view and a bottom spacer. A passed check opens a warning dialog with the
 * elapsed time. Confirming that dialog sets the view model's successVerfify to true and closes
 * both dialogs. The puzzle image is picked from the view model's verfifyImage.
 */
package cn.taldevan.rma.view.base.home.set

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout

import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.autoWidget.space
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.R

import com.luozm.captcha.Captcha
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

import mtp.polymer.com.autowidget.dialog.CustomDialogFragment
import mtp.polymer.com.autowidget.dialog.createWarningDialog

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class CaptchaDialogLayout(private val activity: ResetPasswordActivity)
    : (_FrameLayout, CustomDialogFragment) -> LinearLayout {
    override fun invoke(frame: _FrameLayout, dialog: CustomDialogFragment): LinearLayout {
        // Only the frame behind the card gets this translucent black, so it dims the screen around
        // the card.
        frame.setBackgroundColor(Color.parseColor("#3f000000"))
        return with(frame) {
            verticalLayout {
                layoutParams = FrameLayout.LayoutParams(
                    matchParent, wrapContent
                ).apply {
                    topMargin = 350.autoSize()
                    marginStart = 30.autoSize()
                    marginEnd = 30.autoSize()
                }
                backgroundDrawable =
                    createRoundRectDrawable(
                        "#ffffff",
                        24
                    )
                gravity = Gravity.CENTER_HORIZONTAL
                textView {
                    text = "安全验证"
                    textColorInt = R.color.rma_black_33
                    textSizeAuto = 34
                }.lparams {
                    topMargin = 30.autoSize()
                    bottomMargin = 30.autoSize()
                }

                // Inflated with a null parent and then cast, so view_captcha's root must be a
                // Captcha or the cast throws; addView further down attaches it to the card.
                val captcha =
                    LayoutInflater.from(context)
                        .inflate(
                            R.layout.view_captcha,
                            null
                        ) as Captcha
                captcha.captchaListener = object : Captcha.CaptchaListener {
                    // Reaching the failure limit has no effect here beyond returning an empty
                    // string.
                    override fun onMaxFailed(): String {
                        return ""
                    }

                    // A pass only opens the confirmation dialog; successVerfify turns true only
                    // when the user taps its action.
                    override fun onAccess(time: Long): String {
                        activity.createWarningDialog {
                            setTitle(captcha.resources.getString(R.string.hint))
                            // time is treated as milliseconds, so 2345 becomes 2.345 and is then
                            // rounded to one decimal place.
                            setMessage("验证用时${NumberUtils.roundNum(time / 1000.0, 1)}s")
                            addAction(
                                captcha.resources.getString(R.string.__picker_yes)
                            ) { qmuiDialog: QMUIDialog, _: Int ->
                                activity.viewModel.successVerfify.value = true
                                dialog.dismiss()
                                qmuiDialog.dismiss()
                            }
                        }.show()
                        return "验证通过"
                    }

                    // failTimes is ignored, so every failure is handled the same way: the captcha
                    // is reset and the failure text is returned.
                    override fun onFailed(failTimes: Int): String {
                        captcha.reset(true)
                        return "失败"
                    }
                }
                // Pick one of the two captcha images depending on the bound value
                activity.viewModel.verfifyImage
                    .bindOptional(captcha.context) { i ->
                        if ((i ?: 0) < 50) {
                            // A null value counts as 0. So null or 49 picks image one, and 50 or
                            // more picks image two.
                            captcha.setBitmap(R.mipmap.verfify_image_one)
                        } else {
                            captcha.setBitmap(R.mipmap.verfify_image_two)
                        }
                    }
                addView(captcha)
                space(30)
            }
        }
    }
}
