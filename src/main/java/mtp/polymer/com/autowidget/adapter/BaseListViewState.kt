/*
 * Marker interface that the success, failure and in-progress list states extend.
 */
package mtp.polymer.com.autowidget.adapter

interface BaseListViewState
