/*
 * Builds one row of the account manager list per login role: a header with a fold arrow, the role
 * name with its user count and an add button, over a nested RecyclerView of that role's users.
 * Each part reads the row's data through bindOptional callbacks, so one value, isSelect, drives
 * both the arrow image and whether the nested list is shown. Arrow clicks pass dataIndex to the
 * view model. The add button opens a create screen for the role, chosen by usertype. It is hidden
 * unless the three-level menu permission is granted.
 */
package cn.taldevan.rma.view.base.home.accountmanager.accountviewholder

import android.content.Intent
import android.view.Gravity
import android.view.View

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
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.rolemanagement.AddLoginRoleActivity
import cn.taldevan.rma.view.base.home.rolemanagement.AddRoleActivity

import com.blankj.utilcode.util.ActivityUtils

import java.io.Serializable

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * 账户管理中按登录角色分组的列表项，展开后显示该角色下的用户
 */
class AccountManagerViewHolder(
    private val activity: AppCompatActivity,
    private val viewModel: AccountManagerViewModel
) : BaseViewHolder<AccMgrLoginUserData>(activity) {

    // 第一级的大小
    override val itemSize = intArrayOf(matchParent, wrapContent)

    /**
     * Each row holder owns a single adapter that is reused across rebinds. The factory lambda
     * reads dataIndex when it creates each child holder, so child holders get this row's current
     * index.
     */
    private val accountUserAdapter = BaseAdapter<Userlist, AccountUserViewHolder> { _, _ -> AccountUserViewHolder(activity, viewModel, dataIndex) }


    override fun _FrameLayout.createContentView() { val parent = this
        parent.verticalLayout {

            val headLayout = linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                val imageView = imageView {
                    onThrottleFirstClick {
                        // Only the row index goes to the view model; the header itself never
                        // changes isSelect.
                        viewModel.setOnLoginAccountHedgeClick(dataIndex)
                    }
                    data.bindOptional(context) { t ->
                        if (t?.isSelect == 0) {
                            setImageResource(R.mipmap.second_list_can_floding)
                        } else {
                            setImageResource(R.mipmap.second_list_floding)
                        }
                    }
                }.lparams(autoSize(43), autoSize(43))


                val roleTextView = textView {
                    data.bindOptional(context) { t ->
                        setText("${t?.rolename}(${t?.userlist?.size})")
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(20)
                }

                emptyView()


                val addButton = imageView {

                    // A null GlobalDataCollection instance makes the safe call yield null, which
                    // is not true, so the button stays GONE.
                    if (GlobalDataCollection.instance?.getThreeLevelMenu("client_accountmanage", "client_accountmanage_business", "client_accountmanage_business_add") == true) {//查询权限
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }

                    onThrottleFirstClick {
                        // Only usertype "2" goes to AddRoleActivity, and that path sends no
                        // salesOrTraders extra. Every other usertype, null included, goes to
                        // AddLoginRoleActivity with the role id.
                        if (data.value?.usertype == "2") {
                            var intent = Intent() //创建intent对象
                            intent.putExtra("type", "1")
                            intent.putExtra("data", data.value)
                            // Both screens receive "type" "1" with an empty Userlist as "data1",
                            // meaning a new user rather than editing one.
                            intent.putExtra("data1", Userlist())
                            // The cast fails with ClassCastException at click time if
                            // getPassRoleList returns a non-Serializable list.
                            intent.putExtra("seletType", viewModel.getPassRoleList() as Serializable)
                            intent.setClass(context, AddRoleActivity::class.java)
                            ActivityUtils.startActivity(intent)


                        } else {


                            var intent = Intent() //创建intent对象
                            intent.putExtra("type", "1")
                            intent.putExtra("data", data.value)
                            intent.putExtra("data1", Userlist())
                            intent.putExtra("salesOrTraders", data.value?.roleid)
                            intent.putExtra("seletType", viewModel.getPassRoleList() as Serializable)
                            intent.setClass(context, AddLoginRoleActivity::class.java)
                            ActivityUtils.startActivity(intent)
                        }

                    }
                    setImageResource(R.mipmap.rma_account_add)
                }.lparams(autoSize(43), autoSize(43)) {
                    marginEnd = autoSize(37)
                }
            }.lparams(matchParent, autoSize(108)) {
                marginStart = autoSize(102)
            }

            itemView()

            ankoView({ RecyclerView(it) }, 0) {
                layoutManager = LinearLayoutManager(context)
                itemAnimator = NoAlphaItemAnimator()
                data.bindOptional(context) { t ->
                    if (t?.isSelect == 0) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                    }
                }
                background = resources.getDrawable(R.color.white)
                // Setting the adapter here only wires the view. The rows come from the setList
                // call bound below.
                adapter = accountUserAdapter
            }.lparams(matchParent, wrapContent)

            // 列表中不显示登录状态为 "3" 的用户
            data.bindOptional(context) { t ->
                accountUserAdapter.setList(t?.userlist?.remove { it.loginstatus == "3" })
            }
        }
    }

}
