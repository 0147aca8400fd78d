/*
 * Drives the main screen under Robolectric by writing tasks straight into TaskDatabase and then
 * building a MainActivity, so the tests seed rows before calling start and the activity loads them
 * when it is set up. The helpers stack: list idles the main looper and forces a fixed layout so
 * view holders exist, row and titles read those holders by adapter position, and swipe hands a
 * holder to the activity's own ItemTouchHelper callback. add works the floating button's dialog
 * end to end, and reminder checks post through Alarm2Do and find notifications by 50000 plus the
 * task id. insert is public and static so other test classes seed rows the same way.
 */
package com.pelririo.to_do;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelririo.to_do.data.Task;
import com.pelririo.to_do.data.TaskDatabase;
import com.pelririo.to_do.data.TaskStatus;
import com.pelririo.to_do.data.TaskViewHolder;
import com.pelririo.to_do.utils.Alarm2Do;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Opens and closes its own TaskDatabase around the insert, so it works before any activity
     * exists and from other test classes; a parentId of 0 makes a root task, and the returned row
     * id is what tests use as a parent, an adapter item id or a notification key.
     */
    public static long insert(String name, int priority, int state, long parentId) {
        TaskDatabase db = new TaskDatabase(RuntimeEnvironment.getApplication());
        db.open();
        Task task = new Task();
        task.setName(name);
        task.setPriority(priority);
        task.setState(state);
        task.setParentId(parentId);
        long id = db.insertTask(task);
        db.close();
        return id;
    }

    /**
     * Reads the stored root tasks (parent 0) from the database, independent of what the adapter
     * shows.
     */
    static ArrayList<Task> rootTasks() {
        TaskDatabase db = new TaskDatabase(RuntimeEnvironment.getApplication());
        db.open();
        ArrayList<Task> tasks = db.getSubtasks(0);
        db.close();
        return tasks;
    }

    static RecyclerView list(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.list);
        // Idling first runs work the activity posted to the main looper; the fixed 480 x 2000 px
        // measure and layout then lets RecyclerView bind rows, since
        // findViewHolderForAdapterPosition only finds holders that are laid out.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    static TaskViewHolder row(MainActivity activity, int position) {
        // Casts every position to TaskViewHolder, including the ad row, whose titleView is null.
        return (TaskViewHolder) list(activity).findViewHolderForAdapterPosition(position);
    }

    /** The swipe callback that MainActivity attached through its ItemTouchHelper. */
    static ItemTouchHelper.SimpleCallback swipeCallback(MainActivity activity) {
        // ItemTouchHelper attaches itself to the list as an item decoration, and this takes the
        // first one; its callback sits in a private field, so it is read by reflection.
        ItemTouchHelper helper = (ItemTouchHelper) list(activity).getItemDecorationAt(0);
        return ReflectionHelpers.getField(helper, "mCallback");
    }

    static void swipe(MainActivity activity, int position, int direction) {
        // Calling onSwiped directly skips the touch gesture and animation and runs only the
        // activity's swipe handling.
        swipeCallback(activity).onSwiped(row(activity, position), direction);
    }

    static MainActivity start() {
        // setup takes the activity through create, start and resume, so menus, the list and the
        // launch-time work have all run.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static List<String> titles(MainActivity activity) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = list(activity);
        // One title per adapter item; titleView is null on the ad row, so this is only used on
        // lists too short to hold one.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(row(activity, i).titleView.getText().toString());
        }
        return titles;
    }

    @Test
    public void startShowsRootTasksAndHidesAnEmptyList() {
        // An empty database leaves the list GONE while the floating button stays visible; the
        // child "Milk" is then left out and the two priority 2 roots sort by name, giving Call
        // before Shopping.
        MainActivity empty = start();
        assertEquals("2Do", empty.getSupportActionBar().getTitle().toString());
        assertTrue(empty.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.fab).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.list).getVisibility());

        long parent = insert("Shopping", 2, 0, 0);
        insert("Milk", 3, 0, parent);
        insert("Call", 2, 0, 0);
        MainActivity activity = start();
        assertEquals(View.VISIBLE, list(activity).getVisibility());
        assertEquals(List.of("Call", "Shopping"), titles(activity));
    }

    @Test
    public void rowsShowLetterTileByPriorityAndGreyWhenDoneWithAdEveryFifthRow() {
        // Expected order is milk (5), done (4), bread (1), then t0, t1, t2 at priority 0, with the
        // ad row taking position 5. The leading space in " milk" still yields the tile letter 'M',
        // and the done row turns grey 0xFFCCCCCC whatever its priority.
        insert(" milk", 5, 0, 0);
        insert("bread", 1, 0, 0);
        insert("done", 4, TaskStatus.DONE.ordinal(), 0);
        long last = 0;
        // last keeps the id of t2, the task pushed to position 6.
        for (int i = 0; i < 3; i++) last = insert("t" + i, 0, 0, 0);
        MainActivity activity = start();

        TaskViewHolder milk = row(activity, 0);
        assertEquals('M', (char) ReflectionHelpers.getField(milk.squareView.getBackground(), "letter"));
        assertEquals(Color.rgb(255, 0, 0), ((ColorDrawable) milk.squareView.getBackground()).getColor());
        assertEquals(Color.BLACK, milk.titleView.getCurrentTextColor());
        TaskViewHolder done = row(activity, 1);
        assertEquals("done", done.titleView.getText().toString());
        assertEquals(0xFFCCCCCC, ((ColorDrawable) done.squareView.getBackground()).getColor());
        assertEquals(0xFFCCCCCC, done.titleView.getCurrentTextColor());
        assertEquals(Color.rgb(153, 204, 50), ((ColorDrawable) row(activity, 2).squareView.getBackground()).getColor());

        RecyclerView list = list(activity);
        ItemTouchHelper.SimpleCallback callback = swipeCallback(activity);
        // Position 5 is the ad row: view type 0, no title view, no swipe directions and no item
        // id, while task row 4 can be swiped both ways.
        assertEquals(0, list.getAdapter().getItemViewType(5));
        assertNull(row(activity, 5).titleView);
        assertEquals(0, callback.getSwipeDirs(list, row(activity, 5)));
        assertEquals(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, callback.getSwipeDirs(list, row(activity, 4)));
        // The sixth task moves below the ad row instead of being hidden by it.
        assertEquals(RecyclerView.NO_ID, list.getAdapter().getItemId(5));
        assertEquals("t2", row(activity, 6).titleView.getText().toString());
        // Task rows report their database id as the adapter item id.
        assertEquals(last, list.getAdapter().getItemId(6));
    }

    @Test
    public void addTaskDialogSavesRootTasksInPriorityOrder() {
        // Walk at priority 1 is saved first, yet Pay rent at priority 4 is listed first, and the
        // adding dialog hides the parent spinner for a root task and echoes the seek bar value in
        // its priority label.
        MainActivity activity = start();
        add(activity, "Walk", 1, DialogInterface.BUTTON_POSITIVE);
        AlertDialog dialog = add(activity, "Pay rent", 4, DialogInterface.BUTTON_POSITIVE);

        assertEquals(app.getString(R.string.adding_task), shadowOf(dialog).getTitle().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.spinnerParent).getVisibility());
        assertEquals("4", ((TextView) dialog.findViewById(R.id.stcPriority)).getText().toString());
        ArrayList<Task> saved = rootTasks();
        assertEquals(4, saved.get(0).getPriority());
        assertEquals(0, saved.get(0).getParentId());
        assertEquals(List.of("Pay rent", "Walk"), titles(activity));
    }

    @Test
    public void emptyNameOrCancelSavesNothing() {
        MainActivity activity = start();
        // An empty name puts the required-field error on the name box and saves nothing; a named
        // task dismissed with the negative button saves nothing either, so the list stays GONE.
        AlertDialog dialog = add(activity, "", 3, DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.required_field),
                ((EditText) dialog.findViewById(R.id.txt_task_name)).getError().toString());
        add(activity, "Later", 3, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(rootTasks().isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.list).getVisibility());
    }

    /**
     * Opens the add dialog from the floating button, fills name and seek bar, presses the given
     * button and idles the looper so the list refresh runs; the dialog is returned so its views
     * can be checked after it closes.
     */
    private static AlertDialog add(MainActivity activity, String name, int priority, int button) {
        activity.findViewById(R.id.fab).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.txt_task_name)).setText(name);
        ((SeekBar) dialog.findViewById(R.id.seekPriority)).setProgress(priority);
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Stores a root task and posts its reminder as the daily alarm does. */
    private long taskWithReminder(String name) {
        long id = insert(name, 2, 0, 0);
        // The not-null check makes the later null checks prove that a swipe removed the reminder
        // rather than that none was posted.
        new Alarm2Do().onReceive(app, new Intent());
        assertNotNull(reminder(id));
        return id;
    }

    private Notification reminder(long id) {
        // Reminder ids are 50000 plus the task id cast to int, so task 1 maps to notification
        // 50001.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(50000 + (int) id);
    }

    @Test
    public void swipeLeftMarksDoneAndCancelsReminder() {
        // A left swipe stores DONE, cancels the task's reminder and repaints its title grey in
        // place.
        long id = taskWithReminder("Water plants");
        MainActivity activity = start();

        swipe(activity, 0, ItemTouchHelper.LEFT);

        assertEquals(TaskStatus.DONE.ordinal(), rootTasks().get(0).getState());
        assertNull(reminder(id));
        assertEquals(0xFFCCCCCC, row(activity, 0).titleView.getCurrentTextColor());
    }

    @Test
    public void swipeRightDeletesAndHidesTheEmptiedList() {
        // A right swipe deletes the row, empties the adapter, hides the list and cancels the
        // reminder.
        long id = taskWithReminder("Old");
        MainActivity activity = start();

        swipe(activity, 0, ItemTouchHelper.RIGHT);

        assertTrue(rootTasks().isEmpty());
        assertEquals(0, list(activity).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.list).getVisibility());
        assertNull(reminder(id));
    }

    @Test
    public void exitFinishesTheMainScreen() {
        MainActivity activity = start();
        assertEquals(app.getString(R.string.exit), shadowOf(activity).getOptionsMenu().findItem(R.id.exit).getTitle().toString());
        shadowOf(activity).clickMenuItem(R.id.exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyResumeSendsAMainActivityScreenView() {
        // setup resumes once and pause then resume resumes again, so two screen-view hits are
        // logged under the Tracker tag; the second must carry the screen name, advertising id
        // collection on and the screenview type.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().resume();
        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("Tracker");
        assertEquals(2, hits.size());
        assertTrue(hits.get(1).msg, hits.get(1).msg.contains("cd=MainActivity"));
        assertTrue(hits.get(1).msg, hits.get(1).msg.contains("adid=true"));
        assertTrue(hits.get(1).msg, hits.get(1).msg.contains("t=screenview"));
    }
}
