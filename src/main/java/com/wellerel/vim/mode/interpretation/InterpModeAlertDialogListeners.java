/*
 * Holds the click listeners used by the interpretation activity's dialogs. The help, numeric data
 * and search listeners are single instances created with this object and returned by their getters
 * each time. The save listener is built anew per request, because it is bound to one dialog, its
 * inflated view and a TestStorageManager. Help and numeric data only log a neutral button press,
 * and the search listener does nothing.
 */
package com.wellerel.vim.mode.interpretation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.wellerel.vim.R;
import com.wellerel.vim.utils.BbLog;

public class InterpModeAlertDialogListeners {

	private static final String LOG_TAG = InterpModeAlertDialogListeners.class
			.getSimpleName();

	DialogInterface.OnClickListener mHelpDialogOnClickListener = new HelpDialogOnClickListener();
	DialogInterface.OnClickListener mNumericalDataDialogOnClickListener = new NumericalDataDialogOnClickListener();

	View.OnClickListener mSaveDialogOnClickListener = null;

	DialogInterface.OnClickListener mSearchDialogOnClickListener = new SearchDialogOnClickListener();

	public DialogInterface.OnClickListener getHelpDialogOnClickListener() {
		return mHelpDialogOnClickListener;
	}

	public DialogInterface.OnClickListener getNumericalDataDialogOnClickListener() {
		return mNumericalDataDialogOnClickListener;
	}

	/**
	 * A new listener per call, since each is tied to the dialog and view passed in.
	 */
	public View.OnClickListener getSaveDialogOnClickListener(
			AlertDialog alertDialog, View view, TestStorageManager tsm) {
		return new SaveDialogOnClickListener(alertDialog, view, tsm);
	}

	public DialogInterface.OnClickListener getSearchDialogOnClickListener() {
		return mSearchDialogOnClickListener;
	}

	private final class HelpDialogOnClickListener implements
			DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_NEUTRAL) {
				BbLog.d(LOG_TAG, "help:neutral button");
			}
		}
	}

	private final class NumericalDataDialogOnClickListener implements
			DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_NEUTRAL) {
				BbLog.d(LOG_TAG, "numeric data:neutral button");
			}
		}
	}

	private final class SaveDialogOnClickListener implements
			View.OnClickListener {
		private AlertDialog mParentDialog;
		private View mCustomView;
		private TestStorageManager mTsm;

		public SaveDialogOnClickListener(AlertDialog parentDialog,
				View customView, TestStorageManager tsm) {
			mParentDialog = parentDialog;
			mCustomView = customView;
			mTsm = tsm;
		}

		@Override
		public void onClick(View v) {
			String ident = ((EditText) mCustomView
					.findViewById(R.id.save_patient_name)).getText()
					.toString();
			String birth = ((EditText) mCustomView
					.findViewById(R.id.save_patient_birthdate_edittext))
					.getText().toString();

			BbLog.d(LOG_TAG, "Ident=" + ident + " Birth=" + birth);

			// Checks run in order and the first failure chooses the message; for example, an empty
			// name with an empty birth date reports only the missing name.
			if (ident.isEmpty()) {
				alertSaveFailed(R.string.alert_interp_save_entry_error_message1);
				return;
			} else if (birth.isEmpty()) {
				alertSaveFailed(R.string.alert_interp_save_entry_error_message2);
				return;
			} else if (mTsm.isValidDateFormat(birth) == false) {
				alertSaveFailed(R.string.alert_interp_save_entry_error_message3);
				return;
			} else if (ident.contains("/")) {
				alertSaveFailed(R.string.alert_interp_save_entry_error_message4);
				return;
			} else if (mTsm.isTestNameAlreadyExist(ident)) {
				BbLog.d(LOG_TAG, "file Already exists");
				alertSaveFailed(R.string.alert_interp_save_entry_error_message5);
				return;
			}

			// Dismiss alert dialog on validate
			mParentDialog.dismiss();

			// Save current test
			mTsm.saveCurrentVim(ident, birth);
		}

		/**
		 * Built on the save view's context, so the error dialog shows over the still open save
		 * dialog and the user can correct the input.
		 */
		private void alertSaveFailed(int errorMessage) {
			AlertDialog.Builder alert = new AlertDialog.Builder(
					mCustomView.getContext());
			alert.setCancelable(false);
			alert.setTitle(R.string.alert_interp_save_entry_error_title);
			alert.setMessage(errorMessage);
			alert.setNeutralButton(
					R.string.alert_interp_save_entry_error_btn_neu, null);
			alert.create().show();
		}
	}

	private final class SearchDialogOnClickListener implements
			DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	}
}
