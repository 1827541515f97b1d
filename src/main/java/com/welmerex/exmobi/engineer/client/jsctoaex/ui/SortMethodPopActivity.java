/*
 * Lets the user pick one of two sort orders and returns it to the caller. Tapping either row
 * finishes with RESULT_OK and a "method" extra holding that row's fixed string; cancel finishes
 * without setting a result, so the caller sees RESULT_CANCELED.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;

public class SortMethodPopActivity extends Activity{
	private RelativeLayout localJLayout;
	private RelativeLayout localSLayout;
	private Button localCancel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sort_method);
		init();
	}
	
	private void init(){
		localJLayout = (RelativeLayout) findViewById(R.id.sort_method_j_layout);
		localSLayout = (RelativeLayout) findViewById(R.id.sort_method_s_layout);
		localCancel = (Button) findViewById(R.id.sort_method_cancel);
		
		localCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		
		localJLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The choice goes back in a new Intent's extras, which the caller reads in its
				// onActivityResult.
				Intent resultIntent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("method", "降序");
				resultIntent.putExtras(bundle);
				setResult(Activity.RESULT_OK, resultIntent);
				finish();
			}
		});
		
		localSLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent resultIntent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("method", "升序");
				resultIntent.putExtras(bundle);
				setResult(Activity.RESULT_OK, resultIntent);
				finish();
			}
		});
		
	}
	
}
