/*
 * Shows a list of Yhlx hazard types as single-line text rows. It reuses YjAdapter's row layout and
 * takes each row's label from the type name.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.adapter;

import android.content.Context;

import com.welmerex.exmobi.engineer.client.jsctoaex.entity.Yhlx;

import java.util.ArrayList;

/**
 * 隐患类型列表（当前层级）
 */
public class YHLXAdapter extends YjAdapter {

	public YHLXAdapter(Context context, ArrayList<Yhlx> list) {
		super(context, list);
	}

	@Override
	protected String getText(Object item) {
		return ((Yhlx) item).getName();
	}
}
