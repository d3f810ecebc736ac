// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the CGA colour-space filter; does nothing.
package d.a.a.a.a;

public class g extends r {
}
