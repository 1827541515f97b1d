package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;

/**
 * Lets the user pick the sort field and returns it to the caller in the extra "string": "日期",
 * "作者", or "RELEVANCE" for 相关度, with RESULT_OK. Cancel sets no result.
 */
public class TypeStringPopActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sort_string);
		init();
	}
	
	private void init(){
		Button localCancel = (Button) findViewById(R.id.sort_string_cancel);
		localCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		setChoice(R.id.sort_string_date_layout, "日期");
		setChoice(R.id.sort_string_author_layout, "作者");
		setChoice(R.id.sort_string_xgd_layout, "RELEVANCE");
	}
	
	private void setChoice(int id, final String string){
		RelativeLayout layout = (RelativeLayout) findViewById(id);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent resultIntent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("string", string);
				resultIntent.putExtras(bundle);
				setResult(Activity.RESULT_OK, resultIntent);
				finish();
			}
		});
	}
	
}
