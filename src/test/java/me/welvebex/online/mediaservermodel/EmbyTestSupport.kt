package me.welvebex.online.mediaservermodel

import android.widget.LinearLayout
import android.widget.TextView
import emby.EmbyStandInServer
import java.io.File
import me.welvebex.online.mediaservermodel.ui.activity.RemoteServerActivity
import me.welvebex.online.mediaservermodel.ui.fragment.BottomServerLoginFragment
import me.welvebex.online.runUntil
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The text of the latest utilcode toast (it shows its own view). */
fun toastText() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

/**
 * The data file path is resolved against the working directory of the test run.
 */
fun startStandIn() = EmbyStandInServer(0, File("stubs/emby/emby_data.json"))

/** Taps the server type's row on the add-server screen and returns the login dialog it opens. */
fun openLogin(activity: RemoteServerActivity, type: String): BottomServerLoginFragment {
    val rows = activity.findViewById<LinearLayout>(R.id.ll_server_list)
    (0 until rows.childCount).map { rows.getChildAt(it) as TextView }.first { it.text == type }.performClick()
    ShadowLooper.idleMainLooper()
    // The newest fragment is taken to be the dialog that the tap just showed.
    return activity.supportFragmentManager.fragments.last() as BottomServerLoginFragment
}

fun connect(dialog: BottomServerLoginFragment, port: Int, username: String, password: String) {
    val binding = dialog.binding!!
    binding.addressInput.setText("127.0.0.1")
    binding.portInput.setText(port.toString())
    binding.usernameInput.setText(username)
    binding.passwordInput.setText(password)
    binding.connectButton.performClick()
}

/** Logs in to the stand-in through the EMBY row's dialog, which saves it as the default server. */
fun login(activity: RemoteServerActivity, server: EmbyStandInServer) {
    val dialog = openLogin(activity, "EMBY")
    connect(dialog, server.port, "demo", "demo123")
    // A closed dialog is the sign of success; a refused login keeps it open, so runUntil then
    // times out after 20 s.
    runUntil { !dialog.isAdded }
}
