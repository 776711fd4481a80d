/*
 * Forwards each goods-list update to the fragment's child adapter as a new mutable copy. A null
 * list is passed on as null.
 */
package cn.taldevan.rma.view.base.home.tjmd

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo

internal class TjmdHomeSonListObserver(
        private val owner: TjmdHomeUI
) : (Observer<List<GoodsInfo>>, List<GoodsInfo>?) -> Unit {
    override fun invoke(it: Observer<List<GoodsInfo>>, data: List<GoodsInfo>?) {
        owner.fragment.tjmdHomeSonAdapter.setNewData(data?.toMutableList())
    }
}
