/*
 * A RelativeLayout that can flip its children from left to right for right-to-left languages.
 * Every constructor passes to init, which reads a boolean flag from the XML attributes. When the
 * view is attached, a set flag together with an RTL answer from the language module sends control
 * to mirrorChildren. That method swaps each direct child's horizontal rules, margins and padding,
 * and the flag is then cleared.
 */
package mobi.ixtevan.squaremeter.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import mobi.ixtevan.squaremeter.AppResources.Styleables;
import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.feature.language.LanguageModule;
import mobi.ixtevan.squaremeter.location.FeatureRegistry;

public class FFRelativeLayout extends RelativeLayout {

    /**
     * Stays false for views built in code or shown in the layout editor, because init returns
     * before reading any attribute in those cases.
     */
    protected boolean mirrorLayout = false;

    public FFRelativeLayout(Context context) {
        super(context);
        init(context, null, -1, -1);
    }

    public FFRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1, -1);
    }

    public FFRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, -1);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FFRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (isInEditMode() || attrs==null)
            return;

        // Passes 0 for the default style attribute and resource, so the defStyleAttr and
        // defStyleRes that init receives play no part in reading the flag.
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, Styleables.FFRelativeLayout, 0, 0);
        try {
            mirrorLayout = typedArray.getBoolean(0, false);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only children present at the first attach are mirrored; children added afterwards keep
        // their own sides, and a later attach does not swap them back.
        if (mirrorLayout) {
            LanguageModule langModule = FeatureRegistry.get(R.id.feature_multilanguage);
            if (langModule.isRtl()) {
                mirrorChildren();
                // Cleared only after mirroring, so an attach while the language is left-to-right
                // keeps the flag, and a later attach under an RTL language still mirrors.
                mirrorLayout = false;
            }
        }
    }

    /**
     * The cast requires every direct child to carry RelativeLayout.LayoutParams. Only the six
     * left/right verbs are swapped; start/end, vertical and centring rules and the top and bottom
     * padding are kept.
     */
    private void mirrorChildren() {
        int MARGIN_RIGHT, MARGIN_LEFT, PADDING_LEFT,PADDING_RIGHT, PADDING_TOP, PADDING_BOTTOM;
        int[] rules;

        for(int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            RelativeLayout.LayoutParams params = (LayoutParams) child.getLayoutParams();
            int align_left = 0;
            int align_right = 0;
            int align_parent_right = 0;
            int align_parent_left = 0;
            int left_of = 0;
            int right_of = 0;

            MARGIN_RIGHT = params.rightMargin;
            MARGIN_LEFT = params.leftMargin;
            PADDING_RIGHT = child.getPaddingRight();
            PADDING_LEFT = child.getPaddingLeft();
            PADDING_TOP = child.getPaddingTop();
            PADDING_BOTTOM = child.getPaddingBottom();

            // All six values are read into locals before any addRule call, so each swap writes its
            // partner's original value even after the first rule of a pair has been overwritten.
            rules = params.getRules();

            if (rules[RelativeLayout.ALIGN_LEFT] != 0) {
                align_left = rules[RelativeLayout.ALIGN_LEFT];
            }
            if (rules[RelativeLayout.ALIGN_RIGHT] != 0) {
                align_right = rules[RelativeLayout.ALIGN_RIGHT];
            }

            if (rules[RelativeLayout.ALIGN_PARENT_RIGHT] != 0) {
                align_parent_right = rules[RelativeLayout.ALIGN_PARENT_RIGHT];
            }
            if (rules[RelativeLayout.ALIGN_PARENT_LEFT] != 0) {
                align_parent_left = rules[RelativeLayout.ALIGN_PARENT_LEFT];
            }

            if (rules[RelativeLayout.LEFT_OF] != 0) {
                left_of = rules[RelativeLayout.LEFT_OF];
            }
            if (rules[RelativeLayout.RIGHT_OF] != 0) {
                right_of = rules[RelativeLayout.RIGHT_OF];
            }

            //reverse right/left rules
            params.addRule(RelativeLayout.ALIGN_LEFT, align_right);
            // A value of 0 removes the rule, so a child with only ALIGN_LEFT set to some view id
            // ends up with ALIGN_RIGHT set to that id and no ALIGN_LEFT.
            params.addRule(RelativeLayout.ALIGN_RIGHT, align_left);

            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, align_parent_left);
            // Parent rules hold TRUE (-1) when set, so a child with alignParentRight, rightMargin
            // 16 and leftMargin 0 becomes alignParentLeft with leftMargin 16 and rightMargin 0.
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, align_parent_right);

            params.addRule(RelativeLayout.RIGHT_OF, left_of);
            params.addRule(RelativeLayout.LEFT_OF, right_of);

            //reverse margins
            params.leftMargin = MARGIN_RIGHT;
            params.rightMargin = MARGIN_LEFT;
            //mirror also child padding

            child.setPadding(PADDING_RIGHT, PADDING_TOP, PADDING_LEFT, PADDING_BOTTOM);

            // Setting the params again requests a new layout, so the swapped rules and margins
            // take effect on the next pass.
            child.setLayoutParams(params);
        }
    }
}
