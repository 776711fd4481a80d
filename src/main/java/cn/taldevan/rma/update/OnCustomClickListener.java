/*
 * Callback pair invoked with the clicked View for OK and cancel.
 */
package cn.taldevan.rma.update;

import android.view.View;

public interface OnCustomClickListener {
    void onOK(View view);
    void onCancel(View view);
}
