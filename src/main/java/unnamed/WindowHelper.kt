/*
 * The sheet's window gets its colour when opened. When the sheet closes, the activity's decor view
 * asks for a fresh insets pass.
 */
package unnamed

import android.app.Activity
import android.view.Window
import androidx.core.view.ViewCompat

/**
 * Colours a bottom sheet's window bars, and gives the activity's window its insets back once the
 * sheet is gone.
 */
object WindowHelper {

    @JvmStatic
    fun applyWindowColor(window: Window, color: Int) {
        // Only the navigation bar is coloured; the status bar is left as it is.
        window.navigationBarColor = color
    }

    @JvmStatic
    fun restoreWindow(activity: Activity) {
        // Asks for a new insets pass, so listeners such as InsetsListener apply their padding
        // again.
        ViewCompat.requestApplyInsets(activity.window.decorView)
    }
}
