package mobi.ixtevan.squaremeter.network;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.NameValuePair;
import org.apache.http.impl.client.AbstractHttpClient;

/**
 * Execute a thread with a request to the network API
 */
public abstract class AsyncRequestTask<T extends Serializable> extends AsyncTask<NameValuePair, Void, ResponseHandler<T>> {

    /**
     * Parser that turns the http response into a Response.
     */
    private ResponseParser<T> parser;

    /**
     * Handler that receives the parsed response.
     */
    private ResponseHandler<T> handler;

    /**
     * The request to run.
     */
    private Request<T> request;

    /**
     * AbstractHttpClient to use for the request
     */
    private AbstractHttpClient httpClient;

    /**
     * listener to implement upload listener.
     */
    private Request.ProgressListener uploadListener;

    /**
     * listener to implement download listener.
     */
    private Request.ProgressListener downloadListener;


    public AsyncRequestTask() {
        // Starts with an empty RequestImpl so a subclass can set the URL, method and params before
        // setup assigns the request it is given.
        request=new RequestImpl<T>();
    }


    /**
     * Don't call this one. Use start() to start the worker thread.
     *
     * @param params
     * @return
     * @see android.os.AsyncTask#doInBackground(Object[])
     */
    @Override
    protected ResponseHandler<T> doInBackground(NameValuePair... params) {
        // Runs on the worker thread. A null result is passed to onPostExecute as a failed request.
        return executeRequest(params);
    }

    /**
     * Get the request associated with this AsyncRequestTask
     *
     * @return
     */
    public Request<T> getRequest() {
        return request;
    }

    /**
     * Configure the request for the url it is sent to, e.g. its headers.
     *
     * @param url
     */
    public abstract void configureUrl(URL url);


    /**
     * Execute the request.
     *
     * @param params
     * @return the handler, or null when the request failed.
     */
    protected ResponseHandler<T> executeRequest(NameValuePair... params) {
        // configureUrl runs on the worker thread right before execution, so headers reflect the
        // session and device ids at send time. A malformed URL returns null, which CallbackRequest
        // reports through onFailure.
        URL url = null;
        try {
            url = new URL(request.getUrl());
            configureUrl(url);
            return request.execute(parser, handler, httpClient, uploadListener, downloadListener);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Starts the task, on the thread pool executor where available.
     *
     * @param params vararg list of params.
     */
    @SuppressLint({"NewApi", "NewApi"})
    public void start(NameValuePair... params) {
        // Before Honeycomb, execute already runs tasks in parallel. From Honeycomb on, it runs
        // them one at a time, so the thread pool executor is named to let requests overlap.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            super.execute(params);
        } else {
            super.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }
    }

    /**
     * Sets the request, parser, handler, client and listeners, then starts the task.
     */
    public void setup(Request<T> request, ResponseParser<T> parser, ResponseHandler<T> handler, AbstractHttpClient client,
                      Request.ProgressListener uploadListener, Request.ProgressListener downloadListener) {
        // Sets everything and starts the task at once, on the thread pool executor as start does
        // (a subclass may route start here). An AsyncTask can run only once, so a second setup on
        // the same instance throws IllegalStateException.
        this.request = request;
        this.parser = parser;
        this.handler = handler;
        this.httpClient = client;
        this.uploadListener = uploadListener;
        this.downloadListener = downloadListener;
        super.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
