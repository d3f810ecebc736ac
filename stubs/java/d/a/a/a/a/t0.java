// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the sepia filter; does nothing.
package d.a.a.a.a;

public class t0 extends r {
}
