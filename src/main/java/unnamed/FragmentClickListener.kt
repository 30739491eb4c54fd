/*
 * Lets a fragment's button flip the add-storage sheet's scheme field. Only action 0 does anything.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import me.welvebex.online.diskstorage.R

/**
 * A click listener that acts on a fragment's views. Action 0, the only one used, is the
 * add-storage dialog's: it switches the scheme field between http and https.
 */
class FragmentClickListener(private val fragment: Fragment, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (action == 0) {
            // requireView throws if the fragment has no view.
            val scheme = fragment.requireView().findViewById<TextView>(R.id.scheme_edit_text)
            scheme.text = if (scheme.text.toString() == "http") "https" else "http"
        }
    }
}
