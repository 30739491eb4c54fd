/*
 * Seventeen lowercase constants, one per kind of storage, with no fields or methods.
 */
package me.welvebex.online.diskstorage.util;

/**
 * 存储枚举
 */
public enum StorageEnum {
    local,
    network,
    cloud,
    smb,
    webdav,
    ftp,
    ali,
    baidu,
    pan123,
    pan115,
    tianyi,
    quark,
    lanzou,
    dropbox,
    google,
    onedrive,
    usb
}
