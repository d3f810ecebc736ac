// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the hue filter; does nothing.
package d.a.a.a.a;

public class e0 extends r {

    public e0(float hue) {
    }
}
