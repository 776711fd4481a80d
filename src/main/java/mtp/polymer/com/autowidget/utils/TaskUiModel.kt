/*
 * Pairs a task's status with a message for display, defaulting to IDLE with an empty message.
 */
package mtp.polymer.com.autowidget.utils

/**
 * 任务ui展示数据
 * @param taskStatus  任务状态
 * @param msg CharSequence  任务反馈或是提示语
 * */
data class TaskUiModel(
    val taskStatus: TaskStatus = TaskStatus.IDLE,
    val msg: CharSequence = ""
) {
    /**
     * One factory per status: failed builds its message from the throwable via optErrorMessage,
     * and idel returns the IDLE default.
     */
    companion object {
        /**
         * @param msg CharSequence  任务反馈或是提示语
         */

        fun success(msg: CharSequence = ""): TaskUiModel {
            return TaskUiModel(TaskStatus.SUCCESS, msg)
        }

        fun failed(throwable: Throwable): TaskUiModel {
            return TaskUiModel(TaskStatus.FAILURE, throwable.optErrorMessage())
        }

        fun inFlight(msg: CharSequence = ""): TaskUiModel {
            return TaskUiModel(TaskStatus.IN_FLIGHT, msg)
        }

        fun idel(): TaskUiModel {
            return TaskUiModel(TaskStatus.IDLE)
        }

    }
}
