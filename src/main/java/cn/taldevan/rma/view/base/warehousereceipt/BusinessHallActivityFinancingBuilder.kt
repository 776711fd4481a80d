/*
 * Builds the content of the financing pick dialog into the given frame and returns its view. Most
 * of the builder's inputs are held as fields, but the build passes on only the maximum amount, the
 * order detail, the price type, the quote, the product-selection dialog, the type and the
 * dismissing dialog. Every other argument is a new, empty holder made at build time.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.OrderQuoteData
import cn.taldevan.rma.global.data.OrderQuoteDetailData
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2

import kotlin.jvm.internal.Ref

import mtp.polymer.com.autowidget.dialog.CustomDialogFragment

import org.jetbrains.anko._FrameLayout

/**
 * 融资摘牌弹窗：为 CreatFinancingDialogContent 准备状态，并把弹窗内容建在 dialog 里。
 * selectFincningDialog 是选择融资产品的弹窗，maxFinancingValue 即最大可摘数量。
 */
class BusinessHallActivityFinancingBuilder(
    private val activity: BusinessHallActivity,
    private val businessType: MutableLiveData<String>,
    private val financingWay: MutableLiveData<String>,
    private val buyOrSelldata: OrderQuoteDetailData,
    private val financingPriceUnit: MutableLiveData<Double>,
    private val pricetype: String,
    private val data: OrderQuoteData,
    private val priceUnitDialog: MutableLiveData<Boolean>,
    private val maxFinancingValue: MutableLiveData<Double>,
    private val dialog: _FrameLayout,
    private val selectFincningDialog: CustomDialogFragment,
    private val financingInterestRate: MutableLiveData<Double>,
    private val financingRate: MutableLiveData<Double>,
    private val financingDate: MutableLiveData<String>,
    private val type: String,
    private val dismiss: CustomDialogFragment
) {
    /**
     * Each call makes fresh LiveData holders for the account and a Double, plus empty Refs for the
     * number input, the SeekBar and three TextViews. So no two builds share state, apart from
     * maxFinancingValue and the objects passed in. invoke adds the content to dialog and uses
     * dismiss to close it.
     */
    fun buider(): View = CreatFinancingDialogContent(
        activity,
        MutableLiveData<AccountData>(),
        maxFinancingValue,
        buyOrSelldata,
        MutableLiveData<Double>(),
        pricetype,
        data,
        Ref.ObjectRef<MangeNumberEditText2>(),
        Ref.ObjectRef<TextView>(),
        Ref.ObjectRef<SeekBar>(),
        selectFincningDialog,
        Ref.ObjectRef<TextView>(),
        Ref.ObjectRef<TextView>(),
        type
    ).invoke(dialog, dismiss)
}
