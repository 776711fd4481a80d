/*
 * Supplies the fixed tag string naming the home fragment.
 */
package cn.taldevan.rma.view.base.home.tjmd

object TjmdHomeFragmentThisTag:()->String {
    override fun invoke(): String {
        return "TjmdHomeFragment"
    }
}
