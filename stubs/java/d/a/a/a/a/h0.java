// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the levels filter; does nothing.
package d.a.a.a.a;

public class h0 extends r {

    /** Sets the levels: input min, gamma, input max, output min, output max. */
    public void a(float min, float mid, float max, float minOut, float maxOut) {
    }
}
