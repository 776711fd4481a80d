/*
 * Builds, in code, a form for adding a delivery address: consignee name, phone, a region chosen
 * from a bottom AddressDialog, and a free-text detailed address. The dialog posts its selected
 * items into mData. A TextView bound to mData shows them as space-separated names. Its data can
 * come from the items' own addressName or from a database lookup by autoid. On submit, check()
 * validates the fields in a fixed order. The text fields and the autoids of the first three
 * selected items then go to the view model's addAddressOrder. On success the activity shows a
 * toast and finishes.
 */
package cn.taldevan.rma.view.base.main.addressmanagement

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.R
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.addressDialog.AddressDialog
import cn.taldevan.rma.view.autoWidget.addressDialog.AddressItemData
import cn.taldevan.rma.view.autoWidget.addressDialog.OnAddressListener
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * The view model supplies loadingDialogStatus and addAddressOrder; the layout is built
 * programmatically in onCreate rather than from XML.
 */
class AddAddressManagementActivity : BaseActivity<MyAddressViewModel>() {

    /**
     * Assigned inside the editText builders in onCreate, so check() and the submit handler may
     * only run after onCreate has built the layout.
     */
    lateinit var consignee_name: EditText
    lateinit var consignee_phone: EditText
    lateinit var detailed_address: EditText

    /**
     * Holds the region items from the last successful dialog selection. It has no value until the
     * first selection, which is what check() tests. Submitting reads the entries at indices 0, 1
     * and 2.
     */
    var mData: MutableLiveData<List<AddressItemData>> = MutableLiveData<List<AddressItemData>>()
    /**
     * Replaced with a fresh dialog on every showAddress call. The listener reads idList from
     * whichever dialog this field currently points to.
     */
    private var addressDialog: AddressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        verticalLayout {
            // The loading dialog's visibility follows viewModel.loadingDialogStatus, so it appears
            // while addAddressOrder is running.
            this@AddAddressManagementActivity.createLoadingDialog("请求中...").let {
                it.bindTaskStatus(context, viewModel.loadingDialogStatus)
            }

            background = resources.getDrawable(R.color.main_hit_bg_color)

            ankoView({ QMUITopBar(it) }, 0) {
                // bottom divider line of the top bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })

                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)

                // The bar height is fixed at autoSize(120) here, overriding whatever height the
                // bar had before.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))

                background = resources.getDrawable(R.color.main_title_bg_color)

                commonLeftButton()

                commonTitle {
                    text = "新增收货地址"
                }
            }

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL

                textView {
                    text = "收货人"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams {
                    marginStart = autoSize(36)
                }

                editText {
                    consignee_name = this
                    hint = "请填写收货人姓名"
                    background = null
                    inputType = EditorInfo.TYPE_CLASS_TEXT
                    setHintColorStr("#CCCCCC")
                    setTextSizeAuto(31)
                    setTextColorStr("#333333")
                }.lparams {
                    width = matchParent
                    height = autoSize(148)
                    marginStart = autoSize(80)
                }
            }.lparams {
                width = matchParent
                height = autoSize(148)
            }

            itemView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL

                textView {
                    text = "联系电话"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams {
                    width = wrapContent
                    height = wrapContent
                    marginStart = autoSize(36)
                }

                editText {
                    consignee_phone = this
                    hint = "请填写收货人联系电话"
                    background = null
                    // A numeric input type gives a digit keyboard, but the content is still read
                    // as plain text on submit.
                    inputType = EditorInfo.TYPE_CLASS_NUMBER
                    setHintColorStr("#CCCCCC")
                    setTextSizeAuto(31)
                    setTextColorStr("#333333")
                }.lparams {
                    width = matchParent
                    height = autoSize(148)
                    marginStart = autoSize(80)
                }
            }.lparams {
                width = matchParent
                height = autoSize(148)
            }

            itemView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL

                // The whole region row is clickable, not just the arrow. Throttling ignores rapid
                // repeat taps, so one burst of clicks opens only one dialog.
                onThrottleFirstClick {
                    showAddress()
                }

