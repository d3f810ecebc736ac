// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the Kuwahara filter; does nothing.
package d.a.a.a.a;

public class f0 extends r {
}
