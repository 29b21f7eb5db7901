package com.wellerel.vim;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

import com.wellerel.vim.mode.test.DragNDropLocalState;
import com.wellerel.vim.mode.test.ElementListModel;
import com.wellerel.vim.utils.VimSingleton;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/**
 * Starts the app as the launcher does, and plays the GL thread's part. The singleton outlives a
 * test in Robolectric's class loader, so each test first puts it back as a fresh start has it.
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

	/** Record from the menu, then the begin-test dialog's positive button. */
	public static void beginTest(VimMainActivity activity) {
		shadowOf(activity).clickMenuItem(R.id.action_record_test);
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);
	}

	public static void clickDialogButton(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The list entry of an element, as its category tab holds it. */
	public static ElementListModel model(EL el) {
		for (ElementListModel m : VimSingleton.getInstance().getCategoryElementList(el.getCl().ordinal())) {
			if (m.getEL() == el) {
				return m;
			}
		}
		throw new AssertionError(el + " not listed");
	}

	/** Drags the entry over (x, y) of the GL view and drops it there, as the system does. */
	public static void drop(VimMainActivity activity, ElementListModel m, int x, int y) {
		View view = activity.findViewById(R.id.VimGLSurfaceView_id);
		DragNDropLocalState state = new DragNDropLocalState(m);
		int[] actions = { DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DROP };
		boolean result = false;
		for (int action : actions) {
			result = view.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y)
					.setLocalState(state).build());
		}
		view.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED)
				.setLocalState(state).setResult(result).build());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Two fingers put down that far apart, then brought to the given distance. */
	public static void pinch(View view, float from, float to) {
		long t = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		props[1].id = 1;
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		coords[0].x = 100;
		coords[0].y = 100;
		coords[1].x = 100 + from;
		coords[1].y = 100;
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		coords[1].x = 100 + to;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** Whether the engine object (Object3D or Polyline) is shown, as the app last set it. */
	public static boolean visible(Object engineObject) {
		return ReflectionHelpers.<Boolean>getField(engineObject, "mVisible");
	}

	public static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}
}
