/*
 * Records one test session as an ordered list of world snapshots, together with patient and test
 * details and the total time spent. addCurrentVimWorld captures the current world, stamped with
 * the elapsed time from the singleton's test info. The drag listener calls it after an accepted
 * drop, and the touch listener calls it after a selected object is moved. clearAll resets the
 * details to the "<inconnu>" placeholder, and overrideWith adopts another recorder's list and
 * details.
 */
package com.wellerel.vim.mode.test;

import com.wellerel.vim.WorldRecord;
import com.wellerel.vim.utils.BbLog;
import com.wellerel.vim.utils.VimSingleton;
import com.wellerel.vim.utils.VimTestInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class TestRecorder implements Serializable {
	/**
	 * Changing this value prevents recorders serialized under the old value from being
	 * deserialized.
	 */
	private static final long serialVersionUID = 6904370607822036058L;
	private static final String LOG_TAG = TestRecorder.class.getSimpleName();
	
	private ArrayList<WorldRecord> aWorldRecords;
	private String mBirthDate;
	private String mPatientId;
	private String mTestDate;
	private long mTotalTimeSpent = 0;
	
	public TestRecorder() {
		BbLog.d(LOG_TAG, "Ctor");
		aWorldRecords = new ArrayList<WorldRecord>();
		// The same placeholder is restored by clearAll, so the two places should stay in step.
		mBirthDate = "<inconnu>";
		mPatientId = "<inconnu>";
		mTestDate = "<inconnu>";
	}

	public void addCurrentVimWorld() {
		VimTestInfo vimTestInfo = VimSingleton.getInstance().getTestInfo();
		WorldRecord worldRecord = new WorldRecord();
		worldRecord.setCurrentVimWorld();
		worldRecord.setTimeStamp(vimTestInfo.getCurrentTimeSpent());
		aWorldRecords.add(worldRecord);
	}
	
	public void addWorldRecord(WorldRecord worldRecord) {
		aWorldRecords.add(worldRecord);
	}
	
	public int getNumberOfRecords() {
		return aWorldRecords.size();
	}
	
	public void clearWorldRecords() {
		// Each record is cleared before the list itself is emptied.
		for (WorldRecord record : aWorldRecords) {
			record.clear();
		}
		aWorldRecords.clear();
	}
	
	public void clearAll() {
		clearWorldRecords();
		mBirthDate = "<inconnu>";
		mPatientId = "<inconnu>";
		mTestDate = "<inconnu>";
		mTotalTimeSpent = 0;
	}

	public WorldRecord getWorldRecordAt(int index) {
		// Returns null for any index outside 0 to size minus one, so with three records both 3 and
		// -1 give null.
		if (!aWorldRecords.isEmpty() && index < aWorldRecords.size() && index >= 0)
			return aWorldRecords.get(index);
		return null;
	}

	/**
	 * Returns the live list, not a copy, so changes made by the caller change this recorder.
	 */
	public ArrayList<WorldRecord> getWorldRecords() {
		return aWorldRecords;
	}

	public String getBirthDate() {
		return mBirthDate;
	}

	public void setBirthDate(String mBirthDate) {
		this.mBirthDate = mBirthDate;
	}

	public String getPatientId() {
		return mPatientId;
	}
	
	public void setPatientId(String mPatientId) {
		this.mPatientId = mPatientId;
	}

	public void overrideWith(TestRecorder testRecorderToCopy) {
		aWorldRecords.clear();
		// After this assignment both recorders hold the same list object, so a change made through
		// either one shows in both.
		aWorldRecords = testRecorderToCopy.aWorldRecords;
		mBirthDate = testRecorderToCopy.getBirthDate();
		mPatientId = testRecorderToCopy.getPatientId();
		mTestDate  = testRecorderToCopy.getTestDate();
		mTotalTimeSpent = testRecorderToCopy.getTotalTimeSpent();
	}

	public String getTestDate() {
		return mTestDate;
	}

	public void setTestDate(String mTestDate) {
		this.mTestDate = mTestDate;
	}

	public long getTotalTimeSpent() {
		return mTotalTimeSpent;
	}

	public void setTotalTimeSpent(long mTotalTimeSpent) {
		this.mTotalTimeSpent = mTotalTimeSpent;
	}
	
}
