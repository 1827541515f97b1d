/*
 * Shows a read-only screen titled "显示送达" with two values passed in intent extras. Tapping the
 * title bar's back area closes it.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SwipeBackActivity;

public class XSSDActivity extends SwipeBackActivity{
	private TextView localTitle;
	private RelativeLayout localBack;
	private TextView localfbbm;
	private TextView localqtdw;
	            
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xssd);
		init();
	}
	private void init(){
		// The activity must be started with extras; without them bundle is null and the setText
		// calls below throw.
		Bundle bundle = getIntent().getExtras();
		
		localTitle = (TextView) findViewById(R.id.title_content);
		localTitle.setText("显示送达");
		
		//发布对象
		localfbbm = (TextView) findViewById(R.id.xssd_fbdx);
		localfbbm.setText(bundle.getString("fbdx"));
		localqtdw = (TextView) findViewById(R.id.xssd_qtdw);
		localqtdw.setText(bundle.getString("qtdw"));
		
		
		localBack = (RelativeLayout) findViewById(R.id.title_back_layout);
		localBack.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View arg0) {
				finish();
			}
		});	
	}
    @Override
    protected void onResume() {
        super.onResume();
        
        // Runs ActivityUtil.HHCS each time the screen returns to the foreground, not only on first
        // creation.
        ActivityUtil.HHCS(this);
    }
}
