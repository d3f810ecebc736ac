/*
 * Looks up the frames of one category, optionally of one type, and groups their names by photo
 * count in a TreeMap, so the keys come out in ascending order. Each list keeps the p, s, b type
 * order that the query sets. Example: rows (a, 2, s), (b, 2, p) and (c, 1, b) give {1=[c], 2=[b,
 * a]}. The cursor and the database are closed before every return.
 */
package app.frame.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.TreeMap;

public class FrameStore {
    public FrameDbHelper helper;
    public FrameStore(Context context)
    {
        helper = new FrameDbHelper(context);
    }

    public TreeMap<Integer, ArrayList> getFrames(String category,String type)
    {
        SQLiteDatabase openHelperReadableDatabase = helper.getReadableDatabase();
        // Column order matters here, because index 0 is read as name and index 1 as photo below.
        String[] strArr = {"name","photo"};
        // orders the rows by type: 'p' first, then 's', then 'b'
        String str =  "case type when 'p' then 'a' " +
                      "when 's' then 'b' "+
                      "when 'b' then 'c' end";
        String selectCls;
        String[] selectArgs;
        // Only the exact string All drops the type filter; type must not be null.
        if(type.equals("All"))
        {
            selectCls = "category = ?";
            selectArgs = new String[]{category};
        }
        else
        {
            selectCls = "category = ? AND type = ?";
            selectArgs = new String[]{category,type};
        }
        Cursor searchCursor = openHelperReadableDatabase.query(
                "frame_Info", strArr, selectCls,
                selectArgs, null, null, str);
        TreeMap<Integer, ArrayList> treeMap = new TreeMap<>();
        // When no row matches, the result is an empty map, returned after the cursor and database
        // are closed.
        if (searchCursor == null || !searchCursor.moveToFirst()) {
            if (searchCursor != null) searchCursor.close();
            openHelperReadableDatabase.close();
            return treeMap;
        }

        do {
            // photo is a TEXT column read with getInt, so SQLite converts it to a number for the
            // key.
            int photo = searchCursor.getInt(1);
            String name = searchCursor.getString(0);
            // The first name for a photo count creates its list; later names append in query
            // order.
            if (treeMap.get(photo) == null) {
                treeMap.put(photo, new ArrayList());
            }
            treeMap.get(photo).add(name);
        } while (searchCursor.moveToNext());
        searchCursor.close();
        openHelperReadableDatabase.close();
        return treeMap;
    }
}
