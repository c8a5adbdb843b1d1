/*
 * Describes an HTTP request built up by chained setters and run synchronously by execute.
 * RequestImpl implements it by sending the request with the given client and passing the parsed
 * Response to the handler.
 */
package mobi.ixtevan.squaremeter.network;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

import org.apache.http.impl.client.AbstractHttpClient;

public interface Request<T extends Serializable> extends Serializable {

    public Request<T> setUrl(String url);

    public Request<T> addFile(String key, File file);

    public Request<T> addParam(String key, Object value);

    public Request<T> addHeader(String key, String value);

    public String getUrl();

    public HashMap<String, Object> getParams();

    public ResponseHandler<T> execute(ResponseParser<T> parser, ResponseHandler<T> handler, AbstractHttpClient client, Request.ProgressListener uploadListener, Request.ProgressListener downloadListener);

    /**
     * Codes are 1 GET, 2 POST and 3 JSON POST. RequestImpl rejects an unset 0.
     */
    public Request<T> setMethod(int method);

    public interface ProgressListener extends TransferListener {
        void onProgress(long length);
    }
}
