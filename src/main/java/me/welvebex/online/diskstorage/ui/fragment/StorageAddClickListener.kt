/*
 * Dismisses the given dialog fragment on any click, holding the fragment for as long as the
 * listener lives.
 */
package me.welvebex.online.diskstorage.ui.fragment

import android.view.View
import androidx.fragment.app.DialogFragment

/** The add-storage dialog's cancel button: closes the dialog. */
class StorageAddClickListener(private val fragment: DialogFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.dismiss()
    }
}
