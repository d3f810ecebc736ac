// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the weak pixel inclusion filter; does nothing.
package d.a.a.a.a;

public class f1 extends r {
}
