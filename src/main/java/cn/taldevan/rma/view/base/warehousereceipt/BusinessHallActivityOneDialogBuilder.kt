/*
 * Builds the content of the fixed-price pick dialog into the given frame and returns its view.
 * OneSellOrBuyInit and CreatOneSellOrBuyDialogContent share one margin holder and the builder's
 * maxValue LiveData. Because of that, a value either one sets there is the one the other reads,
 * and the maximum also reaches whoever passed maxValue in.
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
 * 一口价摘牌弹窗：为 CreatOneSellOrBuyDialogContent 准备选中账户、现货仓单、保证金比例等状态，
 * 并把弹窗内容建在 dialog 里。maxValue 即最大可摘数量。
 */
class BusinessHallActivityOneDialogBuilder(
    private val activity: BusinessHallActivity,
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
     * Each call builds with fresh holders for the selected account and hold data, and with empty
     * Refs for the number input, a TextView and the SeekBar. disMiss closes the dialog.
     */
    fun dialogBuilder(): View {
        // A new holder per build, passed to both the init and the content so they use one margin
        // value.
        val marginValue = Ref.DoubleRef()
        return CreatOneSellOrBuyDialogContent(
            activity,
            OneSellOrBuyInit(maxValue, buySelldata, type, marginValue),
            MutableLiveData<AccountData>(),
            buySelldata,
            MutableLiveData<HoldLBData>(),
            maxValue,
            data,
            Ref.ObjectRef<MangeNumberEditText2>(),
            Ref.ObjectRef<TextView>(),
            marginValue,
            Ref.ObjectRef<SeekBar>(),
            type,
            pricetype
        ).invoke(dialog, disMiss)
    }
}
