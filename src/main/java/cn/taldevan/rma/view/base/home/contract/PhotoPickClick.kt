/*
 * On click, opens the photo picker for the activity and forwards the picked paths to a new
 * PhotoPicked.
 */
package cn.taldevan.rma.view.base.home.contract

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.view.autoWidget.photopicter.PhotoUtils

class PhotoPickClick(val activity: AddContractActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        PhotoUtils().showPicker(activity as AppCompatActivity) { PhotoPicked(this)(it) }
    }
}
