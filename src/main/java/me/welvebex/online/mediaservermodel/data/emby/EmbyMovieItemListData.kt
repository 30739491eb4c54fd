package me.welvebex.online.mediaservermodel.data.emby

import com.google.gson.annotations.SerializedName

/** The reply to Users/{uid}/Items. */
data class EmbyMovieItemListData(@SerializedName("Items") val items: List<EmbyVideoInfoData>)
