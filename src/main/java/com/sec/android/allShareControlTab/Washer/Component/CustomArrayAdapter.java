/*
 * Fills each row of a washer cycle list from a fixed array of cycle names, and shows a status line
 * only in the row whose name equals the current cycle. The three setters change the current cycle,
 * start status and operation status that later getView calls read; a row shows new values only
 * once it is built again.
 */
package com.sec.android.allShareControlTab.Washer.Component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.util.LogUtil;

public class CustomArrayAdapter extends ArrayAdapter<String>{

	private final String TAG = CustomArrayAdapter.class.getSimpleName();
	
	private int mResource = 0;
	private int mTextViewResourceId = 0;
	
	private String[] mString = null;
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private int mStartCheck = 0;
	
	private String mCurrentCycle = null;
	private String mOperationStatus = null;
	
	
	public CustomArrayAdapter(Context context, int resource, int textViewResourceId, String[] objects, int StartButtonStatus,
			String CurrentCycle, String OperationStatus) {
		super(context, resource, textViewResourceId, objects);

		this.mResource = resource;
		this.mTextViewResourceId = textViewResourceId;

		this.mString = objects;
		this.mContext = context;
		this.mInflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		
		this.mStartCheck = StartButtonStatus;
		
		this.mCurrentCycle = CurrentCycle;
		this.mOperationStatus = OperationStatus;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = mInflater.inflate(R.layout.washer_listview_item, null);	
		
		LogUtil.i(TAG, "getView() position: " + position);
		
		String[] CycleName = mString;
		
		TextView tv = (TextView)v.findViewById(R.id.Washer_ListView_Item_TextView);
		
		tv.setText(CycleName[position]);
		
		
		// mCurrentCycle must be non-null here. The whole text must match, so a current cycle of
		// "Normal" marks only the row whose name is exactly "Normal".
		if(mCurrentCycle.equals(tv.getText()))
		{
			TextView tvRunning = (TextView)v.findViewById(R.id.ListView_Item_Running_TextView);
			tvRunning.setVisibility(View.VISIBLE);
			
			tvRunning.setText(mOperationStatus);
		}
		else 
		{
			TextView tvRunning = (TextView)v.findViewById(R.id.ListView_Item_Running_TextView);
			tvRunning.setVisibility(View.GONE);
		}
				
		// The base adapter keeps v because it is non-null, then writes getItem(position) into v's
		// view with textViewResourceId, so that id must exist in washer_listview_item.
		return super.getView(position, v, parent);
	}
	
	public void setCurrentCycle(String CurrentCycle)
	{
		this.mCurrentCycle = CurrentCycle;
	}
	
	
	public void setStartStatus(int StartCheck) 
	{
		this.mStartCheck = StartCheck;
	}
	
	public void setOperationStatus(String operationStatus)
	{
		this.mOperationStatus = operationStatus;
	}
}