                textView {
                    text = "收货地区"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams {
                    marginStart = autoSize(36)
                }

                textView {
                    // Runs on every new mData value, rewriting the text and switching to the dark
                    // color. For example, items named "A", "B" and "C" render as "A B C " with a
                    // trailing space.
                    mData.bindOptional(context) {
                        // The branch is chosen by the first item only. If its addressName is null
                        // or empty, every item's name is looked up through addressDao by autoid,
                        // using divisionname. Otherwise each item's own addressName is used.
                        if (it?.get(0)?.addressName.isNullOrEmpty()) {
                            val str = StringBuilder()
                            it?.forEach {
                                str.append(DataBase.instance.addressDao().getAddressData(it.autoid).divisionname)
                                    .append(" ")
                            }
                            text = str
                            setTextColorInt(R.color.rma_black_33)
                        } else {
                            val str = StringBuilder()
                            it?.forEach { str.append(it.addressName).append(" ") }
                            text = str
                            setTextColorInt(R.color.rma_black_33)
                        }

                    }

                    // These lines run after the binding is set up. Because mData starts with no
                    // value, this placeholder text and pale color stay until the dialog posts a
                    // selection.
                    textResource = R.string.please_select_address
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams {
                    width = autoSize(500)
                    marginStart = autoSize(86)
                }

                emptyView()

                imageView {
                    imageResource = R.mipmap.rma_more
                }.lparams {
                    width = autoSize(36)
                    height = autoSize(36)
                    marginEnd = autoSize(36)
                }
            }.lparams {
                width = matchParent
                height = autoSize(136)
            }

            itemView()

            linearLayout {
                background = resources.getDrawable(R.color.white)

                textView {
                    text = "详细地址"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams {
                    marginStart = autoSize(36)
                    topMargin = autoSize(15)
                }

                editText {
                    detailed_address = this
                    gravity = Gravity.LEFT
                    setPadding(autoSize(15), autoSize(30), 0, 0)
                    hint = "请输入详细地址"
                    background = null
                    inputType = EditorInfo.TYPE_CLASS_TEXT
                    setHintColorStr("#CCCCCC")
                    setTextSizeAuto(31)
                    setTextColorStr("#333333")
                }.lparams {
                    width = matchParent
                    height = autoSize(248)
                    marginStart = autoSize(80)
                }
            }.lparams {
                width = matchParent
                height = autoSize(248)
            }

            // A zero-height view with weight 1 takes up all spare vertical space, which pushes the
            // submit row to the bottom of the screen.
            view().lparams(matchParent, 0, 1f)

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL

                textView {
                    // Throttled so that quick double taps do not send the same address twice.
                    onThrottleFirstClick {
                        //点击提交用户输入的数据
                        if (!check()) return@onThrottleFirstClick
                        // Arguments are name, phone, detailed address, then the autoids of
                        // selection items 0, 1 and 2 as strings. The selection must therefore hold
                        // at least three items with non-null autoid. check() only ensures the list
                        // is non-empty.
                        viewModel.addAddressOrder(consignee_name.text.toString(),
                            consignee_phone.text.toString(),
                            detailed_address.text.toString(),
                            mData.value?.get(0)?.autoid?.toString()!!,
                            mData.value?.get(1)?.autoid?.toString()!!,
                            mData.value?.get(2)?.autoid?.toString()!!,
                            isSuccess = {
                                ToastUtils.showLong("新增成功")
                                this@AddAddressManagementActivity.finish()
                            })
                    }

                    gravity = Gravity.CENTER
                    backgroundResource = R.mipmap.rma_submit_bg
                    text = "确定"
                    setTextSizeAuto(38)
                    setTextColorInt(R.color.white)
                }.lparams {
                    width = matchParent
                    height = autoSize(119)
                    marginStart = autoSize(59)
                    marginEnd = autoSize(59)
                }
            }.lparams {
                width = matchParent
                height = autoSize(144)
                gravity = Gravity.BOTTOM
            }

        }
    }

    /**
     * 检查
     */
    fun check(): Boolean {
        // Checks run in the order name, phone, region, detailed address. The first failure shows a
        // single toast and returns false. isEmpty does not trim, so input made only of spaces
        // passes.
        if (consignee_name.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入收货人姓名")
            return false
        }
        if (consignee_phone.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入收货人联系电话")
            return false
        }
        // True both when mData has never received a value and when the dialog posted an empty
        // list.
        if (mData.value.isNullOrEmpty()) {
            ToastUtils.showLong("请选择通讯地址")
            return false
        }
        if (detailed_address.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入详细地址")
            return false
        }
        return true
    }

    /**
     * 展示地址
     */
    private fun showAddress() {
        // A new dialog per call means each selection starts from the dialog's initial state rather
        // than reusing the previous instance.
        addressDialog = AddressDialog(this, R.style.style_dialog)
        addressDialog?.setListener(object : OnAddressListener {
            override fun onSuccess() {
                // 返回地址
                mData.postValue(addressDialog?.idList!!)
            }
        })
        // Window attributes are changed after show(), with the window already created. The dialog
        // is sized to full screen width and two thirds of screen height, pinned to the bottom.
        addressDialog?.show()
        val window = addressDialog!!.window
        val mLayoutParams: WindowManager.LayoutParams? = window?.attributes
        mLayoutParams?.width = ScreenUtils.getScreenWidth()
        // With integer division, a 1920-pixel screen height gives 1920 * 2 / 3 = 1280 pixels for
        // the dialog.
        mLayoutParams?.height = ScreenUtils.getScreenHeight() * 2 / 3
        window?.setGravity(Gravity.BOTTOM)
        window?.setAttributes(mLayoutParams)
    }
}
