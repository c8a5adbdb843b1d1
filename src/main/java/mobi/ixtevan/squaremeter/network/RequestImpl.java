package mobi.ixtevan.squaremeter.network;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobi.ixtevan.squaremeter.logging.ErrorLogger;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * An HTTP request with params, files, body and headers.
 */
public class RequestImpl<T extends Serializable> implements Request<T> {

    /**
     * @see Request#setUrl(String)
     */
    private String url;

    /**
     * Method of the request
     */
    private int method;

    /**
     * @see Request#addParam(String, Object)
     */
    private HashMap<String, Object> params;

    /**
     * Map (filename - file) containing files to add to request.
     */
    private HashMap<String, FileEntry> files;

    /**
     * Body of the request.
     */
    private String body;

    /**
     * File sent as entity of the request.
     */
    private File file;

    /**
     * Content type of the file.
     */
    private String contentType;

    /**
     * Whether the file is sent instead of the body.
     */
    private boolean multipart;

    /**
     * Exceptions when trying to execute the request
     */
    private Exception error;

    /**
     * @see Response
     */
    private Response<T> response;

    /**
     * Extra headers to send with the request.
     */
    private HashMap<String, String> headers;

    /**
     * Class containing File, fileName, mimeType and charSet.
     */
    private static class FileEntry implements Serializable {
        public File file;
        public String fileName;
        public String mimeType;
        public String charset;

        public FileEntry( File file, String fileName, String mimeType, String charset ) {
            this.file = file;
            this.fileName = fileName;
            this.mimeType = mimeType;
            this.charset = charset;
        }

        public ContentBody toPart() {
            // fileName and charset are null for files added through addFile.
            return new FileBody( file, fileName, mimeType, charset );
        }
    }

    public RequestImpl() {
    }

    /**
     * Set the Url to retrieve a response from including hostname and query params.
     * Please note that you should NOT add params that you're also adding using add Param or add File, because they can't be
     * combined if you are doing a get request. They(the parameters)/it (the request) will be duplicated/corrupted if you
     * do.
     *
     * @param url valid Url.
     * @return this thread to method chain the Request.
     */
    public final  RequestImpl<T> setUrl( String url ) {
        this.url = url;
        return this;
    }

    /**
	 * Set method of the request (1 GET, 2 POST, 3 POST with a JSON body)
     *
	 * @param method method of the request.
	 * @return this thread to method chain the Request.
	 */
    @Override
    public final RequestImpl<T> setMethod( int method ) {
		this.method = method;
        return this;
	}

    /**
     * Add a parameter to the request. This request will be send as message body for POST requests, for GET url parameters.
     *
     * @param key   Key of the parameter
     * @param value Value of the parameter (a value can be any object, if an object is added the object will be parse with the
     *              toString() method)
     * @return this thread to method chain the Request.
     */
    public final RequestImpl<T> addParam( String key, Object value ) {
        // Maps are created lazily, so getParams, getFiles and getHeaders return null until
        // something is added.
        if ( params == null ) {
            params = new HashMap<String, Object>();
        }
        // A HashMap value is wrapped as a JSONObject, so its toString gives JSON text such as
        // {"a":1} in a query or multipart part. Method 3 sends it as a nested object. Re-adding a
        // key replaces the earlier value.
        if(value instanceof HashMap) {
            JSONObject json = new JSONObject((HashMap<?, ?>)value);
            params.put( key, json );
        } else {
            params.put( key, value );
        }
        return this;
    }

    /**
     * Add a File to send in the request.
     *
     * @param key
     * @param file
     * @return the request so we can chain or save the instance.
     */
    public final RequestImpl<T> addFile( String key, File file ) {
        return addFileWithType( key, file, null, null, null );
    }

    /**
     * Add a File to send in the request.
     *
     * @param key
     * @param file
     * @param mimeType The MimeType (if you are using POST requests, do not add charset to the mimeType, but specify it
     *                 using charset and null mimeType (the mimeType will be set to application/octet-stream automatically)
     * @param charset
     * @param fileName
     * @return the request so we can chain or save the instance.
     */
    public final RequestImpl<T> addFileWithType( String key, File file, String mimeType, String charset, String fileName ) {
        if ( files == null ) {
            files = new HashMap<String, FileEntry>();
        }
        if ( mimeType == null ) {
            // Without a type, the file is sent as application/octet-stream.
            mimeType = "application/octet-stream";
        }
        // The key becomes the multipart part name. A second file under the same key replaces the
        // first.
        files.put( key, new FileEntry( file, fileName, mimeType, charset ) );
        return this;
    }

