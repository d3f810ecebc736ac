// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the lookup-table filter
// (its table is the second input); does nothing.
package d.a.a.a.a;

public class i0 extends c1 {
}
