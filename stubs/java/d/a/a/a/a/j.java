// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the contrast filter; does nothing.
package d.a.a.a.a;

public class j extends r {

    public j(float contrast) {
    }
}
