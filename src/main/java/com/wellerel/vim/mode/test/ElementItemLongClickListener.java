/*
 * On a long press, starts dragging a list element when a test is in progress and its count is not
 * zero. Otherwise it shows a centered short toast that says why: no units left, test suspended,
 * test ended or no test.
 */
package com.wellerel.vim.mode.test;

import android.content.ClipData;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.wellerel.vim.R;
import com.wellerel.vim.utils.VimSingleton;
import com.wellerel.vim.utils.VimTestInfo;

public final class ElementItemLongClickListener implements AdapterView.OnItemLongClickListener{
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id){
		// The state of the shared test info picks exactly one branch below.
		VimTestInfo tinfo = VimSingleton.getInstance().getTestInfo();
		CharSequence text = null;
		boolean toastNeeded = false;
		if(tinfo.getTestState() == VimTestInfo.ST.TEST_IN_PROGRESS){
			ElementListAdapter adapter = (ElementListAdapter)parent.getAdapter(); 
			ElementListModel model = (ElementListModel)adapter.getItem(position);
			// Only a count of exactly 0 refuses the drag; any other value, negative included,
			// allows it.
			if (model.getCurrentCount() != 0){
				// The clip data is empty; the dragged model travels as local state instead, which
				// drag listeners read from the drag event.
				ClipData data = ClipData.newPlainText("", "");
				view.startDrag(data,                   // data to be dragged
	                    new TestModeDragShadowBuilder(view), // drag shadow
	                    new DragNDropLocalState( model),     // local state 
	                    0);
			}
			else{
				toastNeeded = true;
				text = view.getResources().getString(R.string.toast_no_longer_element)+ " '" + model.getName() + "'";
			}
		}
		else if(tinfo.getTestState() == VimTestInfo.ST.TEST_PAUSED){
			toastNeeded = true;
			text = view.getResources().getString(R.string.toast_test_suspended);
		}
		else if(tinfo.getTestState() == VimTestInfo.ST.TEST_ENDED){
			toastNeeded = true;
			text = view.getResources().getString(R.string.toast_test_ended);
		}
		else{
			// Any state other than in progress, paused or ended, such as no test, lands here.
			toastNeeded = true;
			text = view.getResources().getString(R.string.toast_no_test_in_progress);
		}
	   
		if (toastNeeded){
			Toast toast = Toast.makeText(view.getContext(), text, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		// Returning true consumes the long press in every branch, even when only a toast was
		// shown.
		return true;
	}
}
