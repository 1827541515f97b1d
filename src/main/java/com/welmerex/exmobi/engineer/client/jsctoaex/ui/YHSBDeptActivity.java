/*
 * Shows the departments passed in the extras under "data". Tapping one opens the hazard form with
 * that department's value as deptId, and the form uses it to request its record key.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.adapter.DeptAdapter;
import com.welmerex.exmobi.engineer.client.jsctoaex.application.Session;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.Department;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.CustomManagerTools;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SwipeBackActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 选择部门Activity
 */
public class YHSBDeptActivity extends SwipeBackActivity {
	private ListView localListView;
	private TextView localTitle;
	private RelativeLayout localBack;
	ArrayList<Department> depts = new ArrayList<Department>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yhsb_dept);
		init();
	}

	private void init() {
		Bundle localBundle = getIntent().getExtras();
		Session.getInstance().addActivity(this);
		localTitle = (TextView)findViewById(R.id.title_content);
		localTitle.setText("部门选择");
		localBack = (RelativeLayout) findViewById(R.id.title_back_layout);
		localListView = (ListView)findViewById(R.id.yhsb_dept_listview);
		localListView.setDividerHeight(0);
		// If the extra is missing or not an ArrayList, depts stays empty and the list shows no
		// rows.
		Serializable serializable = localBundle.getSerializable("data");
		if (serializable instanceof ArrayList) {
			depts = (ArrayList<Department>) serializable;
		}
		DeptAdapter adapter = new DeptAdapter(this, depts);
		localListView.setAdapter(adapter);
		localListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Bundle localBundle = new Bundle();
				// getValue of the tapped department is what YHSBActivity receives as deptId; a
				// non-null value makes it post INIT.
				localBundle.putString("deptId", depts.get(position).getValue());
				CustomManagerTools.getInstance().startActivity(YHSBDeptActivity.this, YHSBActivity.class, localBundle);
			}
		});
		// The title back area just closes this screen.
		localBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		ActivityUtil.HHCS(this);
	}
}
