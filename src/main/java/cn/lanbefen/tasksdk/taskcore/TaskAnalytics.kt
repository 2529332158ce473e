/*
 * Sends analytics events to Firebase Analytics from a single object that needs a context from init
 * before anything is delivered. Almost every public method builds a Bundle of event-specific keys
 * and passes it to trackEvent. trackEvent adds the shared device_type and time keys, writes a
 * debug log line, and logs the event if it can get an analytics instance. trackBridgeEvent feeds
 * bridge messages into the same path. The ad revenue methods instead go through logAdRevenue,
 * which logs ad_impression directly and skips the shared keys and the debug log. Calls made before
 * init are written to the local log but never reach Firebase.
 */
package cn.lanbefen.tasksdk.taskcore

import android.content.Context
import android.os.Bundle

import androidx.core.os.bundleOf

import cn.lanbefen.tasksdk.bridge.TrackEventData
import cn.lanbefen.tasksdk.common.TaskSdkLogger

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * 任务视频中心埋点工具类
 * 提供所有埋点事件的追踪方法
 */
object TaskAnalytics {
    
    /**
     * ANDROID and deviceType hold the same text, and only deviceType is read here, by trackEvent
     * as the device_type value.
     */
    const val ANDROID = "Android"
    const val deviceType = "Android"
    @Volatile
    private var appContext: Context? = null
    
    /**
     * 初始化 Application Context（用于 Firebase 统计）
     */
    fun init(context: Context?) {
        // Keeping the application context rather than the caller's context avoids holding on to an
        // Activity. A null argument clears the field, and from then on events are dropped again.
        appContext = context?.applicationContext
    }
    
    /**
     * The analytics instance is looked up again on every call and never cached in this object.
     */
    private fun getFirebaseAnalytics(): FirebaseAnalytics? {
        // Returns null until init has stored a context, so every logging path does nothing instead
        // of failing.
        val ctx = appContext ?: return null
        return try {
            // Any Throwable from getInstance is swallowed and treated as no analytics available,
            // so a missing Firebase setup silently drops events.
            FirebaseAnalytics.getInstance(ctx)
        } catch (_: Throwable) {
            null
        }
    }
    
    // ========== 会话管理 ==========
    
    /**
     * 会话开始
     */
    @JvmStatic
    fun sessionStart() {
        // The empty apply block leaves the bundle empty, so after trackEvent the event carries
        // only device_type and time.
        trackEvent("sessionStart", Bundle().apply {
        })
    }
    
    /**
     * 会话结束
     */
    @JvmStatic
    fun sessionEnd() {
        trackEvent("sessionEnd", Bundle().apply {
        })
    }
    
    // ========== 视频播放相关 ==========
    
    /**
     * 开始观片
     * @param movieId 影片ID
     * @param sessionLength 视频时长（秒），eg. 120
     * @param mediaType 媒体类型，online/offline, 默认 online
     */
    @JvmStatic
    fun startMedia(contentCategory: String?, movieId: String, sessionLength: String, mediaType: String = "online") {
        // mediaType has a default, but @JvmStatic is used without @JvmOverloads, so Java callers
        // must pass all four arguments.
        trackEvent("startMedia", Bundle().apply {
            // A null or empty category leaves content_category out entirely instead of sending an
            // empty value; finishMedia and pauseMedia follow the same rule.
            if (!contentCategory.isNullOrEmpty()) {
                putString("content_category", contentCategory)
            }
            putString("sessionLength", sessionLength)
            putString("media_type", mediaType)
            putString("movieId", movieId)
        })
    }
    
    /**
     * 完成观片
     * @param movieId 影片ID
     * @param sessionLength 视频播放时长，eg. 120
     */
    @JvmStatic
    fun finishMedia(contentCategory: String?, movieId: String, sessionLength: String) {
        trackEvent("finishMedia", Bundle().apply {
            if (!contentCategory.isNullOrEmpty()) {
                putString("content_category", contentCategory)
            }
            putString("movieId", movieId)
            putString("sessionLength", sessionLength)
        })
    }
    
