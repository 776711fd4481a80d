/*
 * Tests whether the whole string is an optionally negative decimal number, such as -3.25.
 */
package mtp.polymer.com.autowidget.expand

import java.util.regex.Pattern

/**
 * 是否是数字
 */
fun String.isNumber(): Boolean {
    val pattern = "-?[0-9]+(\\.[0-9]+)?"
    val p = Pattern.compile(pattern)
    return p.matcher(this).matches()
}
