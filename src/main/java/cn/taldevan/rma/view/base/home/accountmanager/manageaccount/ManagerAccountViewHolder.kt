/*
 * Builds one expandable role row for the account manager list: a header with a fold toggle, the
 * role name with its user count and an add button, placed above a nested RecyclerView of that
 * role's users. The toggle icon, the header text, the nested list's visibility and its contents
 * each bind to this holder's data, so they all update whenever the bound item changes. Clicks do
 * not change state here. The toggle reports this row's dataIndex to the view model, and the add
 * button opens AddRoleActivity with the current role data.
 */
package cn.taldevan.rma.view.base.home.accountmanager.manageaccount

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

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
import cn.taldevan.rma.view.base.home.rolemanagement.AddRoleActivity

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

@Suppress("UNCHECKED_CAST")
class ManagerAccountViewHolder(private val activity: AppCompatActivity,
                               val viewModel: AccountManagerViewModel) : BaseViewHolder<AccMgrLoginUserData>(activity) {

    /**
     * The row fills the parent's width, and its height wraps the header plus the nested user list.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    /**
     * The factory reads this holder's dataIndex each time it creates a child holder, so every user
     * row is given the position of the role row it belongs to.
     */
    private val accountUserAdapter = BaseAdapter<Userlist, ManagerUserViewHolder>({ _, _ -> ManagerUserViewHolder(activity, viewModel, dataIndex) })

    override fun _FrameLayout.createContentView() {

        verticalLayout {

            linearLayout {

                gravity = Gravity.CENTER_VERTICAL

                imageView {

                    onThrottleFirstClick {
                        // Only the index is sent to the view model. The icon and the list change
                        // only once the bound data's isSelect changes.
                        viewModel.setOnManagerAccountHedgeClick(dataIndex)
                    }
                    data.bindOptional(context) {
                        // Only isSelect equal to 0 counts as collapsed. Any other value, or null
                        // data, shows the expanded icon.
                        if (it?.isSelect == 0) {
                            /* 列表收缩状态 */
                            imageResource = R.mipmap.second_list_can_floding
                        } else imageResource = R.mipmap.second_list_floding
                    }
                }.layoutParams = LinearLayout.LayoutParams(43.autoSize(), 43.autoSize())

                textView () {

                    data.bindOptional(context) {
                        // For example, a role named Admin with three entries in userlist shows
                        // "Admin(3)". The count is the size of the whole userlist, not of the
                        // filtered list set on the adapter below.
                        text = "${it?.rolename}(${it?.userlist?.size})"
                    }

                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)

                }.lparams{
                    marginStart = 20.autoSize()
                }

                emptyView()

                imageView {

                    // The button is shown only when the menu check returns true. A false result or
                    // a null GlobalDataCollection instance hides it.
                    if (GlobalDataCollection.instance?.getThreeLevelMenu("client_accountmanage","client_accountmanage_manage","client_accountmanage_add") == true) {
                        visibility = View.VISIBLE
                    } else visibility = View.GONE
                    onThrottleFirstClick {
                        val intent = Intent()
                        // The activity receives type "1", the current role as data and an empty
                        // Userlist as data1.
                        intent.putExtra("type", "1")
                        intent.putExtra("data", data.value)
                        intent.putExtra("data1", Userlist())
                        // The role list from the view model is cast to Serializable so that it can
                        // be put into the intent as an extra.
                        intent.putExtra("seletType", viewModel.getPassRoleList() as Serializable)
                        intent.setClass(context, AddRoleActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    imageResource = R.mipmap.rma_account_add

                }.lparams(43.autoSize(), 43.autoSize()) { marginEnd = 37.autoSize() }

            }.lparams(matchParent,108.autoSize()){
                marginStart = 102.autoSize()
            }

            itemView()

            ankoView({ RecyclerView(it) }, theme = 0) {

                layoutManager = LinearLayoutManager(context)
                itemAnimator = NoAlphaItemAnimator()
                data.bindOptional(context) {
                    // This follows the same rule as the toggle icon, so the list is hidden exactly
                    // when the collapsed icon is shown.
                    if (it?.isSelect == 0) {
                        /* 列表收缩状态 */
                        visibility = View.GONE
                    } else {
                        /* 列表展开状态 */
                        visibility = View.VISIBLE
                    }
                }
                background = resources.getDrawable(R.color.white)
                adapter = accountUserAdapter

            }.lparams{
                width = matchParent
                height = wrapContent
            }

            data.bindOptional(context) {
                // The user list is run through remove with a predicate that matches loginstatus
                // "3" before it reaches the adapter. If the data or its userlist is null, null is
                // passed to setList.
                accountUserAdapter.setList(it?.userlist?.remove { client -> client.loginstatus == "3" })
            }

        }

    }

}
