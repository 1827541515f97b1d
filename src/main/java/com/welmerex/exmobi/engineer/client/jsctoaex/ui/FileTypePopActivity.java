/*
 * Shows a small chooser of three document categories and returns the chosen one to the caller.
 * Each category row sets RESULT_OK with a "type" extra holding a fixed label for OA incoming
 * documents, OA outgoing documents or OA electronic announcements, then finishes. The cancel
 * button finishes without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;

public class FileTypePopActivity extends Activity{
	
	private RelativeLayout localShouWenLayout;		// incoming documents
	private RelativeLayout localFaWenLayout;		// outgoing documents
	private RelativeLayout localDZGGLayout;			// electronic announcements
	private Button localCancel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.filetype);
		
		// init must run after setContentView, because it looks up the rows in that layout.
		init();
	}
	
	
	private void init(){
		localShouWenLayout = (RelativeLayout) findViewById(R.id.filetype_shouwen_layout);
		localFaWenLayout = (RelativeLayout) findViewById(R.id.filetype_fawen_layout);
		localDZGGLayout = (RelativeLayout) findViewById(R.id.filetype_dzgg_layout);
		localCancel = (Button) findViewById(R.id.filetype_cancel);
		
		// Closing without setResult leaves the default canceled result.
		localCancel.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				FileTypePopActivity.this.finish();
			}
		});
		
		localShouWenLayout.setOnClickListener(new RelativeLayout.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// return the selected type
				Intent resultIntent = new Intent();
				 Bundle bundle = new Bundle();
                 // This label is the value the caller reads; the three handlers differ only in it.
                 bundle.putString("type", "OA收文");
                 resultIntent.putExtras(bundle);
                 FileTypePopActivity.this.setResult(RESULT_OK, resultIntent);
				FileTypePopActivity.this.finish();
			}
		});
		
		localFaWenLayout.setOnClickListener(new RelativeLayout.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// return the selected type
				Intent resultIntent = new Intent();
				 Bundle bundle = new Bundle();
				 bundle.putString("type", "OA发文");
				 resultIntent.putExtras(bundle);
				 FileTypePopActivity.this.setResult(RESULT_OK, resultIntent);
				FileTypePopActivity.this.finish();
			}
		});
		
		localDZGGLayout.setOnClickListener(new RelativeLayout.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// return the selected type
				Intent resultIntent = new Intent();
				 Bundle bundle = new Bundle();
				 bundle.putString("type", "OA电子公告");
				 resultIntent.putExtras(bundle);
				 FileTypePopActivity.this.setResult(RESULT_OK, resultIntent);
				FileTypePopActivity.this.finish();
			}
		});
	}
	

    @Override
	protected void onResume() {
		super.onResume();
		// Same resume hook as FileManagerActivity, so both screens behave alike when shown again.
		ActivityUtil.HHCS(this);
	}
    
    @Override
	protected void onDestroy() {
	  // Sets the shared ActivityUtil.isActive flag before teardown, as FileManagerActivity does.
	  ActivityUtil.isActive = true;
	  super.onDestroy();
	}
}
