/*
 * Builds one row of a trading-login-user list with the Anko DSL and binds it to the row's Userlist
 * item. The row has two lines: the top line shows "loginname  -  logincode" and a colored status
 * text; the second line holds action buttons and is hidden while the item's isSelect is 0. Each
 * action button after the first is shown only when GlobalDataCollection grants its permission key
 * and the item's loginstatus matches ("1" for edit, reset password, freeze and close; "2" for
 * unfreeze). Detail and edit open AddTradingLoginRoleActivity, reset password opens
 * ResetAccountPasswordActivity, and the status buttons call the view model and then re-query the
 * list so the row redraws with the new status.
 */
package cn.taldevan.rma.view.base.home.accountmanager.bussinessaccount

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccMgrLoginUserData
import cn.taldevan.rma.global.data.Userlist
import cn.taldevan.rma.global.loginstatus
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.home.accountmanager.AccountManagerViewModel
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.rolemanagement.AddTradingLoginRoleActivity
import cn.taldevan.rma.view.base.home.rolemanagement.ResetAccountPasswordActivity
import com.blankj.utilcode.util.ActivityUtils
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Row holder for one trading login user; index is forwarded with dataIndex on row clicks, while
 * rolename and roleid are only copied into the intents that open AddTradingLoginRoleActivity.
 */
