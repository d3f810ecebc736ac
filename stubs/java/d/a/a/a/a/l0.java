// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the opacity filter; does nothing.
package d.a.a.a.a;

public class l0 extends r {

    public l0(float opacity) {
    }
}
