package com.pelririo.to_do.data;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.pelririo.to_do.R;
import com.pelririo.to_do.utils.LetterAvatarDrawable;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;

/**
 * Every position that is a nonzero multiple of 5 is an ad banner row with view type 0. All other
 * positions are task rows with type 1, showing the task at taskIndex(position).
 */
public class TaskAdapter extends RecyclerView.Adapter {

    private Context context;
    private List tasks;

    public TaskAdapter(Context context, List tasks) {
        this.tasks = tasks;
        this.context = context;
    }

    /**
     * Returns the upper-cased first non-blank character. Null or blank names give a space, e.g. "
     * milk" gives 'M'.
     */
    char firstLetter(String taskName){
        char letter = ' ';

        if (taskName != null && taskName.trim().length() > 0) {
            taskName = taskName.trim();
            taskName = taskName.toUpperCase();
            letter = taskName.charAt(0);
        }
        return letter;
    }

    /**
     * Tile color by priority: 5 red, 4 orange-red, 3 orange, 2 yellow, and any other value green.
     */
    int priorityColor(int priority){
        int color;
        switch (priority) {
            case 5:
                color = Color.rgb(255, 0, 0);
                break;

            case 4:
                color = Color.rgb(255, 69, 0);
                break;

            case 3:
                color = Color.rgb(255, 165, 0);
                break;

            case 2:
                color = Color.rgb(255, 255, 0);
                break;

            default:
                // Default color
                color = Color.rgb(153, 204, 50);
                break;
        }

        return color;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup viewGroup, int viewType) {
        return createTaskHolder(viewGroup, viewType);
    }

    /**
     * Type 0 builds an AdView holder whose title and square views stay null. Other types inflate
     * the task card.
     */
    public TaskViewHolder createTaskHolder(ViewGroup parent, int viewType) {

        TaskViewHolder vh;

        // DECIDE IF SHOWING AD
        if (viewType == 0) {

            // Banner ad view
            AdView adView = new AdView(context);

            // Set the ad unit ID and ad size.
            adView.setAdUnitId(context.getString(R.string.banner_ad_unit_id));
            adView.setAdSize(AdSize.BANNER);

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Banner height in dp scaled to pixels, with a floor of 50 px; e.g. 50 dp at density
            // 2.0 gives 100 px.
            int heightPixels = Math.round(AdSize.BANNER.getHeight() * dm.density);
            adView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, Math.max(heightPixels, 50)));

            // Request the ad while creating the view
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest request = builder.build();
            // Each new ad row requests its own ad as soon as it is created.
            adView.loadAd(request);

            vh = new TaskViewHolder(adView);

        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.task, parent, false);
            vh = new TaskViewHolder((CardView) v);
        }

        return vh;
    }

    /**
     * Index in tasks of the task shown at a task row's position: each ad row above it shifts it
     * by one, e.g. 4 gives 4 and 6 gives 5.
     */
    private static int taskIndex(long position) {
        return (int) (position - position / 5);
    }

    /**
     * Removes the task shown at the position. Out-of-range positions are ignored. The int index
     * selects remove(index) rather than remove(Object).
     */
    public void removeTask(long position){
        int index = taskIndex(position);
        if (index >= 0 && index < tasks.size()) {
            try {
                tasks.remove(index);
            } catch (Exception e) {
                // IGNORED
            }
        }
    }

    /**
     * Binds task rows only, using the same position test as getItemViewType; ad rows keep their
     * null views.
     */
    public void bindTaskHolder(TaskViewHolder holder, int position) {

        // FILTER BY VIEW TYPE
        if (position == 0 || position % 5 != 0) {
            if (tasks != null) {
                Task taskObj = (Task) tasks.get(taskIndex(position));
                if (taskObj != null) {

                    String name = taskObj.getName();
                    char letter = firstLetter(name);

                    // Done tasks get a grey tile; others get their priority color.
                    LetterAvatarDrawable avatar = new LetterAvatarDrawable(
                            letter,
                            taskObj.getState() == TaskStatus.DONE.ordinal() ?
                                    0xFFCCCCCC : priorityColor(taskObj.getPriority()));

                    // setBackground needs API 16, so older devices use the older setter.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        holder.squareView.setBackground(avatar);
                    } else {
                        holder.squareView.setBackgroundDrawable(avatar);
                    }

                    holder.titleView.setText(name);
                    if (taskObj.getState() == TaskStatus.DONE.ordinal()) {
                        holder.titleView.setTextColor(0xFFCCCCCC);
                    } else {
                        holder.titleView.setTextColor(Color.BLACK);
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTaskHolder( (TaskViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // For example, 0 gives 1, 4 gives 1, 5 gives 0 and 10 gives 0.
        return position == 0 || position % 5 != 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // Five tasks fill positions 0-4; each further four tasks get an ad row in front of them.
        return tasks.size() + Math.max(tasks.size() - 2, 0) / 4;
    }

    /**
     * Returns the database id of the task at the position, or NO_ID for an ad row; MainActivity
     * uses it to find the row to update or delete.
     */
    @Override
    public long getItemId(int position) {
        if (getItemViewType(position) == 0) return RecyclerView.NO_ID;
        return ((Task) tasks.get(taskIndex(position))).getId();
    }
}
