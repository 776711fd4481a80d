/*
 * Reads a whole input stream into one string, line by line, using the platform default charset.
 */
package cn.taldevan.rma.global

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

/**
 * @Describe JSON 字符串工具类
 */
object JsonUtils {
    fun getJson(inputStream: InputStream): String {

        val sb = StringBuilder()
        var line: String?
        try {
            val br = BufferedReader(InputStreamReader(inputStream))
            // readLine strips line separators, so multi-line JSON comes back joined on one line.
            while (br.readLine().also { line = it } != null) {
                sb.append(line)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // The IOException is logged, then rethrown to the caller.
            throw e
        }

        return sb.toString()
    }
}
