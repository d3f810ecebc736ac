/*
 * Runnable that cancels the toast in element 0 of a shared array when it runs; the adapter
 * argument is ignored.
 */
package app.collage.listeners;

import android.widget.Toast;

public class ToastCancelTask implements Runnable {

    public final Toast[] toasts;

    public ToastCancelTask(GalleryAdapter adapter, Toast[] toastArr) {
        toasts = toastArr;
    }

    @Override
    public void run() {
        toasts[0].cancel();
    }
}
