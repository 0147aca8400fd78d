/*
 * Click handler that only dismisses its dialog and leaves preferences unchanged, so the rate
 * prompt returns.
 */
package com.pelririo.to_do.utils;

import android.app.Dialog;
import android.view.View;

final class DismissListener implements View.OnClickListener {

	final Dialog dialog;

	DismissListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
