/*
 * Counts app launches in a private preferences file and records the first launch time. Once there
 * have been at least 5 launches and 3 days have passed, it shows a dialog with rate, remind-later
 * and no-thanks buttons. The same editor is handed to the button listeners, so a no-thanks choice
 * sets the flag that makes later calls return at once.
 */
package com.pelririo.to_do.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelririo.to_do.R;

public class AppRater {

	public static void trackLaunch(final Context context) {

		SharedPreferences preferences = context.getSharedPreferences("to_do_apprater", Context.MODE_PRIVATE);
		// After no-thanks, launches are no longer counted.
		if (preferences.getBoolean("dontshowagain", false)) {
			return;
		}

		SharedPreferences.Editor editor = preferences.edit();

		// Increment launch counter
		long launch_count = preferences.getLong("launch_count", 0) + 1L;
		editor.putLong("launch_count", launch_count);

		// Get date of first launch
		long date_firstLaunch = preferences.getLong("date_firstlaunch", 0L);
		// 0 means no start time was stored yet, so the first call records the current time.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// Wait at least 5 launches
		if (launch_count >= 5) {

			// Wait at least 3 days since first launch
			if (System.currentTimeMillis() >= date_firstLaunch + (3 * 24 * 60 * 60 * 1000L)) {
				// The dialog appears on every qualifying launch until no-thanks is chosen, because
				// remind-later only dismisses it.
				showRateDialog(context, editor);
			}
		}

		// show does not wait for a click, so this commits the counter and date right away; the
		// listeners commit their own changes later.
		editor.commit();
	}

	/**
	 * Builds the layout in code: a message line, then the rate, remind-later and no-thanks buttons
	 * in that order.
	 */
	public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {

		final Dialog dialog = new Dialog(context);
		dialog.setTitle(String.format("%s %s", context.getResources().getString(R.string.rate), "2Do"));

		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);

		TextView tv = new TextView(context);
		tv.setText(context.getResources().getString(R.string.pleaserateit));
		tv.setWidth(240);
		tv.setPadding(4, 0, 4, 10);
		ll.addView(tv);

		Button btnRateIt = new Button(context);
		btnRateIt.setText(String.format("%s %s", context.getResources().getString(R.string.rate), "2Do"));
		btnRateIt.setOnClickListener(new RateClickListener(editor, context, dialog));
		ll.addView(btnRateIt);

		Button btnRemindLater = new Button(context);
		btnRemindLater.setText(context.getResources().getString(R.string.remindmelater));
		btnRemindLater.setOnClickListener(new DismissListener(dialog));
		ll.addView(btnRemindLater);

		Button btnNoThanks = new Button(context);
		btnNoThanks.setText(context.getResources().getString(R.string.nothanks));
		btnNoThanks.setOnClickListener(new DontShowAgainListener(editor, dialog));
		ll.addView(btnNoThanks);

		dialog.setContentView(ll);
		dialog.show();
	}
}
