/*
 * Builds one row of a notice list as a view holder. The row has a header with an icon, a bold
 * one-line title and a formatted creation time, then a one-line content preview and a divider at
 * the bottom. Every text and image is filled through bindOptional on the holder's data, so the
 * views refresh whenever the bound NoticeData changes. Tapping anywhere on the row opens
 * MessageDetailsActivity and passes the current notice as the "data" extra.
 */
package cn.taldevan.rma.view.base.qhjhome

import android.content.Intent
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity

import androidx.fragment.app.Fragment

import cn.taldevan.rma.R
import cn.taldevan.rma.global.toShowTime
import cn.taldevan.rma.global.data.NoticeData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto

import com.blankj.utilcode.util.ActivityUtils

import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import mtp.polymer.com.information_management.hnstocks.message.MessageDetailsActivity

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * The fragment must be attached when the holder is built, because its context is force-unwrapped
 * and a null context throws here.
 */
class QhjAnnouncementViewHolder(private val baseFragment: Fragment,private val viewModel: QhjHomeViewModel) : BaseViewHolder<NoticeData>(baseFragment.context!!) {
    /**
     * The full-width, 160-unit height matches the lparams given to the root layout at the end of
     * createContentView.
     */
    override val itemSize: IntArray = intArrayOf(matchParent,160.autoSize())

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            onThrottleFirstClick {
                val intent = Intent()
                // data.value is read when the tap happens, so the notice bound at that moment is
                // sent, not the one present when the view was created.
                intent.putExtra("data", data.value)
                intent.setClass(this.context, MessageDetailsActivity::class.java)
                ActivityUtils.startActivity(intent)
            }
            linearLayout {
                imageView {
                    bindOptional(data,context){
                        // A msgtype of "1" selects the announcement logo; any other value, or a
                        // null notice, shows the message image.
                        if(it?.msgtype == "1"){
                            imageResource = R.mipmap.main_announcement_logo
                        }else{
                            imageResource = R.mipmap.rma_message_img
                        }
                    }
                }.lparams(56.autoSize(),41.autoSize()){
                    marginStart = 32.autoSize()
                }
                textView {
                    bindOptional(data,context){
                        text = it?.title
                    }
                    maxEms = 14
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    setTextColorInt(R.color.black)
                    setTextSizeAuto(34)
                }.lparams(wrapContent,wrapContent){
                    marginStart = 14.autoSize()
                }
                // This zero-width spacer has weight 1 and takes all leftover width, which pushes
                // the time to the end edge.
                view {  }.lparams(0,1.autoSize(),1f)
                textView {
                    bindOptional(data,context){
                        // A null notice or createtime leaves the text null, so the time view shows
                        // nothing.
                        text = it?.createtime?.toShowTime("yyyy-MM-dd HH:mm")
                    }
                    setTextColorInt(R.color.text_hit_color)
                    setTextSizeAuto(26)
                }.lparams(wrapContent,wrapContent){
                    gravity = Gravity.CENTER_VERTICAL
                    marginEnd = 32.autoSize()
                }
            }.lparams(matchParent,wrapContent){
                topMargin = 30.autoSize()
            }
            textView {
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                bindOptional(data,context){
                    text = it?.content
                }
                setTextColorInt(R.color.text_hint_color_two)
                setTextSizeAuto(26)
            }.lparams(matchParent,wrapContent){
                // 102 equals the 32 icon margin plus the 56 icon width plus the 14 title margin,
                // so the preview lines up with the start of the title.
                marginStart = 102.autoSize()
                topMargin = 20.autoSize()
            }
            // This weighted zero-height spacer fills the leftover height, which keeps the divider
            // at the bottom of the 160-unit item.
            view {  }.lparams(1.autoSize(),0,1f)
            view {
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(matchParent,1.autoSize())
        }.lparams(matchParent,160.autoSize())
    }
}
