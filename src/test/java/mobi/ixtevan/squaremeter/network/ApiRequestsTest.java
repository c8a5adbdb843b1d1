/*
 * Exercises ApiRequest and ApiRequests against the backend at server_url in a new Robolectric app
 * per test. send attaches a BaseCallback, starts the request, and pumps the main looper until the
 * callback stores a result, the local "logout" broadcast stores its message, or 20 seconds pass. A
 * test then reads whichever of the two arrived. The last test calls RequestImpl.execute directly
 * with a DefaultHttpClient, with no callback, to check requests built without params.
 */
package mobi.ixtevan.squaremeter.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.net.URL;
import java.util.UUID;

import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.api.ApiResponse;
import mobi.ixtevan.squaremeter.api.StringResponseConverter;
import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.core.ApiRequests;
import mobi.ixtevan.squaremeter.location.SessionStore;
import mobi.ixtevan.squaremeter.response.UserResponse;

/**
 * Requests built by ApiRequests go to the backend stand-in at server_url, and its answer reaches
 * the app's callback; a request the server does not authorize ends in the logout broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {

    /**
     * One-element arrays let the anonymous callback and receiver write values the test thread
     * reads.
     */
    private final Object[] result = new Object[1];
    private final String[] logout = new String[1];
    private Activity activity;

    @Before
    public void setUp() {
        // Each test runs in a new application, so the requests take its context.
        ApiRequest.context = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registered on the same activity's LocalBroadcastManager, so a "logout" intent sent to it
        // records its message extra.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                logout[0] = intent.getStringExtra("message");
            }
        }, new IntentFilter("logout"));
    }

    /** Starts the request with an app callback and waits for what reaches it. */
    private Object send(ApiRequest request) throws InterruptedException {
        // Cleared so a value left by an earlier request cannot end this wait early.
        result[0] = null;
        logout[0] = null;
        request.setDialogCallback(new BaseCallback(activity) {
            @Override
            public void onResult(Object response, boolean fromCache) {
                result[0] = response;
            }

            @Override
            public void onComplete() {
            }
        });
        request.start();
        // A 20-second cap; on timeout, as on logout, the result is null.
        long end = System.currentTimeMillis() + 20000;
        while (result[0] == null && logout[0] == null && System.currentTimeMillis() < end) {
            // Idling the main looper delivers what the request posted to it, including the
            // callback and the broadcast.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result[0];
    }

    @Test
    public void newUserSignsUpThenReadsProfileWithItsSession() throws Exception {
        String email = "u" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        UserResponse signedUp = (UserResponse) send(ApiRequests.register(activity, "Ann", "Lee", email, "secret1", "", "555"));
        assertEquals(email, signedUp.getUser().getEmail());
        assertEquals(1, signedUp.getShouldValidate());
        // Registering stores the new user's id in SessionStore as a string, so the next request is
        // made as this user.
        assertEquals("" + signedUp.getUser().getId(), SessionStore.getUserId());

        // Sent with the session that registering saved.
        UserResponse profile = (UserResponse) send(ApiRequests.getProfile(activity));
        assertEquals(signedUp.getUser().getId(), profile.getUser().getId());
        assertEquals("Ann", profile.getUser().getProfile().getFirstName());
    }

    @Test
    public void unknownSessionIsNotAuthorizedAndLogsOut() throws Exception {
        // Replaces the stored session for the backend's host with one the server does not know.
        SessionStore.saveSession(new URL(ApiRequest.getBaseUrl()).getHost(), "unknown-session");
        Object answer = send(ApiRequests.getProfile(activity));
        // No result reaches the callback; the logout broadcast carries the server's message
        // instead.
        assertNull(answer);
        assertEquals("Please log in again.", logout[0]);
    }

    @Test
    public void getAndJsonRequestsWithoutParamsAreSent() throws Exception {
        String url = activity.getString(R.string.server_url) + "Currencies/list";
        // Each method code is sent to the same url with no params.
        for (int method : new int[]{1, 3}) {
            ApiResponse answer = new ApiResponse();
            // execute fills answer in place and returns non-null; the answer's status must be
            // "OK".
            assertNotNull(new RequestImpl<String>().setUrl(url).setMethod(method)
                    .execute(new StringResponseConverter(), answer, new DefaultHttpClient(), null, null));
            assertEquals("OK", answer.response.optString("status"));
        }
    }
}
