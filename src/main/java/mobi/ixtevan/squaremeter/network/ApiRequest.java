package mobi.ixtevan.squaremeter.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyStore;
import java.util.Locale;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.feature.language.LanguageModule;
import mobi.ixtevan.squaremeter.location.AppConfig;
import mobi.ixtevan.squaremeter.location.AppInfo;
import mobi.ixtevan.squaremeter.location.DeviceStore;
import mobi.ixtevan.squaremeter.location.FeatureRegistry;
import mobi.ixtevan.squaremeter.location.SessionStore;
import mobi.ixtevan.squaremeter.api.StringResponseConverter;
import mobi.ixtevan.squaremeter.dialog2.DialogPresenter;

import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * String request that adds default params and device headers and owns its own HTTP client. The
 * static context must be set through init before any instance is built.
 */
public class ApiRequest extends CallbackRequest<String> {

    /**
     * Application context shared by all requests. It is set once by init and read by the
     * constructor, configureUrl and getDensity.
     */
    public static Context context;
    protected static String baseUrl = "";
    protected static String debugBaseUrl = "";
    /**
     * 20000 ms gives 20 s to connect, and the 60000 ms read timeout allows 60 s of socket
     * inactivity.
     */
    protected static int connectTimeout = 20000; // Millis
    protected static int readTimeout = 60000;


    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static void setDebugBaseUrl(String url) {
        debugBaseUrl = url;
    }


    public static int getConnectTimeout() {
        return connectTimeout;
    }

    public static int getReadTimeout() {
        return readTimeout;
    }

    public AbstractHttpClient httpClient;

    /**
     * method is 1 for GET, 2 for POST and 3 for a JSON POST. Default params are added here, so a
     * later addParam with the same key overwrites them, as PushRegistrar does with osversion.
     */
    public ApiRequest(String url, ResponseHandler<String> listener, int method, boolean store) {
        super();
        getRequest().setUrl(url);
        getRequest().setMethod(method);
        this.listener = listener;
        addDefaultParams(context);

        try {
            // Each request gets its own client and connection manager. Any failure while building
            // them falls back to a DefaultHttpClient with library defaults, which drops the
            // timeouts set here.
            final HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, getConnectTimeout());
            HttpConnectionParams.setSoTimeout(params, getReadTimeout());

            KeyStore trustStore;

            trustStore = KeyStore.getInstance(KeyStore.getDefaultType());

            trustStore.load(null, null);

            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            // Create and initialize scheme registry
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            // Ports 80 and 443 are used when the URL names no port.
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", new mobi.ixtevan.squaremeter.network.ssl.SslSocketFactory(), 443));

            // Create an HttpClient with the ThreadSafeClientConnManager.
            // This connection manager must be used if more than one thread will
            // be using the HttpClient.
            ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);

