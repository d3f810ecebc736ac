// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the toon filter; does nothing.
package d.a.a.a.a;

public class b1 extends r {
}
