package cn.taldevan.rma.view.base.future.enums

/**
 * 操作类型：0：委托或调整仓位 1：减仓 2：强平委托
 */
enum class ChannelOperateType {
    /** 委托或调整仓位 */
    ENTRUST_NORMAL,
    /** 减仓 */
    CUTTING_POSITIONS,
    /** 强平委托 */
    FORCE_CLOSING_COMMISSION
}
