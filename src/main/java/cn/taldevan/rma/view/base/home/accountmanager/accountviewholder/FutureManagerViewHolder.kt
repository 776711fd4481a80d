/*
 * Shows one futures account as a list row: a header line with a fold icon, the main account's
 * name, hedge code and firm name, an edit button and an add-sub-account button, then a nested list
 * of sub-accounts. Three separate bindings on the row's data keep the fold icon, the nested list's
 * visibility and the nested list's contents in step. Clicking the fold icon only reports the row
 * index to the view model, so the row changes appearance only when new data is bound.
 */
package cn.taldevan.rma.view.base.home.accountmanager.accountviewholder

import android.content.Intent
import android.view.Gravity
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.AccMgrTaaccountData
import cn.taldevan.rma.global.data.AccMgrTaaccountSonData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.remove
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.accountmanager.AccountManagerViewModel
import cn.taldevan.rma.view.base.home.accountmanager.futureaccount.AddFutureAccountActivity
import cn.taldevan.rma.view.base.home.accountmanager.futureaccount.AddFutureSonAccountActivity
import cn.taldevan.rma.view.base.home.contract.emptyView

import com.blankj.utilcode.util.ActivityUtils

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class FutureManagerViewHolder(val activity: AppCompatActivity, val viewModel: AccountManagerViewModel) :
    BaseViewHolder<AccMgrTaaccountData>(activity) {
    /**
     * Each row fills the parent's width and takes the height of its content, so it grows with the
     * sub-account list.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                //Icon
                imageView {
                    // The safe call makes a null row count as not 0, so missing data shows the
                    // same icon as an expanded row.
                    data.bindOptional(context) { u ->
                        imageResource =
                            if (u?.isSelect == 0) R.mipmap.second_list_can_floding else R.mipmap.second_list_floding
                    }
                    onThrottleFirstClick {
                        // dataIndex identifies this row to the view model, and the nested holders
                        // below receive the same index.
                        viewModel.setOnFutureAccountClick(dataIndex)
                    }
                }.lparams(width = 43.autoSize(), height = 43.autoSize()) {
                }
                //主账号
                textView {
                    data.bindOptional(context) { u ->
                        text =
                            "${u?.mainAcc?.accountname}  -  ${u?.mainAcc?.hedgeaccountcode}           ${u?.mainAcc?.fcname}"
                    }
                    textSizeAuto = 31
                    textColorInt = R.color.rma_black_33
                }.lparams(wrapContent, wrapContent) {
                    marginStart = 20.autoSize()
                }
                emptyView()
                imageView {
                    onThrottleFirstClick {
                        val intent = Intent()
                        // Type "2" opens AddFutureAccountActivity with the main account's id, the
                        // whole row under "data1" and the main account under "data", so the screen
                        // can be filled from the existing values.
                        intent.putExtra("type", "2")
                        intent.putExtra("accountid", data.value?.mainAcc?.accountid)
                        intent.putExtra("data1", data.value)
                        intent.putExtra("data", data.value?.mainAcc)
                        intent.setClass(
                            context,
                            AddFutureAccountActivity::class.java
                        )
                        ActivityUtils.startActivity(intent)

                    }
                    imageResource = R.drawable.ic_rma_change_img

                }.lparams(width = 43.autoSize(), height = 43.autoSize()) {
                    marginEnd = 37.autoSize()
                }
                //新增子账号
                imageView {
                    onThrottleFirstClick {
                        val intent = Intent()
                        // Type "1" passes the main account as the parent and a new, empty
                        // AccMgrTaaccountSonData as the sub-account the screen will fill in.
                        intent.putExtra("type", "1")
                        intent.putExtra("data", data.value?.mainAcc)
                        intent.putExtra("dataSon", AccMgrTaaccountSonData())
                        intent.setClass(
                            context,
                            AddFutureSonAccountActivity::class.java
                        )
                        ActivityUtils.startActivity(intent)
                    }
                    imageResource = R.mipmap.rma_account_add

                }.lparams(width = 43.autoSize(), height = 43.autoSize()) {
                    marginEnd = 37.autoSize()
                }
            }.lparams(matchParent, 108.autoSize()) {
                // This start margin indents the whole header line, while the nested list below it
                // starts at the row's edge.
                marginStart = 102.autoSize()
            }
            itemView()
            recyclerView {
                layoutManager = LinearLayoutManager(context)
                itemAnimator = NoAlphaItemAnimator()
                // This uses the same test as the fold icon: when isSelect is 0 the list is GONE,
                // and any other value, including null data, makes it VISIBLE, so the icon and the
                // list always switch together.
                data.bindOptional(context) { u ->
                    if (u?.isSelect == 0) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                    }
                }
                // The white background sets the expanded sub-account area apart from the header.
                background = resources.getDrawable(R.color.white)
                // Each time new data arrives, a new adapter replaces the old one. Every
                // sub-account holder gets the row index and the main account, or an empty
                // AccMgrTaaccountSonData if mainAcc is null.
                data.bindOptional(context) { u ->
                    val adapter = BaseAdapter { _, _ ->
                        FutureUserViewHolder(
                            activity,
                            viewModel,
                            dataIndex,
                            data.value?.mainAcc ?: AccMgrTaaccountSonData()
                        )
                    }
                    this@recyclerView.adapter = adapter
                    // 移除交易状态为 "7" 的子账户
                    adapter.setList(u?.subacclist?.remove {
                        it.tradestatus == "7"
                    })
                }
            }.lparams(matchParent, wrapContent)

        }.lparams(matchParent, wrapContent)
    }

}
