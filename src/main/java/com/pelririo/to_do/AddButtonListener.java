/*
 * Opens the add-task dialog on MainActivity when the floating add button is tapped.
 */
package com.pelririo.to_do;

import android.view.View;

class AddButtonListener implements View.OnClickListener {

    final MainActivity activity;

    AddButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showAddTaskDialog();
    }
}
