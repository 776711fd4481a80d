/*
 * Callback for the order type dialog that stores the chosen entry on the activity.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import mtp.polymer.com.autowidget.dialog.SelectData

class BuildTypeSelected(private val click : BuildTypeClick) : (SelectData) -> Unit
{
    override fun invoke(p1: SelectData)
    {
        // postValue updates the value later on the main thread, so reading it right after this
        // call may still return the old choice.
        click.activity.selectChannelBuildType.postValue(p1)
    }
}
