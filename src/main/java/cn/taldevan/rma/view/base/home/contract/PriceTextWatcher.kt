/*
 * Text-change hook that writes price times number into price_edittext_one after each edit, reading
 * both fields fresh.
 */
package cn.taldevan.rma.view.base.home.contract

import org.jetbrains.anko.sdk25.coroutines.__TextWatcher

class PriceTextWatcher(private val activity: AddContractActivity) : (__TextWatcher) -> Unit
{
    override fun invoke(textWatcher: __TextWatcher)
    {
        textWatcher.afterTextChanged {
            val price = activity.price_edittext.text.toString().toDoubleOrNull()
            val number = activity.number_Edittext.text.toString().toDoubleOrNull()
            // Unparsable text such as "." gives null, so the total is left unchanged.
            if (it.toString().isNotEmpty() && price != null && number != null)
                activity.price_edittext_one.setText((price * number).toString())
        }
    }
}
