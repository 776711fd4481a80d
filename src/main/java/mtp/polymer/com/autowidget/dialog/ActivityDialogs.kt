/*
 * Top-level wrappers that take the activity or lifecycle owner as an argument and call the
 * same-named extension on it, returning its result unchanged. Every argument is passed through as
 * given, except in creatBottomSheetDialog, which turns a null list into an empty one. Defaults for
 * the hint, cancelable flag and type string are set here, so callers may leave them out.
 */
package mtp.polymer.com.autowidget.dialog

import android.app.Dialog
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner

import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.HoldLBData
import cn.taldevan.rma.global.data.WrPerformanceStepTypeData
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import org.jetbrains.anko._FrameLayout

/*
 * The dialogs of Dialog.kt in the form many screens call them: the activity (or lifecycle owner)
 * as first argument. Each passes on to its extension. Where the screens read the picked item as
 * `this`, the callback takes it as receiver.
 */

fun createLoadingDialog(owner: LifecycleOwner, hintStr: String = "", block: ((QMUITipDialog.Builder) -> Unit)? = null): Dialog =
    owner.createLoadingDialog(hintStr, block)

/**
 * createView runs with an Anko _FrameLayout as receiver, is given a CustomDialogFragment, and must
 * return the content View.
 */
fun createCustomDialog(activity: AppCompatActivity, cancelable: Boolean = true, createView: _FrameLayout.(CustomDialogFragment) -> View): CustomDialogFragment =
    activity.createCustomDialog(cancelable, createView)

/**
 * A null list becomes empty, so the extension never receives null; select may be left out.
 */
fun creatBottomSheetDialog(activity: AppCompatActivity, titleStr: String, selectList: List<SelectData>?, select: ((SelectData) -> Unit)? = null) =
    activity.creatBottomSheetDialog(titleStr, selectList ?: emptyList(), select)

fun creatBottomSheetNoTitleDialog(activity: AppCompatActivity, selectList: List<SelectData>, select: SelectData.() -> Unit) =
    activity.creatBottomSheetNoTitleDialog(selectList, select)

fun creatAccountDataSheetDialog(activity: AppCompatActivity, titleStr: String, selectList: List<AccountData>, SelectClick: ((AccountData) -> Unit)? = null) =
    activity.creatAccountDataSheetDialog(titleStr, selectList, SelectClick)

fun creatHnstSpotDetailSheetDialog(activity: AppCompatActivity, titleStr: String, selectList: List<HoldLBData>, SelectClick: ((HoldLBData) -> Unit)? = null) =
    activity.creatHnstSpotDetailSheetDialog(titleStr, selectList, SelectClick)

fun creatGoodsInfoBottomSheetDialog(activity: AppCompatActivity, titleStr: String, selectList: List<GoodsInfo>, select: ((GoodsInfo) -> Unit)? = null) =
    activity.creatGoodsInfoBottomSheetDialog(titleStr, selectList, select)

fun creatPerformanceBottomSheetDialog(activity: AppCompatActivity, titleStr: String, selectList: List<WrPerformanceStepTypeData>, select: WrPerformanceStepTypeData.() -> Unit) =
    activity.creatPerformanceBottomSheetDialog(titleStr, selectList, select)

fun creatSelectAccountDialog(activity: AppCompatActivity, selectAccount: AccountData.() -> Unit): CustomDialogFragment =
    activity.creatSelectAccountDialog(selectAccount)

/**
 * type defaults to "1" and is passed on untouched; selectTime receives the picked value as its
 * String receiver.
 */
fun showDataSelectDialog(activity: AppCompatActivity, type: String = "1", selectTime: String.() -> Unit) =
    activity.showDataSelectDialog(type, selectTime)
