/*
 * Robolectric tests, with native graphics, of the blur drawn behind a view. CopyBlur returns an
 * unblurred copy, so a drawn pixel equals the colour behind the view and can be checked exactly,
 * and laidOut gives each view a fixed 160 by 160 size so drawing has pixels to read. One test
 * draws twice through ViewBlurrer with the background changed between the draws; the other checks
 * that BlurView destroys an algorithm it replaces.
 */
package eightbitlab.com.blurview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The blur behind a view: each frame shows what is behind it now, with the algorithm set last. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurViewTest {

    /** An algorithm that returns its result in a new bitmap (a plain copy here), and tells when it is destroyed. */
    static class CopyBlur implements BlurAlgorithm {
        /**
         * Set by destroy and read by the replacement test.
         */
        boolean destroyed;

        @Override
        public Bitmap blur(Bitmap bitmap, float blurRadius) {
            // A mutable copy, not the input itself, so the test exercises an algorithm that hands
            // back a new bitmap each frame.
            return bitmap.copy(bitmap.getConfig(), true);
        }

        @Override
        public void destroy() {
            destroyed = true;
        }

        @Override
        public Bitmap.Config getBitmapConfig() {
            return Bitmap.Config.ARGB_8888;
        }
    }

    private static View laidOut(View view) {
        // EXACTLY specs force 160 px whatever the view would ask for; without measure and layout
        // its width and height stay 0.
        view.measure(View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 160, 160);
        return view;
    }

    @Test
    public void eachFrameBlursWhatIsBehindNowWithANewBitmapAlgorithm() {
        View root = laidOut(new View(RuntimeEnvironment.getApplication()));
        ViewBlurrer blurrer = new ViewBlurrer(laidOut(new BlurView(RuntimeEnvironment.getApplication())), root);
        blurrer.setAlgorithm(new CopyBlur());
        Bitmap shown = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);

        root.setBackgroundColor(Color.RED);
        blurrer.draw(new Canvas(shown));
        // Pixel 80,80 is the centre of the 160 px view; with a copying algorithm it must equal the
        // root's background.
        assertEquals(Color.RED, shown.getPixel(80, 80));
        root.setBackgroundColor(Color.BLUE);
        // The second draw must show blue, so a blurred frame kept from the first draw would fail
        // here.
        blurrer.draw(new Canvas(shown));
        assertEquals(Color.BLUE, shown.getPixel(80, 80));
    }

    @Test
    public void settingAnAlgorithmDestroysTheOneItReplaces() {
        CopyBlur first = new CopyBlur();
        BlurView blurView = new BlurView(RuntimeEnvironment.getApplication());
        // setBlurAlgorithm chains, so the second call replaces first while the view is set up.
        blurView.setupWith(new View(RuntimeEnvironment.getApplication())).setBlurAlgorithm(first).setBlurAlgorithm(new CopyBlur());
        assertTrue(first.destroyed);
    }
}
