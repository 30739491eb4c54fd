/*
 * Gson fills the fields from the capitalised JSON keys; of ImageTags only Primary is read, and the
 * nullable fields may be absent.
 */
package me.welvebex.online.mediaservermodel.data.emby

import com.google.gson.annotations.SerializedName

/** An Emby-style item (a video, series or person). */
data class EmbyVideoInfoData(
    @SerializedName("Id") val id: String,
    @SerializedName("Name") val name: String?,
    @SerializedName("PremiereDate") val premiereDate: String?,
    @SerializedName("Overview") val overview: String?,
    @SerializedName("ImageTags") val imageTags: ImageTags,
) {
    data class ImageTags(@SerializedName("Primary") val primary: String?)
}
