package app.collage.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.selbenor.photocollage.gridmaker.collagemaker.Editing;

public class DragTouchListener implements View.OnTouchListener {

    public final Editing editing;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int pointerX = (int) motionEvent.getRawX();
        int pointerY = (int) motionEvent.getRawY();

        // Masking with 255 drops the pointer index bits. 0 is ACTION_DOWN and 2 is ACTION_MOVE.
        switch (motionEvent.getAction() & 255) {
            case 0:
                editing.setThumbnailVisible(false);
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // Stores the finger's offset from the view's top-left so the view does not jump
                // under the finger on the first move.
                editing.spareIndexA = pointerX - lParams.leftMargin;
                editing.spareIndexB = pointerY - lParams.topMargin;
                break;
            case 2:
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams2.leftMargin = pointerX - editing.spareIndexA;
                layoutParams2.topMargin = pointerY - editing.spareIndexB;
                // Negative right and bottom margins let the view be dragged past the parent's
                // right and bottom edges without being squeezed.
                layoutParams2.rightMargin = -250;
                layoutParams2.bottomMargin = -250;
                view.setLayoutParams(layoutParams2);
                break;
        }
        editing.objectLayout.invalidate();
        // Always consumes the touch so move events keep arriving.
        return true;
    }

    public DragTouchListener(Editing editing2) {
        editing = editing2;
    }
}
