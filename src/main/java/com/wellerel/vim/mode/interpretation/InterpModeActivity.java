/*
 * Runs the interpretation screen: a GL surface drawn by a renderer taken from the shared
 * singleton, plus an action bar menu whose items each call one private action method. Save,
 * replay, numeric data and the unsaved-test warning in search first check the shared test info,
 * and most of them only proceed once the test has ended, otherwise showing a toast. The grid
 * pattern lives in mGridPattern and is pushed to Vim3DUtils on each change; onStop resets both so
 * the next cycle starts hidden. Saving and searching go through a new TestStorageManager each
 * time, and dialog button behaviour comes from InterpModeAlertDialogListeners. onCreate registers
 * the activity in the singleton after the surface and action bar are set up.
 */
package com.wellerel.vim.mode.interpretation;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.support.v4.content.FileProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.wellerel.vim.InterpMode3DViewingParams;
import com.wellerel.vim.R;
import com.wellerel.vim.VimGLSurfaceView;
import com.wellerel.vim.settings.VimSettingsActivity;
import com.wellerel.vim.utils.BbLog;
import com.wellerel.vim.utils.Vim3DUtils;
import com.wellerel.vim.utils.VimSingleton;
import com.wellerel.vim.utils.VimTestInfo;
import com.wellerel.vim.utils.VimUiUtils;
import com.threed.jpct.util.AAConfigChooser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class InterpModeActivity extends Activity {

	private static final String LOG_TAG = InterpModeActivity.class
			.getSimpleName();

	/**
	 * Key of the boolean extra that actionSettings puts on the settings intent, always with the
	 * value true.
	 */
	public static final String EXTRA_MESSAGE = "com.wellerel.vim.settings.VimSettinsActivity.MESSAGE";

	public static final String VIM_BOOK_ASSET_DIR = "book";
	public static final String VIM_BOOK_FILENAME = "livret_vim.pdf";

	/**
	 * Assigned in initGLSurface during onCreate; the lifecycle methods and the dialog sizing code
	 * dereference it, so they rely on onCreate having run first.
	 */
	VimGLSurfaceView mGLView = null; // GL surface view object

	// List of all dialog buttons actions
	InterpModeAlertDialogListeners mInterpModeAlertDialogs = new InterpModeAlertDialogListeners();

	/**
	 * Shared viewing parameters read once when the activity is constructed; actionReplayTest
	 * toggles their auto replay flag and onStop clears it.
	 */
	InterpMode3DViewingParams wp = VimSingleton.getInstance()
			.getInterpMode3DViewingParams();

	// Test infos
	VimTestInfo mTestInfo = VimSingleton.getInstance().getTestInfo();

	// Grid pattern, cycles through hidden, horizontal, vertical and full
	int mGridPattern = InterpGrid.GRID_PATTERN_HIDDEN;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		BbLog.d(LOG_TAG, "onCreate");
		// Only logged; nothing is read back from the bundle.
		if (savedInstanceState != null) {
			BbLog.w(LOG_TAG, "savedInstanceState not null !");
		}
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_interp_mode_layout);

		// With readAgain false, the XML defaults are applied only the first time, so values the
		// user has changed are not overwritten.
		PreferenceManager.setDefaultValues(this, R.xml.vim_preferences, false);

		// Must follow setContentView, because the GL view is looked up in the inflated layout.
		initGLSurface();

		initActionBar();

		// Store instance in singleton object
		VimSingleton.getInstance().setInterpModeActivity(this);
	}

	@Override
	protected void onPause() {
		BbLog.d(LOG_TAG, "interp:onPause");
		super.onPause();
		// Pauses the GL rendering thread with the activity; onResume restarts it.
		mGLView.onPause();
	}

	@Override
	protected void onResume() {
		BbLog.d(LOG_TAG, "interp:onResume");
		super.onResume();
		mGLView.onResume();
	}

	@Override
	protected void onStop() {
		BbLog.d(LOG_TAG, "interp:onStop");
		// Reset grid pattern to initial state, and the cycle with it
		Vim3DUtils.setInterpGridPattern(InterpGrid.GRID_PATTERN_HIDDEN);
		mGridPattern = InterpGrid.GRID_PATTERN_HIDDEN;

		// Disable replay
		wp.setAutoReplay(false);

		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		BbLog.d(LOG_TAG, "onSaveInstanceState");
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		BbLog.d(LOG_TAG, "onRestoreInstanceState");
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * GLSurfaceView needs the context version and config chooser set before setRenderer, which is
	 * why the calls run in this order.
	 */
	void initGLSurface() {
		// Get the GLSurfaceView.
		mGLView = (VimGLSurfaceView) findViewById(R.id.InterpModeGLSurfaceView_id);

		// Request an OpenGL ES 2.0 compatible context.
		mGLView.setEGLContextClientVersion(2);
		mGLView.setEGLConfigChooser(new AAConfigChooser(mGLView));

		// Set the Renderer as InterpModeGLRenderer class for drawing on the GLSurfaceView
		InterpModeGLRenderer interpModeRenderer = VimSingleton.getInstance()
				.createInterpGLRenderer(this);
		mGLView.setRenderer(interpModeRenderer);

		// Touch input on the 3D view goes to InterpModeTouchListener.
		mGLView.setOnTouchListener(new InterpModeTouchListener());

	}

	void initActionBar() {
		ActionBar actionBar = getActionBar();

		actionBar.setDisplayHomeAsUpEnabled(true);

		actionBar.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.interpretation_mode_actions, menu);

		// Only the local cycle is reset here; the pattern already set in Vim3DUtils is left as it
		// is.
		mGridPattern = InterpGrid.GRID_PATTERN_HIDDEN;

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_show_grid:
			actionShowGrid();
			return true;

		case R.id.action_about:
			actionHelp();
			return true;

		case R.id.action_test_mode:
			actionTestMode();
			return true;

		case R.id.action_save:
			actionSave();
			return true;

		case R.id.action_search_test:
			actionSearch();
			return true;

		case R.id.action_parameters:
			actionSettings();
			return true;

		case android.R.id.home:
			// This comes from the "up" button in the upper left
			NavUtils.navigateUpFromSameTask(this);
			// Navigation up has already started; the event is still passed to the superclass.
			return super.onOptionsItemSelected(item);

		case R.id.action_read_book:
			actionReadBook();
			return true;

		case R.id.action_replay_test:
			actionReplayTest();
			return true;

		case R.id.action_numeric_data:
			actionNumericData();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Display book content in external pdf viewer
	 */
	private void actionReadBook() {

		// Declared outside the try so the finally block can close whichever stream was left open
		// when a step throws.
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		try {
			// sdcard/Vim/livret_vim.pdf
			File sdCardVimBookFile = new File(Environment
					.getExternalStorageDirectory().getAbsolutePath(), "Vim/"
					+ VIM_BOOK_FILENAME);

			BbLog.d(LOG_TAG, "get VIM book from " + sdCardVimBookFile.getPath());

			// book/livret_vim.pdf
			File vimBook = new File(VIM_BOOK_ASSET_DIR, VIM_BOOK_FILENAME);

			BbLog.d(LOG_TAG, "copy VIM book from application asset directory "
					+ vimBook.getPath());

			// The asset path is book/livret_vim.pdf, joined through File and opened from the APK
			// assets.
			inputStream = this.getResources().getAssets()
					.open(vimBook.getPath());
			// The whole PDF is held in one buffer sized by available() and written out in a single
			// call.
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			inputStream.close();

			File sdCardVimStorageDir = new File(Environment
					.getExternalStorageDirectory().getAbsolutePath(), "Vim");
			// Create vim storage directory if not exist
			if (TestStorageManager.createVimStorageDirectory(sdCardVimStorageDir) == false) {
				throw new IOException("Unable to create vim storage dir "
						+ sdCardVimStorageDir.getAbsolutePath());
			}

			outputStream = new FileOutputStream(sdCardVimBookFile);
			outputStream.write(buffer);
			outputStream.close();
			
			// The authority is the package name plus ".provider" and must match the FileProvider
			// declared for the app, or the content URI cannot be built.
			Uri contentUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() +".provider", sdCardVimBookFile);

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(contentUri, "application/pdf");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        // Grants the external viewer read access to the content URI; without it the viewer
	        // cannot open the copied file.
	        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(intent);
		} catch (IOException e) {
			BbLog.e(LOG_TAG,
					"Unable to get vim book PDF file from application asset directory");
			BbLog.i(LOG_TAG, e.getMessage());
			VimUiUtils.centeredToast(this, R.string.toast_no_book_found);
		} catch (ActivityNotFoundException noPdfReaderException) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setCancelable(false);
			alert.setTitle(R.string.alert_interp_no_pdf_reader_title);
			alert.setMessage(R.string.alert_interp_no_pdf_reader_msg);
			alert.setPositiveButton(
					R.string.alert_interp_no_pdf_reader_btn_neu, null);
			alert.create().show();
		} finally {
			// Closes the streams when reading or writing failed too.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				BbLog.i(LOG_TAG, e.getMessage());
			}
		}
	}

	private void actionHelp() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setCancelable(false);
		alert.setTitle(R.string.alert_user_guide_title);
		alert.setMessage(R.string.alert_user_guide_message);
		alert.setNeutralButton(R.string.alert_user_guide_btn_neu,
				mInterpModeAlertDialogs.getHelpDialogOnClickListener());
		
		AlertDialog dialog = alert.create();

		dialog.show();
		// Sized after show() so the dialog window covers the GL view's full size; for example, a
		// 1280x800 view gives a 1280x800 dialog.
		dialog.getWindow().setLayout(mGLView.getWidth(), mGLView.getHeight());
	}

	/**
	 * Cycles hidden → horizontal → vertical → full → hidden. Any other value is left as it is and
	 * passed on unchanged.
	 */
	private void actionShowGrid() {
		// Example: two presses starting from hidden give horizontal, then vertical; a fourth press
		// from full returns to hidden.
		switch (mGridPattern) {
		case InterpGrid.GRID_PATTERN_HIDDEN:
			mGridPattern = InterpGrid.GRID_PATTERN_HORIZONTAL;
			break;
		case InterpGrid.GRID_PATTERN_HORIZONTAL:
			mGridPattern = InterpGrid.GRID_PATTERN_VERTICAL;
			break;
		case InterpGrid.GRID_PATTERN_VERTICAL:
			mGridPattern = InterpGrid.GRID_PATTERN_FULL;
			break;
		case InterpGrid.GRID_PATTERN_FULL:
			mGridPattern = InterpGrid.GRID_PATTERN_HIDDEN;
			break;

		default:
			break;
		}

		BbLog.d(LOG_TAG, "actionShowGrid set pattern " + mGridPattern);

		// Pushes the new pattern to the renderer side; the local field only tracks where the cycle
		// is.
		Vim3DUtils.setInterpGridPattern(mGridPattern);
	}

	private void actionTestMode() {
		// Returns to the previous screen by finishing this activity.
		finish();
	}

	// Launch the settings activity
	private void actionSettings() {
		Intent intent = new Intent(InterpModeActivity.this,
				VimSettingsActivity.class);
		intent.putExtra(EXTRA_MESSAGE, true);
		startActivity(intent);
	}

	private void actionReplayTest() {
		// Test already ended ?
		if (mTestInfo.getTestState() == VimTestInfo.ST.TEST_ENDED) {
			if (wp.isAutoReplay()) {
				// Stop auto replay
				wp.setAutoReplay(false);
			} else {
				// Enable auto replay
				wp.setAutoReplay(true);
			}
		} else {
			VimUiUtils.centeredToast(getApplicationContext(),
					R.string.toast_no_test_in_progress);
		}
	}

	private void actionNumericData() {
		if (mTestInfo.getTestState() == VimTestInfo.ST.TEST_ENDED) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this);
			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder.setTitle(R.string.alert_interp_numeric_data_title);

			// Add listview in dialog
			NumericDataBuilder ndb = new NumericDataBuilder(
					getApplicationContext());
			alertDialogBuilder.setAdapter(new NumericDataListAdapter(
					getApplicationContext(), R.layout.numeric_data_list_row_layout,
					ndb.getNumericDataModelList()),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int ok) {
						}
					});

			alertDialogBuilder.setNeutralButton(
					R.string.alert_interp_numeric_data_btn_neu,
					mInterpModeAlertDialogs.getNumericalDataDialogOnClickListener());

			
			AlertDialog dialog = alertDialogBuilder.create();
			dialog.show();
			// Resize dialog
			dialog.getWindow().setLayout((int) (mGLView.getWidth() * 0.75f),
					(int) (mGLView.getHeight() * 0.75f));
		} else {
			VimUiUtils.centeredToast(getApplicationContext(),
					R.string.toast_no_test_in_progress);
		}
	}

	private void actionSave() {
		// Three gates in order: the test has ended, it is not saved yet, and external storage is
		// available; each failure shows its own toast.
		if (mTestInfo.getTestState() == VimTestInfo.ST.TEST_ENDED) {
			if (mTestInfo.isTestSaved() == false) {
				final TestStorageManager tsm = new TestStorageManager(this,
						mTestInfo, mGLView);

				if (tsm.isVimStorageAvailable()) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							this);
					alertDialogBuilder.setCancelable(false);
					alertDialogBuilder.setTitle(R.string.alert_interp_save_title);
					final View view = getLayoutInflater().inflate(
							R.layout.save_dialog_layout, null);
					alertDialogBuilder.setView(view);
					// Add action buttons
					alertDialogBuilder
							.setPositiveButton(
									R.string.alert_interp_save_btn_pos, null);
					alertDialogBuilder.setNegativeButton(
							R.string.alert_interp_save_btn_neg, null);

					final AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
					// Replace the positive button action so the dialog stays open on invalid input
					Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
					b.setOnClickListener(mInterpModeAlertDialogs
							.getSaveDialogOnClickListener(alertDialog, view, tsm));
				} else {
					VimUiUtils.centeredToast(getApplicationContext(),
							R.string.toast_no_external_storage_available);
				}
			} else {
				VimUiUtils.centeredToast(getApplicationContext(),
						R.string.toast_test_already_saved);
			}
		} else {
			VimUiUtils.centeredToast(getApplicationContext(),
					R.string.toast_no_test_in_progress);
		}
	}

	/**
	 * Search if current saved
	 */
	private void actionSearch() {
		// Check if current saved
		if ((mTestInfo.getTestState() == VimTestInfo.ST.TEST_ENDED)
				&& (mTestInfo.isTestSaved() == false)) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setCancelable(false);
			alert.setTitle(R.string.alert_interp_notsaved_title);
			alert.setMessage(R.string.alert_interp_notsaved_msg);

			// Add action buttons
			alert.setPositiveButton(R.string.alert_interp_notsaved_btn_pos,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Reached only when the user confirms leaving the unsaved test.
							handleSearchDialog();
						}
					});
			alert.setNegativeButton(R.string.alert_interp_notsaved_btn_neg, null);

			alert.create().show();
		} else {
			handleSearchDialog();
		}
	}

	/**
	 * Opens the search dialog over the saved tests, whose list is filtered as the user types and
	 * loads an entry when it is tapped.
	 */
	protected void handleSearchDialog() {
		// Create TestStorageManager instance to handle vim archive
		final TestStorageManager tsm = new TestStorageManager(this, mTestInfo,
				mGLView);

		if (tsm.isVimStorageAvailable()) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setCancelable(false);
			alert.setTitle(R.string.alert_interp_search_title);

			// Inflate alert dialog layout
			final View view = getLayoutInflater().inflate(
					R.layout.search_dialog_layout, null);

			alert.setView(view);
			alert.setNeutralButton(R.string.alert_interp_search_btn_neu,
					mInterpModeAlertDialogs.getSearchDialogOnClickListener());

			final AlertDialog alertDialog = alert.create();
			alertDialog.show();

			// find view in alert dialog layout
			ListView listview = (ListView) view
					.findViewById(R.id.search_test_dialog_listview);

			// The adapter is backed by the list TestStorageManager returns here; typing refreshes
			// it through SearchTextChangedListener.
			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					getApplicationContext(),
					android.R.layout.simple_expandable_list_item_1,
					tsm.getSearchTestList());

			listview.setAdapter(adapter);

			listview.setOnItemClickListener(new SearchDialogOnItemClickListener(
					alertDialog, tsm));

			EditText editText = (EditText) view
					.findViewById(R.id.search_test_dialog_edittext);

			editText.addTextChangedListener(new SearchTextChangedListener(
					adapter, tsm));

		} else {
			// Toast public storage is not available
			VimUiUtils.centeredToast(getApplicationContext(),
					R.string.toast_no_external_storage_available);
		}
	}

	/**
	 * Update list view corresponding to user input text
	 * 
	 */
	private final class SearchTextChangedListener implements
			android.text.TextWatcher {
		/**
		 * Adapter of the search list, refreshed after each change of the filter text.
		 */
		ArrayAdapter<String> mLvAdapter;
		TestStorageManager mTsm;

		public SearchTextChangedListener(ArrayAdapter<String> lvAdapter,
				TestStorageManager tsm) {
			mLvAdapter = lvAdapter;
			mTsm = tsm;
		}

		@Override
		public void afterTextChanged(android.text.Editable s) {
			// Every edit sends the full current text as the filter, so deleting characters widens
			// the results again.
			mTsm.setSearchTestList(s.toString());
			mLvAdapter.notifyDataSetChanged();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}

	/**
	 * Dismiss search dialog & load selected saved vim to display
	 * 
	 */
	private final class SearchDialogOnItemClickListener implements
			AdapterView.OnItemClickListener {
		private TestStorageManager mTsm;
		private AlertDialog mAlertDialog;

		public SearchDialogOnItemClickListener(AlertDialog alertDialog,
				TestStorageManager tsm) {
			mTsm = tsm;
			mAlertDialog = alertDialog;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The row text is used as the saved entry's name.
			String vimEntryName = parent.getAdapter().getItem(position).toString();
			BbLog.d(LOG_TAG, "Try to open saved VIM " + vimEntryName);

			mTsm.loadSavedVim(vimEntryName);

			// Dismiss on click
			mAlertDialog.dismiss();
		}
	}

}
