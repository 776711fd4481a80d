/*
 * Callback taking a position, an object and the AdapterView involved.
 */
package cn.taldevan.rma.update;

import android.widget.AdapterView;

public interface OnCustomClickItemListener {
    void onItemClick(int position, Object object, AdapterView<?> parent);
}
