/*
 * Serializable holder of three string fields, each empty by default.
 */
package cn.taldevan.rma.view.base.future.costs

import java.io.Serializable

/**
 * 流水列表
 */
class CostListData : Serializable {
    var time: String = ""
    var operateType: String = ""
    var am: String = ""
}
