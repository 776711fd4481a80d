/*
 * Holds a nested enum that separates today's cancelled entrusts from today's entrusts.
 */
package cn.taldevan.rma.view.base.future.enums

class CustomerEnums {

    enum class EntrustType {
        /** 今日取消（状态是取消） */
        TODAY_CANCEL_TYPE,
        /** 今日委托类型 */
        TODAY_TYPE
    }
}
