package me.welvebex.online.diskstorage.data

/** A storage and the folders selected on it. */
class StorageData(var folders: MutableList<FolderPathData>? = null)
