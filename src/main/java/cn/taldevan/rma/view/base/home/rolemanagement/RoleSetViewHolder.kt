/*
 * Builds one row of the role list: a top strip showing the role name, modifier name, modify time
 * and status, and a lower strip with delete, edit and details buttons. Every view subscribes to
 * the holder's data through bindOptional, so texts, the row background and the lower strip's
 * visibility update whenever a new AccMgrRoleData is bound. Tapping the row passes dataIndex to
 * RoleSetViewModel.setOnItemClick. Delete sends ManagerRoleOperateReq and re-queries the list in
 * its callback. Edit and details open AddRoleSetActivity with a "type" extra and the row's data.
 */
package cn.taldevan.rma.view.base.home.rolemanagement

import android.content.Intent
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.AccMgrRoleData
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.global.isShowTimeString
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.home.contract.emptyView
import com.blankj.utilcode.util.ActivityUtils
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class RoleSetViewHolder(
    private val activity: AppCompatActivity,
    val viewModel: RoleSetViewModel
) : BaseViewHolder<AccMgrRoleData>(activity) {
    /**
     * Each row spans the full list width, and its height follows its content, so it grows when the
     * action strip becomes visible.
     */
    override val itemSize = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            // The click is throttled so rapid taps on a row report its dataIndex only once.
            onThrottleFirstClick {
                viewModel.setOnItemClick(dataIndex)
            }
            // indexSelect 0 gives a white background and 1 gives the selection color; any other
            // value, including a null item, leaves the current background unchanged.
            data.bindOptional(context) { _, t ->
                when (t?.indexSelect) {
                    0 -> setBackgroundResource(R.color.white)
                    1 -> setBackgroundResource(R.color.rma_list_select_color)
                }
            }
            linearLayout {
                textView {
                    gravity = Gravity.CENTER
                    // When the bound item is null, the safe call chain yields null and the text is
                    // set to null.
                    data.bindOptional(context) { _, t ->
                        text = t?.rolename?.isBlankString()
                    }
                    setTextSizeAuto(30)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(autoSize(200), autoSize(100))
                textView {
                    gravity = Gravity.CENTER
                    data.bindOptional(context) { _, t ->
                        text = t?.modifiername?.isBlankString()
                    }
                    setTextSizeAuto(30)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(autoSize(200), autoSize(100))
                textView {
                    gravity = Gravity.CENTER
                    // The time is shown with the pattern "yyyyMMdd HH:mm", for example 20240105
                    // 09:30.
                    data.bindOptional(context) { _, t ->
                        text = t?.modifytime?.isShowTimeString("yyyyMMdd HH:mm")
                    }
                    setTextSizeAuto(30)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(autoSize(350), autoSize(100))
                textView {
                    gravity = Gravity.CENTER
                    // Only the string "1" shows 正常 (normal); any other status, null included,
                    // shows 停用 (disabled).
                    data.bindOptional(context) { _, t ->
                        when (t?.rolestatus) {
                            "1" -> text = "正常"
                            else -> text = "停用"
                        }
                    }
                    setTextSizeAuto(30)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(autoSize(150), autoSize(100))
            }.lparams(matchParent, autoSize(100))
            linearLayout {
                // The action strip is visible only when indexSelect is 1. With 0 it is GONE and
                // takes no space; other values keep its last visibility.
                data.bindOptional(context) { _, t ->
                    when (t?.indexSelect) {
                        0 -> visibility = View.GONE
                        1 -> visibility = View.VISIBLE
                    }
                }
                gravity = Gravity.CENTER_VERTICAL
                emptyView()
                textView {
                    onThrottleFirstClick {
                        // Sends the code 3 with the row's autoid converted to Long, or 0L when
                        // autoid is missing. The callback ignores its result and reloads the whole
                        // list through queryAccMgrRole.
                        viewModel.ManagerRoleOperateReq(
                            data.value?.autoid?.toLong() ?: 0L,
                            3
                        ) { _ ->
                            viewModel.queryAccMgrRole()
                        }
                    }
                    setBackgroundResource(R.drawable.rma_item_click_bg)
                    gravity = Gravity.CENTER
                    text = "删除"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                }.lparams(autoSize(120), autoSize(48)) {
                    marginEnd = autoSize(24)
                }
                textView {
                    onThrottleFirstClick {
                        val intent = Intent()
                        // "2" is the type sent by the 修改 (edit) button. The details button sends
                        // "3" to the same activity.
                        intent.putExtra("type", "2")
                        // The cast selects the Parcelable overload of putExtra, so the activity
                        // receives the whole item under "data".
                        intent.putExtra("data", data.value as Parcelable?)
                        intent.setClass(context, AddRoleSetActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    setBackgroundResource(R.drawable.rma_item_click_bg)
                    gravity = Gravity.CENTER
                    text = "修改"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                }.lparams(autoSize(120), autoSize(48)) {
                    marginEnd = autoSize(24)
                }
                textView {
                    onThrottleFirstClick {
                        val intent = Intent()
                        intent.putExtra("type", "3")
                        intent.putExtra("data", data.value as Parcelable?)
                        intent.setClass(context, AddRoleSetActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    setBackgroundResource(R.drawable.rma_item_click_bg)
                    gravity = Gravity.CENTER
                    text = "详情"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                }.lparams(autoSize(120), autoSize(48)) {
                    // The last button gets a wider end margin (36 instead of 24), which keeps it
                    // farther from the row's right edge.
                    marginEnd = autoSize(36)
                }
            }.lparams(matchParent, autoSize(72))
        }.lparams(matchParent, wrapContent)
    }
}
