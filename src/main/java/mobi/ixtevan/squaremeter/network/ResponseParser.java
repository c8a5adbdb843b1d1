/*
 * Turns the raw HttpResponse into a Response and reports download progress to the listener, which
 * may be null.
 */
package mobi.ixtevan.squaremeter.network;

import java.io.IOException;
import java.io.Serializable;

import org.apache.http.HttpResponse;

public interface ResponseParser<T extends Serializable> {
    public Response<T> parse(HttpResponse response, Request.ProgressListener listener) throws IOException;
}
