/*
 * Fetches a file over FTP for media3. open logs in (anonymously when the URI has no user info),
 * switches to passive binary mode, seeks with a restart offset to the requested position and works
 * out how many bytes are left. read serves bytes until that count or the stream ends, and close
 * finishes the transfer and disconnects. Calls must come in the order open, read, close. The
 * listener hears start, each read and end.
 */
package tv.danmaku.ijk.media.exo2.ftp;

import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.AssetDataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

/**
 * Reads an FTP file through commons-net. It reports transfer start, bytes and end to the listener,
 * always flagged as network traffic.
 */
@UnstableApi
public final class FtpDataSource implements UriDataSource {
    /**
     * Becomes true only after open has fully succeeded, and is cleared by the first close.
     */
    private boolean opened = false;
    private TransferListener transferListener;

    /**
     * The listener may be null; every report checks for that.
     */
    public FtpDataSource(@Nullable TransferListener listener) {
        this.transferListener = listener;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        // Replaces the current listener rather than adding one, so only one is ever notified.
        this.transferListener = transferListener;
    }

    @Override
    public void close() {
        // Only the first close after a successful open releases the stream and reports the end.
        if (opened) {
            opened = false;
        } else {
            return;
        }
        try {
            inputStream.close();
            // commons-net needs completePendingCommand after retrieveFileStream so the transfer
            // finishes and the server's final reply is read.
            ftpClient.completePendingCommand();
            ftpClient.logout();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs even when closing the stream fails, so the connection is always dropped and the
            // end always reported.
            disconnect();
            if (transferListener != null) {
                transferListener.onTransferEnd(/* source= */ this, dataSpec, /* isNetwork= */ true);
            }
        }
    }

    @Override
    public Uri getUri() {
        // Null before the first open.
        return dataSpec == null ? null : dataSpec.uri;
    }

    private DataSpec dataSpec;
    private FTPClient ftpClient;
    private InputStream inputStream;
    /**
     * C.LENGTH_UNSET means the length is unknown; reads then go on until the stream ends.
     */
    private long bytesRemaining;

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        this.dataSpec = dataSpec;
        Uri uri = dataSpec.uri;
        String path = uri.getPath();

        String userInfo = uri.getUserInfo();
        // Used when the URI carries no user info.
        String username = "anonymous";
        String password = "";
        if (userInfo != null) {
            // Splits user info such as "user:pass" on ':' and '@', as SmbDataSource does.
            StringTokenizer st = new StringTokenizer(userInfo, ":@");
            if (st.countTokens() > 0) {
                username = st.nextToken();
                if (st.hasMoreTokens()) {
                    password = st.nextToken();
                }
            }
        }
        ftpClient = new FTPClient();
        // Lets the control connection carry non-ASCII paths.
        ftpClient.setControlEncoding("UTF-8");
        try {
            // getPort is -1 when the URI names no port, so the FTP default port is used.
            ftpClient.connect(uri.getHost(), uri.getPort() == -1 ? FTP.DEFAULT_PORT : uri.getPort());
            if (!ftpClient.login(username, password)) {
                throw new IOException("FTP login refused: " + ftpClient.getReplyString());
            }
            // Passive mode makes the client open the data connection.
            ftpClient.enterLocalPassiveMode();
            // Binary mode delivers the file's bytes unchanged.
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
            // getSize returns null when the server gives no size; the length is then unknown.
            String size = ftpClient.getSize(path);
            long fileLength = size == null ? C.LENGTH_UNSET : Long.parseLong(size.trim());
            // A file that ends before the requested start fails to open.
            if (fileLength != C.LENGTH_UNSET && fileLength < dataSpec.position) {
                throw new EOFException();
            }
            // The restart offset makes the next retrieve start at the requested byte instead of at
            // the start of the file.
            ftpClient.setRestartOffset(dataSpec.position);
            inputStream = ftpClient.retrieveFileStream(path);
            if (inputStream == null) {
                throw new IOException("FTP retrieve failed: " + ftpClient.getReplyString());
            }
            // An explicit length wins; otherwise the rest of the file. Example: a 5000-byte file
            // opened at position 1000 with no length leaves 4000.
            if (dataSpec.length != C.LENGTH_UNSET) {
                bytesRemaining = dataSpec.length;
            } else if (fileLength != C.LENGTH_UNSET) {
                bytesRemaining = fileLength - dataSpec.position;
            } else {
                bytesRemaining = C.LENGTH_UNSET;
            }
        } catch (IOException e) {
            // The connection is closed and opened stays false, so a later close does nothing. The
            // EOFException above is wrapped here too.
            disconnect();
            throw new IOException(e);
        }
        opened = true;
        if (transferListener != null) {
            transferListener.onTransferStart(/* source= */ this, dataSpec, /* isNetwork= */ true);
        }
        // LENGTH_UNSET is returned when neither the request nor the server gave a length.
        return bytesRemaining;
    }

    private void disconnect() {
        try {
            ftpClient.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws AssetDataSource.AssetDataSourceException {
        if (readLength == 0) {
            return 0;
        } else if (bytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }

        int bytesRead;
        try {
            // Capped so no read goes past the known length. Example: 4000 left and a request for
            // 8192 reads at most 4000. The min is at most readLength, so the int cast keeps its
            // value.
            int bytesToRead =
                    bytesRemaining == C.LENGTH_UNSET ? readLength : (int) Math.min(bytesRemaining, readLength);
            bytesRead = inputStream.read(buffer, offset, bytesToRead);
        } catch (IOException e) {
            throw new AssetDataSource.AssetDataSourceException(e);
        }

        if (bytesRead == -1) {
            // A known count not yet reached at stream end means the file was shorter than
            // expected.
            if (bytesRemaining != C.LENGTH_UNSET) {
                // End of stream reached having not read sufficient data.
                throw new AssetDataSource.AssetDataSourceException(new EOFException());
            }
            return C.RESULT_END_OF_INPUT;
        }
        if (bytesRemaining != C.LENGTH_UNSET) {
            bytesRemaining -= bytesRead;
        }
        if (transferListener != null) {
            transferListener.onBytesTransferred(
                    /* source= */ this, dataSpec, /* isNetwork= */ true, bytesRead);
        }
        return bytesRead;
    }
}
