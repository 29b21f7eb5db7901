package com.wellerel.vim.settings;

import android.app.Activity;
import android.os.Bundle;

import com.wellerel.vim.utils.BbLog;

/**
 * Settings screen: shows VimSettingsFragment as its whole content.
 */
public class VimSettingsActivity extends Activity {

	private static final String LOG_TAG = VimSettingsActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		BbLog.d(LOG_TAG, "onCreate");
		super.onCreate(savedInstanceState);
		// On recreation the fragment manager restores the fragment itself.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.replace(android.R.id.content, new VimSettingsFragment()).commit();
		}
	}
}
