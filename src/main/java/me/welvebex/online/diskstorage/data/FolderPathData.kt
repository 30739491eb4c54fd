/*
 * Describes one entry of a storage listing; the FTP and WebDAV models fill it with an empty share
 * name and a server path, then set the modification time after construction.
 */
package me.welvebex.online.diskstorage.data

import me.welvebex.online.diskstorage.util.StorageEnum

/**
 * A folder or file on a storage server. SmbClient's share and browse rows leave out the storage
 * type, which is then smb.
 */
class FolderPathData(
    val shareName: String,
    val name: String,
    val path: String,
    val itsDirectory: Boolean,
    val storageType: StorageEnum = StorageEnum.smb,
) {
    /** Milliseconds since the epoch; 0 when the listing gave no time. */
    private var modified = 0L

    fun getLastModified(): Long = modified

    fun setLastModified(time: Long) {
        modified = time
    }
}
