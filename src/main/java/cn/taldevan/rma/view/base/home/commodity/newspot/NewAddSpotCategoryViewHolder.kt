/*
 * Builds one editable commodity row of a spot-goods form with Anko views. The row holds a name
 * field, a unit picker, a VAT-rate field, a nested list of hedged-variety rows, and buttons to add
 * commodities or varieties. Values from the holder's bound NewSpotInfoData LiveData are written
 * into the views. User edits go back through viewModel.changeSpotModelList or
 * changeMiddleGoodsList, tagged with a string action code and the row's id. When operationType is
 * "3", "4" or "5", editing is switched off, and "4" also hides the delete, arrow and add controls.
 */
package cn.taldevan.rma.view.base.home.commodity.newspot

import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.viewItemUI
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sdk25.coroutines.textChangedListener
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * operationType defaults to an empty string, which fails every "3"/"4"/"5" check, so a holder
 * built without it is fully editable.
 */
class NewAddSpotCategoryViewHolder(
    private val activity: AppCompatActivity,
    private val viewModel: NewAddSpotGoodsViewModel,
    private val operationType: String = ""

) : BaseViewHolder<NewSpotInfoData>(activity) {

    /**
     * The row fills the parent's width and is as tall as its content, which grows with the nested
     * variety list.
     */
    override val itemSize = intArrayOf(matchParent, wrapContent)

    val selectUnitType = MutableLiveData<SelectData>()

    /**
     * Views that later handlers must read are stored in the lateinit fields below while this tree
     * is built.
     */
    override fun _FrameLayout.createContentView() {
        verticalLayout {
            linearLayout {
                this.background =
                        context.getResources().getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text = "*"
                    setTextColorInt(R.color.rma_star_color)
                    setTextSizeAuto(31)
                }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                    marginStart = autoSize(37)
                }

                textView {
                    data.bindOptional(context) {
                        // The label shows the row's position counted from one, so dataIndex 0
                        // reads "商品1".
                        text = "商品${dataIndex + 1}"
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                    marginStart = autoSize(10)
                }

                // Holds the commodity name. The unit-picker callback reads this field, so its text
                // is resent together with the chosen unit.
                category_edittext = editText {
                    // Enabled only when operationType is none of "3", "4" or "5".
                    this.isEnabled =
                            (operationType != "4" && operationType != "3" && operationType != "5")

                    hint = "请输入商品名称"
                    textChangedListener {
                        afterTextChanged {
                            // Empty text is not sent, so clearing the field leaves the view model
                            // untouched. Calling setText from the binding below also fires this
                            // listener, so a non-empty bound name is sent back with action "3".
                            if (it.toString().length > 0) {
                                // Action "3" carries the new name with an empty
                                // coefficientwarehouse, keyed by this row's id as a string. A null
                                // id becomes the text "null".
                                viewModel.changeSpotModelList(
                                    "3",
                                    data.value?.id.toString(),
                                    it.toString(),
                                    coefficientwarehouse = ""
                                )
                            }
                        }
                    }

                    data.bindOptional(context) { data ->
                        setText(data?.value)
                    }
                    background = null
                    inputType = InputType.TYPE_CLASS_TEXT
                    setHintColorStr("#CCCCCC")
                    setTextSizeAuto(31)
                    setTextColorStr("#333333")
                }.lparams(autoSize(300), autoSize(132)) {
                    marginStart = autoSize(40)
                }
                emptyView()
                imageView {
                    // Only "4" hides the delete icon. For "3" and "5" it stays visible but
                    // disabled by the next assignment.
                    if (operationType == "4") {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                    }
                    isEnabled =
                            (operationType != "4" && operationType != "3" && operationType != "5")
                    onThrottleFirstClick {
                        // The size is compared as text. With one commodity left the toast stops
                        // the delete. If the list is null the text is "null", so the delete goes
                        // ahead.
                        if (viewModel.spotModelList.value?.size.toString() == "1") {
                            ToastUtils.showLong("最少输入一个商品")
                            return@onThrottleFirstClick
                        }
                        // Action "2" is sent with this row's id and empty text, and the view model
                        // applies it to the list.
                        viewModel.changeSpotModelList(
                            "2",
                            data.value?.id.toString(),
                            ""
                        )
                    }
                    setImageResource(R.mipmap.rma_delete)

                }.lparams(autoSize(30), autoSize(30)) {
                    marginEnd = autoSize(31)
                }

            }.lparams(matchParent, autoSize(132))

            viewItemUI()
            linearLayout {
                background =
                        context.getResources().getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                // The whole unit row is the click target. The guard below lets it open the picker
                // only in editable modes.
                onThrottleFirstClick {
                    if (operationType != "4" && operationType != "3" && operationType != "5") {
                        // Each SelectData pairs an id string with a unit label (ton, kilogram,
                        // gram, share, sheet, barrel).
                        val units = arrayListOf(
                            SelectData("1", "吨"),
                            SelectData("2", "千克"),
                            SelectData("3", "克"),
                            SelectData("4", "股"),
                            SelectData("6", "张"),
                            SelectData("7", "桶")
                        )
                        // The picked item's label and id go out with action "4". The current name
                        // and VAT-rate texts go out too, so one call carries all three values.
                        activity.creatBottomSheetDialog("请选择单位", units) {
                            viewModel.changeSpotModelList(
                                "4",
                                data.value?.id.toString(),
                                category_edittext.text.toString(),
                                it.value,
                                it.id,
                                coefficient_of_warehouse.text.toString()
                            )

                        }
                    }

                }
                textView {
                    text = "*"
                    setTextColorInt(R.color.rma_star_color)
                    setTextSizeAuto(31)
                }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                    marginStart = autoSize(37)
                }

                textView {
                    text = "单位"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                    marginStart = autoSize(10)
                }
                textView {
                    // An empty or missing unit name shows the grey prompt. Otherwise the name is
                    // shown in dark text.
                    data.bindOptional(context) { data ->
                        if (data?.enumdicname.isNullOrEmpty()) {
                            text = "请选择单位"
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        } else {
                            text = data?.enumdicname
                            setTextColorInt(R.color.rma_black_33)
                        }

                    }
                    // Prompt text and hint colour set here as the view's defaults.
                    text = "请选择单位"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)

                }.lparams {
                    marginStart = autoSize(80)
                }
                emptyView()
                imageView {
                    // The arrow icon follows the same rule as the delete icon: hidden only for
                    // "4".
                    if (operationType == "4") {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                    }
                    setImageResource(R.mipmap.rma_more)
                }.lparams(autoSize(36), autoSize(36)) {
                    marginEnd = autoSize(25)
                }
            }.lparams(matchParent, autoSize(132))
            viewItemUI()
            linearLayout {
                background =
                        context.getResources().getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text = "*"
                    setTextColorInt(R.color.rma_star_color)
                    setTextSizeAuto(31)
                }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                    marginStart = autoSize(37)
                }

                textView {
                    data.bindOptional(context) {
                        text = "增值税税率%"
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                    marginStart = autoSize(10)
                }

                // This edit box holds the VAT-rate value (the row's coefficientwarehouse). The
                // unit-picker callback reads it as well.
                coefficient_of_warehouse = editText {
                    this.isEnabled =
                            (operationType != "4" && operationType != "3" && operationType != "5")
                    // Each time the bound data changes, the stored rate is written back into the
                    // box and logged with the row index.
                    data.bindOptional(context) { data ->
                        setText(data?.coefficientwarehouse)
                        LogUtils.eTag(
                            "hkjahdjkahjksdha",
                            "${dataIndex.toString()}------${data?.coefficientwarehouse}"
                        )
                        setTextColorInt(R.color.rma_black_33)
                    }
                    hint = "请输入增值税税率"
                    textChangedListener {
                        afterTextChanged {
                            // As with the name field, only non-empty text is sent, here as
                            // coefficientwarehouse with action "3" and no name argument.
                            if (it.toString().length > 0) {
                                viewModel.changeSpotModelList(
                                    "3",
                                    data.value?.id.toString(),
                                    coefficientwarehouse = it.toString()
                                )
                            }
                        }
                    }
                    background = null
                    inputType = InputType.TYPE_CLASS_TEXT
                    setHintColorStr("#CCCCCC")
                    setTextSizeAuto(31)
                    setTextColorStr("#333333")
                }.lparams(autoSize(300), autoSize(132)) {
                    marginStart = autoSize(60)
                }

            }.lparams(matchParent, wrapContent)
            viewItemUI()
            // The nested list shows this commodity's variety rows. The no-alpha animator is set as
            // the list's item animator in place of the default.
            recycleView = ankoView({ RecyclerView(it) }, theme = 0) {
                layoutManager = LinearLayoutManager(context)
                itemAnimator = NoAlphaItemAnimator()
                this.background =
                        context.getResources().getDrawable(R.color.white)
            }.lparams(matchParent, wrapContent) {}

            // On every data change the adapter is attached and given middleGoodsList. When the
            // bound data is null, null is passed to setNewData.
            data.bindOptional(context) { data ->
                recycleView.adapter = middleGoodsAdapter
                middleGoodsAdapter.setNewData(data?.middleGoodsList)
            }
            itemView()
            linearLayout {
                // For "4" the whole bar with both add buttons is hidden. For "3" and "5" it shows,
                // but the guards inside ignore clicks.
                if (operationType == "4") {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                }
                background =
                        context.getResources().getDrawable(R.color.main_hit_bg_color)
                gravity = Gravity.CENTER_VERTICAL
                emptyView()
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    onThrottleFirstClick {
                        if (operationType != "4" && operationType != "3" && operationType != "5") {
                            // The new commodity's id is the current count plus one, so with 3 rows
                            // it is "4". A null list gives the id text "null".
                            viewModel.changeSpotModelList(
                                "1",
                                (viewModel.spotModelList.value?.size?.plus(1)).toString(),
                                ""
                            )
                        }

                    }
                    imageView {
                        setImageResource(R.mipmap.rma_add)
                    }.lparams(autoSize(36), autoSize(36))

                    textView {
                        text = "添加商品"
                        setTextColorInt(R.color.rma_blue_color)
                        setTextSizeAuto(31)
                    }.lparams {
                        marginEnd = autoSize(35)
                    }
                }.lparams(wrapContent, autoSize(80))

                linearLayout {
                    onThrottleFirstClick {
                        if (operationType != "4" && operationType != "3" && operationType != "5") {
                            // The parent key is this row's number, e.g. "1" at dataIndex 0. The
                            // new variety's id is that parent's middleGoodsList size plus one, so
                            // 2 varieties give "3".
                            viewModel.changeMiddleGoodsList(
                                (dataIndex + 1).toString(),
                                "1",
                                (viewModel.spotModelList.value?.find {
                                    // This lookup assumes each commodity's id equals its position
                                    // plus one. If not, find returns null and the id sent is
                                    // "null".
                                    it.id == (dataIndex + 1).toString()
                                }?.middleGoodsList?.size?.plus(1)).toString()
                            )
                        }

                    }
                    gravity = Gravity.CENTER_VERTICAL
                    imageView {
                        setImageResource(R.mipmap.rma_add)
                    }.lparams(autoSize(36), autoSize(36))

                    textView {
                        text = "添加套保品种"
                        setTextColorInt(R.color.rma_blue_color)
                        setTextSizeAuto(31)
                    }.lparams {
                        marginEnd = autoSize(35)
                    }
                }.lparams(wrapContent, autoSize(80))


            }.lparams(matchParent, autoSize(80))
        }

    }

    /**
     * These lateinit fields are assigned only inside createContentView. Reading them earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var recycleView: RecyclerView
    lateinit var category_edittext: EditText
    lateinit var coefficient_of_warehouse : EditText
    /**
     * The factory ignores both arguments. Every nested holder gets this row's one-based number as
     * a string, read from dataIndex when the holder is created, so its edits are keyed to the
     * parent commodity.
     */
    private val middleGoodsAdapter =
        BaseAdapter<NewSpotInfoData, NewInsuredVarietyViewHolder>({ _, _ ->
            NewInsuredVarietyViewHolder(
                activity,
                viewModel,
                operationType,
                (dataIndex + 1).toString()
            )
        })

}
