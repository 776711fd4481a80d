/*
 * Builds a registration role-selection screen in code with the Anko layout DSL: a vertical column
 * holding a top bar, a prompt line and two tappable cards. Tapping a card opens either the
 * personal or the enterprise registration activity and then finishes this activity. Sizes go
 * through autoSize() so every dimension uses the same scaling helper.
 */
package cn.taldevan.rma.view.base.login.register

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.home.contract.emptyView

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import com.blankj.utilcode.util.ActivityUtils

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.imageResource

class RegisterSelectActivity: BaseActivity<RegisterViewModel>(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Anko's verticalLayout on an Activity becomes the content view, so nothing else calls
        // setContentView here.
        verticalLayout {
            background = resources.getDrawable(R.color.main_hit_bg_color)
            
            // theme = 0 asks Anko not to wrap the context in a separate theme for the top bar.
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // bottom divider line of the top bar
                val line = View(context)
                line.background = line.resources.getDrawable(R.color.main_title_bg_color)
                // The divider is full width and 1 scaled unit tall, so it reads as a hairline
                // under the bar.
                val lineParams = RelativeLayout.LayoutParams(matchParent, 1.autoSize())
                // Aligning to the parent bottom keeps the divider on the bar's lower edge whatever
                // height the bar ends up with.
                lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addView(line, lineParams)
                QMUIStatusBarHelper.getStatusbarHeight(context)
                QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).autoSize()
                setPadding(0, 0, 0, 0)
                // Explicit margin params fix the bar at 120 scaled units tall and full width
                // inside the vertical column.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle{
                    text = "注册"
                }
            }
            // The prompt is indented 36 scaled units, the same start margin the two cards use, so
            // their left edges line up.
            textView("请选择您的身份"){
                textSizeAuto = 38
                textColorInt = R.color.hint_text_color
            }.lparams(width = wrapContent, height = wrapContent){
                marginStart = 36.autoSize()
                topMargin = 100.autoSize()
            }

            linearLayout {
                backgroundDrawable = createRoundRectDrawable("#FFB560",20)
                // With the card 274 tall and the icon 197, vertical centering leaves (274 - 197) /
                // 2 = 38.5 scaled units above and below the icon.
                gravity = Gravity.CENTER_VERTICAL
                onThrottleFirstClick {
                    val intent = Intent()
                    intent.setClass(context, PersonalRegisterActivity::class.java)
                    ActivityUtils.startActivity(intent)
                    // Finishing after starting the next screen drops the selector from the back
                    // stack, so Back from registration does not return here; the qualified this
                    // only makes the receiver explicit inside the layout lambda.
                    this@RegisterSelectActivity.finish()
                }
                imageView {
                    imageResource = R.mipmap.qhj_register_people
                }.lparams(width = 197.autoSize(), height = 197.autoSize()) {
                    marginStart = 56.autoSize()
                }
                textView("个人用户"){
                    textSizeAuto = 45
                    textColorInt = R.color.white
                }.lparams(width = wrapContent, height = wrapContent) {
                    marginStart = 48.autoSize()
                }
                emptyView()
                imageView {
                    imageResource = R.mipmap.qhj_more
                }.lparams(width = 40.autoSize(), height = 40.autoSize()) {
                    marginEnd = 60.autoSize()
                }
            }.lparams(width = matchParent, height = 274.autoSize()){
                marginStart = 36.autoSize()
                marginEnd = 36.autoSize()
                topMargin = 55.autoSize()
            }

            // Built the same way as the personal card; only the colour, icon, label and target
            // activity differ, so layout changes must be made in both places.
            linearLayout {
                backgroundDrawable = createRoundRectDrawable("#84D1FF",20)
                gravity = Gravity.CENTER_VERTICAL
                onThrottleFirstClick{
                    val intent = Intent()
                    intent.setClass(context, EnterpriseRegisterActivity::class.java)
                    ActivityUtils.startActivity(intent)
                    finish()
                }
                imageView{
                    imageResource = R.mipmap.qhj_register_enterprise
                }.lparams(width = 197.autoSize(), height = 197.autoSize()) {
                    marginStart = 56.autoSize()
                }
                textView("企业用户"){
                    textSizeAuto = 45
                    textColorInt = R.color.white
                }.lparams(width = wrapContent, height = wrapContent) {
                    marginStart = 48.autoSize()
                }
                emptyView()
                imageView{
                    imageResource = R.mipmap.qhj_more
                }.lparams(width = 40.autoSize(), height = 40.autoSize()) {
                    marginEnd = 60.autoSize()
                }
            }.lparams(width = matchParent, height = 274.autoSize()){
                marginStart = 36.autoSize()
                marginEnd = 36.autoSize()
                topMargin = 55.autoSize()
            }

        }
    }
}
