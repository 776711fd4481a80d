package cn.taldevan.rma.view.base.home

import android.net.Uri
import android.view.Gravity
import android.view.View

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

class NewFirstTabUI(private val baseFragment: Fragment, val viewModel: HomeViewModel) {

    /**
     * The `!!` throws if the fragment has no context, so build this UI only while the fragment is
     * attached.
     */
    val root: _FrameLayout = _FrameLayout(baseFragment.context!!).apply {
        verticalLayout {

            // 主体纵向布局
            verticalLayout {

                // Tab列表容器
                linearLayout {
                    viewModel.homeMenuTabList.bindOptional(context) {
                        // This hides the whole first row when the list is empty. Each tab in the
                        // row also hides itself, so the row can be visible with fewer than four
                        // tabs showing.
                        visibility = if (it.size > 0) View.VISIBLE else View.GONE
                    }

                    // Tab 1
                    relativeLayout {
                        // The tab starts hidden so it cannot show before homeMenuTabList delivers
                        // a list. The binding below then shows it once the list holds at least one
                        // entry.
                        visibility = View.GONE
                        // Tab N is shown only when the list has more than N-1 entries, so the
                        // entry it reads (index N-1) always exists when the tab is visible.
                        viewModel.homeMenuTabList.bindOptional(context) {
                            visibility = if (it.size > 0) View.VISIBLE else View.GONE
                        }
                        verticalLayout {
                            onThrottleFirstClick {
                                // The list is read when the click happens rather than captured at
                                // bind time. A null list makes the click do nothing.
                                viewModel.homeMenuTabList.value?.apply {
                                    if (size == 1) {
                                        // The entry's json is parsed as a deep-link URI.
                                        // NavController.navigate(Uri) throws
                                        // IllegalArgumentException when no destination in the
                                        // graph matches it.
                                        baseFragment.findNavController().navigate(Uri.parse(this[0].json))
                                    }
                                }
                            }
                            imageView {
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    imageResource = when (it.size) {
                                        1 -> R.drawable.ic_main_tab_jypc
                                        2 -> R.drawable.ic_main_tab_yhzh
                                        3 -> R.drawable.ic_main_tab_xxzx
                                        4 -> R.drawable.ic_main_tab_xtsz
                                        else -> R.drawable.ic_main_tab_jypc_n
                                    }
                                }
                            }.lparams(width = autoSize(72), height = autoSize(72)) {
                                // The parent is vertical, so only horizontal gravity centres the
                                // icon above its label.
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                            textView {
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    // it[0] is read only when the size check has already shown the
                                    // entry exists. Any other size shows the fixed string resource
                                    // instead.
                                    text = if (it.size == 1) it[0].title else context.getString(R.string.trading_pc)
                                }
                                setTextColorInt(R.color.black)
                                setTextSizeAuto(26)
                            }.lparams(width = wrapContent, height = wrapContent) {
                                // The gap of 20 separates the 26-size label from the 72-high icon,
                                // which keeps the 140-high row balanced.
                                topMargin = autoSize(20)
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                        }.lparams(width = matchParent, height = matchParent)
                        textView {
                            // The badge is hidden until pendingAudit emits, so no empty pill shows
                            // before the first value.
                            visibility = View.GONE
                            viewModel.pendingAudit.bindOptional(context) {
                                // The badge needs both a finished load and a positive count. A
                                // zero count or a load that has not finished hides it, and the old
                                // text stays on the hidden view.
                                if (it.todoLoadState && it.todoNum > 0) {
                                    text = it.todoNum.toString()
                                    visibility = View.VISIBLE
                                } else {
                                    visibility = View.GONE
                                }
                            }
                            setTextColorInt(R.color.p_global_write_color)
                            setTextSizeAuto(15)
                            // This padding is 10 on each side and 6 above and below, so a
                            // single-digit count still gets a pill wider than it is tall.
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            // The corner radius of 45 is larger than half the badge's height,
                            // which gives the badge a pill shape.
                            backgroundDrawable = createRoundRectDrawable("#fe671a", 45)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            // The icon is 72 wide and centred in a 225-wide cell, so it spans
                            // about 76 to 148. A start margin of 130 places the badge over the
                            // icon's right edge. No RelativeLayout alignment rule is set, so the
                            // badge also sits at the top of the cell.
                            marginStart = autoSize(130)
                        }
                    }.lparams(width = autoSize(225), height = matchParent)

                    // Tab 2
                    relativeLayout {
                        // The tab starts hidden. The binding below shows it from two entries
                        // upward, which is when index 1 exists.
                        visibility = View.GONE
                        viewModel.homeMenuTabList.bindOptional(context) {
                            visibility = if (it.size > 1) View.VISIBLE else View.GONE
                        }
                        verticalLayout {
                            onThrottleFirstClick {
                                viewModel.homeMenuTabList.value?.apply {
                                    if (size == 2) {
                                        baseFragment.findNavController().navigate(Uri.parse(this[1].json))
                                    }
                                }
                            }
                            imageView {
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    imageResource = when (it.size) {
                                        2 -> R.drawable.ic_main_tab_yhzh
                                        3 -> R.drawable.ic_main_tab_xxzx
                                        4 -> R.drawable.ic_main_tab_xtsz
                                        else -> R.drawable.ic_main_tab_jypc_n
                                    }
                                }
                            }.lparams(width = autoSize(72), height = autoSize(72)) {
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                            textView {
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    // it[1] is read only when the size check has already shown the
                                    // entry exists. Any other size shows the fixed string resource
                                    // instead.
                                    text = if (it.size == 2) it[1].title else context.getString(R.string.risk_1)
                                }
                                setTextColorInt(R.color.black)
                                setTextSizeAuto(26)
                            }.lparams(width = wrapContent, height = wrapContent) {
                                topMargin = autoSize(20)
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                        }.lparams(width = matchParent, height = matchParent)
                        textView {
                            visibility = View.GONE
                            viewModel.pendingAudit.bindOptional(context) {
                                // This works like the first badge but uses the risk flag and
                                // count.
                                if (it.riskLoadState && it.riskNum > 0) {
                                    text = it.riskNum.toString()
                                    visibility = View.VISIBLE
                                } else {
                                    visibility = View.GONE
                                }
                            }
                            setTextColorInt(R.color.p_global_write_color)
                            setTextSizeAuto(15)
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            backgroundDrawable = createRoundRectDrawable("#fe671a", 45)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(130)
                        }
                    }.lparams(width = autoSize(225), height = matchParent)

                    // Tab 3
                    relativeLayout {
                        // The tab starts hidden. The binding below shows it from three entries
                        // upward, which is when index 2 exists.
                        visibility = View.GONE
                        viewModel.homeMenuTabList.bindOptional(context) {
                            visibility = if (it.size > 2) View.VISIBLE else View.GONE
                        }
                        verticalLayout {
                            onThrottleFirstClick {
                                viewModel.homeMenuTabList.value?.apply {
                                    if (size == 3) {
                                        baseFragment.findNavController().navigate(Uri.parse(this[2].json))
                                    }
                                }
                            }
                            imageView {
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    imageResource = when (it.size) {
                                        3 -> R.drawable.ic_main_tab_xxzx
                                        4 -> R.drawable.ic_main_tab_xtsz
                                        else -> R.drawable.ic_main_tab_jypc_n
                                    }
                                }
                            }.lparams(width = autoSize(72), height = autoSize(72)) {
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                            textView {
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    // it[2] is read only when the size check has already shown the
                                    // entry exists. Any other size shows the fixed string resource
                                    // instead.
                                    text = if (it.size == 3) it[2].title else context.getString(R.string.homepage)
                                }
                                setTextColorInt(R.color.black)
                                setTextSizeAuto(26)
                            }.lparams(width = wrapContent, height = wrapContent) {
                                topMargin = autoSize(20)
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                        }.lparams(width = matchParent, height = matchParent)
                        textView {
                            visibility = View.GONE
                            viewModel.pendingAudit.bindOptional(context) {
                                // This works like the first badge but uses the customer flag and
                                // count.
                                if (it.customerLoadState && it.customerNum > 0) {
                                    text = it.customerNum.toString()
                                    visibility = View.VISIBLE
                                } else {
                                    visibility = View.GONE
                                }
                            }
                            setTextColorInt(R.color.p_global_write_color)
                            setTextSizeAuto(15)
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            backgroundDrawable = createRoundRectDrawable("#fe671a", 45)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(130)
                        }
                    }.lparams(width = autoSize(225), height = matchParent)

                    // Tab 4
                    relativeLayout {
                        // The tab starts hidden. The binding below shows it from four entries
                        // upward, which is when index 3 exists.
                        visibility = View.GONE
                        viewModel.homeMenuTabList.bindOptional(context) {
                            visibility = if (it.size > 3) View.VISIBLE else View.GONE
                        }
                        verticalLayout {
                            onThrottleFirstClick {
                                viewModel.homeMenuTabList.value?.apply {
                                    if (size == 4) {
                                        baseFragment.findNavController().navigate(Uri.parse(this[3].json))
                                    }
                                }
                            }
                            imageView {
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    imageResource = when (it.size) {
                                        4 -> R.drawable.ic_main_tab_xtsz
                                        else -> R.drawable.ic_main_tab_jypc_n
                                    }
                                }
                            }.lparams(width = autoSize(72), height = autoSize(72)) {
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                            textView {
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    // it[3] is read only when the size check has already shown the
                                    // entry exists. Any other size shows the fixed string resource
                                    // instead.
                                    text = if (it.size == 4) it[3].title else context.getString(R.string.settings)
                                }
                                setTextColorInt(R.color.black)
                                setTextSizeAuto(26)
                            }.lparams(width = wrapContent, height = wrapContent) {
                                topMargin = autoSize(20)
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                        }.lparams(width = matchParent, height = matchParent)
                        textView {
                            visibility = View.GONE
                            viewModel.pendingAudit.bindOptional(context) {
                                // This works like the first badge but uses the system flag and
                                // count.
                                if (it.systemLoadState && it.systemNum > 0) {
                                    text = it.systemNum.toString()
                                    visibility = View.VISIBLE
                                } else {
                                    visibility = View.GONE
                                }
                            }
                            setTextColorInt(R.color.p_global_write_color)
                            setTextSizeAuto(15)
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            backgroundDrawable = createRoundRectDrawable("#fe671a", 45)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(130)
                        }
                    }.lparams(width = autoSize(225), height = matchParent)
                }.lparams(width = matchParent, height = autoSize(140)) {
                    // The first row sits 40 below the top. Both rows are 140 tall.
                    topMargin = autoSize(40)
                }

                // Tab列表容器
                linearLayout {
                    viewModel.homeMenuTabList.bindOptional(context) {
                        // The second row appears only past four entries, so a list of one to four
                        // entries occupies just the first row.
                        visibility = if (it.size > 4) View.VISIBLE else View.GONE
                    }

                    // Tab 5
                    relativeLayout {
                        // The tab starts hidden. The binding below shows it from five entries
                        // upward, which is when index 4 exists.
                        visibility = View.GONE
                        viewModel.homeMenuTabList.bindOptional(context) {
                            visibility = if (it.size > 4) View.VISIBLE else View.GONE
                        }
                        verticalLayout {
                            onThrottleFirstClick {
                                viewModel.homeMenuTabList.value?.apply {
                                    if (size == 5) {
                                        baseFragment.findNavController().navigate(Uri.parse(this[4].json))
                                    }
                                }
                            }
                            imageView {
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    imageResource = when (it.size) {
                                        5 -> R.drawable.ic_main_tab_xxzx
                                        else -> R.drawable.ic_main_tab_jypc_n
                                    }
                                }
                            }.lparams(width = autoSize(72), height = autoSize(72)) {
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                            textView {
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    // it[4] is read only when the size check has already shown the
                                    // entry exists. Any other size shows the fixed string resource
                                    // instead.
                                    text = if (it.size == 5) it[4].title else context.getString(R.string.homepage)
                                }
                                setTextColorInt(R.color.black)
                                setTextSizeAuto(26)
                            }.lparams(width = wrapContent, height = wrapContent) {
                                topMargin = autoSize(20)
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                        }.lparams(width = matchParent, height = matchParent)
                        textView {
                            visibility = View.GONE
                            viewModel.pendingAudit.bindOptional(context) {
                                // This works like the first badge but uses the customer flag and
                                // count.
                                if (it.customerLoadState && it.customerNum > 0) {
                                    text = it.customerNum.toString()
                                    visibility = View.VISIBLE
                                } else {
                                    visibility = View.GONE
                                }
                            }
                            setTextColorInt(R.color.p_global_write_color)
                            setTextSizeAuto(15)
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            backgroundDrawable = createRoundRectDrawable("#fe671a", 45)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(130)
                        }
                    }.lparams(width = autoSize(225), height = matchParent)

                    // Tab 6
                    relativeLayout {
                        // The tab starts hidden. The binding below shows it from six entries
                        // upward, which is when index 5 exists.
                        visibility = View.GONE
                        viewModel.homeMenuTabList.bindOptional(context) {
                            visibility = if (it.size > 5) View.VISIBLE else View.GONE
                        }
                        verticalLayout {
                            onThrottleFirstClick {
                                viewModel.homeMenuTabList.value?.apply {
                                    if (size == 6) {
                                        baseFragment.findNavController().navigate(Uri.parse(this[5].json))
                                    }
                                }
                            }
                            imageView {
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    imageResource = when (it.size) {
                                        6 -> R.drawable.ic_main_tab_xxzx
                                        else -> R.drawable.ic_main_tab_jypc_n
                                    }
                                }
                            }.lparams(width = autoSize(72), height = autoSize(72)) {
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                            textView {
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    text = if (it.size == 6) it[5].title else context.getString(R.string.homepage)
                                }
                                setTextColorInt(R.color.black)
                                setTextSizeAuto(26)
                            }.lparams(width = wrapContent, height = wrapContent) {
                                topMargin = autoSize(20)
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                        }.lparams(width = matchParent, height = matchParent)
                        textView {
                            visibility = View.GONE
                            viewModel.pendingAudit.bindOptional(context) {
                                if (it.customerLoadState && it.customerNum > 0) {
                                    text = it.customerNum.toString()
                                    visibility = View.VISIBLE
                                } else {
                                    visibility = View.GONE
                                }
                            }
                            setTextColorInt(R.color.p_global_write_color)
                            setTextSizeAuto(15)
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            backgroundDrawable = createRoundRectDrawable("#fe671a", 45)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(130)
                        }
                    }.lparams(width = autoSize(225), height = matchParent)

                    // Tab 7
                    relativeLayout {
                        // The tab starts hidden. The binding below shows it from seven entries
                        // upward, which is when index 6 exists.
                        visibility = View.GONE
                        viewModel.homeMenuTabList.bindOptional(context) {
                            visibility = if (it.size > 6) View.VISIBLE else View.GONE
                        }
                        verticalLayout {
                            onThrottleFirstClick {
                                viewModel.homeMenuTabList.value?.apply {
                                    if (size == 7) {
                                        baseFragment.findNavController().navigate(Uri.parse(this[6].json))
                                    }
                                }
                            }
                            imageView {
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    imageResource = when (it.size) {
                                        7 -> R.drawable.ic_main_tab_xxzx
                                        else -> R.drawable.ic_main_tab_jypc_n
                                    }
                                }
                            }.lparams(width = autoSize(72), height = autoSize(72)) {
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                            textView {
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    text = if (it.size == 7) it[6].title else context.getString(R.string.homepage)
                                }
                                setTextColorInt(R.color.black)
                                setTextSizeAuto(26)
                            }.lparams(width = wrapContent, height = wrapContent) {
                                topMargin = autoSize(20)
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                        }.lparams(width = matchParent, height = matchParent)
                        textView {
                            visibility = View.GONE
                            viewModel.pendingAudit.bindOptional(context) {
                                if (it.customerLoadState && it.customerNum > 0) {
                                    text = it.customerNum.toString()
                                    visibility = View.VISIBLE
                                } else {
                                    visibility = View.GONE
                                }
                            }
                            setTextColorInt(R.color.p_global_write_color)
                            setTextSizeAuto(15)
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            backgroundDrawable = createRoundRectDrawable("#fe671a", 45)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(130)
                        }
                    }.lparams(width = autoSize(225), height = matchParent)

                    // Tab 8
                    relativeLayout {
                        // The tab starts hidden. The binding below shows it from eight entries
                        // upward, which is when index 7 exists.
                        visibility = View.GONE
                        viewModel.homeMenuTabList.bindOptional(context) {
                            visibility = if (it.size > 7) View.VISIBLE else View.GONE
                        }
                        verticalLayout {
                            onThrottleFirstClick {
                                viewModel.homeMenuTabList.value?.apply {
                                    if (size == 8) {
                                        baseFragment.findNavController().navigate(Uri.parse(this[7].json))
                                    }
                                }
                            }
                            imageView {
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    imageResource = when (it.size) {
                                        8 -> R.drawable.ic_main_tab_xxzx
                                        else -> R.drawable.ic_main_tab_jypc_n
                                    }
                                }
                            }.lparams(width = autoSize(72), height = autoSize(72)) {
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                            textView {
                                viewModel.homeMenuTabList.bindOptional(context) {
                                    text = if (it.size == 8) it[7].title else context.getString(R.string.homepage)
                                }
                                setTextColorInt(R.color.black)
                                setTextSizeAuto(26)
                            }.lparams(width = wrapContent, height = wrapContent) {
                                topMargin = autoSize(20)
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                        }.lparams(width = matchParent, height = matchParent)
                        textView {
                            visibility = View.GONE
                            viewModel.pendingAudit.bindOptional(context) {
                                if (it.customerLoadState && it.customerNum > 0) {
                                    text = it.customerNum.toString()
                                    visibility = View.VISIBLE
                                } else {
                                    visibility = View.GONE
                                }
                            }
                            setTextColorInt(R.color.p_global_write_color)
                            setTextSizeAuto(15)
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            backgroundDrawable = createRoundRectDrawable("#fe671a", 45)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(130)
                        }
                    }.lparams(width = autoSize(225), height = matchParent)
                }.lparams(width = matchParent, height = autoSize(140)) {
                    // The second row follows 20 below the first row.
                    topMargin = autoSize(20)
                }


            }.lparams(width = autoSize(900), height = wrapContent)
        }
    }
}
