/*
 * Renders one role-menu group as a list row: a header with a blue marker bar, the group's
 * resourcename and a "全选" tap area, then a divider and a nested list of the group's sub-menus.
 * Each view reads the row's `data` through `bindOptional`, so every change to the bound
 * AccMgrRoleMenuData updates the title and rebuilds the nested list. Selection changes do not
 * touch the views directly: a tap on the header area calls `RoleSetViewModel.setAllRoleSelect`,
 * and the nested rows get the same view model.
 */
package cn.taldevan.rma.view.base.home.rolemanagement

import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.AccMgrRoleMenuData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.home.contract.emptyView
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class AddRoleViewHolder(
    val activity: AppCompatActivity,
    val viewModel: RoleSetViewModel,
    private val type:String
) : BaseViewHolder<AccMgrRoleMenuData>(activity) {

    /**
     * The row fills the parent's width and wraps its height, so it grows with the number of
     * sub-menu rows in the nested list.
     */
    override val itemSize = intArrayOf(matchParent, wrapContent)


    override fun _FrameLayout.createContentView() {
        verticalLayout {
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                view {
                    background = resources.getDrawable(R.color.rma_blue_color)
                }.lparams(6.autoSize(), 36.autoSize()) {
                    marginStart = 36.autoSize()
                }
                textView {
                    data.bindOptional(context) {
                        text = it?.menu?.resourcename
                    }
                    textSizeAuto = 36
                    textColorInt = R.color.rma_black_33
                }.lparams {
                    marginStart = 31.autoSize()
                }
                emptyView()
                linearLayout {
                    // Toggles the selection of every resource in this group
                    onThrottleFirstClick {
                        // The tap flips the group's current state: if `ishadrole` is true, false
                        // is passed and the group is cleared; if it is false or null, true is
                        // passed. With no menu, the code passed is an empty string.
                        if (data.value?.menu?.ishadrole == true) {
                            viewModel.setAllRoleSelect(data.value?.menu?.resourcecode.orEmpty(), false)
                        } else {
                            viewModel.setAllRoleSelect(data.value?.menu?.resourcecode.orEmpty(), true)
                        }
                    }
                    emptyView()
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        // Only this label depends on `type`: when it is "3" the label is gone, but
                        // the 200-wide click area around it and its handler stay in place.
                        visibility = if (type == "3") {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                        // The binding assigns the same fixed label on every data change, so the
                        // text never depends on the bound item.
                        data.bindOptional(context) {
                            text = "全选"
                        }
                        text = "全选"
                        textSizeAuto = 31
                        textColorInt = R.color.rma_blue_color
                    }.lparams {
                        marginEnd = 36.autoSize()
                    }
                }.lparams(200.autoSize(), 92.autoSize())
            }.lparams(matchParent, 92.autoSize())

            view {
                background = resources.getDrawable(R.color.line_hint_color)
            }.lparams(matchParent, 1.autoSize()) {
                marginEnd = 36.autoSize()
                marginStart = 36.autoSize()
            }
            ankoView({ RecyclerView(it) }, theme = 0) {
                layoutManager = LinearLayoutManager(context)
                itemAnimator = NoAlphaItemAnimator()
                // A new adapter is built on each data emission, so every nested
                // AddRoleItemViewHolder is handed the resourcecode of the group currently bound,
                // or an empty string when the menu is null.
                data.bindOptional(context) {
                    adapter = BaseAdapter {
                        _, _ -> AddRoleItemViewHolder(activity, viewModel, it?.menu?.resourcecode.orEmpty())
                    }.apply {
                        setNewData(it?.subMenu)
                    }
                }

            }
        }
    }
}
