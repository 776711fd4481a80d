/*
 * Lists the four states that a task's UI feedback can take.
 */
package mtp.polymer.com.autowidget.utils

/**
 * 任务状态
 */
enum class TaskStatus {
    SUCCESS,
    FAILURE,
    IN_FLIGHT,
    IDLE
}
