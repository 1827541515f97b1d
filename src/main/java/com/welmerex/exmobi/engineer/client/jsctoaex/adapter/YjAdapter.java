/*
 * Draws a list of items as text rows from one shared layout. Subclasses pass their own typed list
 * and override getText to choose each row's label. The public constructor takes plain strings,
 * which are shown as they are.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选的文字列表（意见、分公司等）
 */
public class YjAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Wildcard-typed so any subclass list fits, and getText casts each row's item.
	 */
	private List<?> list;

	public YjAdapter(Context context, ArrayList<String> list) {
		this(context, (List<?>) list);
	}

	/** 子类的列表，行文字由getText给出 */
	protected YjAdapter(Context context, List<?> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	protected String getText(Object item) {
		// Default used by the String constructor; an item that is not a String throws
		// ClassCastException here.
		return (String) item;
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
			convertView = inflater.inflate(R.layout.province_item, null);
		}
		((TextView) convertView.findViewById(R.id.pi_txt)).setText(getText(list.get(position)));
		return convertView;
	}
}
