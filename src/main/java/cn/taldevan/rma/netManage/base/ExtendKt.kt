/*
 * Turns a flow of responses into a flow of their data.
 */
@file:JvmName("ExtendKt")

package cn.taldevan.rma.netManage.base

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

fun <T : Any> Flow<IBaseResponse<T>>.applyTransform(): Flow<T> {
    // flowOn(IO) moves only upstream emission; this map runs in the collector's context.
    return this.flowOn(Dispatchers.IO).map {
        if (it.isSuccess()) {
            it.data()
        } else {
            throw ResponseThrowable(it.code(), it.msg())
        }
    }
}
