/*
 * Declares a subclass of BaseViewModel that adds no members of its own.
 */
package cn.taldevan.rma.view.base.home.set

import cn.taldevan.rma.view.base.BaseViewModel

class NewChangePasswordViewModel : BaseViewModel()
