package cn.taldevan.rma.view.base.home.contract

import org.jetbrains.anko.sdk25.coroutines.__TextWatcher

class PriceTextWatcher(private val activity: AddContractActivity) : (__TextWatcher) -> Unit
{
    override fun invoke(textWatcher: __TextWatcher)
    {
        textWatcher.afterTextChanged {
            if (it.toString().isNotEmpty() && activity.price_edittext.text.toString().isNotEmpty())
                // The total is price times quantity through Double.toString, so 2.5 × 4 shows
                // "10.0", not "10".
                activity.price_edittext_one.setText((activity.price_edittext.text.toString().toDouble() * activity.number_Edittext.text.toString().toDouble()).toString())
        }
    }
}
