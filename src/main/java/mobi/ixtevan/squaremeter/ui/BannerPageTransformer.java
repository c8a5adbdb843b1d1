package mobi.ixtevan.squaremeter.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Parallax transformer for banner pagers: the view with the configured id moves at 1/speed of
 * the page, and a page that is not centred shrinks by the given border on each side.
 */
public class BannerPageTransformer implements ViewPager.PageTransformer {

    private int viewId;
    private float border;
    private float speed = 1;

    public BannerPageTransformer withView(int viewId, float border, float speed) {
        this.viewId = viewId;
        this.border = border;
        this.speed = speed;
        return this;
    }

    @Override
    public void transformPage(View page, float position) {
        View view = page.findViewById(viewId);
        // Pages further than one page away are off screen and keep their last transform.
        if (view != null && position > -1 && position < 1) {
            view.setTranslationX(-position * view.getWidth() / speed);
            float scale = position == 0 ? 1 : (page.getWidth() - 2 * border) / page.getWidth();
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
