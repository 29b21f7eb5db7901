/*
 * Builds a test of three drops in the main activity, ends it, opens the interpretation screen from
 * its menu, and checks replay, camera orbit and pinch zoom, the slide bar, grid cycling, numeric
 * data, the booklet, and help and navigation. No GL thread runs here, so the helpers call the
 * interpretation renderer's `onSurfaceChanged` and `onDrawFrame` by hand. Assertions on the
 * camera, replay step or visibility come after a `frame()` call that applies the pending input.
 * `endedTest` and `openInterpretation` are public and static so other test classes can build the
 * same starting point.
 */
package com.wellerel.vim.mode.interpretation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

import com.threed.jpct.Object3D;
import com.wellerel.vim.CL;
import com.wellerel.vim.EL;
import com.wellerel.vim.InterpMode3DViewingParams;
import com.wellerel.vim.R;
import com.wellerel.vim.VimMainActivity;
import com.wellerel.vim.VimTestBase;
import com.wellerel.vim.utils.Vim3DUtils;
import com.wellerel.vim.utils.VimSingleton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The interpretation screen after a test of three steps. */
public class InterpModeTest extends VimTestBase {

	private final VimSingleton vim = VimSingleton.getInstance();
	/**
	 * The interpretation viewing parameters held by the singleton: replay step, auto-replay flag,
	 * camera angle and distance.
	 */
	private final InterpMode3DViewingParams wp = vim.getInterpMode3DViewingParams();
	private InterpModeActivity interp;
	/**
	 * Set by `openAfterTest` from the world list. Index 0 is the house and index 2 the donkey; the
	 * roof at index 1 is not checked.
	 */
	private Object3D house;
	private Object3D donkey;

	/** Opens interpretation mode from the test-mode menu, after a test (ended or not). */
	public static InterpModeActivity openInterpretation(VimMainActivity main) {
		// Only the intent started by this click is used. The item starts an activity only when no
		// test or an ended one is on screen, and otherwise no intent would be found.
		shadowOf(main).clearNextStartedActivities();
		shadowOf(main).clickMenuItem(R.id.action_interpretation);
		Intent intent = shadowOf(main).getNextStartedActivity();
		InterpModeActivity interp = Robolectric.buildActivity(InterpModeActivity.class, intent).setup().get();
		View view = interp.findViewById(R.id.InterpModeGLSurfaceView_id);
		// The surface is sized to the view and one frame is drawn so the replay state is applied
		// before the caller asserts.
		VimSingleton.getInstance().getInterpGLRenderer().onSurfaceChanged(null, view.getWidth(), view.getHeight());
		frame();
		return interp;
	}

	/** A test of three steps: a red house with its roof, then a donkey, ended. */
	public static VimMainActivity endedTest() {
		VimMainActivity main = launch();
		// The main renderer needs its surface change and one frame before drops onto the GL view
		// are handled.
		drawFrame(main);
		beginTest(main);
		View gl = main.findViewById(R.id.VimGLSurfaceView_id);
		drop(main, model(EL.MAISON_PETITE_ROUGE), gl.getWidth() / 2, gl.getHeight() / 2);
		// The roof is dropped on the same point as the house. The donkey goes 200 px to the right,
		// each drop being its own step.
		drop(main, model(EL.FAKE_RED_ROOF), gl.getWidth() / 2, gl.getHeight() / 2);
		drop(main, model(EL.ANE), gl.getWidth() / 2 + 200, gl.getHeight() / 2);
		shadowOf(main).clickMenuItem(R.id.action_end_test);
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		return main;
	}

	private void openAfterTest() {
		VimMainActivity main = endedTest();
		house = vim.getVimWorldElementlist().get(0).getObject3D();
		donkey = vim.getVimWorldElementlist().get(2).getObject3D();
		interp = openInterpretation(main);
	}

	private static void frame() {
		VimSingleton.getInstance().getInterpGLRenderer().onDrawFrame(null);
	}

