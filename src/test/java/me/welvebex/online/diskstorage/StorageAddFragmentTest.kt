/*
 * Tests the bottom sheet that adds a storage server, shown over the remote-server screen. show
 * opens it for a type through the storage_add_type argument and idles the looper so its views
 * exist; view and texts read its TextViews by id. The tests cover the WebDAV dialog reached from
 * the last row and the defaults for each type. They also run the connect functions against real
 * samba, rclone and FTP servers, each with one good login and two bad ones.
 */
package me.welvebex.online.diskstorage

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.hierynomus.smbj.common.SMBRuntimeException
import java.io.File
import java.io.IOException
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import me.welvebex.online.TestServers
import me.welvebex.online.diskstorage.data.AuthorityData
import me.welvebex.online.diskstorage.data.FolderPathData
import me.welvebex.online.diskstorage.ui.fragment.BottomStorageAddFragment
import me.welvebex.online.mediaservermodel.ui.activity.RemoteServerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StorageAddFragmentTest {
    /**
     * A new screen is built for every test, since JUnit creates a fresh instance per test method.
     */
    private val screen = Robolectric.buildActivity(RemoteServerActivity::class.java).setup().get()

    private fun show(type: String) = BottomStorageAddFragment().apply {
        arguments = bundleOf("storage_add_type" to type)
        show(screen.supportFragmentManager, type)
        // DialogFragment.show commits asynchronously, so the looper must run before requireView
        // can succeed.
        ShadowLooper.idleMainLooper()
    }

    private fun BottomStorageAddFragment.view(id: Int) = requireView().findViewById<TextView>(id)!!
    private fun BottomStorageAddFragment.texts(vararg ids: Int) = ids.map { view(it).text.toString() }

    @Test
    fun storageRowOpensWebDavDialogWhoseSchemeSwitchesAndCancelCloses() {
        val rows = screen.findViewById<LinearLayout>(R.id.ll_server_list)!!
        // The last row of the server list is the storage row, and the dialog it opens is tagged
        // storage_add.
        rows.getChildAt(rows.childCount - 1).performClick()
        ShadowLooper.idleMainLooper()
        val fragment = screen.supportFragmentManager.findFragmentByTag("storage_add") as BottomStorageAddFragment
        // WebDAV starts with the http scheme and an empty port.
        assertEquals(listOf("WEBDAV", "http", ""), fragment.texts(R.id.main_title, R.id.scheme_edit_text, R.id.port_edit_text))
        assertEquals(View.VISIBLE, fragment.view(R.id.group_input_layout).visibility)
        // Tapping the scheme field switches it to https, and tapping the group input switches it
        // back, so both act on the same toggle.
        fragment.view(R.id.scheme_edit_text).performClick()
        assertEquals(listOf("https"), fragment.texts(R.id.scheme_edit_text))
        fragment.view(R.id.group_input_layout).performClick()
        assertEquals(listOf("http"), fragment.texts(R.id.scheme_edit_text))
        fragment.view(R.id.cancel_add).performClick()
        ShadowLooper.idleMainLooper()
        // After idling, isAdded is false, showing that cancel dismissed the dialog.
        assertFalse(fragment.isAdded)
    }

    @Test
    fun eachTypeGetsItsTitleHintPortAndScheme() {
        // Each type's title is its name in upper case, and the hint is My followed by that title:
        // smb gives SMB and My SMB.
        for ((type, port, scheme) in listOf(Triple("smb", "445", "smb"), Triple("ftp", "21", "ftp"), Triple("usb", "5005", "http"))) {
            val fragment = show(type)
            val title = type.uppercase()
            assertEquals(listOf(title, port, scheme), fragment.texts(R.id.main_title, R.id.port_edit_text, R.id.scheme_edit_text))
            assertEquals("My $title", fragment.view(R.id.input_layout).hint)
            // group_layout stays hidden for all three of these types.
            assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.group_layout)!!.visibility)
        }
    }

    @Test
    fun connectListsEachServersTopLevelAndWrongPasswordOrHostFails() {
        // A folder name with an accent and a space checks that paths come back decoded rather than
        // percent-encoded.
        val dir = Files.createTempDirectory("storage").toFile().apply { File(this, "Café Clips").mkdir(); File(this, "a.mp4").writeText("a") }
        val fragment = show("smb")
        val files = setOf(Triple("Café Clips", true, "/Café Clips"), Triple("a.mp4", false, "/a.mp4"))
        // SMB lists the shares ("media"); WebDAV and FTP list the served folder.
        val jobs = listOf(
            Triple(TestServers.samba(dir), fragment::connectSmb, setOf(Triple("media", true, ""))),
            Triple(TestServers.webDav(dir), fragment::connectWebDav, files),
            Triple(TestServers.ftp(dir), fragment::connectFtp, files),
        )
        try {
            for ((server, connect, expected) in jobs) {
                val auth = AuthorityData("127.0.0.1", server.port, server.user, server.password, "")
                // connect(auth) yields a function, which is invoked inside runBlocking on this
                // thread; its result is read as a list.
                val top = runBlocking { connect(auth)() } as List<*>
                // Each entry becomes a triple: shareName, or name when shareName is empty, then
                // whether it is a directory, then its path.
                assertEquals(expected, top.map { (it as FolderPathData).run { Triple(shareName.ifEmpty { name }, itsDirectory, path) } }.toSet())
                // A wrong password and a port with nothing listening must both throw.
                for (bad in listOf(auth.copy(password = "x"), auth.copy(port = TestServers.freePort()))) {
                    val error = runCatching { runBlocking { connect(bad)() } }.exceptionOrNull()
                    // Either error kind is accepted, and the error itself serves as the failure
                    // message.
                    assertTrue("$error", error is IOException || error is SMBRuntimeException)
                }
            }
        } finally {
            // Every server is closed and the temp folder removed even when an assertion fails.
            jobs.forEach { it.first.close() }
            dir.deleteRecursively()
        }
    }
}
