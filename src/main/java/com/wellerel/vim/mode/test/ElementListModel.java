/*
 * Pairs an element with per-list state: how many units remain, starting at the element's max
 * count, and which side index is drawn. Name, texture and drawable lookups go to the element. The
 * count moves by one or is set directly, with no range check here.
 */
package com.wellerel.vim.mode.test;

import com.wellerel.vim.EL;

/** List entry wrapping an element with its remaining count and displayed side. */ 
public class ElementListModel {
	
	private EL mElement = null;
	private int mCurrentCount;
	// current side is the index of the side that is currently drawn by view
	private int mCurrentSideIdx;
	
	public ElementListModel(EL element){
		super();
		mElement = element;
		mCurrentSideIdx = 0;
		// A negative max count makes the count start negative.
		mCurrentCount = element.getMaxCount();
	}

	public EL getEL() {
		return mElement;
	}
	
	public String getName(){
		return mElement.getName();
	}

	public String get3DModelBaseName() {
		return mElement.get3DModelBaseName();
	}
	
	public String getTextureFileName(){
		return mElement.getTextureFileName();
	}
	
	public String getTextureBaseName(){
		return mElement.getTextureBaseName();
	}
	
	public int getMaxCount(){
		return mElement.getMaxCount();
	}
	
	public int getSideDrawableId(int sideIndex){
		return mElement.getSideDrawableId(sideIndex);
	}
	
	public int getCurrentSideDrawableId(){
		return mElement.getSideDrawableId(mCurrentSideIdx);
	}
	
	public int getCurrentCount(){
		return mCurrentCount;
	}
	
	/**
	 * With 3 sides the index goes 0, 1, 2, 0; with one side it stays 0.
	 */
	public void setNextSide(){
		if(mCurrentSideIdx < mElement.getNbSides() - 1)
			mCurrentSideIdx ++;
		else
			mCurrentSideIdx = 0;
	}
	
	public void incrCurrentCount(){
		mCurrentCount++;
	}
	
	public void decrCurrentCount(){
		mCurrentCount--;
	}
	
	public void setCurrentCount(int c){
		mCurrentCount = c;
	}
	/**
	 * Gives the name and count joined by "#", e.g. a count of 2 gives name#2.
	 */
	public String toString(){
		return mElement.getName() + "#" + mCurrentCount;
	}
}
