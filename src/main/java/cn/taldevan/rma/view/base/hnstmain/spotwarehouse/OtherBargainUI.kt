/*
 * Builds an Anko frame-layout root around an empty vertical layout.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse

import androidx.appcompat.app.AppCompatActivity

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.verticalLayout

class OtherBargainUI(private val activity: AppCompatActivity, private val viewModel: SpotWareHouseViewModel) {
    /**
     * Created eagerly, as soon as the class is constructed from the given activity.
     */
    val root: _FrameLayout = _FrameLayout(activity).apply {
        verticalLayout {
        }
    }
}
