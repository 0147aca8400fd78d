/*
 * Mirrors the add-task dialog's priority seek bar into a label, writing the progress number on
 * every change, whether from the user or from code. The touch start and stop events are ignored.
 */
package com.pelririo.to_do;

import android.widget.SeekBar;
import android.widget.TextView;

class PriorityChangeListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;
    final TextView priorityLabel;

    PriorityChangeListener(MainActivity activity, TextView priorityLabel) {
        this.activity = activity;
        this.priorityLabel = priorityLabel;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        priorityLabel.setText(String.valueOf(progress));
    }
}
