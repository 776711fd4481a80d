/*
 * Builds one row of a friend list from a WrUserFriendData item, laying out views with the Anko DSL
 * and filling them through bindOptional whenever the holder's data changes. A top row shows the
 * friend's user id and name plus an add button, and a second row holds a delete button. The type
 * passed in controls behaviour: only "1" makes the row clickable and can show the delete row. Both
 * buttons call friendOperateReqInfo on the view model with the logged-in user id and the friend's
 * id, then call queryWrUserFriend in the callback so the list reloads with the new state.
 */
package cn.taldevan.rma.view.base.hnstmain.friend

import android.view.Gravity
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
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
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * type is only ever compared with "1"; any other value turns off row clicks and always hides the
 * delete row.
 */
class FriendViewHolder(private val activity: AppCompatActivity,
        private val viewModel: MainFriendViewModel,
    private val type:String
) : BaseViewHolder<WrUserFriendData>(activity) {
    override val itemSize = intArrayOf(matchParent, wrapContent)
    override fun _FrameLayout.createContentView() {
        verticalLayout {
            // A row click reaches the view model only when type is "1" and isfriend is exactly
            // "1"; if userid is null, an empty string is passed instead.
            onThrottleFirstClick {
                if (type == "1"){
                    if(data.value?.isfriend == "1"){
                        //点击item
                        viewModel.setOnItemClick(data.value?.userid?:"")
                    }
                }
            }
            linearLayout {

                val textSize = 34
                // textMargin is also reused as the end margin of the add button, so the first text
                // and the button sit the same distance from the row edges.
                val textMargin = 36
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    bindOptional(data, context) {
                        text = it?.frienduserid
                    }
                    setTextSizeAuto(textSize)
                    setTextColorInt(R.color.rma_blue_color)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(textMargin)
                }
                textView {
                    bindOptional(data, context) {
                        text = it?.friendname
                    }
                    setTextSizeAuto(textSize)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(textMargin)
                }
                emptyView()
                linearLayout {
                    bindOptional(data, context) {
                        // Only an exact "0" shows the add button; null data, "1" or any other
                        // value sets GONE, so the button takes no space in the row.
                        if(it?.isfriend == ("0")){
                            visibility = View.VISIBLE
                        }else{
                            visibility = View.GONE
                        }
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER

                    textView {
                        onThrottleFirstClick {
                            // This button sends operation code 1, and the delete button sends 4.
                            // Both ids fall back to 0L when the login info or the friend id is
                            // null, and the list is requeried inside the callback passed to the
                            // request.
                            viewModel.friendOperateReqInfo(1, GlobalDataCollection.getInstance()?.loginRsp?.userID?.toLong() ?: 0L,
                                data.value?.frienduserid?.toLong()?: 0L, 2) {
                                viewModel.queryWrUserFriend()//刷新界面
                            }
                        }
                        text ="加为好友"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_blue_color)
                    }.lparams {}
                }.lparams(autoSize(168), autoSize(60)) {
                    marginEnd = autoSize(textMargin)
                }
            }.lparams(matchParent, autoSize(144))

            linearLayout {
                bindOptional(data, context) {
                    // The delete row exists only for type "1". When the item is null, isClick ==
                    // 0 is false, so the row is shown.
                    if(type == "1") {
                        if(it?.isClick == 0){
                            //当isClick == 0，不让该条表项出现删除按钮
                            visibility = View.GONE
                        }else{
                            visibility = View.VISIBLE
                        }
                    }else{
                        // For any type other than "1", the row is hidden no matter what isClick
                        // holds, so those lists never offer deletion.
                        visibility = View.GONE
                    }
                }
                gravity = Gravity.CENTER_VERTICAL
                emptyView()
                textView {
                    onThrottleFirstClick {
                        // This is the same call as the add button except for operation code 4, and
                        // it requeries the list in the callback so the shown rows follow the
                        // change.
                        viewModel.friendOperateReqInfo(4, GlobalDataCollection.getInstance()?.loginRsp?.userID?.toLong() ?: 0L,
                            data.value?.frienduserid?.toLong()?: 0L, 2) {
                            viewModel.queryWrUserFriend()
                        }
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text ="删除"
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_blue_color)
                }.lparams(autoSize(100), autoSize(60)) {
                    marginEnd = autoSize(36)
                }
            }.lparams(matchParent, autoSize(72))
            itemView()
        }
    }
}
