/*
 * Builds a two-section settings screen in code with Anko, one section for the arbitrage group (套利)
 * and one for the hedge group (套保). Each section has a header row with a fold icon, a title and an
 * add icon, then a RecyclerView fed from a view-model LiveData list, then a fixed block showing
 * "全部品种" and "全部账户". Tapping a fold icon flips an Int LiveData, and observers on that flag show or
 * hide both the list and the fixed block of the same section. The view model is asked for data in
 * onCreate and again on every onResume.
 */
package cn.taldevan.rma.view.base.home.accountmanager.futureset

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.AccMgrBizGroupSetData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonMenuButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.home.contract.emptyView

import com.blankj.utilcode.util.ActivityUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.backgroundResource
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
 * Both sections share one view model. The two adapters differ only in the tag "1" or "2" handed to
 * each view holder, the same values sent as bussinessType when adding a role.
 */
class FutureSetActivity : BaseActivity<FutureSetViewModel>() {

    /**
     * Adapter for the arbitrage list. The factory ignores the context and view type and builds
     * every holder with this activity, the view model and the tag "1". viewModel is read only when
     * a holder is created, not when this property is initialised.
     */
    private val addRoleArbitrageAdapter: BaseAdapter<AccMgrBizGroupSetData, FutureSetViewHolder> =
        BaseAdapter { _: Context, _: Int ->
            FutureSetViewHolder(this, viewModel, "1")
        }
    /**
     * Hedge counterpart of the adapter above, identical except that each holder gets the tag "2".
     */
    private val addRoleHedgeAdapter: BaseAdapter<AccMgrBizGroupSetData, FutureSetViewHolder> =
        BaseAdapter { _: Context, _: Int ->
            FutureSetViewHolder(this, viewModel, "2")
        }
    // 0表示展开
    val isClickedArbitrage = MutableLiveData<Int>().apply { value = 0 }
    /**
     * Fold flag for the hedge section, with the same convention as isClickedArbitrage. It drives
     * the visibility of both the hedge list and the summary block beneath it.
     */
    val isClickedHedge = MutableLiveData<Int>().apply { value = 0 }

    override fun onResume() {
        super.onResume()

        // On the first start this query also runs from onCreate, so it is issued twice. On later
        // resumes, for example after returning from AddFutureRoleActivity, it requests both lists
        // again.
        viewModel.queryAccMgrBizGroupSet()
    }


    /**
     * Created lazily, on its first access from onCreate, and then kept as one instance for the
     * activity.
     */
    val dialog: Dialog by lazy {
        createLoadingDialog(this, "请求中...")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        verticalLayout {
            viewModel.queryAccMgrBizGroupSet()

            // Ties the loading dialog to viewModel.loadingDialogStatus right after the query above
            // is started.
            dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)

            background = resources.getDrawable(R.color.main_hit_bg_color)

            ankoView({ QMUITopBar(it) }, theme = 0) {

                // A 1-unit line in the title colour. The RelativeLayout.LayoutParams with
                // ALIGN_PARENT_BOTTOM pin it to the bottom edge of the top bar.
                val bottomLine = View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }
                addView(bottomLine, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })

