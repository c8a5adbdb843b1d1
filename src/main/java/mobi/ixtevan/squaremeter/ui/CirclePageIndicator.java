/*
 * Draws one dot per page of the attached ViewPager, with the current page's dot filled, and
 * follows page changes by registering itself as the pager's page-change listener. setViewPager
 * reads the starting page, and onPageSelected updates it and redraws. onDraw reads the page count
 * from the adapter on every draw, so a changed count shows on the next redraw. The measured height
 * comes from the dot radius and the vertical padding.
 */
package mobi.ixtevan.squaremeter.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one per page, with the current page's dot filled. The dots are
 * centred horizontally and vertically.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private float extraSpacing;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A radius of 3 density-independent pixels, e.g. 6 px on a density-2 screen.
        radius = 3 * getResources().getDisplayMetrics().density;
        // Other dots are half-transparent white, and the current page's dot is opaque white.
        pagePaint.setColor(0x80FFFFFF);
        fillPaint.setColor(0xFFFFFFFF);
    }

    /**
     * Added to the gap between two dots, in pixels.
     */
    public void setExtraSpacing(float extraSpacing) {
        this.extraSpacing = extraSpacing;
        invalidate();
    }

    /**
     * The pager needs its adapter before this call; the indicator starts on its current page.
     */
    public void setViewPager(ViewPager viewPager) {
        // Detaching from the previous pager first keeps that pager from still moving this
        // indicator.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // Centre-to-centre distance is one diameter plus a gap of one radius plus the extra
        // spacing. With radius 6, no extra spacing and 3 pages, step is 18 and the dots span 36
        // px, so on a 100 px wide view they sit at x 32, 50 and 68.
        float step = 3 * radius + extraSpacing;
        float left = (getWidth() - (count - 1) * step) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, radius, i == currentPage ? fillPaint : pagePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height holds one diameter plus the vertical padding, with one pixel added because
        // the cast to int truncates. resolveSize still lets an exact or at-most spec limit it.
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom() + 1;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
