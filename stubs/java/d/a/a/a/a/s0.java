// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the saturation filter; does nothing.
package d.a.a.a.a;

public class s0 extends r {

    public s0(float saturation) {
    }
}
