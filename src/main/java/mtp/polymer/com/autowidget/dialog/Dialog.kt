/*
 * Builds the app's dialogs as extensions on an activity or lifecycle owner: QMUI tip dialogs for
 * loading, failure and success, QMUI bottom-sheet pickers over several data lists, the platform
 * date picker, a QMUI message dialog, bottom input fragments and an Anko-built account picker. The
 * tip, message and input dialogs each register a lifecycle observer whose onDestroy dismisses the
 * dialog, so it is closed on destroy instead of being left on screen. The show variants pass a
 * newly created tip dialog to autoDismissAfterShow, which shows it at once and closes it after a
 * timer. Each bottom sheet adds its labels in list order, so the tapped position indexes straight
 * back into the caller's list.
 */
package mtp.polymer.com.autowidget.dialog

import android.app.DatePickerDialog
import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.view.View

import androidx.annotation.MainThread
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.AvaildGoodsGroupData
import cn.taldevan.rma.global.data.BankInfoData
import cn.taldevan.rma.global.data.HoldLBData
import cn.taldevan.rma.global.data.MiddleGoodsDetail
import cn.taldevan.rma.global.data.WrPerformanceStepTypeData
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.lifecycle.addObserver
import cn.taldevan.rma.lifecycle.getAppCompatActivity
import cn.taldevan.rma.view.autoWidget.applySchedulers
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.bindLifeCycle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.dialog.AccountViewHolder

import com.blankj.utilcode.util.SPUtils
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import io.reactivex.Observable

import java.util.Calendar
import java.util.concurrent.TimeUnit

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

fun LifecycleOwner.createLoadingDialog(
    hintStr: String = "",
    block: ((QMUITipDialog.Builder)->Unit)? = null
): Dialog {
    @Suppress("ImplicitNullableNothingType")
    return QMUITipDialog.Builder(getAppCompatActivity())
        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
        .apply {
            apply { setTipWord(hintStr) }

            // The caller's block gets the builder last, so anything it sets replaces the loading
            // icon or tip word chosen above.
            block?.invoke(this)
        }
        .create().apply {
            // The observer's onDestroy dismisses the spinner, so a loading dialog that was never
            // closed does not stay attached after destruction.
            addObserver {
                onDestroy { dismiss() }
            }
        }
}

fun AppCompatActivity.createErrorDialog(
    block: ((QMUITipDialog.Builder)->Unit)? = null
): Dialog {
    return QMUITipDialog.Builder(this.getAppCompatActivity())
        .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
        .apply {
            block?.invoke(this)
        }
        .create().apply {
            // The back button may cancel the failure tip, but a tap outside it may not; the
            // success tip below uses the same pair.
            setCanceledOnTouchOutside(false)
            setCancelable(true)
            addObserver {
                onDestroy { dismiss() }
            }
        }
}
/**
 * Creates a failure tip and hands it to autoDismissAfterShow with its default 1500 ms delay, so it
 * closes by itself unless the activity stops first. It must run on the main thread because it
 * shows the dialog immediately.
 */
@MainThread //跟随activity
fun AppCompatActivity.showErrorDialog(
    block: ((QMUITipDialog.Builder)->Unit)? = null
): Dialog {
    return createErrorDialog(block).apply {
        // this@showErrorDialog passes the activity, not the dialog, as the owner whose ON_STOP
        // bounds the timer.
        autoDismissAfterShow(this@showErrorDialog)
    }
}
/**
 * Same setup as createErrorDialog, with only the icon changed to success.
 */
fun AppCompatActivity.createSuccessDialog(
    block: ((QMUITipDialog.Builder)->Unit)? = null
): Dialog {
    return QMUITipDialog.Builder(this.getAppCompatActivity())
        .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
        .apply {
            block?.invoke(this)
        }
        .create().apply {
            setCanceledOnTouchOutside(false)
            setCancelable(true)
            addObserver {
                onDestroy { dismiss() }
            }
        }
}
/**
 * Success counterpart of showErrorDialog, following the same show-then-timed-dismiss path.
 */
@MainThread //跟随activity
fun AppCompatActivity.showSuccessDialog(
        block: ((QMUITipDialog.Builder)->Unit)? = null
): Dialog {
    return createSuccessDialog(block).apply {
        autoDismissAfterShow(this@showSuccessDialog)
    }
}

/**
 * Delegates to CustomDialogFragment.createInstance, and createView receives the fragment so the
 * built view can dismiss it, as creatSelectAccountDialog does. Unlike the tip dialogs, no
 * lifecycle observer is added here.
 */
