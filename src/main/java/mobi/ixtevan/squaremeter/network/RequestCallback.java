package mobi.ixtevan.squaremeter.network;

import java.io.Serializable;

/**
 * UI callback to get notified from a asynchronously called backend request.
 *
 */
public interface RequestCallback<S extends Serializable> {
    /**
     * Called when the request produced no result.
     *
     * @param request The request that was executed
     */
    void onFailure( CallbackRequest<S> request );

    /**
     * Called with the cached response before the request is executed.
     *
     * @param request  The request that will be executed
     * @param response The handler that received the cached body
     */
    void onCachedResponse( CallbackRequest<S> request, ResponseHandler<S> response );

    /**
     * Called with the response of the executed request.
     * @param request
     * @param response
     * @param cacheMiss false when the response equals the cached one
     */
    void onSuccessUpdate(CallbackRequest<S> request, ResponseHandler<S> response, boolean cacheMiss);

    /**
     * set enable cache notifications for caching tasks.
     * @param enabled
     */
    RequestCallback<S> setCacheEnabled(boolean enabled);

    /**
     * Called when there is no internet connection or it is not allowed
     *
     * @param request The request that was not executed
     */
    void onError( CallbackRequest<String> request );

    /**
     * Called before the request is executed.
     *
     * @param callbackRequest
     */
    void onBeforeExecute( CallbackRequest<S> callbackRequest );
}
