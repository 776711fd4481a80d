/*
 * Builds a list row for one NoticeData with the Anko layout DSL: a type-dependent icon, a bold
 * one-line title, the creation time at the right end, a one-line content preview and a bottom
 * divider. Each view passes a callback to bindOptional on data, which sets its content from the
 * notice and handles a null notice. Tapping the row opens MessageDetailsActivity with the current
 * notice.
 */
package cn.taldevan.rma.view.base.home

import android.content.Intent
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.NoticeData
import cn.taldevan.rma.global.toShowTime
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto

import com.blankj.utilcode.util.ActivityUtils

import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import mtp.polymer.com.information_management.hnstocks.message.MessageDetailsActivity

import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

class AnnouncementViewHolder(activity: AppCompatActivity) :
    BaseViewHolder<NoticeData>(activity) {

    private val activity = activity

    /**
     * Width fills the parent and height is autoSize(160), the same height given to the root
     * vertical layout's lparams.
     */
    override val itemSize = intArrayOf(matchParent, autoSize(160))

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            // The throttled click reads data.value when tapped, so it sends whichever notice is
            // bound at that moment, under the extra key "data".
            onThrottleFirstClick {
                val intent = Intent()
                intent.putExtra("data", data.value)
                intent.setClass(context, MessageDetailsActivity::class.java)
                ActivityUtils.startActivity(intent)
            }
            linearLayout {
                imageView {
                    // Only msgtype "1" shows the announcement logo. Any other value, or a null
                    // notice, shows the message image.
                    data.bindOptional(context) { notice ->
                        imageResource =
                            if (notice?.msgtype == "1") R.mipmap.main_announcement_logo else R.mipmap.rma_message_img
                    }
                }.lparams(autoSize(56), autoSize(41)) {
                    marginStart = autoSize(32)
                }
                textView {
                    // Capping the title at 14 ems on one ellipsized line keeps long titles from
                    // pushing the time off the row.
                    maxEms = 14
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    setTextColorInt(R.color.black)
                    setTextSizeAuto(34)
                    data.bindOptional(context) { notice ->
                        text = notice?.title
                    }
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(14)
                }
                // Spacer pushing the time to the end of the row
                view().lparams(0, autoSize(1), 1F)
                textView {
                    data.bindOptional(context) { notice ->
                        text =
                            notice?.createtime?.toShowTime("yyyy-MM-dd HH:mm")
                    }
                    setTextColorInt(R.color.text_hit_color)
                    setTextSizeAuto(26)
                }.lparams(wrapContent, wrapContent) {
                    gravity = Gravity.CENTER_VERTICAL
                    marginEnd = autoSize(32)
                }
            }.lparams(matchParent, wrapContent) {
                topMargin = autoSize(30)
            }
            textView {
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                data.bindOptional(context) { notice ->
                    text = notice?.content
                }
                setTextColorInt(R.color.text_hint_color_two)
                setTextSizeAuto(26)
            }.lparams(matchParent, wrapContent) {
                // 102 = 32 icon margin + 56 icon width + 14 title margin, which lines the preview
                // up under the title text.
                marginStart = autoSize(102)
                topMargin = autoSize(20)
            }
            // This weighted spacer takes the leftover height of the fixed 160 row, which keeps the
            // divider at the bottom.
            view().lparams(autoSize(1), 0, 1F)
            view {
                // The color resource is used as the background drawable of a one-unit-high divider
                // line.
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(matchParent, autoSize(1))
        }.lparams(matchParent, autoSize(160))
    }



}
