/*
 * Shows one recurring-investment strategy, passed in through the launching Intent, together with
 * the log of its past runs. onCreate builds the whole screen with Anko. It starts the log query on
 * the view model and then draws three parts: a top bar with a status-dependent action menu, a
 * summary header read straight from the strategy, and a refreshable list of log entries. Results
 * come back only through the view model's castSurelyLogDataList. The observer at the end of
 * onCreate moves the status layout between empty and success and fills the adapter. The lateinit
 * views must be assigned inside their builder blocks before that observer reads them.
 */
package cn.taldevan.rma.view.base.main.castsurely

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.RSTriggerLogData
import cn.taldevan.rma.global.data.RStrategyData
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonMenuButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import com.blankj.utilcode.util.ActivityUtils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.dialog.creatBottomSheetNoTitleDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class CastSurelyDetailsActivity : BaseActivity<MyCastSurelyViewModel>() {
    /**
     * Read lazily from the "RStrategyData" extra and cast to RStrategyData. Its first access is
     * the query call inside onCreate, so the launching Intent must carry that extra.
     */
    val data: RStrategyData by lazy { intent.getParcelableExtra<Parcelable>("RStrategyData") as RStrategyData }

    /**
     * Both factory arguments are ignored. Every row holder gets this activity and the shared view
     * model, so rows can reach the same view model as the screen.
     */
    val myCastSurelyAdapter = BaseAdapter<RSTriggerLogData, CastSurelyDetailsViewHolder> { _, _ ->
        CastSurelyDetailsViewHolder(this, viewModel)
    }

    /**
     * Assigned inside the statusLayout builder below. The log observer at the end of onCreate uses
     * it to switch between the empty and success states.
     */
    private lateinit var statusLayout: StatusLayout
    /**
     * Assigned inside the SwipeToLoadLayout builder. The observer reads it to stop the refresh
     * spinner, so it must be set before any log result is handled.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        verticalLayout {
            // Ties a loading dialog to viewModel.loadingDialogStatus, so requests made through the
            // view model show and hide it.
            createLoadingDialog(this@CastSurelyDetailsActivity, "请求中...").bindTaskStatus(context, viewModel.loadingDialogStatus)

            // The first query runs before any list view exists. Its result is only consumed by the
            // castSurelyLogDataList observer registered at the end of this block. A null strategy
            // id is sent as an empty string.
            viewModel.queryRSTriggerLog(data.regularlystrategyid ?: "")

            background = resources.getDrawable(R.color.rma_item_bg)
            //标题栏
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // A one-unit-high line pinned to the bottom edge of the top bar, in the title
                // background colour.
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                val statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(context)
                val topBarHeight = autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // Fixes the top bar at 120 scaled units and replaces QMUI's own padding with zero.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)

                commonLeftButton()

                commonTitle {
                    text = "定投详情"
                }

                // Following the status comment further down, status "3" has no menu button at all.
                if (data.regularlystrategystatus != "3") {
                    commonMenuButton(R.mipmap.qhj_dian_dian) {
                        var list = ArrayList<SelectData>()
                        // Status "1" offers ids 1, 2 and 3, and status "2" offers only id 5. Any
                        // other status that is not "3" still shows the button, but with an empty
                        // list.
                        if (data.regularlystrategystatus == "1") {
                            list.add(SelectData("1", "修改"))
                            list.add(SelectData("2", "暂停"))
                            list.add(SelectData("3", "终止"))

                        } else if (data.regularlystrategystatus == "2") {
                            list.add(SelectData("5", "恢复"))
                        }
                        // `id` in this callback is the id of the chosen SelectData, matched
                        // against the ids built just above.
                        creatBottomSheetNoTitleDialog(this@CastSurelyDetailsActivity, list) {
                            if (id == "1") {
                                // The edit entry opens AddCastSurelyActivity with type "2". It
                                // passes the whole strategy plus its goods id and goods code as
                                // separate extras.
                                var intent = Intent()
                                intent.putExtra("type", "2")
                                intent.putExtra("data", data)

                                intent.putExtra("goodsId", data.goodsid)
                                intent.putExtra("outGoodsCode", data.goodscode)

                                intent.setClass(context, AddCastSurelyActivity::class.java)
                                ActivityUtils.startActivity(intent)

                            } else if (id == "2") {
                                // The entry labelled 暂停 sends operateType 3. The lambda is handed
                                // to the view model as a callback, so this screen closes only when
                                // the view model invokes it.
                                viewModel.requestQhjRegularlyStrategyReq(
                                    data.regularlystrategyid?.toLong() ?: 0.toLong(), operateType = 3
                                ) {
                                    finish()
                                }

                            } else if (id == "3") {
                                // The entry labelled 终止 sends operateType 5. If the strategy id is
                                // null it falls back to 0, and the screen closes through the same
                                // callback.
                                viewModel.requestQhjRegularlyStrategyReq(
                                    data.regularlystrategyid?.toLong() ?: 0.toLong(), operateType = 5
                                ) {
                                    finish()
                                }

                            } else if (id == "5") {
                                // The entry labelled 恢复, shown only for status "2", sends
                                // operateType 4. The screen closes through the same callback.
                                viewModel.requestQhjRegularlyStrategyReq(
                                    data.regularlystrategyid?.toLong() ?: 0.toLong(), operateType = 4
                                ) {
                                    finish()
                                }
                            }
                        }
                    }
                }
            }

            // Header block of fixed height 360. It holds the goods name, three totals columns and
            // the plan line, all taken from `data` once at creation.
            verticalLayout {
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL

                    textView {
                        text = data.goodsname
                        setTextSizeAuto(this, 43)
                        setTextColorInt(this, R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                    emptyView()
                    imageView {
                        // The arrow icon is laid out but never shown.
                        visibility = View.GONE
                        imageResource = R.mipmap.rma_more
                    }.lparams(autoSize(30), autoSize(30)) {
                        marginEnd = autoSize(36)
                    }
                }.lparams(matchParent, autoSize(95)) {

                }

                itemView()

                // Three columns with width 0 and weight 1f share the row equally, each 160 units
                // tall.
                linearLayout {
                    verticalLayout {
                        gravity = Gravity.CENTER_HORIZONTAL
                        textView {
                            text = "累计定投（元）"
                            setTextColorInt(this, R.color.qhj_hint_text_color)
                            setTextSizeAuto(this, 29)
                        }.lparams(wrapContent, wrapContent) {
                            topMargin = autoSize(25)
                        }
                        textView {
                            // Total amount rounded to two decimal places by NumberUtils.roundNum.
                            text = NumberUtils.roundNum(data.triggertotalamount, 2)
                            setTextColorInt(this, R.color.rma_black_33)
                            setTextSizeAuto(this, 36)

                            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                        }.lparams(wrapContent, wrapContent) {
                            topMargin = autoSize(15)
                        }
                    }.lparams(0, autoSize(160), 1f)

                    verticalLayout {
                        gravity = Gravity.CENTER_HORIZONTAL
                        textView {
                            text = "累计定投（${data.enumdicname})"
                            setTextColorInt(this, R.color.qhj_hint_text_color)
                            setTextSizeAuto(this, 29)
                        }.lparams(wrapContent, wrapContent) {
                            topMargin = autoSize(25)
                        }
                        textView {
                            // Quantity decimals come from the local goods table, looked up by
                            // goodsid parsed as Int (0 when null). The database read happens while
                            // the layout is being built.
                            text = NumberUtils.roundNum(data.triggertotalqty.toString(), DataBase.getInstance().goodsInfoDao().getGoodsInfo(data.goodsid?.toInt() ?: 0).qtydecimalplace)
                            setTextColorInt(this, R.color.rma_black_33)
                            setTextSizeAuto(this, 36)

                            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                        }.lparams(wrapContent, wrapContent) {
                            topMargin = autoSize(15)
                        }
                    }.lparams(0, autoSize(160), 1f)

                    verticalLayout {
                        gravity = Gravity.CENTER_HORIZONTAL
                        textView {
                            text = "已投期数"
                            setTextColorInt(this, R.color.qhj_hint_text_color)
                            setTextSizeAuto(this, 29)
                        }.lparams(wrapContent, wrapContent) {
                            topMargin = autoSize(25)
                        }
                        textView {
                            text = data.triggertotaltimes
                            setTextColorInt(this, R.color.rma_black_33)
                            setTextSizeAuto(this, 36)

                            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                        }.lparams(wrapContent, wrapContent) {
                            topMargin = autoSize(15)
                        }
                    }.lparams(0, autoSize(160), 1f)

                }.lparams(matchParent, autoSize(160))

                linearLayout {
                    // Light rounded strip, colour #E5EFF5 with corner radius 3, that holds the
                    // plan description and the status badge.
                    background = createRoundRectDrawable("#E5EFF5", 3)
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "定投计划"
                        setTextSizeAuto(this, 28)
                        setTextColorInt(this, R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                    textView {
                        DataBase.getInstance().goodsInfoDao().getGoodsInfo(data.goodsid?.toInt()
                            ?: 0).qtydecimalplace

                        // Example: status "2" gives the fixed paused text. Status "1" with mode
                        // "1" gives the cycle name, then the raw mode value, then the unit name.
                        // Status "1" with any other mode shows the value rounded to two places,
                        // followed by 元. For any status other than 1, 2 or 3 the text is left
                        // unset.
                        if (data.regularlystrategystatus == "1") { //状态：1-进行中 2-已暂停 3-已终止
                            if (data.regularlymode == "1") { //交易模式  1：按数量模式 2：按金额模式
                                // The cycle wording comes from the view model, built from
                                // regularlycycle and regularlycyclevalue. Null parts are passed as
                                // empty strings.
                                text = "${viewModel.getCastSureRegularlyCycleValueName(
                                    data.regularlycycle ?: "",
                                    data.regularlycyclevalue ?: ""
                                )}定投${data.regularlymodevalue}${data.enumdicname}"
                            } else {
                                text = "${viewModel.getCastSureRegularlyCycleValueName(
                                    data.regularlycycle ?: "",
                                    data.regularlycyclevalue ?: ""
                                )}定投${NumberUtils.roundNum(data.regularlymodevalue, 2)}元"
                            }

                        } else if (data.regularlystrategystatus == "2") {
                            text = "定投已暂停"

                        } else if (data.regularlystrategystatus == "3") {
                            text = "定投已终止"
                        }

                        setTextColorInt(this, R.color.rma_zhushi_text_color)
                        setTextSizeAuto(this, 31)

                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(15)
                    }
                    emptyView()
                    textView {

                        // The "in progress" badge is visible only for status "1". Otherwise it is
                        // GONE, so it takes no space.
                        if (data.regularlystrategystatus == "1")  {
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }

                        gravity = Gravity.CENTER
                        text = "进行中"
                        setTextColorInt(this, R.color.rma_blue_color)
                        setTextSizeAuto(this, 29)
                    }.lparams(autoSize(120), autoSize(48)) {
                        marginEnd = autoSize(11)
                    }
                }.lparams(matchParent, autoSize(72)) {
                    marginStart = autoSize(36)
                    marginEnd = autoSize(36)
                }
            }.lparams(matchParent, autoSize(360))

            // A 24-unit spacer in the page background colour separates the header from the records
            // section.
            view {
                background = resources.getDrawable(R.color.rma_item_bg)
            }.lparams(matchParent, autoSize(24)) {

            }
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL

                textView {
                    text = "定投记录"
                    setTextSizeAuto(this, 36)
                    setTextColorInt(this, R.color.rma_black_33)

                    setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(36)
                }
            }.lparams(matchParent, autoSize(95))



            // Wraps the records list in a status layout that can show the empty view given below.
            // Its retry action sends the same query as the initial load.
            statusLayout({

                this@CastSurelyDetailsActivity.statusLayout = this
                setRetryAction {
                    viewModel.queryRSTriggerLog(data.regularlystrategyid ?: "")
                }

                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {

                    this@CastSurelyDetailsActivity.swipeToLayout = this
                    // Only pull-to-refresh is enabled; load-more is off. Each refresh re-sends the
                    // full query rather than fetching further pages.
                    setEnableRefresh(true)
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        viewModel.queryRSTriggerLog(data.regularlystrategyid ?: "")
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)

                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        // NoAlphaItemAnimator is used in place of the default RecyclerView item
                        // animator.
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        // The single adapter instance created with the activity. Results reach it
                        // only through setList in the observer below.
                        adapter = myCastSurelyAdapter
                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)

            // Runs for each emission of the log list, whether it comes from the initial load, a
            // retry or a refresh. Each branch stops a running refresh first, so the spinner never
            // outlives a result.
            viewModel.castSurelyLogDataList.bindOptional(context) {

                // An empty, non-null list shows the empty view and leaves the adapter's previous
                // contents as they are.
                if (it != null && it.isEmpty() || it != null && it.size == 0) {
                    if (this@CastSurelyDetailsActivity.swipeToLayout.isRefreshing) {
                        this@CastSurelyDetailsActivity.swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                } else {
                    // The pull-to-refresh spinner is stopped when a result arrives.
                    if (this@CastSurelyDetailsActivity.swipeToLayout.isRefreshing) {
                        this@CastSurelyDetailsActivity.swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()

                    // Replaces the adapter's rows with the emitted list.
                    myCastSurelyAdapter.setList(it)
                }
            }
        }
    }
}
