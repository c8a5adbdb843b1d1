/*
 * Sends a string, encoded with the given charset, as an HTTP body and reports the bytes written to
 * the listener.
 */
package mobi.ixtevan.squaremeter.network;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

/**
 * String entity that reports the bytes written to its listener.
 */
public class ProgressStringEntity extends StringEntity {
    private final TransferListener listener;

    /**
     * An unknown charset name makes the super constructor throw UnsupportedEncodingException.
     */
    public ProgressStringEntity(String string, String charset, TransferListener listener) throws UnsupportedEncodingException {
        super(string, charset);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // Progress is counted in encoded bytes, so with a multi-byte charset it can exceed the
        // string's length in characters.
        super.writeTo(new TransferListener.CountingOutputStream(outstream, listener));
    }
}
