/*
 * Robolectric test of a push that names a listing. It checks that the manifest registers
 * PushHandler for the push receive action, calls its onReceive directly, then follows the started
 * activities: PushDialog carrying the message, then ItemDetailsActivity carrying the listing with
 * the pushed id.
 */
package mobi.ixtevan.squaremeter.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.ixtevan.squaremeter.Launcher;
import mobi.ixtevan.squaremeter.activity.ItemDetailsActivity;
import mobi.ixtevan.squaremeter.activity.PushDialog;
import mobi.ixtevan.squaremeter.push.PushHandler;

/** A push naming a listing, delivered to the app's push handler, opens the listing through PushDialog. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Up to 50 rounds of 200 ms looper time, returning the first started activity of the wanted
     * class, or null if none came.
     */
    private Intent next(String activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 50; i++) {
            Launcher.run(200);
            // getNextStartedActivity removes what it returns, so intents of other classes, or with
            // no component, are dropped and are lost to later calls.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(activity)) {
                    return next;
                }
            }
        }
        return null;
    }

    @Test
    public void pushNamingAListingOpensIt() throws Exception {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("message", "A new listing").putExtra("propID", "1");
        // Exactly one resolved receiver must be PushHandler.
        assertEquals(1, app.getPackageManager().queryBroadcastReceivers(push, 0).stream()
                .filter(r -> r.activityInfo.name.equals(PushHandler.class.getName())).count());
        new PushHandler().onReceive(app, push);
        Intent dialog = next(PushDialog.class.getName());
        assertEquals("A new listing", dialog.getStringExtra("message"));

        Robolectric.buildActivity(PushDialog.class, dialog).setup();
        Intent details = next(ItemDetailsActivity.class.getName());
        // The pushed propID "1" must arrive as a HouseItem with id 1.
        assertEquals(1, ((mobi.ixtevan.squaremeter.model.HouseItem) details.getSerializableExtra("house_item")).getId());
    }
}
