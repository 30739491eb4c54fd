/*
 * Reserves room for the navigation bar under a view's content.
 */
package unnamed

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

/**
 * Keeps a view's content above the navigation bar: its bottom padding becomes the base padding
 * plus the navigation bar's inset plus the extra space.
 */
class InsetsListener(private val basePadding: Int, private val extra: Int, private val index: Int) :
    OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        // Padding is set rather than added, so repeated inset passes do not pile up. Example: base
        // 16, bar 48, extra 8 gives 72.
        v.updatePadding(bottom = basePadding + navigationBars.bottom + extra)
        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }
}
