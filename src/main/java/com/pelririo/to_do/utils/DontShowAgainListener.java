/*
 * Click handler that sets the dontshowagain flag through the shared editor, commits it at once,
 * then dismisses the dialog; trackLaunch returns early after that.
 */
package com.pelririo.to_do.utils;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

final class DontShowAgainListener implements View.OnClickListener {

	final SharedPreferences.Editor editor;

	final Dialog dialog;

	DontShowAgainListener(SharedPreferences.Editor editor, Dialog dialog) {
		this.editor = editor;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		if (editor != null) {
			editor.putBoolean("dontshowagain", true);
			editor.commit();
		}
		dialog.dismiss();
	}
}
