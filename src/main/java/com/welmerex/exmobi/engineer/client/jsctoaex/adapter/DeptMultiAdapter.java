/*
 * Renders the department list for multi-select: each row shows the department name, a tick when
 * the department is selected and a star when its isYue flag is set. Selection state lives in the
 * Depart objects themselves (type == 1), so the code that handles taps changes that field and then
 * refreshes this adapter.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.Depart;

import java.util.ArrayList;

//部门列表（多选）
public class DeptMultiAdapter extends BaseAdapter
{

	private Context context;
	private ArrayList<Depart> list = new ArrayList<Depart>();

	private LayoutInflater inflater;

	public DeptMultiAdapter(Context context, ArrayList<Depart> list)
	{

		this.context = context;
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

	/**
	 * The checks against 1 set both the visible state and the hidden state on every call, because
	 * rows are recycled and would otherwise keep the tick, star or highlight colour of an earlier
	 * department.
	 */
	@Override
	public View getView(int position, View paramView, ViewGroup paramViewGroup)
	{
		ViewHolder localViewHolder;
		if (paramView == null)
		{
			localViewHolder = new ViewHolder();
			paramView = inflater.inflate(R.layout.province_item, null);
			localViewHolder.localText = (TextView) paramView
					.findViewById(R.id.pi_txt);
			localViewHolder.localXing=(TextView) paramView.findViewById(R.id.pi_xing);
			localViewHolder.localGou=(TextView) paramView.findViewById(R.id.pi_gou);
			paramView.setTag(localViewHolder);
		}
		else
		{
			localViewHolder = (ViewHolder) paramView.getTag();

		}
		if (list != null)
		{
			
			// A type of 1 means selected: the name turns title_bg coloured and the tick shows. Any
			// other value gives black text and no tick.
			if(list.get(position).getType()==1)
			{
				localViewHolder.localText.setTextColor(context.getResources().getColor(R.color.title_bg));
				localViewHolder.localGou.setVisibility(View.VISIBLE);
			}
			else
			{
				localViewHolder.localText.setTextColor(context.getResources().getColor(R.color.black));
				localViewHolder.localGou.setVisibility(View.GONE);
			}
			if(list.get(position).getIsYue()==1)
			{
				localViewHolder.localXing.setVisibility(View.VISIBLE);
			}
			else
			{
				localViewHolder.localXing.setVisibility(View.GONE);
			}
			localViewHolder.localText.setText(list.get(position).getName());

		}
		return paramView;
	}

	class ViewHolder
	{
		private TextView localText,localXing,localGou;
	}

}
