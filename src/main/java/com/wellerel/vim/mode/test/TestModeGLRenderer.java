/*
 * Renders each test-mode frame from the world and framebuffer held by the singleton. Each frame it
 * updates the shared viewing parameters for the current touch behavior, which the touch and drag
 * listeners set. It then places the camera and renders the scene while holding the world lock,
 * overlays the 2D icons and optional debug text, and displays the result. onSurfaceChanged must
 * run before onDrawFrame, because it creates the framebuffer and the icons that onDrawFrame uses.
 */
package com.wellerel.vim.mode.test;

import android.content.res.Resources;
import android.opengl.GLSurfaceView;

import com.wellerel.vim.R;
import com.wellerel.vim.TestMode3DViewingParams;
import com.wellerel.vim.VimMainActivity;
import com.wellerel.vim.World3DViewingParams;
import com.wellerel.vim.utils.BbLog;
import com.wellerel.vim.utils.Icon2D;
import com.wellerel.vim.utils.Vim2DUtils;
import com.wellerel.vim.utils.VimSingleton;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;
import com.threed.jpct.World;

import java.text.DecimalFormat;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class TestModeGLRenderer implements GLSurfaceView.Renderer {
	private static final String LOG_TAG = TestModeGLRenderer.class.getSimpleName();

	/**
	 * fps counts frames drawn in the current window of at least one second; mfps is the smoothed
	 * rate shown in the debug text.
	 */
	private int fps = 0;
	private int mfps = 0;
	private long time = System.currentTimeMillis();
	/**
	 * Keeps at most two decimals, so 3.14159 prints as "3.14".
	 */
	DecimalFormat df = new DecimalFormat("#.##");
	private TestMode3DViewingParams		wp = null;

	// icons
	private Icon2D mTrashIcon;
	private Icon2D mPlayIcon;
	private Icon2D mPauseIcon;
	private Icon2D mStopIcon;
	private Icon2D mStickyIcon;

	public TestModeGLRenderer(VimMainActivity activity) {
		BbLog.d(LOG_TAG, "Ctor");
		// This is the same viewing-parameter object that the touch and drag listeners write into.
		wp = VimSingleton.getInstance().getTestMode3DViewingParams();
	}

	public void onSurfaceChanged(GL10 gl, int w, int h) {
		BbLog.d(LOG_TAG, "test:onSurfaceChanged");

		// The framebuffer is rebuilt at the new surface size on every size change.
		VimSingleton.getInstance().createFrameBuffer(w, h);

		initIcon2D();
	}

	/**
	 * The play, pause and stop icons share the bottom-right corner because the test-state switch
	 * below blits only one of them per frame.
	 */
	private void initIcon2D() {
		Resources res = VimSingleton.getInstance().getTestModeActivity().getResources();
		mTrashIcon = new Icon2D(res, R.drawable.ic_action_delete);
		mTrashIcon.setPosition(Icon2D.POSITION.BOTTOM_LEFT);
		mPlayIcon = new Icon2D(res, R.drawable.ic_action_record);
		mPlayIcon.setPosition(Icon2D.POSITION.BOTTOM_RIGHT);
		mPauseIcon = new Icon2D(res, R.drawable.ic_action_pause);
		mPauseIcon.setPosition(Icon2D.POSITION.BOTTOM_RIGHT);
		mStopIcon = new Icon2D(res, R.drawable.ic_action_stop);
		mStopIcon.setPosition(Icon2D.POSITION.BOTTOM_RIGHT);
		mStickyIcon = new Icon2D(res, R.drawable.ic_action_sticky);
		mStickyIcon.setPosition(Icon2D.POSITION.TOP_LEFT);
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		BbLog.d(LOG_TAG, "test:onSurfaceCreated");
	}
	
	public void onDrawFrame(GL10 gl) {
		World world = VimSingleton.getInstance().getVimWorld();
		FrameBuffer fb = VimSingleton.getInstance().getFrameBuffer();
		
		// Calculates camera position
		switch(wp.getTouchBehavior()) {
		case NAVIGATION_MODE:
			wp.calcCameraPosition();
			break;
		// Selection mode moves the selected object instead of the camera.
		case SELECTION_MODE:
			wp.moveVimObject3d();
			break;
		case ERASE_MODE:
			// The UI thread adds dropped elements to the world and the list under the same lock.
			synchronized (world) {
				wp.removeSelectedObject();
			}
			break;
		}
		
		// Updates camera position
		wp.setCameraPosition();
		world.getCamera().lookAt(wp.getCameraLookAt());

		// Clearing first stops the previous frame from showing through.
		fb.clear(VimSingleton.getInstance().get3DBackColor());
		// Holding the world lock covers both render steps, so objects added by the drag listener
		// or removed in erase mode cannot change the world in the middle of a frame.
		synchronized (world) {
			world.renderScene(fb);
			world.draw(fb);
		}
 
        // Blit test state info
        switch(VimSingleton.getInstance().getTestInfo().getTestState()) {
        case TEST_IN_PROGRESS:
        	// blit play icon on screen
        	Vim2DUtils.blitIcon(mPlayIcon);
        	break;
        case TEST_PAUSED:
        	// blit pause icon on screen
        	Vim2DUtils.blitIcon(mPauseIcon);
        	break;
        case TEST_ENDED:
        	// blit stop icon on screen
        	Vim2DUtils.blitIcon(mStopIcon);
        	break;
        }
        
		// blit trash icon on screen
        // when selecting an object
    	if (wp.getTouchBehavior() == World3DViewingParams.TouchBehavior.SELECTION_MODE
    			&& wp.isShowTrashIcon())
    	{
    		// The last touch point decides erasability: inside the trash icon, the selected object
    		// is tinted red and flagged erasable, so the touch listener's ACTION_UP removes it;
    		// outside, the tint and flag are reset.
    		if (mTrashIcon.isInside((int) wp.getX0(), (int) wp.getY0())) {
    			Vim2DUtils.blitIcon(mTrashIcon, RGBColor.RED); // can be deleted
    			wp.getSelectedObject3D().setAdditionalColor(RGBColor.RED);
    			wp.setErasable(true);
    		} else {
    			Vim2DUtils.blitIcon(mTrashIcon); // normal blit
    			wp.getSelectedObject3D().setAdditionalColor(RGBColor.WHITE);
    			wp.setErasable(false);
    		}
    	}
    	
		// Draw sticky icon on top
        if (wp.isShowStickyIndicator()) {
        	Vim2DUtils.blitIcon(mStickyIcon);
        }
        
        //
        // DEBUG
        //
        if (VimSingleton.getInstance().isDebug()) {
        	long timeSpent = VimSingleton.getInstance().getTestInfo().getCurrentTimeSpent();
        	int  records = VimSingleton.getInstance().getTestRecorder().getNumberOfRecords();

        	// Blit debug text on screen
        	String sCamDist = df.format(wp.getCameraDist());
        	// Converts the camera height from radians to degrees, so PI/4 is shown as 45.
        	String sCamHeight = df.format(180 * wp.getCameraHeight() / Math.PI);
        	String str = "CamDist="+sCamDist+" CamHeight="+sCamHeight+" #EL="+VimSingleton.getInstance().getVimWorldElementlist().size()+" fps:"+mfps+" Time="+timeSpent/1000+" #Records="+records;

        	// right-align the text with a small margin
        	int w = Vim2DUtils.getTextWidth(str) + 5;
        	Vim2DUtils.blitText(str, VimSingleton.getInstance().getGLSurfWidth() - w, 5);
		}
		
		// Display runs only after every blit, so the overlays appear in the same frame.
		fb.display();
		
		if (System.currentTimeMillis() - time >= 1000) {// 1000ms
			// Averages the last window's count with the previous value, so mfps 50 and fps 60 give
			// 55.
			mfps = (fps + mfps) >> 1;
			fps = 0;
			time = System.currentTimeMillis();
		}
		fps++;
	}
}
