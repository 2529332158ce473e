/*
 * Holds one Google Play in-app review session: initInnerReview creates the ReviewManager and
 * fetches a ReviewInfo asynchronously, and innerReview later launches the review flow with both.
 * innerReview depends on that earlier request having finished successfully; until then it reports
 * false at once. The fields are volatile so a value written in the completion listener is seen by
 * later callers on other threads.
 */
package cn.lanbefen.tasksdk.utils.review

import android.app.Activity
import android.content.Context
import cn.lanbefen.tasksdk.common.TaskSdkLogger
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * 评价
 */
object GooglePlayInnerAppHelper {
    private const val TAG = "InnerReviewHelper"
    @Volatile
    private var reviewInfo: ReviewInfo? = null
    @Volatile
    private var manager: ReviewManager? = null

    /**
     * Plain flags kept for callers; nothing in this object reads or writes them.
     */
    @Volatile
    var isRequestRate = false

    @Volatile
    var isShowRate = false

    fun initInnerReview(app: Context) {
        manager = ReviewManagerFactory.create(app)
        manager?.requestReviewFlow()?.addOnCompleteListener { request ->
            if (request.isSuccessful) {
                reviewInfo = request.result//获取ReviewInfo实例
                TaskSdkLogger.d(TAG, "requestReviewFlow success")
            } else {
                val msg = request.exception?.message ?: ""
                TaskSdkLogger.e(TAG, "requestReviewFlow failed $msg" )
            }
        }
    }

    fun innerReview(activity: Activity, call: (isStepOneSuccess:Boolean) -> Unit){
        val reviewInfo = reviewInfo
        val manager = manager
        // Both stay null until initInnerReview has run and its request succeeded, so calling too
        // early reports false.
        if (reviewInfo == null || manager == null) {
            call(false)
            return
        }
        manager
            .launchReviewFlow(activity, reviewInfo)
            .addOnCompleteListener { task ->
                call(task.isSuccessful)//两步完成 目前也只能做第一步的回调
            }
            .addOnCanceledListener {
                call(false)
            }
            .addOnFailureListener {
                call(false)
            }
    }
}
