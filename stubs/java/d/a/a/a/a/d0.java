// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the highlight/shadow filter; does nothing.
package d.a.a.a.a;

public class d0 extends r {

    public d0(float shadows, float highlights) {
    }
}
