/*
 * Holds a list row's views for TaskAdapter. The CardView constructor finds the title and
 * letter-square views; the plain View constructor, used for ad banners, leaves both null.
 */
package com.pelririo.to_do.data;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelririo.to_do.R;

public class TaskViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView squareView;
    public TaskViewHolder(View itemView) {
        super(itemView);
    }

    public TaskViewHolder(CardView itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.txtTask);
        squareView = itemView.findViewById(R.id.square);
    }
}
