// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the false colour filter; does nothing.
package d.a.a.a.a;

public class p extends r {
}
