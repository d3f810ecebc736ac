// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the non-maximum suppression filter; does nothing.
package d.a.a.a.a;

public class k0 extends r {
}
