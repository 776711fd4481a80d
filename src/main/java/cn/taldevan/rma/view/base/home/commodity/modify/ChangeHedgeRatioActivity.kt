/*
 * Builds, in code with Anko, a form screen for changing a hedge ratio. It shows a top bar with a
 * title, then three read-only rows, two input rows and a submit button. The commodity name and
 * unit rows read from the parcelable passed in the launching intent. The two input fields are kept
 * in lateinit properties once the layout is built. Each row is a white horizontal LinearLayout
 * with a fixed-width label column and a content view after it, and most rows are followed by an
 * itemView() separator.
 */
package cn.taldevan.rma.view.base.home.commodity.modify

import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.XhMiddlergoods
import cn.taldevan.rma.global.data.XhWrstandard
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * The ModifyViewModel type argument ties this screen to BaseActivity's generic view-model slot.
 */
class ChangeHedgeRatioActivity : BaseActivity<ModifyViewModel>() {
    /**
     * The "data" extra is read and cast only on first access. That first access happens while
     * onCreate builds the name row, so a missing or wrongly typed extra fails the cast there,
     * during screen creation.
     */
    val data: XhMiddlergoods by lazy { intent.getParcelableExtra<Parcelable>("data") as XhMiddlergoods }

    /**
     * The "xhWrstandard" extra is decoded lazily in the same way. A missing or wrongly typed extra
     * throws at the moment this property is first read, not when the activity starts.
     */
    val xhWrstandard: XhWrstandard by lazy { intent.getParcelableExtra<Parcelable>("xhWrstandard") as XhWrstandard }

    /**
     * Assigned only inside onCreate. Reading it before the layout is built throws
     * UninitializedPropertyAccessException.
     */
    lateinit var hedge_ratio: EditText
    /**
     * Holds the remark input and follows the same lateinit rule: it has no value until onCreate
     * has run.
     */
    lateinit var remask_edittext: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        // Android requires super.onCreate to run before the activity builds its own content.
        super.onCreate(savedInstanceState)
        // Inside an Activity, Anko's top-level verticalLayout becomes the content view, so every
        // view below is stacked top to bottom in declaration order.
        verticalLayout {
            background = resources.getDrawable(R.color.segtabment_bg_color)
            //标题栏
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // QMUITopBar is a RelativeLayout, so RelativeLayout params with
                // ALIGN_PARENT_BOTTOM pin this strip to the bar's bottom edge. Its height is
                // autoSize(1), which makes it a thin dividing line.
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                // Zero padding plus an explicit height of autoSize(120) set the bar's size here
                // instead of leaving it to the bar's own padding.
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "修改套保比例"
                }
            }

            // This is the first of five label/content rows. Each row is autoSize(132) tall, or 136
            // for the remark row.
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "套保品种名称"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                    }
                }.lparams {
                    // The label column has the same fixed width of autoSize(250) in every row, so
                    // the content views all start at the same x position.
                    width = autoSize(250)
                    height = autoSize(132)
                }

                //内容
                textView {
                    // This line is the first read of data, so the intent extra is unpacked here.
                    text = data.middlegoodsname
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams {
                    width = wrapContent
                    height = wrapContent
                }
            }.lparams {
                width = matchParent
                height = autoSize(132)
            }
            // A separator is inserted between consecutive rows.
            itemView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "单位"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                    }
                }.lparams {
                    width = autoSize(250)
                    height = autoSize(132)
                }

                //内容
                textView {
                    // The unit label comes from the same parcelable as the name.
                    text = data.enumdicname
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams {
                    width = wrapContent
                    height = wrapContent
                }
            }.lparams {
                width = matchParent
                height = autoSize(132)
            }
            itemView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "当前套保比例"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                    }
                }.lparams {
                    width = autoSize(250)
                    height = autoSize(132)
                }

                //内容
                textView {
                    // The current ratio is literal text; it is not taken from data.
                    text = "100%"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams {
                    width = wrapContent
                    height = wrapContent
                }
            }.lparams {
                width = matchParent
                height = autoSize(132)
            }
            itemView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        // A coloured asterisk marks this row's field as required. It is indented
                        // by autoSize(30), and the label follows it after another autoSize(10).
                        text = "*"
                        setTextColorInt(R.color.rma_star_color)
                        setTextSizeAuto(31)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                        marginStart = autoSize(30)
                    }

                    textView {
                        text = "修改后套保比例"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                        marginStart = autoSize(10)
                    }
                }.lparams {
                    width = autoSize(250)
                    height = autoSize(132)
                }

                //内容
                hedge_ratio = editText {
                    hint = "请输入修改后套保比例"
                    // A null background removes the default EditText underline, so the field
                    // blends into the white row.
                    background = null
                    inputType = InputType.TYPE_CLASS_NUMBER
                    setHintColorStr("#CCCCCC")
                    setTextSizeAuto(31)
                    setTextColorStr("#333333")
                }.lparams {
                    width = matchParent
                    height = autoSize(132)
                    // The field is pushed autoSize(80) further right than the content in the
                    // read-only rows, and matchParent width lets it take the rest of the row.
                    marginStart = autoSize(80)
                }
            }.lparams {
                width = matchParent
                height = autoSize(132)
            }
            itemView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "备注"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                        // An autoSize(36) indent brings this label roughly in line with the
                        // starred label above it.
                        marginStart = autoSize(36)
                    }
                }.lparams {
                    width = autoSize(250)
                    height = autoSize(136)
                }

                //内容
                remask_edittext = editText {
                    hint = "请输入备注"
                    background = null
                    inputType = InputType.TYPE_CLASS_TEXT
                    setHintColorStr("#CCCCCC")
                    setTextSizeAuto(31)
                    setTextColorStr("#333333")
                }.lparams {
                    width = matchParent
                    height = autoSize(136)
                }
            }.lparams {
                width = matchParent
                height = autoSize(136)
            }
            // This gap separates the form rows from the submit button row.
            verticalEmptyView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                //内容
                textView {
                    // onThrottleFirstClick registers a click listener on the button; the behaviour
                    // it adds is defined outside this screen.
                    onThrottleFirstClick {
                    }
                    gravity = Gravity.CENTER
                    // The button's look comes from a mipmap image, with its text centred over it.
                    backgroundResource = R.mipmap.rma_submit_bg
                    text = "确定"
                    setTextColorInt(R.color.white)
                    setTextSizeAuto(38)
                }.lparams(width = 0, height = autoSize(119), weight = 1f) {
                    marginStart = autoSize(36)
                    marginEnd = autoSize(36)
                }

            }.lparams {
                width = matchParent
                // The row is autoSize(144) tall, which leaves some white space above and below the
                // autoSize(119) button.
                height = autoSize(144)
            }
        }
    }
}
