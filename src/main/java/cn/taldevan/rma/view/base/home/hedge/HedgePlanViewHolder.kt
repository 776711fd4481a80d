/*
 * Builds one row of the hedge plan list with the Anko layout DSL. The top is a fixed summary line
 * showing contract type, plan number, variety, quantity and status, and below it is an action row
 * of buttons. Views bind to the holder's data and recompute text or visibility from the bound
 * item. The item's indexSelect value drives the background, the arrow icon and whether the action
 * row shows. The constructor's type string decides which buttons can appear: "0" offers edit and
 * delete, while "1" offers cancel, audit and resubmit. Each of these also needs a menu permission
 * from GlobalDataCollection, and most also need a particular hedgeplanstatus. A details button is
 * always present. Clicks either start AddHedgePlanActivity or HedgeDetailsActivity with the item
 * and a mode extra, or call into HedgePlanViewModel.
 */
package cn.taldevan.rma.view.base.home.hedge

import android.content.Intent
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.HedgePlanData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.onThrottleShortFirstClick
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.textColorInt

import com.blankj.utilcode.util.ActivityUtils

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**套保计划数据Holder
 *
 */
class HedgePlanViewHolder(private val activity: AppCompatActivity
                          , private val viewModel: HedgePlanViewModel, val type: String)
    : BaseViewHolder<HedgePlanData>(activity) {

    /**
     * The row spans the parent's width and wraps its content: a summary row of autoSize(120) plus,
     * when expanded, an action row of autoSize(72).
     */
    override val itemSize = intArrayOf(matchParent, wrapContent)


    /**
     * Builds the view tree inside the holder's frame. Anything set outside a bindOptional block,
     * such as every label and the edit button's visibility, is applied once here and does not
     * follow later changes to the bound item.
     */
    override fun _FrameLayout.createContentView() {
        verticalLayout {

            // Tapping anywhere on the row hands its dataIndex and this holder's list type to the
            // view model. The background, arrow and action row react only through the bound
            // indexSelect value, not directly to this click.
            onThrottleShortFirstClick {
                viewModel.resetDataList(dataIndex, type)
            }
            // 绑定布局背景
            data.bindOptional(context) { data ->
                if (data?.indexSelect == 0) {
                    // indexSelect 0 is the collapsed look and 1 the expanded one. Any other value,
                    // or a null item, leaves whatever background the view already had.
                    backgroundResource = R.color.white
                } else if (data?.indexSelect == 1) {
                    backgroundResource = R.color.rma_list_select_color
                }
            }

            // Summary row of four columns, each autoSize(225) wide and autoSize(120) high. The
            // second column is pushed right by an extra autoSize(22) start margin.
            linearLayout {
                verticalLayout {

                    linearLayout {

                        textView {
                            // contracttype "1" shows 采购. Any other value, including a null item or
                            // null field, falls through to 销售.
                            data.bindOptional(context) { data ->
                                text = if (data?.contracttype == "1") {
                                    "采购"
                                } else {
                                    "销售"
                                }
                            }
                            textColorInt = R.color.rma_black_33
                            setTextSizeAuto(29)
                            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        }.lparams {
                            marginStart = autoSize(35)
                            topMargin = autoSize(25)
                        }

                        // This zero-width spacer has weight 1 and takes the leftover width of the
                        // first column, which pushes the arrow icon to that column's end.
                        view().lparams(width = 0, weight = 1f, height = autoSize(1))

                        imageView {
                            //根据选中状态设置箭头图标
                            data.bindOptional(context) {
                                // Follows the same two states as the background: a down arrow when
                                // collapsed (0) and an up arrow when expanded (1). Other values
                                // keep the previous icon.
                                when (it?.indexSelect) {
                                    0 -> imageResource = R.mipmap.rma_down
                                    1 -> imageResource = R.mipmap.rma_up
                                }
                            }
                        }.lparams(width = autoSize(36), height = autoSize(36)) {
                            marginEnd = autoSize(25)
                            topMargin = autoSize(25)
                        }
                    }.lparams(width = matchParent, height = wrapContent)

                    // 套保计划编号
                    textView {
                        data.bindOptional(context) { data ->
                            text = if (data?.contracttype == "1") {
                                data?.hedgeplanno
                            } else {
                                data?.hedgeplanno
                            }
                        }
                        setTextSizeAuto(29)
                        textColorInt = R.color.rma_black_33

                    }.lparams {
                        marginStart = autoSize(35)
                        topMargin = autoSize(15)
                    }
                }.lparams(width = autoSize(225), height = autoSize(120))

                // 套保品种
                verticalLayout {

                    gravity = Gravity.CENTER

                    // 套保品种
                    textView {

                        data.bindOptional(context) { data ->
                            text = data?.wrstandardname
                        }

                        setTextSizeAuto(29)
                        textColorInt = R.color.rma_black_33
                        // A single line with an end ellipsis keeps a long variety name inside the
                        // fixed autoSize(225) column.
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END

                    }.lparams(width = wrapContent, height = wrapContent)

                    // 换算系数
                    textView {

                        visibility = View.GONE

                        data.bindOptional(context) { data ->
                            text = data?.convertfactor
                        }

                        setTextSizeAuto(29)
                        textColorInt = R.color.hint_text_color
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = autoSize(35)
                        topMargin = autoSize(15)
                    }
                }.lparams(width = autoSize(225), height = autoSize(120)) {
                    marginStart = autoSize(22)
                }

                // 套保计划数量
                verticalLayout {

                    gravity = Gravity.CENTER

                    textView {
                        // The quantity is followed by wrunitidame when that has text, otherwise by
                        // enumdicname. For example, planqty 100 with an empty wrunitidame and
                        // enumdicname 吨 gives 100吨. Kotlin string templates print a null field as
                        // the word null.
                        data.bindOptional(context) { data ->
                            if (data?.wrunitidame.isNullOrEmpty()) {
                                text = "${data?.planqty}${data?.enumdicname}"
                            } else {
                                text = "${data?.planqty}${data?.wrunitidame}"

                            }
                        }

                        setTextSizeAuto(29)
                        textColorInt = R.color.rma_black_33
                    }.lparams(width = wrapContent, height = wrapContent)
                }.lparams(width = autoSize(225), height = autoSize(120))


                // 审核状态
                verticalLayout {

                    gravity = Gravity.CENTER

                    // 审核状态
                    textView {

                        // A missing hedgeplanstatus is passed as "-1", so getContractStatus always
                        // receives a non-null code. The label shown comes from ViewEnumUtils.
                        data.bindOptional(context) { data ->
                            text = ViewEnumUtils
                                    .getContractStatus(data?.hedgeplanstatus?:"-1")
                        }

                        setTextSizeAuto(29)
                        textColorInt = R.color.rma_black_33
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END

                    }.lparams(width = wrapContent, height = wrapContent)
                }.lparams(width = autoSize(225), height = autoSize(120))

            }.lparams(width = matchParent, height = autoSize(120))

            // Action row, shown only while the item is expanded (indexSelect 1) and hidden when
            // collapsed (0). Other values leave its visibility unchanged.
            linearLayout {
                data.bindOptional(context) { data ->
                    if (data?.indexSelect == 0) {
                        visibility = View.GONE
                    } else if (data?.indexSelect == 1) {
                        visibility = View.VISIBLE
                    }
                }
                gravity = Gravity.CENTER_VERTICAL

                // This spacer pushes the buttons to the row's end. Hidden buttons are GONE rather
                // than invisible, so the remaining ones close up against the right side.
                view().lparams(width = 0, weight = 1f, height = autoSize(1))

                textView {
                    backgroundResource = R.drawable.rma_item_click_bg

                    // Edit opens AddHedgePlanActivity in mode "2". It reads the item from
                    // data.value at click time, so it carries whatever item is bound at that
                    // moment.
                    onThrottleFirstClick {
                        val intent = Intent()
                        intent.putExtra("type", "2")
                        intent.putExtra("data", data.value)
                        intent.setClass(this@textView.context, AddHedgePlanActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }

                    // 判断是否具有编辑操作的权限
                    val dataRight = GlobalDataCollection.getInstance()?.getFourLevelMenu("client_spots",
                            "client_spots_hedgeplan", "client_spots_hedgeplan_new", "client_spots_hedgeplan_new_update") == true
                    // This permission is looked up once while the view is built. Because of the ==
                    // true comparison, a null GlobalDataCollection instance or a null result
                    // counts as no permission.
                    if (!dataRight) {
                        // 没有权限则隐藏
                        visibility = View.GONE
                    } else {
                        // With permission, edit shows only in type "0" lists. Unlike delete, it
                        // does not depend on hedgeplanstatus.
                        if (type == "0") {
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                    }
                    gravity = Gravity.CENTER
                    text = "修改"
                    textColorInt = R.color.rma_item_click_color
                    setTextSizeAuto(26)
                }.lparams(width = autoSize(168), height = autoSize(48)) {
                    marginEnd = autoSize(24)
                }

                textView {
                    backgroundResource = R.drawable.rma_item_click_bg

                    onThrottleFirstClick {
                        // Deletes the plan (operate type 3), as the contract list's 删除 does, and
                        // reloads this list.
                        viewModel.orderHedge(hedgePlanID = data.value?.hedgeplanid?.toLong() ?: 0L, operateType = 3) {
                            viewModel.queryHedegList(type)
                        }
                    }

                    // Unlike edit, delete's visibility is recomputed inside the binding. The
                    // permission is therefore checked again and the status is read from each bound
                    // item.
                    data.bindOptional(context) { data ->
                        if (type == "0") {
                            // 判断是否具有删除操作的权限
                            val dataRight = GlobalDataCollection.getInstance()?.getFourLevelMenu("client_spots",
                                    "client_spots_hedgeplan", "client_spots_hedgeplan_new", "client_spots_hedgeplan_new_delete") == true
                            if (!dataRight) {
                                // 没有权限则隐藏
                                visibility = View.GONE
                            } else {
                                // Delete appears only in type "0" lists, for status "1" or "0".
                                if (data?.hedgeplanstatus == "1" || data?.hedgeplanstatus == "0") {
                                    visibility = View.VISIBLE
                                } else {
                                    visibility = View.GONE
                                }
                            }
                        } else {
                            visibility = View.GONE
                        }
                    }
                    gravity = Gravity.CENTER
                    text = "删除"
                    textColorInt = R.color.rma_item_click_color
                    setTextSizeAuto(26)
                }.lparams(width = autoSize(168), height = autoSize(48)) {
                    marginEnd = autoSize(24)
                }

                textView {
                    backgroundResource = R.drawable.rma_item_click_bg

                    // Cancel (撤销) opens HedgeDetailsActivity in mode "3". Audit opens the same
                    // screen in mode "2" and details in mode "1".
                    onThrottleFirstClick {
                        val intent = Intent()
                        intent.putExtra("type", "3")
                        intent.putExtra("data", data.value)
                        intent.setClass(this@textView.context, HedgeDetailsActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }

                    // Shown only in type "1" lists, with the cancel menu permission, and for
                    // status "1" or "0". For example, an item with status "4" hides it.
                    data.bindOptional(context) { data ->
                        if (type == "1") {
                            // 判断是否具有撤销操作的权限
                            val dataRight = GlobalDataCollection.getInstance()?.getFourLevelMenu("client_spotsaduit",
                                    "client_spotsaduit_hedgeplan", "client_spotsaduit_hedgeplan_unaduit", "client_spotsaduit_hedgeplan_unaduit_cancel") == true
                            if (!dataRight) {
                                // 没有权限则隐藏
                                visibility = View.GONE
                            } else {
                                if (data?.hedgeplanstatus == "1" || data?.hedgeplanstatus == "0") {
                                    visibility = View.VISIBLE
                                } else {
                                    visibility = View.GONE
                                }
                            }
                        } else {
                            visibility = View.GONE
                        }
                    }
                    gravity = Gravity.CENTER
                    text = "撤销"
                    textColorInt = R.color.rma_item_click_color
                    setTextSizeAuto(26)
                }.lparams(width = autoSize(168), height = autoSize(48)) {
                    marginEnd = autoSize(24)
                }

                textView {
                    backgroundResource = R.drawable.rma_item_click_bg

                    onThrottleFirstClick {
                        val intent = Intent()
                        intent.putExtra("type", "2")
                        intent.putExtra("data", data.value)
                        intent.setClass(this@textView.context, HedgeDetailsActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }

                    data.bindOptional(context) { data ->
                        if (type == "1") {
                            // 判断是否具有审核操作的权限
                            val dataRight = GlobalDataCollection.getInstance()?.getFourLevelMenu("client_spotsaduit",
                                    "client_spotsaduit_hedgeplan", "client_spotsaduit_hedgeplan_unaduit", "client_spotsaduit_hedgeplan_unaduit_aduit") == true
                            if (!dataRight) {
                                // 没有权限则隐藏
                                visibility = View.GONE
                            } else {
                                // Audit is narrower than cancel because it needs status "1"
                                // exactly. A status "0" item therefore shows cancel but not audit.
                                if (data?.hedgeplanstatus == "1") {
                                    visibility = View.VISIBLE
                                } else {
                                    visibility = View.GONE
                                }
                            }
                        } else {
                            visibility = View.GONE
                        }
                    }
                    gravity = Gravity.CENTER
                    text = "审核"
                    textColorInt = R.color.rma_item_click_color
                    setTextSizeAuto(26)
                }.lparams(width = autoSize(168), height = autoSize(48)) {
                    marginEnd = autoSize(24)
                }

                textView {
                    backgroundResource = R.drawable.rma_item_click_bg

                    // Resubmit uses the same entry as edit: AddHedgePlanActivity in mode "2" with
                    // the bound item.
                    onThrottleFirstClick {
                        val intent = Intent()
                        intent.putExtra("type", "2")
                        intent.putExtra("data", data.value)
                        intent.setClass(this@textView.context, AddHedgePlanActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }

                    // This permission is a three-level menu check, unlike the four-level checks of
                    // the other buttons. A null lookup again means the button stays hidden.
                    data.bindOptional(context) { data ->
                        if (type == "1") {
                            // 判断是否具有重新提交操作的权限
                            val dataRight = GlobalDataCollection.getInstance()?.getThreeLevelMenu("client_spotsaduit",
                                    "client_spotsaduit_hedgeplan", "client_hedgeplan_recommit") == true
                            if (!dataRight) {
                                // 没有权限则隐藏
                                visibility = View.GONE
                            } else {
                                // Resubmit appears for statuses "4" and "6". That set does not
                                // overlap cancel's and audit's "0" and "1", so for one item it
                                // never shows alongside them.
                                if (data?.hedgeplanstatus == "4" || data?.hedgeplanstatus == "6") {
                                    visibility = View.VISIBLE
                                } else {
                                    visibility = View.GONE
                                }
                            }
                        } else {
                            visibility = View.GONE
                        }
                    }
                    gravity = Gravity.CENTER
                    textResource = R.string.commit_again
                    textColorInt = R.color.rma_item_click_color
                    setTextSizeAuto(26)
                }.lparams(width = autoSize(168), height = autoSize(48)) {
                    marginEnd = autoSize(24)
                }

                textView {
                    backgroundResource = R.drawable.rma_item_click_bg

                    // Details has no permission or status check, so it is visible whenever the
                    // action row is. It opens HedgeDetailsActivity in mode "1".
                    onThrottleFirstClick {
                        val intent = Intent()
                        intent.putExtra("type", "1")
                        intent.putExtra("data", data.value)
                        intent.setClass(this@textView.context, HedgeDetailsActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }

                    gravity = Gravity.CENTER
                    textResource = R.string.details
                    textColorInt = R.color.rma_item_click_color
                    setTextSizeAuto(26)
                }.lparams(width = autoSize(120), height = autoSize(48)) {
                    // Narrower than the other buttons (autoSize(120)) and with a larger end
                    // margin, so it sits last with more space before the row's end.
                    marginEnd = autoSize(36)
                }
            }.lparams(width = matchParent, height = autoSize(72))
        }
    }
}
