/*
 * Text-change hook that recomputes the total field price_edittext_one as price times number once
 * both inputs hold text.
 */
package cn.taldevan.rma.view.base.home.contract

import org.jetbrains.anko.sdk25.coroutines.__TextWatcher

class NumberTextWatcher(private val activity: AddContractActivity) : (__TextWatcher) -> Unit
{
    override fun invoke(textWatcher: __TextWatcher)
    {
        textWatcher.afterTextChanged {
            if (it.toString().isNotEmpty() && activity.number_Edittext.text.toString().isNotEmpty() && activity.price_edittext.text.toString().isNotEmpty())
                // With price 2.5 and number 4 this writes "10.0", the Double's toString.
                activity.price_edittext_one.setText((activity.price_edittext.text.toString().toDouble() * activity.number_Edittext.text.toString().toDouble()).toString())
        }
    }
}
