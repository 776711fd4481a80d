/*
 * Builds, with the Anko layout DSL, the scrolling view tree of the personal page for the
 * HnstMainFragment it is given. The page has a header with avatar, nickname, user ID and fund
 * account, then a block of fund figures, withdraw and recharge buttons, a row of order shortcuts
 * and a list of menu rows. Data reaches the screen by two paths. Header text is copied once from
 * GlobalDataCollection. Each figure cell registers its own observer object on the view model's
 * usedAccountData through bindOptional and leaves its text to that observer. The eye toggle is
 * shared state: createView resets the fragment's isOpenEye value to false, and the icon then
 * follows it. Taps go to small click classes, with a new instance built on every tap, and the
 * stored "oem" preference decides which figure rows, shortcuts and menu rows are visible.
 */
package cn.taldevan.rma.view.base.hnstmain

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.fragment.app.Fragment
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textColorStr
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import com.blankj.utilcode.util.SPUtils
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus
import org.jetbrains.anko.*

/**
 * 我的页面的布局
 */
class HnstMainFragmentUi(val fragment: HnstMainFragment) : AnkoComponent<Fragment> {
    // Builds the "我的" page once. The oem checks, the nickname and the ID are read only here, so
    // they keep their first values until the view is rebuilt. The fund figures follow
    // usedAccountData and are rewritten on every update.
    override fun createView(ui: AnkoContext<Fragment>): View = ui.apply {
        // Root column whose view is returned through .view. The eye reset and the loading dialog
        // are set up inside it before any child is added, so both are in place before the first
        // observer below is registered.
        verticalLayout {

            //眼睛默认关闭
            fragment.isOpenEye().postValue(false)

            //创建加载框
            val loadingDialog = fragment.createLoadingDialog("请求中...")
            // All showing and hiding is left to bindTaskStatus and the view model's
            // loadingDialogStatus; nothing else in createView refers to loadingDialog, so request
            // code must go through that status to use the dialog.
            loadingDialog.bindTaskStatus(context, fragment.viewModel.loadingDialogStatus)
            // Everything below, the header included, scrolls as one piece; no section stays pinned
            // when the content is taller than the screen.
            scrollView {
                // The single column that holds every section, because a ScrollView takes only one
                // direct child; new sections must go inside this column, not beside it.
                verticalLayout {
                    //顶部
                    verticalLayout {
                        // The background image spans the whole 360-high header block, so it shows
                        // behind the title bar, the weighted spacer and the white card alike.
                        setBackgroundResource(R.mipmap.qhj_main_bg)
                        //标题布局
                        linearLayout {
                            // A horizontal LinearLayout with centred gravity, so the lone title
                            // sits in the middle of its bar both ways.
                            gravity = Gravity.CENTER
                            textView {
                                text = "我的"
                                textColorInt = R.color.white
                                textSizeAuto = 43
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                            }
                        }.lparams {
                            width = matchParent
                            // The title bar has a fixed height, unlike the spacer that follows it.
                            height = autoSize(120)
                        }

                        //占位
                        view().lparams {
                            // Zero height with weight 1 makes this view take whatever height the
                            // 120 title bar and the 213 card leave inside the 360 header, which
                            // pushes the card to the bottom of the block.
                            width = matchParent
                            height = 0
                            weight = 1f
                        }

                        //头像等布局
                        linearLayout {
                            //添加底部背景图
                            setBackgroundResource(R.drawable.qhj_main_top_white_bg)
                            // The white card holds two halves: avatar with name on the left, fund
                            // account on the right, both centred vertically.
                            gravity = Gravity.CENTER_VERTICAL

                            // Left half. Its weight 1 against the right half's weight 1 gives each
                            // half the same width inside the card's 36 start and end margins.
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL

                                //头像
                                view {
                                    // The avatar is a fixed resource set as a background on a 96
                                    // by 96 view, so it is stretched to that box and is the same
                                    // image for every user.
                                    setBackgroundResource(R.mipmap.qhj_main_portrait)
                                }.lparams {
                                    width = autoSize(96)
                                    height = autoSize(96)
                                    marginStart = autoSize(43)
                                }

                                //昵称和ID部分
                                verticalLayout {
                                    //昵称
                                    textView {
                                        // Read once through a null-safe chain; if
                                        // GlobalDataCollection.instance, loginQueryData or
                                        // userInfo is null, the text is set to null and the view
                                        // shows no text.
                                        text =
                                            if (GlobalDataCollection.instance?.loginQueryData?.userInfo?.userinfotype == 1) {
                                                GlobalDataCollection.instance?.loginQueryData?.userInfo?.customername
                                            } else {
                                                GlobalDataCollection.instance?.loginQueryData?.userInfo?.customername
                                            }
                                        textSizeAuto = 36
                                        // At most one line, cut with an ellipsis at the end and
                                        // capped at 8 ems wide, so a long name cannot crowd the ID
                                        // or the right half of the card.
                                        maxLines = 1
                                        ellipsize = TextUtils.TruncateAt.END
                                        maxEms = 8
                                        textColorInt = R.color.rma_black_33
                                    }.lparams {
                                        width = wrapContent
                                        height = wrapContent
                                        // The 15 top margin is all that places the name
                                        // vertically; the name and the ID below it share the
                                        // 100-high column.
                                        topMargin = autoSize(15)
                                        marginStart = autoSize(32)
                                    }

                                    //ID
                                    textView {
                                        // The ID comes from loginRsp, not from loginQueryData like
                                        // the name; with no loginRsp the let block is skipped and
                                        // the text is null.
                                        text = GlobalDataCollection.instance?.loginRsp?.let {
                                            it.userID.toString()
                                        }
                                        textSizeAuto = 31
                                        textColorInt = R.color.rma_hint_text_color_ccc
                                    }.lparams {
                                        width = wrapContent
                                        height = wrapContent
                                        // Same 32 start margin as the name, so the ID lines up
                                        // under it.
                                        marginStart = autoSize(32)
                                    }

                                }.lparams {
                                    // Width 0 with weight 1 lets the text column fill what is left
                                    // of the left half after the 96 avatar and its 43 start
                                    // margin; its 100 height matches the half it sits in.
                                    width = 0
                                    weight = 1f
                                    height = autoSize(100)
                                }
                            }.lparams {
                                width = 0
                                weight = 1f
                                height = autoSize(100)
                            }

                            //资金账户布局
                            verticalLayout {
                                // Account line: label, account id text, spacer and eye icon, from
                                // start to end.
                                linearLayout {
                                    textView {
                                        text = "资金账户"
                                        textSizeAuto = 27
                                        textColorStr = "#A1B1C5"
                                    }.lparams {
                                        width = wrapContent
                                        height = wrapContent
                                    }

                                    textView {
                                        //文本需要动态获取
                                        fragment.viewModel.usedAccountData.bindOptional(context, AccountIdText(this))
                                        // The view gets no text here; AccountIdText, given only
                                        // this view, writes it from usedAccountData through
                                        // bindOptional. Until then the view is empty.
                                        textSizeAuto = 27
                                    }.lparams {
                                        width = wrapContent
                                        height = wrapContent
                                        // The account id sits 20 after its label; the spacer that
                                        // follows pushes the eye icon to the end of the line.
                                        marginStart = autoSize(20)
                                    }
                                    //占位空视图
                                    emptyView()
                                    // The eye click handler is built from the layout object itself
                                    // through the qualified this@HnstMainFragmentUi, unlike the
                                    // handlers of the other clickable views on this page.
                                    imageView {
                                        //首页眼睛
                                        // Flips the eye state and re-posts the account data, so
                                        // the fund cells redraw shown or masked.
                                        onThrottleFirstClick { HnstMainEyeClick(this@HnstMainFragmentUi).invoke(it) }

                                        //观察眼睛开关切换图标
                                        fragment.isOpenEye().bindOptional(context) {
                                            // Only an explicit true shows the open eye; false and
                                            // null both fall through to the closed icon.
                                            if (it == true) {
                                                setImageResource(R.mipmap.yrdz_open_eye)
                                            } else {
                                                setImageResource(R.mipmap.yrdz_close_eye)
                                            }
                                        }
                                        // Starting image set directly, matching the false posted
                                        // at the top, so the icon is closed even before the
                                        // observer above has delivered any value.
                                        setImageResource(R.mipmap.yrdz_close_eye)
                                    }.lparams {
                                        width = autoSize(48)
                                        height = autoSize(48)
                                        marginEnd = autoSize(36)
                                    }

                                }.lparams {
                                    width = matchParent
                                    height = wrapContent
                                    // This 15 top margin matches the name's 15, so the first lines
                                    // in the two halves of the card start at the same height.
                                    topMargin = autoSize(15)
                                }

                                //余额布局
                                linearLayout {
                                    // Tapping the balance row opens the account choice dialog.
                                    onThrottleFirstClick {
                                        //点击事件
                                        SelectAccountClick(this).invoke(it)
                                    }
                                    //账户余额
                                    textView {
                                        //数据是动态数据
                                        fragment.viewModel.usedAccountData.bindOptional(context, HnstMainBalanceObserver(this, this@HnstMainFragmentUi))
                                        // Text comes from HnstMainBalanceObserver, which is given
                                        // both this view and the layout object; the style set here
                                        // applies to whatever text it writes.
                                        textSizeAuto = 34
                                        textColorInt = R.color.rma_black_33
                                    }.lparams {
                                        width = wrapContent
                                        height = wrapContent
                                    }

                                    //图标
                                    imageView {
                                        setImageResource(R.mipmap.rma_down)
                                    }.lparams {
                                        // The arrow is a fixed 34 square with no click handler of
                                        // its own, so a tap on it reaches the row's handler.
                                        width = autoSize(34)
                                        height = autoSize(34)
                                    }
                                }.lparams {
                                    // Full width of the right half, so the whole row and not only
                                    // the text takes the tap.
                                    width = matchParent
                                    height = wrapContent
                                }
                            }.lparams {
                                width = 0
                                weight = 1f
                                height = autoSize(100)
                            }
                        }.lparams {
                            // The 36 margins inset the card from the screen edges while the header
                            // background still spans the full width; the card's height is fixed
                            // and the spacer above takes the rest.
                            width = matchParent
                            height = autoSize(213)
                            marginStart = autoSize(36)
                            marginEnd = autoSize(36)
                        }
                    }.lparams {
                        // Fixed 360 height for the whole header; the title bar's 120 and the
                        // card's 213 come out of it and the spacer gets the difference.
                        width = matchParent
                        height = autoSize(360)
                    }

                    //资金布局(非tjmd)
                    linearLayout {
                        // Computed once from the stored oem string. This row's condition is the
                        // exact opposite of the next row's, so for any value, null included, one
                        // of the two rows is VISIBLE and the other GONE: "tjmd" shows the next
                        // row, anything else shows this one.
                        visibility =
                            if (SPUtils.getInstance().getString("oem") != "tjmd") {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        verticalLayout {
                            // Each cell in this row has width 0 and weight 1, so each takes a
                            // third of the row width.
                            gravity = Gravity.LEFT

                            // Tapping the balance cell opens the account page, like the 资金信息 row.
                            onThrottleFirstClick {
                                //跳转到商品余额页面
                                BalanceAccountClick(this).invoke(it)
                            }

                            // 余额 has a 36 start margin while the other two labels have none, so
                            // this first column is inset from the screen edge and the others start
                            // at the left edge of their third.
                            textView {
                                text = "余额"
                                textSizeAuto = 29
                                textColorStr = "#A1B1C5"
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = autoSize(36)
                                // In every figure cell the label gets a 36 top margin and the
                                // value a 10 top margin, so labels and values line up across the
                                // cells of a row.
                                topMargin = autoSize(36)
                            }

                            //余额
                            textView {
                                //文本需要动态获取
                                fragment.viewModel.usedAccountData.bindOptional(context, HnstMainBalanceObserverAlt(this, this@HnstMainFragmentUi))
                                // HnstMainBalanceObserverAlt also fills the balance cell of the
                                // tjmd row below, so both balance cells get their text the same
                                // way; only one of them is visible for a given oem.
                                textSizeAuto = 34
                                textColorStr = "#00C280"
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = autoSize(36)
                                topMargin = autoSize(10)
                            }
                        }.lparams {
                            width = 0
                            height = autoSize(200)
                            // Same width 0 and weight 1 as the other two cells; changing one
                            // weight shifts the split of all three.
                            weight = 1f
                        }

                        //可用
                        verticalLayout {
                            gravity = Gravity.LEFT

                            textView {
                                text = "可用"
                                textSizeAuto = 29
                                textColorStr = "#A1B1C5"
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                topMargin = autoSize(36)
                            }

                            //可用值
                            textView {
                                //文本需要动态获取
                                fragment.viewModel.usedAccountData.bindOptional(context, HnstMainProfitObserver(this, this@HnstMainFragmentUi))
                                // HnstMainProfitObserver fills this value, bound like the other
                                // cells with the view and the layout object; the tjmd row uses
                                // HnstMainProfitObserverAlt for its 可用 cell instead.
                                textSizeAuto = 34
                                textColorStr = "#FF1414"
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                topMargin = autoSize(10)
                            }

                        }.lparams {
                            // Weight 1 with width 0, same as its neighbours, so 可用 takes the
                            // middle third.
                            width = 0
                            height = autoSize(200)
                            weight = 1f
                        }

                        //净值 (总市值)
                        verticalLayout {
                            gravity = Gravity.LEFT

                            textView {
                                // This row is visible only when oem is not "tjmd", so whenever it
                                // can be seen this check yields "总市值"; the "净值" branch lands only
                                // on a GONE view.
                                text =
                                    if (SPUtils.getInstance().getString("oem") != "tjmd") {
                                        "总市值"
                                    } else {
                                        "净值"
                                    }
                                textSizeAuto = 29
                                textColorStr = "#A1B1C5"
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                topMargin = autoSize(36)
                            }

                            //总市值值
                            textView {
                                //文本需要动态获取
                                fragment.viewModel.usedAccountData.bindOptional(context, HnstMainOemObserver(this, this@HnstMainFragmentUi))
                                // HnstMainOemObserver fills this value; the 净值 cell in the tjmd
                                // row uses HnstMainOemObserverAlt.
                                textSizeAuto = 34
                                textColorStr = "#FF1414"
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                topMargin = autoSize(10)
                            }
                        }.lparams {
                            // The last third; the three weighted cells fill the row with no
                            // fixed-width part.
                            width = 0
                            height = autoSize(200)
                            weight = 1f
                        }
                    }.lparams {
                        // The cells are 200 high like the row, so only the label and value top
                        // margins decide the vertical spacing inside them.
                        width = matchParent
                        height = autoSize(200)
                    }

                    //资金布局(tjmd)
                    linearLayout {
                        // Mirror of the condition on the row above: VISIBLE only when oem is
                        // exactly "tjmd".
                        visibility =
                            if (SPUtils.getInstance().getString("oem") != "tjmd") {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                        //净值 (总市值)
                        verticalLayout {
                            gravity = Gravity.LEFT

                            textView {
                                // The row is visible only for "tjmd", so this check yields "净值"
                                // whenever the label is on screen.
                                text =
                                    if (SPUtils.getInstance().getString("oem") != "tjmd") {
                                        "总市值"
                                    } else {
                                        "净值"
                                    }
                                textSizeAuto = 29
                                textColorStr = "#A1B1C5"
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                topMargin = autoSize(36)
                                // Here the first column is 净值, and it takes the 36 start inset
                                // that 余额 has in the other row.
                                marginStart = autoSize(36)
                            }

                            //总市值值
                            textView {
                                //文本需要动态获取
                                fragment.viewModel.usedAccountData.bindOptional(context, HnstMainOemObserverAlt(this, this@HnstMainFragmentUi))
                                // Only this cell uses HnstMainOemObserverAlt; it reads the same
                                // usedAccountData as the 总市值 cell above.
                                textSizeAuto = 34
                                textColorStr = "#FF1414"
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                topMargin = autoSize(10)
                                marginStart = autoSize(36)
                            }
                        }.lparams {
                            width = 0
                            height = autoSize(200)
                            weight = 1f
                        }

                        //余额
                        verticalLayout {
                            // Like the balance cell in the other row, this opens the account page.
                            onThrottleFirstClick {
                                //跳转到商品余额页面
                                TjmdBalanceAccountClick(this).invoke(it)
                            }
                            // In this row the balance cell is the second of three rather than the
                            // first, and its handler class is TjmdBalanceAccountClick rather than
                            // BalanceAccountClick.
                            gravity = Gravity.LEFT

                            textView {
                                text = "余额"
                                textSizeAuto = 29
                                textColorStr = "#A1B1C5"
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                // The balance label keeps its 36 start margin although it is no
                                // longer the first column, so it sits further in than the labels
                                // next to it.
                                marginStart = autoSize(36)
                                topMargin = autoSize(36)
                            }

                            //余额值
                            textView {
                                //文本需要动态获取
                                fragment.viewModel.usedAccountData.bindOptional(context, HnstMainBalanceObserverAlt(this, this@HnstMainFragmentUi))
                                // Second binding of HnstMainBalanceObserverAlt. Both bindings are
                                // made at build time, whichever of the two rows ends up GONE.
                                textSizeAuto = 34
                                textColorStr = "#00C280"
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = autoSize(36)
                                topMargin = autoSize(10)
                            }
                        }.lparams {
                            width = 0
                            height = autoSize(200)
                            weight = 1f
                        }

                        //可用
                        verticalLayout {
                            gravity = Gravity.LEFT

                            textView {
                                text = "可用"
                                textSizeAuto = 29
                                textColorStr = "#A1B1C5"
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                topMargin = autoSize(36)
                            }

                            //可用值
                            textView {
                                //文本需要动态获取
                                fragment.viewModel.usedAccountData.bindOptional(context, HnstMainProfitObserverAlt(this, this@HnstMainFragmentUi))
                                // HnstMainProfitObserverAlt here against HnstMainProfitObserver in
                                // the other row; keep this pairing if either class is changed.
                                textSizeAuto = 34
                                textColorStr = "#FF1414"
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                topMargin = autoSize(10)
                            }
                        }.lparams {
                            width = 0
                            height = autoSize(200)
                            weight = 1f
                        }
                    }.lparams {
                        width = matchParent
                        height = autoSize(200)
                    }

                    //冻结信息
                    linearLayout {
                        // Same tjmd-only condition as the row above, so for "tjmd" the figures
                        // take two rows of three and for any other value there is a single row.
                        visibility =
                            if (SPUtils.getInstance().getString("oem") != "tjmd") {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }

                        verticalLayout {
                            // Opens the account page, like the balance cells.
                            onThrottleFirstClick {
                                //跳转到金额明细界面
                                UsedMarginAccountClick(this).invoke(it)
                            }
                            // Only the 占用 cell in this row takes taps; 浮动盈亏 and 风险率 register no
                            // click handler.
                            gravity = Gravity.LEFT

                            //占用
                            textView {
                                text = "占用"
                                textSizeAuto = 29
                                textColorStr = "#A1B1C5"
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                // Like the first label of each figure row, 占用 carries the 36 start
                                // inset.
                                marginStart = autoSize(36)
                                topMargin = autoSize(36)
                            }

                            //占用值
                            textView {
                                //文本需要动态获取
                                fragment.viewModel.usedAccountData.bindOptional(context, HnstMainUsedMarginObserver(this, this@HnstMainFragmentUi))
                                // HnstMainUsedMarginObserver is given the view and the layout
                                // object, like the other HnstMain observers.
                                textSizeAuto = 34
                                textColorStr = "#00C280"
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = autoSize(36)
                                topMargin = autoSize(10)
                            }
                        }.lparams {
                            width = 0
                            height = autoSize(200)
                            weight = 1f
                        }

                        verticalLayout {
                            gravity = Gravity.LEFT

                            textView {
                                text = "浮动盈亏"
                                textSizeAuto = 29
                                textColorStr = "#A1B1C5"
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                topMargin = autoSize(36)
                            }

                            //浮动盈亏值
                            textView {
                                //文本需要动态获取
                                fragment.viewModel.usedAccountData.bindOptional(context, ProfitLossText(this, fragment))
                                // ProfitLossText, unlike the HnstMain observers, is given the
                                // fragment rather than the layout object.
                                textSizeAuto = 34
                                textColorStr = "#FF1414"
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                topMargin = autoSize(10)
                            }
                        }.lparams {
                            width = 0
                            height = autoSize(200)
                            weight = 1f
                        }

                        //风险率
                        verticalLayout {
                            gravity = Gravity.LEFT

                            textView {
                                text = "风险率"
                                textSizeAuto = 29
                                textColorStr = "#A1B1C5"
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                topMargin = autoSize(36)
                            }

                            //风险率值
                            textView {
                                //文本需要动态获取
                                fragment.viewModel.usedAccountData.bindOptional(context, RiskRatioText(this, fragment))
                                // RiskRatioText is also given the fragment; its text can be seen
                                // only for "tjmd", because the row is GONE for every other value.
                                textSizeAuto = 34
                                textColorStr = "#FF1414"
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                topMargin = autoSize(10)
                            }
                        }.lparams {
                            width = 0
                            height = autoSize(200)
                            weight = 1f
                        }
                    }.lparams {
                        width = matchParent
                        height = autoSize(200)
                    }

                    //按钮布局A
                    linearLayout {
                        //提现布局
                        linearLayout {
                            // Opens the withdraw page.
                            onThrottleFirstClick {
                                //跳转到提现页面
                                HnstMainWithdrawClick(this).invoke(it)
                            }
                            // Withdraw button: one centred label on an image background applied
                            // after its lparams.
                            gravity = Gravity.CENTER
                            textView {
                                text = "提现"
                                textColorInt = R.color.qhj_withdraw_color
                                textSizeAuto = 36
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                            }
                        }.lparams {
                            // lparams returns the view it was called on, so the
                            // setBackgroundResource chained after this block styles this button
                            // and not the surrounding row.
                            width = 0
                            height = autoSize(122)
                            weight = 1f
                            // Start 78 and end 36 here, start 36 and end 78 on the recharge
                            // button: each button sits 78 from its screen edge and the gap between
                            // them is 36 plus 36, or 72.
                            marginStart = autoSize(78)
                            marginEnd = autoSize(36)
                        }.setBackgroundResource(R.mipmap.qhj_withdraw)

                        //充值布局
                        linearLayout {
                            onThrottleFirstClick {
                                //跳转到充值页面
                                HnstMainRechargeClick(this).invoke(it)
                            }
                            // As with the withdraw button, a centred column holds one label, and
                            // the background is chained after lparams.
                            gravity = Gravity.CENTER
                            textView {
                                gravity = Gravity.CENTER_HORIZONTAL
                                text = "充值"
                                textColorInt = R.color.white
                                textSizeAuto = 36
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                            }
                        }.lparams {
                            width = 0
                            // The recharge button is 84 high with a 15 top margin while the
                            // withdraw button is 122 high; both have width 0 and weight 1, so they
                            // still split the width equally.
                            height = autoSize(84)
                            weight = 1f
                            marginStart = autoSize(36)
                            marginEnd = autoSize(78)
                            topMargin = autoSize(15)
                        }.setBackgroundResource(R.drawable.qhj_main_withdraw_blue_foure)

                    }.lparams {
                        // The button row is 110 high and sits 25 below the figure rows.
                        width = matchParent
                        height = autoSize(110)
                        topMargin = autoSize(25)
                    }

                    //分割线
                    view {
                        // A colour resource loaded as a drawable gives a plain filled strip; this
                        // 20-high band separates the buttons from the order shortcuts.
                        background = context.resources.getDrawable(R.color.rma_item_bg)
                    }.lparams {
                        width = matchParent
                        height = autoSize(20)
                    }

                    //菜单布局A
                    linearLayout {
                        //布局A1
                        verticalLayout {
                            // Each shortcut cell is a column of icon and label with width 0 and
                            // weight 1, so the visible cells share the row evenly.
                            onThrottleFirstClick {
                                SpotWarehouseClick(this).invoke(it)
                            }

                            gravity = Gravity.CENTER_HORIZONTAL
                            imageView {
                                setImageResource(R.mipmap.hnst_spot_warehouse)
                            }.lparams {
                                width = autoSize(60)
                                height = autoSize(60)
                                // The 45 top margin on each icon, with the 10 margin on each
                                // label, places the pair inside the 200-high cell.
                                topMargin = autoSize(45)
                            }

                            textView {
                                text = "现货仓单"
                                textSizeAuto = 31
                                textColorInt = R.color.rma_black_33
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                topMargin = autoSize(10)
                            }
                        }.lparams {
                            width = 0
                            height = autoSize(200)
                            weight = 1f
                        }

                        //布局A2
                        verticalLayout {
                            // Hidden for "tjmd". LinearLayout leaves GONE children out of the
                            // weight sum, so for any other oem the five cells get a fifth of the
                            // width each, and for "tjmd" the three left (现货仓单, 掉期订单, 履约信息) get a
                            // third each.
                            visibility = if (SPUtils.getInstance()
                                    .getString("oem") != "tjmd"
                            ) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                            onThrottleFirstClick {
                                BookingWarehouseClick(this).invoke(it)
                            }

                            gravity = Gravity.CENTER_HORIZONTAL
                            imageView {
                                setImageResource(R.mipmap.hnst_booking_warehouse)
                            }.lparams {
                                width = autoSize(60)
                                height = autoSize(60)
                                topMargin = autoSize(45)
                            }

                            textView {
                                text = "预售仓单"
                                textSizeAuto = 31
                                textColorInt = R.color.rma_black_33
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                topMargin = autoSize(10)
                            }
                        }.lparams {
                            width = 0
                            height = autoSize(200)
                            weight = 1f
                        }

                        //布局A3
                        verticalLayout {
                            // Same tjmd-hidden rule as 预售仓单; these two are the only shortcut cells
                            // that depend on oem.
                            visibility = if (SPUtils.getInstance()
                                    .getString("oem") != "tjmd"
                            ) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                            onThrottleFirstClick {
                                //点击事件
                                GoodsOrdersClick(this).invoke(it)
                            }

                            gravity = Gravity.CENTER_HORIZONTAL
                            imageView {
                                setImageResource(R.mipmap.hnst_contract)
                            }.lparams {
                                width = autoSize(60)
                                height = autoSize(60)
                                topMargin = autoSize(45)
                            }

                            textView {
                                text = "商品订单"
                                textSizeAuto = 31
                                textColorInt = R.color.rma_black_33
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                topMargin = autoSize(10)
                            }
                        }.lparams {
                            width = 0
                            height = autoSize(200)
                            weight = 1f
                        }

                        //布局A4
                        verticalLayout {
                            // No visibility rule, so 掉期订单 shows for every oem value, as do 现货仓单
                            // and 履约信息.
                            onThrottleFirstClick {
                                //跳转到掉期订单界面
                                SwapOrdersClick(this).invoke(it)
                            }

                            gravity = Gravity.CENTER_HORIZONTAL
                            imageView {
                                setImageResource(R.mipmap.hnst_dqdd_icon)
                            }.lparams {
                                width = autoSize(60)
                                height = autoSize(60)
                                topMargin = autoSize(45)
                            }

                            textView {
                                text = "掉期订单"
                                textSizeAuto = 31
                                textColorInt = R.color.rma_black_33
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                topMargin = autoSize(10)
                            }
                        }.lparams {
                            width = 0
                            height = autoSize(200)
                            weight = 1f
                        }

                        //布局A5
                        verticalLayout {
                            onThrottleFirstClick {
                                //跳转到履约信息
                                PerformanceInformationClick(this).invoke(it)
                            }
                            gravity = Gravity.CENTER_HORIZONTAL
                            imageView {
                                setImageResource(R.mipmap.hnst_performance_information)
                            }.lparams {
                                width = autoSize(60)
                                height = autoSize(60)
                                topMargin = autoSize(45)
                            }

                            textView {
                                text = "履约信息"
                                textSizeAuto = 31
                                textColorInt = R.color.rma_black_33
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                topMargin = autoSize(10)
                            }
                        }.lparams {
                            width = 0
                            height = autoSize(200)
                            weight = 1f
                        }
                    }.lparams {
                        // The row is 200 high like each cell, so nothing but the icon and label
                        // margins sets their height in the cell.
                        width = matchParent
                        height = autoSize(200)
                    }

                    //分割线
                    view {
                        // Second 20-high band, between the shortcut row and the menu list.
                        background = context.resources.getDrawable(R.color.rma_item_bg)
                    }.lparams {
                        width = matchParent
                        height = autoSize(20)
                    }

                    //资金信息
                    linearLayout {
                        // The whole row is the tap target and opens the account page.
                        onThrottleFirstClick {
                            //跳转到查询资金界面
                            RydzAccountClick(this).invoke(it)
                        }

                        // Menu rows follow one pattern: icon, label, spacer, badge and more arrow
                        // in a 140-high horizontal row, with the whole row as the tap target.
                        gravity = Gravity.CENTER_VERTICAL

                        imageView {
                            setImageResource(R.mipmap.yrdz_money_icon)
                        }.lparams {
                            width = autoSize(50)
                            height = autoSize(50)
                            // The 60 start margin on each menu icon and the 29 on each label keep
                            // icons and labels in straight columns down the list.
                            marginStart = autoSize(60)
                        }

                        textView {
                            text = "资金信息"
                            textSizeAuto = 36
                            textColorInt = R.color.rma_black_33
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginStart = autoSize(29)
                        }

                        //占位空视图
                        emptyView()

                        //角标
                        textView {
                            // GONE takes the badge out of layout entirely, so while it is hidden
                            // the more arrow sits right after the spacer.
                            visibility = View.GONE
                            text = "99"
                            textColorInt = R.color.p_global_write_color
                            textSizeAuto = 15
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            backgroundDrawable = createRoundRectDrawable("#FFA127", 45)
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginEnd = autoSize(20)
                        }

                        //更多图标
                        imageView {
                            setImageResource(R.mipmap.rma_more)
                        }.lparams {
                            width = autoSize(40)
                            height = autoSize(40)
                            // The 49 end margin on the arrow and the 20 on the badge are the same
                            // in every menu row, so the arrows line up at the end edge.
                            marginEnd = autoSize(49)
                        }

                    }.lparams {
                        width = matchParent
                        height = autoSize(140)
                    }

                    // itemView() is called after this row; the same call also follows 履约模版管理,
                    // 我的朋友, 收货地址管理, 发票信息 and 手机绑定/解绑.
                    itemView()

                    //融资管理
                    linearLayout {
                        // Shown for any oem other than "tjmd", like 履约模版管理 and 我的朋友.
                        visibility =
                            if (SPUtils.getInstance().getString("oem") != "tjmd") {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        // FinanceManagementClick is built inside the click lambda, so a new
                        // handler exists only for the tap that made it.
                        onThrottleFirstClick {
                            FinanceManagementClick(this).invoke(it)
                        }

                        gravity = Gravity.CENTER_VERTICAL
                        imageView {
                            setImageResource(R.mipmap.yrdz_finance_manage_icon)
                        }.lparams {
                            width = autoSize(50)
                            height = autoSize(50)
                            marginStart = autoSize(60)
                        }

                        textView {
                            text = "融资管理"
                            textSizeAuto = 36
                            textColorInt = R.color.rma_black_33
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginStart = autoSize(29)
                        }

                        //占位空视图
                        emptyView()

                        //角标
                        textView {
                            visibility = View.GONE
                            text = "99"
                            textColorInt = R.color.p_global_write_color
                            textSizeAuto = 15
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            backgroundDrawable = createRoundRectDrawable("#FFA127", 45)
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginEnd = autoSize(20)
                        }

                        //更多图标
                        imageView {
                            setImageResource(R.mipmap.rma_more)
                        }.lparams {
                            width = autoSize(40)
                            height = autoSize(40)
                            marginEnd = autoSize(49)
                        }
                    }.lparams {
                        width = matchParent
                        height = autoSize(140)
                    }

                    //履约模版管理
                    linearLayout {
                        // Same non-tjmd rule as 融资管理 above.
                        visibility =
                            if (SPUtils.getInstance().getString("oem") != "tjmd") {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        onThrottleFirstClick {
                            //跳转到履约模版管理页面
                            PerformanceTemplateClick(this).invoke(it)
                        }

                        gravity = Gravity.CENTER_VERTICAL
                        imageView {
                            setImageResource(R.mipmap.yrdz_performance_icon)
                        }.lparams {
                            width = autoSize(50)
                            height = autoSize(50)
                            marginStart = autoSize(60)
                        }

                        textView {
                            text = "履约模版管理"
                            textSizeAuto = 36
                            textColorInt = R.color.rma_black_33
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginStart = autoSize(29)
                        }

                        //占位空视图
                        emptyView()

                        //角标
                        textView {
                            visibility = View.GONE
                            text = "99"
                            textColorInt = R.color.p_global_write_color
                            textSizeAuto = 15
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            backgroundDrawable = createRoundRectDrawable("#FFA127", 45)
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginEnd = autoSize(20)
                        }

                        //更多图标
                        imageView {
                            setImageResource(R.mipmap.rma_more)
                        }.lparams {
                            width = autoSize(40)
                            height = autoSize(40)
                            marginEnd = autoSize(49)
                        }
                    }.lparams {
                        width = matchParent
                        height = autoSize(140)
                    }

                    itemView()

                    //签约账户管理
                    linearLayout {
                        // No visibility rule, so 签约账户管理 appears for every oem value.
                        onThrottleFirstClick {
                            //转跳页面
                            WithDrawManagementClick(this).invoke(it)
                        }
                        gravity = Gravity.CENTER_VERTICAL
                        imageView {
                            setImageResource(R.mipmap.qhj_account_manager)
                        }.lparams {
                            width = autoSize(50)
                            height = autoSize(50)
                            marginStart = autoSize(60)
                        }

                        textView {
                            text = "签约账户管理"
                            textSizeAuto = 36
                            textColorInt = R.color.rma_black_33
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginStart = autoSize(29)
                        }

                        //占位空视图
                        emptyView()

                        //角标
                        textView {
                            visibility = View.GONE
                            text = "99"
                            textColorInt = R.color.p_global_write_color
                            textSizeAuto = 15
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            backgroundDrawable = createRoundRectDrawable("#FFA127", 45)
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginEnd = autoSize(20)
                        }

                        //更多图标
                        imageView {
                            setImageResource(R.mipmap.rma_more)
                        }.lparams {
                            width = autoSize(40)
                            height = autoSize(40)
                            marginEnd = autoSize(49)
                        }
                    }.lparams {
                        width = matchParent
                        height = autoSize(140)
                    }

                    //我的朋友
                    linearLayout {
                        // Shown for any oem other than "tjmd"; for "tjmd", 签约账户管理 is followed
                        // directly by the itemView call after this row.
                        visibility =
                            if (SPUtils.getInstance().getString("oem") != "tjmd") {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        onThrottleFirstClick {
                            //跳转到我的朋友页面
                            MainFriendClick(this).invoke(it)
                        }
                        gravity = Gravity.CENTER_VERTICAL
                        imageView {
                            setImageResource(R.mipmap.yrdz_my_friend)
                        }.lparams {
                            width = autoSize(50)
                            height = autoSize(50)
                            marginStart = autoSize(60)
                        }

                        textView {
                            text = "我的朋友"
                            textSizeAuto = 36
                            textColorInt = R.color.rma_black_33
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginStart = autoSize(29)
                        }

                        //占位空视图
                        emptyView()

                        //角标
                        textView {
                            visibility = View.GONE
                            text = "99"
                            textColorInt = R.color.p_global_write_color
                            textSizeAuto = 15
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            backgroundDrawable = createRoundRectDrawable("#FFA127", 45)
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginEnd = autoSize(20)
                        }

                        //更多图标
                        imageView {
                            setImageResource(R.mipmap.rma_more)
                        }.lparams {
                            width = autoSize(40)
                            height = autoSize(40)
                            marginEnd = autoSize(49)
                        }
                    }.lparams {
                        width = matchParent
                        height = autoSize(140)
                    }

                    itemView()

                    //收货地址管理
                    linearLayout {
                        // No visibility rule, so 收货地址管理 appears for every oem value.
                        gravity = Gravity.CENTER_VERTICAL
                        onThrottleFirstClick {
                            //跳转到收货地址页面
                            MyAddressManagementClick(this).invoke(it)
                        }

                        imageView {
                            setImageResource(R.mipmap.qhj_good_address)
                        }.lparams {
                            width = autoSize(50)
                            height = autoSize(50)
                            marginStart = autoSize(60)
                        }

                        textView {
                            text = "收货地址管理"
                            textSizeAuto = 36
                            textColorInt = R.color.rma_black_33
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginStart = autoSize(29)
                        }

                        //占位空视图
                        emptyView()

                        //角标
                        textView {
                            visibility = View.GONE
                            text = "99"
                            textColorInt = R.color.p_global_write_color
                            textSizeAuto = 15
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            backgroundDrawable = createRoundRectDrawable("#FFA127", 45)
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginEnd = autoSize(20)
                        }

                        //更多图标
                        imageView {
                            setImageResource(R.mipmap.rma_more)
                        }.lparams {
                            width = autoSize(40)
                            height = autoSize(40)
                            marginEnd = autoSize(49)
                        }
                    }.lparams {
                        width = matchParent
                        height = autoSize(140)
                    }

                    itemView()

                    //发票信息
                    linearLayout {
                        // The reverse of the rule on 融资管理 and 我的朋友: this row is VISIBLE only when
                        // oem is exactly "tjmd".
                        visibility =
                            if (SPUtils.getInstance().getString("oem") != "tjmd") {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                        gravity = Gravity.CENTER_VERTICAL
                        // Wired in one line, but the tap target is still the whole row, as in the
                        // other menu rows.
                        onThrottleFirstClick { InvoiceInformationClick(this).invoke(it) }

                        imageView {
                            setImageResource(R.mipmap.tjmd_invoice_information)
                        }.lparams {
                            width = autoSize(50)
                            height = autoSize(50)
                            marginStart = autoSize(60)
                        }

                        textView {
                            text = "发票信息"
                            textSizeAuto = 36
                            textColorInt = R.color.rma_black_33
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginStart = autoSize(29)
                        }

                        //占位空视图
                        emptyView()

                        //角标
                        textView {
                            visibility = View.GONE
                            text = "99"
                            textColorInt = R.color.p_global_write_color
                            textSizeAuto = 15
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            backgroundDrawable = createRoundRectDrawable("#FFA127", 45)
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginEnd = autoSize(20)
                        }

                        //更多图标
                        imageView {
                            setImageResource(R.mipmap.rma_more)
                        }.lparams {
                            width = autoSize(40)
                            height = autoSize(40)
                            marginEnd = autoSize(49)
                        }
                    }.lparams {
                        width = matchParent
                        height = autoSize(140)
                    }

                    itemView()

                    //密码修改
                    linearLayout {
                        // No visibility rule, so 密码修改 appears for every oem value.
                        gravity = Gravity.CENTER_VERTICAL
                        onThrottleFirstClick {
                            //跳转到修改密码页面
                            ChangePasswordClick(this).invoke(it)
                        }
                        imageView {
                            setImageResource(R.mipmap.reset_password)
                        }.lparams {
                            width = autoSize(50)
                            height = autoSize(50)
                            marginStart = autoSize(60)
                        }

                        textView {
                            text = "密码修改"
                            textSizeAuto = 36
                            textColorInt = R.color.rma_black_33
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginStart = autoSize(29)
                        }

                        //占位空视图
                        emptyView()

                        //角标
                        textView {
                            visibility = View.GONE
                            text = "99"
                            textColorInt = R.color.p_global_write_color
                            textSizeAuto = 15
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            backgroundDrawable = createRoundRectDrawable("#FFA127", 45)
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginEnd = autoSize(20)
                        }

                        //更多图标
                        imageView {
                            setImageResource(R.mipmap.rma_more)
                        }.lparams {
                            width = autoSize(40)
                            height = autoSize(40)
                            marginEnd = autoSize(49)
                        }
                    }.lparams {
                        width = matchParent
                        height = autoSize(140)
                    }

                    //手机绑定
                    linearLayout {
                        visibility = View.GONE
                        gravity = Gravity.CENTER_VERTICAL
                        onThrottleFirstClick {
                            //跳转到手机绑定页面
                            PhoneBindingClick(this).invoke(it)
                        }

                        imageView {
                            setImageResource(R.mipmap.binding_phone)
                        }.lparams {
                            width = autoSize(50)
                            height = autoSize(50)
                            marginStart = autoSize(60)
                        }

                        textView {
                            text = "手机绑定/解绑"
                            textSizeAuto = 36
                            textColorInt = R.color.rma_black_33
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginStart = autoSize(29)
                        }

                        //占位空视图
                        emptyView()

                        //角标
                        textView {
                            visibility = View.GONE
                            text = "99"
                            textColorInt = R.color.p_global_write_color
                            textSizeAuto = 15
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            backgroundDrawable = createRoundRectDrawable("#FFA127", 45)
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginEnd = autoSize(20)
                        }

                        //更多图标
                        imageView {
                            setImageResource(R.mipmap.rma_more)
                        }.lparams {
                            width = autoSize(40)
                            height = autoSize(40)
                            marginEnd = autoSize(49)
                        }
                    }.lparams {
                        width = matchParent
                        height = autoSize(140)
                    }

                    itemView()

                    //关于我们
                    linearLayout {
                        // No visibility rule, so 关于我们 appears for every oem value.
                        gravity = Gravity.CENTER_VERTICAL
                        onThrottleFirstClick {
                            //跳转到关于我们页面
                            AboutClick(this).invoke(it)
                        }
                        imageView {
                            setImageResource(R.mipmap.tjmd_about)
                        }.lparams {
                            width = autoSize(50)
                            height = autoSize(50)
                            marginStart = autoSize(60)
                        }

                        textView {
                            text = "关于我们"
                            textSizeAuto = 36
                            textColorInt = R.color.rma_black_33
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginStart = autoSize(29)
                        }

                        //占位空视图
                        emptyView()

                        //角标
                        textView {
                            visibility = View.GONE
                            text = "99"
                            textColorInt = R.color.p_global_write_color
                            textSizeAuto = 15
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            backgroundDrawable = createRoundRectDrawable("#FFA127", 45)
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginEnd = autoSize(20)
                        }

                        //更多图标
                        imageView {
                            setImageResource(R.mipmap.rma_more)
                        }.lparams {
                            width = autoSize(40)
                            height = autoSize(40)
                            marginEnd = autoSize(49)
                        }
                    }.lparams {
                        width = matchParent
                        height = autoSize(140)
                    }

                    //退出登录
                    linearLayout {
                        // Unlike the menu rows, this row holds only a centred label, with no icon,
                        // spacer, badge or arrow.
                        gravity = Gravity.CENTER
                        // LogoutClick is built from the fragment, while the other menu handlers
                        // are built from this inside their row.
                        onThrottleFirstClick {
                            // Logs out; the app relaunches after the countdown.
                            LogoutClick(fragment).invoke(it)
                        }

                        textView {
                            text = "退出登录"
                            textSizeAuto = 40
                            textColorInt = R.color.buy_title_bg_color
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                        }

                    }.lparams {
                        width = matchParent
                        height = autoSize(140)
                    }

                }.lparams {
                    // A ScrollView measures its child without a height limit, so this column takes
                    // the height of its content, and the many fixed-height rows are what make the
                    // page scroll.
                    width = matchParent
                    height = matchParent
                }
            }.lparams {
                // The scroll view is the only child of the root column, so it gets the whole page
                // height.
                width = matchParent
                height = matchParent
            }
        }
    }.view
}
