// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): a filter of the magic styles (id 26); does nothing.
package d.a.a.a.a;

public class b0 extends r {
}
