// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the box blur filter; does nothing.
package d.a.a.a.a;

public class e_2 extends r {
}
