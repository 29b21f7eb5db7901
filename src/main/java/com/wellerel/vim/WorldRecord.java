/*
 * Captures a snapshot of the world. setCurrentVimWorld reads the element list from VimSingleton
 * and stores each element's rotation matrix, translation, 3D object id and model in an
 * ElementRecord. A timestamp is kept alongside the records.
 */
package com.wellerel.vim;

import com.wellerel.vim.utils.VimSingleton;
import com.threed.jpct.Object3D;

import java.io.Serializable;
import java.util.ArrayList;

public class WorldRecord  implements Serializable {

	private static final long serialVersionUID = 8361414627789101248L;

	private ArrayList<ElementRecord> aElementRecords;
	
	private long mTimeStamp;
	
	public WorldRecord() {
		super();
		mTimeStamp = 0;
		aElementRecords = new ArrayList<ElementRecord>();
	}

	/**
	 * Save the world
	 * Get the current model
	 */
	public void setCurrentVimWorld(){
		
		VimSingleton singleton = VimSingleton.getInstance();
		
		ArrayList<VimWorldElement> aVimWorldElement = singleton.getVimWorldElementlist();
		
		// Appends to the existing list without clearing it, so calling this twice without clear()
		// stores every element twice.
		for(VimWorldElement e : aVimWorldElement) {
			
			ElementRecord r = new ElementRecord();
			
			Object3D o3D = e.getObject3D();
			
			r.setRotationMatrix(o3D.getRotationMatrix());
			r.setPosition(o3D.getTranslation());
			r.setObject3DId(o3D.getID());
			r.setElement(e.getElementListModel().getEL());
			
			aElementRecords.add(r);
		}
	}
	
	public long getTimeStamp() {
		return mTimeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.mTimeStamp = timeStamp;
	}
	
	/**
	 * Clears the record
	 */
	public void clear() {
		// Empties the records and resets the timestamp to 0, the value a new record starts with.
		aElementRecords.clear();
		mTimeStamp = 0;
	}
	
	/**
	 * getter
	 * @return current world element record list
	 */
	public ArrayList<ElementRecord> getElementRecordList() {
		return aElementRecords;
	}
}
