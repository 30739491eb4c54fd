package me.welvebex.online.mediaservermodel

import me.welvebex.online.mediaservermodel.db.user.MediaServerUser
import me.welvebex.online.mediaservermodel.db.user.MediaServerUserRepository
import me.welvebex.online.mediaservermodel.ui.activity.RemoteServerActivity
import me.welvebex.online.mediaservermodel.util.MediaServerEnum
import me.welvebex.online.runUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.MediaServerHolder

@RunWith(RobolectricTestRunner::class)
class RemoteServerLoginTest {
    private val activity = Robolectric.buildActivity(RemoteServerActivity::class.java).setup().get()

    @Test
    fun dialogShowsProtocolAndPortPerTypeAndNeedsAnAddress() {
        val emby = openLogin(activity, "EMBY")
        val binding = emby.binding!!
        assertEquals("http", binding.protocolText.text.toString())
        assertEquals("8096", binding.portInput.text.toString())
        assertEquals("Server name (optional, default EMBY)", binding.serverNameInput.hint.toString())
        // Tapping the selector and then the text toggles the protocol there and back.
        binding.protocolSelector.performClick()
        assertEquals("https", binding.protocolText.text.toString())
        binding.protocolText.performClick()
        assertEquals("http", binding.protocolText.text.toString())
        // The address field is empty, so connect only shows a toast and keeps the dialog open.
        binding.connectButton.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("Enter the server address", toastText())
        assertTrue(emby.isAdded)
        emby.dismiss()
        // For the other types only the default port is checked: PLEX uses 32400 and FNOS uses
        // 8005.
        for ((type, port) in listOf("PLEX" to "32400", "FNOS" to "8005")) {
            val dialog = openLogin(activity, type)
            assertEquals(port, dialog.binding!!.portInput.text.toString())
            dialog.dismiss()
        }
    }

    @Test
    fun loginSavesTheDefaultServerOnlyWhenTheServerAcceptsIt() {
        val server = startStandIn()
        try {
            val dialog = openLogin(activity, "EMBY")
            connect(dialog, server.port, "demo", "wrong")
            // The reply arrives asynchronously, so the looper runs until the error toast appears.
            runUntil { toastText() == "Invalid username or password entered." }
            // A refused login stores no default server and leaves the dialog up for another try.
            assertNull(MediaServerUserRepository.queryDefault())
            assertTrue(dialog.isAdded)

            login(activity, server)
            val saved = MediaServerUserRepository.queryDefault()!!
            assertEquals(
                MediaServerUser(MediaServerEnum.EMBY, "http", "127.0.0.1", "${server.port}", "EMBY",
                    "4f1c2a9e8b7d4c6f", saved.token, true),
                saved
            )
            assertEquals(32, saved.token!!.length)
            // The holder keeps the same default server as the repository.
            assertEquals(saved, MediaServerHolder.defaultServer)
        } finally {
            server.stop()
        }
    }
}
