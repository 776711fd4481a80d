package cn.taldevan.rma.view.base.home.rolemanagement.rootviewfactory

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.treeview.BaseNodeViewFactory
import cn.taldevan.rma.view.autoWidget.treeview.TreeNode

import org.jetbrains.anko.backgroundResource

/**
 * Rows of the role's menu tree in AddRoleSetActivity: the base row, a fixed row height, and the
 * first-level menus (modules) in bold on the list background.
 */
class MyNodeViewFactory : BaseNodeViewFactory() {

    override fun createNodeView(context: Context, node: TreeNode): View {
        val row = super.createNodeView(context, node) as ViewGroup
        row.minimumHeight = autoSize(100)
        if (node.level == 0) {
            row.backgroundResource = R.color.rma_item_bg
            (row.getChildAt(1) as? TextView)?.typeface = Typeface.DEFAULT_BOLD
        }
        return row
    }
}
