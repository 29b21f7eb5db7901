/*
 * Keeps a folder of saved tests on external storage and moves test recordings between that folder
 * and memory. The constructor makes sure the folder exists and lists its files as sorted test
 * names. A substring search narrows those names into a second list. Saving and loading run as
 * background tasks that show a progress dialog, and they write and read the same fixed sequence of
 * serialized objects, so both sides must change together. A successful load stores the recorder in
 * the shared singleton, then starts a second task that rebuilds the 3D world from it and copies it
 * into the live recorder.
 */
package com.wellerel.vim.mode.interpretation;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.SparseIntArray;

import com.wellerel.vim.EL;
import com.wellerel.vim.ElementRecord;
import com.wellerel.vim.R;
import com.wellerel.vim.VimGLSurfaceView;
import com.wellerel.vim.World3DViewingParams;
import com.wellerel.vim.WorldRecord;
import com.wellerel.vim.mode.test.TestRecorder;
import com.wellerel.vim.utils.BbLog;
import com.wellerel.vim.utils.Vim3DUtils;
import com.wellerel.vim.utils.VimSingleton;
import com.wellerel.vim.utils.VimTestInfo;
import com.wellerel.vim.utils.VimUiUtils;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.InvalidPropertiesFormatException;

public class TestStorageManager {
    private static final String LOG_TAG = TestStorageManager.class.getSimpleName();
    public static final String VIM_STORAGE_DIR_NAME = "Vim";
    public static final String VIM_SAVED_FILES_EXT = ".vim";

    /**
     * Written first in every saved file and compared on load; a file whose first object differs is
     * refused, so changing this value makes earlier files unreadable.
     */
    private static final Integer VIM_STORAGE_FORMAT_VERSION = 1447637041;
    private static final String VIM_DATE_FORMAT = "dd/MM/yyyy";
    /**
     * One formatter is shared by every instance; the constructor switches it to strict parsing, so
     * out-of-range days or months are refused.
     */
    private static final DateFormat mDateFormatter = new SimpleDateFormat(VIM_DATE_FORMAT);

    private final File mVimStorageDir;
    /**
     * Saved test names without the extension, sorted; the book file kept in the same folder is
     * left out.
     */
    private final ArrayList<String> savedTestList = new ArrayList<String>();
    /**
     * Names shown to the user: either a full copy of the saved list or those of its names that
     * hold the current search pattern, in the same sorted order.
     */
    private final ArrayList<String> searchTestList = new ArrayList<String>();

    private Context mContext;
    private VimTestInfo mTestInfo;
    private VimGLSurfaceView mGLView;

    public TestStorageManager(Context context, VimTestInfo info, VimGLSurfaceView glView) {
        mContext = context;
        mTestInfo = info;
        mGLView = glView;

        // Strict parsing makes 31/02/2020 a failure instead of rolling it over into March.
        mDateFormatter.setLenient(false);
        mVimStorageDir = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath(),
                VIM_STORAGE_DIR_NAME);
        // Whether this succeeds is left for isVimStorageAvailable to report later.
        createVimStorageDirectory(mVimStorageDir);

