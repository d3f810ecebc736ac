// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the posterize filter; does nothing.
package d.a.a.a.a;

public class m0 extends r {
}
