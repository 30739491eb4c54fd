package me.welvebex.online.mediaservermodel.data.emby

import com.google.gson.annotations.SerializedName

/** One person of a video's cast. */
data class People(@SerializedName("Id") val id: String)
