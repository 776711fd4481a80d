/*
 * Renders one role group in the account manager's trading list: a header with the role name, user
 * count and collapse, edit and add icons, above a nested list of that role's users. Each dynamic
 * piece subscribes to the holder's data through bindOptional, so a new AccMgrLoginUserData
 * refreshes the icon, title, list visibility and nested adapter together. The toggle icon does not
 * collapse anything itself. It reports dataIndex to AccountManagerViewModel, and the view then
 * reacts to the isSelect value it is given next.
 */
package cn.taldevan.rma.view.base.home.accountmanager.bussinessaccount

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccMgrLoginUserData
import cn.taldevan.rma.global.data.Userlist
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.remove
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.accountmanager.AccountManagerViewModel
import cn.taldevan.rma.view.base.home.accountmanager.futureaccount.AddTransactionUserActivity
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.rolemanagement.AddTradingLoginRoleActivity

import com.blankj.utilcode.util.ActivityUtils

import java.io.Serializable

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class TradingManagerViewHolder(val activity: AppCompatActivity, val viewModel: AccountManagerViewModel) : BaseViewHolder<AccMgrLoginUserData>(activity) {
    /**
     * Rows span the parent's width, and their height changes as the nested list shows or hides.
     */
    override val itemSize = intArrayOf(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                //展开折叠
                imageView().apply {
                    // The tap is throttled, and the view model decides what a tap at this
                    // dataIndex changes.
                    onThrottleFirstClick { viewModel.setOnTradingAccountHedgeClick(dataIndex) }
                    data.bindOptional(context) { item: AccMgrLoginUserData? ->
                        if (null != item&& item.isSelect==0) {
                            imageResource = R.mipmap.second_list_can_floding
                        } else {
                            imageResource = R.mipmap.second_list_floding
                        }

                    }
                }.lparams(43.autoSize(), 43.autoSize())
                textView().apply {
                    data.bindOptional(context){ item: AccMgrLoginUserData? ->
                        text="${item?.rolename}(${item?.userlist?.size})"
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent){
                    marginStart=20.autoSize()
                }
                //修改按钮
                imageView().apply {
                    // The permission is read once when the view is built, not on each bind. A null
                    // GlobalDataCollection instance compares unequal to true, which hides the
                    // icon.
                    if (GlobalDataCollection.instance?.getThreeLevelMenu("client_accountmanage", "client_accountmanage_trade", "client_accountmanage_trade_userupdate") == true) {
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                    onThrottleFirstClick {
                        var intent = Intent()
                        // Only type "2" and the whole current item are sent here, while the add
                        // path also sends role fields and a fresh Userlist.
                        intent.putExtra("type", "2")
                        intent.putExtra("data", data.value)
                        intent.setClass(context,  AddTransactionUserActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    imageResource = R.drawable.ic_rma_change_img
                }.lparams(43.autoSize(), 43.autoSize()){
                    marginStart=37.autoSize()
                }
                emptyView()
                //增加
                imageView().apply {
                    if (GlobalDataCollection.instance?.getThreeLevelMenu("client_accountmanage", "client_accountmanage_trade", "client_accountmanage_trade_add") == true) {
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                    onThrottleFirstClick {
                        var intent = Intent()
                        // The role's id and name, an empty Userlist as data1 and the view model's
                        // role list are sent with type "1". The Serializable cast selects that
                        // putExtra overload, and a value that is not Serializable would throw
                        // ClassCastException.
                        intent.putExtra("type", "1")
                        intent.putExtra("data", data.value)
                        intent.putExtra("roleid", data.value?.roleid)
                        intent.putExtra("rolename", data.value?.rolename)
                        intent.putExtra("data1", Userlist())
                        intent.putExtra("seletType", viewModel.getPassRoleList() as Serializable)
                        intent.setClass(context,  AddTradingLoginRoleActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    imageResource = R.mipmap.rma_account_add
                }.lparams(43.autoSize(), 43.autoSize()){
                    marginEnd=37.autoSize()
                }
            }.lparams(matchParent, 108.autoSize()){
                marginStart=102.autoSize()
            }

            itemView()
            ankoView({ RecyclerView(it) }, theme = 0) {
                layoutManager = LinearLayoutManager(this.context)
                // jump flicker solution
                itemAnimator = NoAlphaItemAnimator()
                // This mirrors the icon rule: isSelect 0 hides the list, and any other value,
                // including a null item, shows it.
                data.bindOptional(context) { item: AccMgrLoginUserData? ->
                    if (null != item&& item.isSelect==0) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                    }

                }
                background = resources.getDrawable(R.color.white)
                // A new BaseAdapter is built on every data change. Each child holder gets this
                // row's dataIndex and the role's name and id, or "" when they are missing.
                data.bindOptional(context) { item: AccMgrLoginUserData? ->
                    val adapter = BaseAdapter { _, _ ->
                        TradingUserViewHolder(activity, viewModel,dataIndex,item?.rolename?:"",item?.roleid?:"")
                    }
                    // 隐藏 loginstatus 为 3 的用户
                    var kotlin = item?.userlist?.let { it.remove { it.loginstatus == "3" } }
                    // The new adapter replaces the previous one before the users are loaded. If
                    // the item or its userlist is null, setList receives null.
                    this@ankoView.adapter = adapter
                    adapter.setList(kotlin)
                }
            }.lparams(matchParent, wrapContent)
        }
    }
}
