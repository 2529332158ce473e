package cn.lanbefen.tasksdk.taskcore.dialog

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Configuration payload for [WatchFaceTaskDialog].
 *
 * @property balance Current coin balance available to the user.
 * @property requiredCoins Amount of coins required to unlock the watch face.
 * @property theme Theme variant to use for the dialog.
 * @property title Optional custom title.
 * @property subtitle Optional custom subtitle.
 * @property balanceLabel Optional override for the balance label.
 * @property faceSuffix Optional suffix text displayed next to the price.
 * @property primaryActionText Optional override for the primary call to action.
 * @property secondaryActionText Optional override for the secondary call to action.
 * @property showSecondaryAction Whether the secondary action button should be visible.
 */
@Parcelize
data class WatchFaceTaskDialogConfig(
    val balance: Int,
    val requiredCoins: Int,
    val theme: WatchFaceTaskDialogTheme = WatchFaceTaskDialogTheme.DARK,
    val title: String? = null,
    val subtitle: String? = null,
    val balanceLabel: String? = null,
    val faceSuffix: String? = null,
    val primaryActionText: String? = null,
    val secondaryActionText: String? = null,
    val showSecondaryAction: Boolean = true
) : Parcelable
