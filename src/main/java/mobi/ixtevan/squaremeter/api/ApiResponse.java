/*
 * Parses a server reply into a JSON envelope of a "meta" object and a "response" object, and
 * exposes the status, exception, message, dialog action and update prompt found in it. onResponse
 * also saves the X-Session and X-Device headers per host before parsing the body. onRawBody parses
 * a body on its own, with no headers. Both then call onPayload when the status is "OK" and onError
 * otherwise; subclasses override these two empty hooks.
 */
package mobi.ixtevan.squaremeter.api;

import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.TreeMap;

import mobi.ixtevan.squaremeter.json.JsonObject;
import mobi.ixtevan.squaremeter.json.model.DialogAction;
import mobi.ixtevan.squaremeter.json.model.UpdateInfo;
import mobi.ixtevan.squaremeter.location.DeviceStore;
import mobi.ixtevan.squaremeter.location.SessionStore;
import mobi.ixtevan.squaremeter.network.Request;
import mobi.ixtevan.squaremeter.network.Response;
import mobi.ixtevan.squaremeter.network.ResponseHandler;

import org.json.JSONException;

public class ApiResponse implements ResponseHandler<String> {
    /**
     * Hold the "meta" and "response" objects of the last parsed body; each is null when the body
     * lacks it.
     */
    public JsonObject meta, response;
    public boolean hasMore = false;
    public int currentPage = 1;
    /**
     * status comes from meta.status, or from response.status only when no meta object was found;
     * exception and message come from the response object and are "" when its keys are missing.
     */
    private String status, exception, message;
    /**
     * Set only by onResponse; getCacheBody hands this unparsed text back.
     */
    private String rawBody;
    private DialogAction action;
    private UpdateInfo update;
    // Maps an action type to the class that is built for it by reflection
    public static HashMap<String, Class<DialogAction>> actionClasses = new HashMap<>();

    static {
        // Only "dialog" is registered, mapping to DialogAction itself; any other type also ends up
        // as a plain DialogAction through the else branch in onResponse.
        actionClasses.put("dialog", DialogAction.class);
    }

    @Override
    public boolean isCacheable() {
        // Exact, case-sensitive match, so "ok" or a null status counts as not cacheable; the same
        // test picks onPayload or onError.
        return ("OK".equals(status));
    }

    @Override
    public String getCacheBody() {
        return rawBody;
    }

    public String getMessage() {
        return message;
    }

    public String getException() {
        return exception;
    }

    public boolean hasUpdate() {
        return update != null;
    }

    public UpdateInfo getUpdate() {
        return update;
    }

    public boolean hasAction() {
        return action != null;
    }

    public DialogAction getAction() {
        return action;
    }

    public void onPayload(JsonObject payload) throws JSONException {
    }

    /**
     * message and exception are "" when the response object lacks those keys, and null when there
     * is no response object at all.
     */
    public void onError(JsonObject payload, String message, String exception) {
    }

    @Override
    public void onResponse(Request<String> request, Response<String> result) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, MalformedURLException, JSONException {
        // A malformed request URL throws here, before any header is saved or any body is parsed.
        URL url = new URL(request.getUrl());
        TreeMap<String, String> headers = result.headers;

        // When the map comes from StringResponseConverter it ignores case, so "x-session" matches
        // as well.
        if (headers.containsKey("X-Session")) {
            // Keyed by host alone, so different paths and ports on one host share one saved value.
            SessionStore.saveSession(url.getHost(), headers.get("X-Session"));
        }
        if (headers.containsKey("X-Device")) {
            DeviceStore.saveDevice(url.getHost(), headers.get("X-Device"));
        }

        rawBody = result.body;
        // A body that is not a JSON object makes this throw JSONException out of onResponse.
        JsonObject root = new JsonObject(result.body);
        meta = root.optNestedObject("meta");

        if (meta != null) {
            // getString throws when meta has no "status" key; a JSON null status becomes ""
            // through the JsonObject override.
            status = meta.getString("status");
            JsonObject action = meta.optNestedObject("action");

            if (action != null) {
                String type = action.optString("type");
                Class<DialogAction> actionClass = actionClasses.get(type);

                if (actionClass != null) {
                    // Needs a public constructor that takes a JsonObject; reflection failures
                    // propagate as the declared exceptions.
                    Object actionObject = actionClass.getConstructor(JsonObject.class).newInstance(action);

                    if (actionObject instanceof DialogAction) {
                        this.action = actionClass.cast(actionObject);
                    }
                } else {
                    // A missing type reads as "", which has no entry in the map, so it lands here.
                    this.action = new DialogAction(action);
                }
            }

            JsonObject updateInfo = meta.optNestedObject("update");

            if (updateInfo != null) {
                this.update = new UpdateInfo(updateInfo);
            }
        }

        response = root.optNestedObject("response");

        if (response != null) {
            // A status read from meta always wins over one in the response object.
            if (status == null) {
                status = response.optString("status");
            }

            exception = response.optString("exception");
            message = response.optString("message");
        }

        // Example: meta status "OK" gives onPayload(root) with the whole body; "ERROR", or a body
        // with neither object, gives onError.
        if (isCacheable()) {
            onPayload(root);
        } else {
            onError(root, message, exception);
        }
    }

    @Override
    public void onRawBody(String body) throws JSONException {
        // Unlike onResponse, this path saves no headers, leaves rawBody unchanged and builds a
        // plain DialogAction whatever the action type.
        JsonObject root = new JsonObject(body);
        meta = root.optNestedObject("meta");

        if (meta != null) {
            status = meta.getString("status");
            JsonObject action = meta.optNestedObject("action");

            if (action != null) {
                this.action = new DialogAction(action);
            }

            JsonObject updateInfo = meta.optNestedObject("update");

            if (updateInfo != null) {
                this.update = new UpdateInfo(updateInfo);
            }
        }

        response = root.optNestedObject("response");

        if (response != null) {
            if (status == null) {
                status = response.optString("status");
            }

            exception = response.optString("exception");
            message = response.optString("message");
        }

        if (isCacheable()) {
            onPayload(root);
        } else {
            onError(root, message, exception);
        }
    }
}
