/*
 * Drives the main activity's GL view with drops, touches, pinches and rendered frames, then checks
 * the placed elements, the camera, the viewing parameters, the model stock counts and the test
 * recorder. Each test must call startRunningTest first, because placeAt, frame and the touch steps
 * use the activity, view and centre pixel it stores. The singleton's element list and viewing
 * parameters are read through references taken when the test object is built.
 */
package com.wellerel.vim.mode.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.wellerel.vim.EL;
import com.wellerel.vim.R;
import com.wellerel.vim.TestMode3DViewingParams;
import com.wellerel.vim.VimMainActivity;
import com.wellerel.vim.VimTestBase;
import com.wellerel.vim.VimWorldElement;
import com.wellerel.vim.World3DViewingParams.TouchBehavior;
import com.wellerel.vim.utils.Vim3DUtils;
import com.wellerel.vim.utils.VimSingleton;

import org.junit.Test;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Placing, navigating, selecting, moving, turning and erasing on the board. */
public class BoardTest extends VimTestBase {

	private final VimSingleton vim = VimSingleton.getInstance();
	/**
	 * The assertions read placed elements from this list by index in order of placement, and
	 * placeAt takes the newest one from its end.
	 */
	private final ArrayList<VimWorldElement> placed = vim.getVimWorldElementlist();
	private final TestMode3DViewingParams wp = vim.getTestMode3DViewingParams();
	private VimMainActivity activity;
	private View glView;
	private int cx;
	private int cy;

	/**
	 * The centre pixel uses int division, so a 481 px wide view gives cx 240.
	 */
	private void startRunningTest() {
		activity = launch();
		drawFrame(activity);
		beginTest(activity);
		glView = activity.findViewById(R.id.VimGLSurfaceView_id);
		cx = glView.getWidth() / 2;
		cy = glView.getHeight() / 2;
	}

	/**
	 * Returns the object of the element appended last, which assumes the drop added one; after a
	 * refused drop it would return an earlier element.
	 */
	private Object3D placeAt(EL el, int x, int y) {
		drop(activity, model(el), x, y);
		return placed.get(placed.size() - 1).getObject3D();
	}

	/**
	 * Renders one frame through a new test renderer; the tests call it between a touch move and
	 * the check on its effect.
	 */
	private void frame() {
		vim.createTestGLRenderer(activity).onDrawFrame(null);
	}

	@Test
	public void dropPlacesTheModelUnderThePointAndRecords() {
		startRunningTest();
		ElementListModel house = model(EL.MAISON_PETITE_ROUGE);
		// This is the stock count before the drops, and two placements must leave count - 2.
		int count = house.getCurrentCount();

		Object3D first = placeAt(EL.MAISON_PETITE_ROUGE, cx, cy);
		Object3D second = placeAt(EL.MAISON_PETITE_ROUGE, cx + 200, cy + 100);

		SimpleVector p1 = first.getTranslation();
		SimpleVector p2 = second.getTranslation();
		// The board's centre is under the view's centre, one unit short along the ray.
		assertEquals(0f, p1.x, 1f);
		assertEquals(0f, p1.z, 1f);
		assertEquals(0f, p1.y, 0f);
		// The second drop is 200 px right of and 100 px below the centre, so the point lands at a
		// larger x and a z beyond 5.
		assertTrue(p2.z > 5f);
		assertTrue(p2.x > p1.x + 5f);
		assertSame(first, vim.getVimWorld().getObject(first.getID()));
		assertEquals(count - 2, house.getCurrentCount());
		// There is one record per drop, and the second record lists both elements, the whole board
		// at that point.
		assertEquals(2, vim.getTestRecorder().getNumberOfRecords());
		assertEquals(2, vim.getTestRecorder().getWorldRecordAt(1).getElementRecordList().size());
	}

