// Stand-in for the GPUImage OpenGL renderer (needs a GPU, can't run here): the filter group,
// a list of filters applied in order (here: none changes the picture).
package d.a.a.a.a;

import java.util.ArrayList;
import java.util.List;

public class v extends r {

    /** The filters of the group. */
    public List<r> k;

    public v(List<r> filters) {
        k = filters != null ? filters : new ArrayList<r>();
    }

    public void a(r filter) {
        k.add(filter);
    }
}
