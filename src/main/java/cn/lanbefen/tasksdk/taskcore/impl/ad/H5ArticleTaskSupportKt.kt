package cn.lanbefen.tasksdk.taskcore.impl.ad

import cn.lanbefen.tasksdk.taskcore.domain.Task
import cn.lanbefen.tasksdk.taskcore.domain.TaskType

/** H5_FOR_ARTICLE 任务且 uniqueName 为 [H5ArticleTaskSupport.UNIQUE_NAME_NO_TIMER_H5]（忽略大小写）。 */
internal fun Task.isNoTimerH5Article(): Boolean =
    type == TaskType.H5_FOR_ARTICLE &&
        extra?.uniqueName.equals(H5ArticleTaskSupport.UNIQUE_NAME_NO_TIMER_H5, ignoreCase = true)
