/*
 * Tests TaskDatabase's queries and writes, with one connection opened before and closed after each
 * test while rows are seeded through MainActivityTest.insert on its own connection. The upgrade
 * test calls DatabaseHelper.onUpgrade directly on in-memory databases built with older table
 * layouts.
 */
package com.pelririo.to_do.data;

import static com.pelririo.to_do.MainActivityTest.insert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskDatabaseTest {

    private final TaskDatabase db = new TaskDatabase(RuntimeEnvironment.getApplication());

    @Before
    public void open() {
        db.open();
    }

    @After
    public void close() {
        db.close();
    }

    private static List<String> names(ArrayList<Task> tasks) {
        List<String> names = new ArrayList<>();
        for (Task task : tasks) names.add(task.getName());
        return names;
    }

    @Test
    public void queriesFilterByParentAndStateInPriorityThenNameOrder() {
        // Roots sort by priority descending, then name: z (5), done (4), a (3), b (3).
        // getSubtasks(0) keeps done tasks, and the status queries return only root tasks, since
        // child has state 0 but is missing from the undone list.
        long parent = insert("b", 3, 0, 0);
        insert("a", 3, 0, 0);
        insert("z", 5, 0, 0);
        insert("done", 4, TaskStatus.DONE.ordinal(), 0);
        insert("child", 1, 0, parent);

        assertEquals(List.of("z", "done", "a", "b"), names(db.getSubtasks(0)));
        assertEquals(List.of("child"), names(db.getSubtasks(parent)));
        assertEquals(List.of("z", "a", "b"), names(db.getTasksByStatus(TaskStatus.UNDONE.ordinal())));
        assertEquals(List.of("done"), names(db.getTasksByStatus(TaskStatus.DONE.ordinal())));
    }

    @Test
    public void updateAndDeleteChangeOnlyAnExistingRow() {
        long id = insert("a", 1, 0, 0);
        // id + 1 names no row, so update and delete both report 0 affected rows and leave the real
        // row alone.
        assertEquals(0, db.updateStatus(id + 1, TaskStatus.DONE.ordinal()));
        assertEquals(0, db.deleteTaskById(id + 1));
        assertEquals(1, db.updateStatus(id, TaskStatus.DONE.ordinal()));
        assertEquals(TaskStatus.DONE.ordinal(), ((Task) db.getSubtasks(0).get(0)).getState());
        assertEquals(1, db.deleteTaskById(id));
        assertTrue(db.getSubtasks(0).isEmpty());
    }

    @Test
    public void upgradeRecreatesTableBeforeVersion5AndAddsStateFrom5() {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // From version 4 the table is recreated, so the old row is gone and a row inserted with
        // only a name takes defaults parend_id 0, priority 1 and state 0.
        SQLiteDatabase v4 = SQLiteDatabase.create(null);
        v4.execSQL("create table tb_task (_id integer primary key autoincrement, name TEXT)");
        v4.execSQL("insert into tb_task (name) values ('old')");
        helper.onUpgrade(v4, 4, 6);
        ContentValues values = new ContentValues();
        values.put("name", "new");
        v4.insertOrThrow("tb_task", null, values);
        assertEquals(1, count(v4, "select count(*) from tb_task where parend_id = 0 and priority = 1 and state = 0"));
        v4.close();

        // From version 5 the table and its row are kept and only the state column is added,
        // defaulting to 0.
        SQLiteDatabase v5 = SQLiteDatabase.create(null);
        v5.execSQL("create table tb_task (_id integer primary key autoincrement,"
                + " parend_id integer not null default 0, name TEXT NOT NULL, priority integer default 1)");
        v5.execSQL("insert into tb_task (name, priority) values ('kept', 2)");
        helper.onUpgrade(v5, 5, 6);
        assertEquals(1, count(v5, "select count(*) from tb_task where name = 'kept' and state = 0"));
        v5.close();
    }

    private static long count(SQLiteDatabase db, String sql) {
        // try-with-resources closes the compiled statement after the single long result is read.
        try (SQLiteStatement statement = db.compileStatement(sql)) {
            return statement.simpleQueryForLong();
        }
    }
}
