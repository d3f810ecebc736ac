// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the dilation filter; does nothing.
package d.a.a.a.a;

public class l extends r {

    public l(int radius) {
    }
}
