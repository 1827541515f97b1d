package com.welmerex.exmobi.engineer.client.jsctoaex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.CommInfo;

import java.util.List;

//我的E搜 列表
public class WDESAdapter extends BaseAdapter
{
	private List<CommInfo> list;
	private LayoutInflater inflater;

	public WDESAdapter(Context context, List<CommInfo> list)
	{
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View paramView, ViewGroup paramViewGroup)
	{
		ViewHolder localViewHolder;
		if (paramView == null)
		{
			localViewHolder = new ViewHolder();
			paramView = inflater.inflate(R.layout.gg_item, null);
			localViewHolder.localTitle = (TextView) paramView.findViewById(R.id.gg_item_title);
			localViewHolder.localUser = (TextView) paramView.findViewById(R.id.gg_item_username);
			localViewHolder.localTime = (TextView) paramView.findViewById(R.id.gg_item_time);
			paramView.setTag(localViewHolder);
		}
		else
		{
			localViewHolder = (ViewHolder) paramView.getTag();
		}
		CommInfo info = list.get(position);
		localViewHolder.localTitle.setText(info.getTitle());
		localViewHolder.localUser.setText(info.getName());
		localViewHolder.localTime.setText(info.getDate());
		return paramView;
	}

	class ViewHolder
	{
		private TextView localTitle, localUser, localTime;
	}

}
