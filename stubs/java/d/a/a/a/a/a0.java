// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the grayscale filter; does nothing.
package d.a.a.a.a;

public class a0 extends r {
}