    /**
     * Add http headers as required.
     *
     * @param key
     * @param value
     * @return the request so we can chain or save the instance.
     */
    public final RequestImpl<T> addHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        // One value per header name, and a repeated name keeps the last value.
        headers.put(key, value);
        return this;
    }


    /**
     * @return url to access data from.
     */
    public final String getUrl() {
        if ( url == null ) {
            throw new RuntimeException( "Trying to run a RequestTask without setting a Url. Call setUrl" );
        }
        return url;
    }

    /**
     * @return the method of the request.
     */
    protected int getMethod() {
        // 0 is the unset value, so valid methods are 1, 2 and 3.
        if ( method == 0 ) {
            throw new RuntimeException( "Trying to run a RequestTask without setting a method. Call setMethod" );
        }
        return method;
	}

    /**
     * @return the body of the request.
     */
    public final String getBody() {
        return body;
    }

    /**
     * @return the file sent as entity of the request.
     */
    protected final File getFile() {
        return file;
    }

    /**
     * @return the content type of the file.
     */
    protected final String getContentType() {
        return contentType;
    }

    /**
     * @return whether the file is sent instead of the body.
     */
    protected final boolean isMultipart() {
        return multipart;
    }

    /**
     * @return a HashMap containing all the params that are added to this request.
     */
    public final HashMap<String, Object> getParams() {
        return params;
    }

    /**
     * @return a HashMap containing all the files that are added to this request.
     */
    protected final HashMap<String, FileEntry> getFiles() {
        return files;
    }

    /**
     * @return a HashMap with all the headers that will be sent with the request.
     */
    protected final HashMap<String, String> getHeaders() {
        return headers;
    }

    /**
     * Executes the request and passes the response to the handler.
     *
     * @return the handler, or null when the request failed.
     */
    public final ResponseHandler<T> execute(ResponseParser<T> parser, ResponseHandler<T> handler, AbstractHttpClient httpClient, ProgressListener uploadListener, ProgressListener downloadListener) {
        try {
            // Blocking. Any exception, whether from the network, the parser or the handler, is
            // logged and stored in error, and the method returns null.
            response = performRequest( getUrl(), parser, getParams(), getFiles(), getBody(), getFile(), getContentType(), isMultipart(), getHeaders(), getMethod(), httpClient, uploadListener, downloadListener );
            if (response != null) {
                // Logs the whole response body.
                ErrorLogger.log(response.body);
            } else {
                ErrorLogger.debug("NULL");
            }
            // The handler runs on the worker thread, before the UI thread sees the result.
            handler.onResponse( this, response );
            return handler;
        } catch ( Exception e ) {
            ErrorLogger.log(e);
            error = e;
        }
        return null;
    }

    /**
     * Format query parameters like ?a=bc&de=f and append them to url
     * @param url base url
     * @param params params to append
     * @return full url with parameters
     */
    private static String buildQueryUrl(String url, HashMap<String, Object> params) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // No param added leaves params null, and the url goes out as it is.
        if ( params != null ) {
            for ( String key : params.keySet() ) {
                // Every value must be non-null, because toString is called on each one.
                nameValuePairs.add( new BasicNameValuePair( key, params.get( key ).toString() ) );
            }
        }

        if ( nameValuePairs != null && nameValuePairs.size() > 0 ) {
            StringBuilder builder = new StringBuilder( url );
            // Uses & when the URL already has a query: "x?a=1" plus b=2 gives "x?a=1&b=2". Values
            // are UTF-8 form encoded, so a space becomes "+".
            if ( !url.contains( "?" ) ) {
                builder.append( '?' );
            } else {
                builder.append( "&" );
            }
            url = builder.append( URLEncodedUtils.format( nameValuePairs, HTTP.UTF_8 ) ).toString();
        }
        return url;
    }

    /**
     * Builds the http request for the method (1 GET, 2 POST, 3 POST with the params as JSON body),
     * executes it and parses the response.
     *
     * @param url
     * @param parser
     * @param params    Params of the request
     * @param files     Files to send with a POST request
     * @param body      Body to send with a POST request
     * @param file      File to send with a POST request
     * @param mimeType  Content type of the file
     * @param multipart Whether the file is sent instead of the body
     * @param headers   Extra headers to send with the request
     * @param method
     * @param client
     * @return
     * @throws IOException
     */
    public static final <T extends Serializable> Response<T> performRequest( String url, ResponseParser<T> parser, HashMap<String, Object> params, HashMap<String, FileEntry> files, String body, File file, String mimeType, boolean multipart, HashMap<String, String> headers, int method, AbstractHttpClient client, ProgressListener uploadListener, ProgressListener downloadListener ) throws IOException {
        HttpUriRequest httpRequest;
        // Files and a body cannot be combined, and GET can carry neither.
        if ( files != null && files.size() > 0 && body != null ) {
            throw new ClientProtocolException( "Can not set files in request and body at the same time." );
        }
        if ( ( body != null || ( files != null && files.size() > 0 ) ) && method == 1 ) {
            throw new ClientProtocolException( "Can not send files or body using GET method." );
        }

        // GET sends the params only in the query string.
        if ( method == 1 ) {
            // Build query url
            url = buildQueryUrl(url, params);
            ErrorLogger.debug(url);
            httpRequest = new HttpGet( url );

        } else if ( method == 2 ) {
            HttpEntity httpEntity;
            // With no body and no file, params become UTF-8 string parts and files become file
            // parts of one multipart entity.
            if ( body == null && file == null ) {
                MultipartEntity multipartEntity;
                if ( uploadListener == null ) {
                    multipartEntity = new MultipartEntity();
                } else {
                    multipartEntity = new ProgressMultipartEntity( uploadListener );
                }
                httpRequest = new HttpPost( url );
                ErrorLogger.debug(url);
                if(params!=null && params.size()>0) {
                    for (@SuppressWarnings("rawtypes") String key : params.keySet()) {
                        multipartEntity.addPart(key, new StringBody(params.get(key).toString(), Charset.forName("UTF-8")));
                    }
                }
                if ( files != null && files.size() > 0 ) {
                    for ( @SuppressWarnings("rawtypes") String key : files.keySet() ) {
                        multipartEntity.addPart( key, files.get( key ).toPart() );
                    }
                }

                httpEntity = multipartEntity;
            } else {
                // With a body or file, the entity is the file when multipart is set and the body
                // text otherwise. The params then move to the query string.
                if ( uploadListener == null ) {
                    if ( multipart ) {
                        httpEntity = new FileEntity( file, mimeType );
                    } else {
                        httpEntity = new StringEntity( body, HTTP.UTF_8 );
                    }
                } else {
                    if ( multipart ) {
                        httpEntity = new ProgressFileEntity( file, mimeType, uploadListener );
                    } else {
                        httpEntity = new ProgressStringEntity( body, HTTP.UTF_8, uploadListener);
                    }
                }

                // Build query url
                url = buildQueryUrl(url, params);
                ErrorLogger.debug(url);
                httpRequest = new HttpPost( url );
            }
            if ( uploadListener != null ) {
                // Reports the total entity length once, before anything is sent.
                uploadListener.onProgress( httpEntity.getContentLength() );
            }
            ( (HttpPost) httpRequest ).setEntity( httpEntity );
        } else if ( method == 3 ) {
            // All params are serialized into one JSON object. Files and the body are not sent for
            // this method. No param added sends an empty object.
            JSONObject json = params == null ? new JSONObject() : new JSONObject(params);
            HttpEntity httpEntity;
            if ( uploadListener == null ) {
                httpEntity = new StringEntity( json.toString(), HTTP.UTF_8 );
            } else {
                httpEntity = new ProgressStringEntity( json.toString(), HTTP.UTF_8, uploadListener);
            }
            httpRequest = new HttpPost( url );
            ErrorLogger.debug(url);
            ErrorLogger.debug(json.toString());
            if ( uploadListener != null ) {
                uploadListener.onProgress( httpEntity.getContentLength() );
            }
            
            ( (HttpPost) httpRequest ).setEntity( httpEntity );
            // Set on the request, so HttpClient does not add the text/plain type of the
            // StringEntity. That type is only copied when no Content-Type header is present.
            httpRequest.addHeader( "Content-Type", "application/json" );


        } else {
            throw new ClientProtocolException( "Unknown TYPE! Use TYPE_GET or TYPE_POST" );
        }

        // Extra headers are added on top of the method's own. addHeader appends, so a Content-Type
        // here is sent as a second header for method 3.
        if ( headers != null && headers.size() != 0 ) {
            for ( String key : headers.keySet() ) {
                httpRequest.addHeader( key, headers.get( key ) );
            }
        }

        // Blocking network call. The parser gets the download listener, which may be null.
        return parser.parse(client.execute(httpRequest), downloadListener);
    }
}