            httpClient = new DefaultHttpClient(cm, params);
        } catch (Exception e) {
            e.printStackTrace();
            httpClient = new DefaultHttpClient();
        }
    }

    public void send() {
        // With no connectivity and a callback set, only onError is called. Without a callback the
        // request is still attempted.
        if (!AppInfo.isConnected(context) && getCallback() != null) {
            getCallback().onError(this);
        } else {
            URL url = null;
            try {
                url = new URL(getRequest().getUrl());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // A malformed URL starts no task, and the callback hears of it as of a failed request.
            if (url != null) {
                // Uses this request's own client and no progress listeners. setup also starts the
                // task, so send works only once per instance.
                setup(getRequest(), new StringResponseConverter(), listener, httpClient, null, null);
            } else if (getCallback() != null) {
                getCallback().onFailure(this);
            }

        }
    }

    /**
     * Callers start a request with start(), which sends it: send sets the parser and handler and
     * starts the task.
     */
    @Override
    public void start(NameValuePair... params) {
        send();
    }

    @Override
    public void configureUrl(URL url) {
        // A host-specific device id goes out as x-device. Otherwise the install uuid goes out as
        // both x-device-uuid and x-device-uid.
        if (SessionStore.getSession(url.getHost()) != null) {
            getRequest().addHeader("x-session", SessionStore.getSession(url.getHost()));
        }
        String deviceId;
        if (DeviceStore.getHostDeviceId(url.getHost()) != null) {
            deviceId = DeviceStore.getHostDeviceId(url.getHost());
            getRequest().addHeader("x-device", deviceId);
        } else {
            deviceId = DeviceStore.getDeviceUuid(context);
            getRequest().addHeader("x-device-uuid", deviceId);
            getRequest().addHeader("x-device-uid", deviceId);
        }

        PackageInfo packageInfo = AppInfo.getPackageInfo(context);

        // Add headers
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        String deviceType;
        // Large and xlarge screen buckets report "tablet". Small and normal report "mobile".
        if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            deviceType = "tablet";

        } else {
            deviceType = "mobile";

        }
        // Example value: "android 9, tablet, <maker> <model>, 1.4.0, 3x".
        String agent = "android " + Build.VERSION.RELEASE + ", " + deviceType + ", " + Build.MANUFACTURER + " " +
                Build.MODEL + ", " + packageInfo.versionName + ", " + getDensity();
        getRequest().addHeader("x-agent", agent);
        getRequest().addHeader("x-platform", "android");
        // If the registry returns null for this id, the getCurrentLanguage call throws
        // NullPointerException.
        getRequest().addHeader("x-lang", ((LanguageModule) FeatureRegistry.getFeature(R.id.feature_multilanguage)).getCurrentLanguage());
        getRequest().addHeader("x-app", packageInfo.packageName);
        // The id chosen above plus the current millis, e.g. "<id>-<millis>", so each request id is
        // unique per device and millisecond.
        getRequest().addHeader("x-foo-request-id", deviceId + "-" + System.currentTimeMillis());
    }

    /**
     * Density buckets: up to 160 dpi gives 1x, up to 320 gives 2x, and anything above gives 3x.
     * For example, 240 dpi gives 2x and 480 gives 3x.
     */
    public static String getDensity() {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int densityDpi = displayMetrics.densityDpi;
        String density;
        if (densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
            density = "1x";
        } else if (densityDpi <= DisplayMetrics.DENSITY_XHIGH) {
            density = "2x";
        } else {
            density = "3x";
        }
        return density;
    }

    /**
     * Create a new ApiRequest for making a GET request
     *
     * @param url
     * @param listener
     * @return
     */
    protected static ApiRequest createGetRequest(String url, ResponseHandler<String> listener, boolean store) {
        return new ApiRequest(url, listener, 1, store);
    }

    /**
     * Create a new ApiRequest for making a POST request
     *
     * @param url
     * @param listener
     * @return
     */
    protected static ApiRequest createPostRequest(String url, ResponseHandler<String> listener, boolean store) {
        return new ApiRequest(url, listener, 2, store);
    }

    /**
     * Create a new ApiRequest for making a request with a JSON body
     *
     * @param url
     * @param listener
     * @return
     */
    protected static ApiRequest createDataRequest(String url, ResponseHandler<String> listener, boolean store) {
        // Method 3 makes RequestImpl send an HTTP POST with all params as one JSON body.
        return new ApiRequest(url, listener, 3, store);
    }

    protected static void init(Context context) {
        // Keeps only the first context, as its application context. Later calls do not replace it,
        // and no Activity is retained.
        if (ApiRequest.context == null) {
            ApiRequest.context = context.getApplicationContext();
        }
    }


    /**
     * Adds a parameter to the request that will be sent with the request as name-value pair.
     * This is a builder function so other functions can be chained.
     *
     * @param key
     * @param value
     * @return
     */
    public ApiRequest addParam(String key, Object value) {
        getRequest().addParam(key, value);
        return this;
    }


    /**
     * Add the default params to the Request: client, sandbox, appversion, osversion,
     * language and lang.
     */
    public void addDefaultParams(Context context) {
        getRequest().addParam("client", "android");
        // sandbox is "1" in debug builds and "0" otherwise. language and lang carry the same code,
        // e.g. "en".
        String sandbox = AppConfig.debug ? "1" : "0";
        getRequest().addParam("sandbox", sandbox);
        PackageInfo packageInfo = AppInfo.getPackageInfo(context);
        getRequest().addParam("appversion", packageInfo.versionName);
        getRequest().addParam("osversion", Build.VERSION.RELEASE);
        String language = Locale.getDefault().getLanguage();
        getRequest().addParam("language", language);
        getRequest().addParam("lang", language);
    }



    /**
     * Build a url to access the method on the API server.
     *
     * @param method
     * @return
     */
    protected static String buildUrl(String method) {
        String url;
        if (AppConfig.debug) {
            url = debugBaseUrl + method;
        } else {
            url = baseUrl + method;
        }
        return url;
    }

    /**
     * Build a url to access the method on the API server Media server.
     *
     * @param method
     * @return
     */
    protected static String buildMediaUrl(String method) {

        // For example, method "a.jpg" gives the current base plus "media/a.jpg".
        return buildUrl("media/") + method;
    }


    /**
     * Sets the DialogPresenter as the callback of this request.
     *
     * @param callback
     * @return
     */
    public ApiRequest setDialogCallback(DialogPresenter callback) {
        super.setCallback(callback);

        return this;
    }

    /**
     * Passes the flag to the callback when it is a DialogPresenter.
     *
     * @param suppressed flag passed to DialogPresenter.setFinished; while it is true the loader is
     *                   neither shown nor hidden.
     * @return
     */
    public ApiRequest setLoaderSuppressed(boolean suppressed) {
        // Only a DialogPresenter callback receives the flag. Otherwise it is ignored, so call this
        // after setDialogCallback.
        if (getCallback() != null) {
            if (getCallback() instanceof DialogPresenter) {
                ((DialogPresenter) getCallback()).setFinished(suppressed);
            }
        }
        return this;
    }

}
