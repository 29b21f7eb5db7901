package com.wellerel.vim.mode.test;

import android.app.ActionBar;
import android.app.FragmentTransaction;

import com.wellerel.vim.R;

public class CategoryTabListener implements ActionBar.TabListener {
	
	private CategoryFragment mFragment;
	
	
	public CategoryTabListener(CategoryFragment f) {
		mFragment = f;
	}
	
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// The same fragment instance is added and removed, so its list state persists across tab
		// switches. Replacing also drops a copy that the system re-created with the activity.
		ft.replace(R.id.fragment_container, mFragment, null);
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		ft.remove(mFragment);
	}
	
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
	
}
