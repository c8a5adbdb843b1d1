/*
 * A header bar that inflates its own layout into itself and offers setters for three slots. The
 * centre shows a coloured title, an icon, a place-search field with suggestions, or a
 * received/sent toggle tied to a ViewPager. The left and right slots show text or an icon with a
 * click listener. The centre setters hide whichever of location field, icon and title they do not
 * show; only setCenterLayout(ViewPager) and hideCenterViews change the toggle. The search setters,
 * the focus listener and the text watcher share the cancel image, which clears the field.
 */
package mobi.ixtevan.squaremeter.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.adapter.PlacesAutocompleteAdapter;
import mobi.ixtevan.squaremeter.feature.font.FontModule;
import mobi.ixtevan.squaremeter.location.AppUtils;
import mobi.ixtevan.squaremeter.location.FeatureRegistry;

public class SquareMeterHeader extends LinearLayout{

    FFTextView receivedText;
    FFTextView sentText;
    View toggleLayout;
    AutoCompleteTextView locationTitle;
    FFImageView cancelImage;

    private FFTextView titleView;
    private FFTextView leftText;
    private FFImageView leftIcon;
    private View leftLayout;
    private LinearLayout locationLayout;
    private FFImageView centerIcon;
    private FFImageView rightIcon;
    private FFTextView rightText;


    public SquareMeterHeader(Context context) {
        super(context);
        init(context);
    }

