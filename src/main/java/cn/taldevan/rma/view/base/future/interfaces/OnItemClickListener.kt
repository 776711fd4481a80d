/*
 * A single-method callback that hands the clicked View to its listener.
 */
package cn.taldevan.rma.view.base.future.interfaces

import android.view.View

interface OnItemClickListener {
    fun onClick(view: View)
}
