/*
 * Builds one row of the login-role list: a clickable horizontal row with a check icon and an
 * "accountname/accountid" label. Both are bound to the holder's AccMgrTaaccountSonData through
 * bindOptional. A tap passes the row's accountid to RoleSetViewModel. The row keeps no selection
 * state of its own, and the icon is drawn from the isSelect field of the bound item.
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
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class LoginRoleViewHolder(private val activity: AppCompatActivity, private val viewModel: RoleSetViewModel) : BaseViewHolder<AccMgrTaaccountSonData>(activity) {
    /**
     * The width fills the parent and the height wraps. The inner row then fixes its own height
     * below.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        linearLayout {
            onThrottleFirstClick {
                // A missing item or a null accountid sends an empty string.
                viewModel.setOnClickLoginRoleChange(data.value?.accountid?:"")
            }
            gravity = Gravity.CENTER_VERTICAL
            imageView {
                data.bindOptional(context) {
                    // Only isSelect == 0 shows rma_normal_click. A null item or any other isSelect
                    // value, such as 1, shows rma_select_click.
                    if (it != null && it.isSelect == 0) {
                        setImageResource(R.mipmap.rma_normal_click)
                    } else {
                        setImageResource(R.mipmap.rma_select_click)
                    }
                }
            }.lparams(38.autoSize(), 38.autoSize()) {
                marginStart = 65.autoSize()
            }
            textView {
                data.bindOptional(context) {
                    // With a null item, Kotlin string templates print "null/null".
                    text = "${it?.accountname}/${it?.accountid}"
                }
                setTextSizeAuto(31)
                setTextColorInt(R.color.rma_blue_color)
            }.lparams(wrapContent, wrapContent) {
                marginStart = 16.autoSize()
            }
        }.lparams(matchParent, 110.autoSize())
    }
}
