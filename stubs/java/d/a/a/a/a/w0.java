// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the smooth toon filter; does nothing.
package d.a.a.a.a;

public class w0 extends r {
}
