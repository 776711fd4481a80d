/*
 * Builds one row of a selectable friend list: a selection icon, the friend's user id and the
 * friend's name, side by side in a horizontal row inside a vertical container. Each child view
 * reads the row's WrUserFriendData through bindOptional, with the item possibly null. A tap passes
 * the friend id to MainFriendViewModel.setSelectOnItemClick, while the icon only reflects the
 * item's isClick value.
 */
package cn.taldevan.rma.view.base.hnstmain.friend

import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WrUserFriendData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * 选择好友列表项：选中图标、好友id、好友名称
 */
class SelectFriendViewHolder(private val activity: AppCompatActivity, private val viewModel: MainFriendViewModel) :
        BaseViewHolder<WrUserFriendData>(activity) {
    /**
     * Rows span the parent's width and wrap their content height; the inner row sets its own
     * height of autoSize(144).
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)


    override fun _FrameLayout.createContentView() {
        verticalLayout {
            // The click handler sits on the whole vertical container, so a tap anywhere in the row
            // counts; a missing item or id sends an empty string instead of null.
            onThrottleFirstClick {
                val frienduserid = data.value?.frienduserid ?: ""
                viewModel.setSelectOnItemClick(frienduserid)
            }

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                imageView {
                    // Only isClick == 1 shows the selected icon; 0, any other value or a null item
                    // falls back to the normal icon.
                    bindOptional(data, context) { dataN ->
                        if (dataN?.isClick == 1) {
                            imageResource = R.mipmap.yrdz_delivery_select_icon
                        } else {
                            imageResource = R.mipmap.yrdz_delivery_normal_icon
                        }
                    }
                }.lparams(autoSize(43), autoSize(43)) {
                    marginStart = autoSize(36)
                }
                textView {
                    bindOptional(data, context) { dataN ->
                        text = dataN?.frienduserid
                    }
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_blue_color)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(36)
                }
                textView {
                    bindOptional(data, context) { dataN ->
                        text = dataN?.friendname
                    }
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(36)
                }

                emptyView()
            }.lparams(matchParent, autoSize(144))

            // Sits below the 144-high row, inside the same vertical container.
            itemView()
        }

    }

}
