// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the glass sphere filter; does nothing.
package d.a.a.a.a;

public class z extends r {
}
