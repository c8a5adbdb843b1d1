package a.a.a.a.a;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.FileEntity;

/**
 * File entity that reports the bytes written to its listener.
 */
public class j extends FileEntity {
    private final k listener;

    public j(File file, String contentType, k listener) {
        super(file, contentType);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        super.writeTo(new k.CountingOutputStream(outstream, listener));
    }
}
