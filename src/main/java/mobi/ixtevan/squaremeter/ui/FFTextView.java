package mobi.ixtevan.squaremeter.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.feature.font.FontModule;
import mobi.ixtevan.squaremeter.feature.language.LanguageModule;
import mobi.ixtevan.squaremeter.location.FeatureRegistry;

/**
 * TextView that, outside edit mode, mirrors horizontal gravity for right-to-left languages and
 * applies the registered fonts.
 */
public class FFTextView extends TextView {

    public FFTextView(Context context) {
        super(context);
        init(context, null, -1, -1);
    }

    public FFTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1, -1);
    }

    public FFTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle, -1);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FFTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (isInEditMode())
            return;

        localize(this);
    }

    /**
     * Mirrors the view's horizontal gravity for right-to-left languages and applies the registered
     * fonts; FFEditText uses it too.
     */
    static void localize(TextView view) {
        // Runs once at construction; gravity set later from code is not adjusted.
        if (FeatureRegistry.<LanguageModule>get(R.id.feature_multilanguage).isRtl()){
            // Full bit patterns are compared: LEFT is 0x03 and RIGHT is 0x05, so CENTER_HORIZONTAL
            // (0x01) matches neither, and centred text is left as is. The side found (with the
            // relative flag of START or END) is cleared and the other side is set; the vertical
            // bits are kept.
            if ((view.getGravity() & Gravity.LEFT) == Gravity.LEFT ) {
                view.setGravity(view.getGravity() & ~Gravity.START | Gravity.RIGHT);
            } else if ((view.getGravity() & Gravity.RIGHT) == Gravity.RIGHT) {
                view.setGravity(view.getGravity() & ~Gravity.END | Gravity.LEFT);
            }
        }
        // The font module may be absent from the registry, so fonts are applied only when it is
        // found.
        if (FeatureRegistry.<FontModule>get(R.id.feature_fonts) != null)
            FeatureRegistry.<FontModule>get(R.id.feature_fonts).applyFonts(view);

    }

    public void setTextOrGone(String value){
        setTextOrVisibility(this, value, View.GONE);
    }

    /**
     * A null value hides the view with the given visibility and leaves the old text in place. An
     * empty string counts as text and shows the view.
     */
    public static void setTextOrVisibility(TextView view, String value, int customVisibility){
        if (value == null){
            view.setVisibility(customVisibility);
        } else {
            view.setText(value);
            view.setVisibility(View.VISIBLE);
        }
    }
}
