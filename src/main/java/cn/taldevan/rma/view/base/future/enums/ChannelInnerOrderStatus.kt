package cn.taldevan.rma.view.base.future.enums

/**
 * 通道内部类型:1.等待委托;2.冻结成功;3.委托失败;4.委托部成;5.委托成功;6.委托全撤;7.申购部成;8.申购失败;9.申购全成
 */
enum class ChannelInnerOrderStatus {
    /** 委托请求 */
    ENTRUST_REQUEST,

    /** 冻结成功 */
    FREEZING_SUCCESS,

    /**  委托失败*/
    ENTRUST_UN_SUCCESS,

    /** 委托部成 */
    ENTRUST_PART_DEAL,

    /** 委托成功 */
    ENTRUST_SUCCESS,

    /** 委托全撤 */
    ENTRUST_CANCEL_ALL,

    /**  申购部成*/
    ENTRUST_PART_IN_OUT,

    /**  申购失败*/
    ENTRUST_PART_IN_OUT_UN_SUCCESS,

    /**  申购全成*/
    ENTRUST_ALL_DEAL
}
