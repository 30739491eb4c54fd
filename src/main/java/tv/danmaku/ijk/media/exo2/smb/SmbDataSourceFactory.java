/*
 * Builds SmbDataSource instances for a media3 player, one for each createDataSource call. Both
 * constructors store a base URL and an optional transfer listener, and that listener, which may be
 * null, is passed to every source the factory creates.
 */
package tv.danmaku.ijk.media.exo2.smb;

import androidx.annotation.Nullable;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.TransferListener;

@UnstableApi
public final class SmbDataSourceFactory implements DataSource.Factory {
    private String baseUrl;
    private TransferListener transferListener;

    public SmbDataSourceFactory(String baseUrl) {
        this(baseUrl, null);
    }

    public SmbDataSourceFactory(String baseUrl,
                                @Nullable TransferListener listener) {
        this.baseUrl = baseUrl;
        this.transferListener = listener;
    }

    @Override
    public DataSource createDataSource() {
        // Only the listener goes to the new source, and each call yields a separate source with
        // its own open state.
        return new SmbDataSource(this.transferListener);
    }
}
