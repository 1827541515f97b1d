/*
 * Shows a checkable list built from the "nps" extra, pre-checks the entries named in "npstxt", and
 * returns the checked names. Each tap on a row flips that row's type. Submit joins the names of
 * the rows with type 1 using ";" and finishes with RESULT_OK, putting the result under "text".
 * Unlike the multi-department screen, it keeps entries whole and has no select-all control.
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
import com.welmerex.exmobi.engineer.client.jsctoaex.adapter.DeptMultiAdapter;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.Depart;

import java.util.ArrayList;

public class NpsPopActivity extends Activity{
	private ListView localListView = null;
	private Button localSubmit;
	/**
	 * Rows shown by the adapter. type 1 marks a checked row.
	 */
	private ArrayList<Depart> list=new ArrayList<Depart>();
	private ArrayList<Depart> paramList = new ArrayList<Depart>();
	private DeptMultiAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.depart);
		localListView=(ListView)findViewById(R.id.depart_listview);
		localSubmit=(Button) findViewById(R.id.depart_submit);
		String depart=getIntent().getStringExtra("npstxt");//向上跳转的所选的部门
		String nps=getIntent().getStringExtra("nps");//向上跳转的所有部门
		// "nps" must not be null. Each ";"-separated entry becomes one row, kept whole as its name
		// and unchecked at first.
		String[]departsArr=nps.split(";");
		for(int i=0;i<departsArr.length;i++){
			Depart depart2 = new Depart();
			depart2.setName(departsArr[i]);
			depart2.setType(0);
			list.add(depart2);
		}
		// "npstxt" must not be null. The prompt text means nothing is pre-checked. Otherwise a row
		// is checked when a ";"-separated npstxt entry exactly equals it.
		if(!depart.equals("请选择公文处理人")){
			String[] departArr = depart.split(";");
			// i2 lines up with list because both were built from departsArr in the same order.
			for (int i2 = 0; i2 < departsArr.length; i2++) {
				for (int j2 = 0; j2 < departArr.length; j2++) {
					if(departArr[j2].equals(departsArr[i2])){
						list.get(i2).setType(1);
					}
				}
			}
		}
		
		adapter = new DeptMultiAdapter(NpsPopActivity.this,list);
		localListView.setDividerHeight(0);
		localListView.setAdapter(adapter);
		localListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A tap flips the row between checked and unchecked, and the adapter is then
				// refreshed to show it.
				if(list.get(arg2).getType()==1){//如果被选中的话
					list.get(arg2).setType(0);
				
				}else{//如果没被选中的话
					list.get(arg2).setType(1);;
				}
				adapter.notifyDataSetChanged();
			}
		});
		
		localSubmit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// Cleared first so that only the currently checked rows are returned.
				paramList.clear();
				for(int i=0;i<list.size();i++){
					if(list.get(i).getType()==1){
						paramList.add(list.get(i));
					}
				}
				if(paramList.size()>0){
					String text="";
					for(int i=0;i<paramList.size();i++){
						// The separator goes between names only, so checked rows X and Y give
						// "X;Y".
						if(i==paramList.size()-1){
							text+=paramList.get(i).getName();
						}else{
							text+=paramList.get(i).getName()+";";
						}
					}
					Intent intent=new Intent();//创建Intent对象
					Bundle bundle=new Bundle();//创建Bundle对象
					bundle.putString("text", text);//装入数据
					intent.putExtras(bundle);//把Bundle塞入Intent里面
					setResult(RESULT_OK, intent);//设置结果码和数据
					finish();//销毁当前的活动界面

				}else{
					// With no row checked the result is still RESULT_OK, carrying an empty "text".
					Intent intent=new Intent();//创建Intent对象
					Bundle bundle=new Bundle();//创建Bundle对象
					bundle.putString("text", "");//装入数据
					intent.putExtras(bundle);//把Bundle塞入Intent里面
					setResult(RESULT_OK, intent);//设置结果码和数据
					finish();//销毁当前的活动界面
				}
				
			}
			
		});
		
	}
	
}
