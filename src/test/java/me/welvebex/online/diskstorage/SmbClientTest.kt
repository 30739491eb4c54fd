/*
 * Tests SmbClient against a real samba server on a temp share that holds a small Movies tree. The
 * companion's fields start the server when the class loads and stop it after all tests. The tests
 * cover browsing from the share list down one level, recursive listing of videos with their times,
 * reuse of cached sessions, and that a failed login leaves nothing cached.
 */
package me.welvebex.online.diskstorage

import com.hierynomus.smbj.common.SMBRuntimeException
import java.io.File
import java.nio.file.Files
import me.welvebex.online.TestServers
import me.welvebex.online.diskstorage.data.AuthorityData
import me.welvebex.online.diskstorage.data.FolderPathData
import me.welvebex.online.diskstorage.storage.smb.SmbClient
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmbClientTest {
    companion object {
        private val dir = Files.createTempDirectory("share").toFile().apply {
            File(this, "Movies/2020").mkdirs()
            listOf("Movies/a.mp4", "Movies/notes.txt", "Movies/2020/b.MKV").forEach { File(this, it).writeText(it) }
            // A fixed modification time lets the listing test compare an exact millisecond value.
            File(this, "Movies/2020/b.MKV").setLastModified(1_600_000_000_000)
        }
        private val samba = TestServers.samba(dir)
        private val auth = AuthorityData("127.0.0.1", samba.port, samba.user, samba.password, "")

        @AfterClass @JvmStatic
        fun stop() {
            samba.close()
            dir.deleteRecursively()
        }
    }

    private val movies = FolderPathData("media", "Movies", "", true)

    @Test
    fun browseListsDiskSharesThenGoesOneLevelDown() {
        // A null folder asks for the server's shares; the printer prn does not appear in the
        // result.
        val shares = SmbClient.browse(auth, null).toList()
        assertEquals(listOf("media"), shares.map { it.shareName })
        // Browsing a share gives only its top level: Movies, not the subfolder 2020.
        assertEquals(listOf("Movies" to true), SmbClient.browse(auth, shares[0]).map { it.name to it.itsDirectory })
        assertEquals(setOf("2020", "a.mp4", "notes.txt"), SmbClient.browse(auth, movies).map { it.name }.toSet())
        // smbd keeps a folder open while its handle is; a browse closes the one it opened.
        val moviesDir = File(dir, "Movies").toPath()
        // Scans every process's open descriptors under /proc for one that resolves to the Movies
        // folder. Unreadable entries, and links that cannot be read, count as no match.
        val open = File("/proc").listFiles()!!.flatMap { File(it, "fd").listFiles().orEmpty().toList() }
            .filter { runCatching { Files.readSymbolicLink(it.toPath()) }.getOrNull() == moviesDir }
        assertEquals(listOf<File>(), open)
    }

    @Test
    fun listFilesCollectsVideosRecursivelyWithTheirTimes() {
        val files = SmbClient.listFiles(auth, movies).associate { it.path to it.getLastModified() }
        // notes.txt is left out while b.MKV is kept, so upper-case extensions count. Paths are
        // relative to the share and use backslashes.
        assertEquals(setOf("Movies\\a.mp4", "Movies\\2020\\b.MKV"), files.keys)
        assertEquals(1_600_000_000_000, files["Movies\\2020\\b.MKV"])
    }

    @Test
    fun sessionIsReusedForAnEqualAuthorityAndRenewedWhenItsConnectionIsGone() {
        val first = SmbClient.getSession(auth)
        // copy gives an equal but distinct object, so the session cache is matched by value, not
        // identity.
        assertSame(first, SmbClient.getSession(auth.copy()))
        first.connection.close()
        // With its connection closed, the cached session is replaced, and browsing then works over
        // the new one.
        assertNotSame(first, SmbClient.getSession(auth))
        assertEquals("media", SmbClient.browse(auth, null).single().shareName)
    }

    @Test
    fun wrongPasswordFailsAndCachesNothing() {
        // Failing again shows that no session was kept for it.
        repeat(2) {
            // Only the exception's exact class is compared, so a subclass would fail the check.
            assertEquals(SMBRuntimeException::class.java, runCatching { SmbClient.getSession(auth.copy(password = "x")) }.exceptionOrNull()?.javaClass)
        }
    }
}
