/*
 * Helpers that push state held in VimSingleton into the Android UI. The two slide-bar updates
 * fetch the stored activity and post a Runnable with runOnUiThread, so they may be called from any
 * thread; the view lookup and update happen later on the UI thread. Their try blocks catch only
 * failures while posting, such as a null stored activity, not errors thrown later inside run. The
 * tab helpers work directly with no guard, so they need the UI thread and a stored test-mode
 * activity.
 */
package com.wellerel.vim.utils;

import android.app.ActionBar;
import android.app.ActionBar.Tab;
import android.content.Context;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.Toast;

import com.wellerel.vim.InterpMode3DViewingParams;
import com.wellerel.vim.R;
import com.wellerel.vim.VimMainActivity;
import com.wellerel.vim.mode.interpretation.InterpModeActivity;
import com.wellerel.vim.mode.interpretation.ReplaySlideBar;
import com.wellerel.vim.mode.test.CameraHeightSlideBar;
import com.wellerel.vim.mode.test.CategoryFragment;
import com.wellerel.vim.mode.test.ElementListAdapter;

public class VimUiUtils {
	private VimUiUtils() {
		super();
	}

	/**
	 * Toast message at the center of the screen
	 * 
	 * @param res_id The string resource id
	 */
	public static void centeredToast(Context context, int res_id) {
		Toast toast = Toast.makeText(context, res_id, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void updateReplaySlideBar() {
		final InterpModeActivity activity = VimSingleton.getInstance()
				.getInterpModeActivity();

		try {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					InterpMode3DViewingParams aInterpMode3DViewingParams = VimSingleton
							.getInstance().getInterpMode3DViewingParams();
					ReplaySlideBar aReplaySlideBar = (ReplaySlideBar) activity
							.findViewById(R.id.ReplaySeebar_id);
					// The current and maximum replay steps are read when the Runnable runs, not
					// when it is posted, so the bar gets the latest values.
					aReplaySlideBar.matchReplayCurrentStep(
							aInterpMode3DViewingParams.getCurrentReplayStep(),
							aInterpMode3DViewingParams.getMaxReplayStep());
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void updateCameraHeightSlideBar() {
		final VimMainActivity activity = VimSingleton.getInstance()
				.getTestModeActivity();

		try {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					CameraHeightSlideBar aCameraHeightSlideBar = (CameraHeightSlideBar) activity
							.findViewById(R.id.CameraHeightSlideBar_id);
					aCameraHeightSlideBar.InitSlideBar();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Tells the selected tab's list adapter that its data changed, then selects the tab again; it
	 * needs a selected tab whose tag is a CategoryFragment with a created view containing the
	 * category list.
	 */
	public static void updateCurrentCategoryTabListView() {
		ActionBar actionBar = VimSingleton.getInstance().getTestModeActivity().getActionBar();
		Tab aTab = actionBar.getSelectedTab();
		CategoryFragment aCategoryFragment = (CategoryFragment)aTab.getTag();
		ListView aListView = (ListView)aCategoryFragment.getView().findViewById(R.id.category_listview);
		ElementListAdapter aElementListAdapter = (ElementListAdapter)aListView.getAdapter();
		aElementListAdapter.notifyDataSetChanged();
		aTab.select();
	}
	
	public static void selectFirstActionBarTab() {
		ActionBar actionBar = VimSingleton.getInstance().getTestModeActivity().getActionBar();
		Tab aTab = actionBar.getTabAt(0);
		aTab.select();
	}
}
