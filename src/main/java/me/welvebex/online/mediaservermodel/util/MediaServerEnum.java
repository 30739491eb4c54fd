/*
 * Five constants, one per kind of media server, with no fields or methods.
 */
package me.welvebex.online.mediaservermodel.util;

public enum MediaServerEnum {
    EMBY,
    JEELYFIN,
    PLEX,
    FNOS,
    STORAGE;
}
