// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the RGB filter; does nothing.
package d.a.a.a.a;

public class o0 extends r {

    public o0(float red, float green, float blue) {
    }
}
