package com.selbenor.photocollage.gridmaker.collagemaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A collage slot: shows its photo (centre-cropped) only where the mask bitmap is opaque, the mask
 * stretched over the whole view. With no mask the photo shows plain.
 */
public class EditingMaskImageView extends ImageView {

    public Bitmap maskBitmap;
    public final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public EditingMaskImageView(Context context) {
        this(context, null);
    }

    public EditingMaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setMaskBitmap(Bitmap mask) {
        maskBitmap = mask;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (maskBitmap == null) {
            super.onDraw(canvas);
            return;
        }
        // The photo is drawn into a layer, then the mask keeps only its opaque part.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        canvas.drawBitmap(maskBitmap, null, new Rect(0, 0, getWidth(), getHeight()), maskPaint);
        canvas.restoreToCount(layer);
    }
}
