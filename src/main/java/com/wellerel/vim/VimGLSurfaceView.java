/*
 * GLSurfaceView subclass that logs its construction and lifecycle calls, and switches rendering to
 * on-demand while paused and back to continuous on resume.
 */
package com.wellerel.vim;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.wellerel.vim.utils.BbLog;

public class VimGLSurfaceView extends GLSurfaceView {

	private final static String LOG_TAG = "VimGLSurfaceView";

	public VimGLSurfaceView(Context context) {
		super(context);
		BbLog.d(LOG_TAG, "Ctor 1");
	}
	
	/**
	 * The AttributeSet constructor is the one Android uses when inflating the view from an XML
	 * layout.
	 */
	public VimGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		BbLog.d(LOG_TAG, "Ctor 2");
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	@Override
	public void onPause() {
		BbLog.d(LOG_TAG, "onPause");
		super.onPause();
		
		// Set render mode to RENDERMODE_WHEN_DIRTY to stop continuous rendering while paused
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}
	
	@Override
	public void onResume() {
		BbLog.d(LOG_TAG, "onResume");
		super.onResume();
		
		// Restore continuous rendering mode on resume
		setRenderMode(RENDERMODE_CONTINUOUSLY);
	}



}
