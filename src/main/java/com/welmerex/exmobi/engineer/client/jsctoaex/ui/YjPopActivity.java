/*
 * Picker screen: the "yj" extra is split on "|" into choices shown by YjAdapter, and tapping one
 * returns that choice to the caller as "text" with RESULT_OK.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.adapter.YjAdapter;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class YjPopActivity extends Activity {
	private Button localCancel;
	private ListView localList;
	private ArrayList<String> list = new ArrayList<String>();
	private YjAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.province);
		String yj = getIntent().getStringExtra("yj");
		localList = (ListView) findViewById(R.id.province_listview);

		if (StringUtils.isNotEmpty(yj)) {
			// The bar is escaped because split takes a regex. "a|b" yields two choices, and
			// trailing empty pieces are dropped, so "a|b|" also yields two. A null or empty extra
			// leaves the list empty.
			String[] split = yj.split("\\|");
			for (String string : split) {
				list.add(string);
			}
		}

		adapter = new YjAdapter(this, list);
		localList.setDividerHeight(0);
		localList.setFocusable(true);
		localList.setAdapter(adapter);

		localList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent resultIntent = new Intent();
				Bundle bundle = new Bundle();
				// position indexes the same list given to the adapter, so the returned text is
				// exactly the tapped choice.
				bundle.putString("text", list.get(position));
				resultIntent.putExtras(bundle);
				// The result is set before finish so the caller's onActivityResult receives it.
				setResult(Activity.RESULT_OK, resultIntent);

				YjPopActivity.this.finish();

			}
		});

		localCancel = (Button) findViewById(R.id.province_cancel);
		// Cancel finishes without setResult, so the caller gets RESULT_CANCELED and no data.
		localCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				YjPopActivity.this.finish();
			}

		});
	}
}
