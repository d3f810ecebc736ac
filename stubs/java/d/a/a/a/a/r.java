// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the base filter; it changes nothing.
package d.a.a.a.a;

public class r {

    /** Queues work for the next GL draw; there is no GL draw here, so it never runs. */
    public void a(Runnable runOnDraw) {
    }
}
