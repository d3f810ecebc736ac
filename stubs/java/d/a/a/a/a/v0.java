// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the sketch filter; does nothing.
package d.a.a.a.a;

public class v0 extends r {
}
