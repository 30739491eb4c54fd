/*
 * Streams a file from an SMB share to a media3 player through jcifs. open() resolves the URI to an
 * SmbFile, skips to the requested position and works out how many bytes remain. read() then pulls
 * from that stream, counts the remainder down and reports each chunk to the optional listener, and
 * close() ends the stream. The opened flag, dataSpec, inputStream and bytesRemaining are shared by
 * these calls, so open() must come first, and each successful open pairs with one close().
 */
package tv.danmaku.ijk.media.exo2.smb;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.AssetDataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import jcifs.smb.SmbFile;

import tv.danmaku.ijk.media.exo2.ftp.UriDataSource;

@UnstableApi
public final class SmbDataSource implements UriDataSource {
    /**
     * Set only after open() succeeds; close() checks it so the stream is closed and onTransferEnd
     * is reported at most once per open.
     */
    private boolean opened = false;
    private TransferListener transferListener;


    public SmbDataSource(@Nullable TransferListener listener) {
        this(
                8000,
                8388608,
                listener);
    }


    @Override
    public void addTransferListener(TransferListener transferListener) {
        this.transferListener = transferListener;
    }

    public SmbDataSource(int connectTimeoutMillis,
                         int readTimeoutMillis,
                         @Nullable TransferListener listener) {
        this.transferListener = listener;
    }

    @Override
    public void close() {
        // A second close(), or a close() after a failed open(), returns here without touching the
        // stream or the listener.
        if (opened) {
            opened = false;
        } else {
            return;
        }
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Placed in finally so the listener hears of the end even when closing the stream
            // throws.
            if (transferListener != null) {
                transferListener.onTransferEnd(/* source= */ this, dataSpec, /* isNetwork= */ true);
            }
        }
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return UriDataSource.super.getResponseHeaders();
    }

    @Override
    public Uri getUri() {
        // Null until open() has been called; afterwards it keeps the last opened URI, even after
        // close().
        return dataSpec == null ? null : dataSpec.uri;
    }

    private DataSpec dataSpec;
    private InputStream inputStream;
    /**
     * Bytes still to be delivered, or C.LENGTH_UNSET when the total is unknown; read() counts it
     * down to zero.
     */
    private long bytesRemaining;
    private SmbFile smbFile;

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        this.dataSpec = dataSpec;
        String host = dataSpec.uri.getHost();
        int port = dataSpec.uri.getPort();
        String dataUrl = dataSpec.uri.getPath();

        String userInfo = dataSpec.uri.getUserInfo();
        String username = null;
        String password = null;
        if (userInfo != null) {
            // User info is split on both ':' and '@'. For "user:pw" the first token becomes the
            // username and the second, if present, the password.
            StringTokenizer st = new StringTokenizer(userInfo, ":@");
            if (st.countTokens() > 0) {
                username = st.nextToken();
                if (st.hasMoreTokens()) {
                    password = st.nextToken();
                }
            }
        }
        try {
            smbFile = new SmbFile(dataSpec.uri.toString());
            if (!smbFile.exists()) {
                Log.e("SmbDataSource", "文件不存在");
            }
            fileLength = smbFile.getContentLengthLong();
            inputStream = smbFile.getInputStream();
            // skip() may move fewer bytes than asked. A short skip means the position lies past
            // the end of the data, so opening fails with EOF.
            long skip = inputStream.skip(dataSpec.position);
            if (skip < dataSpec.position) {
                throw new EOFException();
            }
            long dataLength = dataSpec.length;
            // An explicit length wins; otherwise the rest of the file is used. A 1000-byte file
            // opened at position 200 leaves 800.
            if (dataLength != C.LENGTH_UNSET) {
                bytesRemaining = dataLength;
            } else {
                bytesRemaining = fileLength;
                // Only the bytes after the skipped start position remain to be read.
                if (bytesRemaining != C.LENGTH_UNSET) {
                    bytesRemaining -= dataSpec.position;
                }
            }
        } catch (IOException e) {
            // Any failure is rethrown wrapped. In that case opened stays false, so close() later
            // does nothing: a stream already obtained is closed here.
            if (inputStream != null) {
                inputStream.close();
            }
            throw new IOException(e);
        }
        opened = true;
        if (transferListener != null) {
            transferListener.onTransferStart(/* source= */ this, dataSpec, /* isNetwork= */ true);
        }
        // Returned so the caller knows how many bytes to expect; it may be C.LENGTH_UNSET.
        return bytesRemaining;
    }

    public static final class SmbDataSourceException extends IOException {
    }

    /**
     * Total size reported by the server, read during open() and used when the spec gives no
     * length.
     */
    long fileLength;

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws SmbDataSourceException, AssetDataSource.AssetDataSourceException {
        // Zero-length requests return before the stream is touched.
        if (readLength == 0) {
            return 0;
        } else if (bytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }

        int bytesRead;
        try {
            // The request is capped at what remains: with 800 bytes left and a 4096-byte request,
            // at most 800 are read, so the int cast never exceeds readLength.
            int bytesToRead =
                    bytesRemaining == C.LENGTH_UNSET ? readLength : (int) Math.min(bytesRemaining, readLength);
            bytesRead = inputStream.read(buffer, offset, bytesToRead);
        } catch (IOException e) {
            throw new AssetDataSource.AssetDataSourceException(e);
        }

        // Reaching the end of the stream is normal only when the length is unknown; with a known
        // remainder it means the file was shorter than promised.
        if (bytesRead == -1) {
            if (bytesRemaining != C.LENGTH_UNSET) {
                // End of stream reached having not read sufficient data.
                throw new AssetDataSource.AssetDataSourceException(new EOFException());
            }
            return C.RESULT_END_OF_INPUT;
        }
        if (bytesRemaining != C.LENGTH_UNSET) {
            bytesRemaining -= bytesRead;
        }
        // The listener is told after the remainder is updated, once for each successful chunk.
        if (transferListener != null) {
            transferListener.onBytesTransferred(
                    /* source= */ this, dataSpec, /* isNetwork= */ true, bytesRead);
        }
        return bytesRead;
    }
}
