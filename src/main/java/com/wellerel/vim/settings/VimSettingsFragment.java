/*
 * Shows the preference screen loaded from XML and pushes each changed setting into the running
 * app. onCreate registers the fragment as a shared-preference listener and onDestroy unregisters
 * it. Between those calls each change is routed by its key to VimSingleton or Vim3DUtils. Each
 * value is read back with its matching default from DefaultSettings.
 */
package com.wellerel.vim.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.wellerel.vim.R;
import com.wellerel.vim.utils.BbLog;
import com.wellerel.vim.utils.Vim3DUtils;
import com.wellerel.vim.utils.VimSingleton;

public class VimSettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	private static final String LOG_TAG = "VimSettingsFragment";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.vim_preferences);
        
        // Set up a listener whenever a key changes
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);        

	}

	@Override
	public void onDestroy() {
		// The listener registered in onCreate goes with the fragment.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
	
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    	
    	// Each key matches at most one of these independent checks; a key that matches none is
    	// only logged.
    	if (key.equals(DefaultSettings.PREF_DEBUG_KEY)) {
    		boolean b = sharedPreferences.getBoolean(DefaultSettings.PREF_DEBUG_KEY, DefaultSettings.DEBUG_DEFAULT);
    		VimSingleton.getInstance().setDebug(b);
    	}
    	
    	if (key.equals(DefaultSettings.PREF_NORTH_INDICATOR_KEY)) {
    		boolean b = sharedPreferences.getBoolean(DefaultSettings.PREF_NORTH_INDICATOR_KEY, DefaultSettings.NORTH_INDICATOR_DEFAULT);
    		VimSingleton.getInstance().setShowNorthIndicator(b);
    		// The north indicator flag is kept in the singleton and also applied to the 3D scene
    		// right away.
    		Vim3DUtils.showNorthIndicator(b);
    	}
    	
    	if (key.equals(DefaultSettings.PREF_AUTO_SELECT_TIME_KEY)) {
    		int t = sharedPreferences.getInt(DefaultSettings.PREF_AUTO_SELECT_TIME_KEY, DefaultSettings.AUTO_SELECT_TIME_DEFAULT);
    		VimSingleton.getInstance().setSelectionTimeout(t);
    	}
    	
    	if (key.equals(DefaultSettings.PREF_REPLAY_SPEED_KEY)) {
    		int t = sharedPreferences.getInt(DefaultSettings.PREF_REPLAY_SPEED_KEY, DefaultSettings.REPLAY_SPEED_DEFAULT);
    		VimSingleton.getInstance().setReplayTimeout(t);
    	}
    	    	
    	if (key.equals(DefaultSettings.PREF_3D_LIGHT_INTENSITY_KEY)) {
    		int t = sharedPreferences.getInt(DefaultSettings.PREF_3D_LIGHT_INTENSITY_KEY, DefaultSettings.LIGHT_INTENSITY_3D_DEFAULT);
    		// Light intensity is applied to the 3D scene only and is not stored in the singleton
    		// here.
    		Vim3DUtils.updateLightsIntensity(t);
    	}
    	
    	if (key.equals(DefaultSettings.PREF_3D_BACK_COLOR_KEY)) {
    		// The color is stored as a string and parsed here, so a non-numeric value throws
    		// NumberFormatException. The default "0" yields 0.
    		String sb = sharedPreferences.getString(DefaultSettings.PREF_3D_BACK_COLOR_KEY, DefaultSettings.BACK_COLOR_3D_DEFAULT);
    		VimSingleton.getInstance().set3DBackColor(Integer.parseInt(sb));
    	}
    	
		// Runs for every key, matched or not.
		BbLog.d(LOG_TAG, "Shared preference changed for " + key);		
    }	

}
