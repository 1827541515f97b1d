/*
 * Shows a list of Province items as single-line text rows. It reuses YjAdapter's row layout and
 * supplies each row's label from the province name.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.adapter;

import android.content.Context;

import com.welmerex.exmobi.engineer.client.jsctoaex.entity.Province;

import java.util.ArrayList;

/**
 * 省份列表
 */
public class ProvinceAdapter extends YjAdapter {

	public ProvinceAdapter(Context context, ArrayList<Province> list) {
		super(context, list);
	}

	@Override
	protected String getText(Object item) {
		return ((Province) item).getName();
	}
}
