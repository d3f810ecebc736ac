// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the haze filter; does nothing.
package d.a.a.a.a;

public class c0 extends r {
}
