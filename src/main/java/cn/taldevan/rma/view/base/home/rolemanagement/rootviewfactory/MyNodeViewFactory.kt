package cn.taldevan.rma.view.base.home.rolemanagement.rootviewfactory

import android.content.Context
import android.view.Gravity
import android.view.View
import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.autoWidget.treeview.BaseNodeViewFactory
import cn.taldevan.rma.view.autoWidget.treeview.TreeNode
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * The rows of AddRoleSetActivity's menu tree: indented by level, the check box TreeView ticks,
 * the menu name, and the more-arrow on menus that have sub-menus.
 */
class MyNodeViewFactory : BaseNodeViewFactory() {

    override fun createNodeView(context: Context, node: TreeNode): View = _LinearLayout(context).apply {
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = autoSize(100)
        setPadding(autoSize(36 + 60 * node.level), 0, 0, 0)
        checkBox().lparams(wrapContent, wrapContent)
        textView(node.value?.toString() ?: "") {
            textSizeAuto = 31
            textColorInt = R.color.rma_black_33
        }.lparams(0, wrapContent, 1f) {
            marginStart = autoSize(20)
        }
        if (node.children.isNotEmpty()) {
            imageView {
                imageResource = R.mipmap.rma_more
            }.lparams(autoSize(36), autoSize(36)) {
                marginEnd = autoSize(25)
            }
        }
    }
}
