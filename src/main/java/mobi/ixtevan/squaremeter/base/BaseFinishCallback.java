/*
 * A BaseCallback that calls setFinished(true) as soon as it is constructed.
 */
package mobi.ixtevan.squaremeter.base;

import android.app.Activity;

public abstract class BaseFinishCallback extends BaseCallback {
    public BaseFinishCallback(Activity context) {
        super(context);
        setFinished(true);
    }
}
