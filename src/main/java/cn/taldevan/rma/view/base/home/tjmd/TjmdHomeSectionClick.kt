/*
 * Click handler for a market section. It posts a main-tab selection whose index is the section's
 * position in the list plus one. Example: the third section, at index 2, selects tab 3. A section
 * that is not in the list gives -1 + 1, which selects tab 0.
 */
package cn.taldevan.rma.view.base.home.tjmd

import android.view.View

import cn.taldevan.rma.global.data.TjmdMarketSectionData
import cn.taldevan.rma.view.eventbus.MainTabSelectMessageEvent

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko._LinearLayout

internal class TjmdHomeSectionClick(
        private val data: TjmdMarketSectionData,
        private val linearLayout: _LinearLayout,
        private val tjmdMarketList: ArrayList<TjmdMarketSectionData>
) : (View) -> Unit {
    override fun invoke(it: View) {
        //点击后切换到对应的主页tab
            EventBus.getDefault().post(MainTabSelectMessageEvent(tjmdMarketList.indexOf(data) + 1))
    }
}