    /**
     * 暂停观片
     * @param movieId 影片ID
     * @param sessionLength 视频播放时长，eg. 120
     */
    @JvmStatic
    fun pauseMedia(contentCategory: String?, movieId: String, sessionLength: String) {
        trackEvent("pauseMedia", Bundle().apply {
            if (!contentCategory.isNullOrEmpty()) {
                putString("content_category", contentCategory)
            }
            putString("movieId", movieId)
            putString("sessionLength", sessionLength)
        })
    }
    
    // ========== 通用事件追踪 ==========
    
    /**
     * 追踪事件的通用方法
     */
    @JvmStatic
    fun trackEvent(eventName: String, params: Bundle) {
        // 添加公共参数
        params.putString("device_type", deviceType)
        // The caller's bundle is changed in place. These keys are written after the caller's keys,
        // so a caller key named device_type or time is overwritten. time is
        // System.currentTimeMillis as a decimal string.
        params.putString("time", System.currentTimeMillis().toString())
        // The flag after firebaseAnalytics= is true when no instance is available, which means the
        // event below will be dropped; the log line is written either way.
        TaskSdkLogger.d("trackEvent", "${params}firebaseAnalytics=${getFirebaseAnalytics() == null}")
        // getFirebaseAnalytics is called a second time here instead of reusing the value from the
        // log line. A null result skips logging without an error.
        getFirebaseAnalytics()?.logEvent(eventName, params)
    }

    /**
     * Bridge 事件追踪，将 data 转成 Bundle。
     */
    fun trackBridgeEvent(eventData: TrackEventData) {
        // A bridge message without an event name is ignored: nothing is logged and nothing is
        // sent.
        val event = eventData.event ?: return
        // A null data map gives an empty list, so the event goes out with only the shared keys.
        // Otherwise each map entry becomes one key-value pair.
        val params = eventData.data?.entries?.map { (k, v) -> k to v }.orEmpty()
        // bundleOf chooses a typed put for each value and throws IllegalArgumentException for
        // value types it cannot store, so every data value must be a Bundle-compatible type.
        trackEvent(event, bundleOf(*params.toTypedArray()))
    }
    
    // ========== 简化方法 ==========
    
    /**
     * 观看视频广告
     */
    @JvmStatic
    fun watchVideoAd() {
        // An empty bundle is passed, so the event holds only device_type and time; the other
        // no-argument events below work the same way.
        trackEvent("watch_video_ad", Bundle())
    }
    
    /**
     * 开奖
     */
    @JvmStatic
    fun awardClick() {
        trackEvent("award_click", Bundle())
    }
    
    /**
     * 播放历史
     */
    @JvmStatic
    fun playHistory() {
        trackEvent("play_history", Bundle())
    }
    
    /**
     * 切换一级Tab
     * @param name Short、Drama、Reward、Me
     */
    @JvmStatic
    fun tabSwitch(name: String) {
        val params = Bundle()
        params.putString("screen_name", name)
        // A tab switch is reported under the event name screen_view, with the tab name in
        // screen_name, not under an event name of its own.
        trackEvent("screen_view", params)
    }
    
    /**
     * 用户点击任务
     * @param taskType 任务类型
     * @param taskId 任务子项ID，eg. daily_check_in
     */
    @JvmStatic
    fun taskClick(taskType: String, taskId: String) {
        trackEvent("task_click", Bundle().apply {
            putString("task_type", taskType)
            putString("task_id", taskId)
        })
    }
    
    /**
     * 任务完成事件
     * 例如：看完剧集、查看文章、关注帖子完成后
     * @param taskType 任务类型
     * @param taskId 任务子项ID
     * @param rewardCoin 任务完成的金币
     */
    @JvmStatic
    fun taskComplete(taskType: String, taskId: String, rewardCoin: Int) {
        trackEvent("task_complete", Bundle().apply {
            putString("task_type", taskType)
            putString("task_id", taskId)
            // reward_coin is stored with putInt, so it arrives as an integer parameter, unlike the
            // string-valued task keys.
            putInt("reward_coin", rewardCoin)
        })
    }
    
    /**
     * 任务曝光时上报
     * @param taskType 任务类型
     * @param taskId 任务子项ID
     */
    @JvmStatic
    fun taskImpression(taskType: String, taskId: String) {
        trackEvent("task_impression", Bundle().apply {
            putString("task_type", taskType)
            putString("task_id", taskId)
        })
    }
    
