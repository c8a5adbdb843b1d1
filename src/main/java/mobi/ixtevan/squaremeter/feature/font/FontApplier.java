package mobi.ixtevan.squaremeter.feature.font;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Delegates the {@link Typeface} application to root view and its child views.
 */
class FontApplier {

	/**
	 * Applies given {@link Typeface}s to rootView and its child
	 * view recursively.
	 *
	 * @param rootView     view to apply font into.
	 * @param typeProvider provider of the typefaces to be set.
	 */
	public static void apply(View rootView, TypefaceProvider typeProvider) {
		applyToView(rootView, typeProvider);
	}

	/**
	 * Null views are ignored. Only TextView leaves get a typeface, and a null typeface leaves the
	 * current one unchanged.
	 */
	private static void applyToView(View view, TypefaceProvider typeProvider) {
		if (view == null) {
			return;
		}
		if (view instanceof ViewGroup) {
			FontApplier.applyToGroup((ViewGroup) view, typeProvider);
		} else {
			if (view == null || !(view instanceof TextView)) {
				return;
			}
			Typeface tf = typeProvider.getTypeface(view);
			if (tf != null) {
				((TextView) view).setTypeface(tf);
			}
		}
	}

	/**
	 * Applies typefaces to all child views.
	 *
	 * @param viewGroup    root view group.
	 * @param typeProvider provider of the typefaces to be set.
	 */
	private static void applyToGroup(ViewGroup viewGroup, TypefaceProvider typeProvider) {
		// Walks nested groups depth-first. Groups themselves never receive a typeface, only their
		// non-group children.
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View child = viewGroup.getChildAt(i);
			if (child instanceof ViewGroup) {
				// recursive call
				applyToGroup((ViewGroup) child, typeProvider);
			} else {
				applyToView(child, typeProvider);
			}
		}
	}
}
