package com.welmerex.exmobi.engineer.client.jsctoaex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.Yhlx;

import java.util.ArrayList;

/**
 * 隐患类型列表（当前层级）
 */
public class YHLXAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<Yhlx> list;

	public YHLXAdapter(Context context, ArrayList<Yhlx> list) {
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
			convertView = inflater.inflate(R.layout.province_item, null);
		}
		((TextView) convertView.findViewById(R.id.pi_txt)).setText(list.get(position).getName());
		return convertView;
	}
}
