/*
 * Adapts a list of element models to a ListView, one row per model showing its remaining count and
 * the picture of its current side. Rows are reused through a ViewHolder kept in the row's tag, so
 * child lookups run only when a row is inflated. The list is held by reference, so a change to a
 * model's side or count shows once notifyDataSetChanged is called.
 */
package com.wellerel.vim.mode.test;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellerel.vim.R;

import java.util.ArrayList;

public class ElementListAdapter extends BaseAdapter{
	
	private Activity mActivity;
	private ArrayList<ElementListModel> mCategoryElementList;
	/**
	 * Overwritten on each getView call with the model of the row being bound.
	 */
	ElementListModel mElementListModel = null;
	public Resources mRes;
	/**
	 * Static, so it is shared by every adapter and reassigned by each constructor.
	 */
	private static LayoutInflater inflater = null;
	
	public ElementListAdapter(Activity a, ArrayList<ElementListModel> categoryElementList, Resources res){
		mActivity = a;
		mCategoryElementList = categoryElementList;
		mRes = res;
		inflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return mCategoryElementList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCategoryElementList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it follows the row's place and not the element.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        ViewHolder holder;
        // A null convertView means no row to recycle: a new one is inflated and its holder stored
        // as the tag; otherwise the stored holder is read back.
        if(convertView==null){
	        	
	            /****** Inflate the element row layout ******/
	            vi = inflater.inflate(R.layout.element_listview_custom_layout, null);
	            /****** View Holder Object to contain the row views ******/
	            holder = new ViewHolder();
	            holder.currentCount = (TextView) vi.findViewById(R.id.element_count_textview);
	            holder.image = (ImageView) vi.findViewById(R.id.element_picture);
	            vi.setTag( holder );
	           
        }
        else {
        	holder = (ViewHolder) vi.getTag();
        }
        // With an empty list the row only gets its count text set to "0".
        if(mCategoryElementList.size()<=0){
        	holder.currentCount.setText("0");
        }
        else{
            /****** Get each Model object from Arraylist ********/
            mElementListModel = mCategoryElementList.get( position );
            
            /************  Set Model values in Holder elements ***********/
            if (mElementListModel.getMaxCount() < 0)
            	holder.currentCount.setText("");
            else
            	holder.currentCount.setText(Integer.toString(mElementListModel.getCurrentCount()));
            
            // A count of 0 draws the empty-element picture in place of the side picture, e.g.
            // count 0 of max 3.
            if(mElementListModel.getCurrentCount() != 0)
               	holder.image.setImageResource(mElementListModel.getCurrentSideDrawableId());
            else{
            	holder.image.setImageResource(R.drawable.empty_element);
            }
        }
        return vi;
    }
	
	/**
	 * Caches a row's count text and picture so recycled rows skip findViewById.
	 */
	public static class ViewHolder{
	    
	    public TextView currentCount;
	    public ImageView image;

	}
}
