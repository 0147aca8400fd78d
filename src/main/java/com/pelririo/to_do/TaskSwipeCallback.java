/*
 * Turns swipes on list rows into task actions on MainActivity: a left swipe marks the task done,
 * and a right swipe deletes it. The swipe directions come from the constructor, and getSwipeDirs
 * turns swiping off for ad rows, whose view type is 0.
 */
package com.pelririo.to_do;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.pelririo.to_do.data.TaskStatus;
import com.pelririo.to_do.data.TaskViewHolder;

class TaskSwipeCallback extends ItemTouchHelper.SimpleCallback {

    final MainActivity activity;

    TaskSwipeCallback(MainActivity activity, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.activity = activity;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Get view type
        return viewHolder.getItemViewType() == 0;
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Remove swipe flags for ADs
        if (viewHolder instanceof TaskViewHolder
                && viewHolder.getItemViewType() == 0) {
            return 0;
        } else {
            return super.getSwipeDirs(recyclerView, viewHolder);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The adapter position is passed on, and MainActivity maps it to a task id through the
        // adapter.
        int position = viewHolder.getAdapterPosition();
        switch (direction) {
            // STATUS UPDATE (swipe left)
            case ItemTouchHelper.LEFT:
                activity.markTaskStatus(position, TaskStatus.DONE.ordinal());
                break;
            // DELETE TASK (swipe right)
            case ItemTouchHelper.RIGHT:
                activity.deleteTask(position);
                break;
        }
    }
}
