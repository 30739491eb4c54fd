/*
 * Marker subtype of DataSource with no members of its own; SmbDataSource implements it.
 */
package tv.danmaku.ijk.media.exo2.ftp;

import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSource;

@UnstableApi
public interface UriDataSource extends DataSource {
}
