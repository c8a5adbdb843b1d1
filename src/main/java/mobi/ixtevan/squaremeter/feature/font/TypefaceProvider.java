package mobi.ixtevan.squaremeter.feature.font;

import android.graphics.Typeface;
import android.view.View;

/**
 * Provides appropriate {@link android.graphics.Typeface}
 * for application views (and their tags as a keys).
 */
interface TypefaceProvider {

	/**
	 * Provides {@link android.graphics.Typeface} for given view.
	 *
	 * @param view target view to search typeface for.
	 * @return {@link Typeface} for given view or null.
	 */
	Typeface getTypeface(View view);
}
