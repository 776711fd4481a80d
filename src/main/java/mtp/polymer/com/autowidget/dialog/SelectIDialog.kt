package mtp.polymer.com.autowidget.dialog

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData

/**
 * Single-choice lists whose choice goes into a LiveData.
 */
object SelectIDialog {

    /** Lists [list] in a bottom sheet and posts the tapped item to [selected]. */
    fun showSelectIDialog(activity: AppCompatActivity, list: List<SelectData>, selected: MutableLiveData<SelectData>) {
        activity.creatBottomSheetNoTitleDialog(list) { selected.postValue(it) }
    }
}
