/*
 * Adapter for a storage's folder list: convert binds each recycled row through its CheckBox
 * binding, labels it, and leaves the checked state and its handling to StorageUtil.bindFolderItem,
 * which receives the selection, this adapter and the row.
 */
package me.welvebex.online.diskstorage.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.welvebex.online.diskstorage.R
import me.welvebex.online.diskstorage.data.FolderPathData
import me.welvebex.online.diskstorage.data.StorageData
import me.welvebex.online.diskstorage.databinding.ItemStorageFolderLayoutBinding
import me.welvebex.online.diskstorage.util.StorageUtil

/**
 * A storage's folders, one checkable row each; a row is checked when its folder is among
 * [storageData]'s selected folders.
 */
class StorageFolderAdapter(var storageData: StorageData? = null) :
    BaseQuickAdapter<FolderPathData, BaseViewHolder>(R.layout.item_storage_folder_layout) {

    override fun convert(holder: BaseViewHolder, item: FolderPathData) {
        val binding = ItemStorageFolderLayoutBinding.bind(holder.itemView)
        // An entry with an empty name is labelled with its share name instead.
        binding.checkBox.text = item.name.ifEmpty { item.shareName }
        StorageUtil.bindFolderItem(storageData, this, binding, item)
    }
}
