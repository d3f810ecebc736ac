// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the emboss filter; does nothing.
package d.a.a.a.a;

public class n extends r {
}
