/*
 * The stage that a list state refers to; each state interface carries one.
 */
package mtp.polymer.com.autowidget.adapter

enum class ListStatus {
    INITIAL, REFRESH, LOAD_MORE, IDLE
}
