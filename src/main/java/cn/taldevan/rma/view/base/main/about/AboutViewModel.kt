/*
 * Empty view model that only supplies AboutActivity's BaseViewModel type argument.
 */
package cn.taldevan.rma.view.base.main.about

import cn.taldevan.rma.view.base.BaseViewModel

class AboutViewModel : BaseViewModel() {
}
