/*
 * Declares an empty class with no members, constructor parameters or behaviour.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse

class BargainingUI
