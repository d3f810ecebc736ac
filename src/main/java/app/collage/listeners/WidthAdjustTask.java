package app.collage.listeners;

import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class WidthAdjustTask implements Runnable
{

    public final RelativeLayout layout;
    public final ArrayList list;
    public final TextView label;

    public WidthAdjustTask( ListDialog listDialog, RelativeLayout relativeLayout, ArrayList arrayList, TextView textView) {
        layout = relativeLayout;
        list = arrayList;
        label = textView;
    }

    @Override
    public void run() {
        // Height is item count × label height, e.g. 5 items of 40 px give 200 px, and the width is
        // kept. It needs a laid-out label, since getHeight is 0 before layout.
        layout.setLayoutParams(new RelativeLayout.LayoutParams(layout.getWidth(), list.size() * label.getHeight()));
    }
}
