package cn.taldevan.rma.view.eventbus

/**
 * 消息实体类
 */
class MainTabSelectMessageEvent(var selectIndex:Int) {
}
