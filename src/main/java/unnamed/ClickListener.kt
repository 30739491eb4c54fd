/*
 * Handles the login sheet's two buttons. The protocol button flips the text between http and
 * https. The connect button checks the address, builds a MediaServerUser from the inputs and the
 * selected server type, and passes it with the credentials to the sheet's loginCallback.
 */
package unnamed

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import me.welvebex.online.mediaservermodel.R
import me.welvebex.online.mediaservermodel.db.user.MediaServerUser
import me.welvebex.online.mediaservermodel.ui.fragment.BottomServerLoginFragment

/**
 * The login dialog's clicks: index 0 switches the protocol between http and https, 1 connects.
 */
class ClickListener(private val fragment: BottomServerLoginFragment, private val index: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        // A null binding means the sheet's view is gone, so the click is ignored.
        val binding = fragment.binding ?: return
        if (index == 0) {
            // Only the exact text "http" becomes "https"; any other text becomes "http".
            binding.protocolText.text = if (binding.protocolText.text.toString() == "http") "https" else "http"
            return
        }
        val host = binding.addressInput.text.toString().trim()
        if (host.isEmpty()) {
            ToastUtils.showShort(R.string.server_address_empty)
            return
        }
        // A server type must have been selected before connect is tapped; if none is set, this
        // throws.
        val type = BottomServerLoginFragment.selectedMediaServerEnum!!
        val server = MediaServerUser(
            type = type,
            protocol = binding.protocolText.text.toString(),
            host = host,
            port = binding.portInput.text.toString().trim(),
            name = binding.serverNameInput.text.toString().trim().ifEmpty { type.name },
        )
        fragment.loginCallback?.onConnect(
            server, binding.usernameInput.text.toString().trim(), binding.passwordInput.text.toString()
        )
    }
}
