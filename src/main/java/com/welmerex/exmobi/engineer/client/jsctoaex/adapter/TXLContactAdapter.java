/*
 * Renders a list of Node objects as txl_list_item rows, each showing the node's icon resource and
 * text plus a right-hand image. That image is visible only for nodes that are not leaves. Rows are
 * recycled through a ViewHolder tag. The list is held by reference, so a caller that changes it
 * must call notifyDataSetChanged to redraw.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器
 * 
 */
public class TXLContactAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Node> list=new ArrayList<Node>();

	class ViewHolder 
	{
		private ImageView localimg1;
		private ImageView localimg2;
		private TextView localTextView;
	}

	public TXLContactAdapter(Context paramContext, List<Node> paramList) 
	{
		this.context = paramContext;
		this.list=paramList;
		this.inflater = ((LayoutInflater)paramContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int paramInt) {
		return list.get(paramInt);
	}

	public long getItemId(int paramInt) {
		return paramInt;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder localListItemView;
		// A row is inflated and its three views cached only when none is offered for reuse.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.txl_list_item, null);
			localListItemView = new ViewHolder();

			localListItemView.localimg1= ((ImageView) convertView
					.findViewById(R.id.txl_list_item_img));
			
			localListItemView.localTextView = (TextView) convertView
					.findViewById(R.id.txl_list_item_txt);
			localListItemView.localimg2= ((ImageView) convertView
					.findViewById(R.id.txl_list_item_right));

			convertView.setTag(localListItemView);
		} else {
			localListItemView = (ViewHolder) convertView.getTag();
		}
		if (this.list != null) 
		{
			Node node=list.get(position);
			// getIcon supplies a drawable resource id, which is set on every bind so a recycled
			// row drops the previous node's icon.
			localListItemView.localimg1.setImageResource(node.getIcon());
			// Both branches set visibility because a recycled row may come from a node of the
			// other kind.
			if(node.isLeaf())
			{
				localListItemView.localimg2.setVisibility(View.GONE);
			}
			else
			{
				localListItemView.localimg2.setVisibility(View.VISIBLE);
			}
			
			localListItemView.localTextView.setText(node.getText());
		}
		return convertView;
	}



}
