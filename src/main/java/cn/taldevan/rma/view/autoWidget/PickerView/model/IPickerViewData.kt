package cn.taldevan.rma.view.autoWidget.PickerView.model

/**
 * An item that tells the picker what text to show for it; any other item shows its toString().
 */
interface IPickerViewData {
    fun getPickerViewText(): String
}
