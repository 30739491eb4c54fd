package at.bitfire.dav4jvm

import java.util.logging.Logger

/** Stand-in for dav4jvm's Dav4jvm (dav4jvm is not served): the library's logger. */
object Dav4jvm {
    @JvmField
    val log: Logger = Logger.getLogger("at.bitfire.dav4jvm")
}
