/*
 * Carries a task's extra settings, filled by Gson from the JSON fields named on each property, and
 * passed between Android components as a Parcelable. The secondary constructor and writeToParcel
 * mirror each other field by field, so a parcel written by one instance rebuilds an equal instance
 * through CREATOR.
 */
package cn.lanbefen.tasksdk.taskcore.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class ExtraDto(
    @SerializedName("uniqueName") val uniqueName: String? = null,
    @SerializedName("target") val target: String? = null,
    @SerializedName("supportHome") val supportHome: String? = null,
    @SerializedName("url") val url: String? = null,
    @JsonAdapter(FlexibleStringListDeserializer::class)
    @SerializedName("urls") val urls: List<String>? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("coinsRange") val coinsRange: String? = null,
    @SerializedName("episode") val episode: String? = null,
    @SerializedName("remark") val remark: String? = null,
    @SerializedName("descriptionUrl") val descriptionUrl: String? = null
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding, removing or
     * reordering a property must change both places together, or every later field is read from
     * the wrong slot.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uniqueName)
        parcel.writeString(target)
        parcel.writeString(supportHome)
        parcel.writeString(url)
        // A null list is written as a marker that createStringArrayList turns back into null, so
        // null and empty lists stay distinct after a round trip.
        parcel.writeStringList(urls)
        parcel.writeString(image)
        parcel.writeString(coinsRange)
        parcel.writeString(episode)
        parcel.writeString(remark)
        parcel.writeString(descriptionUrl)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ExtraDto> {
        override fun createFromParcel(parcel: Parcel): ExtraDto = ExtraDto(parcel)
        override fun newArray(size: Int): Array<ExtraDto?> = arrayOfNulls(size)
    }
}
