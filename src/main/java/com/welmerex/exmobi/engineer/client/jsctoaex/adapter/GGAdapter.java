/*
 * Renders an announcement list of title, author and date rows. The hasUser flag, fixed at
 * construction, chooses between two layouts for the same item view. With a user, the name goes in
 * the user field and the date in the time field. Without one, the date moves into the user field
 * and the time field is hidden.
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
import java.util.List;

//公告列表
public class GGAdapter extends BaseAdapter
{

	private Context context;
	private List<CommInfo> list = new ArrayList<CommInfo>();
	private LayoutInflater inflater;
	/**
	 * Because this never changes after construction, hiding the time view in the else branch below
	 * never needs to be undone on a recycled row.
	 */
	private boolean hasUser;

	public GGAdapter(Context context, List<CommInfo> list, boolean hasUser)
	{

		this.context = context;
		this.list = list;
		this.hasUser = hasUser;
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
	public View getView(final int position, View paramView,
			ViewGroup paramViewGroup)
	{
		ViewHolder localViewHolder;
		if (paramView == null)
		{
			localViewHolder = new ViewHolder();
			paramView = inflater.inflate(R.layout.gg_item, null);
			localViewHolder.localTitle = (TextView) paramView
					.findViewById(R.id.gg_item_title);
			localViewHolder.localUser = (TextView) paramView
					.findViewById(R.id.gg_item_username);

			localViewHolder.localTime = (TextView) paramView
					.findViewById(R.id.gg_item_time);

			paramView.setTag(localViewHolder);
		}
		else
		{
			localViewHolder = (ViewHolder) paramView.getTag();

		}
		if (list != null)
		{
			// getTitle() and getName() are converted with toString(), so a null title, or a null
			// name when hasUser is set, throws instead of showing an empty field.
			localViewHolder.localTitle.setText(list.get(position).getTitle()
					.toString());
			if (hasUser)
			{
				localViewHolder.localUser.setText(list.get(position).getName()
						.toString());
				localViewHolder.localTime.setText(list.get(position).getDate());
			}
			else
			{
				localViewHolder.localUser.setText(list.get(position).getDate());
				localViewHolder.localTime.setVisibility(View.GONE);
			}

		}
		return paramView;
	}

	class ViewHolder
	{
		private TextView localTitle, localUser, localTime;
	}

}
