package unnamed;

import me.welvebex.online.mediaservermodel.util.MediaServerEnum;

/** The switch map over MediaServerEnum that the login dialog picks its default port by. */
public final class MediaServerSwitchMap {
    public static final int[] $SwitchMap$me$welvebex$online$mediaservermodel$util$MediaServerEnum =
            new int[MediaServerEnum.values().length];

    static {
        int[] map = $SwitchMap$me$welvebex$online$mediaservermodel$util$MediaServerEnum;
        map[MediaServerEnum.EMBY.ordinal()] = 1;
        map[MediaServerEnum.JEELYFIN.ordinal()] = 2;
        map[MediaServerEnum.FNOS.ordinal()] = 3;
        map[MediaServerEnum.PLEX.ordinal()] = 4;
        map[MediaServerEnum.STORAGE.ordinal()] = 0;
    }
}
