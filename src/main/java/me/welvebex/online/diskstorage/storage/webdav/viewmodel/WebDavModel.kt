package me.welvebex.online.diskstorage.storage.webdav.viewmodel

import java.io.IOException
import java.io.StringReader
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Locale
import javax.xml.parsers.DocumentBuilderFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.welvebex.online.basemodel.base.viewmodel.BaseViewModel
import me.welvebex.online.diskstorage.data.AuthorityData
import me.welvebex.online.diskstorage.data.FolderPathData
import me.welvebex.online.diskstorage.util.StorageEnum
import okhttp3.Credentials
import okhttp3.OkHttpClient
import okhttp3.Request
import org.w3c.dom.Element
import org.xml.sax.InputSource

/**
 * Lists the root collection of a WebDAV server by sending a PROPFIND over plain HTTP with basic
 * credentials, parsing the multistatus XML with a namespace-aware DOM parser, and turning each DAV
 * response element into a FolderPathData.
 */
class WebDavModel : BaseViewModel() {
    /**
     * One client per model instance, shared by all its connect calls.
     */
    private val client = OkHttpClient()

    /** Logs in (basic auth) and returns the members of the root collection (PROPFIND, Depth 1). */
    suspend fun connect(authority: AuthorityData): List<FolderPathData> = withContext(Dispatchers.IO) {
        val request = Request.Builder()
            .url("http://${authority.host}:${authority.port}/")
            .method("PROPFIND", null)
            .header("Depth", "1")
            .header("Authorization", Credentials.basic(authority.username, authority.password))
            .build()
        // A non-2xx status, such as 401 for wrong credentials, throws IOException; use closes the
        // response on both paths.
        val xml = client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("PROPFIND: ${response.code} ${response.message}")
            response.body!!.string()
        }
        // Namespace awareness is needed because elements are matched by the DAV: namespace,
        // whatever prefix the server gives them.
        val factory = DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }
        val responses = factory.newDocumentBuilder().parse(InputSource(StringReader(xml)))
            .getElementsByTagNameNS(DAV, "response")
        // Parses the HTTP date form; Locale.US keeps the day and month names in English whatever
        // the device language.
        val date = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US)
        (0 until responses.length).map { responses.item(it) as Element }.mapNotNull { response ->
            val path = URI(response.text("href")).path.trimEnd('/')
            // The root itself is the first response: it is the parent, not a member.
            if (path.isEmpty()) return@mapNotNull null
            // Any DAV collection element inside the response marks the entry as a directory.
            val isDir = response.getElementsByTagNameNS(DAV, "collection").length > 0
            FolderPathData("", path.substringAfterLast('/'), path, isDir, StorageEnum.webdav).apply {
                // A response without getlastmodified leaves the time at 0.
                response.text("getlastmodified")?.let { setLastModified(date.parse(it)!!.time) }
            }
        }
    }

    /**
     * Returns the text of the first matching DAV element at any depth below this one, or null when
     * there is none.
     */
    private fun Element.text(tag: String): String? = getElementsByTagNameNS(DAV, tag).item(0)?.textContent

    private companion object {
        const val DAV = "DAV:"
    }
}
