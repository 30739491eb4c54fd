package at.bitfire.dav4jvm

/**
 * Stand-in for dav4jvm's Property (dav4jvm is not served): a WebDAV property; each kind is known
 * by its XML [Name].
 */
interface Property {
    data class Name(val namespace: String, val name: String)
}