    /**
     * 任务异常上报
     * @param taskType 任务类型
     * @param reason 原因
     */
    @JvmStatic
    fun taskAbnormal(taskType: String, reason: String) {
        trackEvent("task_abnormal", Bundle().apply {
            putString("task_type", taskType)
            putString("reason", reason)
        })
    }
    
    // ========== 详细奖励事件 ==========
    
    /**
     * 金币余额校验
     * @param before 加金币前金币数（服务端）
     * @param after 加金币后金币数（服务端）
     */
    @JvmStatic
    fun rewardCoinBalanceCheck(before: Int, after: Int) {
        trackEvent("reward_coin_balance_check", Bundle().apply {
            // Both balances are sent as Int values, so the change can be computed from the event
            // itself; for example, before 100 and after 150 gives 50.
            putInt("before", before)
            putInt("after", after)
        })
    }
    
    /**
     * 点击 Reward 的瞬间触发
     */
    @JvmStatic
    fun rewardSelect() {
        trackEvent("reward_select", Bundle())
    }
    
    /**
     * 激励广告点击
     * @param adNetwork Applovin/Admob
     * @param adUnitId 广告位ID
     */
    fun rewardAdClick(adNetwork: String, adUnitId: String) {
        // This method has no @JvmStatic, so Java callers reach it through TaskAnalytics.INSTANCE.
        // The same applies to init, trackBridgeEvent, appActivateCode and engagedUser.
        trackEvent("reward_ad_click", Bundle().apply {
            putString("ad_network", adNetwork)
            putString("ad_unit_id", adUnitId)
        })
    }
    
    /**
     * 点击 Watch Now 按钮开始尝试拉起激励视频广告
     * @param adNetwork Applovin/Admob
     * @param adUnitId 广告位ID
     */
    @JvmStatic
    fun rewardAdRequest(adNetwork: String, adUnitId: String) {
        trackEvent("reward_ad_request", Bundle().apply {
            putString("ad_network", adNetwork)
            putString("ad_unit_id", adUnitId)
        })
    }
    
    /**
     * 激励广告加载失败
     */
    @JvmStatic
    fun rewardAdLoadFail(adNetwork: String, adUnitId: String, errorCode: Int) {
        trackEvent("reward_ad_load_fail", Bundle().apply {
            putString("ad_network", adNetwork)
            putString("ad_unit_id", adUnitId)
            // errorCode is stored as an Int beside the same ad_network and ad_unit_id keys used by
            // rewardAdRequest and rewardAdShow, so these events can be matched on those two keys.
            putInt("error_code", errorCode)
        })
    }
    
    /**
     * 激励广告准备展示
     */
    @JvmStatic
    fun rewardAdShow(adNetwork: String, adUnitId: String) {
        trackEvent("reward_ad_show", Bundle().apply {
            putString("ad_network", adNetwork)
            putString("ad_unit_id", adUnitId)
        })
    }
    
    /**
     * 激励广告异常
     */
    @JvmStatic
    fun rewardAdAbnormal(reason: String) {
        trackEvent("reward_ad_abnormal", Bundle().apply {
            putString("reason", reason)
        })
    }
    
    /**
     * 关闭激励广告
     */
    @JvmStatic
    fun rewardAdClose(adNetwork: String, adUnitId: String, rewarded: String) {
        trackEvent("reward_ad_close", Bundle().apply {
            putString("ad_network", adNetwork)
            putString("ad_unit_id", adUnitId)
            // rewarded is sent as a string, not a boolean, so the caller's text appears exactly as
            // passed.
            putString("rewarded", rewarded)
        })
    }
    
    /**
     * 加金币准确的那一刻
     * @param adNetwork Applovin/Admob
     * @param adUnitId 广告位ID
     * @param rewardCoin 奖励的金币数
     */
    @JvmStatic
    fun rewardAdComplete(adNetwork: String, adUnitId: String, rewardCoin: Int) {
        trackEvent("reward_ad_complete", Bundle().apply {
            putString("ad_network", adNetwork)
            putString("ad_unit_id", adUnitId)
            putInt("reward_coin", rewardCoin)
        })
    }
    
