/*
 * Fills mss_item rows with a CommInfo's title, author name, date and type, recycling rows through
 * a ViewHolder kept as the view's tag. The title colour marks read state: unread items use gray
 * and read items use gray_black.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.CommInfo;

import java.util.ArrayList;

public class MssAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<CommInfo>list=new ArrayList<CommInfo>();
	
	public MssAdapter(Context paramContext, ArrayList<CommInfo> list2)
	{
		this.context = paramContext;
		this.list=list2;
		// The inflater is obtained once and reused for every new row.
		inflater = ((LayoutInflater)paramContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when the ListView has none to recycle; otherwise its cached views
		// come back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.mss_item, null);
			holder.localTitle = (TextView) convertView.findViewById(R.id.mss_item_title);
			holder.localAuthor = (TextView) convertView.findViewById(R.id.mss_item_username);
			
			holder.localTime = ((TextView)convertView.findViewById(R.id.mss_item_time));
			holder.localType = ((TextView)convertView.findViewById(R.id.mss_item_type));
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (this.list != null) {
			// Both branches set a colour, so a recycled row never keeps the previous item's
			// read-state colour.
			if(!list.get(position).isReaded())
			{
				holder.localTitle.setTextColor(context.getResources().getColor(R.color.gray));
			}
			else
			{
				holder.localTitle.setTextColor(context.getResources().getColor(R.color.gray_black));
			}
			holder.localTitle.setText(list.get(position).getTitle());
			holder.localAuthor.setText(list.get(position).getName());
			
			holder.localTime.setText(list.get(position).getDate());
			holder.localType.setText(list.get(position).getLeixing());
		}
		return convertView;
	}
	
	class ViewHolder 
	{
		private TextView localAuthor;
		private TextView localTitle;
		private TextView localTime;
		private TextView localType;
	}
}