                val height =
                    QMUIStatusBarHelper.getStatusbarHeight(context) +
                            autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                // Padding is cleared, and the bar gets a fixed autoSize(120) height through
                // MarginLayoutParams.
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)

                commonLeftButton()

                commonTitle {
                    text = "账户设置"
                }

                // Opens the same add screen as the arbitrage section's add icon, with type "1" and
                // bussinessType "1". So this menu button only ever adds to the arbitrage group.
                commonMenuButton(R.mipmap.add_new) {
                    val intent = Intent().apply {
                        putExtra("type", "1")
                        putExtra("bussinessType", "1")
                        setClass(context, AddFutureRoleActivity::class.java)
                    }
                    ActivityUtils.startActivity(intent)
                }
            }

            // Both sections sit in one vertical layout inside a NestedScrollView, so the headers,
            // lists and summary blocks scroll as one page.
            ankoView({ NestedScrollView(it) }, theme = 0) {

                verticalLayout {
                    // 套利
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        imageView {
                            // Reads the current flag and posts the opposite: 0 becomes 1
                            // (collapsed), and any other value becomes 0 (expanded). postValue
                            // applies the change later on the main thread, so .value keeps the old
                            // state until then.
                            onThrottleFirstClick {
                                // Example: the flag starts at 0 and a tap posts 1, so the list and
                                // the summary block below both go GONE. A second tap posts 0 and
                                // both become VISIBLE again. The fold icon's image is set once and
                                // is not changed by the toggle.
                                if (isClickedArbitrage.value == 0) {
                                    isClickedArbitrage.postValue(1)
                                } else {
                                    isClickedArbitrage.postValue(0)
                                }
                            }

                            imageResource = R.mipmap.second_list_floding
                        }.lparams(autoSize(43), autoSize(43))

                        textView {
                            text = "套利"
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams() {
                            marginStart = autoSize(20)
                        }

                        // emptyView() sits between the title and the add icon in this horizontal
                        // row.
                        emptyView()

                        imageView {
                            onThrottleFirstClick {
                                // Opens AddFutureRoleActivity for the arbitrage group with type
                                // "1" and bussinessType "1". On return, the onResume query asks
                                // for the lists again.
                                val intent = Intent().apply {
                                    putExtra("type", "1")
                                    putExtra("bussinessType", "1")
                                    setClass(context, AddFutureRoleActivity::class.java)
                                }
                                ActivityUtils.startActivity(intent)
                            }

                            imageResource = R.mipmap.rma_account_add
                        }.lparams(autoSize(43), autoSize(43)) {
                            marginEnd = autoSize(37)
                        }
                    }.lparams(matchParent, autoSize(108)) {
                        marginStart = autoSize(102)
                    }

                    // Arbitrage list. Its margins (100 start, 80 end) are the same as those of the
                    // summary block below, so the two line up.
                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()

                        // Any non-zero flag hides the list and 0 shows it, so the initial value 0
                        // leaves the section expanded.
                        isClickedArbitrage.bindOptional(context) { _, isClicked ->
                            if (isClicked != 0) {
                                visibility = View.GONE
                            } else {
                                visibility = View.VISIBLE
                            }
                        }

                        // 设置背景
                        background = resources.getDrawable(R.color.white)
                        adapter = addRoleArbitrageAdapter
                    }.lparams(matchParent, wrapContent) {
                        marginStart = autoSize(100)
                        marginEnd = autoSize(80)
                    }

                    // Each emission of the arbitrage list from the view model replaces the
                    // adapter's contents through setList.
                    viewModel.futureArbitrageSetDataList.bindOptional(context) { _, futureArbitrageSetData ->
                        addRoleArbitrageAdapter.setList(futureArbitrageSetData)
                    }

                    // Fixed summary block under the arbitrage list, autoSize(192) tall. It holds
                    // two rows of 95 and a divider of 1, which total 191.
                    verticalLayout {

                        // Bound to the same flag as the list above, so one tap on the fold icon
                        // hides or shows both together.
                        isClickedArbitrage.bindOptional(context) { _, isClicked ->
                            if (isClicked != 0) {
                                visibility = View.GONE
                            } else {
                                visibility = View.VISIBLE
                            }
                        }

                        backgroundResource = R.drawable.rma_list_item_bg

                        // 全部品种
                        linearLayout{
                            gravity = Gravity.CENTER_VERTICAL

                            textView {
                                text = "全部品种"
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_blue_color)
                            }.lparams() {
                                marginStart = autoSize(32)
                            }
                        }.lparams(matchParent, autoSize(95))

                        // 分割线
                        view {
                            background = resources.getDrawable(R.color.rma_blue_color)
                        }.lparams(matchParent, autoSize(1)) {
                            marginStart = autoSize(32)
                            marginEnd = autoSize(32)
                        }

                        linearLayout{
                            gravity = Gravity.CENTER_VERTICAL

                            textView {
                                text = "全部账户"
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams() {
                                marginStart = autoSize(32)
                            }
                        }.lparams(matchParent, autoSize(95))
                    }.lparams(matchParent, autoSize(192)) {
                        marginStart = autoSize(100)
                        marginEnd = autoSize(80)
                    }



                    // 套保
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        imageView {
                            onThrottleFirstClick {
                                // Same toggle as the arbitrage header, but acting only on
                                // isClickedHedge, so each section folds on its own.
                                if (isClickedHedge.value == 0) {
                                    isClickedHedge.postValue(1)
                                } else {
                                    isClickedHedge.postValue(0)
                                }
                            }

                            imageResource = R.mipmap.second_list_floding
                        }.lparams(autoSize(43), autoSize(43))

                        textView {
                            text = "套保"
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams() {
                            marginStart = autoSize(20)
                        }

                        emptyView()

                        imageView {
                            onThrottleFirstClick {
                                val intent = Intent().apply {
                                    putExtra("type", "1")
                                    // Differs from the arbitrage add icon only in bussinessType
                                    // "2", the same value addRoleHedgeAdapter gives its holders.
                                    putExtra("bussinessType", "2")
                                    setClass(context, AddFutureRoleActivity::class.java)
                                }
                                ActivityUtils.startActivity(intent)
                            }

                            imageResource = R.mipmap.rma_account_add
                        }.lparams(autoSize(43), autoSize(43)) {
                            marginEnd = autoSize(37)
                        }

                    }.lparams(matchParent, autoSize(108)) {
                        marginStart = autoSize(102)
                    }

                    // Hedge list, laid out like the arbitrage list with the same margins,
                    // background and item animator.
                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()

                        // Non-zero hides the hedge list and 0 shows it, independent of the
                        // arbitrage flag.
                        isClickedHedge.bindOptional(context){ _, isClicked ->
                            if(isClicked != 0){
                                visibility = View.GONE
                            } else {
                                visibility = View.VISIBLE
                            }
                        }

                        // 设置背景
                        background = resources.getDrawable(R.color.white)
                        adapter = addRoleHedgeAdapter
                    }.lparams(matchParent, wrapContent){
                        marginStart = autoSize(100)
                        marginEnd = autoSize(80)
                    }

                    // Hedge results from the view model replace this adapter's rows, in the same
                    // way as for the arbitrage list.
                    viewModel.futureHedgeSetDataList.bindOptional(context) { _, futureHedgeSetData ->
                        addRoleHedgeAdapter.setList(futureHedgeSetData)
                    }

                    // Hedge summary block, built the same way as the arbitrage one, with the same
                    // 192 height for two 95 rows and a 1-unit divider.
                    verticalLayout {
                        // Follows isClickedHedge, so this block hides and shows together with the
                        // hedge list above it.
                        isClickedHedge.bindOptional(context) { _, isClicked ->
                            if (isClicked != 0) {
                                visibility = View.GONE
                            } else {
                                visibility = View.VISIBLE
                            }
                        }

                        backgroundResource = R.drawable.rma_list_item_bg

                        // 全部品种
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            textView {
                                text = "全部品种"
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_blue_color)
                            }.lparams() {
                                marginStart = autoSize(32)
                            }
                        }.lparams(matchParent, autoSize(95))

                        // 分割线
                        view {
                            background = resources.getDrawable(R.color.rma_blue_color)
                        }.lparams(matchParent, autoSize(1)) {
                            marginStart = autoSize(32)
                            marginEnd = autoSize(32)
                        }

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            textView {
                                text = "全部账户"
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams() {
                                marginStart = autoSize(32)
                            }
                        }.lparams(matchParent, autoSize(95))
                    }.lparams(matchParent, autoSize(192)) {
                        marginStart = autoSize(100)
                        marginEnd = autoSize(80)
                    }
                }
            }
        }
    }

}