    public SquareMeterHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SquareMeterHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        // Inflating with this as root makes the header layout's views children of this
        // LinearLayout, so each lookup below searches that layout and each id must map to a view
        // of the cast type.
        inflate(context, R.layout.item_header, this);
        titleView = (FFTextView) findViewById(R.id.header_center_title);
        leftText = (FFTextView) findViewById(R.id.header_left_text);
        leftIcon = (FFImageView) findViewById(R.id.header_left_icon);
        leftLayout = findViewById(R.id.header_left_layout);
        locationTitle = (AutoCompleteTextView) findViewById(R.id.header_center_location_title);
        locationLayout = (LinearLayout) findViewById(R.id.header_center_location_layout);
        centerIcon = (FFImageView) findViewById(R.id.header_center_icon);
        toggleLayout = findViewById(R.id.header_center_toggle_layout);
        receivedText = (FFTextView) findViewById(R.id.header_received_txt);
        sentText = (FFTextView) findViewById(R.id.header_sent_txt);
        rightIcon = (FFImageView) findViewById(R.id.header_right_icon);
        rightText = (FFTextView) findViewById(R.id.header_right_text);
        cancelImage = (FFImageView) findViewById(R.id.cancel_image);
    }

    /**
     * Hides the location field and the centre icon but leaves the toggle as it is; fonts are
     * applied after the text is set.
     */
    public void setTitle(String title, int color) {
        locationLayout.setVisibility(View.GONE);
        centerIcon.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        titleView.setTextColor(AppUtils.getColor(getContext(), color));
        FeatureRegistry.<FontModule>get(R.id.feature_fonts).applyFonts(titleView);
    }

    /**
     * Only true changes anything: it shows the left text, hides the icon and makes the whole left
     * area go back.
     */
    public void setLeftHeaderLayout(boolean isBack) {
        if (isBack){
            leftText.setVisibility(View.VISIBLE);
            leftIcon.setVisibility(View.GONE);
            // The click casts the context to Activity, so the header must have been inflated with
            // an Activity context; false leaves any earlier listener in place.
            leftLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) getContext()).onBackPressed();
                }
            });
        }
    }

    public void setHeaderTitle(String title, int color) {
        setTitle(title, color);
    }

    /**
     * The logo goes in the right slot, beside the title.
     */
    public void setLogo(int drawable, OnClickListener clickListener) {
        setRightButton(drawable, clickListener);
    }

    /**
     * Puts the image in the right slot, as setLogo and setRightImage do; nothing here touches the
     * centre.
     */
    public void setHeaderImage(int drawable, OnClickListener clickListener) {
        setRightButton(drawable, clickListener);
    }

    public void setRightImage(int drawable, OnClickListener clickListener) {
        setRightButton(drawable, clickListener);
    }

    public void setDefaultHeader() {
        setCenterLayout(R.drawable.small_black_logo);
    }

    /**
     * Hides all four centre views, including the toggle that most setters leave alone.
     */
    public void hideCenterViews() {
        locationLayout.setVisibility(View.GONE);
        centerIcon.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        toggleLayout.setVisibility(View.GONE);
    }

    public void setHeaderDivider(boolean isVisible) {
        findViewById(R.id.header_bottom_seperator).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets up the search field's behaviour but not its visibility; setCenterLayout with a hint and
     * adapter is what shows the location layout.
     */
    public void setCenterLayoutAdapter(PlacesAutocompleteAdapter adapter) {
        locationTitle.setAdapter(adapter);
        cancelImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If addLocationWatcher has run, clearing fires onTextChanged with empty text,
                // which hides the cancel image again.
                locationTitle.setText("");
            }
        });
        locationTitle.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    cancelImage.setVisibility(VISIBLE);
                } else {
                    cancelImage.setVisibility(GONE);
                }
            }
        });
        locationTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locationTitle != null) {
                    // Opens the list with whatever the adapter currently holds, even before any
                    // text is typed.
                    locationTitle.showDropDown();
                }
            }
        });
    }

    /**
     * Attached to the search field only when addLocationWatcher is called.
     */
    protected TextWatcher locationTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shown on any change and then hidden if the text is now empty, so typing shows the
            // cancel image and deleting the last character hides it.
            if (cancelImage.getVisibility() != VISIBLE) {
                cancelImage.setVisibility(VISIBLE);
            }
            if (s == null || s.length() <= 0) {
                cancelImage.setVisibility(GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public void addLocationWatcher() {
        locationTitle.addTextChangedListener(locationTextWatcher);
    }

    /**
     * The text becomes the hint, not the field's content; color is a colour resource id resolved
     * through ContextCompat.
     */
    public void setCenterLayout(String text, int color, AdapterView.OnItemClickListener listener, final PlacesAutocompleteAdapter adapter) {
        titleView.setVisibility(View.GONE);
        centerIcon.setVisibility(View.GONE);
        locationLayout.setVisibility(View.VISIBLE);
        locationTitle.setOnItemClickListener(listener);
        locationTitle.setHint(text);
        locationTitle.setTextColor(ContextCompat.getColor(getContext(), color));
        locationTitle.setAdapter(adapter);
        FeatureRegistry.<FontModule>get(R.id.feature_fonts).applyFonts(locationTitle);
        // The suggestion list spans the whole screen width rather than the width of the field.
        locationTitle.setDropDownWidth(AppUtils.getScreenWidth());
        // Switching focusability off drops any focus the field holds before it is made focusable
        // again, so the field starts unfocused.
        locationTitle.setFocusableInTouchMode(false);
        locationTitle.setFocusable(false);
        locationTitle.setFocusableInTouchMode(true);
        locationTitle.setFocusable(true);
    }

    public void setCenterLayout(int drawable) {
        locationLayout.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        centerIcon.setVisibility(View.VISIBLE);
        centerIcon.setImageResource(drawable);
    }

    /**
     * Shows the icon and hides the right text; the listener goes on the icon only.
     */
    public void setRightButton(int drawable, OnClickListener clickListener) {
        rightIcon.setVisibility(View.VISIBLE);
        findViewById(R.id.header_right_text).setVisibility(View.GONE);
        rightIcon.setImageResource(drawable);
        rightIcon.setOnClickListener(clickListener);
    }

        /**
         * Text variant: hides the icon and sets the listener on the text view, so the hidden icon
         * keeps any listener set before.
         */
        public void setRightButton(String text, int color, OnClickListener clickListener) {
        rightIcon.setVisibility(View.GONE);
        FeatureRegistry.<FontModule>get(R.id.feature_fonts).applyFonts(rightText);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(text);
        rightText.setTextColor(AppUtils.getColor(getContext(), color));
        rightText.setOnClickListener(clickListener);
    }

    /**
     * Starts on the received page: toggle and received label selected, sent not, both labels
     * clickable and the toggle container itself not clickable.
     */
    public void setCenterLayout(final ViewPager viewPager) {
        locationLayout.setVisibility(GONE);
        centerIcon.setVisibility(GONE);
        titleView.setVisibility(GONE);
        toggleLayout.setVisibility(VISIBLE);
        toggleLayout.setSelected(true);
        receivedText.setSelected(true);
        sentText.setSelected(false);
        sentText.setClickable(true);
        receivedText.setClickable(true);
        toggleLayout.setClickable(false);
        // With a null pager only this starting selection is set, and the labels get no click
        // listeners.
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Page 0 (received) sets the received and toggle selection, and page 1 (sent)
                    // clears it. Other positions leave them as they are.
                    switch (position) {
                        case 0:
                            toggleLayout.setSelected(true);
                            receivedText.setSelected(true);
                            break;
                        case 1:
                            toggleLayout.setSelected(false);
                            receivedText.setSelected(false);
                            break;
                    }
                    // Sent is always the opposite of received after any page change, and only the
                    // other page's text can be tapped.
                    sentText.setSelected(!receivedText.isSelected());
                    sentText.setClickable(receivedText.isSelected());
                    receivedText.setClickable(!receivedText.isSelected());
                }
            });
            receivedText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Received and the toggle are selected by onPageSelected, which the pager
                    // calls when its current item changes to 0.
                    toggleLayout.setSelected(false);
                    sentText.setSelected(false);
                    viewPager.setCurrentItem(0, true);
                    receivedText.setClickable(false);
                    sentText.setClickable(true);
                }
            });
            sentText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the pager moves to page 1, onPageSelected then clears toggle and received
                    // selection and sets the same clickable states again.
                    sentText.setSelected(true);
                    receivedText.setSelected(false);
                    viewPager.setCurrentItem(1, true);
                    receivedText.setClickable(true);
                    sentText.setClickable(false);

                }
            });
        }
    }

    /**
     * Shows coloured text with its compound drawables removed; the listener goes on the whole left
     * area, replacing a back handler set by setLeftHeaderLayout.
     */
    public void setLeftButton(String text, int color, OnClickListener listener){
        leftIcon.setVisibility(View.GONE);
        leftText.setVisibility(View.VISIBLE);
        leftText.setText(text);
        leftText.setTextColor(AppUtils.getColor(getContext(), color));
        leftText.setCompoundDrawables(null, null, null, null);
        leftLayout.setOnClickListener(listener);
    }
}