fun AppCompatActivity.createCustomDialog(
    cancelable:Boolean=true,
    createView: _FrameLayout.(CustomDialogFragment) -> View
): CustomDialogFragment {
    return CustomDialogFragment.createInstance(this,createView).apply {
        setCancelable(cancelable)
    }
}

/**
 * Shows a titled, centred list sheet with a cancel button, and each SelectData's value becomes one
 * row label.
 */
fun AppCompatActivity.creatBottomSheetDialog(
        titleStr: String,
        selectList:List<SelectData>,
        select:((SelectData)->Unit)? = null
){
    val builder = QMUIBottomSheet.BottomListSheetBuilder(this)
    builder.setGravityCenter(true)
            .setTitle(titleStr)
            .setAddCancelBtn(true)
    // Items are added in list order, so sheet position n maps to selectList[n]; an empty list
    // gives a sheet with only the title and cancel button.
    for (index in selectList){
        builder.addItem(index.value)
    }
    // The callback runs before the sheet closes, and with a null select a tap only closes the
    // sheet.
    builder.setOnSheetItemClickListener { dialog, _, position, _ ->
        select?.invoke(selectList[position])
        dialog.dismiss()

    }
    // A new sheet is built and shown on every call, and nothing is returned, so the caller cannot
    // dismiss it itself.
    builder.build().show()
}

/**
 * Same flow as creatBottomSheetDialog, without a title line.
 */
fun AppCompatActivity.creatBottomSheetNoTitleDialog(
    selectList:List<SelectData>,
    select:((SelectData)->Unit)? = null
){
    val builder = QMUIBottomSheet.BottomListSheetBuilder(this)
    builder.setGravityCenter(true)
            .setAddCancelBtn(true)
    for (index in selectList){
        builder.addItem(index.value)
    }
    builder.setOnSheetItemClickListener { dialog, _, position, _ ->
        select?.invoke(selectList[position])
        dialog.dismiss()

    }
    builder.build().show()
}
/**
 * The pickers from here down repeat the same titled-sheet flow and differ only in element type and
 * in the field used as the row label.
 */
fun AppCompatActivity.creatHedgeBottomSheetDialog(
        titleStr: String,
        selectList:List<AvaildGoodsGroupData>,
        select:((AvaildGoodsGroupData)->Unit)? = null
){
    val builder = QMUIBottomSheet.BottomListSheetBuilder(this)
    builder.setGravityCenter(true)
            .setTitle(titleStr)
            .setAddCancelBtn(true)
    for (index in selectList){
        builder.addItem(index.goodsgroupname)
    }
    builder.setOnSheetItemClickListener { dialog, _, position, _ ->
        select?.invoke(selectList[position])
        dialog.dismiss()

    }
    builder.build().show()
}
// 银行列表选择
fun AppCompatActivity.creatBankInfoBottomSheetDialog(
        titleStr: String,
        selectList:List<BankInfoData>,
        select:((BankInfoData)->Unit)? = null
){
    val builder = QMUIBottomSheet.BottomListSheetBuilder(this)
    builder.setGravityCenter(true)
            .setTitle(titleStr)
            .setAddCancelBtn(true)
    for (index in selectList){
        builder.addItem(index.bankname)
    }
    builder.setOnSheetItemClickListener { dialog, _, position, _ ->
        select?.invoke(selectList[position])
        dialog.dismiss()

    }
    builder.build().show()
}
// 商品列表选择
fun AppCompatActivity.creatGoodsInfoBottomSheetDialog(
        titleStr: String,
        selectList:List<GoodsInfo>,
        select:((GoodsInfo)->Unit)? = null
){
    val builder = QMUIBottomSheet.BottomListSheetBuilder(this)
            .setGravityCenter(true)
            .setTitle(titleStr)
            .setAddCancelBtn(true)
    for (index in selectList){
        builder.addItem(index.goodsname)
    }
    builder.setOnSheetItemClickListener { dialog, _, position, _ ->
        select?.invoke(selectList[position])
        dialog.dismiss()

    }
    builder.build().show()
}
//账号列表选择
fun AppCompatActivity.creatAccountDataSheetDialog(
        titleStr: String,
        selectList:List<AccountData>,
        select:((AccountData)->Unit)? = null
){
    val builder = QMUIBottomSheet.BottomListSheetBuilder(this)
            .setGravityCenter(true)
            .setTitle(titleStr)
            .setAddCancelBtn(true)
    for (index in selectList){
        // accountid is turned into text, so the account picker shows the bare id as each row.
        builder.addItem(index.accountid.toString())
    }
    builder.setOnSheetItemClickListener { dialog, _, position, _ ->
        select?.invoke(selectList[position])
        dialog.dismiss()

    }
    builder.build().show()
}
fun AppCompatActivity.creatHnstSpotDetailSheetDialog(
        titleStr: String,
        selectList:List<HoldLBData>,
        select:((HoldLBData)->Unit)? = null
){
    val builder = QMUIBottomSheet.BottomListSheetBuilder(this)
            .setGravityCenter(true)
            .setTitle(titleStr)
            .setAddCancelBtn(true)
    for (index in selectList){
        // The label joins four fields. For example, ladingbillid 12, subnum 3, enableqty 50 and
        // enumdicname "kg" give "12_3(50kg)".
        builder.addItem("${index.ladingbillid}_${index.subnum}(${index.enableqty}${index.enumdicname})")
    }
    builder.setOnSheetItemClickListener { dialog, _, position, _ ->
        select?.invoke(selectList[position])
        dialog.dismiss()

    }
    builder.build().show()
}
fun AppCompatActivity.creatGoodsHedgeBottomSheetDialog(
        titleStr: String,
        selectList:List<MiddleGoodsDetail>,
        select:((MiddleGoodsDetail)->Unit)? = null
){
    val builder = QMUIBottomSheet.BottomListSheetBuilder(this)
            .setGravityCenter(true)
            .setTitle(titleStr)
            .setAddCancelBtn(true)
    for (index in selectList){
        builder.addItem(index.middlegoodsname)
    }
    builder.setOnSheetItemClickListener { dialog, _, position, _ ->
        select?.invoke(selectList[position])
        dialog.dismiss()

    }
    builder.build().show()
}
fun AppCompatActivity.creatPerformanceBottomSheetDialog(
        titleStr: String,
        selectList:List<WrPerformanceStepTypeData>,
        select:((WrPerformanceStepTypeData)->Unit)? = null
){
    val builder = QMUIBottomSheet.BottomListSheetBuilder(this)
            .setGravityCenter(true)
            .setTitle(titleStr)
            .setAddCancelBtn(true)
    for (index in selectList){
        builder.addItem(index.steptypename)
    }
    builder.setOnSheetItemClickListener { dialog, _, position, _ ->
        select?.invoke(selectList[position])
        dialog.dismiss()

    }
    builder.build().show()
}
/**
 * Converts a Calendar-style month index, which starts at 0, into a two-digit month. For example, 0
 * gives "01", 8 gives "09", 9 gives "10" and 11 gives "12".
 */
