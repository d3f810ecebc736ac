// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the Gaussian blur filter; does nothing.
package d.a.a.a.a;

public class y extends r {
}
