/*
 * Builds a dialog from a WatchFaceTaskDialogConfig held in the fragment arguments. It fills each
 * text from the config or falls back to a string resource, and it sends button clicks to a
 * listener. That listener is looked up on each use: first the one set explicitly, then the parent
 * fragment, then the activity. The actionTriggered flag makes sure onDialogDismiss fires only when
 * no button action has already been reported. Create instances with newInstance, because every
 * read of config needs its arguments.
 */
package cn.lanbefen.tasksdk.taskcore.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import cn.lanbefen.tasksdk.R
import cn.lanbefen.tasksdk.databinding.DialogWatchFaceTaskBinding
import cn.lanbefen.tasksdk.dialog.TaskBaseDialogFragment

/**
 * Dialog showing the user's coin balance and the price of a watch face, offering to go to the tasks
 * or, optionally, to unlock it by watching a video.
 */
class WatchFaceTaskDialog : TaskBaseDialogFragment<DialogWatchFaceTaskBinding>() {

    /**
     * Touches outside the dialog don't dismiss it.
     */
    override val isCancelableOutside: Boolean = false

    /**
     * Enable hardware back pressing so the user can close the dialog.
     */
    override val enabledBack: Boolean = true

    private var listener: WatchFaceTaskDialogListener? = null
    /**
     * Set to true by the primary and secondary buttons. The close button and other dismissals
     * leave it false, so onDismiss reports them as plain dismissals.
     */
    private var actionTriggered: Boolean = false

    /**
     * Re-read from the arguments on every access. It throws when the fragment was not created
     * through newInstance, which is the only code that stores the config.
     */
    private val config: WatchFaceTaskDialogConfig
        get() {
            val argConfig = requireArguments().watchFaceTaskDialogConfig
                ?: throw IllegalStateException("WatchFaceTaskDialogConfig is required")
            return argConfig
        }

    override fun getDialogThemeResId(): Int = config.theme.styleResId

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogWatchFaceTaskBinding =
        DialogWatchFaceTaskBinding.inflate(inflater, container, false)

    /**
     * Each text uses the config value when it is non-null and the matching string resource
     * otherwise. For example, a null title shows the default title string.
     */
    override fun DialogWatchFaceTaskBinding.initBinding(context: Context) {
        val dialogConfig = config

        tvTitle.text = dialogConfig.title ?: context.getString(R.string.task_sdk_watch_face_dialog_title)
        tvSubtitle.text = dialogConfig.subtitle ?: context.getString(R.string.task_sdk_watch_face_dialog_subtitle)
        tvBalanceLabel.text = dialogConfig.balanceLabel ?: context.getString(R.string.task_sdk_watch_face_dialog_balance)

        // Shown as plain integers, so a balance of 120 reads "120".
        tvBalanceValue.text = dialogConfig.balance.toString()
        tvPriceValue.text = dialogConfig.requiredCoins.toString()
        tvPriceSuffix.text = dialogConfig.faceSuffix
            ?: context.getString(R.string.task_sdk_watch_face_dialog_face_suffix)

        btnPrimary.text = dialogConfig.primaryActionText
            ?: context.getString(R.string.task_sdk_watch_face_dialog_primary_action)
        btnSecondary.text = dialogConfig.secondaryActionText
            ?: context.getString(R.string.task_sdk_watch_face_dialog_secondary_action)
        btnSecondary.isVisible = dialogConfig.showSecondaryAction
    }

    override fun DialogWatchFaceTaskBinding.initListener() {
        btnClose.setOnClickListener {
            dismissAllowingStateLoss()
        }

        btnPrimary.setOnClickListener {
            // Set before dismissing, because dismissAllowingStateLoss leads to onDismiss, which
            // would otherwise also send onDialogDismiss.
            actionTriggered = true
            resolveListener()?.onGoToTasks(config)
            dismissAllowingStateLoss()
        }

        btnSecondary.setOnClickListener {
            actionTriggered = true
            resolveListener()?.onWatchVideoUnlock(config)
            dismissAllowingStateLoss()
        }
    }

    /**
     * Allow callers to set a listener explicitly.
     */
    fun setListener(listener: WatchFaceTaskDialogListener?): WatchFaceTaskDialog {
        this.listener = listener
        return this
    }

    /**
     * Show the dialog on the provided [FragmentManager].
     */
    fun showDialog(
        manager: FragmentManager,
        listener: WatchFaceTaskDialogListener? = null,
        tag: String = TAG
    ) {
        // Passing null replaces a listener set earlier through setListener, so callbacks then fall
        // back to the parent fragment or the activity.
        setListener(listener)
        showSafely(manager, tag)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!actionTriggered) {
            // Reached only when no button action ran, for example after the close button.
            resolveListener()?.onDialogDismiss(config)
        }
    }

    /**
     * Returns null when neither the explicit listener, the parent fragment nor the activity
     * implements the interface, and in that case callbacks are skipped.
     */
    private fun resolveListener(): WatchFaceTaskDialogListener? {
        return listener
            ?: (parentFragment as? WatchFaceTaskDialogListener)
            ?: (activity as? WatchFaceTaskDialogListener)
    }

    companion object {
        const val TAG = "WatchFaceTaskDialog"
        private const val ARG_CONFIG = "watch_face_task_dialog_config"

        /**
         * Create a new [WatchFaceTaskDialog] instance.
         *
         * @param config Holds the balance and localized strings for the dialog.
         */
        fun newInstance(config: WatchFaceTaskDialogConfig): WatchFaceTaskDialog =
            WatchFaceTaskDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_CONFIG, config)
                }
            }

        private val Bundle.watchFaceTaskDialogConfig: WatchFaceTaskDialogConfig?
            get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelable(ARG_CONFIG, WatchFaceTaskDialogConfig::class.java)
            } else {
                @Suppress("DEPRECATION")
                getParcelable(ARG_CONFIG)
            }
    }
}
