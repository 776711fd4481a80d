/*
 * A single stateless listener object receives each checked change of the row's switch, with the
 * button and its new state.
 */
package cn.taldevan.rma.view.base.home.reviewset

import android.widget.CompoundButton

internal object ReviewSettingViewHolderCreateContentListener :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(
        button: CompoundButton,
        switchon: Boolean
    ) {


    }

}
