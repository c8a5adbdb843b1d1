/*
 * Extends an API response with paging state read after each payload, so callers can ask whether
 * more pages exist and which page arrived.
 */
package mobi.ixtevan.squaremeter.base;

import org.json.JSONException;

import mobi.ixtevan.squaremeter.api.ApiResponse;
import mobi.ixtevan.squaremeter.json.JsonObject;

public class PagedResult<T> extends ApiResponse {

    @Override
    public void onPayload(JsonObject payload) throws JSONException {
      super.onPayload(payload);
       // Missing fields default to no further pages and page 1.
       hasMore = response.optBoolean("has_more", false);
        currentPage = response.optInt("current_page", 1);
    }

    @Override
    public void onError(JsonObject payload, String message, String exception) {
        super.onError(payload, message, exception);
    }

    public boolean hasMore() {
        return hasMore;
    }

    public int getCurrentPage() {
        return currentPage;
    }

}
