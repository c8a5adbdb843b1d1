/*
 * Adds nothing to LinearLayout: each constructor passes its arguments unchanged to the matching
 * super constructor, so the class can be used in layouts and in code exactly as the base class.
 */
package mobi.ixtevan.squaremeter.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout of the FF widget family; it behaves as a plain LinearLayout.
 */
public class FFLinearLayout extends LinearLayout {

    public FFLinearLayout(Context context) {
        super(context);
    }

    public FFLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FFLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The annotation marks that this four-argument super constructor exists only from API 21
     * (Lollipop); older releases must use one of the other three.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FFLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
