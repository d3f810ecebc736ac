// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the image holder;
// its filter changes nothing, so the picture comes back unchanged.
package d.a.a.a.a;

import android.content.Context;
import android.graphics.Bitmap;

public class a_2 {

    /** The renderer. */
    public s a = new s();
    /** The current picture. */
    public Bitmap c;
    /** The filter set. */
    public r d = new r();

    public a_2(Context context) {
    }

    /** Sets the filter. */
    public void a(r filter) {
        d = filter;
    }

    /** Sets the picture. */
    public void b(Bitmap bitmap) {
        c = bitmap;
        a.a(bitmap, false);
    }

    /** The current picture with the filter applied: unchanged here. */
    public Bitmap a() {
        return a(c);
    }

    /** The given picture with the filter applied: an unchanged new copy here, as a render is. */
    public Bitmap a(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