fun Int.monthformatting():String{
    return if (this<9) "0${this+1}" else (this+1).toString()
}
/**
 * Pads a day of the month to two digits. For example, 5 gives "05" and 10 stays "10".
 */
fun Int.dayformatting():String{
    return if (this<=9) "0$this" else toString()
}
// 1展示年月日 2展示年月 3展示年月日
fun AppCompatActivity.showDataSelectDialog(
        type: String = "1",
        selectTime:((String)->Unit)? = null
){
    // The picker opens on the current date taken from the device calendar.
    val calendar = Calendar.getInstance()
    val dialog = DatePickerDialog(this,DatePickerDialog.OnDateSetListener
    {
       // p1 is the year, p2 the zero-based month and p3 the day. With type "1" or "3", year Y,
       // index 2 and day 7 give "Y-03-07". Any other type gives only "Y-03", although the picker
       // still lets the user choose a day.
       _, p1, p2, p3 ->
        if (type == "1" || type ==  "3"){
            selectTime?.invoke("$p1-${p2.monthformatting()}-${p3.dayformatting()}")
        }else{
            selectTime?.invoke("$p1-${p2.monthformatting()}")
        }
    }
            ,calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH))
    dialog.show()
}
/* QMUIDialog 系列 */
@Suppress("ImplicitNullableNothingType")
fun LifecycleOwner.createWarningDialog(
    cancelable: Boolean = false,
    block:QMUIDialog.MessageDialogBuilder.() -> Unit
):QMUIDialog{
    // The caller's block fills in the builder before create. cancelable then sets both back-button
    // cancel and outside-touch cancel, and its default of false turns both off.
    return QMUIDialog.MessageDialogBuilder(getAppCompatActivity()).apply(block).create().apply {
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
        addObserver {
            onDestroy { dismiss() }
        }
    }
}

/**
 * 密码输入框
 */
