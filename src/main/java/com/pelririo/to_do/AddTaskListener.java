/*
 * Handles Proceed in the add-task dialog. It reads the name field and the priority seek bar,
 * stores a new Task through the activity's TaskDatabase and reloads the root list.
 */
package com.pelririo.to_do;

import android.content.DialogInterface;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelririo.to_do.data.Task;

class AddTaskListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final TextView nameInput;
    final SeekBar priorityBar;

    AddTaskListener(MainActivity activity, TextView nameInput, SeekBar priorityBar) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.priorityBar = priorityBar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String taskName = nameInput.getText().toString();
        // An empty name only sets an error on the field. The dialog stays open because
        // MainActivity routes Proceed here without the builder's automatic dismissal.
        if (taskName.isEmpty()) {
            nameInput.setError(activity.getString(R.string.required_field));
        } else {
            int priority = priorityBar.getProgress();

            Task task = new Task();
            task.setName(taskName);
            task.setPriority(priority);

            activity.taskRepository.insertTask(task);
            activity.loadTasks(0);
            dialog.dismiss();
        }
    }
}
