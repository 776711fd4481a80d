/*
 * Shows one trade-link detail record as a read-only list of label/value rows and lets the user
 * unbind it with a single button. The record comes from the launching intent's "data" extra
 * through the lazy `data` property, which is first read while `onCreate` builds the rows. The
 * whole UI is built in `onCreate` with Anko: a top bar, then a frame that layers a scroll view of
 * rows under a fixed bottom bar. Tapping the button passes the record's id to
 * `viewModel.linkUnbindReq` with `finish` as the callback. A loading dialog follows
 * `viewModel.loadingDialogStatus` while the request runs.
 */
package cn.taldevan.rma.view.base.spot.associated.relationalrecord

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import cn.taldevan.rma.R
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.PaTradeLinkDetailData
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * `RelationalRecordViewModel` is the type argument given to `BaseActivity`. The `viewModel` used
 * below for the loading status and the unbind request is not declared in this class.
 */
class RemoveRelationalRecordActivity : BaseActivity<RelationalRecordViewModel>() {
    /**
     * Builds every view in one pass and keeps no state of its own, so a recreated activity
     * rebuilds the same screen from the intent extra. `savedInstanceState` is only handed to the
     * superclass.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Anko's `verticalLayout` called on an Activity becomes the content view, so the top bar
        // and the frame below it stack vertically and fill the screen.
        verticalLayout {
            // The dialog is created and bound before any request can start. Its showing and hiding
            // then follow `loadingDialogStatus` as the view model updates it, so the unbind
            // request below needs no dialog handling of its own.
            this@RemoveRelationalRecordActivity.createLoadingDialog("请求中...").bindTaskStatus(context, viewModel.loadingDialogStatus)

            // Title bar with a bottom divider line
            ankoView({ QMUITopBar(it) }, 0) {
                // `QMUITopBar` is a `RelativeLayout`, which is why the divider takes
                // `RelativeLayout.LayoutParams` with `ALIGN_PARENT_BOTTOM`. It is a plain `View`
                // one auto-sized unit high, stretched across the bar and pinned to its lower edge.
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                // Padding is cleared and a fixed height of `autoSize(120)` is set on the next
                // line, so the bar's size comes from these explicit values rather than from the
                // theme's top bar height.
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "解除关联"
                }
            }

            // A `FrameLayout` draws its children in the order they are added, so the bottom bar
            // added after the scroll view sits on top of it. The scroll content therefore needs
            // the extra bottom margin given to its last row.
            frameLayout {
                scrollView {
                    verticalLayout {
                        // Every row follows the same pattern: a `matchParent` by `autoSize(100)`
                        // horizontal row, a fixed 250-wide label cell whose text starts 36 in,
                        // then a `wrapContent` value. Because the label cell has a fixed width,
                        // all values line up in one column. `itemView()` is called after each row.
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL

                                textView {
                                    text = "业务类型"
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent) { marginStart = autoSize(36) }
                            }.lparams(autoSize(250), autoSize(100))
                            textView {
                                // A null `hedgeflag` is replaced with an empty string before it
                                // goes to `ViewEnumUtils`, so the displayed text for a missing
                                // flag is whatever that mapping returns for "".
                                text = ViewEnumUtils.gethedgeflagStatus(data.hedgeflag ?: "")
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(matchParent, autoSize(100))
                        itemView()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL

                                textView {
                                    text = "关联时间"
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent) { marginStart = autoSize(36) }
                            }.lparams(autoSize(250), autoSize(100))

                            textView {
                                // The creation time is assigned exactly as it arrives, with no
                                // formatting, unlike the enum and price rows.
                                text = data.createtime
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(matchParent, autoSize(100))
                        itemView()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL

                                textView {
                                    text = "关联数量"
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent) { marginStart = autoSize(36) }
                            }.lparams(autoSize(250), autoSize(100))

                            textView {
                                // The linked quantity is shown raw. Only the trade price further
                                // down is passed through `NumberUtils`.
                                text = data.relatedqty
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(matchParent, autoSize(100))
                        itemView()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL

                                textView {
                                    text = "现货编号"
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent) { marginStart = autoSize(36) }
                            }.lparams(autoSize(250), autoSize(100))

                            textView {
                                // From this row down to the goods code, each value is a field of
                                // `data` assigned directly to `text`, with no mapping or rounding.
                                text = data.contractno
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(matchParent, autoSize(100))
                        itemView()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL

                                textView {
                                    text = "期货订单号"
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent) { marginStart = autoSize(36) }
                            }.lparams(autoSize(250), autoSize(100))
                            textView {
                                text = data.tradeid
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(matchParent, autoSize(100))
                        itemView()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                textView {
                                    text = "期货成交时间"
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent) { marginStart = autoSize(36) }
                            }.lparams(autoSize(250), autoSize(100))
                            textView {
                                text = data.tradetime
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(matchParent, autoSize(100))
                        itemView()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                textView {
                                    text = "用户名称"
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent) { marginStart = autoSize(36) }
                            }.lparams(autoSize(250), autoSize(100))

                            textView {
                                text = data.username
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(matchParent, autoSize(100))
                        itemView()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL

                                textView {
                                    text = "期货账户名称"
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent) { marginStart = autoSize(36) }
                            }.lparams(autoSize(250), autoSize(100))

                            textView {
                                text = data.taname
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(matchParent, autoSize(100))
                        itemView()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                textView {
                                    text = "期货账户代码"
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = autoSize(36)
                                }
                            }.lparams(autoSize(250), autoSize(100))

                            textView {
                                text = data.accountid
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(matchParent, autoSize(100))
                        itemView()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                textView {
                                    text = "期货合约"
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent) { marginStart = autoSize(36) }
                            }.lparams(autoSize(250), autoSize(100))

                            textView {
                                text = data.goodscode
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(matchParent, autoSize(100))
                        itemView()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                textView {
                                    text = "订单类型"
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent) { marginStart = autoSize(36) }
                            }.lparams(autoSize(250), autoSize(100))

                            textView {
                                // The order type label is derived from two fields together. Each
                                // of them defaults to "" when null, so one missing field does not
                                // stop the other from reaching `getDealOrderType`.
                                text = ViewEnumUtils.getDealOrderType(data.buyorsell ?: "", data.channelbuildtype ?: "")
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(matchParent, autoSize(100))
                        itemView()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL

                                textView {
                                    text = "成交数量"
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent) { marginStart = autoSize(36) }
                            }.lparams(autoSize(250), autoSize(100))
                            textView {
                                // The traded lot count is displayed as stored, without the
                                // rounding applied to the price in the next row.
                                text = data.tradelot
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(matchParent, autoSize(100))
                        itemView()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                textView {
                                    text = "成交价格"
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent) { marginStart = autoSize(36) }
                            }.lparams(autoSize(250), autoSize(100))
                            textView {
                                // `roundNum` is asked for two decimal places, so the price
                                // precision shown here is fixed at 2 whatever precision
                                // `tradeprice` carries.
                                text = NumberUtils.roundNum(data.tradeprice, 2)
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(matchParent, autoSize(100)) {
                            // This margin of 150 is larger than the bottom bar's height of 144.
                            // When scrolled to the end, the last row can rise clear of the
                            // overlaid bar instead of staying hidden under it.
                            bottomMargin = autoSize(150)
                        }
                    }
                }

                // Bottom bar holding the unbind button
                linearLayout {
                    // The white background keeps scrolled rows from showing through the bar, since
                    // the bar is drawn over the scroll view.
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        // The request goes through `onThrottleFirstClick` rather than a plain
                        // click listener, so repeated taps on this button go through that helper
                        // before reaching the view model.
                        onThrottleFirstClick {
                            // A null `linkdetailid` falls back to `0L`, and that value is sent as
                            // the id. `finish` is only handed over as a callback, so whether and
                            // when the screen closes is decided inside `linkUnbindReq`. The
                            // loading dialog bound at the top shows the request's progress
                            // meanwhile.
                            viewModel.linkUnbindReq(data.linkdetailid?.toLong() ?: 0L) { finish() }
                        }
                        gravity = Gravity.CENTER
                        // The button's look comes entirely from this image resource plus white
                        // text. Gravity `CENTER` centres the label inside the 119-high button.
                        backgroundResource = R.mipmap.rma_submit_bg
                        text = "解除"
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(38)
                    }.lparams(matchParent, autoSize(119)) {
                        marginStart = autoSize(36)
                        marginEnd = autoSize(36)
                    }
                }.lparams(matchParent, autoSize(144)) {
                    // `Gravity.BOTTOM` in the frame's layout params pins the bar to the frame's
                    // lower edge. The scroll view above it still spans the full frame.
                    gravity = Gravity.BOTTOM
                }
            }.lparams(matchParent, matchParent)
        }

    }

    /**
     * `lazy` defers reading the intent until `onCreate` first touches `data`, when the launching
     * intent is available. The intent must carry a `PaTradeLinkDetailData` under the key "data": a
     * missing extra yields null, and the non-null cast then throws during layout. After the first
     * read, the same instance backs every row and the unbind request.
     */
    val data by lazy { intent.getParcelableExtra<PaTradeLinkDetailData>("data") as PaTradeLinkDetailData }
}
