// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the renderer, which only
// keeps the picture it is given.
package d.a.a.a.a;

import android.graphics.Bitmap;

public class s {

    public Bitmap a;

    /** Sets the picture to draw; recycle is ignored. */
    public void a(Bitmap bitmap, boolean recycle) {
        a = bitmap;
    }
}
