/*
 * Builds the goods-parameter editing screen entirely in code with the Anko DSL inside onCreate,
 * showing read-only details taken from two intent extras, a selectable parameter category, a text
 * input and a confirm button. The extras are read lazily, so they are first read and cast while
 * the rows that display them are being built. The parameterType LiveData is shared state: it is
 * seeded with id "2", replaced by whatever the bottom-sheet picker returns, and observed by the
 * category text so the label follows the current choice.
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

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.XhMiddlergoods
import cn.taldevan.rma.global.data.XhWrstandard
import cn.taldevan.rma.lifecycle.bindOptional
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
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class ChangeGoodsParameterActivity : BaseActivity<ModifyViewModel>() {
    /**
     * The extra is read on first access, which happens while onCreate builds the row that shows
     * middlegoodsname. If the extra is absent, the null result cannot be cast to the non-null
     * type, so the cast throws instead of yielding null.
     */
    val data by lazy { intent.getParcelableExtra<Parcelable>("data") as XhMiddlergoods }
    /**
     * Read lazily in the same way as data, and first touched by the name row. Its mglst size also
     * decides which parameter categories the picker offers.
     */
    val xhWrstandard by lazy { intent.getParcelableExtra<Parcelable>("xhWrstandard") as XhWrstandard }

    /**
     * Holds the currently chosen parameter category. Its id is "2" by default, and can become "3"
     * only when the picker offers that option.
     */
    val parameterType = MutableLiveData<SelectData>()
    /**
     * Assigned when the input row is built in onCreate. Reading it before that point throws
     * UninitializedPropertyAccessException.
     */
    lateinit var set_value: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These sizes are design units passed through autoSize rather than raw pixels. item_height
        // 132 is shared by every row, and content_width 250 fixes the label column so the value
        // texts line up.
        val item_height = 132
        val tv_margin = 36
        val content_width = 250
        val content_textSize = 31
        val item_star_margin_left = 37

        verticalLayout {
            // 一开始就选择折算系数
            parameterType.postValue(SelectData("2", "折算系数"))
            background = resources.getDrawable(R.color.segtabment_bg_color)

            ankoView({ QMUITopBar(it) }, 0) {
                // 底部分割线
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // The bar's height is fixed at autoSize(120), and its padding is zeroed just
                // above.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "修改商品参数"
                }
            }

            // Each detail row uses the same pattern: a white row holding a fixed-width label cell
            // with a start margin, followed by a wrap-content value text.
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL

                    textView {
                        text = "商品名称"
                        setTextSizeAuto(content_textSize)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(tv_margin)
                    }
                }.lparams(autoSize(content_width), autoSize(item_height))
                textView {
                    // The value comes from the xhWrstandard extra, so building this row is what
                    // first triggers its lazy read.
                    text = xhWrstandard.wrstandardname
                    setTextSizeAuto(content_textSize)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(item_height))

            itemView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "套保品种"
                        setTextSizeAuto(content_textSize)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(tv_margin)
                    }
                }.lparams(autoSize(content_width), autoSize(item_height))
                textView {
                    // The value comes from the data extra, so building this row is what first
                    // triggers its lazy read.
                    text = data.middlegoodsname
                    setTextSizeAuto(content_textSize)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(item_height))
            itemView()
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "单位"
                        setTextSizeAuto(content_textSize)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(tv_margin)
                    }
                }.lparams(autoSize(content_width), autoSize(item_height))
                textView {
                    text = data.enumdicname
                    setTextSizeAuto(content_textSize)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(item_height))
            itemView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL

                // The option list is rebuilt on every click, so it reflects the current mglst size
                // each time. For example, an mglst with one entry offers only id "2", two or more
                // entries add id "3", and a null mglst counts as zero. The chosen item is posted
                // into parameterType, which the observer below turns into the visible label.
                onThrottleFirstClick {
                    val list = mutableListOf<SelectData>(
                            SelectData("2", "折算系数")
                    )
                    if ((xhWrstandard.mglst?.size ?: 0) > 1) { // 套保品种多于一个时追加成本权重选项
                        list.add(SelectData("3", "成本权重"))
                    }
                    creatBottomSheetDialog("请选择合同类型", list) {
                        parameterType.postValue(it)
                    }
                }
                textView {
                    text = "*"
                    setTextColorInt(R.color.rma_star_color)
                    setTextSizeAuto(content_textSize)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(item_star_margin_left)
                }
                textView {
                    text = "参数类别"
                    setTextSizeAuto(content_textSize)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(10)
                }
                textView {
                    // When parameterType changes, the observer shows the selection's value and
                    // switches the text from the hint colour to normal black. A null selection
                    // clears the text.
                    parameterType.bindOptional( context ){
                        text = it?.value
                        setTextColorInt(R.color.rma_black_33)
                    }
                    setTextSizeAuto(content_textSize)
                    // This sets the initial grey colour before any value arrives. The observer
                    // above replaces it once a selection is delivered.
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(80)
                }
                emptyView()
                imageView {
                    imageResource = R.mipmap.rma_more

                }.lparams(autoSize(tv_margin), autoSize(tv_margin)){
                    // The arrow icon is square, using tv_margin 36 for both sides, and sits 25
                    // units from the row's end.
                    marginEnd = autoSize(25)
                }
            }.lparams(matchParent, autoSize(item_height))

            itemView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL

                textView {
                    text = "*"
                    setTextColorInt(R.color.rma_star_color)
                    setTextSizeAuto(content_textSize)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(item_star_margin_left)
                }
                textView {
                    text = "设置值"
                    setTextSizeAuto(content_textSize)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(10)
                }
                // The field is kept in set_value so other code in the activity can reach the
                // entered text.
                set_value = editText {
                    hint = "请输入设置值"
                    background = null
                    // Plain text input type, so the keyboard does not restrict entry to numbers.
                    inputType = InputType.TYPE_CLASS_TEXT
                    setHintColorStr("#CCCCCC")
                    setTextSizeAuto(content_textSize)
                    setTextColorStr("#333333")
                }.lparams(matchParent, autoSize(item_height)) {
                    marginStart = autoSize(80)
                }
            }.lparams(matchParent, autoSize(item_height))

            verticalEmptyView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL

                textView {
                    onThrottleFirstClick {
                        parameterType.value?.id == "2"
                    }
                    gravity = Gravity.CENTER
                    backgroundResource = R.mipmap.rma_submit_bg
                    text = "确定"
                    setTextColorInt(R.color.white)
                    setTextSizeAuto(38)
                }.lparams(0, autoSize(119), 1f) {
                    marginStart = autoSize(tv_margin)
                    marginEnd = autoSize(tv_margin)
                }
            }.lparams(matchParent, autoSize(144))


        }
    }


}
