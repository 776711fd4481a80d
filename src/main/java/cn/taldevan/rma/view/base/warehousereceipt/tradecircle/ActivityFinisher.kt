/*
 * Holds the activity that each FinishCallback class closes when invoked.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

internal class ActivityFinisher(val activity: TradeCircleDelistedActivity)
