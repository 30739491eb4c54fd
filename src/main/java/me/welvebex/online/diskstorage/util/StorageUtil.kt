/*
 * Shared helpers for the disk-storage folder list: a fixed set of video extensions, an in-place
 * sort usable with any item type, and setup of a folder row's checkbox. bindFolderItem checks the
 * row when StorageData already holds a folder with the same path. It then wires checkbox clicks
 * and, on TV, D-pad left/right keys. Both paths report a change by posting an add or delete
 * EventMessage carrying the FolderPathData on the shared AppEventBus event, so observers of that
 * event keep the selection state.
 */
package me.welvebex.online.diskstorage.util

import android.view.KeyEvent
import android.view.View
import device.DeviceUtil
import event.EventMessage
import me.welvebex.online.diskstorage.data.FolderPathData
import me.welvebex.online.diskstorage.data.StorageData
import me.welvebex.online.diskstorage.databinding.ItemStorageFolderLayoutBinding
import me.welvebex.online.diskstorage.ui.adapter.StorageFolderAdapter
import me.welvebex.online.home.AppEventBus
import me.welvebex.online.home.CommonApp

object StorageUtil {

    enum class SortMode {
        FOLDER_FIRST,
        NAME,
        EXTENSION
    }

    /**
     * Lowercase, without dots; getVideoExtensions hands out this same list instance.
     */
    private val VIDEO_EXTENSIONS = listOf("mp4", "mkv", "avi", "mov", "flv", "wmv", "mpeg")

    fun getVideoExtensions(): List<String> {
        return VIDEO_EXTENSIONS
    }

    /**
     * Sorts the given list in place, and a null list is left alone. A null isDir result counts as
     * a file, and a null name compares as an empty string.
     */
    fun <T> sortFolders(
        items: MutableList<T>?,
        isDir: (T) -> Boolean?,
        getName: (T) -> String?,
        sortMode: SortMode
    ) {
        items?.sortWith { item1, item2 ->
            // First compare folder/file status
            val isDir1 = isDir(item1) ?: false
            val isDir2 = isDir(item2) ?: false
            // Folders are grouped only in FOLDER_FIRST mode. Within the same kind, that mode falls
            // through to the else branch and orders by case-insensitive name.
            if (sortMode == SortMode.FOLDER_FIRST) {
                if (isDir1 && !isDir2) {
                    return@sortWith -1 // Folders come first
                }
                if (!isDir1 && isDir2) {
                    return@sortWith 1 // Folders come first
                }
            }

            // Then compare names
            val name1 = getName(item1) ?: ""
            val name2 = getName(item2) ?: ""

            // Sort by mode
            when (sortMode) {
                SortMode.NAME -> name1.compareTo(name2, ignoreCase = true)
                SortMode.EXTENSION -> {
                    // A name without a dot gets an empty extension and sorts before any named one.
                    // For example, "a.mp4" vs "b.avi" compares "mp4" with "avi", so "b.avi" comes
                    // first.
                    val ext1 = name1.substringAfterLast('.', "")
                    val ext2 = name2.substringAfterLast('.', "")
                    val extCompare = ext1.compareTo(ext2, ignoreCase = true)
                    if (extCompare == 0) {
                        name1.compareTo(name2, ignoreCase = true) // Secondary sort by name
                    } else {
                        extCompare
                    }
                }

                else -> name1.compareTo(name2, ignoreCase = true)
            }
        }
    }

    fun bindFolderItem(
        data: StorageData?,
        adapter: StorageFolderAdapter,
        binding: ItemStorageFolderLayoutBinding?,
        item: FolderPathData
    ) {

        var isCheckedItem = false
        data?.folders?.forEach { it ->
            if (it.path == item.path) {
                isCheckedItem = true
                // This only skips to the next element, so the loop keeps scanning, but the flag
                // stays true.
                return@forEach
            }
        }

        // Assigned on every call, including false, so the box reflects data rather than any
        // earlier state.
        binding?.checkBox?.isChecked = isCheckedItem
        binding?.checkBox?.setOnClickListener {
            onCheckBoxClicked(binding, item, it)
        }

        // D-pad left/right toggles the folder selection on TV devices
        if (DeviceUtil.isTv(CommonApp.getContext()) && binding != null) {
            binding.root.setOnKeyListener { v: View?, keyCode: Int, event: KeyEvent ->
                this.onFolderKey(
                    binding,
                    item,
                    v,
                    keyCode,
                    event
                )
            }

        }


    }

    private fun onCheckBoxClicked(
        binding: ItemStorageFolderLayoutBinding,
        data: FolderPathData,
        v: View?
    ) {
        // A click listener runs after the CheckBox has toggled, so isChecked is already the new
        // value.
        if (binding.checkBox.isChecked) {
            AppEventBus.getInstance().getEvent()
                .postValue(EventMessage("storage_model_folder_add", data))
        } else {
            AppEventBus.getInstance().getEvent()
                .postValue(EventMessage("storage_model_folder_delete", data))
        }
    }

    private fun onFolderKey(
        binding: ItemStorageFolderLayoutBinding,
        data: FolderPathData,
        v: View?,
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        // Only key-down of left/right is consumed; every other event returns false so normal
        // handling and focus movement still happen.
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Key events don't toggle the box, so its state is set here before posting the
                // matching event.
                binding.checkBox.isChecked = false
                AppEventBus.getInstance()
                    .getEvent().postValue(EventMessage("storage_model_folder_delete", data))
                return true

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                binding.checkBox.isChecked = true
                AppEventBus.getInstance()
                    .getEvent().postValue(EventMessage("storage_model_folder_add", data))
                return true
            }

        }
        return false
    }

}
