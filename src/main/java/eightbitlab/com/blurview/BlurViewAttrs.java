/*
 * Holds the styleable attribute array for BlurView and the index of its overlay color attribute.
 */
package eightbitlab.com.blurview;

import mobi.ixtevan.squaremeter.R;

/**
 * Automatic resource helper class
 */
public final class BlurViewAttrs {

	public static final class BlurViewStyleable {
		/**
		 * Position of blurOverlayColor within the BlurView array below.
		 */
		public static final int BlurView_blurOverlayColor = 0;
		public static final int[] BlurView = new int[] {
				R.attr.blurOverlayColor
		};
	}
}
