/*
 * SmbClient connects to SMB servers with smbj, keeps one authenticated Session per AuthorityData,
 * and uses it to list shares, browse one directory level at a time, or recursively collect files
 * whose names match the StorageUtil.getVideoExtensions suffixes. Each public method starts with
 * getSession, which reuses a cached session whose connection still reports connected, or resolves
 * the host and authenticates again. The browse calls share the results list and currentPath:
 * browse(null) resets currentPath and lists shares, and each later browse(data) appends data.name
 * to currentPath, so the order of calls decides which directory is opened.
 */
package me.welvebex.online.diskstorage.storage.smb

import com.hierynomus.msdtyp.AccessMask
import com.hierynomus.msfscc.FileAttributes
import com.hierynomus.msfscc.fileinformation.FileIdBothDirectoryInformation
import com.hierynomus.mssmb2.SMB2CreateDisposition
import com.hierynomus.mssmb2.SMB2ShareAccess
import com.hierynomus.smbj.SMBClient
import com.hierynomus.smbj.auth.AuthenticationContext
import com.hierynomus.smbj.common.SMBRuntimeException
import com.hierynomus.smbj.connection.Connection
import com.hierynomus.smbj.session.Session
import com.hierynomus.smbj.share.DiskShare
import com.hierynomus.smbj.share.Share
import com.rapid7.client.dcerpc.mssrvs.ServerService
import com.rapid7.client.dcerpc.mssrvs.dto.NetShareInfo1
import com.rapid7.client.dcerpc.transport.RPCTransport
import com.rapid7.client.dcerpc.transport.SMBTransportFactories
import java.io.File
import java.io.IOException
import java.net.Inet4Address
import java.net.InetAddress
import java.net.UnknownHostException
import jcifs.NameServiceClient
import jcifs.context.SingletonContext
import me.welvebex.online.diskstorage.data.AuthorityData
import me.welvebex.online.diskstorage.data.FolderPathData
import me.welvebex.online.diskstorage.util.StorageEnum
import me.welvebex.online.diskstorage.util.StorageUtil
import share.isShareType

object SmbClient {

    /**
     * One SMBClient instance opens every connection that getSession creates.
     */
    private val connector: SMBClient = SMBClient()

    /**
     * browse clears and returns this same list instance, so its contents change on the next browse
     * call.
     */
    private val results = ArrayList<FolderPathData>()

    /**
     * Starts as null, set to an empty File by browse(null), and grows by one name with each
     * browse(data) call.
     */
    private var currentPath: File? = null
    /**
     * Read and written only inside synchronized(sessions) in getSession.
     */
    private val sessions = mutableMapOf<AuthorityData, Session>()

    /**
     * Recursively collects the files under 'path' whose names end with one of the storage extensions.
     */
    private fun collectFiles(path: String, shareFolder: String, share: DiskShare): List<FolderPathData> {
        val fileList = mutableListOf<FolderPathData>()

        // A folder that cannot be listed contributes an empty list instead of stopping the whole
        // walk.
        val folderList: MutableList<FileIdBothDirectoryInformation> = try {
            share.list(path)!!
        } catch (e: Exception) {
            e.printStackTrace()
            return fileList
        }

        for (f in folderList) {
            val timestamps = f.lastWriteTime
            val name = f.fileName
            // For example, path "Movies" with name "a.mp4" gives "Movies\a.mp4", and so does path
            // "Movies\".
            val fullPath = if (path.endsWith("\\")) "$path$name" else path + "\\" + name
            val isDir = f.fileAttributes and FileAttributes.FILE_ATTRIBUTE_DIRECTORY.value != 0L
            if (isDir) {
                // Skipping the "." and ".." entries keeps the recursion from looping back into the
                // same folder or its parent.
                if (name != "." && name != "..") {
                    try {
                        // A failure inside a subfolder is printed and skipped, so files already
                        // found in sibling folders are kept.
                        val folderFiles = collectFiles(fullPath, shareFolder, share)
                        fileList.addAll(folderFiles)
                    } catch (sre: Exception) {
                        sre.printStackTrace()
                    }
                }
            } else {
                // The suffix match ignores case, so a name that ends in upper case still matches a
                // lower-case extension.
                if (StorageUtil.getVideoExtensions().any { ext -> name!!.endsWith(ext, ignoreCase = true) }) {
                    val searchData =
                        FolderPathData(shareFolder, name!!, fullPath, false, StorageEnum.smb)
                    // The SMB last write time is stored as epoch milliseconds.
                    searchData.setLastModified(timestamps.toDate().getTime())
                    fileList.add(searchData)
                }
            }
        }
        return fileList
    }

