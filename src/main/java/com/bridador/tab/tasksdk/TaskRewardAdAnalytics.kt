package com.bridador.tab.tasksdk

import cn.lanbefen.tasksdk.taskcore.TaskAnalytics
import cn.lanbefen.tasksdk.taskcore.domain.Task

/**
 * The reward-ad events of the watch-a-video task, sent through the task SDK's [TaskAnalytics]; the
 * task gives the coins of a completed video.
 */
object TaskRewardAdAnalytics {
    fun rewardAdAbnormal(reason: String, task: Task? = null) = TaskAnalytics.rewardAdAbnormal(reason)

    fun rewardAdRequest(networkName: String, unitId: String) = TaskAnalytics.rewardAdRequest(networkName, unitId)

    fun rewardAdShow(networkName: String, unitId: String, task: Task?) = TaskAnalytics.rewardAdShow(networkName, unitId)

    fun rewardAdClose(networkName: String, unitId: String, rewarded: Boolean, task: Task?) =
        TaskAnalytics.rewardAdClose(networkName, unitId, rewarded.toString())

    fun rewardAdClick(networkName: String, unitId: String, task: Task?) = TaskAnalytics.rewardAdClick(networkName, unitId)

    fun rewardAdLoadFail(unitId: String, errorCode: Int) = TaskAnalytics.rewardAdLoadFail("", unitId, errorCode)

    fun rewardAdFail(networkName: String, errorCode: Int, task: Task?) = TaskAnalytics.rewardAdFail(networkName, errorCode)

    fun rewardAdComplete(networkName: String, unitId: String, task: Task) =
        TaskAnalytics.rewardAdComplete(networkName, unitId, task.reward.coin ?: 0)
}
