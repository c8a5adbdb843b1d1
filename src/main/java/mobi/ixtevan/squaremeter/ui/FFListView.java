/*
 * Adds nothing to ListView: each constructor passes its arguments unchanged to the matching super
 * constructor, so the class can be used in layouts and in code exactly as the base class.
 */
package mobi.ixtevan.squaremeter.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView of the FF widget family; it behaves as a plain ListView.
 */
public class FFListView extends ListView {

    public FFListView(Context context) {
        super(context);
    }

    public FFListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FFListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The annotation marks that this four-argument super constructor exists only from API 21
     * (Lollipop); older releases must use another constructor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FFListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