    /**
     * 广告展示前失败
     */
    @JvmStatic
    fun rewardAdFail(adNetwork: String, errorCode: Int) {
        trackEvent("reward_ad_fail", Bundle().apply {
            putString("ad_network", adNetwork)
            putInt("error_code", errorCode)
        })
    }
    
    /**
     * 埋点提醒订阅
     * @param channel notification、reward
     */
    @JvmStatic
    fun rewardReminderSubscribe(channel: String) {
        trackEvent("reward_reminder_subscribe", Bundle().apply {
            putString("channel", channel)
        })
    }
    
    // ========== 贴片广告事件 ==========
    
    /**
     * 贴片广告开始
     * @param contentId 内容ID
     * @param adId 广告请求ID
     */
    @JvmStatic
    fun adPrerollStart(contentId: String, adId: String) {
        trackEvent("ad_preroll_start", Bundle().apply {
            putString("content_id", contentId)
            // The adId argument is stored under ad_request_id; all four preroll success events use
            // the same two keys, content_id and ad_request_id.
            putString("ad_request_id", adId)
        })
    }
    
    /**
     * 贴片广告点击
     */
    @JvmStatic
    fun adPrerollClick(contentId: String, adId: String) {
        trackEvent("ad_preroll_click", Bundle().apply {
            putString("content_id", contentId)
            putString("ad_request_id", adId)
        })
    }
    
    /**
     * 单个贴片广告播放完成
     */
    @JvmStatic
    fun adPrerollComplete(contentId: String, adId: String) {
        trackEvent("ad_preroll_complete", Bundle().apply {
            putString("content_id", contentId)
            putString("ad_request_id", adId)
        })
    }
    
    /**
     * 全部贴片广告播放完成
     */
    @JvmStatic
    fun adPrerollAllComplete(contentId: String, adId: String) {
        trackEvent("ad_preroll_all_complete", Bundle().apply {
            putString("content_id", contentId)
            putString("ad_request_id", adId)
        })
    }
    
    /**
     * 贴片广告出错
     * @param errorMessage 错误信息
     * @param adId 广告请求ID，默认空串
     */
    @JvmStatic
    fun adPrerollError(contentId: String, errorMessage: String, adId: String? = "") {
        // adId has a default and there is no @JvmOverloads, so Java sees only the three-argument
        // form.
        trackEvent("ad_preroll_error", Bundle().apply {
            putString("content_id", contentId)
            putString("error_message", errorMessage)
            // adId is nullable, and putString accepts null, so a null id is stored as a null value
            // under ad_request_id rather than being left out.
            putString("ad_request_id", adId)
        })
    }
    
    // ========== 各个任务事件 ==========
    
    /**
     * 应用激活码事件
     */
    fun appActivateCode(taskId: String) {
        // The key is camel-case taskId, not the task_id used by taskClick and taskComplete.
        trackEvent("app_activate_code", bundleOf("taskId" to taskId))
    }
    
    /**
     * Vote 结束，给予金币之后
     * @param rewardCoin 应该/已经获得的奖励
     */
    @JvmStatic
    fun dramaVoteComplete(rewardCoin: Int) {
        trackEvent("drama_vote_complete", Bundle().apply {
            putInt("reward_coin", rewardCoin)
        })
    }
    
    /**
     * 观看剧
     * @param dramaId 剧id
     * @param episodeIndex 集数，当前播放第几集
     */
    @JvmStatic
    fun dramaWatchStart(dramaId: String, episodeIndex: Int) {
        trackEvent("drama_watch_start", Bundle().apply {
            putString("drama_id", dramaId)
            // episode_index is the episode being played, while dramaWatchComplete reports an
            // episode_count instead.
            putInt("episode_index", episodeIndex)
        })
    }

    /**
     * 观看剧完成
     * @param dramaId 剧id
     * @param episodeCount 集数
     * @param rewardCoin 奖励的金币数
     */
    @JvmStatic
    fun dramaWatchComplete(dramaId: String, episodeCount: Int, rewardCoin: Int) {
        trackEvent("drama_watch_complete", Bundle().apply {
            putString("drama_id", dramaId)
            putInt("episode_count", episodeCount)
            putInt("reward_coin", rewardCoin)
        })
    }