fun AppCompatActivity.createPasswordInputDialog(
        @Suppress("SameParameterValue")
        titleStr:String,
        hintStr:String,
        onInputBlock:(CharSequence)->Unit
): BottomInputDialogFragment {

    // Uses createInstance's defaults for input type and action text, whereas createInputDialog
    // passes inputType 1 and its own actionStr. In both, the input callback is stored on the
    // fragment after creation, and an onDestroy observer dismisses it.
    return BottomInputDialogFragment.createInstance(
        appCompatActivity = this,titleStr = titleStr,hintStr = hintStr
    ).apply {
        this.onInputBlock = onInputBlock
        addObserver {
            onDestroy { dismiss() }
        }

    }
}
fun AppCompatActivity.createInputDialog(
        @Suppress("SameParameterValue")
        titleStr:String,
        hintStr:String,
        actionStr:String,
        onInputBlock:(CharSequence)->Unit
): BottomInputDialogFragment {

    return BottomInputDialogFragment.createInstance(
            appCompatActivity = this,titleStr = titleStr,hintStr = hintStr,inputType = 1,actionStr = actionStr
    ).apply {
        this.onInputBlock = onInputBlock
        addObserver {
            onDestroy { dismiss() }
        }
    }
}
/**
 * Account picker: a full-width column 900 auto-size units tall on a translucent dark backdrop. It
 * holds a 120-unit blank strip, the account list and a 100-unit cancel row. The dialog is
 * cancelable through createCustomDialog's default.
 */
fun AppCompatActivity.creatSelectAccountDialog(
        selectAccount:((AccountData)->Unit)? = null
): CustomDialogFragment {
    return createCustomDialog { dialog ->
        backgroundColor = Color.parseColor("#5f000000")
        // Every row uses an AccountViewHolder built with this activity, and the adapter's factory
        // ignores both of its arguments.
        val accountAdapter: BaseAdapter<AccountData, AccountViewHolder> =
                BaseAdapter { _, _ ->
                    AccountViewHolder(this@creatSelectAccountDialog)
                }
         verticalLayout {
             gravity = Gravity.TOP
             view().lparams(matchParent, autoSize(120))
             verticalLayout {
                 ankoView({ RecyclerView(it) }, theme = 0) {
                     layoutManager = LinearLayoutManager(context)
                     itemAnimator = NoAlphaItemAnimator()//替换动画
                     background = resources.getDrawable(R.color.white)
                     adapter = accountAdapter //绑定adapter
                 }.lparams(matchParent, matchParent)
             }.lparams(matchParent, wrapContent)
             // The adapter receives the same global account list that the click handler indexes,
             // so a row's position picks the matching account. That list is read through safe
             // calls and may be null.
             accountAdapter.setNewData(GlobalDataCollection.getInstance()?.accountDataList)
             accountAdapter.setOnItemClickListener { _, _, position ->
                 // The chosen id is saved under SELECT_ACCOUNT_ID before the callback runs, so the
                 // screens it refreshes read the new account; then the dialog closes.
                 SPUtils.getInstance().put("SELECT_ACCOUNT_ID",
                         GlobalDataCollection.getInstance()?.accountDataList?.get(position)?.accountid?:0L)
                 // If the list entry cannot be read, the stored id falls back to 0 and the
                 // callback receives a default AccountData instead of being skipped.
                 selectAccount?.invoke(GlobalDataCollection.getInstance()?.accountDataList?.get(position)
                         ?: AccountData())
                 dialog.dismiss()
             }
             linearLayout {
                 background = resources.getDrawable(R.color.white)
                 // The whole cancel row, not just its text, closes the dialog without choosing an
                 // account.
                 onThrottleFirstClick {
                     dialog.dismiss()
                 }
                 gravity = Gravity.CENTER
                 textView{
                     text = "取消"
                     setTextSizeAuto(36)
                     setTextColorInt(R.color.rma_gray_color)
                 }.lparams(wrapContent, wrapContent)
             }.lparams(matchParent, autoSize(100))
         }.lparams(matchParent, autoSize(900))
    }
}

/**
 * 显示弹窗，delay毫秒后自动关闭；lifecycleOwner进入onStop时不再自动关闭
 */
@MainThread fun Dialog.autoDismissAfterShow(lifecycleOwner: LifecycleOwner,
                               delay: Long = 1500,
                               onDismissBlock: (((Dialog) -> Unit)?) = null) {
    // The dialog is shown before the timer starts, so the delay counts from the moment it appears.
    // When the timer fires, dismiss runs first and onDismissBlock runs second, and the block
    // receives this dialog.
    show()
    Observable.timer(delay, TimeUnit.MILLISECONDS)
            .applySchedulers()
            .bindLifeCycle(owner = lifecycleOwner,
                    event = Lifecycle.Event.ON_STOP)
            .subscribe {
                //关闭此弹窗
                dismiss()
                onDismissBlock?.invoke(this)
            }
}
