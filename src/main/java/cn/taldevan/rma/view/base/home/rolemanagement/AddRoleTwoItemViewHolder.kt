/*
 * Renders one role-menu row: a check icon next to the menu's resource name, inside a row of fixed
 * size. The icon and text colour follow the row data's menu ishadrole flag. A throttled click on
 * the row sends the two resource codes given at construction, plus the row's own code, to the view
 * model's setOnThreeRoleSelect.
 */
package cn.taldevan.rma.view.base.home.rolemanagement

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.AccMgrRoleMenuData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * 角色添加模块
 */
class AddRoleTwoItemViewHolder(private val activity: AppCompatActivity, private val viewModel: RoleSetViewModel,
                               private val firstResourceCode:String,private val secondResourceCode:String) : BaseViewHolder<AccMgrRoleMenuData>(activity) {
    /**
     * The width matches the inner row's autoSize(300). The height wraps the inner row's fixed
     * autoSize(92).
     */
    override val itemSize: IntArray = intArrayOf(autoSize(300),wrapContent)

    override fun _FrameLayout.createContentView() {
        linearLayout {
            // A null menu sends an empty code, and the flag argument is true only when ishadrole
            // is exactly false, so a null flag sends false.
            onThrottleFirstClick {
                // Selects the menu when it currently has no role, deselects it otherwise
                viewModel.setOnThreeRoleSelect(firstResourceCode,secondResourceCode, data.value?.menu?.resourcecode ?: "", data.value?.menu?.ishadrole == false)
            }
            gravity=Gravity.CENTER_VERTICAL
            imageView(){
                data.bindOptional(context){data->
                    val menu=data?.menu
                    // Only an explicit false counts as unselected. A null menu or null flag falls
                    // to else and shows the selected icon.
                    when(menu?.ishadrole){
                        false-> imageResource=R.mipmap.rma_normal_click
                        else-> imageResource=R.mipmap.rma_select_click
                    }
                }
            }.lparams(autoSize(38),autoSize(38)){
                marginStart= autoSize(36)

            }
            textView(){
                data.bindOptional(context){
                    data->
                    val menu=data?.menu
                    text=menu?.resourcename
                    // Same rule as the icon: false gives dark text, anything else gives blue.
                    when(data?.menu?.ishadrole){
                        false-> setTextColorInt(R.color.rma_black_33)
                        else-> setTextColorInt(R.color.rma_blue_color)
                    }
                }
                // Set once, outside the binding, so data changes never alter the size.
                setTextSizeAuto(31)
            }.lparams(wrapContent, wrapContent){
                marginStart= autoSize(20)
            }

        }.lparams(autoSize(300),autoSize(92))
    }

}
