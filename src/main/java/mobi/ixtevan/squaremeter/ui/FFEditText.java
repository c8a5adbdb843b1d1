/*
 * Text field whose constructors pass their style arguments to init, which ignores them. Except in
 * the layout editor, init hands the view to FFTextView.localize. A -1 stands for a style argument
 * the caller did not give.
 */
package mobi.ixtevan.squaremeter.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that, outside edit mode, mirrors horizontal gravity for right-to-left languages and
 * applies the registered fonts, as FFTextView does.
 */
public class FFEditText extends EditText {

    public FFEditText(Context context) {
        super(context);
        init(context, null, -1, -1);
    }

    public FFEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1, -1);
    }

    public FFEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle, -1);
    }

    /**
     * Only usable on API 21 and above, where EditText has the four-argument constructor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FFEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // In the layout editor localizing is skipped, so previews show a plain EditText.
        if (isInEditMode())
            return;

        FFTextView.localize(this);
    }
}
