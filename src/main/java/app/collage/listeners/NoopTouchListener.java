/*
 * Touch handler that consumes every touch and does nothing, so the view's own touch and click
 * handling never runs; the task argument is ignored.
 */
package app.collage.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.selbenor.photocollage.gridmaker.collagemaker.Library;

public class NoopTouchListener implements View.OnTouchListener {

    public NoopTouchListener(Library.LoadCategoriesTask loadCategoriesTask) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
