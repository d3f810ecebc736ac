// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the sharpen filter; does nothing.
package d.a.a.a.a;

public class u0 extends r {

    /** Sets the sharpness. */
    public void a(float sharpness) {
    }
}
