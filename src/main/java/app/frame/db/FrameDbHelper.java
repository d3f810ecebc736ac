/*
 * Opens the database picaso.db at version 1 and creates its single table frame_Info, with columns
 * _id, name, category, photo and type. Any version change, up or down, drops and recreates that
 * table, so every stored row is lost.
 */
package app.frame.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FrameDbHelper extends SQLiteOpenHelper {
    public FrameDbHelper(Context context)
    {
        super(context, "picaso.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE frame_Info (_id INTEGER PRIMARY KEY,name TEXT,category TEXT,photo TEXT,type TEXT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS frame_Info");
        db.execSQL("CREATE TABLE frame_Info (_id INTEGER PRIMARY KEY,name TEXT,category TEXT,photo TEXT,type TEXT )");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        db.execSQL("DROP TABLE IF EXISTS frame_Info");
        db.execSQL("CREATE TABLE frame_Info (_id INTEGER PRIMARY KEY,name TEXT,category TEXT,photo TEXT,type TEXT )");
    }
}
