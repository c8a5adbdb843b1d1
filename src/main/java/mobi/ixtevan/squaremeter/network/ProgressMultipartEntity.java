/*
 * Builds a multipart HTTP body and reports the running byte count to the listener while the body
 * is written.
 */
package mobi.ixtevan.squaremeter.network;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * Multipart entity that reports the bytes written to its listener.
 */
public class ProgressMultipartEntity extends MultipartEntity {
    private final TransferListener listener;

    public ProgressMultipartEntity(TransferListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // The count covers every byte the multipart writer emits, including boundaries and part
        // headers, not only the part contents.
        super.writeTo(new TransferListener.CountingOutputStream(outstream, listener));
    }
}
