/*
 * Receives a request's result: onResponse on the worker thread, and onRawBody with a cached body
 * before sending. isCacheable and getCacheBody decide what CallbackRequest writes to the cache.
 */
package mobi.ixtevan.squaremeter.network;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;

import org.json.JSONException;

public interface ResponseHandler<T extends Serializable> {

    void onResponse( Request<T> request, Response<T> response ) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, MalformedURLException, JSONException;

    void onRawBody(String body) throws JSONException;

    boolean isCacheable();

    String getCacheBody();

}
