package com.wellerel.vim.mode.interpretation;

import android.content.res.Resources;
import android.opengl.GLSurfaceView;

import com.wellerel.vim.InterpMode3DViewingParams;
import com.wellerel.vim.R;
import com.wellerel.vim.World3DViewingParams;
import com.wellerel.vim.utils.BbLog;
import com.wellerel.vim.utils.Icon2D;
import com.wellerel.vim.utils.Vim2DUtils;
import com.wellerel.vim.utils.Vim3DUtils;
import com.wellerel.vim.utils.VimSingleton;
import com.wellerel.vim.utils.VimUiUtils;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

import java.text.DecimalFormat;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renders the interpretation-mode replay. Touch behavior and replay step live in the shared
 * viewing params: the touch listener and slide bar write them, and each frame reads and acts on
 * them.
 */
public class InterpModeGLRenderer implements GLSurfaceView.Renderer {
    //-----------------------------------------------------------------------------
    // Logging information
    //-----------------------------------------------------------------------------
    private static final String LOG_TAG = InterpModeGLRenderer.class.getSimpleName();
    //-----------------------------------------------------------------------------
    // Member Variables
    //-----------------------------------------------------------------------------
    private long time = System.currentTimeMillis();
    private DecimalFormat df = new DecimalFormat("#.##");   // used by the debug overlay
    private InterpMode3DViewingParams wp = null;            // 3D viewing parameters (singleton)

    // textures
    private Icon2D mPlayIcon;
    private Icon2D mStopIcon;

    //-----------------------------------------------------------------------------
    // Standard methods
    //-----------------------------------------------------------------------------

    // CTOR - The OpenGL context is created after this constructor
    public InterpModeGLRenderer(InterpModeActivity interpModeActivity){
        BbLog.d(LOG_TAG, "Ctor");
        // initialize 3D viewing parameters and auto-replay mode
        wp = VimSingleton.getInstance().getInterpMode3DViewingParams();
        wp.initAutoReplay();                    // set auto-replay mode using slidebar
    }

    // Initialize textures for the 2D play/stop icons
    private void initIcon2D() {
        // Runs on the GL thread from onSurfaceChanged, so the icons are built again, and the
        // previous ones replaced, on every surface change.
        Resources res = VimSingleton.getInstance().getInterpModeActivity().getResources();
        mPlayIcon = new Icon2D(res, R.drawable.ic_action_play);
        mPlayIcon.setPosition(Icon2D.POSITION.BOTTOM_RIGHT);
        mStopIcon = new Icon2D(res, R.drawable.ic_action_stop);
        mStopIcon.setPosition(Icon2D.POSITION.BOTTOM_RIGHT);
    }

