/*
 * Renders one role-menu row with a clickable toggle for the top-level menu and a nested two-column
 * grid of its sub-menus. The row's icon, text colour, click argument and nested adapter all read
 * the same bound data value, so each change to that value re-renders them together. A click goes
 * to RoleSetViewModel.setOnSecondRoleSelect with this holder's resourcecode, the row menu's
 * resourcecode and whether the menu currently lacks the role. Each sub-menu cell is an
 * AddRoleTwoItemViewHolder given the same view model and both resource codes.
 */
package cn.taldevan.rma.view.base.home.rolemanagement

import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.AccMgrRoleMenuData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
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
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * resourcecode is fixed for each holder and is sent as the first argument of every click in this
 * row and in its sub-menu cells.
 */
class AddRoleItemViewHolder(val activity: AppCompatActivity, val viewModel: RoleSetViewModel, val resourcecode: String) : BaseViewHolder<AccMgrRoleMenuData>(activity) {

    override val itemSize = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    //点击事件
                    onThrottleFirstClick {
                        // The last argument is true only when ishadrole is exactly false, so a
                        // null item, menu or ishadrole sends false. A missing menu resourcecode is
                        // sent as "".
                        viewModel.setOnSecondRoleSelect(resourcecode, data.value?.menu?.resourcecode ?: "", data.value?.menu?.ishadrole == false)
                    }
                    gravity = Gravity.CENTER_VERTICAL
                    imageView {
                        data.bindOptional(context) {
                            // Only an explicit false shows the unselected icon. A null item or
                            // null ishadrole falls to the selected icon.
                            if (it?.menu?.ishadrole == false) {
                                imageResource = R.mipmap.rma_normal_click  //没权限
                            } else {
                                imageResource = R.mipmap.rma_select_click  //有权限
                            }
                        }
                    }.lparams(width = autoSize(38), height = autoSize(38)) {
                        marginStart = autoSize(36)
                    }
                    textView {
                        data.bindOptional(context) {
                            text =  it?.menu?.resourcename
                            // This uses the same test as the icon, so a null ishadrole shows blue
                            // text together with the selected icon.
                            if (it?.menu?.ishadrole == false) {
                                setTextColorInt(R.color.rma_black_33)
                            } else {
                                setTextColorInt(R.color.rma_blue_color)
                            }
                        }
                        setTextSizeAuto(31)
                    }.lparams {
                        marginStart = autoSize(20)
                    }
                }.lparams(width = autoSize(300), height = autoSize(92))

                // A thin vertical divider separates the parent toggle from the sub-menu grid.
                view {
                    background = resources.getDrawable(R.color.line_hint_color)
                }.lparams(width = autoSize(1), height = matchParent)

                ankoView({ RecyclerView(it) }, theme = 0) {
                    layoutManager = LinearLayoutManager(context)
                    itemAnimator = NoAlphaItemAnimator()
                    layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                    // A new adapter is built each time the bound value changes, capturing the
                    // current parent menu's resourcecode for its cells. subMenu, which may be
                    // null, is then passed to setNewData.
                    data.bindOptional(context) {
                        val roleAdapter = BaseAdapter { _, _ ->
                            AddRoleTwoItemViewHolder(activity, viewModel, resourcecode, it?.menu?.resourcecode ?: "")
                        }
                        adapter = roleAdapter
                        roleAdapter.setNewData(it?.subMenu)
                    }
                }
            }.lparams(width = matchParent, height = wrapContent)

            // The bottom separator is inset by the same 36 units used as the icon's start margin.
            view {
                background = resources.getDrawable(R.color.line_hint_color)
            }.lparams(width = matchParent, height = autoSize(1) ) {
                marginStart = autoSize(36)
                // marginStart is assigned on the line above, so the end inset equals it.
                marginEnd = marginStart
            }
        }.lparams(width = matchParent, height = wrapContent)
    }
}
