// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the task that sets a
// 3x3 matrix uniform of a filter at draw time; with no GL it does nothing.
package d.a.a.a.a;

public class t implements Runnable {

    public t(r filter, int location, float[] matrix) {
    }

    @Override
    public void run() {
    }
}
