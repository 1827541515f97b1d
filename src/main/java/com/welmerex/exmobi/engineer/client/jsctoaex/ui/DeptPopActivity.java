/*
 * Single-choice picker over a serialized list of Department entries passed as "data". Tapping a
 * row returns that row's name and value with RESULT_OK and closes the screen. The cancel button
 * and the back key close it without setting a result.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.adapter.DeptAdapter;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.Department;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;

import java.util.ArrayList;

public class DeptPopActivity extends Activity {

	private ListView listView;
	private Button button;
	private ArrayList<Department> list = new ArrayList<Department>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dept);
		init();
	}
	private void init() {
		// "data" must hold the Department list, since both the adapter and the row click handler
		// read it directly.
		list=(ArrayList<Department>) getIntent().getSerializableExtra("data");
		listView=(ListView) findViewById(R.id.deptt_listview);
		button=(Button) findViewById(R.id.deptt_cancel);
		DeptAdapter adapter=new DeptAdapter(DeptPopActivity.this, list);
		listView.setDividerHeight(0);
		listView.setFocusable(true);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							// The tapped position indexes list directly, matching the order the
							// adapter was built with.
							Intent resultIntent = new Intent();
							Bundle mBundle = new Bundle();
							mBundle.putString("name", list.get(arg2)
									.getName());
							mBundle.putString("value", list.get(arg2)
									.getValue());
							resultIntent.putExtras(mBundle);
							setResult(Activity.RESULT_OK, resultIntent);
							finish();
						}
					});
		// Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed on key down and closes the picker like cancel; every other key goes to
		// the default handling.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	@Override
	protected void onResume() {
		super.onResume();
		ActivityUtil.HHCS(DeptPopActivity.this);
	}
}