        initSavedTestList();
        // Copies the full sorted saved list into the search list, so it starts with no filter.
        resetSearchTestList();
    }

    private void initSavedTestList() {
        savedTestList.clear();
        String[] filenames = mVimStorageDir.list();
        // list() yields null when the storage directory is unavailable
        if (filenames == null)
            return;
        for (String filename : filenames) {
            if (filename.equals(InterpModeActivity.VIM_BOOK_FILENAME))
                continue;

            // abc.vim becomes abc; a name without the extension is kept as it is.
            filename = removeTrailingExtension(filename, VIM_SAVED_FILES_EXT);
            savedTestList.add(filename);
            searchTestList.add(filename);
        }
        // Sorting happens after the loop, so the sorted order reaches the search list only through
        // the copy made by resetSearchTestList.
        Collections.sort(savedTestList);
    }

    private void resetSearchTestList() {
        searchTestList.clear();
        for (String item : savedTestList) {
            searchTestList.add(item);
        }
    }

    public void saveCurrentVim(String patientId, String birthDate) {
        // The patient data goes into the shared live recorder before the task starts, so the file
        // carries the values given here.
        TestRecorder testRecorder = VimSingleton.getInstance().getTestRecorder();
        testRecorder.setBirthDate(birthDate);
        testRecorder.setPatientId(patientId);

        AsyncVimSaving saver = new AsyncVimSaving(testRecorder);
        // The file is named after the patient id, so saving the same id again replaces the earlier
        // file.
        saver.execute(patientId+VIM_SAVED_FILES_EXT);
    }

    public void loadSavedVim(String patientId) {
        AsyncVimLoading loader = new AsyncVimLoading();
        // Reading and the world rebuild that follows run off the UI thread; the outcome is
        // reported only through dialogs, toasts and the singleton.
        loader.execute(patientId+VIM_SAVED_FILES_EXT);
    }

    public ArrayList<String> getSavedTestList() {
        // The live list is returned, so callers see later refreshes and searches.
        return this.savedTestList;
    }

    public ArrayList<String> getSearchTestList() {
        return this.searchTestList;
    }

    public void setSearchTestList(String pattern) {
        if (pattern == null || pattern.isEmpty()) {
            resetSearchTestList();
            return;
        }

        searchTestList.clear();
        for (String testName : savedTestList) {
            // Matching is a case-sensitive substring test: pattern ab keeps cab and abd but not
            // AB.
            if (testName.contains(pattern)) {
                searchTestList.add(testName);
            }
        }
    }

    public boolean isTestNameAlreadyExist(String testName) {
        // Checks the file on disk rather than the cached list, so a file saved after construction
        // is also found.
        File testFile = new File(mVimStorageDir, testName + VIM_SAVED_FILES_EXT);
        return testFile.exists();
    }

    public boolean isVimStorageAvailable() {
        // Both the mounted state and the folder are checked on each call, since storage can be
        // unmounted after construction.
        return isExternalStorageWritable() && mVimStorageDir.isDirectory();
    }

    private boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public boolean isValidDateFormat(String input) {
        boolean valid = true;
        // The position form returns null where the plain parse would throw, and shows where the
        // date ends: a date followed by more characters is not a date.
        ParsePosition position = new ParsePosition(0);
        Date parsed_date = mDateFormatter.parse(input, position);
        // For input 01/02/2020x parsing stops at index 10 while the length is 11, so the input is
        // refused.
        if (position.getIndex() != input.length()) {
            parsed_date = null;
        }
        if (parsed_date == null) {
            valid = false;
        }
        return valid;
    }

    public class AsyncVimLoading extends AsyncTask<String, Integer, TestRecorder> {
        private ProgressDialog mProgressDialog;
        /**
         * String resource id for the failure alert; onPreExecute sets the general message and the
         * specific catches replace it.
         */
        private int mErrorMessage;

        @Override
        protected TestRecorder doInBackground(String... params) {
            File file = new File(mVimStorageDir, params[0]);
            ObjectInputStream in = null;
            FileInputStream fileIn = null;
            TestRecorder loadedTestRecorder = null;
            try {
                in = new ObjectInputStream(fileIn = new FileInputStream(file)) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc)
                            throws IOException, ClassNotFoundException {
                        // Only names under java.lang, java.util, this app's package and the 3D
                        // library's package, plus primitive arrays, are resolved. Any other name
                        // makes the read fail and reaches the general catch.
                        if (!isStoredRecordClass(desc.getName())) {
                            throw new InvalidClassException(desc.getName(),
                                    "Unexpected class in VIM file");
                        }
                        return super.resolveClass(desc);
                    }
                };

                /* Read VIM version */
                Integer version = (Integer) in.readObject();
                // A first object that is not an Integer fails the cast instead and ends in the
                // general catch with the default message.
                if (version.intValue() != VIM_STORAGE_FORMAT_VERSION.intValue()) {
                    in.close();
                    throw new InvalidPropertiesFormatException("Expected VIM version tag not found");
                }

                /* Read records count */
                final int n_world_records = (Integer) in.readObject();
                BbLog.i(LOG_TAG, "Started loading of " + n_world_records
                        + " world records in background");
                loadedTestRecorder = new TestRecorder();

                /* Read VIM metadata */
                loadedTestRecorder.setPatientId((String) in.readObject());
                loadedTestRecorder.setBirthDate((String) in.readObject());
                loadedTestRecorder.setTestDate((String) in.readObject());
                loadedTestRecorder.setTotalTimeSpent((Long) in.readObject());

                /* Read world records */
                for (int i = 0; i < n_world_records; i++) {
                    WorldRecord recordRead = (WorldRecord) in.readObject();
                    loadedTestRecorder.addWorldRecord(recordRead);
                    // Progress uses the index before the record is counted: with 4 records it
                    // reports 0, 25, 50 and 75, so the bar stops short of 100 before the dialog
                    // closes.
                    publishProgress((int) (((float) i / n_world_records) * 100));
                }
                in.close();
            } catch (FileNotFoundException e) {
                // The file is missing, so nothing has been read and the recorder is still null.
                mErrorMessage = (R.string.alert_interp_load_failed_message2);
            } catch (StreamCorruptedException sce) {
                mErrorMessage = R.string.alert_interp_load_failed_message3;
                // A file broken among its records is not loaded in part.
                loadedTestRecorder = null;
            } catch (InvalidPropertiesFormatException ipfe) {
                BbLog.e(LOG_TAG, ipfe.getMessage());
                // Thrown above on a version mismatch, before the recorder is created, so the
                // result is null.
                mErrorMessage = R.string.alert_interp_load_failed_message4;
            } catch (Exception e) {
                e.printStackTrace();
                if (e.getMessage() != null) {
                    BbLog.e(LOG_TAG, e.getMessage());
                }
                loadedTestRecorder = null;
            } finally {
                // Closes the file on the error paths too.
                if (fileIn != null) {
                    try {
                        fileIn.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return loadedTestRecorder;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Default reason, shown when no more specific catch changes it.
            mErrorMessage = R.string.alert_interp_load_failed_message1;
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage("Village en cours de chargement ...");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            mProgressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(TestRecorder loadedTestRecorder) {
            super.onPostExecute(loadedTestRecorder);
            mProgressDialog.dismiss();

            // A null result from any failure path shows the alert with the reason chosen in
            // doInBackground.
            if (loadedTestRecorder == null) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
                alertBuilder.setCancelable(false);
                alertBuilder.setTitle(R.string.alert_interp_load_failed_title);
                alertBuilder.setMessage(mErrorMessage);
                alertBuilder.setNeutralButton(R.string.alert_interp_load_failed_btn_neu,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // no button listener
                            }
                        });
                AlertDialog alert = alertBuilder.create();
                alert.show();
            } else {
                // The rebuild task reads the recorder back from the singleton, so it must be
                // stored before the task starts.
                VimSingleton.getInstance().setSavedTestRecorder(loadedTestRecorder);

                AsyncVimRebuildWorld worldRebuilder = new AsyncVimRebuildWorld();
                // The argument is not read by the rebuild task.
                worldRebuilder.execute(0);
            }
        }
    }

    public class AsyncVimRebuildWorld extends AsyncTask<Integer, Integer, Boolean> {
        private ProgressDialog mProgressDialog;

        @Override
        protected Boolean doInBackground(Integer... params) {
            // Maps each 3D object id stored in the file to the id of the model loaded now, so
            // element records that shared a model keep sharing one.
            SparseIntArray modelsMapping = new SparseIntArray();

            // Load corresponding 3D models to world records
            TestRecorder testRecorder = VimSingleton.getInstance().getSavedTestRecorder();
            final int numberOfRecords = testRecorder.getNumberOfRecords();
            // With no records the world is left as it was and false is returned.
            if (numberOfRecords > 0) {
                World world = VimSingleton.getInstance().getVimWorld();
                // Existing 3D objects are removed first so the rebuilt world holds only the loaded
                // models.
                Vim3DUtils.clearAll3DObjects();

                for (int i = 0; i < numberOfRecords; i++) {
                    ArrayList<ElementRecord> elementRecordList = testRecorder.getWorldRecordAt(i).getElementRecordList();

                    // Load elements of record
                    for (ElementRecord elRecord : elementRecordList) {
                        EL tElement = EL.getElByKey(elRecord.getElKey());
                        elRecord.setElement(tElement);
                        elRecord.setPositionAttr(new SimpleVector());
                        elRecord.setRotationMatrixAttr(new Matrix());
                        Integer oldModelId = elRecord.getObject3DId();
                        // Yields -1 when this stored id has not been met yet, which sends the code
                        // into the loading branch.
                        int curModelId = modelsMapping.get(oldModelId, -1);

                        // Load 3D model from file if not already loaded
                        if (curModelId <= 0) {
                            BbLog.d(LOG_TAG, "Loading object 3D for element " + tElement.getName());
                            Object3D tElementModel = Vim3DUtils.loadVimElement3DModel(mContext.getResources(),
                                    tElement.get3DModelBaseName(), 1.0f);
                            curModelId = tElementModel.getID();
                            tElementModel.setTexture(tElement.getTextureBaseName());
                            tElementModel.setCollisionMode(Object3D.COLLISION_CHECK_NONE);
                            tElementModel.clearTranslation();
                            tElementModel.translate(elRecord.getPosition());
                            tElementModel.clearRotation();
                            tElementModel.setRotationMatrix(elRecord.getRotationMatrix());
                            // Models enter the world hidden.
                            tElementModel.setVisibility(false);
                            world.addObject(tElementModel);
                            modelsMapping.put(oldModelId, curModelId);
                        }
                        // The record now points at the model in the current world, replacing the
                        // id read from the file.
                        elRecord.setObject3DId(curModelId);
                    }
                    publishProgress((int) (((float) i / numberOfRecords) * 100));
                }
                // Built once after every model has been added rather than once per model.
                world.buildAllObjects();

                // Load world records of current vim test recorder
                VimSingleton.getInstance().getTestRecorder().overrideWith(testRecorder);
                return true;
            } else {
                BbLog.e(LOG_TAG, "Missing world records to rebuild world");
            }
            return false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stop draw in opengl thread
            mGLView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage("Village en cours de reconstruction ...");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            mProgressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);

            mProgressDialog.dismiss();

            // Restart draw in opengl thread, whether or not the world was rebuilt
            mGLView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

            if (success) {
                // Update touch behavior
                VimSingleton.getInstance().getInterpMode3DViewingParams()
                        .setTouchBehavior(World3DViewingParams.TouchBehavior.REBUILD_SAVED_WORLD_MODE);

                // A rebuilt test counts as ended and already saved, since it came from a file.
                VimSingleton.getInstance().getTestInfo().setTestState(VimTestInfo.ST.TEST_ENDED);
                // Update test saved state
                VimSingleton.getInstance().getTestInfo().setTestSaved(true);
            } else {
                VimUiUtils.centeredToast(mContext, R.string.toast_world_rebuild_failed);
            }
        }
    }

    public class AsyncVimSaving extends AsyncTask<String, Integer, Integer> {
        private TestRecorder testRecorder;
        private ProgressDialog mProgressDialog;

        public AsyncVimSaving(TestRecorder tr) {
            this.testRecorder = tr;
        }

        @Override
        protected Integer doInBackground(String... params) {
            File file = new File(mVimStorageDir, params[0]);
            ObjectOutputStream out = null;
            // 0 means success and 1 failure; onPostExecute checks for a value above zero.
            int result = 0;
            try {
                out = new ObjectOutputStream(new FileOutputStream(file));
                // Each field is written as a separate object in the order AsyncVimLoading reads
                // them: version, count, patient id, birth date, test date, total time, then the
                // records.
                final int n_world_records = testRecorder.getNumberOfRecords();

                BbLog.i(LOG_TAG, "Started saving of " + n_world_records
                        + " world records in background");

                /* Write VIM version */
                out.writeObject(VIM_STORAGE_FORMAT_VERSION);

                /* Write records count */
                out.writeObject(n_world_records);

                /* Write VIM metadata */
                out.writeObject(testRecorder.getPatientId());
                out.writeObject(testRecorder.getBirthDate());
                out.writeObject(testRecorder.getTestDate());
                out.writeObject(testRecorder.getTotalTimeSpent());

                /* Write world records */
                for (int i = 0; i < n_world_records; i++) {
                    WorldRecord recordToWrite = testRecorder.getWorldRecordAt(i);
                    out.writeObject(recordToWrite);
                    // Same progress scale as loading: with 4 records it reports 0, 25, 50 and 75.
                    publishProgress((int) (((float) i / n_world_records) * 100));
                }
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (e.getMessage() != null) {
                    BbLog.e(LOG_TAG, e.getMessage());
                }

                // A value of 1 makes onPostExecute show the save failure alert.
                result = 1;
                // A file cut short would stand for the test under its name.
                file.delete();
            } finally {
                // Reached on success and failure alike, so the file handle is released on every
                // path.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage("Village en cours de sauvegarde ...");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            mProgressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            mProgressDialog.dismiss();

            if (result > 0) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
                alertBuilder.setCancelable(false);
                alertBuilder.setTitle(R.string.alert_interp_save_failed_title);
                alertBuilder.setMessage(R.string.alert_interp_save_failed_message);
                alertBuilder.setNeutralButton(R.string.alert_interp_save_failed_btn_neu,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // no button listener
                            }
                        });
                AlertDialog alert = alertBuilder.create();
                alert.show();
            } else {
                // Only the success path marks the test as saved.
                mTestInfo.setTestSaved(true);
                VimUiUtils.centeredToast(mContext, R.string.toast_save_operation_succeeded);
            }
        }
    }

    private static boolean isStoredRecordClass(String className) {
        String name = className;
        boolean isArray = false;
        while (name.startsWith("[")) {
            name = name.substring(1);
            isArray = true;
        }
        if (isArray) {
            if (name.length() == 1) {
                return true;
            }
            if (name.startsWith("L") && name.endsWith(";")) {
                name = name.substring(1, name.length() - 1);
            }
        }
        // Matching is by name prefix, so every class under these four packages is accepted,
        // whatever its name.
        return name.startsWith("java.lang.")
                || name.startsWith("java.util.")
                || name.startsWith("com.wellerel.vim.")
                || name.startsWith("com.threed.jpct.");
    }

    public static String removeTrailingExtension(String filename, String trailing) {
        // The length test keeps a name that is only the extension: .vim stays .vim, abc.vim
        // becomes abc, and null is returned as null.
        if (filename != null && filename.endsWith(trailing) && filename.length() > trailing.length()) {
            return filename.substring(0, filename.length() - trailing.length());
        }
        return filename;
    }

    /**
     * Returns true when the folder already exists or was just made, and false when making it fails
     * or a non-folder file has that path.
     */
    public static boolean createVimStorageDirectory(File storageDir) {
        if (!storageDir.exists()) {
            // mkdir makes only the last folder, so the parent storage path must already exist.
            if (!storageDir.mkdir()) {
                BbLog.e(LOG_TAG, "Unable to create directory " + storageDir.toString());
                return false;
            } else {
                BbLog.d(LOG_TAG, storageDir.toString() + " was successfully created");
            }
        } else if (!storageDir.isDirectory()) {
            BbLog.e(LOG_TAG, storageDir.toString() + " is not a directory");
            return false;
        }
        return true;
    }
}
