/*
 * Carries the dragged list entry as the drag's local state, so a drop listener can get the model
 * back.
 */
package com.wellerel.vim.mode.test;

public class DragNDropLocalState {



	private ElementListModel mVimElement = null;
	
	public DragNDropLocalState( ElementListModel vel){
		mVimElement = vel;
	}

	public ElementListModel getVimElement() {
		return mVimElement;
	}
	
}
