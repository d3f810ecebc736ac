// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the directional Sobel edge filter; does nothing.
package d.a.a.a.a;

public class m extends r {
}