	@Test
	public void roofBindsToAHouseAndChimneyToARoofedHouse() {
		startRunningTest();
		Object3D house = placeAt(EL.MAISON_PETITE_ROUGE, cx, cy);

		// The fake red roof is dropped, but the element placed is TOIT_PETIT_ROUGE; it shares the
		// house's translation matrix object, so moving the house moves the roof.
		drop(activity, model(EL.FAKE_RED_ROOF), cx, cy);
		VimWorldElement body = placed.get(0);
		VimWorldElement roof = placed.get(1);
		assertEquals(EL.TOIT_PETIT_ROUGE, roof.getElementListModel().getEL());
		assertSame(roof, body.getBindedElementAt(0));
		assertSame(house.getTranslationMatrix(), roof.getObject3D().getTranslationMatrix());

		drop(activity, model(EL.CHEMINEE), cx, cy);
		assertEquals(EL.CHEMINEE, placed.get(2).getElementListModel().getEL());
		// The chimney is the body's second bound element, after the roof.
		assertEquals(2, body.getNbBindedElements());

		// A second roof is refused: the house already has one.
		drop(activity, model(EL.FAKE_BLUE_ROOF), cx, cy);
		assertEquals(3, placed.size());
		assertEquals(activity.getString(R.string.toast_no_compatible_element), ShadowToast.getTextOfLatestToast());
		// Four records follow three placements and one refusal, so the refused drop adds a record
		// too.
		assertEquals(4, vim.getTestRecorder().getNumberOfRecords());
	}

