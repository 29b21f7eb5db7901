/*
 * Drives the main activity under Robolectric in test mode and checks what starting it builds, what
 * each category tab lists, and how the menu items and long presses move the test between none, in
 * progress, paused and ended, with the toast each refusal raises. Every test starts from the state
 * the base class's reset leaves in the shared singleton, so `vim` and `info` here read the same
 * objects the activity changes. A menu item that opens a dialog is followed by
 * `clickDialogButton`, which idles the main looper so the button's handler has run before the next
 * assertion. `assertToast` clears the latest toast after checking it, so a later check can only
 * pass on a toast raised after it.
 */
package com.wellerel.vim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.threed.jpct.Light;
import com.threed.jpct.SimpleVector;
import com.wellerel.vim.mode.interpretation.InterpModeActivity;
import com.wellerel.vim.mode.test.CategoryFragment;
import com.wellerel.vim.mode.test.ElementListModel;
import com.wellerel.vim.utils.Vim3DUtils;
import com.wellerel.vim.utils.VimSingleton;
import com.wellerel.vim.utils.VimTestInfo;
import com.wellerel.vim.utils.VimTestInfo.ST;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerGlobal;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

/** VimMainActivity in test mode: start, lists, menu, dialogs and toasts. */
public class TestModeTest extends VimTestBase {

	/**
	 * The same singleton the activity works on; the base class resets it before each test, so
	 * nothing carries over between tests.
	 */
	private final VimSingleton vim = VimSingleton.getInstance();
	/**
	 * Holds the test state (none, in progress, paused, ended) that the assertions read after each
	 * menu action.
	 */
	private final VimTestInfo info = vim.getTestInfo();

	/**
	 * Selecting a tab does not create its fragment's view at once, so this idles the main looper
	 * until the fragment held in the tab's tag has a view, and only then looks up its list.
	 */
	private static ListView selectTab(VimMainActivity activity, int index) {
		ActionBar.Tab tab = activity.getActionBar().getTabAt(index);
		tab.select();
		waitFor(() -> ((CategoryFragment) tab.getTag()).getView() != null);
		return ((CategoryFragment) tab.getTag()).getView().findViewById(R.id.category_listview);
	}

