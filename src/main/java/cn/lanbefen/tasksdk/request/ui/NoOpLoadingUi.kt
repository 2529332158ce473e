/*
 * Singleton LoadingUi that keeps the empty defaults, so show and hide do nothing.
 */
package cn.lanbefen.tasksdk.request.ui

object NoOpLoadingUi : LoadingUi
