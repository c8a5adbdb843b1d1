/*
 * A ScrollView subclass that adds no behaviour. Each of its four constructors hands its arguments
 * to the matching ScrollView constructor and then calls an empty init, so it scrolls and lays out
 * exactly as ScrollView does. The four-argument form is marked for Lollipop, the level where that
 * superclass constructor exists.
 */
package mobi.ixtevan.squaremeter.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class FFScrollView extends ScrollView {

    public FFScrollView(Context context) {
        super(context);
        init(context, null, -1, -1);
    }

    public FFScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1, -1);
    }

    public FFScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle, -1);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FFScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    }
}
