// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): a one-value filter (the magic styles pass 2.0, e.g. gamma); does nothing.
package d.a.a.a.a;

public class w extends r {

    public w(float value) {
    }
}
