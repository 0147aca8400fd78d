package com.pelririo.to_do.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

/**
 * Opens this app's page in the device's store, then sets the opt-out flag so the prompt stops.
 */
final class RateClickListener implements View.OnClickListener {

	final SharedPreferences.Editor editor;

	final Context context;

	final Dialog dialog;

	RateClickListener(SharedPreferences.Editor editor, Context context, Dialog dialog) {
		this.editor = editor;
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		String packageName = context.getPackageName();
		String link;
		if (DeviceStoreUtils.isAmazonDevice()) {
			link = "amzn://apps/android?p=" + packageName;
		} else if (DeviceStoreUtils.isPlayStoreInstalled(context)) {
			link = "market://details?id=" + packageName;
		} else {
			link = "https://play.google.com/store/apps/details?id=" + packageName;
		}
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));

		// Opting out and closing work as they do for "no thanks".
		new DontShowAgainListener(editor, dialog).onClick(v);
	}
}
