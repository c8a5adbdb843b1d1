package mobi.ixtevan.squaremeter.network;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Listener of an upload's progress: told the number of bytes written so far while an entity is
 * written out.
 */
public interface TransferListener {

    void transferred(long bytesWritten);

    /**
     * Stream that counts what passes through it and tells the listener after each write.
     */
    class CountingOutputStream extends FilterOutputStream {
        private final TransferListener listener;
        private long transferred;

        public CountingOutputStream(OutputStream out, TransferListener listener) {
            super(out);
            this.listener = listener;
            this.transferred = 0;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            transferred += len;
            listener.transferred(transferred);
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            transferred++;
            listener.transferred(transferred);
        }
    }
}
