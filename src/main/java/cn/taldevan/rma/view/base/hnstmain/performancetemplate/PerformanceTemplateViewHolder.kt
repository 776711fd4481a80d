/*
 * Builds one row of a performance template list: a header with the template name and, for type
 * "1", its creation time, then a horizontal strip of the template's steps, an edit and delete bar,
 * and a BusinessItemView at the bottom. Each view reads the holder's data value through
 * bindOptional, so the same views are refilled when the holder shows another template. Clicks go
 * through the shared PerformanceTemplateViewModel. For type "1", tapping the row sends the
 * template's autoid to setOnItemClick. For any other type it posts the whole template to
 * selectPerformaceData.
 */
package cn.taldevan.rma.view.base.hnstmain.performancetemplate

import android.content.Intent
import android.graphics.Typeface
import android.view.Gravity
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.PermancePlanTmpData
import cn.taldevan.rma.global.data.WrGoodsPerformanceStepData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.warehousereceipt.BusinessItemView

import com.blankj.utilcode.util.ActivityUtils

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import mtp.polymer.com.autowidget.dialog.createWarningDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * The type is fixed for the holder's lifetime. "1" shows the creation time and lets the edit bar
 * appear. Any other value hides both, and a tap selects the template.
 */
class PerformanceTemplateViewHolder(
    val activity: AppCompatActivity,
    val viewModel: PerformanceTemplateViewModel,
    val type: String
) : BaseViewHolder<PermancePlanTmpData>(activity) {

    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    /**
     * One step adapter is created per holder and kept. Binding new data replaces its list and
     * never builds a new adapter. The factory ignores both of its arguments, so every step row
     * gets the same activity and viewModel.
     */
    private val performanceItemTemplateAdapter =
        BaseAdapter<WrGoodsPerformanceStepData, PerformanceItemViewHolder>({ _, _ ->
            PerformanceItemViewHolder(activity, viewModel) })


    override fun _FrameLayout.createContentView() {
        verticalLayout {
            onThrottleFirstClick {
                if (type == "1") {
                    // A missing template or autoid sends an empty string rather than null.
                    viewModel.setOnItemClick(data.value?.autoid ?: "")
                }else{
                    // postValue delivers the value to observers on the main thread later. If
                    // nothing is bound, it posts null.
                    viewModel.selectPerformaceData.postValue(data.value)
                }
            }
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL

                textView {
                    data.bindOptional(context) {
                        text = it?.templatename
                    }
                    textSizeAuto = 36
                    textColorInt = R.color.rma_black_33
                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = 36.autoSize()
                }

                emptyView()

                textView {
                    // Visibility is set once when the view is created, because type cannot change
                    // afterwards.
                    if (type == "1") {
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                    data.bindOptional(context) {
                        text = it?.createtime
                    }
                    textSizeAuto = 32
                    textColorInt = R.color.rma_gray_color
                }.lparams(wrapContent, wrapContent) {
                    marginEnd = 36.autoSize()
                }
            }.lparams(matchParent, 100.autoSize())

            ankoView({ RecyclerView(it) }, 0) {
                layoutManager = LinearLayoutManager(context)
                itemAnimator = NoAlphaItemAnimator()
                background = this.resources.getDrawable(R.color.white)
                adapter = performanceItemTemplateAdapter
                // This replaces the vertical manager set above, so the steps scroll horizontally.
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            }.lparams(matchParent, 175.autoSize())

            // Each rebind swaps in the new template's lstStep.
            data.bindOptional(context) {
                performanceItemTemplateAdapter.setNewData(it?.lstStep)
            }

            linearLayout {
                data.bindOptional(context) {
                    if (type == "1") {
                        // With no bound template, isClick is null, which is not 0, so the bar
                        // stays visible.
                        if (it?.isClick == 0) {
                            visibility = View.GONE
                        } else {
                            visibility = View.VISIBLE
                        }
                    } else {
                        // Outside type "1", the bar stays hidden whatever isClick holds.
                        visibility = View.GONE
                    }
                }
                gravity = Gravity.CENTER_VERTICAL

                emptyView()

                textView {
                    onThrottleFirstClick {
                        // Opens AddPerformanceTempateActivity with type "2" and passes the
                        // currently bound template as the "data" extra.
                        val intent = Intent()
                        intent.putExtra("type", "2")
                        intent.setClass(context, AddPerformanceTempateActivity::class.java)
                        intent.putExtra("data", data.value)
                        ActivityUtils.startActivity(intent)

                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "修改"
                    textSizeAuto = 29
                    textColorInt = R.color.rma_blue_color
                }.lparams(100.autoSize(), 60.autoSize()) {
                    marginEnd = 36.autoSize()
                }

                textView {
                    onThrottleFirstClick {
                        activity.createWarningDialog {
                            this.setTitle("温馨提示")
                            setMessage("确定删除此履约模版吗？")
                            addAction("取消") { dialog, _ ->
                                dialog.dismiss()
                            }
                            addAction("确定") { dialog, _ ->
                                viewModel.delPerformancePlanTemplateReq(data.value?.autoid?.toLong() ?: 0L) {
                                    // The callback given to the delete request runs
                                    // queryPermancePlanTmp to reload the template list.
                                    viewModel.queryPermancePlanTmp()
                                }
                                // The dialog closes as soon as the request is issued. It does not
                                // wait for the delete to finish.
                                dialog.dismiss()
                            }
                        }.show()
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "删除"
                    textSizeAuto = 29
                    textColorInt = R.color.rma_blue_color
                }.lparams(100.autoSize(), 60.autoSize()) {
                    marginEnd = 36.autoSize()
                }

            }.lparams(matchParent, 72.autoSize())

            // A BusinessItemView is added at the bottom of every row, below the edit bar.
            BusinessItemView()
        }.lparams(matchParent, wrapContent)
    }
}
