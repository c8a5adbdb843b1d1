/*
 * An ImageButton subclass whose four constructors only forward to the matching ImageButton
 * constructors, adding no state or behaviour.
 */
package mobi.ixtevan.squaremeter.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * ImageButton of the FF widget family; it behaves as a plain ImageButton.
 */
public class FFImageButton extends ImageButton {

    public FFImageButton(Context context) {
        super(context);
    }

    public FFImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FFImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * ImageButton has the four-argument constructor only from API 21, so this one is usable only
     * there.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FFImageButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
