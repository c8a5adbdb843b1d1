/*
 * Sends a file as an HTTP body and reports upload progress to the given TransferListener through a
 * counting wrapper around the output stream.
 */
package mobi.ixtevan.squaremeter.network;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.FileEntity;

/**
 * File entity that reports the bytes written to its listener.
 */
public class ProgressFileEntity extends FileEntity {
    private final TransferListener listener;

    public ProgressFileEntity(File file, String contentType, TransferListener listener) {
        super(file, contentType);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // A new counter is made on each call, so a repeated writeTo reports from zero again.
        super.writeTo(new TransferListener.CountingOutputStream(outstream, listener));
    }
}
