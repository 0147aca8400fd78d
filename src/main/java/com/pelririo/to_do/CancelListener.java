/*
 * Negative-button handler for the add-task dialog; it only dismisses the dialog, discarding what
 * was typed.
 */
package com.pelririo.to_do;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    CancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
