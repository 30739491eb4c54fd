/*
 * Lists the disk shares of an SMB server through SmbClient on the IO dispatcher; the null second
 * argument to browse asks for the server's top level rather than a folder.
 */
package me.welvebex.online.diskstorage.storage.smb.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.welvebex.online.basemodel.base.viewmodel.BaseViewModel
import me.welvebex.online.diskstorage.data.AuthorityData
import me.welvebex.online.diskstorage.data.FolderPathData
import me.welvebex.online.diskstorage.storage.smb.SmbClient

class SmbModel : BaseViewModel() {

    /** Logs in and returns the server's disk shares. */
    suspend fun connect(authority: AuthorityData): List<FolderPathData> = withContext(Dispatchers.IO) {
        // browse hands back its own list, which the next browse clears, so the caller gets a copy.
        SmbClient.browse(authority, null).toList()
    }
}
