package cn.taldevan.rma.view.base

import androidx.fragment.app.Fragment

/**
 * Base of the pages shown inside activities. [viewModel] belongs to the fragment and is made on
 * first use, as in BaseActivity.
 */
abstract class BaseFragment<VM : BaseViewModel> : Fragment() {

    val viewModel: VM by lazy { createViewModel<VM>(this, BaseFragment::class.java) }
}
