// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the colour invert filter; does nothing.
package d.a.a.a.a;

public class i extends r {
}