    /**
     * Throws SMBRuntimeException when the share connects but is not a disk share, for example a
     * pipe or printer share.
     */
    private fun getDiskShare(session: Session, shareName: String): DiskShare {
        val treeConnect = getTreeConnect(session, shareName)
        // A tree connect that is not a DiskShare is rejected with SMBRuntimeException.
        return treeConnect as? DiskShare
            ?: throw SMBRuntimeException("$shareName is not a DiskShare")
    }

    private fun getTreeConnect(session: Session, shareName: String): Share {
        return try {
            // Connection failures are rethrown wrapped in a new SMBRuntimeException.
            session.connectShare(shareName)!!
        } catch (e: SMBRuntimeException) {
            throw SMBRuntimeException(e)
        }
    }

    private fun isDirectory(info: FileIdBothDirectoryInformation): Boolean =
        info.fileAttributes and FileAttributes.FILE_ATTRIBUTE_DIRECTORY.value != 0L

    private fun isNotDotEntry(info: FileIdBothDirectoryInformation): Boolean {
        val name = info.fileName
        return name != "." && name != ".."
    }

    /**
     * Each entry records the browsed directory as its path and keeps the share name of the data it
     * was listed from.
     */
    private fun addEntry(data: FolderPathData, parentPath: String, info: FileIdBothDirectoryInformation): Boolean {
        val fileName = info.fileName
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

        // Names are resolved through the jcifs name service client of the shared singleton
        // context.
        val resolver: NameServiceClient = SingletonContext.getInstance().nameServiceClient

        val validAddresses = mutableListOf<InetAddress>()

        try {
            // Results that give no InetAddress are dropped.
            val addresses = resolver.getAllByName(host, false)
            addresses.forEach {
                val address = it.toInetAddress()
                if (address != null) {
                    validAddresses.add(address)
                }
            }
        } catch (e: UnknownHostException) {
            throw UnknownHostException(e.toString())
        }

        // Prefers the first IPv4 address and otherwise takes the last one; an empty list makes
        // last() throw NoSuchElementException.
        val address =
            validAddresses.firstOrNull { it is Inet4Address } ?: validAddresses.last()

        return address.hostAddress
    }

    fun listFiles(authority: AuthorityData, sharePath: FolderPathData): List<FolderPathData> {
        val session = getSession(authority)
        val share = getDiskShare(session, sharePath.shareName)

        // For example, path "Movies" and name "2020" give "Movies/2020" on Android, where
        // File.separator is "/"; an empty path uses the name alone.
        val full = if (sharePath.path.isNotEmpty()) "${sharePath.path}${File.separator}${sharePath.name}" else sharePath.name
        return collectFiles(full, sharePath.shareName, share)
    }

    fun getSession(authority: AuthorityData): Session {
        synchronized(sessions) {
            sessions[authority]?.let { existing ->
                val cachedConnection = existing.connection
                // A cached session is reused only when this check on its connection passes.
                // Otherwise the connection is closed (it logs off what sessions it can) and dropped:
                // a session's own close would fail on the gone transport.
                if (cachedConnection.isConnected) {
                    return existing
                }

                cachedConnection.close()
                sessions.remove(authority)
            }

            // Resolve the hostname to an IP address
            val host = resolveHostAddress(authority.host)

            val connection: Connection = try {
                // Connects to the resolved address, not the host name, on the port stored in the
                // authority.
                connector.connect(host, authority.port)
            } catch (e: IOException) {
                throw IOException(e)
            }
            val authContext = AuthenticationContext(
                authority.username,
                authority.password.toCharArray(),
                authority.domain
            )

            // If authentication fails, the new connection is closed before the error is rethrown,
            // so no unauthenticated connection is left open or cached.
            val newSession = try {
                connection.authenticate(authContext)
            } catch (e: SMBRuntimeException) {
                connection.close()
                throw SMBRuntimeException(e)
            }

            // Only a session that authenticated successfully is cached for later calls.
            sessions[authority] = newSession!!
            return newSession
        }
    }

