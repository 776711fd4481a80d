/*
 * Declares a JVM-static main entry point whose body is empty.
 */
package mtp.polymer.com.autowidget.expand

class test {
    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
        }
    }
}
