/*
 * A dialog preference that edits one integer setting with a seek bar. The constructor reads text,
 * dialogMessage, defaultValue and max from the XML attributes in the android namespace.
 * onCreateDialogView builds the bar and loads the persisted int. The progress listener echoes the
 * value with the optional suffix text. The replaced positive button saves the bar's progress,
 * notifies the change listener and closes the dialog. mCurrentValue is shared by setProgress, the
 * initial-value hooks and the dialog, so it holds the last known value while no dialog is open.
 */
package com.wellerel.vim.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.wellerel.vim.R;

public class SlideBarPreference extends DialogPreference implements
		SeekBar.OnSeekBarChangeListener, View.OnClickListener {

	private static final String androidns = "http://schemas.android.com/apk/res/android";
	private Context mContext;
	private AttributeSet mAttrs;
	private SeekBar mSlideBar;
	private TextView mCurrentValueTextView;
	private String mDialogMessage;
	private String mText;
	private int mDefaultValue = 0;
	private int mMax = 0;
	private int mCurrentValue = 0;
	private static final String DIALOG_MESSAGE = "dialogMessage";
	private static final String TEXT = "text";

	public SlideBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
		mAttrs = attrs;
		setDialogLayoutResource(R.layout.preferences_slidebar_layout);
		
		/*
		 * Get string value for the text attribute
		 */
		mText = getPreferenceAttributeValue(TEXT);
		
		/*
		 * Get the string value for the dialogMessage attribute
		 */
		mDialogMessage = getPreferenceAttributeValue(DIALOG_MESSAGE);
		
		mDefaultValue = attrs.getAttributeIntValue(androidns, "defaultValue", 0);
		// max falls back to 1000 and defaultValue to 0 when the attribute is absent.
		mMax = attrs.getAttributeIntValue(androidns, "max", 1000);
	}

	/*
	 * Retrieve the attribute value for a specific preference 
	 */
	private String getPreferenceAttributeValue(String attrName) {

		// A resource id of 0 means the attribute holds a literal string or is absent, in which
		// case getAttributeValue yields null. Otherwise the referenced string resource is looked
		// up.
		int id = mAttrs.getAttributeResourceValue(androidns, attrName, 0);

		if (id == 0)
			return mAttrs.getAttributeValue(androidns, attrName);
		else
			return mContext.getString(id);

	}

	@Override
	protected View onCreateDialogView() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.preferences_slidebar_layout, null);
		
		TextView tv = (TextView) v.findViewById(R.id.sbpref_message_text);
		tv.setText(mDialogMessage);
		mCurrentValueTextView = (TextView) v.findViewById(R.id.sbpref_current_value_text);
		mSlideBar = (SeekBar) v.findViewById(R.id.sbpref_slidebar);
		mSlideBar.setOnSeekBarChangeListener(this);

		// The stored value is reloaded only while persistence is on; otherwise the bar shows the
		// in-memory value.
		if (shouldPersist()) {
			mCurrentValue = getPersistedInt(mDefaultValue);
		}
		mSlideBar.setMax(mMax);
		mSlideBar.setProgress(mCurrentValue);

		return v;
	}

	@Override
	protected void onBindDialogView(View v) {
		super.onBindDialogView(v);

		// mSlideBar was set in onCreateDialogView, which DialogPreference calls before binding, so
		// max and progress are applied to the freshly built bar again.
		mSlideBar.setMax(mMax);
		mSlideBar.setProgress(mCurrentValue);
	}	

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		super.onSetInitialValue(restore, defaultValue);
		if (restore) {
			mCurrentValue = getPersistedInt(mDefaultValue);
		} else {
			// The cast relies on onGetDefaultValue returning an Integer, and that value is saved
			// at once so later reads find it.
			mCurrentValue = (Integer) defaultValue;
			persistInt(mCurrentValue);
		}

	}
	
	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// If the XML default cannot be read as an integer, the android:defaultValue read in the
		// constructor is used.
		return a.getInteger(index, mDefaultValue);
	}	

	public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {   
	    // For example, value 750 with text "ms" displays "750 ms"; with no text it displays "750".
	    String t = String.valueOf(value);
	    if (mText != null) {
	    	t = t.concat(" " + mText);
	    }
	    mCurrentValueTextView.setText(t);
	}

	public void onStartTrackingTouch(SeekBar seek) {
	}

	public void onStopTrackingTouch(SeekBar seek) {
	}

	public void setMax(int max) {
		mMax = max;
	}

	public int getMax() {
		return mMax;
	}

	public void setProgress(int progress) {
		mCurrentValue = progress;
		// Before the dialog is first built the bar is null, so only the stored field changes.
		if (mSlideBar != null) {
			mSlideBar.setProgress(progress);
		}
	}

	public int getProgress() {
		return mCurrentValue;
	}	
	
	
	@Override
	public void showDialog(Bundle state) {
		// The dialog exists only after super.showDialog creates it, so the positive button's
		// listener can be replaced only after this call.
		super.showDialog(state); 

		// Handle the OK button click ourselves
		((AlertDialog)getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(this);  
	}
	
	@Override
	public void onClick(View v) {
		// With persistence off, OK only dismisses the dialog, leaving mCurrentValue unchanged and
		// notifying no listener.
		if (shouldPersist()) {   
		    mCurrentValue = mSlideBar.getProgress(); 
		    persistInt(mSlideBar.getProgress());
		    callChangeListener(mSlideBar.getProgress());
		}
		
		((AlertDialog)getDialog()).dismiss();	
	}

}
