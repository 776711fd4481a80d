/*
 * Shows or hides the team entry layout on each BrokerApplyData update. User type 2 always hides
 * it; otherwise only an apply status of "2" shows it.
 */
package cn.taldevan.rma.view.base.main

import android.view.View

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.BrokerApplyData

import org.jetbrains.anko._LinearLayout

/**
 * 我的团队入口展示或隐藏
 */

class MyTeamEntryVisibilityObserver(private val linearLayout: _LinearLayout)
    :Function2<Observer<BrokerApplyData>, BrokerApplyData?, Unit>{
    override fun invoke(p1: Observer<BrokerApplyData>, p2: BrokerApplyData?) {
        // 1、用户类型为2时隐藏
        var isUserType2 = GlobalDataCollection.getInstance()?.loginQueryData?.userInfo?.userinfotype == 2
        if(isUserType2){
            linearLayout.visibility = View.GONE
            return
        }
        // 2、经纪人申请状态为2时展示，否则隐藏
        if(p2?.applystatus == "2"){
            linearLayout.visibility = View.VISIBLE
        }else{
            linearLayout.visibility = View.GONE
        }
    }

}
