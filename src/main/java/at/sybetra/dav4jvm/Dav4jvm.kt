package at.sybetra.dav4jvm

import java.util.logging.Logger

object Dav4jvm {
    @JvmField
    val log: Logger = Logger.getLogger("at.sybetra.dav4jvm")
}
