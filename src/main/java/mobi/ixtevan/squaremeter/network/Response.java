package mobi.ixtevan.squaremeter.network;

import java.io.Serializable;
import java.util.TreeMap;

/**
 * Most basic response of Request (the async task).
 */
public class Response<T extends Serializable> implements Serializable {

    /**
     * HTTP status code
     */
    public int statusCode;

    /**
     * Response body as a string or a object.
     */
    public T body;

    /**
     * Headers are useful to access api errors. Http response headers are not case sensitive so use String.CASE_INSENSITIVE_ORDER;
     */
    public TreeMap<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

}
