package me.welvebex.online.diskstorage.storage.smb

import com.hierynomus.msdtyp.AccessMask
import com.hierynomus.msfscc.FileAttributes
import com.hierynomus.mssmb2.SMB2CreateDisposition
import com.hierynomus.mssmb2.SMB2ShareAccess
import com.hierynomus.smbj.common.SMBRuntimeException
import com.rapid7.client.dcerpc.transport.SMBTransportFactories
import java.io.File
import java.io.IOException
import java.net.Inet4Address
import java.net.InetAddress
import java.net.UnknownHostException
import me.welvebex.online.diskstorage.data.AuthorityData
import me.welvebex.online.diskstorage.data.FolderPathData
import me.welvebex.online.diskstorage.util.StorageEnum
import me.welvebex.online.diskstorage.util.StorageUtil
import n9.k_2
import o6.b_2
import p9.e_2
import share.isShareType
import u5.m_2
import u5.n_2
import w6.a_2
import x6.c_2
import x6.j_2

/**
 * results and currentPath are shared by every caller. Only sessions is guarded by a lock.
 */
object SmbClient {

    private val connector: b_2 = b_2()

    /**
     * browse clears and returns this same list, so a list returned earlier changes on the next
     * browse.
     */
    private val results = ArrayList<FolderPathData>()

    private var currentPath: File? = null
    /**
     * Sessions are keyed by AuthorityData equality, so equal authorities share one session.
     */
    private val sessions = mutableMapOf<AuthorityData, a_2>()

    /**
     * Recursively collects the files under 'path' whose names end with one of the storage extensions.
     */
    private fun collectFiles(path: String, shareFolder: String, share: c_2): List<FolderPathData> {
        val fileList = mutableListOf<FolderPathData>()

        // If a folder cannot be listed, that folder contributes nothing and the rest of the walk
        // continues.
        val folderList: MutableList<m_2> = try {
            share.B(path)!!
        } catch (e: Exception) {
            e.printStackTrace()
            return fileList
        }

        for (f in folderList) {
            val timestamps = f.c()
            val name = f.a()
            // Joins with a backslash without doubling it: "a" + "b" and "a\" + "b" both give
            // "a\b".
            val fullPath = if (path.endsWith("\\")) "$path$name" else path + "\\" + name
            // Infix `and` binds tighter than `!=`, so this tests the masked attribute bits against
            // zero.
            val isDir = f.d() and FileAttributes.FILE_ATTRIBUTE_DIRECTORY.value != 0L
            if (isDir) {
                // Skipping "." and ".." keeps the recursion from revisiting the same or parent
                // folder forever.
                if (name != "." && name != "..") {
                    try {
                        val folderFiles = collectFiles(fullPath, shareFolder, share)
                        fileList.addAll(folderFiles)
                    } catch (sre: Exception) {
                        sre.printStackTrace()
                    }
                }
            } else {
                // Extensions are matched ignoring case. Only non-directory entries are filtered by
                // extension.
                if (StorageUtil.getVideoExtensions().any { ext -> name!!.endsWith(ext, ignoreCase = true) }) {
                    val searchData =
                        FolderPathData(shareFolder, name!!, fullPath, false, StorageEnum.smb)
                    searchData.setLastModified(timestamps.e().getTime())
                    fileList.add(searchData)
                }
            }
        }
        return fileList
    }

    private fun getDiskShare(session: a_2, shareName: String): c_2 {
        val treeConnect = getTreeConnect(session, shareName)
        // A tree connect that is not a c_2 is rejected with SMBRuntimeException.
        return treeConnect as? c_2
            ?: throw SMBRuntimeException("$shareName is not a DiskShare")
    }

    private fun getTreeConnect(session: a_2, shareName: String): j_2 {
        return try {
            session.b(shareName)!!
        } catch (e: SMBRuntimeException) {
            throw SMBRuntimeException(e)
        }
    }

    private fun isDirectory(info: n_2): Boolean =
        info.c() and FileAttributes.FILE_ATTRIBUTE_DIRECTORY.value != 0L

    private fun isNotDotEntry(info: n_2): Boolean {
        val name = info.a()
        return name != "." && name != ".."
    }

    private fun addEntry(data: FolderPathData, parentPath: String, info: n_2): Boolean {
        val fileName = info.a()
        val isDirectory = isDirectory(info)
        return results.add(
            FolderPathData(
                data.shareName,
                fileName,
                parentPath,
                isDirectory
            )
        )
    }

    @Throws(UnknownHostException::class)
    private fun resolveHostAddress(host: String): String {

        val resolver: k_2 = e_2.d().k()

        val validAddresses = mutableListOf<InetAddress>()

        try {
            val addresses = resolver.d(host, false)
            addresses.forEach {
                val address = it.e()
                if (address != null) {
                    validAddresses.add(address)
                }
            }
        } catch (e: UnknownHostException) {
            throw UnknownHostException(e.toString())
        }

        // An IPv4 address is preferred; otherwise the last resolved one is used. An empty list
        // makes last() throw NoSuchElementException.
        val address =
            validAddresses.firstOrNull { it is Inet4Address } ?: validAddresses.last()

        return address.hostAddress
    }

