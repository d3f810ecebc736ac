// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the monochrome filter; does nothing.
package d.a.a.a.a;

public class j0 extends r {

    public j0(float intensity, float[] color) {
    }
}
