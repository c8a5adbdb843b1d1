/*
 * An image view that masks its content to a rounded rectangle or circle, can draw a coloured
 * border, and can erase an extra path supplied by a callback. onLayout rebuilds the fill and
 * stroke shapes for the new size and, when a border is wanted, builds a solid mask bitmap. onDraw
 * then draws the image, composites a border ring made from mask and stroke shape, erases the
 * extension path and masks everything with the fill shape. The mask bitmap is freed on detach and
 * rebuilt on the next attach or changed layout.
 */
package mobi.ixtevan.squaremeter.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

import mobi.ixtevan.squaremeter.location.AppUtils;

public class RoundedImageView extends FFImageView {

    private String imagePath;

    /**
     * Receives the same clipPath object and the view size on each layout that reports a change;
     * whatever it puts in the path is erased from the view in onDraw.
     */
    public interface PathExtension{
        public void updatePath(Path path, int width, int height);
    }

    private Path clipPath;
    private PathExtension pathExtension;
    private Paint fillPaint;
    private Paint strokePaint;
    private Paint clipPaint;
    private PorterDuffXfermode xfermode;

    private Bitmap maskBitmap;

    /**
     * 1 rounds with the current radius and 2 recomputes the radius from the view size on layout;
     * any other value skips the fill draw, so the content is not masked.
     */
    private int shapeMode = 1;
    /**
     * Field initialisers run after the super constructor, so getContext already returns the
     * context here.
     */
    private float radius = AppUtils.dpToPx(getContext(), 10.0F);
    private Shape strokeShape;
    private Shape fillShape;

    private int strokeColor = 0xff0000ff;
    private float strokeWidth = 0;

    public RoundedImageView(Context context) {
        super(context);
        init(null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImageFromFile(String filePath) {
        Bitmap bitmap = AppUtils.decodeBitmap(filePath);
        setImageBitmap(bitmap);
    }

    private void init(AttributeSet attrs) {
        setSaveEnabled(true);
        setSaveFromParentEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Drawing into its own layer makes the DST_IN and DST_OUT draws below act on this
            // view's pixels, not on whatever lies behind it.
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        // DST_OUT, shared by clipPaint and the stroke draw, erases destination pixels where the
        // source is drawn.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setFilterBitmap(true);
        fillPaint.setColor(0xff000000);
        // In DST_IN mode the opaque black fill acts as an alpha mask, keeping the image's own
        // pixels where the shape is drawn.
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setFilterBitmap(true);
        strokePaint.setColor(strokeColor);
        clipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clipPaint.setFilterBitmap(true);
        clipPaint.setColor(0xff000000);
        clipPaint.setXfermode(xfermode);
        clipPath = new Path();
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /**
     * The mode-2 radius is only recomputed on a later layout that reports a change; onDraw reads
     * the mode on every draw.
     */
    public void setShapeMode(int shapeMode) {
        this.shapeMode = shapeMode;
    }

    public void setShape(Shape shape) {
        this.fillShape = shape;
    }

    /**
     * Read when the mask bitmap is built, which happens only while none exists: on the first
     * layout with a border or after a detach.
     */
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            final int width = getMeasuredWidth();
            final int height = getMeasuredHeight();
            switch (shapeMode) {
                case 2:
                    // A 200x100 view gets radius 50, giving fully rounded ends; a square view gets
                    // a circle.
                    radius = Math.min(width, height) / 2f;
                    break;
                default:
                    break;
            }
            // Any nonzero radius rebuilds both shapes, replacing a shape given through setShape.
            // All eight values equal the radius, so each corner gets the same x and y radius.
            if (fillShape == null || radius != 0) {
                float[] buf = new float[8];
                Arrays.fill(buf, radius);
                fillShape = new RoundRectShape(buf, null, null);
                strokeShape = new RoundRectShape(buf, null, null);
            }
            fillShape.resize(width, height);
            // The stroke shape is inset by strokeWidth on every side. A 100x80 view with width 4
            // gives 92x72, drawn after translate(4, 4). A shape given with radius 0 has none, and
            // so no border.
            if (strokeShape != null) {
                strokeShape.resize(width - strokeWidth * 2, height - strokeWidth * 2);
            }
            // Built only while maskBitmap is null, so it is made on the first changed layout with
            // a border and again after a detach frees it.
            if (strokeWidth > 0 && maskBitmap == null) {
                maskBitmap = createMask(width, height);
            }
            if (pathExtension != null) {
                pathExtension.updatePath(clipPath, width, height);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (strokeWidth > 0 && strokeShape != null) {
            if (maskBitmap != null) {
                // The separate layer keeps the DST_OUT stroke draw from erasing the image already
                // drawn; only the finished ring is composited back.
                int layerId = canvas.saveLayer(0, 0, getMeasuredWidth(), getMeasuredHeight(), null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
                strokePaint.setXfermode(null);
                canvas.drawBitmap(maskBitmap, 0, 0, strokePaint);
                canvas.translate(strokeWidth, strokeWidth);
                strokePaint.setXfermode(xfermode);
                // Erases the inset rounded rectangle from the solid mask, leaving a ring of
                // strokeColor strokeWidth pixels wide around the edge.
                strokeShape.draw(canvas, strokePaint);
                // Restoring also undoes the translate, because the layer was saved with the
                // matrix, so the path and fill below draw at the view's origin.
                canvas.restoreToCount(layerId);
            }
        }
        if (pathExtension != null) {
            canvas.drawPath(clipPath, clipPaint);
        }
        switch (shapeMode) {
            case 1:
            case 2:
                if (fillShape != null) {
                    // Drawn last so the border ring and the image are both cut to the fill shape.
                    fillShape.draw(canvas, fillPaint);
                }
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds a mask freed by an earlier detach from the last measured size; createMask gives
        // null when either side is 0, as before the first measure.
        if (strokeWidth > 0 && maskBitmap == null && strokeShape != null) {
            maskBitmap = createMask(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (maskBitmap != null) {
            maskBitmap.recycle();
            // Nulling the field after recycling is what lets onLayout and onAttachedToWindow build
            // a new mask.
            maskBitmap = null;
        }
    }

    private Bitmap createMask(int width, int height) {
        Bitmap mask = null;
        if (width != 0 && height != 0) {
            mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mask);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(strokeColor);
            canvas.drawRect(new RectF(0, 0, width, height), paint);
        }
        return mask;
    }

    public void setExtension(PathExtension extension){
        this.pathExtension = extension;
        // Requests a layout so the extension can take part; updatePath only runs on a layout pass
        // that reports a change.
        requestLayout();
    }
}
