package com.wellerel.vim.utils;

import java.util.Date;

/**
 * Holds information collected during a Vim Test
 * 
 */
public class VimTestInfo {

	/**
	 * Starts a fresh count: the total is reset, timing starts now, and the test date is stamped.
	 */
	public void BeginTest() {
		mStartTime = System.currentTimeMillis();
		mTotalTimeSpent = 0;
		mTestState = ST.TEST_IN_PROGRESS;
		
		mDateTime = new Date();
	}

	/**
	 * The span since the last start or resume is added to the total. Example: begin at 1000 ms,
	 * suspend at 4000, resume at 10000, end at 12000 gives a total of 3000 + 2000 = 5000 ms. A
	 * paused test counted its span when it was suspended.
	 */
	public void EndTest() {
		if (mTestState == ST.TEST_IN_PROGRESS) {
			AddCurrentTimeSpent();
		}

		mTestState = ST.TEST_ENDED;
	}

	public void SuspendTest() {
		AddCurrentTimeSpent();

		mTestState = ST.TEST_PAUSED;
	}

	public void ResumeTest() {
		mStartTime = System.currentTimeMillis();

		mTestState = ST.TEST_IN_PROGRESS;
	}

	/**
	 * Reset test information for a new Test
	 */
	public void NewTest() {

		// The date is not reset here; only BeginTest() updates it.
		mStartTime = 0;
		mStopTime = 0;
		mTotalTimeSpent = 0;
		mTestSaved = false;
		mTestState = ST.TEST_NONE;
	}

	/**
	 * Add the time frame from mStartTime to the current time
	 */
	private void AddCurrentTimeSpent() {
		mStopTime = System.currentTimeMillis();
		mTotalTimeSpent += mStopTime - mStartTime;
	}


	public enum ST {
		TEST_NONE, // Initial state
		TEST_IN_PROGRESS, // on going
		TEST_PAUSED, // suspended
		TEST_ENDED // final
	};

	private ST mTestState = ST.TEST_NONE;

	private Date mDateTime = new Date();

	private long mStartTime = 0;

	private long mStopTime = 0;

	private long mTotalTimeSpent = 0;

	private boolean mTestSaved = false;

	/**
	 * @return the testState
	 */
	public ST getTestState() {
		return mTestState;
	}

	/**
	 * @param testState the testState to set
	 */
	public void setTestState(ST testState) {
		this.mTestState = testState;
	}

	/**
	 * @return the startTime
	 */
	public long getStartTime() {
		return mStartTime;
	}

	/**
	 * @param startTime the startTime to set
	 */
	public void setStartTime(long startTime) {
		this.mStartTime = startTime;
	}

	/**
	 * @return the stopTime
	 */
	public long getStopTime() {
		return mStopTime;
	}

	/**
	 * @param stopTime the stopTime to set
	 */
	public void setStopTime(long stopTime) {
		this.mStopTime = stopTime;
	}

	/**
	 * @return the totalTimeSpent
	 */
	public long getTotalTimeSpent() {
		return mTotalTimeSpent;
	}

	/**
	 * @param totalTimeSpent the totalTimeSpent to set
	 */
	public void setTotalTimeSpent(long totalTimeSpent) {
		this.mTotalTimeSpent = totalTimeSpent;
	}

	public long getCurrentTimeSpent() {
		long currentTime = mTotalTimeSpent;

		// A live span is added only while the test is running. Paused and ended tests report the
		// stored total.
		if (mTestState == ST.TEST_IN_PROGRESS) {
			currentTime += System.currentTimeMillis() - mStartTime;

		}

		return currentTime;
	}

	/**
	 * @return the dateTime
	 */
	public Date getDateTime() {
		return mDateTime;
	}

	/**
	 * @param dateTime the dateTime to set
	 */
	public void setDateTime(Date dateTime) {
		this.mDateTime = dateTime;
	}

	/**
	 * @return the mTestSaved
	 */
	public boolean isTestSaved() {
		return mTestSaved;
	}

	/**
	 * @param testSaved the mTestSaved to set
	 */
	public void setTestSaved(boolean testSaved) {
		this.mTestSaved = testSaved;
	}
}
