/*
 * Handles a tap on a list row. An element with more than one side shows its next side, and the
 * list is refreshed so getView draws the new side's picture.
 */
package com.wellerel.vim.mode.test;

import android.view.View;
import android.widget.AdapterView;

public final class ElementItemClickListener implements AdapterView.OnItemClickListener{
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		ElementListModel item = (ElementListModel) parent.getItemAtPosition(position);
		// a click switches multi-sided elements to their next side
		if (item.getEL().getNbSides() > 1){
			// Wraps to side 0 after the last side.
			item.setNextSide();
			((ElementListAdapter) parent.getAdapter()).notifyDataSetChanged();
		}
	}
}
