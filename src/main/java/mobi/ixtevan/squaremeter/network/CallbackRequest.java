package mobi.ixtevan.squaremeter.network;

import java.io.Serializable;

import mobi.ixtevan.squaremeter.cache.Analytics;
import mobi.ixtevan.squaremeter.cache.CachePolicy;

/**
 * Handle set callback, send callbacks and report errors to the app.
 */
public abstract class CallbackRequest<T extends Serializable> extends AsyncRequestTask<T> {

    /**
     * Generic RequestCallback
     */
    private RequestCallback<T> callback;

    /**
     * Generic listener that parses a String to the type required by the callback.
     */
    public ResponseHandler<T> listener;

    /**
     * The cache is read and written only when cacheEnabled is set. notifyCached only decides whether
     * the callback is told it received cached data.
     */
    protected boolean cacheEnabled = false;
    protected boolean notifyCached = true;

    public CallbackRequest() {
        super();
    }

    @Override
    protected void onPostExecute(ResponseHandler<T> responseHandler) {
        // Runs on the UI thread with the handler, or null when the request failed.
        deliverResult(responseHandler);
    }

    /**
     * Set the callback for this request.
     *
     * @param callback
     * @return This method returns the CallbackRequest so other methods can be called on the returned object
     */
    public final CallbackRequest<T> setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    protected RequestCallback<T> getCallback() {
        return callback;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (cacheEnabled) {

            String key = getRequest().getUrl() + getRequest().getParams().toString().hashCode();
            String cachedBody = Analytics.getInstance().get(key, CachePolicy.Factory.create());
            if (cachedBody != null) {
                try {
                    listener.onRawBody(cachedBody);
                    if (notifyCached) {
                        callback.setCacheEnabled(true);
                    }
                    callback.onCachedResponse(this, listener);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (callback != null) {
            callback.onBeforeExecute(this);
        }
    }

    protected final void deliverResult(ResponseHandler<T> handler) {
        // A null handler goes to onFailure. Otherwise the fresh body is compared with the cached one
        // by hash code, the cache is overwritten, and cacheMiss is false only when the hashes
        // match.
        super.onPostExecute(handler);
        if (this.callback != null) {
            if (handler == null) {
                this.callback.onFailure(this);
            } else {
                boolean cacheMiss = true;
                if (cacheEnabled) {
                    if (handler.isCacheable()) {
                        String key = getRequest().getUrl() + getRequest().getParams().toString().hashCode();
                        String cachedBody = Analytics.getInstance().get(key, CachePolicy.Factory.create());
                        if (cachedBody != null) {
                            if (cachedBody.hashCode() == handler.getCacheBody().hashCode()) {
                                cacheMiss = false;
                            }
                        }
                        Analytics.getInstance().put(key, handler.getCacheBody());

                    }
                }
                this.callback.onSuccessUpdate(this, handler, cacheMiss);
            }
        }
    }

    /**
     * Set before the task starts, because onPreExecute reads both flags.
     */
    public CallbackRequest<T> setCacheFlags(boolean enabled, boolean notifyCached) {
        cacheEnabled = enabled;
        this.notifyCached = notifyCached;
        return this;
    }


}
