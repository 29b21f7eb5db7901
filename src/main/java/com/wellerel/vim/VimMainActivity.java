package com.wellerel.vim;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.wellerel.vim.mode.interpretation.InterpModeActivity;
import com.wellerel.vim.mode.interpretation.TestStorageManager;
import com.wellerel.vim.mode.test.CategoryFragment;
import com.wellerel.vim.mode.test.CategoryTabListener;
import com.wellerel.vim.mode.test.TestModeAlertDialogs;
import com.wellerel.vim.mode.test.TestModeGLRenderer;
import com.wellerel.vim.mode.test.TestModeGLSurfaceDragListener;
import com.wellerel.vim.mode.test.TestModeTouchListener;
import com.wellerel.vim.settings.DefaultSettings;
import com.wellerel.vim.settings.VimSettingsActivity;
import com.wellerel.vim.utils.BbLog;
import com.wellerel.vim.utils.Vim3DUtils;
import com.wellerel.vim.utils.VimSingleton;
import com.wellerel.vim.utils.VimTestInfo;
import com.wellerel.vim.utils.VimUiUtils;
import com.threed.jpct.util.AAConfigChooser;

import java.util.concurrent.ExecutionException;

/**
 * Main activity class
 * 
 * Basically in charge of implementing the test visual interface
 */
