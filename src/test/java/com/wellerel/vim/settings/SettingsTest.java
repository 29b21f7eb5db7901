/*
 * Opens the settings screen from the main activity's menu and works its preference list as a user
 * would. The first test checks that each change is stored in the default shared preferences and
 * reaches the singleton at once, and that nothing is applied after the screen is destroyed. The
 * second test seeds the preferences before launch and checks that they are read at start, with an
 * unset key falling back to its default. openSettings must run before click or slide, since both
 * use the list it finds.
 */
package com.wellerel.vim.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.SeekBar;

import com.wellerel.vim.R;
import com.wellerel.vim.VimMainActivity;
import com.wellerel.vim.VimTestBase;
import com.wellerel.vim.utils.Vim3DUtils;
import com.wellerel.vim.utils.VimSingleton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screen stores each preference and applies it at once. */
public class SettingsTest extends VimTestBase {

	private final VimSingleton vim = VimSingleton.getInstance();
	private ListView preferences;
	private ActivityController<VimSettingsActivity> settings;

	private void openSettings() {
		VimMainActivity main = launch();
		// Clearing earlier started activities makes getNextStartedActivity return the intent sent
		// by the menu click; setup then takes the settings activity through to resumed.
		shadowOf(main).clearNextStartedActivities();
		shadowOf(main).clickMenuItem(R.id.action_parameters);
		Intent intent = shadowOf(main).getNextStartedActivity();
		settings = Robolectric.buildActivity(VimSettingsActivity.class, intent).setup();
		preferences = settings.get().findViewById(android.R.id.list);
	}

	/** Clicks the row of the preference with that key, as a user does. */
	private void click(String key) {
		// Rows are matched by key, not by position, so the list order does not matter; row i is
		// clicked with id i.
		for (int i = 0; i < preferences.getAdapter().getCount(); i++) {
			if (key.equals(((android.preference.Preference) preferences.getAdapter().getItem(i)).getKey())) {
				preferences.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(key);
	}

	/**
	 * Opens the preference's seek bar dialog, sets the value and closes the dialog with the given
	 * button.
	 */
	private void slide(String key, int value, int button) {
		click(key);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((SeekBar) dialog.findViewById(R.id.sbpref_slidebar)).setProgress(value);
		clickDialogButton(button);
	}

	@Test
	public void eachChangeIsStoredAndAppliedAtOnce() {
		openSettings();
		// Each click on a check box row flips its value, and the singleton sees the change
		// straight away; turning off the north indicator also hides its polyline.
		assertFalse(vim.isDebug());
		click(DefaultSettings.PREF_DEBUG_KEY);
		assertTrue(vim.isDebug());
		click(DefaultSettings.PREF_NORTH_INDICATOR_KEY);
		assertFalse(vim.isShowNorthIndicator());
		assertFalse(visible(Vim3DUtils.sNorthIndicator.getPolyline(0)));

		slide(DefaultSettings.PREF_AUTO_SELECT_TIME_KEY, 300, AlertDialog.BUTTON_POSITIVE);
		assertEquals(300, vim.getSelectionTimeout());
		slide(DefaultSettings.PREF_REPLAY_SPEED_KEY, 2500, AlertDialog.BUTTON_POSITIVE);
		assertEquals(2500, vim.getReplayTimeout());
		// The negative button leaves the default intensity in place, while the same value with the
		// positive button stores 40.
		slide(DefaultSettings.PREF_3D_LIGHT_INTENSITY_KEY, 40, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(DefaultSettings.LIGHT_INTENSITY_3D_DEFAULT, vim.getLightIntensity());
		slide(DefaultSettings.PREF_3D_LIGHT_INTENSITY_KEY, 40, AlertDialog.BUTTON_POSITIVE);
		assertEquals(40, vim.getLightIntensity());

		click(DefaultSettings.PREF_3D_BACK_COLOR_KEY);
		// The list is on screen before an item is chosen; the choice then closes it.
		shadowOf(Looper.getMainLooper()).idle();
		// Row 4 of the colour list is chosen, and the assert expects 0xFFFFFF.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 4, 4);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0xFFFFFF, vim.get3DBackColor());
		// The selection time set by the slider earlier is in the stored preferences as well, not
		// only in the singleton.
		assertEquals(300, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getInt(DefaultSettings.PREF_AUTO_SELECT_TIME_KEY, 0));

		// Once the screen is closed, it no longer applies changes.
		settings.pause().stop().destroy();
		// commit writes at once, yet debug stays true in the singleton.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean(DefaultSettings.PREF_DEBUG_KEY, false).commit();
		assertTrue(vim.isDebug());
	}

	@Test
	public void storedValuesAreReadAtTheNextStart() {
		// The colour is stored as a decimal string and is read back as an int.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean(DefaultSettings.PREF_DEBUG_KEY, true)
				.putInt(DefaultSettings.PREF_REPLAY_SPEED_KEY, 200)
				.putString(DefaultSettings.PREF_3D_BACK_COLOR_KEY, "8421504").commit();
		launch();
		assertTrue(vim.isDebug());
		assertEquals(200, vim.getReplayTimeout());
		assertEquals(8421504, vim.get3DBackColor());
		// The auto-select time was never stored, so its default applies.
		assertEquals(DefaultSettings.AUTO_SELECT_TIME_DEFAULT, vim.getSelectionTimeout());
	}
}
