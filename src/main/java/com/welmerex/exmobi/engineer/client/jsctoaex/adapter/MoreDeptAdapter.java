/*
 * Shows department names with checkboxes and keeps the ticked state in a static map keyed by name.
 * The constructor seeds that map from MoreDeptPopActivity.depts. getView reads each row's state
 * from the map and writes it back when the box is clicked. The static showCheckedName joins the
 * ticked names with semicolons. Because the map is static, each new adapter replaces it, and
 * showCheckedName reflects the most recently constructed adapter.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.ui.MoreDeptPopActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MoreDeptAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<String> list=new ArrayList<String>();
	private Context context;
	/**
	 * The map is null until the first adapter is constructed and is shared by every instance.
	 */
	private static Map<String, Boolean> mCheckMap = null;
	class ViewHolder 
	{
		private TextView localTextView;
		private CheckBox localCk;
	}
	
	public MoreDeptAdapter(Context paramContext, ArrayList<String> paramList)
	{
		this.context = paramContext;
		this.list=paramList;
		this.inflater = ((LayoutInflater)paramContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		initCheck();
	}
	
	private void initCheck()
	{
		// A new map is built on each construction; duplicate names in the list collapse into one
		// key.
		mCheckMap = new HashMap<String,Boolean>();
		for (String depart:list)
		{
			mCheckMap.put(depart, check(depart));
		}
	}
	
	/**
	 * Names are matched after trimming both sides, so " A" in depts ticks "A " in the list. It
	 * returns false when depts is null or holds no match.
	 */
	private boolean check(String depart)
	{
		boolean flag = false;
		if(MoreDeptPopActivity.depts != null)
		{
			for(String s :  MoreDeptPopActivity.depts )
			{
				if(s.trim().equals(depart.trim()))
				{
					flag = true;
					break;
				}
			}
		}
		return flag;
	}
	
	/**
	 * This is only meaningful after an adapter has been constructed, because initCheck creates the
	 * map. Names come out in HashMap iteration order, not in list order.
	 */
	public static String showCheckedName()
	{
		String result="";
		StringBuffer sb=new StringBuffer();
		Iterator iter = mCheckMap.keySet().iterator();   
        while (iter.hasNext()) 
        {   
            String key = (String) iter.next();   
            Boolean val = mCheckMap.get(key);
            if(val)
            {
            	sb.append(key+";");
            }
        }
        // For example, with "A" and "B" ticked the buffer holds "A;B;" and the trailing semicolon
        // is cut off, giving "A;B"; with nothing ticked the result stays "".
        if(!sb.toString().equals(""))
        {
        	result=sb.toString().substring(0, sb.length()-1);
        }
        return result;
	}
	
	
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.more_dept_item, null);
			holder.localTextView = (TextView) convertView.findViewById(R.id.dept_txt);
			holder.localCk = (CheckBox) convertView.findViewById(R.id.dept_select);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (list != null) 
		{
			holder.localTextView.setText(list.get(position));
			// The map value is unboxed here; initCheck put a key for every name in the list, so
			// each row finds one.
			holder.localCk.setChecked(mCheckMap.get(list.get(position)));
			// The listener is replaced on each bind and stores the box's new state under the name
			// now at this position, so a recycled row updates the right entry.
			holder.localCk.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CheckBox cb=(CheckBox)v;
					mCheckMap.put(list.get(position), cb.isChecked());
				}
			});
		}
		return convertView;
	}

}