public class VimMainActivity extends Activity implements
		ActivityCompat.OnRequestPermissionsResultCallback {
	private static final String LOG_TAG = VimMainActivity.class.getSimpleName();
	public final static String EXTRA_MESSAGE = "com.wellerel.vim.VimMainActivity.MESSAGE";
	private static final int WRITE_PERMISSION_REQUEST_CODE = 1;

	private VimTestInfo mTestInfo;
	private TestModeAlertDialogs mTestModeAlertDialogs;
	/**
	 * Stays null until initGLSurface runs in onCreate. onPause, onResume and handleViewIntent all
	 * rely on it being set.
	 */
	VimGLSurfaceView mGLView = null;

	// In this way user can check the instanciation of this class
	@Override
	protected void finalize() throws Throwable {
		// Logs when the garbage collector reclaims an instance, so leaked or duplicated activities
		// show up in the log.
		try {
			BbLog.d(LOG_TAG, "finalizing " + VimMainActivity.class.getSimpleName());
		} finally {
			super.finalize();
		}
	}

	// Constructor 
	
	public VimMainActivity() {
		// Initial construction of AlertDialogs in constructor of activity
		mTestInfo = VimSingleton.getInstance().getTestInfo();
		// The dialogs helper is built with this activity before onCreate has run. Its GL view is
		// attached later, in initGLSurface.
		mTestModeAlertDialogs = new TestModeAlertDialogs(VimMainActivity.this,
				mTestInfo);
	}

	// *************************** Activity Lifecycle *********************//

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		BbLog.d(LOG_TAG,"onCreate");

		// Check whether we're recreating a previously destroyed instance
		if (savedInstanceState != null) {
			BbLog.w(LOG_TAG, "savedInstanceState not null !");
		}

		super.onCreate(savedInstanceState);
		// this prevents the default settings values to be set again (and
		// erasing the user settings) even after orientation change
		PreferenceManager.setDefaultValues(this, R.xml.vim_preferences,false);
		// Preference values are pushed into the singleton before the 3D world and GL renderer are
		// created below.
		loadSharedPreferences();
		// The request is asynchronous, so onCreate continues without waiting for the user's
		// answer. Below API 23 the permission is granted at install time, so nothing is asked.
		askForExternalStoragePermission();
		setContentView(R.layout.activity_main_layout);
		
		// Requires the content view to be set first.
		initActionBar();
		
		// Init 3D world
		if (VimSingleton.getInstance().getTestModeActivity() == null) {
			// The singleton's activity reference is null only on the first creation in this
			// process. On recreation, for example after rotation, the existing world is reused and
			// not rebuilt.
			BbLog.d(LOG_TAG, "first call to test mode activity");
			try {
				// These routines MUST be called once when the application is started
				init3DWorld();
			} catch (ExecutionException e) {
				// Failures are only printed, so onCreate goes on with a possibly incomplete world.
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		// init 3D render
		initGLSurface();
		// Registering this instance is what makes later onCreate calls skip init3DWorld.
		// handleViewIntent must come after initGLSurface because it hands mGLView to
		// TestStorageManager.
		VimSingleton.getInstance().setTestModeActivity(this);
		
		// Manage a potential saved .vim file to import
		handleViewIntent();
	}

	private void askForExternalStoragePermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        WRITE_PERMISSION_REQUEST_CODE);
            }else {
            	BbLog.d(LOG_TAG,"Storage permission is granted");
			}
        }
	}
	
	/**
	 * Imports a .vim file only for an ACTION_VIEW intent that carries a Uri. It refuses while a
	 * test is running or paused or when an ended test is unsaved, and it skips the file when the
	 * same patient is already loaded.
	 */
	private void handleViewIntent() {
		Intent intent = getIntent();
		String action = intent.getAction();
		BbLog.d(LOG_TAG,"Intent action =" + action);
		if(Intent.ACTION_VIEW.equals(action)) {
			Uri receivedUri = intent.getData();
			if(receivedUri != null) {
				if (mTestInfo.getTestState() == VimTestInfo.ST.TEST_IN_PROGRESS
						|| mTestInfo.getTestState() == VimTestInfo.ST.TEST_PAUSED) {
					VimUiUtils.centeredToast(getApplicationContext(),
							R.string.toast_test_already_in_progress);
				} else if (mTestInfo.getTestState() == VimTestInfo.ST.TEST_ENDED && ! mTestInfo.isTestSaved()) {
					VimUiUtils.centeredToast(getApplicationContext(),
							R.string.toast_test_not_saved);
				} else {
					TestStorageManager testStorageManager = new TestStorageManager(this, mTestInfo, mGLView);
					String filenameUri = receivedUri.getLastPathSegment();
					BbLog.d(LOG_TAG, "File name got from Uri=" + filenameUri);
					String filenameUriWithoutExtension = TestStorageManager.removeTrailingExtension(filenameUri, TestStorageManager.VIM_SAVED_FILES_EXT);
					// The file name without its extension is compared with the recorder's patient
					// id, so a file is identified by the patient id it is named after.
					if (filenameUriWithoutExtension.equals(VimSingleton.getInstance().getTestRecorder().getPatientId())) {
						VimUiUtils.centeredToast(getApplicationContext(), R.string.toast_test_already_loaded);
					} else {
						// Can load data
						// Change to interpretation mode and create interface (not necessary any more)
						// Load data
						actionInterpretationMode();
						testStorageManager.loadSavedVim(filenameUriWithoutExtension);
					}
				}
			}
		}	
	}
	
	@Override
	protected void onPause() {
		BbLog.d(LOG_TAG,"onPause");
		super.onPause();
		// GLSurfaceView needs pause and resume forwarded so its render thread stops and restarts
		// with the activity.
		mGLView.onPause();
	}

	@Override
	protected void onResume() {
		BbLog.d(LOG_TAG,"onResume");
		super.onResume();
		mGLView.onResume();
	}
	
	@Override
	protected void onStop() {
		BbLog.d(LOG_TAG,"onStop");
		// an onStop is also performed when opening the About Alert dialog 
		// for example, do not touch the test state upon opening that dialog !!!
		if(mTestInfo.getTestState() == VimTestInfo.ST.TEST_IN_PROGRESS ) {
			// auto Suspend test to avoid chaotic situation during notifications,
			// incoming calls ...
			mTestInfo.SuspendTest();
		}
		// Suspension happens before super.onStop, and only from TEST_IN_PROGRESS, so a paused or
		// ended test is left unchanged.
		super.onStop();
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		BbLog.d(LOG_TAG,"onSaveInstanceState");
		super.onSaveInstanceState(savedInstanceState);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		BbLog.d(LOG_TAG,"onRestoreInstanceState");
		// Always call the superclass so it can restore the view hierarchy
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	
	void initGLSurface() {
		// Get an instance of the GL surface view
		mGLView = (VimGLSurfaceView) findViewById(R.id.VimGLSurfaceView_id);
		// The client version and config chooser must be set before setRenderer; GLSurfaceView
		// throws IllegalStateException if they come after it.
		mGLView.setEGLContextClientVersion(2);
		mGLView.setEGLConfigChooser(new AAConfigChooser(mGLView));
		// The renderer is created through the singleton with this activity, so each recreated
		// activity gets its own renderer on the shared world.
		TestModeGLRenderer testModeGlRenderer = VimSingleton.getInstance().createTestGLRenderer(this);
		mGLView.setRenderer(testModeGlRenderer);
		mGLView.setOnTouchListener(new TestModeTouchListener());
		mGLView.setOnDragListener(new TestModeGLSurfaceDragListener(this));
		// Has to be done after creation of GL view
		mTestModeAlertDialogs.setGLView(mGLView);
	}
	
	/**
	 * Init the 3D world and associated buffers
	 * 
	 * @throws ExecutionException
	 * @throws InterruptedException
	 */
 
	public void init3DWorld() throws ExecutionException, InterruptedException {
		
		// Basic textures load synchronously. Element textures are then loaded in the background,
		// with the number of EL values passed as the count, so the creation steps below run while
		// those are still loading.
		Vim3DUtils.loadBasicTextures(getResources());
		
		// Load the textures of all elements in the background
		new Async3DTextureLoading(this).execute(Integer.valueOf(EL.values().length));
		
		Vim3DUtils.createLights();
		Vim3DUtils.createBoard();
		Vim3DUtils.createInterpGrid();
		Vim3DUtils.createNorthIndicator();
		Vim3DUtils.createFrameVectors();
		
		// Must stay last, after every object above has been added to the world.
		VimSingleton.getInstance().getVimWorld().buildAllObjects();
	}
	
	void initActionBar() {
		// Get a reference to the ActionBar object
		ActionBar ab = getActionBar();
		// Set the navigation mode of the ActionBar object to NAVIGATION_MODE_TABS (to switch between tabs)
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Show the ActionBar
		ab.setDisplayShowTitleEnabled(true);
		ab.show();
		// Create all tabs
		EL.updateElCategory();
		// Element categories are refreshed just before this loop. One tab is made per CL value, in
		// enum order, and its fragment is kept as the tab tag so it can be looked up from the tab.
		for(CL category : CL.values() ) {
			ActionBar.Tab tab = ab.newTab();
			tab.setText(category.getResStringId());
			
			CategoryFragment catFrag = new CategoryFragment(category);
			tab.setTabListener(new CategoryTabListener(catFrag));
			tab.setTag(catFrag);
			ab.addTab(tab);
		}
	}
	
	// **************************** Action Bar ****************************//

	/*
	 * The onCreateOptionsMenu method is called when the menu is displayed for the first time. 
	 * In this method, 
	 * 1) you inflate the menu from a resource file (test_mode_actions.xml).
	 * 2) call super.onCreateOptionsMenu() to return true so that the menu appears
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.test_mode_actions, menu);
	    return super.onCreateOptionsMenu(menu);
	}

	/*
	 * The onOptionsItemSelected method is called when you select a menu item. 
	 * In this method, you perform the action specified for each menu item. 
	 * Use the itemId parameter to determine the menu item. 
	 * Returns true when the item has been handled here, otherwise
	 * the result of super.onOptionsItemSelected(item).
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case R.id.action_record_test:
			actionRecordTest();
	        return true;
	    case R.id.action_end_test:
			actionEndTest();
			return true;
	    case R.id.action_suspend_test:
			actionSuspendTest();
	        return true;
	    case R.id.action_erase_test:
			actionEraseTest();
	        return true;
	    case R.id.action_interpretation:
			actionInterpretationMode();
	    	return true;
	    case R.id.action_parameters:
			actionSettings();
	    	return true;
	    case R.id.action_about:
			actionAbout();
	        return true;
	    case R.id.action_quit:
			actionQuit();
	    	return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	
	/**
	 * Case TEST_NONE or TEST_PAUSED : begin/resume new test
	 * Case TEST_IN_PROGRESS: toast no action
	 */
	
	private void actionRecordTest() {
		// TODO: find a valid reason to explain erasing data and build test specific UI (bg color, tabs ...) ...
		if(mTestInfo.getTestState() == VimTestInfo.ST.TEST_NONE) {
			// should display a pop up ...
			AlertDialog.Builder beginTestAlertDialogBuilder = new AlertDialog.Builder(this);

			// Not cancelable, so the dialog closes only through its buttons. Both buttons share
			// one listener, which tells them apart by the button clicked.
			beginTestAlertDialogBuilder.setCancelable(false);
			beginTestAlertDialogBuilder.setTitle(R.string.alert_begin_test_title);
			beginTestAlertDialogBuilder.setMessage(R.string.alert_begin_test_message);
			
			DialogInterface.OnClickListener beginTestDialogOnClickListener = mTestModeAlertDialogs.getBeginTestDialogOnClickListener();
			beginTestAlertDialogBuilder.setPositiveButton(R.string.alert_begin_test_btn_pos, beginTestDialogOnClickListener);
			beginTestAlertDialogBuilder.setNegativeButton(R.string.alert_begin_test_btn_neg, beginTestDialogOnClickListener);
			
			AlertDialog beginTestAlertDialog = beginTestAlertDialogBuilder.create();
			beginTestAlertDialog.show();
		} else if (mTestInfo.getTestState() == VimTestInfo.ST.TEST_ENDED) {
			// should toast that user should reset test
			VimUiUtils.centeredToast(getApplicationContext(), R.string.toast_test_ended);
		} else if(mTestInfo.getTestState() == VimTestInfo.ST.TEST_PAUSED){
			// A paused test resumes at once, without any confirmation dialog.
			mTestInfo.ResumeTest();
			VimUiUtils.centeredToast(getApplicationContext(), R.string.toast_test_resumed);
		} else {
			// Reached only for TEST_IN_PROGRESS.
			VimUiUtils.centeredToast(getApplicationContext(), R.string.toast_test_already_in_progress);
		}
	}
	
	
	private void actionEndTest() {
		int toastRessourceId;
		// A test can be ended from TEST_IN_PROGRESS or TEST_PAUSED. Every other state only shows a
		// toast.
		if(mTestInfo.getTestState() == VimTestInfo.ST.TEST_IN_PROGRESS || mTestInfo.getTestState() == VimTestInfo.ST.TEST_PAUSED) {
			AlertDialog.Builder endTestAlertDialogBuilder = new AlertDialog.Builder(this);

			endTestAlertDialogBuilder.setCancelable(false);
			endTestAlertDialogBuilder.setTitle(R.string.alert_end_test_title);
			endTestAlertDialogBuilder.setMessage(R.string.alert_end_test_message);
			
			DialogInterface.OnClickListener endTestDialogOnClickListener = mTestModeAlertDialogs.getEndTestDialogOnClickListener();
			endTestAlertDialogBuilder.setPositiveButton(R.string.alert_end_test_btn_pos, endTestDialogOnClickListener);
			endTestAlertDialogBuilder.setNegativeButton(R.string.alert_end_test_btn_neg, endTestDialogOnClickListener);
			
			AlertDialog endTestAlertDialog = endTestAlertDialogBuilder.create();
			endTestAlertDialog.show();
		} else {
			if (mTestInfo.getTestState() == VimTestInfo.ST.TEST_ENDED ) {
				toastRessourceId = R.string.toast_test_ended;
				VimUiUtils.centeredToast(this,
						toastRessourceId);
			} else {
				// either TEST_NONE
				toastRessourceId = R.string.toast_no_test_in_progress;
				VimUiUtils.centeredToast(this,
						toastRessourceId);
			}
		}
	}
	
	/**
	 * If there is a test in suspended state, do nothing
	 * If there is a test in progress, set that test as suspended
	 * If there is no test in progress, should we display something ?
	 */
	private void actionSuspendTest() {
		int toastRessourceId;
		// Only TEST_IN_PROGRESS changes state here. Every other branch just picks the toast to
		// show.
		if(mTestInfo.getTestState() == VimTestInfo.ST.TEST_IN_PROGRESS) {
			toastRessourceId = R.string.toast_test_suspended;
			mTestInfo.SuspendTest();
		} else if (mTestInfo.getTestState() == VimTestInfo.ST.TEST_PAUSED) {
			toastRessourceId = R.string.toast_test_already_suspended;
		} else if (mTestInfo.getTestState() == VimTestInfo.ST.TEST_ENDED ) {
			toastRessourceId = R.string.toast_test_ended;
		} else {
			toastRessourceId = R.string.toast_no_test_in_progress;
		}
		VimUiUtils.centeredToast(getApplicationContext(),toastRessourceId);
	}

	/**
	 * Proposes to a user that is doing test to erase all data from the
	 * current test and start a new one.
	 * There should be a highly important visual hint in test in order for
	 * the user not to click by mistake on this button
	 */
	private void actionEraseTest() {
		// The erase dialog appears in every state except TEST_NONE, including TEST_ENDED.
		int toastResourceId;
		// if test not in progress notify user: useless to erase test !
		if (mTestInfo.getTestState() != VimTestInfo.ST.TEST_NONE) {
			// should display a pop up ...
			AlertDialog.Builder newTestAlertDialogBuilder = new AlertDialog.Builder(this);

			newTestAlertDialogBuilder.setCancelable(false);
			newTestAlertDialogBuilder.setTitle(R.string.alert_new_test_title);
			newTestAlertDialogBuilder.setMessage(R.string.alert_new_test_message);
			
			DialogInterface.OnClickListener newTestDialogOnClickListener = mTestModeAlertDialogs.getNewTestDialogOnClickListener();
			newTestAlertDialogBuilder.setPositiveButton(R.string.alert_new_test_btn_pos, newTestDialogOnClickListener);
			newTestAlertDialogBuilder.setNegativeButton(R.string.alert_new_test_btn_neg, newTestDialogOnClickListener);
			
			AlertDialog newTestAlertDialog = newTestAlertDialogBuilder.create();
			newTestAlertDialog.show();
		} else {
			toastResourceId = R.string.toast_test_already_void;
			VimUiUtils.centeredToast(getApplicationContext(),
					toastResourceId);
		}
	}

	
	/**
	 * Displays application context information
	 * 
	 */
	private void actionAbout() {
		AlertDialog.Builder newAboutAlertDialogBuilder = new AlertDialog.Builder(this);
		newAboutAlertDialogBuilder.setCancelable(false);
		newAboutAlertDialogBuilder.setTitle(R.string.alert_about_title);
		View aboutScreenView = getLayoutInflater().inflate(R.layout.about_screen_dialog_layout, null);
		newAboutAlertDialogBuilder.setView(aboutScreenView);
		
		// The listener receives the state read before the auto-suspend below. Moving the suspend
		// above this line would hand it TEST_PAUSED instead of TEST_IN_PROGRESS.
		DialogInterface.OnClickListener newAboutDialogOnClickListener = mTestModeAlertDialogs.getHelpDialogOnClickListener(mTestInfo.getTestState());

		newAboutAlertDialogBuilder.setNeutralButton(R.string.alert_about_btn_neu, newAboutDialogOnClickListener);

		AlertDialog aboutAlertDialog = newAboutAlertDialogBuilder.create();
		if(mTestInfo.getTestState() == VimTestInfo.ST.TEST_IN_PROGRESS) {
			// auto Suspend test to avoid chaotic situation during notifications,
			// incoming calls ...
			mTestInfo.SuspendTest();
		}
		aboutAlertDialog.show();
	}
	

	/**
	 * Display the interpretation mode activity
	 * 
	 */
	private void actionInterpretationMode() {
		// Interpretation mode is refused while a test is in progress or paused. It opens only when
		// there is no test or the test has ended.
		if (mTestInfo.getTestState() != VimTestInfo.ST.TEST_NONE &&  mTestInfo.getTestState() != VimTestInfo.ST.TEST_ENDED) {
			VimUiUtils.centeredToast(getApplicationContext(),
					R.string.toast_test_not_ended);
		} else {
			Intent intent = new Intent(this, InterpModeActivity.class);
			intent.putExtra(EXTRA_MESSAGE, true);
			startActivity(intent);
		}
	}
	/** Opens the settings activity */
	private void actionSettings() {
		Intent intent = new Intent(this, VimSettingsActivity.class);
		intent.putExtra(EXTRA_MESSAGE, true);
		startActivity(intent);
	}
	
	/**
	 * Closes the app returning to the OS parent layout
	 */
	private void actionQuit() {
		// finish only ends this activity. Data held in the singleton stays for as long as the
		// process lives.
		finish();
	}

	/**
	 * Defaults apply when a key is missing: debug off, north indicator on, 750 for selection, 1000
	 * for replay, 100 for light. The back colour is read as a string and parsed, so a non-numeric
	 * stored value throws NumberFormatException.
	 */
	private void loadSharedPreferences() {
		// Get a SharedPreferences object
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(this);
		VimSingleton.getInstance().setDebug(
				preferences.getBoolean(DefaultSettings.PREF_DEBUG_KEY, DefaultSettings.DEBUG_DEFAULT));
		VimSingleton.getInstance().setShowNorthIndicator(
				preferences.getBoolean(DefaultSettings.PREF_NORTH_INDICATOR_KEY, DefaultSettings.NORTH_INDICATOR_DEFAULT));
		VimSingleton.getInstance().setSelectionTimeout(
				preferences.getInt(DefaultSettings.PREF_AUTO_SELECT_TIME_KEY, DefaultSettings.AUTO_SELECT_TIME_DEFAULT));
		VimSingleton.getInstance().setReplayTimeout(
				preferences.getInt(DefaultSettings.PREF_REPLAY_SPEED_KEY,
						DefaultSettings.REPLAY_SPEED_DEFAULT));
		VimSingleton.getInstance().setLightIntensity(
				preferences.getInt(DefaultSettings.PREF_3D_LIGHT_INTENSITY_KEY, DefaultSettings.LIGHT_INTENSITY_3D_DEFAULT));
		String backColorCode = preferences.getString(
				DefaultSettings.PREF_3D_BACK_COLOR_KEY, DefaultSettings.BACK_COLOR_3D_DEFAULT);
		VimSingleton.getInstance().set3DBackColor(
				Integer.parseInt(backColorCode));
		
	}
}
