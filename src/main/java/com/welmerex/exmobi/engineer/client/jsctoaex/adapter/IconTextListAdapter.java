/*
 * Backs a list of IconText entries and draws each one as an icon with coloured text. The caller
 * replaces the whole list through setListItems and must then refresh the view itself.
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
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.IconText;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件管理列表：图标加文字
 */
public class IconTextListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Starts empty, so getCount returns 0 until setListItems is called.
	 */
	private List<IconText> mItems = new ArrayList<IconText>();

	public IconTextListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public void setListItems(List<IconText> items) {
		// Keeps the caller's list by reference and does not notify observers, so call
		// notifyDataSetChanged afterwards for the list to redraw.
		mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; the icon, text and colour are all set below, so
		// nothing from a previous row carries over.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mail_filelist_item, null);
		}
		IconText it = mItems.get(position);
		((ImageView) convertView.findViewById(R.id.icon_high)).setImageDrawable(it.getIcon());
		TextView text = (TextView) convertView.findViewById(R.id.text_high);
		text.setText(it.getText());
		text.setTextColor(it.getmTextColor());
		return convertView;
	}
}
