// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the 3x3 convolution
// filter; does nothing.
package d.a.a.a.a;

public class b_2 extends r {

    /** The 3x3 kernel, row by row. */
    public float[] q;
    /** The kernel's uniform location (no GL program here). */
    public int r;
}
