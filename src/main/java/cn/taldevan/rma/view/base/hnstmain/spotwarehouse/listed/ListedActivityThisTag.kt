/*
 * Exposes the tag as a lambda that returns "ListedActivity" on each call.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.listed

val ListedActivityThisTag = { "ListedActivity" }
