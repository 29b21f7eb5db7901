/*
 * Holds the click listeners for the begin, end, new-test and help dialogs and the actions they run
 * on confirmation. Begin starts the shared test. End stops it, stamps the recorder with the
 * formatted date and time spent, and resets auto replay. New test clears 3D objects on the GL
 * thread, gives each placed element back to its list, and resets the recorder, replay and camera
 * before refreshing the UI. setGLView must be called before a new test is confirmed, because
 * actionNewTest queues work on mGLView.
 */
package com.wellerel.vim.mode.test;

import android.content.DialogInterface;

import com.wellerel.vim.R;
import com.wellerel.vim.VimGLSurfaceView;
import com.wellerel.vim.VimMainActivity;
import com.wellerel.vim.VimWorldElement;
import com.wellerel.vim.utils.BbLog;
import com.wellerel.vim.utils.Vim3DUtils;
import com.wellerel.vim.utils.VimSingleton;
import com.wellerel.vim.utils.VimTestInfo;
import com.wellerel.vim.utils.VimUiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class TestModeAlertDialogs {
    private static final String LOG_TAG = TestModeAlertDialogs.class.getSimpleName();
    
    
	/**
	 * Null until setGLView; actionNewTest needs it.
	 */
	VimGLSurfaceView mGLView = null;
    VimMainActivity mActivity = null;
    
    /**
     * The test info given at construction; actionEndTest reads it.
     */
    VimTestInfo mTestInfo = null;
	/**
	 * Last state given to getHelpDialogOnClickListener, read when the help dialog's neutral button
	 * is clicked.
	 */
	VimTestInfo.ST mTestState = VimTestInfo.ST.TEST_NONE;
	DialogInterface.OnClickListener mBeginTestDialogOnClickListener;
	DialogInterface.OnClickListener mEndTestDialogOnClickListener;
	DialogInterface.OnClickListener mNewTestDialogOnClickListener;
	DialogInterface.OnClickListener mAboutDialogOnClickListener;
    
    /**
     * Each listener is created once here, so every getter call returns the same instance.
     */
    public TestModeAlertDialogs( VimMainActivity  activity, VimTestInfo  testinfo){
    	mActivity = activity;
    	mTestInfo = testinfo;
    	mBeginTestDialogOnClickListener = new BeginTestDialogOnClickListener();
    	mEndTestDialogOnClickListener = new EndTestDialogOnClickListener();
    	mNewTestDialogOnClickListener = new NewTestDialogOnClickListener();
    	mAboutDialogOnClickListener = new AboutDialogOnClickListener();
    }
    
    public DialogInterface.OnClickListener getBeginTestDialogOnClickListener(){
    	return  mBeginTestDialogOnClickListener;
    }
    
    public DialogInterface.OnClickListener getEndTestDialogOnClickListener(){
    	return  mEndTestDialogOnClickListener;
    }

    public DialogInterface.OnClickListener getNewTestDialogOnClickListener(){
    	return  mNewTestDialogOnClickListener;
    }
    
    /**
     * Records the state when the help listener is requested, so closing help resumes only a test
     * that was in progress then.
     */
    public DialogInterface.OnClickListener getHelpDialogOnClickListener(VimTestInfo.ST state){
    	mTestState = state;
    	return mAboutDialogOnClickListener; 
    }
    
    private final class BeginTestDialogOnClickListener implements DialogInterface.OnClickListener {
    	@Override
    	public void onClick(DialogInterface dialog, int which) {
    		// which holds the pressed button's constant; any value other than positive and
    		// negative is ignored.
    		switch (which) {
    		case DialogInterface.BUTTON_POSITIVE:
    			BbLog.d(LOG_TAG, "begin test:positive button");
    			VimSingleton.getInstance().getTestInfo().BeginTest();
    			break;
            case DialogInterface.BUTTON_NEGATIVE:
            	BbLog.d(LOG_TAG, "begin test:negative button");
    			break;
    		}
    	}
    }
    private final class EndTestDialogOnClickListener implements DialogInterface.OnClickListener {
    	@Override
    	public void onClick(DialogInterface dialog, int which) {
    		switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
            	BbLog.d(LOG_TAG, "end test:positive button");
            	actionEndTest();
            	break;
            case DialogInterface.BUTTON_NEGATIVE:
            	BbLog.d(LOG_TAG, "end test:negative button");
    			break;
            }
    	}
    }
    
    private final class NewTestDialogOnClickListener implements DialogInterface.OnClickListener {
    	@Override
    	public void onClick(DialogInterface dialog, int which) {
    		switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
            	BbLog.d(LOG_TAG, "new test:Positive button");
    			actionNewTest();
    			break;
            case DialogInterface.BUTTON_NEGATIVE:
            	BbLog.d(LOG_TAG, "new test:Negative button");
    			break;
            }
    	}
    }
    
    private final class AboutDialogOnClickListener implements DialogInterface.OnClickListener {
    	@Override
    	public void onClick(DialogInterface dialog, int which) {
    		switch (which) {
            case DialogInterface.BUTTON_NEUTRAL:
            	BbLog.d(LOG_TAG, "help:neutral button");
            	// Resuming only for a test in progress leaves a paused, ended or absent test
            	// untouched.
            	if (mTestState == VimTestInfo.ST.TEST_IN_PROGRESS)
            		VimSingleton.getInstance().getTestInfo().ResumeTest();
    			break;
            }
    	}
    }
    private void actionNewTest(){
    	VimSingleton.getInstance().getTestInfo().NewTest();
    	// The clearing runs later on the GL render thread, not before the steps below.
    	mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
				Vim3DUtils.clearAll3DObjects();
			}
		});
		// give back every placed element to its category list
		ArrayList<VimWorldElement> cel = VimSingleton.getInstance().getVimWorldElementlist();
		for (VimWorldElement we : cel){
			ElementListModel elm = we.getElementListModel();
			elm.incrCurrentCount();
		}
		// Cleared only after the loop, so each placed element is returned once.
		cel.clear();
		// The list is refreshed to show the restored counts, then the first tab is selected.
		VimUiUtils.updateCurrentCategoryTabListView();
		VimUiUtils.selectFirstActionBarTab();
		VimSingleton.getInstance().getTestRecorder().clearAll();
		VimSingleton.getInstance().getInterpMode3DViewingParams().initAutoReplay();
		// Defaults are set before the slider update so the slider reads the reset height.
		VimSingleton.getInstance().getTestMode3DViewingParams().setDefaultViewingParams();
	    VimUiUtils.updateCameraHeightSlideBar();
    }
    private void actionEndTest(){
    	// The test is ended first, so the time spent read below is taken once it has stopped.
    	mTestInfo.EndTest();
    	// Day/month/four-digit year followed by 24-hour time with seconds.
    	SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		TestRecorder tr = VimSingleton.getInstance().getTestRecorder();
		tr.setTestDate(dateFormat.format(mTestInfo.getDateTime()));
		tr.setTotalTimeSpent(mTestInfo.getTotalTimeSpent());
		// Auto replay is reinitialised here as well as on a new test.
		VimSingleton.getInstance().getInterpMode3DViewingParams().initAutoReplay();
		VimUiUtils.centeredToast(mActivity, R.string.toast_test_ended);
    }
    public void setGLView(VimGLSurfaceView glv){
    	mGLView = glv;
    }
    
}
