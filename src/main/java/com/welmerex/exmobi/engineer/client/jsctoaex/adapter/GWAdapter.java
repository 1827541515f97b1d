/*
 * Binds a list of CommInfo records to rows inflated from gw_item, showing title, type, user name
 * and date, and colours a round marker and the title by the record's degree field. getView
 * inflates and fills a new row on every call and ignores convertView, so nothing carries over from
 * an earlier row. The list given to the constructor is kept by reference, so changes made to it by
 * the caller show up the next time rows are drawn.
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

import org.apache.commons.lang.StringUtils;

public class GWAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<CommInfo>list=new ArrayList<CommInfo>();
	private Context context;
	
	class ViewHolder 
	{
		TextView localLeixing;
		TextView localRound;
		TextView localTitle;
		TextView localTime;
		TextView localUserName;
	}
	
	public GWAdapter(Context paramContext, ArrayList<CommInfo>  list)
	{
		context=paramContext;
		this.list = list;
		// The inflater is fetched once here and reused by every getView call.
		this.inflater = ((LayoutInflater)paramContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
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
		// The id is simply the position, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=new ViewHolder();
		
		// A new row is inflated for every position, so each branch below only needs to set what
		// differs from the layout's defaults.
		View localView = this.inflater.inflate(R.layout.gw_item, null);
		
		holder.localRound= (TextView) localView.findViewById(R.id.gw_round);
		holder.localTitle = ((TextView)localView.findViewById(R.id.gw_item_title));
		holder.localLeixing = ((TextView)localView.findViewById(R.id.gw_item_leixing));
		holder.localUserName = ((TextView)localView.findViewById(R.id.gw_item_username));
		holder.localTime = ((TextView)localView.findViewById(R.id.gw_item_time));
		
		localView.setTag(holder);
		
		if (this.list != null) {
			String degree=list.get(position).getDegree();//紧急程度
			if(StringUtils.isNotEmpty(degree))
			{
				// The degree is trimmed before comparing, so " 加急 " still matches; any other
				// non-empty value falls through to the black marker and gray_black title.
				if("加急".equals(degree.trim()))
				{
					holder.localRound.setBackgroundResource(R.drawable.roundorange);
					holder.localTitle.setTextColor(context.getResources().getColor(R.color.orangered));
				}
				else if("特急".equals(degree.trim()))
				{
					holder.localRound.setBackgroundResource(R.drawable.roundred);
					holder.localTitle.setTextColor(context.getResources().getColor(R.color.red));
				}
				else
				{
					holder.localRound.setBackgroundResource(R.drawable.roundblack);
					holder.localTitle.setTextColor(context.getResources().getColor(R.color.gray_black));
				}
			}
			else
			{
				// An empty or null degree hides the marker but keeps its space, since INVISIBLE
				// still takes part in layout. The other branches never touch visibility because
				// this row is always freshly inflated.
				holder.localRound.setVisibility(View.INVISIBLE);
				holder.localTitle.setTextColor(context.getResources().getColor(R.color.gray_black));
			}
			
			
			
			holder.localTitle.setText(list.get(position).getTitle());
			holder.localLeixing.setText(list.get(position).getLeixing());
			holder.localUserName.setText(list.get(position).getName());
			holder.localTime.setText(list.get(position).getDate());
		}
		
		return localView;
	}

}