class TradingUserViewHolder(
    private val activity: AppCompatActivity,
    val viewModel: AccountManagerViewModel,
    private val index: Int,
    val rolename: String,
    val roleid: String
) : BaseViewHolder<Userlist>(activity) {

    /**
     * Rows fill the list width and size their height to their content.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    /**
     * Builds the row's views once; each bindOptional block sets view state from the row's item,
     * which may be null, so every read of it uses safe calls.
     */
    override fun _FrameLayout.createContentView() {
        verticalLayout {
            // Statuses "1" and "2" share the normal background and "3" gets the no-use background;
            // any other value, including a null item, leaves whatever background was set before.
            bindOptional(data,context){
                it2->
                if(it2?.loginstatus=="1"){
                    setBackgroundResource(R.drawable.rma_list_item_bg)
                } else if(it2?.loginstatus=="2"){
                    setBackgroundResource(R.drawable.rma_list_item_bg)
                }else if(it2?.loginstatus=="3"){
                    setBackgroundResource(R.drawable.rma_list_item_nouse_bg)
                }
            }
            // A click anywhere on the row reports the constructor's fixed index together with
            // dataIndex, so the view model can locate both the parent list and this child.
            onThrottleFirstClick{
                viewModel.setOnTradingSonItemClick(index,dataIndex)
            }
            linearLayout {
                gravity= Gravity.CENTER_VERTICAL
                textView{
                    // String templates print null as "null", so a missing item shows "null  -
                    // null" rather than an empty line.
                    bindOptional(data,context){
                        it2->
                        text="${it2?.loginname}  -  ${it2?.logincode}"
                    }
                    setTextColorInt(R.color.rma_black_33)
                    setTextSizeAuto(31)
                    layoutParams= LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                        marginStart=autoSize(31)
                    }
                }
                emptyView()
                textView{
                    // The label comes from loginstatus() only when the status is non-null; the
                    // color follows the same "1"/"2"/"3" split as the background, green, red and
                    // light grey, and an unknown status keeps the previous color.
                    bindOptional(data,context){
                        it2->
                        text=it2?.loginstatus?.let { loginstatus(it) }
                        if(it2?.loginstatus=="1"){
                            setTextColorInt(R.color.rma_green_color)
                        } else if(it2?.loginstatus=="2"){
                            setTextColorInt(R.color.rma_red_color)
                        }else if(it2?.loginstatus=="3"){
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }
                    }
                    setTextSizeAuto(31)
                    layoutParams= LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                        marginEnd=autoSize(31)
                    }
                }
            }.lparams {
                width= matchParent
                height=autoSize(96)
            }
            // action buttons, hidden when the item is not selected
            linearLayout {
                // Only an isSelect of exactly 0 hides the buttons; a null item gives null == 0,
                // which is false, so the row of buttons stays visible.
                bindOptional(data,context){
                    it2->
                    visibility = if(it2?.isSelect==0){
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                }
                gravity = Gravity.CENTER_VERTICAL
                emptyView()
                textView {
                    onThrottleFirstClick {
                        // Detail mode: passes the current item as "data1", the role name and id,
                        // an empty AccMgrLoginUserData and an empty list, with type "2" choosing
                        // how the target screen opens.
                        val intent = Intent()
                        intent.putExtra("data1", data.value)

                        intent.putExtra("rolename",rolename)
                        intent.putExtra("roleid",roleid)

                        intent.putExtra("data",AccMgrLoginUserData())
                        intent.putExtra("seletType",ArrayList<Any>() )
                        intent.putExtra("type", "2")
                        intent.setClass(context, AddTradingLoginRoleActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    // All buttons share this pill background and 26-size text; only the
                    // reset-password button is wider (146 instead of 110) to fit its longer label.
                    backgroundResource=R.drawable.rma_item_click_bg
                    gravity=Gravity.CENTER
                    text="详情"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                    layoutParams= LinearLayout.LayoutParams(autoSize(110), autoSize(48)).apply {
                        marginEnd= autoSize(24)
                    }
                }
                textView {
                    // result is a nullable Boolean read once when the view is built, not on each
                    // bind; a null instance or null answer counts as no permission, because only
                    // result == true shows the button.
                    val result = GlobalDataCollection.instance
                        ?.getThreeLevelMenu("client_accountmanage",
                            "client_accountmanage_trade_add","client_accountmanage_trade_update")
                    // Initial visibility before any item is bound; the bind below can only narrow
                    // it further by status.
                    visibility = if(result==true) View.VISIBLE else View.GONE
                    bindOptional(data,context){
                        it2->
                        visibility = if(result==true && it2?.loginstatus=="1"){
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                    onThrottleFirstClick{
                        // Same extras as the detail button except type "3", which opens the target
                        // screen in edit mode.
                        val intent = Intent()
                        intent.putExtra("data1", data.value)

                        intent.putExtra("rolename",rolename)
                        intent.putExtra("roleid",roleid)

                        intent.putExtra("data",AccMgrLoginUserData())
                        intent.putExtra("seletType",ArrayList<Any>() )
                        intent.putExtra("type", "3")
                        intent.setClass(context, AddTradingLoginRoleActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    backgroundResource=R.drawable.rma_item_click_bg
                    gravity=Gravity.CENTER
                    text="修改"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                    layoutParams= LinearLayout.LayoutParams(autoSize(110), autoSize(48)).apply {
                        marginEnd= autoSize(24)
                    }
                }
                textView {
                    val result = GlobalDataCollection.instance
                        ?.getThreeLevelMenu("client_accountmanage",
                            "client_accountmanage_trade_add","client_accountmanage_trade_resetpwd")
                    visibility = if(result==true) View.VISIBLE else View.GONE
                    bindOptional(data,context){
                        it2->
                        visibility= if(result==true && it2?.loginstatus=="1"){
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                    onThrottleFirstClick{
                        val intent = Intent()
                        // Only the login code is passed; with no item bound the extra is null.
                        val tradeAccountUserBean = data.value
                        intent.putExtra("logincode",tradeAccountUserBean?.logincode)
                        intent.setClass(context,ResetAccountPasswordActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    backgroundResource=R.drawable.rma_item_click_bg
                    gravity=Gravity.CENTER
                    text="重置密码"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                    layoutParams= LinearLayout.LayoutParams(autoSize(146), autoSize(48)).apply {
                        marginEnd= autoSize(24)
                    }
                }
                textView {
                    val result = GlobalDataCollection.instance
                        ?.getThreeLevelMenu("client_accountmanage",
                            "client_accountmanage_trade_add","client_accountmanage_trade_lock")
                    visibility = if(result==true) View.VISIBLE else View.GONE
                    bindOptional(data,context){
                        it2->
                        visibility= if(result==true && it2?.loginstatus=="1"){
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                    onThrottleFirstClick{
                        // Sends operatetype 5 with the item's ids, each falling back to 0 when the
                        // item or id is missing; the callback re-queries the trading login users
                        // so the row's status and buttons are rebuilt from fresh data.
                        viewModel.LoginaccountOperateReq(operatetype = 5, userid = data.value?.userid?.toLong() ?: 0, loginid = data.value?.loginid?.toLong() ?: 0){
                            viewModel.queryTradingAccMgrLoginUser()
                        }
                    }
                    backgroundResource=R.drawable.rma_item_click_bg
                    gravity=Gravity.CENTER
                    text="冻结"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                    layoutParams= LinearLayout.LayoutParams(autoSize(110), autoSize(48)).apply {
                        marginEnd= autoSize(24)
                    }
                }
                textView {
                    val result = GlobalDataCollection.instance
                        ?.getThreeLevelMenu("client_accountmanage",
                            "client_accountmanage_trade_add","client_accountmanage_trade_close")
                    visibility = if(result==true) View.VISIBLE else View.GONE
                    bindOptional(data,context){
                        it2->
                        visibility= if(result==true && it2?.loginstatus=="1"){
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                    onThrottleFirstClick{
                        // Same request flow as freeze but with operatetype 7, again followed by a
                        // full re-query.
                        viewModel.LoginaccountOperateReq(operatetype = 7, userid = data.value?.userid?.toLong() ?: 0, loginid = data.value?.loginid?.toLong() ?: 0){
                            viewModel.queryTradingAccMgrLoginUser()
                        }

                    }
                    backgroundResource=R.drawable.rma_item_click_bg
                    gravity=Gravity.CENTER
                    text="注销"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                    layoutParams= LinearLayout.LayoutParams(autoSize(110), autoSize(48)).apply {
                        marginEnd= autoSize(24)
                    }
                }
                textView {
                    val result = GlobalDataCollection.instance
                        ?.getThreeLevelMenu("client_accountmanage",
                            "client_accountmanage_trade_add","client_accountmanage_trade_unlock")
                    visibility = if(result==true) View.VISIBLE else View.GONE
                    bindOptional(data,context){
                        it2->
                        visibility= if(result==true && it2?.loginstatus=="2"){
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                    onThrottleFirstClick{
                        // Operatetype 6 with the same 0 fallback for missing ids, then the list
                        // refresh.
                        viewModel.LoginaccountOperateReq(operatetype = 6, userid = data.value?.userid?.toLong() ?: 0, loginid = data.value?.loginid?.toLong() ?: 0){
                            viewModel.queryTradingAccMgrLoginUser()
                        }

                    }
                    backgroundResource=R.drawable.rma_item_click_bg
                    gravity=Gravity.CENTER
                    text="解冻"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                    layoutParams= LinearLayout.LayoutParams(autoSize(110), autoSize(48)).apply {
                        marginEnd= autoSize(24)
                    }
                }
            }.lparams {
                // The button line is shorter than the top line (72 against 96) and spans the full
                // row width.
                width= matchParent
                height=autoSize(72)
            }
        }.lparams {
            // The outer margins indent the card, start 102 and end 78, and the 10 bottom margin
            // separates it from the next row.
            width= matchParent
            height= wrapContent
            marginStart=autoSize(102);
            marginEnd=autoSize(78);
            bottomMargin= autoSize(10)
        }
    }

}
