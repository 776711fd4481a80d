/*
 * Shows one notice, passed in through the launching intent, as a full-screen page. The page has a
 * fixed-height top bar with a back button and a title. Below it, a scrollable column holds the
 * notice's title, creation time, a divider and its content. The notice is read lazily, when
 * onCreate first builds the text views.
 */
package mtp.polymer.com.information_management.hnstocks.message

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.NoticeData
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.home.HomeViewModel

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

class MessageDetailsActivity : BaseActivity<HomeViewModel>() {
    /**
     * Read once from the "data" extra on first access; a missing extra makes the cast throw at
     * that point.
     */
    val data: NoticeData by lazy { intent.getParcelableExtra<NoticeData>("data") as NoticeData }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // Shared start margin, so the title, time, divider and content line up on the left
            // edge.
            val marginPx = 32.autoSize()
            background = resources.getDrawable(R.color.segtabment_bg_color)
            // Theme 0 leaves the context unwrapped, and the bar is added first so it sits above
            // the scroll view.
            ankoView({ QMUITopBar(it) }, 0) {
                // bottom divider line of the top bar
                val line = View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }
                val params = RelativeLayout.LayoutParams(matchParent, 1.autoSize()).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                }
                addView(line, params)
                val  stateHeight =
                    QMUIStatusBarHelper.getStatusbarHeight(context) // 状态栏高度
                val barHeight = QMUIResHelper.getAttrDimen(
                    context,
                    R.attr.qmui_topbar_height
                ).autoSize() // 导航栏高度
                // Padding is cleared and the height is fixed at 120 scaled units, independent of
                // the theme's top-bar height.
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()//设置左键
                commonTitle {
                    text = "详细内容"
                }
            }
            scrollView {
                verticalLayout {
                    textView {
                        text = data.title
                        setTextSizeAuto(44)
                        setTextColorInt(R.color.rma_black_33)
                        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    }.lparams {
                        marginStart = marginPx
                        topMargin = 32.autoSize()
                    }
                    textView {
                        // Keeps the text before the first "+" and turns every "T" into a space, so
                        // an ISO-style timestamp with an offset shows as date and time without the
                        // zone; a null createtime leaves the view empty.
                        text = data.createtime?.split("+")?.get(0)?.replace("T", " ")
                        setTextSizeAuto(28)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams {
                        marginStart = marginPx
                        topMargin = 32.autoSize()
                    }
                    // The divider spans the full width minus equal margins on both sides, 20
                    // scaled units below the time.
                    view {
                        background = resources.getDrawable(R.color.mtp_status_bg)
                    }.lparams(height = 1.autoSize(), width = matchParent){
                        marginStart = marginPx
                        marginEnd = marginPx
                        topMargin = 20.autoSize()
                    }
                    // The content also gets an end margin so long wrapped text keeps the same
                    // inset on both sides, and the scroll view lets it grow past the screen
                    // height.
                    textView {
                        text = data.content
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams {
                        marginStart = marginPx
                        marginEnd = marginPx
                        topMargin = 32.autoSize()
                    }
                }
            }
        }
    }


}
