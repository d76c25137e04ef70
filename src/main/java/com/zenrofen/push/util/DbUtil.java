package com.zenrofen.push.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The push SDK's SQLite store of keyed lists of strings; a keyed value is a list of one. */
public class DbUtil extends SQLiteOpenHelper {
    private static DbUtil db;

    private DbUtil(Context context) {
        super(context, "mpush.db", null, 1);
    }

    /** Opens the store and PrefsUtil's file; the library's caller calls it once, before its first PushHelper call. */
    public static void init(Context context) {
        db = new DbUtil(context);
        PrefsUtil.prefs = context.getSharedPreferences("mpush", Context.MODE_PRIVATE);
    }

    @Override
    public void onCreate(SQLiteDatabase d) {
        d.execSQL("CREATE TABLE item (k TEXT NOT NULL, v TEXT NOT NULL, UNIQUE (k, v))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
    }

    public static List<String> getList(String key) {
        List<String> list = new ArrayList<>();
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT v FROM item WHERE k = ? ORDER BY rowid", new String[]{key})) {
            while (c.moveToNext()) list.add(c.getString(0));
        }
        return list;
    }

    public static String getValue(String key) {
        List<String> list = getList(key);
        return list.isEmpty() ? null : list.get(0);
    }

    public static void putValue(String key, String value) {
        db.getWritableDatabase().delete("item", "k = ?", new String[]{key});
        addToList(key, value);
    }

    /** Adds the value to the key's list, where it isn't already. */
    public static void addToList(String key, String value) {
        ContentValues row = new ContentValues();
        row.put("k", key);
        row.put("v", value);
        db.getWritableDatabase().insertWithOnConflict("item", null, row, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public static void removeFromList(String key, String value) {
        db.getWritableDatabase().delete("item", "k = ? AND v = ?", new String[]{key, value});
    }
}
