/*
 * Builds FtpDataSource instances for a media3 player, one for each createDataSource call. Both
 * constructors store a base URL and an optional transfer listener, and that listener, which may be
 * null, is handed to every source the factory creates.
 */
package tv.danmaku.ijk.media.exo2.ftp;

import androidx.annotation.Nullable;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.TransferListener;

@UnstableApi
public final class FtpDataSourceFactory implements DataSource.Factory {
    private String baseUrl;
    private TransferListener transferListener;

    public FtpDataSourceFactory(String baseUrl) {
        this(baseUrl, null);
    }

    public FtpDataSourceFactory(String baseUrl,
                                @Nullable TransferListener listener) {
        this.baseUrl = baseUrl;
        this.transferListener = listener;
    }

    @Override
    public DataSource createDataSource() {
        // Each call returns a new source that shares only the listener with sources made earlier.
        return new FtpDataSource(transferListener);
    }
}
