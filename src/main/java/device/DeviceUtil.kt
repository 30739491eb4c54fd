/*
 * Answers whether the device is in the television UI mode by comparing the UiModeManager's current
 * mode type with the television type.
 */
package device

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration

object DeviceUtil {

    /** A TV is a device in the television UI mode. */
    @JvmStatic
    fun isTv(context: Context): Boolean {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        return uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }
}
