// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the vignette filter; does nothing.
package d.a.a.a.a;

import android.graphics.PointF;

public class e1 extends r {

    public e1(PointF center, float[] color, float start, float end) {
    }
}
