/*
 * Shows a screen for adding, editing or viewing a role's permission template, chosen by the "type"
 * intent extra: "1" adds, "2" edits and "3" shows details read-only. On creation it asks the view
 * model for the menu list, then turns the reply into a TreeNode tree of up to four levels and
 * shows it through a TreeView inside a holder layout. The submit button is hidden in type 3. When
 * tapped, it validates the name, collects the codes of the selected tree nodes and sends an
 * operate request with operatetype 1 or 2, finishing the activity in the request's callback.
 * treeView and root stay null until menu data arrives, so submit does nothing before then.
 */
package cn.taldevan.rma.view.base.home.rolemanagement

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.AccMgrRoleData
import cn.taldevan.rma.global.data.AccMgrRoleMenuData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2
import cn.taldevan.rma.view.autoWidget.auto
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.hintColorStr
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textColorStr
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.autoWidget.treeview.TreeNode
import cn.taldevan.rma.view.autoWidget.treeview.TreeView
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.rolemanagement.rootviewfactory.MyNodeViewFactory

import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class AddRoleSetActivity : BaseActivity<RoleSetViewModel>() {

    /**
     * Holder for the permission tree. It is assigned while the layout is built and only gets a
     * child once menu data arrives.
     */
    lateinit var viewGroup: RelativeLayout
    /**
     * Mode string. Null or unknown values take the non-add branches everywhere, so they also read
     * data.
     */
    val type by lazy { intent.getStringExtra("type") }
    /**
     * Read only where type is not "1": in initData, in the name prefill and in the edit request.
     * The cast runs on first read, so those modes need a "data" extra of this class.
     */
    val data by lazy { intent.getParcelableExtra<Parcelable>("data") as AccMgrRoleData }
    private lateinit var role_name_edittext: EditText

    //loading
    val dialog: Dialog by lazy { this.createLoadingDialog("请求中...") }

    /**
     * Every holder gets the mode, with a null type turned into an empty string. The list is filled
     * in the same callback that builds the tree, but the RecyclerView it backs starts hidden.
     */
    private val addRoleAdapter = BaseAdapter<AccMgrRoleMenuData, AddRoleViewHolder> { _, _ ->
        AddRoleViewHolder(this, viewModel, type ?: "")
    }

    /**
     * Add mode requests the full menu with no role id. Other modes pass the role's autoid, or an
     * empty string when it is null. Either reply arrives through roleMenuDataList, which onCreate
     * observes.
     */
    fun initData() {
        if (type == "1") {
            viewModel.queryAccMgrRoleMenu()
        } else {
            viewModel.queryAccMgrRoleMenu(data.autoid ?: "")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            initData()
            // Ties the loading dialog to viewModel.loadingDialogStatus.
            dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)
            background = resources.getDrawable(R.color.main_hit_bg_color)
            //标题栏
            ankoView({ QMUITopBar(it) }, theme = 0) {
                //底部分割线
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, 1.auto).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).auto
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.auto)
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    // Title follows the mode: add for "1", modify for "2", and details for "3" or
                    // any other value.
                    if (type == "1") {
                        text = "新增权限模板"
                    } else if (type == "2") {
                        text = "修改权限模板"
                    } else {
                        text = "权限模板详情"
                    }
                }
            }
            frameLayout {
                ankoView({ NestedScrollView(it) }, theme = 0) {
                    verticalLayout {
                        //显示 角色名称
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "角色名称"
                                textColorInt = R.color.rma_black_33
                                textSizeAuto = 31
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 37.auto
                            }
                            view { }.lparams(100.auto, 1.auto)
                            // Kept as a field because check() and the submit click both read its
                            // text after layout.
                            role_name_edittext = editText {
                                //填充数据 如果是添加角色，为空
                                if (type == "1") {

                                } else {
                                    // Edit and details modes prefill the stored role name. Add
                                    // mode leaves the field empty for the hint to show.
                                    setText(data.rolename)
                                }
                                // Details mode makes the name read-only. Every other mode leaves
                                // it editable.
                                if (type == "3") {
                                    isEnabled = false
                                }
                                gravity = Gravity.RIGHT
                                hint = "请填写角色名称"
                                background = null
                                // Plain text input class.
                                inputType = 1
                                hintColorStr = "#CCCCCC"
                                textSizeAuto = 31
                                textColorStr = "#333333"
                            }.lparams(matchParent, 104.auto) {
                                marginEnd = 36.auto
                            }
                        }.lparams(matchParent, 104.auto)
                        //分割线
                        view {
                            background = resources.getDrawable(R.color.rma_hint_line_color_eee)
                        }.lparams(matchParent, 1.auto) {
                            marginEnd = 36.auto
                            marginStart = 36.auto
                        }
                        //显示 “角色权限” 文字
                        linearLayout {

                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "角色权限"
                                textColorInt = R.color.rma_black_33
                                textSizeAuto = 31
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 37.auto
                            }
                            emptyView()

                            textView {
                                // The "tick the permissions" prompt is hidden in details mode,
                                // matching the hidden submit bar.
                                if (type == "3") {
                                    visibility = View.GONE
                                } else {
                                    visibility = View.VISIBLE
                                }
                                text = "请勾选权限功能"
                                textSizeAuto = 31
                                textColorInt = R.color.rma_yellow_text_color
                            }.lparams(wrapContent, wrapContent) {
                                marginEnd = 36.auto
                            }
                        }.lparams(matchParent, 104.auto)

                        //承载权限树
                        relativeLayout {
                            // Captured so the data callback can add the TreeView's view here
                            // later.
                            viewGroup = this
                        }.lparams(matchParent, matchParent) {
                            bottomMargin = 200.auto
                        }
                        //显示角色权限选择列表
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            // Starts hidden, and nothing in this class makes it visible.
                            visibility = View.GONE
                            background = resources.getDrawable(R.color.add_role_bg_color)
                            adapter = addRoleAdapter
                            isNestedScrollingEnabled = false
                        }.lparams(matchParent, wrapContent) {
                            bottomMargin = 200.auto
                        }

                        //权限数据返回后构建树
                        viewModel.roleMenuDataList.bindOptional(context) { value ->

                            //构建完整树
                            root = TreeNode.root()

                            buildTree(value ?: arrayListOf())

                            // 完成布局
                            treeView = TreeView(root!!, this@AddRoleSetActivity, MyNodeViewFactory())
                            var view = treeView!!.view
                            view.layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT
                            )
                            viewGroup.addView(view)//显示 整个列表

                            //显示 角色权限选择列表
                            addRoleAdapter.setList(value)

                        }
                    }
                }
                //完成按钮
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    // Details mode has no submit bar, so it never sends a request.
                    if (type == "3") {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                    }
                    textView {
                        onThrottleFirstClick {
                            // Until the menu data has arrived there is no tree to read selections
                            // from, so the tap is ignored.
                            if (treeView == null) return@onThrottleFirstClick
                            getSelectedNodes()
                            // Only the role name blocks submission. An empty selection is still
                            // sent.
                            if (!check()) return@onThrottleFirstClick
                            if (type == "1") {
                                // Add mode sends operatetype 1 with no autoid, and the screen
                                // closes in the request's callback.
                                viewModel.ManagerRoleOperateReq(operatetype = 1, rolename = role_name_edittext.text.toString(), memberfuncmenus = getSelectedNodes()) {
                                    finish()
                                }
                            } else if (type == "2") {
                                // Edit mode sends operatetype 2 with the role's autoid parsed to
                                // Long, or 0 when autoid is null. Any type other than "1" or "2"
                                // sends nothing.
                                viewModel.ManagerRoleOperateReq(autoid = data.autoid?.toLong() ?: 0, operatetype = 2, rolename = role_name_edittext.text.toString(), memberfuncmenus = getSelectedNodes()) {
                                    finish()
                                }
                            }
                        }
                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_submit_bg
                        text = "完成"
                        textColorInt = R.color.white
                        textSizeAuto = 38
                    }.lparams(matchParent, 119.auto) {
                        marginStart = 60.auto
                        marginEnd = 60.auto
                    }
                }.lparams(matchParent, 144.auto) {
                    gravity = Gravity.BOTTOM
                }
            }.lparams(matchParent, matchParent)
        }
    }

    //获取选中的节点
    fun getSelectedNodes(): List<ManageServiceMI2.MemberFuncMenu> {
        // Builds one MemberFuncMenu per selected node, carrying only its resource code.
        val memberFuncMenuList = ArrayList<ManageServiceMI2.MemberFuncMenu>()
        val sb = StringBuilder("")
        // Codes are joined with a trailing comma, then split back. For example, selected codes A
        // and B give "A,B,", which splits to [A, B, ""]. Dropping the last element leaves [A, B].
        // With no selection, "" splits to [""] and drops to an empty list.
        for (node in treeView!!.getSelectedNodes()) {
            sb.append(node.getCode().toString() + ",")
        }
        val strings = sb.split(",").dropLast(1)
        for (code in strings) {
            val builder = ManageServiceMI2.MemberFuncMenu.newBuilder()
            // A node with a null code was appended as the text "null", so it yields a
            // MemberFuncMenu whose code is that text.
            builder.resourcecode = code
            val memberFuncMenu = builder.build()
            memberFuncMenuList.add(memberFuncMenu)
        }
        return memberFuncMenuList
    }

    //将 MenuData 列表构建成 TreeNode 树
    fun buildTree(oldList: List<AccMgrRoleMenuData>) {
        for (itemOne in oldList) {
            val child1 = TreeNode(itemOne.menu?.resourcename, 0)
            child1.setSelected(itemOne.menu?.ishadrole ?: false)
            child1.setCode(itemOne.menu?.resourcecode)

            itemOne.subMenu?.let {
                for (itemTwo in it) {
                    val child2 = TreeNode(itemTwo.menu?.resourcename, 1)
                    child2.setSelected(itemTwo.menu?.ishadrole ?: false)
                    child2.setCode(itemTwo.menu?.resourcecode)

                    itemTwo.subMenu?.let {
                        for (itemThree in it) {
                            val child3 = TreeNode(itemThree.menu?.resourcename, 2)
                            child3.setSelected(itemThree.menu?.ishadrole ?: false)
                            child3.setCode(itemThree.menu?.resourcecode)

                            // The emptiness check only skips the loop. An empty list would add no
                            // children either way.
                            if (!itemThree.subMenu.isNullOrEmpty()) {
                                itemThree.subMenu?.let {
                                    for (itemFour in it) {
                                        val child4 = TreeNode(itemFour.menu?.resourcename, 3)
                                        child4.setSelected(itemFour.menu?.ishadrole ?: false)
                                        child4.setCode(itemFour.menu?.resourcecode)
                                        // Children are attached before their parent is added
                                        // upward, so each subtree is complete when it joins the
                                        // tree.
                                        child3.addChild(child4)
                                    }
                                }
                            }
                            child2.addChild(child3)
                        }
                    }
                    child1.addChild(child2)
                }
            }
            // If root were still null, top-level nodes would be silently dropped. onCreate's
            // callback sets root just before calling this.
            root?.addChild(child1)
        }
    }

    /**
     * Both fields are set only in the roleMenuDataList callback. Before that, submit returns early
     * and getSelectedNodes must not be called.
     */
    private var treeView: TreeView? = null
    private var root: TreeNode? = null


    /**
     * Rejects only an empty name, with a toast. A name of spaces passes.
     */
    fun check(): Boolean {
        val roleName = role_name_edittext.text.toString()
        if (roleName.isEmpty()) {
            ToastUtils.showLong("请输入角色名称")
            return false
        }
        return true
    }
}