    fun listFiles(authority: AuthorityData, sharePath: FolderPathData): List<FolderPathData> {
        val session = getSession(authority)
        val share = getDiskShare(session, sharePath.shareName)

        // The path and name are joined with File.separator, so path "a" and name "b" give "a/b" on
        // Android.
        val full = if (sharePath.path.isNotEmpty()) "${sharePath.path}${File.separator}${sharePath.name}" else sharePath.name
        return collectFiles(full, sharePath.shareName, share)
    }

    fun getSession(authority: AuthorityData): a_2 {
        // Lookup, reconnect and caching all run under one lock, so concurrent callers for the same
        // authority open at most one session.
        synchronized(sessions) {
            sessions[authority]?.let { existing ->
                val cachedConnection = existing.j()
                // A cached session is reused only when this check on its connection passes.
                // Otherwise the session and connection are closed and dropped.
                if (cachedConnection.P()) {
                    return existing
                }

                existing.close()
                cachedConnection.close()
                sessions.remove(authority)
            }

            // Resolve the hostname to an IP address
            val host = resolveHostAddress(authority.host)

            val connection: r6.a_2 = try {
                connector.b(host, authority.port)
            } catch (e: IOException) {
                throw IOException(e)
            }
            val authContext = p6.b_2(
                authority.username,
                authority.password.toCharArray(),
                authority.domain
            )

            val newSession = try {
                connection.s(authContext)
            } catch (e: SMBRuntimeException) {
                // The connection is closed when authentication fails, and nothing is cached.
                connection.close()
                throw SMBRuntimeException(e)
            }

            sessions[authority] = newSession!!
            return newSession
        }
    }

    fun getCurrentPath(): File? {
        return currentPath
    }

    fun browse(authority: AuthorityData, data: FolderPathData?): List<FolderPathData> {
        results.clear()
        val session = getSession(authority)
        val path: String

        // A null data lists the top-level shares and resets currentPath to an empty path.
        if (data === null) {
            currentPath = File("")

            val transport: k8.a_2 = try {
                SMBTransportFactories.i.d(session)
            } catch (e: IOException) {
                throw IOException(e)
            } catch (e: SMBRuntimeException) {
                throw SMBRuntimeException(e)
            }
            val srvSvc = e8.a_2(transport)
            val openResource: MutableList<f8.b_2> = try {
                srvSvc.g()
            } catch (e: IOException) {
                throw IOException(e)
            } catch (e: SMBRuntimeException) {
                throw SMBRuntimeException(e)
            }

            // Print queues, devices and IPC shares are left out of the listing.
            openResource.filterNot { isShareType(it.d(), ShareTypes.STYPE_PRINTQ.getValue()) }
                .filterNot { isShareType(it.d(), ShareTypes.STYPE_DEVICE.getValue()) }
                .filterNot { isShareType(it.d(), ShareTypes.STYPE_IPC.getValue()) }
                .map {

                    results.add(
                        FolderPathData(
                            it.b(),
                            path = "",
                            name = "",
                            itsDirectory = true
                        )
                    )
                }

            return results
        } else {

            // Each call descends one level: "" then "Movies" then "2020" gives "Movies/2020".
            // setCurrentPath is the only way back up.
            path = File(currentPath, data.name).also {
                currentPath = it
            }.path

            val directory = getDiskShare(session, data.shareName)
            val handle = try {
                directory.K(
                    path,
                    setOf(
                        AccessMask.FILE_LIST_DIRECTORY,
                        AccessMask.FILE_READ_ATTRIBUTES,
                        AccessMask.FILE_READ_EA
                    ),
                    null,
                    SMB2ShareAccess.v,
                    SMB2CreateDisposition.FILE_OPEN,
                    null
                )
            } catch (e: SMBRuntimeException) {
                throw SMBRuntimeException(e)
            }
            val files: Iterator<n_2> = handle.l(n_2::class.java)

            // Dot entries are dropped, and every other entry is recorded with the parent path.
            files
                .asSequence()
                .filter(::isNotDotEntry)
                .forEach { addEntry(data, path, it) }

            return results
        }
    }

    fun setCurrentPath(path: File?) {
        currentPath = path
    }

    enum class ShareTypes(private val value: Int) {
        STYPE_DISKTREE(0x00000000), STYPE_PRINTQ(0x00000001), STYPE_DEVICE(0x00000002), STYPE_IPC(
            0x00000003
        ),
        STYPE_CLUSTER_FS(0x02000000), STYPE_CLUSTER_SOFS(0x04000000), STYPE_CLUSTER_DFS(
            0x08000000
        ),
        /**
         * -0x80000000 equals Int.MIN_VALUE, whose bit pattern is 0x80000000. That value does not
         * fit a positive Int literal.
         */
        STYPE_SPECIAL(-0x80000000), STYPE_TEMPORARY(0x40000000);

        fun getValue() = value

    }
}
