/*
 * Reacts to notice-list updates by handing only the first notice, as a one-item list, to the
 * fragment's view flipper. A null or empty list does nothing.
 */
package cn.taldevan.rma.view.base.home.tjmd

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.NoticeData

internal class TjmdHomeNoticeObserver(
        private val owner: TjmdHomeUI
) : (Observer<List<NoticeData>>, List<NoticeData>?) -> Unit {
    override fun invoke(it: Observer<List<NoticeData>>, messageList: List<NoticeData>?) {
        var messageList = messageList
        // Example: three notices arrive, so a new list holding just the first is built and the
        // flipper gets one TextView.
        if ((messageList?.size?:0) > 0) {
            val messageDatas = ArrayList<NoticeData>()
            messageDatas.add(messageList?.get(0) ?: NoticeData())
            messageList = messageDatas
            owner.fragment.initViewFlipper(messageList)
        }
    }
}