    /**
     * Vote主动触发
     * @param dramaId 剧id
     * @param option 选择的选项
     */
    @JvmStatic
    fun dramaVote(dramaId: String, option: String) {
        trackEvent("drama_vote", Bundle().apply {
            putString("drama_id", dramaId)
            putString("option", option)
        })
    }
    
    /**
     * 切集
     */
    @JvmStatic
    fun episodeSwitch() {
        trackEvent("episode_switch", Bundle())
    }

    /**
     * 引流App
     */
    @JvmStatic
    fun activation() {
        trackEvent("activation", Bundle())
    }

    /**
     * 连续完整看完若干集剧的用户
     * @param minEpisodes 最少集数
     */
    fun engagedUser(minEpisodes: Long) {
        // bundleOf stores the Long with putLong, so minEpisodes arrives as a long value, not an
        // Int.
        trackEvent("engaged_user", bundleOf("minEpisodes" to minEpisodes))
    }
    
    /**
     * 搜索剧
     */
    @JvmStatic
    fun searchDrama() {
        trackEvent("search_drama", Bundle())
    }
    
    /**
     * 浏览文章完成
     * @param durationSec 文章时长（秒）
     * @param rewardCoin 奖励的金币数
     */
    @JvmStatic
    fun articleBrowseComplete(durationSec: Int, rewardCoin: Int) {
        trackEvent("article_browse_complete", Bundle().apply {
            putInt("duration_sec", durationSec)
            putInt("reward_coin", rewardCoin)
        })
    }
    
    /**
     * 签到
     * @param dayIndex 第几天签到
     * @param rewardCoin 奖励的金币数
     */
    @JvmStatic
    fun dailyCheckIn(dayIndex: Int, rewardCoin: Int) {
        trackEvent("daily_check_in", Bundle().apply {
            putInt("day_index", dayIndex)
            // Both values are stored as Int; dayIndex is passed through unchanged.
            putInt("reward_coin", rewardCoin)
        })
    }
    
    /**
     * 应用内外链 / deeplink 打开
     * @param linkType 链接类型
     * @param sourceTask 来源任务
     */
    @JvmStatic
    fun externalLinkOpen(linkType: String, sourceTask: String) {
        trackEvent("external_link_open", Bundle().apply {
            putString("link_type", linkType)
            putString("source_task", sourceTask)
        })
    }
    
    /**
     * 打开外部游戏
     */
    @JvmStatic
    fun externalGameOpen(gameId: String) {
        trackEvent("external_game_open", Bundle().apply {
            putString("game_id", gameId)
        })
    }
    
    /**
     * 外部游戏游玩完成
     */
    @JvmStatic
    fun externalGamePlayComplete(rewardCoin: Int) {
        trackEvent("external_game_play_complete", Bundle().apply {
            putInt("reward_coin", rewardCoin)
        })
    }
    
    /**
     * 外部应用打开
     */
    @JvmStatic
    fun externalAppOpen(linkType: String, sourceTask: String) {
        // The event name is app_activate_open, and the bundle keys match those of
        // externalLinkOpen: link_type and source_task.
        trackEvent("app_activate_open", Bundle().apply {
            putString("link_type", linkType)
            putString("source_task", sourceTask)
        })
    }
    
    /**
     * 广告收益上报（ad_impression）
     * @param from 广告来源
     * @param source 广告格式
     * @param adUnitId 广告位ID
     * @param revenue 收益
     * @param currency 货币
     */
    private fun logAdRevenue(
        from: String,
        source: String?,
        adUnitId: String,
        revenue: Double,
        currency: String,
    ) {
        // Goes straight to Firebase instead of through trackEvent, so ad_impression carries no
        // device_type or time and writes no debug log. With no analytics instance, the event is
        // silently dropped.
        getFirebaseAnalytics()?.logEvent("ad_impression", Bundle().apply {
            // ad_platform is the same fixed string for every revenue call, whatever network is
            // passed in from.
            putString("ad_platform", "applovin_max_sdk")
            putString("ad_source", from)
            // source is nullable, and a null value is stored as null under ad_format.
            putString("ad_format", source)
            putString("ad_unit_name", adUnitId)
            // revenue is written with putDouble, next to its currency; for example, 0.0125 with
            // USD.
            putDouble("value", revenue)
            putString("currency", currency)
        })
    }
    