	@Test
	public void roofOnBareBoardOrChimneyWithoutRoofOnlyToasts() {
		startRunningTest();
		placeAt(EL.MAISON_PETITE_ROUGE, cx, cy);

		// The house has no roof yet, so the chimney finds nothing compatible.
		drop(activity, model(EL.CHEMINEE), cx, cy);
		assertEquals(activity.getString(R.string.toast_no_compatible_element), ShadowToast.getTextOfLatestToast());
		// The toast is cleared so that the next assert can only pass on a toast raised by the roof
		// drop.
		ShadowToast.reset();
		// 300 px right of the centre is off the house, so the roof has nothing to bind to and the
		// board keeps one element.
		drop(activity, model(EL.FAKE_RED_ROOF), cx + 300, cy);
		assertEquals(activity.getString(R.string.toast_no_compatible_element), ShadowToast.getTextOfLatestToast());
		assertEquals(1, placed.size());

		// A roof held over the house, then let go outside the view, takes its indicator with it.
		DragNDropLocalState state = new DragNDropLocalState(model(EL.FAKE_RED_ROOF));
		// Each event carries the same local state, and STARTED followed by LOCATION over the house
		// turns the sticky indicator on.
		for (int action : new int[] { DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION }) {
			glView.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(cx).setY(cy).setLocalState(state).build());
		}
		assertTrue(wp.isShowStickyIndicator());
		glView.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).setLocalState(state).setResult(false).build());
		assertFalse(wp.isShowStickyIndicator());
		assertEquals(1, placed.size());
	}

	@Test
	public void dragPansPinchZoomsAndSlideBarSetsHeight() {
		startRunningTest();
		// getPosition returns a copy, so before keeps the old position after the pan.
		SimpleVector before = vim.getVimWorld().getCamera().getPosition();
		touch(glView, MotionEvent.ACTION_DOWN, 100, 100);
		touch(glView, MotionEvent.ACTION_MOVE, 140, 120);
		frame();
		touch(glView, MotionEvent.ACTION_UP, 140, 120);
		SimpleVector panned = vim.getVimWorld().getCamera().getPosition();
		// A finger moving 40 px right and 20 px down moves the camera 1 unit toward -x and 2 units
		// toward -z.
		assertEquals(before.z - 2f, panned.z, 1e-3f);
		assertEquals(before.x - 1f, panned.x, 1e-3f);

		float distance = wp.getCameraDist();
		// Spreading the fingers by 40 px brings the camera to 0.9 of its distance.
		pinch(glView, 260, 300);
		frame();
		assertEquals(distance * 0.9f, wp.getCameraDist(), 1e-2f);

		View bar = activity.findViewById(R.id.CameraHeightSlideBar_id);
		// A touch at y 0 on the bar sets the maximum height, and moving above the bar to y -50
		// leaves it there, so the height is capped.
		touch(bar, MotionEvent.ACTION_DOWN, 5, 0);
		assertEquals(TestMode3DViewingParams.MAX_CAMERA_HEIGHT, wp.getCameraHeight(), 1e-3f);
		touch(bar, MotionEvent.ACTION_MOVE, 5, -50);
		assertEquals(TestMode3DViewingParams.MAX_CAMERA_HEIGHT, wp.getCameraHeight(), 1e-3f);
		frame();
		// After a frame, the camera's y equals height times distance.
		assertEquals(wp.getCameraHeight() * wp.getCameraDist(), vim.getVimWorld().getCamera().getPosition().y, 1e-3f);
	}

	@Test
	public void touchSelectsDragMovesTurnRotatesAndSelectionTimesOut() throws InterruptedException {
		startRunningTest();
		Object3D house = placeAt(EL.MAISON_PETITE_ROUGE, cx, cy);
		// Right after the drop, the ray through the centre pixel hits the element.
		assertSame(house, Vim3DUtils.lookAtElementSelection(cx, cy));
		int records = vim.getTestRecorder().getNumberOfRecords();

		// A touch on the element switches to selection mode and selects it, so the move that
		// follows drags the element instead of panning.
		touch(glView, MotionEvent.ACTION_DOWN, cx, cy);
		assertEquals(TouchBehavior.SELECTION_MODE, wp.getTouchBehavior());
		assertSame(house, wp.getSelectedObject3D());
		touch(glView, MotionEvent.ACTION_MOVE, cx + 200, cy);
		frame();
		touch(glView, MotionEvent.ACTION_UP, cx + 200, cy);
		// The finger moves only horizontally, yet the check is on z; lifting it adds exactly one
		// record.
		assertTrue(house.getTranslation().z > 10f);
		assertEquals(records + 1, vim.getTestRecorder().getNumberOfRecords());

		// A turning move away from the element rotates it.
		float[] before = new float[16];
		house.getRotationMatrix().fillDump(before);
		touch(glView, MotionEvent.ACTION_DOWN, cx + 200, cy - 150);
		touch(glView, MotionEvent.ACTION_MOVE, cx + 350, cy);
		frame();
		touch(glView, MotionEvent.ACTION_UP, cx + 350, cy);
		float[] after = new float[16];
		house.getRotationMatrix().fillDump(after);
		// Both arrays are full 16-float dumps, but only entry 0 is compared.
		assertNotEquals(before[0], after[0], 1e-3f);
		assertEquals(records + 2, vim.getTestRecorder().getNumberOfRecords());

		// A zero timeout and a short sleep let the next frame end the selection and return to
		// navigation; the ray through the element's new pixel still finds it there.
		vim.setSelectionTimeout(0);
		Thread.sleep(5);
		frame();
		assertEquals(TouchBehavior.NAVIGATION_MODE, wp.getTouchBehavior());
		assertSame(house, Vim3DUtils.lookAtElementSelection(cx + 200, cy));
	}

	@Test
	public void draggingOntoTheTrashErasesWithBoundRoof() {
		startRunningTest();
		ElementListModel houseModel = model(EL.MAISON_PETITE_ROUGE);
		Object3D house = placeAt(EL.MAISON_PETITE_ROUGE, cx, cy);
		drop(activity, model(EL.FAKE_RED_ROOF), cx, cy);
		Object3D roof = placed.get(1).getObject3D();
		// Stock count and record count are taken after the roof is bound, so the checks cover the
		// erase alone.
		int count = houseModel.getCurrentCount();
		int records = vim.getTestRecorder().getNumberOfRecords();

		BitmapFactory.Options options = new BitmapFactory.Options();
		// Turning off scaling keeps the icon at its pixel size, so tx and ty lie half the icon
		// plus 10 px in from the view's left and bottom edges; a 48 px icon in an 800 px high view
		// gives 34 and 766.
		options.inScaled = false;
		Bitmap trash = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_action_delete, options);
		int tx = trash.getWidth() / 2 + 10;
		int ty = glView.getHeight() - trash.getHeight() / 2 - 10;
		touch(glView, MotionEvent.ACTION_DOWN, cx, cy);
		touch(glView, MotionEvent.ACTION_MOVE, tx, ty);
		frame();
		// The erasable flag is set by the frame while the finger is still over the trash, before
		// it lifts.
		assertTrue(wp.isErasable());
		touch(glView, MotionEvent.ACTION_UP, tx, ty);
		frame();

		// Only the house was dragged, yet its bound roof is hidden too; one house returns to
		// stock, and the single new record holds an empty board.
		assertFalse(visible(house));
		assertFalse(visible(roof));
		assertTrue(placed.isEmpty());
		assertEquals(count + 1, houseModel.getCurrentCount());
		assertEquals(records + 1, vim.getTestRecorder().getNumberOfRecords());
		assertTrue(vim.getTestRecorder().getWorldRecordAt(records).getElementRecordList().isEmpty());
	}
}
