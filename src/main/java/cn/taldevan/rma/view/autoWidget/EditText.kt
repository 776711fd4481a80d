/*
 * Extension functions that restrict what an EditText accepts: a decimal amount with limited
 * fraction digits and a maximum value, hex text, ID-card characters, or emoji-free text. Most of
 * them install an InputFilter. The filter sees each edit as dest[dstart, dend) being replaced by
 * source, and it returns the text to insert instead. Each filter-based function assigns a new
 * one-element filters array, so only the last one called stays active, and any filter set earlier
 * (such as a length limit) is dropped.
 */
package cn.taldevan.rma.view.autoWidget

import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextUtils
import android.text.method.NumberKeyListener
import android.widget.EditText
import java.math.BigDecimal
import java.util.regex.Pattern

fun EditText.setDecimalInputType(maxValue: BigDecimal = BigDecimal("999999999.99"), decimals: Int = 2) {
    // The phone class shows a keypad with digits and a dot, but the filter below still checks
    // every character that arrives.
    this.inputType = InputType.TYPE_CLASS_PHONE
    val pattern = Pattern.compile("([0-9]|\\.)*")
    filters = arrayOf(object : InputFilter {

        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {
            val sourceText = source.toString()
            val destText = dest.toString()


            // An empty source is a deletion, and returning empty lets it go through as is.
            if (TextUtils.isEmpty(sourceText)) return ""

            // A dot typed at the very start of text without a dot becomes "0.", so ".5" is entered as "0.5".
            if (".".contentEquals(sourceText) && dstart == 0 && !destText.contains(".")) {
                return "0."
            }

            //输入后得到的完整文本
            val newStr = (destText.substring(0, dstart) + sourceText
                    + destText.substring(dend, destText.length))


            // This checks only the inserted characters, so it rejects letters and signs. A second
            // dot inside pasted text is caught later by the parse at the end.
            val matcher = pattern.matcher(source)
            //已经存在一个小数点的情况下，只能输入数字
            if (destText.contains(".")) {
                if (!matcher.matches()) {
                    return ""
                } else {
                    if ("." == source.toString()) {
                        return ""
                    }
                    // The edit is refused once the resulting text has more than `decimals` digits
                    // after the dot. With decimals = 2, "1.23" accepts no further digit.
                    if (newStr.contains(".") && newStr.length - newStr.indexOf(".") - 1 > decimals) {
                        // Returning the span being replaced leaves the field unchanged, even when
                        // a selection was being overwritten.
                        return dest.subSequence(dstart, dend)
                    }
                }
            } else {
                if (!matcher.matches()) {
                    return ""
                } else if ("." == source.toString() && TextUtils.isEmpty(destText)) {
                    return ""
                } else if ("." != source.toString() && "0" == destText) {
                    return ""
                } else if (newStr.indexOf(".") > 0 && newStr.length - newStr.indexOf(".") > decimals + 1) {
                    return ""
                }
            }
            // Any result BigDecimal can't parse, such as "1.2.3", is dropped.
            val newValue = newStr.toBigDecimalOrNull() ?: return ""
            // compareTo returns 1 only when newValue exceeds maxValue, so a value equal to the
            // maximum is accepted. With the default maximum, typing 9 after "999999999" gives
            // 9999999999 and is refused.
            if (newValue.compareTo(maxValue) == 1) {
                return dest.subSequence(dstart, dend)
            }

            return sourceText
        }
    })


}


/**
    设置EditText16进制输入
 */
fun EditText.setHexInputType() {
    // The regex must match the whole text after the edit, not just the typed characters, so "0x1F"
    // is accepted but adding "g" to it is refused.
    setDigits("\\b(0[xX])?([A-Fa-f0-9]+)?\\b")
}

/**
 * 身份证号输入：只接受数字及 x、y、z（含大写）
 */
fun EditText.setIDCardType() {
    // getAcceptedChars decides which characters the key listener lets through, and getInputType
    // decides which soft keyboard class is shown.
    this.keyListener = object : NumberKeyListener() {
        override fun getAcceptedChars(): CharArray {
            return "1234567890xyzXYZ".toCharArray()

        }

        override fun getInputType(): Int {
            return InputType.TYPE_CLASS_PHONE
        }
    }

}

fun EditText.filterEmoji() {
    filters = arrayOf(object : InputFilter {
        // If any character in the inserted text falls in these ranges, the whole insertion is
        // dropped.
        var pattern = Pattern.compile(
                "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                Pattern.UNICODE_CASE or Pattern.CASE_INSENSITIVE)

        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {

            val matcher = pattern.matcher(source)
            if (matcher.find()) {
                return ""
            }
            // Returning null keeps the source exactly as typed.
            return null
        }
    })
}

private fun EditText.setDigits(regEx: String) {

    filters = arrayOf(object : InputFilter {
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {

            val pattern = Pattern.compile(regEx)

            // This rebuilds the text as it would read after the edit, so the regex judges the
            // result rather than the fragment.
            val destStr = dest.subSequence(0, dstart).toString() + source + dest.subSequence(dend, dest.length).toString()
            val matcher = pattern.matcher(destStr)
            return if (matcher.matches()) source else ""
        }
    })
}
