// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): a filter with a second
// input picture; does nothing.
package d.a.a.a.a;

import android.graphics.Bitmap;

public class c1 extends r {

    /** Sets the second input picture. */
    public void a(Bitmap bitmap) {
    }
}
