/*
 * Creates and upgrades the SQLite file behind TaskDatabase. One table, tb_task, holds every task,
 * with parend_id linking a subtask to its parent (0 for root tasks), plus a priority and a state.
 * TaskDatabase opens the file through getWritableDatabase, which calls onCreate on a new file,
 * onUpgrade when the stored version is below DATABASE_VERSION, and onOpen on each open.
 */
package com.pelririo.to_do.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "db_creativetodo.db";
    /**
     * Raising this value runs onUpgrade on existing installs.
     */
    private static final int DATABASE_VERSION = 6;
    private SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public synchronized void close() {
        if (database != null) database.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // CREATING STRUCTURE
        String sql = "create table "
                + "tb_task"
                + "( "
                + "_id" // 0
                + " integer primary key autoincrement, "
                + "parend_id" // 1
                + " integer not null default 0,"
                + "name" // 2
                + " TEXT NOT NULL, "
                + "priority" // 3
                + " integer default 1, "
                + "state" // 4
                + " integer default 0"
                + ");";

        // EXECUTE
        db.execSQL(sql);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            // SQLITE FOREIGN KEY SUPPORT
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Files older than version 5 are dropped and rebuilt, losing their tasks. Version 5 lacks
        // only the state column, which is added with default 0 so existing tasks read as UNDONE.
        if (oldVersion < 5) {
            String tableDrop = "DROP TABLE IF EXISTS "
                    + "tb_task";
            db.execSQL(tableDrop);
            onCreate(db);
        } else if (oldVersion < 6) {
            String table = "ALTER TABLE "
                    + "tb_task"
                    + " ADD COLUMN "
                    + "state"
                    + " integer default 0";
            db.execSQL(table);
        }
    }
}
