// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the swirl filter; does nothing.
package d.a.a.a.a;

public class z0 extends r {
}
