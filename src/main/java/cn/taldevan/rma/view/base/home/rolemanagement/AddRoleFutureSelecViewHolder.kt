/*
 * Draws one row of a selectable account list: a tick icon and an "accountname/accountid" label,
 * each redrawn through bindOptional whenever the row's data changes. A throttled click on the row
 * hands the account id to the view model's setOnClickLoginRoleChange. The icon follows the bound
 * item's isSelect, so it changes only when that data is updated, not because of the click itself.
 */
package cn.taldevan.rma.view.base.home.rolemanagement

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.AccMgrTaaccountSonData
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
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class AddRoleFutureSelecViewHolder(
    private val activity: AppCompatActivity,
    private val viewModel: RoleSetViewModel
) :
    BaseViewHolder<AccMgrTaaccountSonData>(activity) {
    /**
     * Each row spans the list width and wraps its height, which comes from the 110-unit-high
     * layout below.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)


    override fun _FrameLayout.createContentView() {
        linearLayout {
            onThrottleFirstClick {
                // A row with no data sends an empty id.
                viewModel.setOnClickLoginRoleChange(data.value?.accountid ?: "")
            }
            gravity = Gravity.CENTER_VERTICAL
            imageView {
                // An isSelect of 0 shows the normal icon, while any other value, or no data, shows
                // the selected icon.
                data.bindOptional(context) { data ->
                    if (data?.isSelect == 0)

                        imageResource = R.mipmap.rma_normal_click
                    else imageResource = R.mipmap.rma_select_click
                }
            }.lparams(38.autoSize(), 38.autoSize()) {
                marginStart = 65.autoSize()
            }

            textView {
                data.bindOptional(context) { data ->
                    text = "" + data?.accountname + "/" + data?.accountid
                }

                setTextSizeAuto(31)
                setTextColorInt(R.color.rma_blue_color)
            }.lparams(wrapContent, wrapContent) {
                marginStart = 16.autoSize()
            }
        }.lparams(matchParent, 110.autoSize())
    }
}
