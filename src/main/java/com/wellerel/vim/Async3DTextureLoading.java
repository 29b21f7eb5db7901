/*
 * Loads the textures of every EL value on a background thread while a non-cancelable dialog shows
 * progress. onPreExecute builds the dialog and keeps its progress bar and two text views in
 * fields. doInBackground walks EL.values() and publishes percent, count and total after each
 * value, and onProgressUpdate writes those three numbers into the stored views on the UI thread.
 * onPostExecute then dismisses the dialog. AsyncTask runs onPreExecute before the background work,
 * so the fields are set before any progress update reads them.
 */
package com.wellerel.vim;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellerel.vim.utils.BbLog;
import com.wellerel.vim.utils.Vim3DUtils;
import com.threed.jpct.TextureManager;

import java.io.File;

public class Async3DTextureLoading extends AsyncTask<Integer, Integer, Integer> {

	private final Activity mActivity;
	private AlertDialog mSplashDialog = null;

	private ProgressBar mProgressBar = null;
	private TextView mPercentText = null;
	private TextView mProgressText = null;

	private final static String LOG_TAG = "Async3DTextureLoading";

	public Async3DTextureLoading(Activity activity)
	{
		super();
		this.mActivity = activity;
	}

	@Override
	protected Integer doInBackground(Integer... params)
	{
		BbLog.i(LOG_TAG, "Starting asynchronous 3D texture load");
		TextureManager texman = TextureManager.getInstance();
		Resources res = mActivity.getResources();
		int loadedRatio;
		// The total counts every value, including ones skipped because they are already known or
		// have no file, so the bar still ends at 100%. With no values the loop never runs and
		// nothing is divided by zero.
		int max = EL.values().length;
		int current = 0;
		for (EL el : EL.values())
		{
			// Load texture if not already known by the texture manager
			String s = el.getTextureBaseName();
			if (s != null && ! texman.containsTexture(s))
			{
				String file = el.getTextureFileName();
				if (file != null && ! file.isEmpty())
				{
					File texFile = new File("textures", el.getTextureFileName());
					Vim3DUtils.load3DTexture(res, el.getTextureBaseName(), texFile);
				}
			}
			// current counts this element, so with max 10 the last value published is 10/10 = 100.
			// The float division keeps 3/10 from truncating to 0.
			current++;
			loadedRatio = (int) (((float) current / max) * 100);
			publishProgress(loadedRatio, current, max);
		}

		BbLog.d(LOG_TAG, "VM memory used by textures = " + texman.getMemoryUsage());
		return 0;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
		// Not cancelable, so the back key cannot close the dialog before loading finishes.
		alertDialogBuilder.setCancelable(false);
		LayoutInflater li = mActivity.getLayoutInflater();
		View splashView = li.inflate(R.layout.splash_screen_dialog_layout, null);

		mProgressBar = (ProgressBar) splashView.findViewById(R.id.splash_screen_progress_bar);
		mPercentText = (TextView) splashView.findViewById(R.id.progress_percent);
		mPercentText.setText("0%");

		mProgressText = (TextView) splashView.findViewById(R.id.progress_number);
		mProgressText.setText("0/" + EL.values().length);

		alertDialogBuilder.setView(splashView);
		mSplashDialog = alertDialogBuilder.create();
		mSplashDialog.show();
	}

	@Override
	protected void onProgressUpdate(Integer... values)
	{
		super.onProgressUpdate(values);

		mProgressBar.setProgress(values[0]);
		mPercentText.setText(values[0].toString() + " %");
		mProgressText.setText(values[1].toString() + "/" + values[2].toString());
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		super.onPostExecute(result);
		mSplashDialog.dismiss();
	}

}
