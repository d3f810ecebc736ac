/*
 * Touch handler for the collage's photo slots. On every event it hides the thumbnail, records the
 * touched slot from the view's tag as selectedSlot and clears pipDragging. On touch-down it also
 * moves the red border over the slot. The event then goes to the editor's gesture detector, and
 * that result decides whether the touch is consumed.
 */
package app.collage.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.selbenor.photocollage.gridmaker.collagemaker.Editing;
import com.selbenor.photocollage.gridmaker.collagemaker.R;

public class EditingTouchListener implements View.OnTouchListener {

    public final Editing editing;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        editing.setThumbnailVisible(false);
        // The tag must be an Integer slot index; a null tag throws when it is unboxed.
        editing.selectedSlot = (Integer) v.getTag();
        editing.pipDragging = false;
        // The red border copies the touched slot's layout and bitmap,
        // whose drawable must be a BitmapDrawable.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Bitmap bitmap = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
            editing.findViewById(R.id.red_border).setLayoutParams(v.getLayoutParams());
            ((ImageView) editing.findViewById(R.id.red_border)).setImageBitmap(bitmap);
        }
        return editing.gestureDetector.onTouchEvent(event);
    }

    public EditingTouchListener(Editing editing) {
        this.editing = editing;
    }
}
