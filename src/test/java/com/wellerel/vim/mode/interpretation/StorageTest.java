/*
 * Saves an ended test as a .vim file in the Vim folder of external storage, then lists, filters
 * and loads such files from the interpretation screen's search dialog, and opens them through a
 * view intent sent to the main activity. `mountStorage` marks storage as mounted and creates the
 * folder before each test, after the base class's reset. Saving and loading finish later, on the
 * main looper, so the tests wait on the test info's saved flag and the recorder's patient id.
 * `header` writes the fields a save starts with, so tests can build files that are cut short or
 * hold no step.
 */
package com.wellerel.vim.mode.interpretation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.threed.jpct.SimpleVector;
import com.wellerel.vim.ElementRecord;
import com.wellerel.vim.R;
import com.wellerel.vim.VimMainActivity;
import com.wellerel.vim.VimTestBase;
import com.wellerel.vim.mode.test.TestRecorder;
import com.wellerel.vim.utils.VimSingleton;
import com.wellerel.vim.utils.VimTestInfo;
import com.wellerel.vim.utils.VimTestInfo.ST;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/** Saving, searching and loading .vim files. */
public class StorageTest extends VimTestBase {

	private final VimSingleton vim = VimSingleton.getInstance();
	private final VimTestInfo info = vim.getTestInfo();
	/**
	 * The folder that saves write to and searches list; each name in the tests is a file in it
	 * with the .vim suffix.
	 */
	private final File dir = new File(Environment.getExternalStorageDirectory(), "Vim");
	private InterpModeActivity interp;

