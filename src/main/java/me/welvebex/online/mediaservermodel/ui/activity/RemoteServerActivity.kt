/*
 * Lists one row per MediaServerEnum value and opens the matching bottom sheet. STORAGE opens the
 * add-storage sheet; any other type opens the login sheet with this activity as its LoginCallback.
 * When the user connects, onConnect sends a name-and-password login on a main-thread coroutine. On
 * success it writes the returned user id and token into the server, saves it as the default in the
 * repository, caches it in MediaServerHolder and closes the sheet. The coroutine scope lives as
 * long as the activity.
 */
package me.welvebex.online.mediaservermodel.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import me.welvebex.online.diskstorage.ui.fragment.BottomStorageAddFragment
import me.welvebex.online.mediaservermodel.R
import me.welvebex.online.mediaservermodel.db.user.MediaServerUser
import me.welvebex.online.mediaservermodel.db.user.MediaServerUserRepository
import me.welvebex.online.mediaservermodel.ui.fragment.BottomServerLoginFragment
import me.welvebex.online.mediaservermodel.util.MediaServerEnum
import retrofit2.HttpException
import unnamed.EmbyApiClient
import unnamed.MediaServerHolder

/**
 * The screen to add a remote server: one row for each MediaServerEnum value.
 */
class RemoteServerActivity : FragmentActivity(), LoginCallback {
    /**
     * Cancelled in onDestroy, so a login still running when the screen goes is dropped before it
     * can save anything.
     */
    private val scope = MainScope()
    /**
     * Holds the login sheet opened last; onConnect dismisses this one after a successful login.
     */
    private var loginFragment: BottomServerLoginFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remote_server)
        val list = findViewById<LinearLayout>(R.id.ll_server_list)
        for (type in MediaServerEnum.values()) {
            val row = LayoutInflater.from(this).inflate(R.layout.item_remote_server, list, false) as TextView
            row.text = type.name
            row.setOnClickListener { onServerClick(type) }
            list.addView(row)
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    private fun onServerClick(type: MediaServerEnum) {
        when (type) {
            MediaServerEnum.STORAGE -> BottomStorageAddFragment().show(supportFragmentManager, "storage_add")
            else -> loginFragment = BottomServerLoginFragment().apply {
                // The sheet reads the chosen server type from this key as the enum's name.
                arguments = bundleOf("arg_media_server_enum" to type.name)
                loginCallback = this@RemoteServerActivity
                show(supportFragmentManager, "server_login")
            }
        }
    }

    /** Logs in with the Emby-style API; a login the server accepts becomes the default server. */
    override fun onConnect(server: MediaServerUser, username: String, password: String) {
        // The steps run in order: the uid and token are set before the save, so the saved default
        // row carries them, and the holder is updated only after the save.
        scope.launch {
            try {
                val auth = EmbyApiClient.getService(server)
                    .authenticateByName(mapOf("Username" to username, "Pw" to password))
                server.uid = auth.user.id
                server.token = auth.accessToken
                MediaServerUserRepository.saveDefault(server)
                MediaServerHolder.defaultServer = server
                loginFragment?.dismissAllowingStateLoss()
            } catch (e: CancellationException) {
                // Rethrown so that cancellation by onDestroy ends the coroutine instead of
                // reaching the general catch and showing a toast.
                throw e
            } catch (e: Exception) {
                // LogInterceptor already shows the reason of a refusal (401).
                if ((e as? HttpException)?.code() != 401) {
                    // Shows the server's error body for an HTTP failure, or the exception's own
                    // message for anything else.
                    ToastUtils.showShort((e as? HttpException)?.response()?.errorBody()?.string() ?: e.message)
                }
            }
        }
    }
}
