// Stand-in for the TouchImageView library (not served here): an ImageView the user zooms with two
// fingers and pans by dragging, done with the image matrix.
package com.ortiz.touchview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 3f;

    /** Zoom over the fitted size (1 = whole image fits), and the image point (0..1) at the view's centre. */
    private float zoom = 1f, centerX = 0.5f, centerY = 0.5f;
    private Matrix imageMatrix;
    private ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        imageMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomAround(zoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        applyMatrix();
    }

    public float getCurrentZoom() {
        return zoom;
    }

    /** The image point, 0..1 in each direction, shown at the centre of the view. */
    public PointF getScrollPosition() {
        return new PointF(centerX, centerY);
    }

    public void setZoom(float scale, float focusX, float focusY) {
        zoom = Math.max(1f, Math.min(MAX_ZOOM, scale));
        centerX = focusX;
        centerY = focusY;
        applyMatrix();
    }

    /** Shows the same zoom and pan as the other view. */
    public void setZoom(TouchImageView other) {
        PointF center = other.getScrollPosition();
        setZoom(other.getCurrentZoom(), center.x, center.y);
    }

    public void resetZoom() {
        setZoom(1f, 0.5f, 0.5f);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        applyMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    float scale = scale();
                    if (scale > 0) {
                        centerX -= (event.getX() - lastX) / (getDrawable().getIntrinsicWidth() * scale);
                        centerY -= (event.getY() - lastY) / (getDrawable().getIntrinsicHeight() * scale);
                        applyMatrix();
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the finger left on the screen continues the drag from where it is
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stay);
                lastY = event.getY(stay);
                break;
            case MotionEvent.ACTION_UP:
                performClick();
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Zooms keeping the image point under (fx, fy) in place. */
    private void zoomAround(float newZoom, float fx, float fy) {
        float before = scale();
        newZoom = Math.max(1f, Math.min(MAX_ZOOM, newZoom));
        if (before <= 0) {
            return;
        }
        float after = before * newZoom / zoom;
        // offset of the focus from the centre, in image units, shrinks as the zoom grows
        float dx = (fx - getWidth() / 2f) / getDrawable().getIntrinsicWidth();
        float dy = (fy - getHeight() / 2f) / getDrawable().getIntrinsicHeight();
        centerX += dx / before - dx / after;
        centerY += dy / before - dy / after;
        zoom = newZoom;
        applyMatrix();
    }

    /** Pixels of the view per pixel of the image, or 0 when there is nothing to show yet. */
    private float scale() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0
                || getWidth() == 0 || getHeight() == 0) {
            return 0;
        }
        return Math.min((float) getWidth() / d.getIntrinsicWidth(),
                (float) getHeight() / d.getIntrinsicHeight()) * zoom;
    }

    /** Sets the image matrix from zoom and centre, keeping the image over the view (centred when smaller). */
    private void applyMatrix() {
        if (imageMatrix == null) {
            return; // called by ImageView's constructor, before init
        }
        float scale = scale();
        if (scale <= 0) {
            return;
        }
        float w = getDrawable().getIntrinsicWidth() * scale, h = getDrawable().getIntrinsicHeight() * scale;
        float tx = clamp(getWidth() / 2f - centerX * w, getWidth(), w);
        float ty = clamp(getHeight() / 2f - centerY * h, getHeight(), h);
        centerX = (getWidth() / 2f - tx) / w;
        centerY = (getHeight() / 2f - ty) / h;
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(tx, ty);
        setImageMatrix(imageMatrix);
    }

    private static float clamp(float t, float view, float content) {
        if (content <= view) {
            return (view - content) / 2;
        }
        return Math.max(view - content, Math.min(0, t));
    }
}