    /**
     * 激励广告收益上报
     */
    @JvmStatic
    fun rewardRevenue(
        from: String,
        source: String?,
        adUnitId: String,
        revenue: Double,
        currency: String = "USD",
    ) {
        // rewardRevenue, bannerRevenue, mrecRevenue and nativeRevenue all forward unchanged to
        // logAdRevenue. The ad format therefore comes only from the source argument, not from
        // which method is called, and currency defaults to USD.
        logAdRevenue(from, source, adUnitId, revenue, currency)
    }

    /**
     * banner广告收益上报
     */
    @JvmStatic
    fun bannerRevenue(
        from: String,
        source: String?,
        adUnitId: String,
        revenue: Double,
        currency: String = "USD",
    ) {
        logAdRevenue(from, source, adUnitId, revenue, currency)
    }

    /**
     * mrec广告收益上报
     */
    @JvmStatic
    fun mrecRevenue(
        from: String,
        source: String?,
        adUnitId: String,
        revenue: Double,
        currency: String = "USD",
    ) {
        logAdRevenue(from, source, adUnitId, revenue, currency)
    }

    /**
     * native广告收益上报
     */
    @JvmStatic
    fun nativeRevenue(
        from: String,
        source: String?,
        adUnitId: String,
        revenue: Double,
        currency: String = "USD",
    ) {
        logAdRevenue(from, source, adUnitId, revenue, currency)
    }
    
    
    /**
     * 提示框获得通知权限埋点
     * @param result 成功：success 拒绝：reject
     */
    @JvmStatic
    fun notificationPermissionEnable(result: String) {
        trackEvent("notification_permission_enable", Bundle().apply {
            putString("result", result)
        })
    }
    
    /**
     * 邀请好友成功埋点
     * @param channel 渠道
     * @param rewardCoin 奖励的金币数
     */
    @JvmStatic
    fun inviteFriendSuccess(channel: String, rewardCoin: Int) {
        trackEvent("invite_friend_success", Bundle().apply {
            putString("channel", channel)
            putInt("reward_coin", rewardCoin)
        })
    }
    
    /**
     * 关注社交平台完成
     * @param platform 平台名称
     * @param rewardCoin 奖励的金币数
     */
    @JvmStatic
    fun followSocialComplete(platform: String, rewardCoin: Int) {
        trackEvent("follow_social_complete", Bundle().apply {
            putString("platform", platform)
            putInt("reward_coin", rewardCoin)
        })
    }
    
    /**
     * 购买成功
     * @param value 订单金额
     * @param currency 货币
     * @param productId 商品ID
     */
    @JvmStatic
    fun purchase(value: Float, currency: String, productId: String) {
        trackEvent("purchase", Bundle().apply {
            // Firebase's predefined VALUE and CURRENCY parameter keys are used here instead of
            // custom names, and value is stored as a Float.
            putFloat(FirebaseAnalytics.Param.VALUE, value)
            putString(FirebaseAnalytics.Param.CURRENCY, currency)
            putString("product_id", productId)
        })
    }
    
    /**
     * 绑定社交账号完成（sign_up）
     * @param platform 平台名称，eg. google
     */
    @JvmStatic
    fun signUp(platform: String) {
        trackEvent("sign_up", Bundle().apply {
            // The platform name is sent under the key method.
            putString("method", platform)
        })
    }

    /**
     * 应用评分完成
     * @param rewardCoin 奖励的金币数
     */
    @JvmStatic
    fun rateAppComplete(rewardCoin: Int) {
        trackEvent("rate_app_complete", Bundle().apply {
            putInt("reward_coin", rewardCoin)
        })
    }
    
    /**
     * 开始结账
     */
    @JvmStatic
    fun beginCheckout(value: Float, currency: String) {
        trackEvent("begin_checkout", Bundle().apply {
            // Uses the same VALUE and CURRENCY keys as purchase, but without a product id.
            putFloat(FirebaseAnalytics.Param.VALUE, value)
            putString(FirebaseAnalytics.Param.CURRENCY, currency)
        })
    }
}
