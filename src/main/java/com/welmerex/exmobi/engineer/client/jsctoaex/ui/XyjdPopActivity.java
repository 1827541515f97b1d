/*
 * Pop-up list that lets the user pick one entry from a ';'-separated string passed as the "xyjd"
 * extra and hands it back to the caller. Picking the entry equal to the "currentJd" extra, or
 * pressing cancel, closes without setting a result, so the caller gets RESULT_CANCELED. Any other
 * pick returns RESULT_OK with the entry under "text".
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

public class XyjdPopActivity extends Activity {
	private Button localCancel;
	private ListView localList;
	private YjAdapter adapter;
	private ArrayList<String> list = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.province);
		
		localCancel = (Button) findViewById(R.id.province_cancel);
		localCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		
		String yj = getIntent().getStringExtra("xyjd");
		final String currentXj = getIntent().getStringExtra("currentJd");
		
		localList = (ListView) findViewById(R.id.province_listview);
		// A null or empty extra leaves the list empty. "a;b;c" gives three rows; split drops
		// trailing empty strings, so "a;b;" gives two, while "a;;b" keeps an empty middle row.
		if(StringUtils.isNotEmpty(yj)){
			String[] yjs = yj.split(";");
			for (String string : yjs) {
				list.add(string);
			}
		}
		adapter = new YjAdapter(this, list);
		localList.setDividerHeight(0);
		localList.setFocusable(true);
		localList.setAdapter(adapter);
		localList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				
				//如果是同一个页签，返回
				String text = list.get(position);
				// With no "currentJd" extra, currentXj is null, so every pick returns a result.
				if(text.equals(currentXj)){
					finish();
				}else{
					Intent i = new Intent();
					Bundle config = new Bundle();
					config.putString("text", list.get(position));
					i.putExtras(config);
					setResult(RESULT_OK, i);//返回结果码
					finish();
				}
			}
		});
	}

}
