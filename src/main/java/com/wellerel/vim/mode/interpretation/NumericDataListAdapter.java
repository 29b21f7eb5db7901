/*
 * Binds each NumericDataModel in the list to a row inflated from the given layout, showing its
 * name and value in two text views. getView reuses a recycled row when one is passed in, reading
 * the ViewHolder stored in its tag, so the view lookups run only when a row is first inflated.
 */
package com.wellerel.vim.mode.interpretation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wellerel.vim.R;

import java.util.ArrayList;

public class NumericDataListAdapter extends ArrayAdapter<NumericDataModel> {
    Context mContext;
    int mLayoutResourceId;
    ArrayList<NumericDataModel> mDataList;

    public NumericDataListAdapter(Context context, int resource) {
        super(context, resource);
    }

    public NumericDataListAdapter(Context context, int resource, ArrayList<NumericDataModel> objects) {
        super(context, resource, objects);
        mContext = context;
        mLayoutResourceId = resource;
        // getView reads items from this list by position, so rows appear in the list's order.
        mDataList = objects;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        if (row == null) {
            // view has never been displayed
            // inflate the basic List Item layout
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing the parent with attachToRoot false applies the parent's layout parameters
            // without adding the row, since the list adds returned rows itself.
            row = inflater.inflate(mLayoutResourceId, parent, false);

            // create a new ViewHolder
            holder = new ViewHolder();
            holder.mNameTextView = (TextView) row.findViewById(R.id.numeric_data_name_textview);
            holder.mValueTextView = (TextView) row.findViewById(R.id.numeric_data_value_textview);

            // Storing the holder in the tag lets a recycled row skip both findViewById calls.
            row.setTag(holder);
        } else {
            // view recycled by android, get back ViewHolder with pre-cached view references
            holder = (ViewHolder) row.getTag();
        }

        // setting values
        NumericDataModel numericDataModel = mDataList.get(position);
        holder.mNameTextView.setText(numericDataModel.getName());
        holder.mValueTextView.setText(numericDataModel.getValue());

        return row;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    public static class ViewHolder {
        public TextView mNameTextView;
        public TextView mValueTextView;
    }
}
