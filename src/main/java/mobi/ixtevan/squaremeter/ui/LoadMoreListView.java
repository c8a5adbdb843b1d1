/*
 * A list view with a load-more footer and header, inflated as two separate copies of the same
 * layout, that can also measure itself at full content height. init inflates both and attaches
 * only the footer, hidden, which showFooter and hideFooter then toggle. showHeader attaches the
 * header with its loader hidden, and the loader methods toggle that inner view. When expanded is
 * set, onMeasure replaces the height spec and stores the result in the layout params.
 */
package mobi.ixtevan.squaremeter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mobi.ixtevan.squaremeter.AppResources.Styleables;
import mobi.ixtevan.squaremeter.R;

public class LoadMoreListView extends FFListView {

    /**
     * Read by onMeasure on each pass; setExpanded does not request a new measure, so a change
     * applies on the next one.
     */
    boolean expanded = false;

    private View loadMoreFooter, loadMoreHeader;
    private boolean loadMore = false;
    private Context context;

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }


    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        context.obtainStyledAttributes(attrs, Styleables.LoadMoreListView, 0, 0);

        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void hideFooter() {
        if (loadMoreFooter != null) {
            loadMoreFooter.setVisibility(View.GONE);
        }
    }

    public void showFooter() {
        if (loadMoreFooter != null) {
            loadMoreFooter.setVisibility(View.VISIBLE);
        }
    }

    public void hideHeaderLoader() {
        if (loadMoreHeader != null) {
            loadMoreHeader.findViewById(R.id.loader).setVisibility(View.GONE);
        }
    }

    public void showHeader() {
        // Adds the header row each time it is called, then hides its loader so only the row itself
        // shows.
        addHeaderView(loadMoreHeader);
        hideHeaderLoader();
    }

    public void showHeaderLoader() {
        if (loadMoreHeader != null) {
            loadMoreHeader.findViewById(R.id.loader).setVisibility(View.VISIBLE);
        }
    }


    public void setLoadMore(boolean value) {
        loadMore = value;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isExpanded()) {
            // AT_MOST with MEASURED_SIZE_MASK, the largest size a spec can carry, lets the list
            // measure at the height of all its rows rather than the height offered by the parent.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK,
                    MeasureSpec.AT_MOST));
            ViewGroup.LayoutParams params = getLayoutParams();
            // Storing the measured height in the params makes the parent size the list to all its
            // rows.
            params.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void init(Context context) {
        this.context = context;
        loadMoreFooter = LayoutInflater.from(context).inflate(R.layout.item_load_more, null);
        // Two inflations are needed because a single view can have only one parent, so it cannot
        // be both header and footer.
        loadMoreHeader = LayoutInflater.from(context).inflate(R.layout.item_load_more, null);
        addFooterView(loadMoreFooter);
        hideFooter();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
