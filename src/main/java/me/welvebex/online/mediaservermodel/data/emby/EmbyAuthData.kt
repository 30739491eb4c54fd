/*
 * Gson fills these classes from the reply's AccessToken and User.Id keys through their
 * SerializedName annotations.
 */
package me.welvebex.online.mediaservermodel.data.emby

import com.google.gson.annotations.SerializedName

/** The reply to Users/AuthenticateByName. */
data class EmbyAuthData(
    @SerializedName("AccessToken") val accessToken: String,
    @SerializedName("User") val user: User,
) {
    data class User(@SerializedName("Id") val id: String)
}
