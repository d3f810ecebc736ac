/*
 * Runnable that cancels the toast in element 0 of a shared array. Element 0 is read at run time,
 * so whichever toast is stored there then is cancelled, and it must not be null. The picker is
 * only stored.
 */
package app.collage.listeners;

import android.widget.Toast;

import com.selbenor.photocollage.gridmaker.collagemaker.ImagePicker;

public class ImagePickerToastCanceler implements Runnable {
    public final ImagePicker picker;
    public final Toast[] toasts;

    public ImagePickerToastCanceler(ImagePicker imagePicker, Toast[] toastArr) {
        picker = imagePicker;
        toasts = toastArr;
    }

    @Override
    public void run() {
        toasts[0].cancel();
    }
}