	/**
	 * Resetting after the check means the next call fails unless a new toast with the expected
	 * text was shown in between.
	 */
	private void assertToast(VimMainActivity activity, int text) {
		assertEquals(activity.getString(text), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
	}

	@Test
	public void startBuildsWorldTabsAndAsksStoragePermission() {
		// `launch` has already waited for the splash dialog to close, which is why it is no longer
		// showing.
		VimMainActivity activity = launch();

		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ActionBar bar = activity.getActionBar();
		// There is one tab per category value, and the next loop expects the tab at each
		// category's ordinal to carry that category's name.
		assertEquals(CL.values().length, bar.getTabCount());
		for (CL category : CL.values()) {
			assertEquals(activity.getString(category.getResStringId()), bar.getTabAt(category.ordinal()).getText());
		}
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		// The board object is in the world, and the texture of one element is loaded, so the
		// splash's loading work has run.
		assertNotNull(vim.getVimWorld().getObject(vim.getBoardO3dId()));
		assertTrue(com.threed.jpct.TextureManager.getInstance().containsTexture(EL.ANE.getTextureBaseName()));
		assertEquals(100, vim.getLightIntensity());
		// The four lights surround the board, so their positions cancel out in x and z.
		SimpleVector sum = new SimpleVector();
		// `Light` keeps its position in a private field, read here by reflection.
		for (Light light : Vim3DUtils.aLights) {
			sum.add(ReflectionHelpers.<SimpleVector>getField(light, "mPosition"));
		}
		assertEquals(0f, sum.x, 0f);
		assertEquals(0f, sum.z, 0f);
		// The splash dialog's bar ends full, with every element's texture counted.
		AlertDialog splash = ShadowAlertDialog.getLatestAlertDialog();
		// For example, with n elements the label reads "n/n" and the bar reads 100.
		assertEquals(100, ((ProgressBar) splash.findViewById(R.id.splash_screen_progress_bar)).getProgress());
		assertEquals(EL.values().length + "/" + EL.values().length,
				((TextView) splash.findViewById(R.id.progress_number)).getText().toString());

		// Recreated, as after a configuration change, the screen keeps its tabs and shows one list.
		ActivityController<VimMainActivity> controller = Robolectric.buildActivity(VimMainActivity.class, activity.getIntent()).setup();
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(CL.values().length, controller.get().getActionBar().getTabCount());
		assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.fragment_container)).getChildCount());
	}

	@Test
	public void tabsListTheirElementsWithPictureAndCount() {
		VimMainActivity activity = launch();
		// The nature tab must list its elements in the same order as its category's element list.
		ListView nature = selectTab(activity, CL.CAT06.ordinal());
		ArrayList<EL> order = new ArrayList<EL>();
		for (int i = 0; i < nature.getAdapter().getCount(); i++) {
			order.add(((ElementListModel) nature.getAdapter().getItem(i)).getEL());
		}
		assertEquals(CL.CAT06.getElementList(), order);

		ListView houses = selectTab(activity, CL.CAT03.ordinal());
		assertEquals(CL.CAT03.getElementList().size(), houses.getAdapter().getCount());
		for (int i = 0; i < houses.getAdapter().getCount(); i++) {
			ElementListModel m = (ElementListModel) houses.getAdapter().getItem(i);
			View row = houses.getAdapter().getView(i, null, houses);
			String count = ((TextView) row.findViewById(R.id.element_count_textview)).getText().toString();
			// A negative maximum count shows an empty count label, and any other value shows the
			// number itself. For example, -1 shows "" and 3 shows "3".
			assertEquals(m.getMaxCount() < 0 ? "" : String.valueOf(m.getMaxCount()), count);
			// Each row built by the adapter must also carry a picture.
			assertNotNull(((android.widget.ImageView) row.findViewById(R.id.element_picture)).getDrawable());
		}
	}

	@Test
	public void clickShowsNextSideAndWraps() {
		VimMainActivity activity = launch();
		ListView shops = selectTab(activity, CL.CAT01.ordinal());
		// The search starts past the last index because `--position` decrements before the first
		// read, so the last row is checked first.
		int position = CL.CAT01.getElementList().size();
		while (((ElementListModel) shops.getAdapter().getItem(--position)).getEL() != EL.BOUCHERIE) {
		}
		ElementListModel butcher = (ElementListModel) shops.getAdapter().getItem(position);
		int[] sides = EL.BOUCHERIE.getSidesDrawableList();
		// After click k the shown side is `sides[k % n]`. With three sides the clicks give sides
		// 1, 2, then 0, so the last click wraps back to the first side.
		for (int click = 1; click <= sides.length; click++) {
			shops.performItemClick(null, position, position);
			assertEquals(sides[click % sides.length], butcher.getCurrentSideDrawableId());
		}
	}

	@Test
	public void recordBeginsResumesOrOnlyToasts() {
		VimMainActivity activity = launch();
		// Record opens the begin-test dialog; its negative button leaves the state at none.
		shadowOf(activity).clickMenuItem(R.id.action_record_test);
		clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(ST.TEST_NONE, info.getTestState());
		beginTest(activity);
		assertEquals(ST.TEST_IN_PROGRESS, info.getTestState());

		// With a test running, Record only toasts; after a suspend, the same item resumes the test
		// and toasts that instead.
		shadowOf(activity).clickMenuItem(R.id.action_record_test);
		assertToast(activity, R.string.toast_test_already_in_progress);
		shadowOf(activity).clickMenuItem(R.id.action_suspend_test);
		assertEquals(ST.TEST_PAUSED, info.getTestState());
		assertToast(activity, R.string.toast_test_suspended);
		shadowOf(activity).clickMenuItem(R.id.action_record_test);
		assertEquals(ST.TEST_IN_PROGRESS, info.getTestState());
		assertToast(activity, R.string.toast_test_resumed);

		// Ending the test directly on `info` puts it in the ended state without the end dialog, so
		// Record can only toast.
		info.EndTest();
		shadowOf(activity).clickMenuItem(R.id.action_record_test);
		assertToast(activity, R.string.toast_test_ended);
	}

	/** Holds a finger on the list's first row for a second, then lifts it. */
	private static void longPress(ListView list) {
		// The main looper's clock advances a second between down and up, so the long-press
		// callback the list posts with a delay runs before the finger lifts.
		touch(list, MotionEvent.ACTION_DOWN, 30, 30);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(list, MotionEvent.ACTION_UP, 30, 30);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void longPressDragsWhileRunningAndToastsOtherwise() {
		VimMainActivity activity = launch();
		ListView list = selectTab(activity, CL.CAT06.ordinal());

		longPress(list);
		// Without a running test a long press only toasts, and the null clip check below shows
		// that no drag started either.
		assertToast(activity, R.string.toast_no_test_in_progress);
		beginTest(activity);
		assertNull(ShadowWindowManagerGlobal.getLastDragClipData());
		longPress(list);
		assertNotNull(ShadowWindowManagerGlobal.getLastDragClipData());

		((ElementListModel) list.getAdapter().getItem(0)).setCurrentCount(0);
		longPress(list);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.toast_no_longer_element)));
		info.SuspendTest();
		longPress(list);
		assertToast(activity, R.string.toast_test_suspended);
		info.EndTest();
		longPress(list);
		assertToast(activity, R.string.toast_test_ended);
	}

	@Test
	public void aboutAndLeavingTheScreenSuspendTheTest() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.wellerel.vim");
		// The controller is kept so the activity can be paused and stopped later in this test.
		ActivityController<VimMainActivity> controller = Robolectric.buildActivity(VimMainActivity.class, intent).setup();
		VimMainActivity activity = controller.get();
		beginTest(activity);

		// Opening About suspends a running test, and the dialog's neutral button resumes it.
		shadowOf(activity).clickMenuItem(R.id.action_about);
		assertEquals(ST.TEST_PAUSED, info.getTestState());
		clickDialogButton(AlertDialog.BUTTON_NEUTRAL);
		assertEquals(ST.TEST_IN_PROGRESS, info.getTestState());

		// Pausing and stopping the activity also suspends the test.
		controller.pause().stop();
		assertEquals(ST.TEST_PAUSED, info.getTestState());
	}

	@Test
	public void endTestRecordsDateAndTotalTime() {
		VimMainActivity activity = launch();
		beginTest(activity);
		shadowOf(activity).clickMenuItem(R.id.action_end_test);
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);

		assertEquals(ST.TEST_ENDED, info.getTestState());
		// The test date must be two digits, slash, two digits, slash, four digits, a space, then
		// time as hh:mm:ss.
		assertTrue(vim.getTestRecorder().getTestDate().matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
		// The recorder takes the total time from the test info when the test ends.
		assertEquals(info.getTotalTimeSpent(), vim.getTestRecorder().getTotalTimeSpent());
		shadowOf(activity).clickMenuItem(R.id.action_end_test);
		assertToast(activity, R.string.toast_test_ended);
	}

	@Test
	public void endingAPausedTestLeavesOutThePause() throws InterruptedException {
		VimMainActivity activity = launch();
		beginTest(activity);
		// The two sleeps put 20 ms of running time before the suspend and 50 ms of paused time
		// after it. The recorded total must equal the value read at the suspend, so the paused
		// time is not counted.
		Thread.sleep(20);
		shadowOf(activity).clickMenuItem(R.id.action_suspend_test);
		long beforePause = info.getTotalTimeSpent();
		Thread.sleep(50);
		shadowOf(activity).clickMenuItem(R.id.action_end_test);
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(beforePause, vim.getTestRecorder().getTotalTimeSpent());
	}

	@Test
	public void eraseTestResetsCountsWorldRecorderAndCamera() {
		VimMainActivity activity = launch();
		// The renderer gets one surface change and one frame, as the GL thread would, before an
		// element is dropped on the GL view.
		drawFrame(activity);
		beginTest(activity);
		View gl = activity.findViewById(R.id.VimGLSurfaceView_id);
		ElementListModel donkey = model(EL.ANE);
		drop(activity, donkey, gl.getWidth() / 2, gl.getHeight() / 2);
		int placedId = vim.getVimWorldElementlist().get(0).getObject3D().getID();
		// A non-default shift lets the check below show that erasing restores the default viewing
		// parameters.
		vim.getTestMode3DViewingParams().setShiftX(30);

		shadowOf(activity).clickMenuItem(R.id.action_erase_test);
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);

		assertEquals(ST.TEST_NONE, info.getTestState());
		// Erasing gives the dropped element back, so its count returns to its maximum.
		assertEquals(EL.ANE.getMaxCount(), donkey.getCurrentCount());
		assertTrue(vim.getVimWorldElementlist().isEmpty());
		assertEquals(0, vim.getTestRecorder().getNumberOfRecords());
		assertEquals(0f, vim.getTestMode3DViewingParams().getShiftX(), 0f);
		// The placed object leaves the world only after the main looper runs, hence the wait. The
		// board object stays.
		waitFor(() -> vim.getVimWorld().getObject(placedId) == null);
		assertNotNull(vim.getVimWorld().getObject(vim.getBoardO3dId()));
		shadowOf(activity).clickMenuItem(R.id.action_erase_test);
		assertToast(activity, R.string.toast_test_already_void);
	}

	@Test
	public void interpretationOnlyWithNoOrEndedTestAndQuitFinishes() {
		VimMainActivity activity = launch();
		// Starts left from the launch are cleared, so the null check below sees only what the
		// interpretation item started.
		shadowOf(activity).clearNextStartedActivities();
		beginTest(activity);
		shadowOf(activity).clickMenuItem(R.id.action_interpretation);
		// A running test blocks interpretation, and nothing is started.
		assertToast(activity, R.string.toast_test_not_ended);
		assertNull(shadowOf(activity).getNextStartedActivity());

		info.EndTest();
		shadowOf(activity).clickMenuItem(R.id.action_interpretation);
		assertEquals(InterpModeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		shadowOf(activity).clickMenuItem(R.id.action_quit);
		assertTrue(activity.isFinishing());
	}
}
