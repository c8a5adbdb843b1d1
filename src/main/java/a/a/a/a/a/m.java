package a.a.a.a.a;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

/**
 * String entity that reports the bytes written to its listener.
 */
public class m extends StringEntity {
    private final k listener;

    public m(String string, String charset, k listener) throws UnsupportedEncodingException {
        super(string, charset);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        super.writeTo(new k.CountingOutputStream(outstream, listener));
    }
}
