// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the colour balance filter; does nothing.
package d.a.a.a.a;

public class h extends r {
}
