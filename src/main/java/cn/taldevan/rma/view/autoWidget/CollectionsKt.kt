/*
 * List helpers that read by index without throwing and edit the first element matching a
 * predicate; the editing helpers change the receiver in place when it is already an ArrayList, and
 * otherwise work on a copy.
 */
package cn.taldevan.rma.view.autoWidget

fun <T> List<T>.opt(index: Int): T? {
    // A negative or too-large index yields null rather than throwing.
    if (this.size > index && index >= 0) {
        return this[index]
    }
    return null
}

fun <T> List<T>.toArrayList(): ArrayList<T> {
    @Suppress("NAME_SHADOWING")
    val ret = this as? ArrayList<T> ?: ArrayList<T>().also {
        it.addAll(this)
    }
    return ret
}

fun <T> List<T>.replace(
    entity: T,
    block: (T) -> Boolean
): List<T> {
    @Suppress("NAME_SHADOWING")
    val ret = this as? ArrayList<T> ?: ArrayList<T>().also {
        it.addAll(this)
    }
    // Only the first match is replaced; with no match the list comes back unchanged.
    this.withIndex().find {
        block(it.value)
    }?.also {
        ret.removeAt(it.index)
        ret.add(it.index, entity)
    }
    return ret
}

fun <T> List<T>.remove(
    block: (T) -> Boolean
): List<T> {
    @Suppress("NAME_SHADOWING") val ret = this as? ArrayList<T> ?: ArrayList<T>().also {
        it.addAll(this)
    }
    this.withIndex().find {
        block(it.value)
    }?.also {
        ret.removeAt(it.index)
    }
    return ret
}

@Suppress("NAME_SHADOWING")
fun <T> List<T>.replaceOrInsert(
    entity: T,
    index: Int = 0,
    block: (T) -> Boolean
): List<T> {
    val ret = this as? ArrayList<T> ?: ArrayList<T>().also {
        it.addAll(this)
    }
    val findResult = this.withIndex().find {
        block(it.value)
    }
    if (findResult != null) {
        ret.removeAt(findResult.index)
        ret.add(findResult.index, entity)
    } else {
        // With no match, an out-of-range index adds nothing; an index equal to size appends.
        if (index in 0..this.size) {
            ret.add(index, entity)
        }
    }
    return ret
}