	/**
	 * Runs after the base class's reset; the save and search code work on this folder.
	 */
	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		dir.mkdirs();
	}

	/** Fills the save dialog and presses its positive button; returns the dialog. */
	private AlertDialog save(String name, String birth) {
		shadowOf(interp).clickMenuItem(R.id.action_save);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.save_patient_name)).setText(name);
		((EditText) dialog.findViewById(R.id.save_patient_birthdate_edittext)).setText(birth);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return dialog;
	}

	/** Ends a test of three steps and saves it under that name. */
	private void savedTest(String name) {
		interp = InterpModeTest.openInterpretation(InterpModeTest.endedTest());
		save(name, "01/02/2010");
		// The file is written later, so the test waits until the saved flag is set.
		waitFor(info::isTestSaved);
	}

	/**
	 * A refused entry keeps the save dialog open and shows an alert with the given message.
	 * Dismissing the dialog lets the next attempt open a fresh one.
	 */
	private void assertRefused(String name, String birth, int message) {
		AlertDialog dialog = save(name, birth);
		assertTrue(dialog.isShowing());
		assertEquals(interp.getString(message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		dialog.dismiss();
	}

	private void waitForLoaded(String name) {
		// A load counts as finished only when the saved flag is set and the recorder holds the
		// expected patient id.
		waitFor(() -> info.isTestSaved() && name.equals(vim.getTestRecorder().getPatientId()));
	}

	@Test
	public void saveWritesTheFileOnceAndChecksItsEntries() throws IOException {
		interp = InterpModeTest.openInterpretation(InterpModeTest.endedTest());
		// A file already in the folder makes its name taken, which gives the fifth refusal below.
		assertTrue(new File(dir, "Jean.vim").createNewFile());
		// The checks in order: an empty name, an empty birth date, a date not written as
		// dd/mm/yyyy or with extra characters after it, a name with a slash, and a name already
		// used. None of them marks the test as saved.
		assertRefused("", "01/02/2010", R.string.alert_interp_save_entry_error_message1);
		assertRefused("Paul", "", R.string.alert_interp_save_entry_error_message2);
		assertRefused("Paul", "2010-02-01", R.string.alert_interp_save_entry_error_message3);
		assertRefused("Paul", "01/02/2010x", R.string.alert_interp_save_entry_error_message3);
		assertRefused("Paul/2", "01/02/2010", R.string.alert_interp_save_entry_error_message4);
		assertRefused("Jean", "01/02/2010", R.string.alert_interp_save_entry_error_message5);
		assertFalse(info.isTestSaved());

		// A valid entry closes the dialog, writes a non-empty file, and sets the patient id.
		AlertDialog dialog = save("Paul", "01/02/2010");
		assertFalse(dialog.isShowing());
		waitFor(info::isTestSaved);
		assertTrue(new File(dir, "Paul.vim").length() > 0);
		assertEquals("Paul", vim.getTestRecorder().getPatientId());
		assertEquals(interp.getString(R.string.toast_save_operation_succeeded), ShadowToast.getTextOfLatestToast());
		// Once saved, the save item only toasts.
		shadowOf(interp).clickMenuItem(R.id.action_save);
		assertEquals(interp.getString(R.string.toast_test_already_saved), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchWarnsListsFiltersAndLoadsTheClickedTest() {
		savedTest("Martin");
		// This recorder object is read again after the load, so loading must refill the same
		// object.
		TestRecorder saved = vim.getTestRecorder();
		String date = saved.getTestDate();
		long time = saved.getTotalTimeSpent();
		// Another test, ended and not saved, is on screen.
		saved.clearAll();
		vim.getVimWorld().removeAllObjects();
		info.setTestSaved(false);
		// A folder named with the .vim suffix is listed too, which makes two entries.
		new File(dir, "Durand.vim").mkdir();

		shadowOf(interp).clickMenuItem(R.id.action_search_test);
		assertEquals(interp.getString(R.string.alert_interp_notsaved_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		AlertDialog search = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = search.findViewById(R.id.search_test_dialog_listview);
		assertEquals(2, list.getAdapter().getCount());
		((EditText) search.findViewById(R.id.search_test_dialog_edittext)).setText("art");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Martin", list.getAdapter().getItem(0));

		list.performItemClick(null, 0, 0);
		waitForLoaded("Martin");
		assertEquals(ST.TEST_ENDED, info.getTestState());
		assertEquals("01/02/2010", saved.getBirthDate());
		assertEquals(date, saved.getTestDate());
		assertEquals(time, saved.getTotalTimeSpent());
		assertEquals(3, saved.getNumberOfRecords());
		// Each element of the last step, at index 2, must stand in the world at its recorded x and
		// z.
		for (ElementRecord record : saved.getWorldRecordAt(2).getElementRecordList()) {
			SimpleVector placed = vim.getVimWorld().getObject(record.getObject3DId()).getTranslation();
			assertEquals(record.getPosX(), placed.x, 0f);
			assertEquals(record.getPosZ(), placed.z, 0f);
		}
	}

	@Test
	public void filesOfAnotherKindOrVersionAlertThatLoadingFailed() throws IOException {
		interp = InterpModeTest.openInterpretation(launch());
		// Three unreadable files: plain text, a serialized Integer where the save's fields are
		// expected, and a header for one step followed by a broken record.
		try (FileOutputStream out = new FileOutputStream(new File(dir, "Texte.vim"))) {
			out.write("pas un test".getBytes("UTF-8"));
		}
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "Ancien.vim")))) {
			out.writeObject(Integer.valueOf(1));
		}
		// Cut: the header of a test of one step, then a broken record.
		try (FileOutputStream file = new FileOutputStream(new File(dir, "Coupe.vim"))) {
			header(file, 1);
			file.write(0);
		}
		// Listed by name: Ancien, Coupe, then Texte.
		int[] messages = { R.string.alert_interp_load_failed_message4, R.string.alert_interp_load_failed_message3,
				R.string.alert_interp_load_failed_message3 };
		// Search is opened again for each file. The wait is for the load-failed alert, as loading
		// finishes later.
		for (int position = 0; position < messages.length; position++) {
			shadowOf(interp).clickMenuItem(R.id.action_search_test);
			ListView list = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.search_test_dialog_listview);
			list.performItemClick(null, position, position);
			waitFor(() -> interp.getString(R.string.alert_interp_load_failed_title)
					.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
			assertEquals(interp.getString(messages[position]), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
		}
		// None of the failed loads changes the test state.
		assertEquals(ST.TEST_NONE, info.getTestState());

		// A test with no step can't be rebuilt; the view goes on drawing.
		try (FileOutputStream file = new FileOutputStream(new File(dir, "Vide.vim"))) {
			header(file, 0);
		}
		shadowOf(interp).clickMenuItem(R.id.action_search_test);
		ListView list = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.search_test_dialog_listview);
		list.performItemClick(null, 3, 3);
		// A file with no step can't be rebuilt: a toast reports it and the GL view stays in
		// continuous render mode.
		waitFor(() -> interp.getString(R.string.toast_world_rebuild_failed).equals(ShadowToast.getTextOfLatestToast()));
		GLSurfaceView gl = interp.findViewById(R.id.InterpModeGLSurfaceView_id);
		assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, gl.getRenderMode());
	}

	/** Writes a file's version, step count and test data as a save does. */
	private static void header(FileOutputStream file, int steps) throws IOException {
		// The `ObjectOutputStream` is flushed and not closed, because closing it would close the
		// file that the caller may still write to.
		ObjectOutputStream out = new ObjectOutputStream(file);
		// The fields are, in order: the version number, the step count, the patient id, the birth
		// date, the test date, and the total time as a long.
		for (Object field : new Object[] { 1447637041, steps, "Jean", "01/02/2010", "01/03/2020", 1000L }) {
			out.writeObject(field);
		}
		out.flush();
	}

	@Test
	public void viewIntentOpensInterpretationAndLoadsUnlessRefused() {
		savedTest("Martin");
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(dir, "Martin.vim")));

		// The saved test is still on screen with its saved flag set, so the view intent only
		// toasts that it is already loaded.
		VimMainActivity main = Robolectric.buildActivity(VimMainActivity.class, view).setup().get();
		assertEquals(main.getString(R.string.toast_test_already_loaded), ShadowToast.getTextOfLatestToast());

		// An unsaved test, a running test and a paused test each refuse the load. The paused case
		// also keeps the patient id set here.
		info.setTestSaved(false);
		Robolectric.buildActivity(VimMainActivity.class, view).setup();
		assertEquals(main.getString(R.string.toast_test_not_saved), ShadowToast.getTextOfLatestToast());
		info.BeginTest();
		Robolectric.buildActivity(VimMainActivity.class, view).setup();
		assertEquals(main.getString(R.string.toast_test_already_in_progress), ShadowToast.getTextOfLatestToast());
		// A paused test is refused too, and keeps its data.
		info.SuspendTest();
		vim.getTestRecorder().setPatientId("Paul");
		Robolectric.buildActivity(VimMainActivity.class, view).setup();
		assertEquals(main.getString(R.string.toast_test_already_in_progress), ShadowToast.getTextOfLatestToast());
		assertEquals("Paul", vim.getTestRecorder().getPatientId());

		// A later start of the app, with the saved file sent by another app.
		resetApp();
		main = Robolectric.buildActivity(VimMainActivity.class, view).setup().get();
		waitForLoaded("Martin");
		assertEquals(3, vim.getTestRecorder().getNumberOfRecords());
		assertEquals(ST.TEST_ENDED, info.getTestState());
		Intent next;
		// Started intents without a component are skipped. The first one that has a component must
		// open the interpretation screen.
		do {
			next = shadowOf(main).getNextStartedActivity();
		} while (next.getComponent() == null);
		assertEquals(InterpModeActivity.class.getName(), next.getComponent().getClassName());
	}
}
