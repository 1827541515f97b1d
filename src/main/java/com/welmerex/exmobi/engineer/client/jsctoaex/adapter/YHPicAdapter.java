/*
 * Shows a read-only grid of picture thumbnails, one cell per YhsdDetailPic. It reuses the grid
 * cell layout with the cell's close button hidden.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.YhsdDetailPic;

import java.util.ArrayList;

/**
 * 隐患详情图片（只读）
 */
public class YHPicAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Held by reference, so changes the caller makes appear after notifyDataSetChanged.
	 */
	private ArrayList<YhsdDetailPic> list;

	public YHPicAdapter(Context context, ArrayList<YhsdDetailPic> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gridview_item, null);
			// The close button is hidden only when the cell is first inflated. Recycled cells keep
			// it hidden because nothing here shows it again.
			convertView.findViewById(R.id.gridview_item_close).setVisibility(View.GONE);
		}
		((ImageView) convertView.findViewById(R.id.gridview_item_image)).setImageBitmap(list.get(position).getB());
		return convertView;
	}
}
