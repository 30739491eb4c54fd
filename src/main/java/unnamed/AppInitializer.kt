/*
 * Hands CommonApp's instance to utilcode's Utils. Call it before a screen uses utilcode helpers
 * such as ToastUtils.
 */
package unnamed

import com.blankj.utilcode.util.Utils
import me.welvebex.online.home.CommonApp

/** Makes sure utilcode (its toasts among others) has the application before a screen uses it. */
object AppInitializer {
    @JvmStatic
    fun ensureInitialized() {
        Utils.init(CommonApp.instance)
    }
}
