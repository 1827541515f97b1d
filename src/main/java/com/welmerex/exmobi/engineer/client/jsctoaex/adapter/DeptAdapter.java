/*
 * Shows a list of Department items as single-line text rows. It reuses YjAdapter's row layout and
 * supplies each row's label from the department name.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.adapter;

import android.content.Context;

import com.welmerex.exmobi.engineer.client.jsctoaex.entity.Department;

import java.util.ArrayList;

/**
 * 部门单选列表
 */
public class DeptAdapter extends YjAdapter {

	public DeptAdapter(Context context, ArrayList<Department> list) {
		super(context, list);
	}

	@Override
	protected String getText(Object item) {
		return ((Department) item).getName();
	}
}
