// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the RGB dilation filter; does nothing.
package d.a.a.a.a;

public class n0 extends r {
}
