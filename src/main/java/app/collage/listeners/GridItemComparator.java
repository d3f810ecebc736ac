/*
 * Orders ImageGridAdapter.GridItem values by ascending index; the adapter argument is not kept.
 */
package app.collage.listeners;

import java.util.Comparator;

public class GridItemComparator implements Comparator
{
    @Override
    public int compare( Object o1,  Object o2) {
        int i1 = ((ImageGridAdapter.GridItem) o1).index;
        int i2 = ((ImageGridAdapter.GridItem) o2).index;
        // Explicit comparisons avoid the int overflow that subtracting far-apart indexes could
        // cause.
        return i1 == i2 ? 0 : i1 < i2 ? -1 : 1;
    }

    public GridItemComparator(ImageGridAdapter adapter) {
    }

}
