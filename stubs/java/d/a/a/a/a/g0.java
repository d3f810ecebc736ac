// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the Laplacian filter; does nothing.
package d.a.a.a.a;

public class g0 extends r {
}
