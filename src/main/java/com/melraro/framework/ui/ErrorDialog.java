package com.melraro.framework.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows an error message in an AlertDialog with a single OK button. It uses no resources, so
 * the texts are literals.
 */
public class ErrorDialog {

	private Context _context;

	/**
	 * The context must be able to show a dialog, normally the current activity.
	 */
	public ErrorDialog(Context context) {
		_context = context;
	}

	public void Show(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(_context);
		builder.setTitle("Error");
		builder.setMessage(message);
		// OK only closes the dialog.
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.show();
	}

	/**
	 * Shortcut for new ErrorDialog(context).Show(message).
	 */
	public static void Popup(Context context, String message) {
		new ErrorDialog(context).Show(message);
	}
}
