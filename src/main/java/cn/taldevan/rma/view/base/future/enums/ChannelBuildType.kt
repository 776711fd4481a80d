package cn.taldevan.rma.view.base.future.enums

/** 通道建仓 */
enum class ChannelBuildType {
    /** 无 */
    NONE,
    /** 通道开仓 */
    OPEN,
    /** 通道平仓 */
    CLOSE
}
