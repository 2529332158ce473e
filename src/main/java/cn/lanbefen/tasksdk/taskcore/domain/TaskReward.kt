/*
 * Makes an optional coin amount and a description Parcelable; the parcel constructor must read
 * fields in exactly the order writeToParcel writes them.
 */
package cn.lanbefen.tasksdk.taskcore.domain

import android.os.Parcel
import android.os.Parcelable

data class TaskReward(
    val coin: Int? = null,
    val description: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        coin = if (parcel.readInt() == 0) null else parcel.readInt(),
        description = parcel.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A 0/1 presence flag precedes the coin value, which is only written when present
        if (coin == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(coin)
        }
        dest.writeString(description)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so that the Android framework finds it as the static field used to unparcel.
     */
    companion object CREATOR : Parcelable.Creator<TaskReward> {
        override fun createFromParcel(parcel: Parcel): TaskReward = TaskReward(parcel)

        override fun newArray(size: Int): Array<TaskReward?> = arrayOfNulls(size)
    }
}
