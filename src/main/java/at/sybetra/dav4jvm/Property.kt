package at.sybetra.dav4jvm

/** A WebDAV property; each kind is known by its XML [Name]. */
interface Property {
    data class Name(val namespace: String, val name: String)
}
