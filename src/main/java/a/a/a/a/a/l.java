package a.a.a.a.a;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * Multipart entity that reports the bytes written to its listener.
 */
public class l extends MultipartEntity {
    private final k listener;

    public l(k listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        super.writeTo(new k.CountingOutputStream(outstream, listener));
    }
}
