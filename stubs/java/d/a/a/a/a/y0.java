// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the sphere refraction filter; does nothing.
package d.a.a.a.a;

public class y0 extends r {
}
