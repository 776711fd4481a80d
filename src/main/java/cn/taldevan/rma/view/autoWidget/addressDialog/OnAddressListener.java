package cn.taldevan.rma.view.autoWidget.addressDialog;

/**
 * Told when the address dialog has a complete choice; the dialog's getIdList() then holds it.
 */
public interface OnAddressListener {
    void onSuccess();
}
