// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the white balance filter; does nothing.
package d.a.a.a.a;

public class g1 extends r {

    public g1(float temperature, float tint) {
    }
}
