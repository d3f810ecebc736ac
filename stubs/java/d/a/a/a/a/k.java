// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the crosshatch filter; does nothing.
package d.a.a.a.a;

public class k extends r {
}
