/*
 * Shows the elements of one category in a list. The constructor that takes a category fetches that
 * category's model list from the singleton by ordinal. Click and long-click listeners on the rows
 * switch an element's side or start a drag.
 */
package com.wellerel.vim.mode.test;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.wellerel.vim.CL;
import com.wellerel.vim.EL;
import com.wellerel.vim.R;
import com.wellerel.vim.utils.VimSingleton;

import java.util.ArrayList;
import java.util.Collections;

public class CategoryFragment extends Fragment {
	
	private ArrayList<ElementListModel> mCategoryElementList = null;
	private ElementListAdapter mElementAdapter;
	
	/**
	 * Only for the system, which re-creates added fragments when the activity is recreated. The
	 * activity builds its tabs again, so this copy lists nothing.
	 */
	public CategoryFragment() {
		// The list starts empty and is not shared with the singleton.
		mCategoryElementList = new ArrayList<ElementListModel>();
	}

	public CategoryFragment(CL ec){
		// Models are built from the category's elements only when the list obtained here is empty;
		// a non-empty list is used as it is, counts included.
		mCategoryElementList = VimSingleton.getInstance().getCategoryElementList(ec.ordinal());
		if (mCategoryElementList.isEmpty()){
			if (ec.getElementList() != null){
				for (EL el : ec.getElementList()){
					mCategoryElementList.add(new ElementListModel(el));
				}
			}
		}
		// Shuffling runs on each construction, including when an existing list is reused.
		if (ec.isShuffle()){
			Collections.shuffle(mCategoryElementList);
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View rootView = inflater.inflate(R.layout.category_fragment_layout, container, false);
		ListView lv = (ListView) rootView.findViewById(R.id.category_listview);
		
		// The adapter holds this same list, so changes to its models show after
		// notifyDataSetChanged.
		mElementAdapter = new ElementListAdapter(this.getActivity(), mCategoryElementList, getResources());
		lv.setAdapter(mElementAdapter);
		lv.setOnItemLongClickListener(new ElementItemLongClickListener());
		lv.setOnItemClickListener(new ElementItemClickListener());
		
		return rootView;
	}
}
