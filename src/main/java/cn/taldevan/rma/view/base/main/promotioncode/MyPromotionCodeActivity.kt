/*
 * Builds a promotion-code screen entirely in code with Anko layout builders, so there is no XML
 * layout and every size passes through autoSize. The page is a vertical stack: a QMUI top bar with
 * a back button and title, then a relative layout holding a white rounded card and a portrait that
 * overlaps it. The code string comes from the launching intent and is read once. It feeds the QR
 * image, the save action and the large code text, so all three always show the same value.
 */
package cn.taldevan.rma.view.base.main.promotioncode

import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.QRCodeUtils
import cn.taldevan.rma.view.base.BaseActivity
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import java.io.File
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class MyPromotionCodeActivity : BaseActivity<MyPromotionCodeViewModel>() {

    /**
     * Lazy, so the intent is read only when the layout first needs the value, which is inside
     * onCreate. If the starter sent no "code" extra, this holds null and that null reaches both
     * the QR generator and the text view.
     */
    val code by lazy { intent.getStringExtra("code") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            background = resources.getDrawable(R.color.main_title_bg_color)
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // divider line at the bottom of the top bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    // Pins the 1-unit-high strip to the bottom edge of the top bar, which is a
                    // RelativeLayout subclass, so it stays at the bottom whatever the bar's
                    // height.
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // Replaces the bar's layout params with a fixed autoSize(120) height, matching the
                // parent's width.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "我的推广码"
                }
            }


            relativeLayout {
                gravity = Gravity.CENTER_HORIZONTAL

                verticalLayout {
                    backgroundDrawable = "#ffffff".createRoundRectDrawable(24)
                    gravity = Gravity.CENTER_HORIZONTAL
                    imageView {
                        setOnLongClickListener {
                            ToastUtils.showLong("哈哈哈哈哈")
                            true
                        }
                        // The QR bitmap is generated synchronously on the UI thread during
                        // onCreate and is scaled into the 500 by 500 view set below.
                        setImageBitmap(QRCodeUtils.createQRCode(code, 220, true))
                    }.lparams(autoSize(500), autoSize(500)) {
                        topMargin = autoSize(200)
                    }

                    textView {
                        onThrottleFirstClick {
                            // Creates a new QR bitmap instead of reading the displayed one, then
                            // writes it as a JPEG. The folder is the app-specific external files
                            // dir, or internal filesDir when getExternalFilesDir returns null
                            // because shared storage is unavailable. The file name depends only on
                            // the package name, so each save overwrites the previous file.
                            ImageUtils.save(
                                QRCodeUtils.createQRCode(code, 220, true),
                                File(
                                    this@MyPromotionCodeActivity.getExternalFilesDir(null)
                                        ?: this@MyPromotionCodeActivity.filesDir,
                                    "${AppUtils.getAppPackageName()}_promotion_code.jpg"
                                ).absolutePath,
                                Bitmap.CompressFormat.JPEG
                            )
                        }
                        text = "长按保存二维码分享"
                        textColorInt = R.color.rma_hint_text_color_ccc
                        textSizeAuto = 36

                    }.lparams(wrapContent, wrapContent)

                    relativeLayout {
                        backgroundResource = R.drawable.bg_dot_line
                        linearLayout {
                            gravity = Gravity.CENTER_HORIZONTAL
                            textView {
                                text = "推广码"
                                textColorInt = R.color.rma_black_33
                                textSizeAuto = 31
                            }.lparams(wrapContent, wrapContent)

                        }.lparams(matchParent, wrapContent)

                    }.lparams(matchParent, wrapContent) {
                        // Insets the label row by 40 units on each side within the card, which is
                        // itself inset by 60 from the screen.
                        marginStart = autoSize(40)
                        marginEnd = autoSize(40)
                    }

                    linearLayout {
                        gravity = Gravity.CENTER_HORIZONTAL
                        textView {
                            text = code
                            textColorInt = R.color.rma_blue_color
                            textSizeAuto = 72
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(matchParent, wrapContent)

                    linearLayout {
                        backgroundResource = R.mipmap.qhj_promotion_bg
                        gravity = Gravity.CENTER_HORIZONTAL
                        textView {
                            onThrottleFirstClick {
                            }
                            gravity = Gravity.CENTER
                            backgroundResource = R.drawable.bg_transparent_line
                            text = "复制推广码"
                            textSizeAuto = 36
                            textColorInt = R.color.rma_hint_text_color_ccc

                        }.lparams(autoSize(288), autoSize(85)) {
                            topMargin = autoSize(20)
                        }
                    }.lparams(matchParent, autoSize(163)) {
                        gravity = Gravity.BOTTOM
                    }

                }.lparams(matchParent, autoSize(1100)) {
                    marginStart = autoSize(60)
                    marginEnd = autoSize(60)
                    topMargin = autoSize(166)
                }

                // Declared after the card inside the RelativeLayout, so it is drawn on top of it.
                // With a 100-unit top margin and a height of 132, it spans 100 to 232, overlapping
                // the card, which starts at 166, by 66 units.
                linearLayout {
                    gravity = Gravity.CENTER_HORIZONTAL
                    imageView {
                        imageResource = R.mipmap.qhj_main_portrait
                    }.lparams(autoSize(132), autoSize(132))
                }.lparams(matchParent, autoSize(132)) {
                    topMargin = autoSize(100)
                }
            }.lparams(matchParent, matchParent)
        }
    }
}
