/*
 * Opens SearchActivity on click, started from the trade activity with request code 1 so its result
 * returns to that activity's onActivityResult.
 */
package cn.taldevan.rma.view.base.future.trade

import android.content.Intent
import android.view.View
import cn.taldevan.rma.view.base.future.SearchActivity
import org.jetbrains.anko._LinearLayout

class OpenSearchClickListener(
    private val layout: _LinearLayout,
    private val activity: GoodsTradeActivity
) : (View) -> Unit {
    override fun invoke(view: View) {
        val intent = Intent(layout.context, SearchActivity::class.java)
        activity.startActivityForResult(intent, 1)

    }
}
