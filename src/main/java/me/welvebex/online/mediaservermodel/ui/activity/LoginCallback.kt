/*
 * Lets the login sheet pass the typed server address, user name and password to whatever opened
 * it.
 */
package me.welvebex.online.mediaservermodel.ui.activity

import me.welvebex.online.mediaservermodel.db.user.MediaServerUser

/** Gets the server, user name and password that the login dialog's user entered on connect. */
interface LoginCallback {
    fun onConnect(server: MediaServerUser, username: String, password: String)
}