	@Test
	public void replayShowsLastStepAndDragOrbitsPinchZooms() {
		openAfterTest();
		// Steps are counted from 0, so three steps give a last index of 2, and replay opens on it
		// with both objects shown.
		assertEquals(2, wp.getCurrentReplayStep());
		assertEquals(2, wp.getMaxReplayStep());
		assertTrue(visible(house));
		assertTrue(visible(donkey));

		View gl = interp.findViewById(R.id.InterpModeGLSurfaceView_id);
		float angle = wp.getCameraAngle();
		// A 100 px horizontal drag changes the camera angle. The frame after the move applies it
		// before the finger lifts.
		touch(gl, MotionEvent.ACTION_DOWN, 100, 100);
		touch(gl, MotionEvent.ACTION_MOVE, 200, 100);
		frame();
		touch(gl, MotionEvent.ACTION_UP, 200, 100);
		assertNotEquals(angle, wp.getCameraAngle(), 1e-4f);
		float x = vim.getVimWorld().getCamera().getPosition().x;
		// The camera's x equals cos(angle) × distance, so the orbit keeps it at that distance.
		assertEquals(Math.cos(wp.getCameraAngle()) * wp.getCameraDist(), x, 1e-3);

		float distance = wp.getCameraDist();
		// Spreading the fingers by 100 px brings the camera to 0.75 of its distance.
		pinch(gl, 200, 300);
		frame();
		assertEquals(distance * 0.75f, wp.getCameraDist(), 1e-2f);
	}

	@Test
	public void slideBarShowsTheChosenStepAndStopsAutoReplay() {
		openAfterTest();
		wp.setAutoReplay(true);
		View bar = interp.findViewById(R.id.ReplaySeebar_id);
		// A touch near the bottom, at 90 % of the bar's height, picks step 0 and turns auto-replay
		// off.
		touch(bar, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 0.9f);
		frame();
		assertFalse(wp.isAutoReplay());
		assertEquals(0, wp.getCurrentReplayStep());
		assertTrue(visible(house));
		// At step 0 only the house is shown; the donkey belongs to the last step.
		assertFalse(visible(donkey));
	}

