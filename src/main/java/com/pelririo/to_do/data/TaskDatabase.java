/*
 * Wraps the tb_task table for the UI. open must run before any query or write, since it fetches
 * the writable database that every method uses, and close releases it. Reads turn each cursor row
 * into a Task through readTask; writes build ContentValues keyed by the same column names.
 * MainActivity uses getSubtasks to load the list, and insertTask, updateStatus and deleteTaskById
 * to change it.
 */
package com.pelririo.to_do.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class TaskDatabase {
    /**
     * Order matters: the queries pass this array as the projection and readTask reads by index 0
     * to 4, so these positions must match readTask.
     */
    private String[] columns = {
            "_id",
            "parend_id",
            "name",
            "priority",
            "state"
    };

    // DATABASE
    private DatabaseHelper helper;
    private SQLiteDatabase database;

    // CONSTRUCTOR
    public TaskDatabase(Context context) {
        helper = new DatabaseHelper(context);
    }

    private Task readTask(Cursor cursor) {
        Task task = new Task();

        task.setId(cursor.getLong(0));
        task.setParentId(cursor.getInt(1));
        task.setName(cursor.getString(2));
        task.setPriority(cursor.getInt(3));
        task.setState(cursor.getInt(4));

        return task;
    }

    /**
     * Wraps the id in a Task so deleteTask can be reused. It returns the number of rows removed,
     * which is 0 when no task has that id.
     */
    public int deleteTaskById(long id) {
        Task taskObj = new Task();
        taskObj.setId(id);
        return deleteTask(taskObj);
    }

    /**
     * Inserts without an id so the autoincrement key assigns one. It returns the new row id, or -1
     * on failure, as SQLiteDatabase.insert does.
     */
    public long insertTask(Task task) {
        ContentValues values = new ContentValues();

        values.put(columns[1], task.getParentId());
        values.put(columns[2], task.getName());
        values.put(columns[3], task.getPriority());
        values.put(columns[4], task.getState());
        return database.insert("tb_task", null, values);

    }

    public ArrayList getTasksByStatus(int state){
        return queryRootTasksByStatus(0, state);

    }

    /**
     * Returns root tasks (parend_id 0) in the given state, highest priority first and then by
     * name. The state is formatted into the where clause as a number, so no selection arguments
     * are needed.
     */
    public ArrayList queryRootTasksByStatus(long roomId, int state){
        // QUERY
        // query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
        // String having, String orderBy)
        String order = String.format("%s desc, %s asc", columns[3], columns[2]);

        // RETURN LIST
        ArrayList lines = new ArrayList();

        String where
                = String.format
                (
                        "%s = 0"//ROOT ALWAYS 0
                                + " AND "
                                + "%s = %d"//STATE
                        , columns[1]//PARENT ID
                        , columns[4]//STATE
                        , state
                );

        // QUERY
        Cursor cursor = database.query("tb_task", columns, where, null, null, null,
                order);

        //CURSOR BACK TO TOP
        cursor.moveToFirst();

        //VALUES
        while (!cursor.isAfterLast()) {
            Task obj = readTask(cursor);
            lines.add(obj);
            cursor.moveToNext();
        }

        // Make sure to close the cursor
        cursor.close();

        // RETURN
        return lines;
    }

    public void open() {
        database = helper.getWritableDatabase();
    }

    /**
     * Sets the state column of one task by id, using a bound argument. It returns the number of
     * rows changed, which MainActivity checks before refreshing.
     */
    public int updateStatus(long taskId, int status){
        ContentValues values = new ContentValues();

        // WRITE NEW VALUES
        values.put(columns[4], status);

        // UPDATE
        int result =
                database
                        .update(
                                "tb_task",
                                values,
                                String.format
                                        (
                                                "%s=?"
                                                , columns[0]
                                        ),
                                new String[]
                                        {
                                                String.valueOf(taskId)
                                        }
                        );

        // RESULT
        return result;
    }

    public int deleteTask(Task task) {
        // ACTION
        return database.delete("tb_task",
                String.format
                        (
                                "%s=?"
                                , this.columns[0]
                        ),
                new String[]{String.valueOf(task.id)});
    }

    /**
     * Returns the direct children of parentId, ordered like queryRootTasksByStatus; with parentId
     * 0 these are all root tasks in any state.
     */
    public ArrayList getSubtasks(long parentId){
        // QUERY
        // query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
        // String having, String orderBy)
        String order = String.format("%s desc, %s asc", columns[3], columns[2]);

        ArrayList taskList = new ArrayList();

        String where
                = String.format
                (
                        "%s = %d"
                        , columns[1]
                        , parentId
                );

        // QUERY
        Cursor cursor = database.query("tb_task", columns, where, null, null, null,
                order);

        //CURSOR BACK TO TOP
        cursor.moveToFirst();

        //VALUES
        while (!cursor.isAfterLast()) {
            // On an empty result, moveToFirst leaves the cursor after the last row, so the loop
            // adds nothing and an empty list is returned.
            Task obj = this.readTask(cursor);
            taskList.add(obj);
            cursor.moveToNext();
        }

        // Make sure to close the cursor
        cursor.close();

        // RETURN
        return taskList;

    }

    /**
     * Closes the helper and then the database handle fetched in open; open must run again before
     * any other call.
     */
    public void close() {
        if (helper != null) helper.close();
        if (database != null) database.close();
    }

}
