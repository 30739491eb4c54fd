/*
 * Shows a full-width dialog anchored to the bottom of the screen for adding a storage connection,
 * shaped by a type name read from the "storage_add_type" argument. onCreate sets the style,
 * onCreateView inflates and keeps the binding, and onViewCreated applies insets and fills the
 * title, hint, scheme and port for that type. onStart then shapes the dialog window once it
 * exists. The binding lives only from onCreateView until onDestroyView, which also calls
 * WindowHelper.restoreWindow on the activity. The connect functions only build suspend lambdas
 * around each view model's connect.
 */
package me.welvebex.online.diskstorage.ui.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import me.welvebex.online.diskstorage.R
import me.welvebex.online.diskstorage.data.AuthorityData
import me.welvebex.online.diskstorage.databinding.FragmentStorageAddBinding
import me.welvebex.online.diskstorage.storage.ftp.viewmodel.FtpModel
import me.welvebex.online.diskstorage.storage.smb.viewmodel.SmbModel
import me.welvebex.online.diskstorage.storage.webdav.viewmodel.WebDavModel
import me.welvebex.online.diskstorage.util.StorageEnum
import me.welvebex.online.home.R.dimen
import unnamed.FragmentClickListener
import unnamed.InsetsListener
import unnamed.WindowHelper
import java.util.Locale

class BottomStorageAddFragment : DialogFragment() {
    /**
     * Cleared in onDestroyView so no views are held after they are destroyed; onViewCreated relies
     * on it being set.
     */
    private var binding: FragmentStorageAddBinding? = null
    /**
     * Assigned in onViewCreated; reading it before then throws, because it is lateinit.
     */
    private lateinit var storageType: StorageEnum
    /**
     * Each model is scoped to this fragment and created lazily on first access, so only a model
     * whose connect function is invoked gets built.
     */
    private val smbViewModel by viewModels<SmbModel>()
    private val ftpViewModel by viewModels<FtpModel>()
    private val webDavViewModel by viewModels<WebDavModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = FragmentStorageAddBinding.inflate(inflater, container, false).also {
        binding = it
    }.root

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
        activity?.let { WindowHelper.restoreWindow(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the dialog is made, as a style set later does not reach it.
        setStyle(STYLE_NORMAL, R.style.AlertDialogStyle)
    }

    override fun onStart() {
        super.onStart()
        // Without a dialog window there is nothing to style, so the method returns early.
        val window = dialog?.window ?: return

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Reassigning the attributes pushes these values to the window: full width, height
        // wrapping the content, bottom gravity, a pop animation, and resizing when the keyboard
        // opens.
        window.attributes = window.attributes.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            windowAnimations = R.style.pop_animation
            gravity = Gravity.BOTTOM
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Sets how much the content behind the dialog is darkened, on a scale where 0 leaves it
        // undimmed and 1 makes it fully dark.
        window.setDimAmount(0.42f)
        window.decorView.setPadding(0, 0, 0, 0)
        WindowHelper.applyWindowColor(window, ContextCompat.getColor(requireContext(), R.color.cinema_surface_elevated))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onCreateView always runs before this method and sets binding, so the !! holds here.
        val binding = binding!!
        val root = binding.root
        val rootBasePadding = root.resources.getDimensionPixelSize(dimen.dp_16)
        // The original bottom padding is kept in a tag so insets are always added to it, not to an already padded value.
        val rootInitialPadding = root.getTag(R.id.main_bottom_base_padding_bottom) as? Int ?: root.paddingBottom.also {
            root.setTag(R.id.main_bottom_base_padding_bottom, it)
        }
        ViewCompat.setOnApplyWindowInsetsListener(
            root,
            InsetsListener(rootInitialPadding, rootBasePadding, 0),
        )
        ViewCompat.requestApplyInsets(root)
        val content = arguments?.getString("storage_add_type").orEmpty()
        // A missing or unknown name falls back to webdav; the match is exact and case sensitive,
        // so "Smb" also becomes webdav.
        storageType = StorageEnum.values().firstOrNull { it.name == content } ?: StorageEnum.webdav

        binding.addStorageLayout.apply {
            // For smb, the title becomes "SMB" and the hint becomes the R.string.mine text
            // followed by "SMB".
            val addType = storageType.name.uppercase(Locale.ROOT)
            mainTitle.text = addType
            inputLayout.hint = getString(R.string.mine) + addType
            // The group views and the scheme field are shown only for webdav and are removed from
            // the layout for every other type.
            val showExtra =
                if (storageType == StorageEnum.webdav) View.VISIBLE else View.GONE
            groupLayout.visibility = showExtra
            schemeEditText.visibility = showExtra
            groupInputLayout.visibility = showExtra

            // Types not listed here, such as usb, get "http" through the else branch.
            schemeEditText.setText(
                when (storageType) {
                    StorageEnum.webdav -> "http"
                    StorageEnum.smb -> "smb"
                    StorageEnum.ftp -> "ftp"
                    else -> "http"
                },
            )

            // Prefill the default port only when the field is still blank.
            if (portEditText.text.toString().isBlank()) {
                // For example, ftp gets 21 and smb gets 445, while webdav yields null and the
                // field stays empty.
                when (storageType) {
                    StorageEnum.smb -> 445
                    StorageEnum.usb -> 5005
                    StorageEnum.ftp -> 21
                    else -> null
                }?.let { portEditText.setText(it.toString()) }
            }

            cancelAdd.setOnClickListener(StorageAddClickListener(this@BottomStorageAddFragment))
            // A single listener, built from this fragment and 0, is shared by the scheme field and
            // the group input.
            val clickListener = FragmentClickListener(
                this@BottomStorageAddFragment,
                0,
            )
            schemeEditText.setOnClickListener(clickListener)
            groupInputLayout.setOnClickListener(clickListener)
        }
    }

    /**
     * Nothing connects yet: the caller must invoke the returned lambda from a coroutine, and it
     * yields connect's result as Any?.
     */
    fun connectSmb(authorityData: AuthorityData): suspend () -> Any? = {
        smbViewModel.connect(authorityData)
    }

    fun connectWebDav(authorityData: AuthorityData): suspend () -> Any? = {
        webDavViewModel.connect(authorityData)
    }

    fun connectFtp(authorityData: AuthorityData): suspend () -> Any? = {
        ftpViewModel.connect(authorityData)
    }
}
