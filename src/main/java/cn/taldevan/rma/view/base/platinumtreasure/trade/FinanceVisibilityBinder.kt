/*
 * Shows or hides a financing section from the goods' extra info. It is hidden when financing is
 * off. When financing is on, it is shown only to users whose info type is 2.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.view.View
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.GoodsExInfoData
import org.jetbrains.anko._LinearLayout

internal class FinanceVisibilityBinder(
    val verticalLayout: _LinearLayout
) : Function2<Observer<GoodsExInfoData>, GoodsExInfoData?, Unit> {

    override fun invoke(
        observe: Observer<GoodsExInfoData>,
        goodsExInfoData: GoodsExInfoData?
    ) {
        // Any other canfinance value, or null info, leaves the visibility as it was.
        when {
            goodsExInfoData?.canfinance == "0" -> verticalLayout.visibility = View.GONE
            goodsExInfoData?.canfinance == "1" -> {
                // A missing global instance or user info gives null, which is not 2, so the
                // section is hidden.
                val userInfoType = GlobalDataCollection.instance?.loginQueryData?.userInfo?.userinfotype
                verticalLayout.visibility = if (userInfoType != 2) View.GONE else View.VISIBLE
            }
        }
    }
}