    fun getCurrentPath(): File? {
        return currentPath
    }

    fun browse(authority: AuthorityData, data: FolderPathData?): List<FolderPathData> {
        // Cleared first, so each call returns only the entries of the one level it lists.
        results.clear()
        val session = getSession(authority)
        val path: String

        if (data === null) {
            // Listing shares puts navigation back at the root, and the next browse(data) starts
            // from the share's top level.
            currentPath = File("")

            val transport: RPCTransport = try {
                // Opens the SRVSVC RPC pipe over the authenticated session to enumerate the
                // server's shares.
                SMBTransportFactories.SRVSVC.getTransport(session)
            } catch (e: IOException) {
                throw IOException(e)
            } catch (e: SMBRuntimeException) {
                throw SMBRuntimeException(e)
            }
            val srvSvc = ServerService(transport)
            val openResource: MutableList<NetShareInfo1> = try {
                srvSvc.shares1
            } catch (e: IOException) {
                throw IOException(e)
            } catch (e: SMBRuntimeException) {
                throw SMBRuntimeException(e)
            }

            // Shares that isShareType matches against the print queue, device or IPC types are
            // dropped, and each remaining share becomes a directory entry with an empty path and
            // name.
            openResource.filterNot { isShareType(it.type, ShareTypes.STYPE_PRINTQ.getValue()) }
                .filterNot { isShareType(it.type, ShareTypes.STYPE_DEVICE.getValue()) }
                .filterNot { isShareType(it.type, ShareTypes.STYPE_IPC.getValue()) }
                .map {

                    results.add(
                        FolderPathData(
                            it.netName,
                            path = "",
                            name = "",
                            itsDirectory = true
                        )
                    )
                }

            return results
        } else {

            // currentPath moves down one level before the directory is opened, and it stays there
            // even if the open fails.
            path = File(currentPath, data.name).also {
                currentPath = it
            }.path

            val directory = getDiskShare(session, data.shareName)
            val handle = try {
                // Asks only for list, attribute and extended-attribute read rights, allows all
                // sharing modes, and with FILE_OPEN opens only a directory that already exists.
                directory.openDirectory(
                    path,
                    setOf(
                        AccessMask.FILE_LIST_DIRECTORY,
                        AccessMask.FILE_READ_ATTRIBUTES,
                        AccessMask.FILE_READ_EA
                    ),
                    null,
                    SMB2ShareAccess.ALL,
                    SMB2CreateDisposition.FILE_OPEN,
                    null
                )
            } catch (e: SMBRuntimeException) {
                throw SMBRuntimeException(e)
            }
            val files: Iterator<FileIdBothDirectoryInformation> = handle.iterator(FileIdBothDirectoryInformation::class.java)

            // Dot entries are filtered out so the result holds only real children.
            files
                .asSequence()
                .filter(::isNotDotEntry)
                .forEach { addEntry(data, path, it) }
            handle.close()

            return results
        }
    }

    /**
     * Lets a caller set the base path that the next browse(data) appends to.
     */
    fun setCurrentPath(path: File?) {
        currentPath = path
    }

    /**
     * isShareType compares these values against the type field of NetShareInfo1 when shares are
     * filtered.
     */
    enum class ShareTypes(private val value: Int) {
        STYPE_DISKTREE(0x00000000), STYPE_PRINTQ(0x00000001), STYPE_DEVICE(0x00000002), STYPE_IPC(
            0x00000003
        ),
        STYPE_CLUSTER_FS(0x02000000), STYPE_CLUSTER_SOFS(0x04000000), STYPE_CLUSTER_DFS(
            0x08000000
        ),
        STYPE_SPECIAL(-0x80000000), STYPE_TEMPORARY(0x40000000);

        fun getValue() = value

    }
}