	@Test
	public void replayTogglesAndStepsAtReplaySpeed() {
		openAfterTest();
		// A replay timeout of 0 lets each frame advance one step without waiting.
		vim.setReplayTimeout(0);
		shadowOf(interp).clickMenuItem(R.id.action_replay_test);
		assertTrue(wp.isAutoReplay());
		// Auto-replay starting from the last step goes back to step 0 on the first frame, then to
		// step 1 on the next, where the donkey is still hidden.
		frame();
		assertEquals(0, wp.getCurrentReplayStep());
		frame();
		assertFalse(visible(donkey));
		assertEquals(1, wp.getCurrentReplayStep());
		shadowOf(interp).clickMenuItem(R.id.action_replay_test);
		assertFalse(wp.isAutoReplay());

		// After `NewTest` no test is on screen, so the replay item only toasts and leaves
		// auto-replay off.
		vim.getTestInfo().NewTest();
		shadowOf(interp).clickMenuItem(R.id.action_replay_test);
		assertFalse(wp.isAutoReplay());
		assertEquals(interp.getString(R.string.toast_no_test_in_progress), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gridCyclesHiddenHorizontalVerticalFull() {
		interp = openInterpretation(launch());
		// The grid starts hidden, so four clicks go through horizontal, vertical, full and back to
		// hidden.
		int[] patterns = { InterpGrid.GRID_PATTERN_HORIZONTAL, InterpGrid.GRID_PATTERN_VERTICAL,
				InterpGrid.GRID_PATTERN_FULL, InterpGrid.GRID_PATTERN_HIDDEN };
		for (int pattern : patterns) {
			shadowOf(interp).clickMenuItem(R.id.action_show_grid);
			assertEquals(pattern, interp.mGridPattern);
			for (int line = 0; line < InterpGrid.MAX_INTERP_GRID_LINES; line++) {
				// Polyline i is visible exactly when bit i of the pattern is set.
				assertEquals((pattern & (1 << line)) != 0, visible(Vim3DUtils.sInterpGrid.getPolyline(line)));
			}
		}
		// Leaving the screen hides the grid; back on it, the cycle starts over.
		shadowOf(interp).clickMenuItem(R.id.action_show_grid);
		// One click shows the horizontal grid again before `onStop` is called. The next click
		// yields horizontal rather than vertical, so stopping put the cycle back to hidden.
		interp.onStop();
		shadowOf(interp).clickMenuItem(R.id.action_show_grid);
		assertEquals(InterpGrid.GRID_PATTERN_HORIZONTAL, interp.mGridPattern);
	}

	@Test
	public void numericDataCountsElementsPerCategory() {
		openAfterTest();
		shadowOf(interp).clickMenuItem(R.id.action_numeric_data);
		ListAdapter rows = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
		// The dialog has six fixed rows, then one row per category at index 6 plus the category's
		// ordinal.
		assertEquals(6 + CL.values().length, rows.getCount());
		assertEquals(vim.getTestRecorder().getTestDate(), ((NumericDataModel) rows.getItem(2)).getValue());
		// Row 4 reads 3, one for each drop.
		assertEquals("3", ((NumericDataModel) rows.getItem(4)).getValue());
		// For example, the whole test shows 3 placed out of the available total plus one. The
		// house category shows 2 (house and roof) out of its total plus one, the nature category
		// shows 1, and the first category shows 0.
		int total = EL.getTotalNumberOfAvailableElements() + 1;
		assertEquals("[ 3 / " + total + " ]", ((NumericDataModel) rows.getItem(5)).getValue());
		int houses = CL.CAT03.getTotalNumberOfAvailableElements() + 1;
		assertEquals("[ 2 / " + houses + " ]", ((NumericDataModel) rows.getItem(6 + CL.CAT03.ordinal())).getValue());
		assertEquals("[ 1 / " + CL.CAT06.getTotalNumberOfAvailableElements() + " ]",
				((NumericDataModel) rows.getItem(6 + CL.CAT06.ordinal())).getValue());
		assertEquals("[ 0 / " + CL.CAT01.getTotalNumberOfAvailableElements() + " ]",
				((NumericDataModel) rows.getItem(6 + CL.CAT01.ordinal())).getValue());
	}

	@Test
	public void bookletIsCopiedAndOpenedOrAlertsWithoutViewer() {
		interp = openInterpretation(launch());
		shadowOf(interp).clickMenuItem(R.id.action_read_book);
		// Opening the booklet copies it to the Vim folder in external storage, then starts a PDF
		// viewer on a content URI from the app's provider.
		File copy = new File(Environment.getExternalStorageDirectory(), "Vim/livret_vim.pdf");
		assertTrue(copy.length() > 0);
		Intent viewer = shadowOf(interp).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("application/pdf", viewer.getType());
		assertEquals("content://com.wellerel.vim.provider/vim/livret_vim.pdf", viewer.getData().toString());

		// With activity checking on, the view intent finds no activity to handle it, and the
		// screen shows the no-reader alert instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(interp).clickMenuItem(R.id.action_read_book);
		assertEquals(interp.getString(R.string.alert_interp_no_pdf_reader_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void helpShowsGuideAndTestModeOrUpReturns() {
		interp = openInterpretation(launch());
		shadowOf(interp).clickMenuItem(R.id.action_about);
		assertEquals(interp.getString(R.string.alert_user_guide_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// Up goes to the parent that the manifest declares; the host does the navigation.
		shadowOf(interp).clickMenuItem(android.R.id.home);
		// Only the declared parent is checked, because the host does not carry out Up navigation
		// itself.
		assertEquals(VimMainActivity.class.getName(), interp.getParentActivityIntent().getComponent().getClassName());
		// The test-mode item finishes the interpretation screen.
		shadowOf(interp).clickMenuItem(R.id.action_test_mode);
		assertTrue(interp.isFinishing());
	}
}
