package app.collage.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.selbenor.photocollage.gridmaker.collagemaker.R;

import java.util.ArrayList;

/**
 * A dialog listing items under a title; a tap on an item closes it and hands the item's position to
 * the listener. The list is sized to one title height per item once laid out.
 */
public class ListDialog implements AdapterView.OnItemClickListener {

    public final Context context;
    public final String title;
    public final ArrayList<String> items;
    public final AdapterView.OnItemClickListener listener;
    public AlertDialog dialog;

    public ListDialog(Context context, String title, ArrayList<String> items, AdapterView.OnItemClickListener listener) {
        this.context = context;
        this.title = title;
        this.items = items;
        this.listener = listener;
    }

    public void show() {
        View view = LayoutInflater.from(context).inflate(R.layout.picker_list_dialog, null);
        TextView titleView = view.findViewById(R.id.list_title);
        titleView.setText(title);
        ListView listView = view.findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.picker_list_row, items));
        listView.setOnItemClickListener(this);
        dialog = new AlertDialog.Builder(context)
                .setView(view)
                .setNegativeButton(android.R.string.cancel, new DismissListener(this))
                .create();
        dialog.show();
        // Runs after the first layout, when the title has its height.
        titleView.post(new ListHeightTask(this, view.findViewById(R.id.list_layout), items, titleView));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        listener.onItemClick(parent, view, position, id);
    }

    /**
     * A message with an OK button that only closes it.
     */
    public static class Prompt {

        public final Context context;
        public final String message;

        public Prompt(Context context, String message) {
            this.context = context;
            this.message = message;
        }

        public AlertDialog show() {
            return new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new NoOpDialogListener(this))
                    .show();
        }
    }
}
