/*
 * A ProgressDialog set to indeterminate, so it spins without showing a percentage.
 */
package com.alvitec.onlyyou.views;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's waiting dialog.
 */
public class MyProgressDialog extends ProgressDialog {
	public MyProgressDialog(Context context) {
		super(context);
		setIndeterminate(true);
	}
}
