/*
 * Connects to an FTP server with commons-net, logs in, lists the root directory in passive mode
 * and maps each entry to a FolderPathData, with a fresh connection opened and closed on every
 * call.
 */
package me.welvebex.online.diskstorage.storage.ftp.viewmodel

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.welvebex.online.basemodel.base.viewmodel.BaseViewModel
import me.welvebex.online.diskstorage.data.AuthorityData
import me.welvebex.online.diskstorage.data.FolderPathData
import me.welvebex.online.diskstorage.util.StorageEnum
import org.apache.commons.net.ftp.FTPClient

class FtpModel : BaseViewModel() {

    /** Logs in and returns the entries of the root directory; the connection is closed after. */
    suspend fun connect(authority: AuthorityData): List<FolderPathData> = withContext(Dispatchers.IO) {
        val ftp = FTPClient()
        ftp.controlEncoding = "UTF-8"
        // connect runs before the try, so a refused connection throws without reaching disconnect.
        ftp.connect(authority.host, authority.port)
        try {
            // commons-net reports a refused login by its reply, not by an exception.
            if (!ftp.login(authority.username, authority.password)) {
                throw IOException("FTP login: ${ftp.replyString.trim()}")
            }
            // Set after login and before listing, since the LIST data connection is opened in this
            // mode.
            ftp.enterLocalPassiveMode()
            // The . and .. entries some servers list are dropped; a root entry "docs" becomes path
            // "/docs".
            ftp.listFiles("/").filter { it.name != "." && it.name != ".." }.map { file ->
                FolderPathData("", file.name, "/${file.name}", file.isDirectory, StorageEnum.ftp).apply {
                    // An entry without a parsed timestamp keeps a modification time of 0.
                    file.timestamp?.let { setLastModified(it.timeInMillis) }
                }
            }
        } finally {
            ftp.disconnect()
        }
    }
}