    // the GL surface has been changed
    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        BbLog.d(LOG_TAG, "onSurfaceChanged");
        // initialize FrameBuffer for World at GL surface size (w, h)
        VimSingleton.getInstance().createFrameBuffer(w, h);
        // initialize 2D texture icon at GL surface size
        initIcon2D();
    }

    // called when the GL surface is created; icons are loaded in onSurfaceChanged
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        BbLog.d(LOG_TAG, "onSurfaceCreated");
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // get 3D final rendering objects at current viewing perspective
        World vimWorld = VimSingleton.getInstance().getVimWorld();
        FrameBuffer fb = VimSingleton.getInstance().getFrameBuffer();

        // auto-replay mode handling : check if we need to create new world
        if (wp.getTouchBehavior() == World3DViewingParams.TouchBehavior.REBUILD_SAVED_WORLD_MODE) {
            // Nothing in this branch leaves REBUILD_SAVED_WORLD_MODE, so it runs again on each
            // later frame until the behavior is set elsewhere.
            wp.initAutoReplay();                     // refresh to set new replay values
            wp.setDefaultViewingParams();            // reset default viewing parameters
        }

        // convert viewing parameters to compute camera position and setting it
        wp.calcCameraPosition();
        // The position is computed before it is applied, and both happen before rendering, so this
        // frame uses the latest zoom and rotation.
        wp.setCameraPosition();
        vimWorld.getCamera().lookAt(wp.getCameraLookAt());

        // set auto-replay visibility
        if (wp.getTouchBehavior() == World3DViewingParams.TouchBehavior.SHOW_CURRENT_REPLAY_STEP_MODE) {
            // Hide everything first so the restore shows only what exists at the current step.
            // Switching to NAVIGATION_MODE afterwards makes this run once per step change, not
            // every frame.
            Vim3DUtils.makeAll3DObjectsInvisible();
            wp.restoreWorldAtCurrentStep();
            VimUiUtils.updateReplaySlideBar();              // to move slide bar handle to current step
            wp.setTouchBehavior(World3DViewingParams.TouchBehavior.NAVIGATION_MODE);                      // enter navigation mode
        }

        // render the scene
        fb.clear(VimSingleton.getInstance().get3DBackColor());
        // The 3D scene is drawn before the 2D icon and text blits so they overlay it. fb.display()
        // comes last.
        vimWorld.renderScene(fb);
        vimWorld.draw(fb);

        // display the play or stop icon depending on auto-replay state
        if (wp.isAutoReplay())
            Vim2DUtils.blitIcon(mPlayIcon);
        else
            Vim2DUtils.blitIcon(mStopIcon);

        // display some informations on top of 3D rendered scene
        int x, y = 5;
        // display replay step on left side and elapsed time from beginning
        long worldTimeStamp = wp.getCurrentWorldTimeStamp();
        // Steps are stored 0-based and the max step is the last index, so step 0 with max 9 shows
        // "Etape 1/10".
        String elapsed = NumericDataBuilder.getHhMmSsFormattedTime(worldTimeStamp);
        String text = "Etape " + (wp.getCurrentReplayStep()+1) + "/" +
                                (wp.getMaxReplayStep()+1) + " [ " + elapsed + " ]";
        x = 5;
        Vim2DUtils.blitText(text, x, y);
        // display debug information on right side
        if (VimSingleton.getInstance().isDebug()) {
            // Camera height and angle are in radians and shown in degrees, e.g. 0.5 rad shows
            // 28.65.
            text = "CamDist=" + df.format(wp.getCameraDist()) +
                    " CamHeight=" + df.format(wp.getCameraHeight() * 180.0f / Math.PI) +
                    " CamAngle=" + df.format(wp.getCameraAngle() * 180.0f / Math.PI) +
                    " #El=" + VimSingleton.getInstance().getVimWorldElementlist().size();
            // Right-aligned with a 5 px margin, on the same row as the step text.
            x = VimSingleton.getInstance().getGLSurfWidth() - Vim2DUtils.getTextWidth(text) - 5;
            Vim2DUtils.blitText(text, x, y);
        }

        // display 3D scene ...
        fb.display();

        // detect if we need to move to next replay step
        // get current time
        long currentTime = System.currentTimeMillis();
        // The timer resets to the current time only once the timeout has passed, and is checked
        // once per frame, so a step advances at most once per frame.
        long delta = currentTime - time ;
        if (delta >= VimSingleton.getInstance().getReplayTimeout()){
            // recompute next timeout
            time = System.currentTimeMillis();

            // Past the last step, the replay wraps back to step 0.
            if (wp.isAutoReplay()) {
                if (wp.getCurrentReplayStep() < wp.getMaxReplayStep())
                    wp.incrCurrentReplayStep();
                else
                    // reset replay index
                    wp.setCurrentReplayStep(0);
                // This is picked up by the SHOW_CURRENT_REPLAY_STEP_MODE check on the next frame.
                wp.setTouchBehavior(World3DViewingParams.TouchBehavior.SHOW_CURRENT_REPLAY_STEP_MODE);
            }
        }
    }
}
