// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the bilateral blur filter; does nothing.
package d.a.a.a.a;

public class d_2 extends r {
}
