package image.aware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Target backed by a view, held weakly so a pending load doesn't keep the view alive.
 */
public abstract class ViewAware implements ImageAware
{
    public Reference<View> viewRef;

    public ViewAware(View view) {
        this.viewRef = new WeakReference<View>(view);
    }

    /**
     * The laid-out width, or the layout params' width while the view has none yet. 0 once the
     * view is gone.
     */
    @Override
    public int getWidth() {
        View view = viewRef.get();
        if (view == null)
            return 0;
        int width = view.getWidth();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (width <= 0 && params != null)
            width = params.width;
        return width;
    }

    /**
     * Same as getWidth, for the height.
     */
    @Override
    public int getHeight() {
        View view = viewRef.get();
        if (view == null)
            return 0;
        int height = view.getHeight();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (height <= 0 && params != null)
            height = params.height;
        return height;
    }

    @Override
    public View getWrappedView() {
        return viewRef.get();
    }

    @Override
    public boolean acceptsBitmap(Bitmap bmp) {
        return viewRef.get() != null;
    }

    @Override
    public boolean acceptsDrawable(Drawable drawable) {
        return viewRef.get() != null;
    }

    @Override
    public int cacheKeyHash() {
        View view = viewRef.get();
        return view == null ? super.hashCode() : view.hashCode();
    }

    /**
     * A collected view counts as reused: the image has no view left to go to.
     */
    @Override
    public boolean isViewReused() {
        return viewRef.get() == null;
    }
}
