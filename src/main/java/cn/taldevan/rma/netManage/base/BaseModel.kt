/*
 * Base for models whose calls unwrap a suspending response into its data.
 */
package cn.taldevan.rma.netManage.base

abstract class BaseModel {

    fun onCleared() {
    }

    suspend fun <T : Any> cacheNetCall(
            remoto: suspend () -> IBaseResponse<T>
    ): T {
        val response = remoto.invoke()
        if (response.isSuccess()) {
            return response.data()

        }
        // The thrown error carries the response's code and message.
        throw ResponseThrowable(response)

    }

}
