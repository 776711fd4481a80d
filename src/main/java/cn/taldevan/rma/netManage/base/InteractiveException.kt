/*
 * Unchecked exception with a message; the String constructor delegates to the CharSequence one.
 */
package cn.taldevan.rma.netManage.base

class InteractiveException(val errorMessage: CharSequence) : RuntimeException(errorMessage.toString()) {
    constructor(msg: String) : this(msg as CharSequence)
}
