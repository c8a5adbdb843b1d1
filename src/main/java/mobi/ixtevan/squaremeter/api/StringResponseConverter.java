/*
 * Turns an HTTP response into a Response<String> that holds the status code, a case-insensitive
 * header map and the entity decoded as text.
 */
package mobi.ixtevan.squaremeter.api;

import java.io.IOException;
import java.util.TreeMap;

import mobi.ixtevan.squaremeter.network.Request;
import mobi.ixtevan.squaremeter.network.Response;
import mobi.ixtevan.squaremeter.network.ResponseParser;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public class StringResponseConverter implements ResponseParser<String> {
    /**
     * Passed to EntityUtils.toString; it is used when the entity does not name a charset of its
     * own.
     */
    private String charset;

    public StringResponseConverter(String charset) {
        this.charset = charset;
    }

    public StringResponseConverter() {
        this("UTF-8");
    }

    @Override
    public Response<String> parse(HttpResponse response, Request.ProgressListener listener) throws IOException {
        Response<String> result = new Response<>();
        result.statusCode = response.getStatusLine().getStatusCode();
        Header[] headers = response.getAllHeaders();
        // Case-insensitive order lets callers look up "X-Session" whatever casing the server sent.
        TreeMap<String, String> headerMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        for (int i = 0; i < headers.length; i++) {
            // A header that repeats keeps only its last value.
            headerMap.put(headers[i].getName(), headers[i].getValue());
        }

        result.headers = headerMap;
        // body is null when the response carries no entity.
        result.body =  (response.getEntity() == null) ? null : EntityUtils.toString(response.getEntity(),
                charset);

        return result;
    }
}
