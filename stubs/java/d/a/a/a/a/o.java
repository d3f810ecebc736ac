// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the exposure filter; does nothing.
package d.a.a.a.a;

public class o extends r {

    public o(float exposure) {
    }
}
