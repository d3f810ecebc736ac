/*
 * Lets the user drag a view inside a RelativeLayout by moving its left and top margins with the
 * finger. On touch-down it hides the editor's thumbnail and records, in the shared Editing fields,
 * the offset between the raw pointer and the view's margins. Each move then sets the margins to
 * pointer minus offset, so the view keeps its grab point. Every event redraws the object layout.
 */
package app.collage.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.selbenor.photocollage.gridmaker.collagemaker.Editing;

public class DragTouchListener implements View.OnTouchListener {

    public final Editing editing;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Raw screen coordinates are used so the offset stays valid while the view itself moves
        // under the finger.
        int pointerX = (int) motionEvent.getRawX();
        int pointerY = (int) motionEvent.getRawY();

        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                editing.setThumbnailVisible(false);
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // Example: a finger at raw x 300 on a view with left margin 120 stores offset 180;
                // moving to x 350 then sets the margin to 170.
                editing.dragOffsetX = pointerX - lParams.leftMargin;
                editing.dragOffsetY = pointerY - lParams.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.leftMargin = pointerX - editing.dragOffsetX;
                layoutParams.topMargin = pointerY - editing.dragOffsetY;
                layoutParams.rightMargin = -250;
                layoutParams.bottomMargin = -250;
                view.setLayoutParams(layoutParams);
                break;
        }
        editing.objectLayout.invalidate();
        // Returning true consumes the down event, so the following move events keep arriving here.
        return true;
    }

    public DragTouchListener(Editing editing) {
        this.editing = editing;
    }
}
