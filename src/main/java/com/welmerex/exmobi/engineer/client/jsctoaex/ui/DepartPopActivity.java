/*
 * Multi-select picker over options given as a semicolon-separated string. Both the current
 * selection (depart) and the full option list (departs) arrive as intent extras. Options become
 * Depart items whose type is 1 when selected and 0 otherwise, and those already in the current
 * selection start marked. Row taps and the choose-all button flip these flags. Submit returns the
 * selected names joined by semicolons under "text", or an empty string, always with RESULT_OK.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.adapter.DeptMultiAdapter;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.Depart;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;

import java.util.ArrayList;

public class DepartPopActivity extends Activity{

	private ListView localListView;
	private Button localSubmit;
	private TextView localChooseAll;
	private DeptMultiAdapter adapter;
	/**
	 * Holds every option in departs order; paramList is rebuilt from it on each submit.
	 */
	private ArrayList<Depart> list=new ArrayList<Depart>();
	private ArrayList<Depart> paramList=new ArrayList<Depart>();
	/**
	 * Starts false whatever was pre-marked, so the first tap on choose-all always selects every
	 * item.
	 */
	private boolean isChooseAll = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.depart);
		localListView=(ListView) findViewById(R.id.depart_listview);
		localSubmit=(Button) findViewById(R.id.depart_submit);
		localChooseAll=(TextView) findViewById(R.id.depart_choose_all);
		// Both extras must be present, because departs is split and depart compared without a null
		// check.
		String depart=getIntent().getStringExtra("depart");
		String departs=getIntent().getStringExtra("departs");
		String[] departsArr=departs.split(";");
		for (int i = 0; i < departsArr.length; i++) {
			Depart departItem=new Depart();
			departItem.setName(departsArr[i]);
			departItem.setType(0);
			list.add(departItem);
		}
		// These four prompt texts mean nothing was chosen; any other text, such as 请选择, is split
		// and matched, and simply marks nothing when no entry equals an option.
		if(!depart.equals("请选择处理部门")&&!depart.equals("请选择送阅部门")
				&&!depart.equals("请选择处理流程")&&!depart.equals("请选择办理人")){
			String[] departArr=depart.split(";");
			for (int i = 0; i < departsArr.length; i++) {
				for (int j = 0; j < departArr.length; j++) {
					// Entries are trimmed before an exact comparison, so "Android; iPad" still
					// marks Android and iPad.
					if(departArr[j].trim().equals(departsArr[i])){
						list.get(i).setType(1);
					}
				}
			}
		}
		adapter=new DeptMultiAdapter(this,list);
		localListView.setDividerHeight(0);
		localListView.setAdapter(adapter);
		localListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A tap flips the tapped row between selected and unselected; notifyDataSetChanged
				// redraws the list with the new flags.
				if(list.get(arg2).getType()==1){
					list.get(arg2).setType(0);
				}else{
					list.get(arg2).setType(1);
				}
				
				adapter.notifyDataSetChanged();
			}
		});
		localSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				paramList.clear();
				for (int i = 0; i < list.size(); i++) {
					if(list.get(i).getType()==1){
						paramList.add(list.get(i));
					}
				}
				// Names keep list order, with semicolons only between them; if Android and iPad
				// are selected, text is "Android;iPad".
				if(paramList.size()>0){
					String text="";
					for (int i = 0; i < paramList.size(); i++) {
						if(i==paramList.size()-1){
							text+=paramList.get(i).getName();
						}else{
							text+=paramList.get(i).getName()+";";
						}
						
					}
					Log.e("tim", "text =---- > " + text);
					Intent resultIntent = new Intent();
					Bundle mBundle = new Bundle();
					mBundle.putString("text", text);
					resultIntent.putExtras(mBundle);
					setResult(Activity.RESULT_OK, resultIntent);
					finish();
				}else{
					Intent resultIntent = new Intent();
					Bundle mBundle = new Bundle();
					mBundle.putString("text", "");
					resultIntent.putExtras(mBundle);
					setResult(Activity.RESULT_OK, resultIntent);
					finish();
				}
				
			}
		});
		localChooseAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag and label change inside the loop, so on an empty list neither is
				// updated; otherwise every item is set to the new state.
				if(isChooseAll) {
					for (Depart depart : list) {
						depart.setType(0);
						isChooseAll = false;
						localChooseAll.setText("全选");
					}
				} else {
					for (Depart depart : list) {
						depart.setType(1);
						isChooseAll = true;
						localChooseAll.setText("取消全选");
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		ActivityUtil.HHCS(DepartPopActivity.this);
	}
}
