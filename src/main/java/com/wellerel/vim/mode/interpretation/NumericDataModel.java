package com.wellerel.vim.mode.interpretation;

/**
 * One row of the numeric data dialog: a label and its value.
 */
public class NumericDataModel {

	private final String mName;
	private final String mValue;

	public NumericDataModel(String name, String value) {
		mName = name;
		mValue = value;
	}

	public String getName() {
		return mName;
	}

	public String getValue() {
		return mValue;
	}
}
