/*
 * Blurs bitmaps with the RenderScript intrinsic blur.
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Blur implementation using RenderScript's intrinsic blur.
 */
public final class RenderScriptBlur implements BlurAlgorithm {
	/**
	 * Created once per instance and freed only in destroy.
	 */
	private final RenderScript renderScript;
	private final ScriptIntrinsicBlur blurScript;
	/**
	 * Reused across calls while the bitmap size stays the same; the cached size starts at -1, so
	 * the first call always allocates it.
	 */
	private Allocation outputAllocation;
	private int cachedWidth = -1;
	private int cachedHeight = -1;
	/**
	 * When true, the result overwrites the input bitmap and the same object is returned.
	 */
	private final boolean inPlace;

	/**
	 * @param context context used to create the RenderScript that performs blur
	 * @param inPlace should we apply the blur to the input bitmap (destructive effect) or create a new Bitmap
	 * */
	public RenderScriptBlur(Context context, boolean inPlace) {
		this.inPlace = inPlace;
		this.renderScript = RenderScript.create(context);
		// U8_4 means four bytes per pixel, which is why getBitmapConfig reports ARGB_8888.
		this.blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
	}

	private boolean isSameSize(Bitmap otherBitmap) {
		return otherBitmap.getHeight() == cachedHeight && otherBitmap.getWidth() == cachedWidth;
	}

	/**
	 * Allocates an input allocation for each call and destroys it afterwards, but keeps the output
	 * allocation for the next call.
	 */
	@Override
	public final Bitmap blur(Bitmap bitmap, float radius) {
		Allocation inputAllocation = Allocation.createFromBitmap(renderScript, bitmap);

		Bitmap outBitmap;
		if (inPlace) {
			outBitmap = bitmap;
		} else {
			outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
		}

		// A bitmap of another size replaces the cached output allocation, and the old one is
		// destroyed first.
		if (!isSameSize(bitmap)) {
			if (outputAllocation != null) {
				outputAllocation.destroy();
			}
			outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
			cachedWidth = bitmap.getWidth();
			cachedHeight = bitmap.getHeight();
		}

		// ScriptIntrinsicBlur accepts radii above 0 and up to 25.
		blurScript.setRadius(radius);
		blurScript.setInput(inputAllocation);
		blurScript.forEach(outputAllocation);
		// Copying back after forEach puts the blurred pixels into outBitmap, which is the input
		// itself when inPlace is set.
		outputAllocation.copyTo(outBitmap);
		inputAllocation.destroy();

		return outBitmap;
	}

	@Override
	public final void destroy() {
		blurScript.destroy();
		renderScript.destroy();
		if (outputAllocation != null) {
			outputAllocation.destroy();
		}
	}

	@Override
	public Bitmap.Config getBitmapConfig() {
		return Bitmap.Config.ARGB_8888;
	}
}
