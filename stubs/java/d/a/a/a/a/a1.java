// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the tone curve filter;
// it holds its curves but does nothing with them.
package d.a.a.a.a;

import android.graphics.PointF;

import java.io.IOException;
import java.io.InputStream;

public class a1 extends r {

    /** The RGB composite, red, green and blue curves. */
    public PointF[] m, n, o, p;

    /** Reads one big-endian short of a curves file. */
    public short a(InputStream input) throws IOException {
        return (short) (input.read() << 8 | input.read());
    }
}
