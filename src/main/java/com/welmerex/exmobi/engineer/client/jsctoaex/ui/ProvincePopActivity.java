/*
 * Lets the user pick a province from the list CommonUtil.getProvinces returns. Tapping a row
 * returns its name and code under "province" and "code" with RESULT_OK, then closes. The cancel
 * button closes without setting a result, so the caller gets RESULT_CANCELED.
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
import com.welmerex.exmobi.engineer.client.jsctoaex.adapter.ProvinceAdapter;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.Province;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.CommonUtil;

import java.util.ArrayList;

public class ProvincePopActivity extends Activity {

	private ListView listview;
	private Button button;

	ArrayList<Province> list = new ArrayList<Province>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.province);
			listview = (ListView) findViewById(R.id.province_listview);
			button = (Button) findViewById(R.id.province_cancel);
	        list = CommonUtil.getProvinces(this);
			ProvinceAdapter adapter = new ProvinceAdapter(this, list);
	        listview.setDividerHeight(0);
		  	listview.setFocusable(true);
	        listview.setAdapter(adapter);
	        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent resultIntent = new Intent();
					Bundle bundle = new Bundle();
					// position indexes the same list the adapter was built from, so the returned
					// entry is the row that was tapped.
					bundle.putString("province", list.get(position).getName());
					bundle.putString("code", list.get(position).getCode());
					resultIntent.putExtras(bundle);
					ProvincePopActivity.this.setResult(RESULT_OK, resultIntent);
					finish();
				}
			});
	        
	        button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
	}

}
