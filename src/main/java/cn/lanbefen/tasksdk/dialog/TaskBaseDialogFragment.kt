package cn.lanbefen.tasksdk.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding

/**
 * Dialog base of the SDK: the subclass gives the theme, inflates its binding, then fills it and
 * sets its listeners.
 */
abstract class TaskBaseDialogFragment<VB : ViewBinding> : DialogFragment() {

    /** Whether a touch outside the dialog closes it. */
    open val isCancelableOutside: Boolean = true

    /** Whether the back key closes the dialog. */
    open val enabledBack: Boolean = true

    open fun getDialogThemeResId(): Int = 0

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun VB.initBinding(context: Context)

    abstract fun VB.initListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, getDialogThemeResId())
        isCancelable = enabledBack
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(isCancelableOutside)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = createBinding(inflater, container)
        binding.initBinding(inflater.context)
        binding.initListener()
        return binding.root
    }

    /** Shows the dialog unless the manager has already saved its state. */
    fun showSafely(manager: FragmentManager, tag: String) {
        if (!manager.isStateSaved) {
            show(manager, tag)
        }
    }
}
