/*
 * Builds the content of the floating-price pick dialog into the given frame and returns its view.
 * FloatSellOrBuyInit and CreatFloatSellOrBuyDialogContent receive the same margin holder and the
 * same maximum-pick LiveData. Through those shared objects, whatever one of them writes is what
 * the other reads. Both holders are created anew on every build.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.HoldLBData
import cn.taldevan.rma.global.data.OrderQuoteData
import cn.taldevan.rma.global.data.OrderQuoteDetailData
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2

import kotlin.jvm.internal.Ref

import mtp.polymer.com.autowidget.dialog.CustomDialogFragment

import org.jetbrains.anko._FrameLayout

/**
 * 浮动价摘牌弹窗：为 CreatFloatSellOrBuyDialogContent 准备状态，并把弹窗内容建在 dialog 里。
 */
class BusinessHallActivityFloatDialogBuilder(
    private val activity: BusinessHallActivity,
    private val dateType: MutableLiveData<String>,
    private val businessType: MutableLiveData<String>,
    private val buySelldata: OrderQuoteDetailData,
    private val priceUnit: MutableLiveData<String>,
    private val deliveryCycle: MutableLiveData<String>,
    private val data: OrderQuoteData,
    private val priceUnitDialog: MutableLiveData<Boolean>,
    private val dialog: _FrameLayout,
    private val maxValue: MutableLiveData<Double>,
    private val disMiss: CustomDialogFragment,
    private val pricetype: String,
    private val type: String
) {
    /**
     * Each call starts from fresh holders for the account, a Double, the hold data and the view
     * Refs. It passes on the order detail, quote, type and price type, and closes through disMiss.
     */
    fun dialogBuilder(): View {
        // The same instance goes to the init and to the content, linking the two through its
        // value.
        val marginValue = Ref.DoubleRef()
        // A new LiveData per build, not the builder's maxValue. The init and the content share it
        // as their maximum pick number.
        val maxpickNumber = MutableLiveData<Double>()
        return CreatFloatSellOrBuyDialogContent(
            activity,
            FloatSellOrBuyInit(maxpickNumber, buySelldata, type, marginValue),
            MutableLiveData<AccountData>(),
            MutableLiveData<Double>(),
            buySelldata,
            MutableLiveData<HoldLBData>(),
            maxpickNumber,
            data,
            Ref.ObjectRef<MangeNumberEditText2?>(),
            Ref.ObjectRef<SeekBar?>(),
            marginValue,
            Ref.ObjectRef<TextView?>(),
            Ref.ObjectRef<TextView?>(),
            type,
            pricetype
        ).invoke(dialog, disMiss)
    }
}
