/*
 * Runnable that resizes a RelativeLayout to keep its current width and take one label height per
 * list item. The label must already be laid out, because an unmeasured label reports height 0.
 */
package app.collage.listeners;

import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ListHeightTask implements Runnable
{

    public final RelativeLayout layout;
    public final ArrayList items;
    public final TextView label;

    public ListHeightTask( ListDialog listDialog, RelativeLayout layout, ArrayList items, TextView label) {
        this.layout = layout;
        this.items = items;
        this.label = label;
    }

    @Override
    public void run() {
        // Example: 5 items with a 48-pixel label give a layout 240 pixels tall.
        layout.setLayoutParams(new RelativeLayout.LayoutParams(layout.getWidth(), items.size() * label.getHeight()));
    }
}
