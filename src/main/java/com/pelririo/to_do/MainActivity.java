/*
 * Hosts the to-do list screen. onCreate opens the TaskDatabase, wires a RecyclerView with a swipe
 * helper and the add button, then loads the root tasks (parent id 0). The add button opens a
 * dialog whose listeners insert a task and reload the list. Left and right swipes come back
 * through markTaskStatus and deleteTask, which write to the database, cancel the task's
 * notification and reload. taskRepository is opened in onCreate and closed in onDestroy, so every
 * method that touches it relies on that order.
 */
package com.pelririo.to_do;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelririo.to_do.data.TaskAdapter;
import com.pelririo.to_do.data.TaskDatabase;
import com.pelririo.to_do.utils.AppRater;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

/**
 * Main UX
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Package-visible so AddTaskListener can insert through it; it is null until onCreate runs.
     */
    TaskDatabase taskRepository;
    private Context context;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private Tracker tracker;
    /**
     * Holds the TaskAdapter from the latest non-empty load; positions given to markTaskStatus and
     * deleteTask are resolved against it.
     */
    private RecyclerView.Adapter adapter;

    /**
     * Queries the children of parentId, ordered by priority descending and then by name. With no
     * rows the list is hidden and the previous adapter stays in place; otherwise a new TaskAdapter
     * is attached, so a reload rebinds the whole list. Stable ids come from getItemId, which is
     * the task's database id.
     */
    void loadTasks(long parentId) {

        // GET LIST
        ArrayList subtasks = taskRepository.getSubtasks(parentId);
        if (subtasks.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new TaskAdapter(context, subtasks);
            adapter.setHasStableIds(true);
            recyclerView.setAdapter(adapter);
        }

    }

    private void setupFab() {
        // SET ADD TASK FAB
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new AddButtonListener(this));
    }

    /**
     * Builds the dialog from the add_task layout with the parent spinner hidden, so new tasks keep
     * the default parent id 0.
     */
    final void showAddTaskDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.adding_task);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.add_task, null);

        // Hide parent selection
        Spinner spinnerParent = view.findViewById(R.id.spinnerParent);
        spinnerParent.setVisibility( View.GONE);
        SeekBar seekPriority = view.findViewById(R.id.seekPriority);
        TextView txtName = view.findViewById(R.id.txt_task_name);
        final TextView seekPriorityText = view.findViewById(R.id.stcPriority);

        // Keeps the priority label showing the seek bar's current value as it moves.
        seekPriority.setOnSeekBarChangeListener(new PriorityChangeListener(this,seekPriorityText));

        builder.setView(view);
        final AddTaskListener addTaskListener = new AddTaskListener(this, txtName, seekPriority);
        builder.setPositiveButton(getResources().getString(R.string.proceed), addTaskListener);

        // Cancelling the modal and releasing back to main page.
        builder.setNegativeButton(getResources().getString(R.string.cancel), new CancelListener(this));

        AlertDialog dialog = builder.create();
        // Not cancelable, so the dialog closes only through its buttons: Cancel, or Proceed after
        // a successful save.
        dialog.setCancelable(false);
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
        // Proceed runs the listener from the button itself, so an empty name keeps the dialog open
        // with the field's error; the listener dismisses it once the task is saved.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                v -> addTaskListener.onClick(dialog, AlertDialog.BUTTON_POSITIVE));
    }

    /**
     * Maps the swiped row to its task id through the adapter and writes the new status. When a row
     * was updated, it refreshes that row, cancels the notification under 50000 plus the task id
     * (task 7 gives 50007) and reloads the root list. Any exception, such as an out-of-range
     * position, is swallowed.
     */
    public void markTaskStatus(int position, int status) {
        if (taskRepository != null) {
            try {
                long taskId = adapter.getItemId(position);
                if (taskRepository.updateStatus(taskId, status) > 0) {
                    adapter.notifyItemChanged(position);
                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(50000 + (int) taskId);
                    // REFRESH DATA
                    loadTasks(0);
                }
            } catch (Exception e) {
                // IGNORED
            }
        }
    }

    /**
     * Same flow as markTaskStatus, but it deletes the row. The adapter's list drops the task first
     * so the removal animation matches, and then loadTasks rebuilds the list from the database.
     */
    public void deleteTask(int position) {
        if (taskRepository != null) {
            try {
                long taskId = adapter.getItemId(position);
                if (taskRepository.deleteTaskById(taskId) > 0) {
                    ((TaskAdapter) adapter).removeTask(position);
                    adapter.notifyItemRemoved(position);
                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(50000 + (int) taskId);
                    // REFRESH DATA
                    loadTasks(0);
                }
            } catch (Exception e) {
                // IGNORED
            }
        }
    }

    /**
     * Runs when the home item is selected. It switches the framework action bar to standard
     * navigation with the title and up arrow shown.
     */
    public void setupActionBar() {
        final ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        // The tracker is created lazily by Application2Do and shared across the app.
        tracker = ((Application2Do) getApplication()).getTracker();

        if (tracker != null) tracker.enableAdvertisingIdCollection(true);

        // Database initialization
        taskRepository = new TaskDatabase(context);
        // The database must be open before loadTasks below, which queries it.
        taskRepository.open();

        // RecyclerView settings
        recyclerView = findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // Items swipe operation settings: no drag, swipe left and right, the two directions
        // TaskSwipeCallback handles.
        ItemTouchHelper.SimpleCallback callback =
                new TaskSwipeCallback(this, 0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        setupFab();
        loadTasks(0);

        AppRater.trackLaunch(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        if (taskRepository != null) taskRepository.close();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home reconfigures the action bar and exit finishes the activity; other items fall
        // through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                setupActionBar();
                break;
            case R.id.exit:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {

        // Sends a screen-view hit named after this class each time the screen resumes.
        if (tracker != null) {
            tracker.setScreenName(MainActivity.class.getSimpleName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
