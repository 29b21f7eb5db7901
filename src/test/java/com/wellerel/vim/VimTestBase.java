package com.wellerel.vim;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.wellerel.vim.utils.VimSingleton;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/**
 * Starts the app as the launcher does, and plays the GL thread's part. The singleton outlives a
 * test in Robolectric's class loader, so each test starts from a fresh one's state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class VimTestBase {

	@Before
	public void resetApp() {
		VimSingleton s = VimSingleton.getInstance();
		s.setTestModeActivity(null);
		s.setInterpModeActivity(null);
		s.getTestInfo().NewTest();
		s.getTestRecorder().clearAll();
		s.getVimWorldElementlist().clear();
		s.getVimWorld().removeAllObjects();
		for (int i = 0; i < CL.values().length; i++) {
			s.getCategoryElementList(i).clear();
		}
		s.getTestMode3DViewingParams().setDefaultViewingParams();
		s.getTestMode3DViewingParams().setTouchBehavior(World3DViewingParams.TouchBehavior.NAVIGATION_MODE);
		s.getInterpMode3DViewingParams().initAutoReplay();
	}

	public static VimMainActivity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.wellerel.vim");
		VimMainActivity activity = Robolectric.buildActivity(VimMainActivity.class, intent).setup().get();
		waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return activity;
	}

	/** The GL thread's part: one surface change at the view's size, then one frame. */
	public static void drawFrame(VimMainActivity activity) {
		VimGLSurfaceView view = activity.findViewById(R.id.VimGLSurfaceView_id);
		android.opengl.GLSurfaceView.Renderer renderer = VimSingleton.getInstance().createTestGLRenderer(activity);
		renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
		renderer.onDrawFrame(null);
	}

	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
