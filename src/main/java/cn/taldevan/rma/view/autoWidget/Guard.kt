/*
 * Returns the receiver if non-null; otherwise runs nullClause, then throws.
 */
package cn.taldevan.rma.view.autoWidget

/**
 * Because the function is inline, a return inside nullClause leaves the caller and skips the
 * throw.
 */
inline fun <T:Any> T?.guard(nullClause:()->Unit):T{
    if (this == null){
        nullClause.invoke()
        throw NullPointerException()
    }else{
        return this
    }
}
