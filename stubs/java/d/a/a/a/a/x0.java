// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the Sobel edge detection filter; does nothing.
package d.a.a.a.a;

public class x0 extends r {
}
