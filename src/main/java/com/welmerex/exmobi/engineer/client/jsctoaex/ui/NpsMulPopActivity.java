/*
 * Shows a checkable list built from the "departs" intent extra and returns the chosen names to the
 * caller. onCreate splits that extra into Depart rows, marks rows found in "depart" with isYue,
 * and checks rows listed in "nps". The list then drives the adapter, and the tap, select-all and
 * submit handlers all change and read the same rows. Submit joins the checked names with ";" and
 * finishes with RESULT_OK under the key "text".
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

import org.apache.commons.lang.StringUtils;

public class NpsMulPopActivity extends Activity{
	private ListView localListView = null;
	private TextView localChooseAll;
	private Button localSubmit;
	/**
	 * Backs the adapter. A row's type is 1 when checked and 0 otherwise, and every handler changes
	 * these objects in place and then notifies the adapter.
	 */
	private ArrayList<Depart> list=new ArrayList<Depart>();
	/**
	 * Refilled on each submit with the rows whose type is 1.
	 */
	private ArrayList<Depart> paramList = new ArrayList<Depart>();
	private DeptMultiAdapter adapter;
	/**
	 * Tracks whether the last select-all tap checked or cleared every row, and so decides what the
	 * next tap does.
	 */
	private boolean isChooseAll = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.depart);
		localListView=(ListView)findViewById(R.id.depart_listview);
		localSubmit=(Button) findViewById(R.id.depart_submit);
		localChooseAll=(TextView) findViewById(R.id.depart_choose_all);
		String depart=getIntent().getStringExtra("depart");//向上跳转的所选的部门
		String departs=getIntent().getStringExtra("departs");//向上跳转的所有部门
		String nps=getIntent().getStringExtra("nps");//向上跳转的按info所选的人
		// "departs" must not be null. Entries are split on ";" when one is present, otherwise on
		// spaces.
		if(departs.indexOf(";")>-1){
			String[]departsArr=departs.split(";");
			for(int i=0;i<departsArr.length;i++){
				Depart depart2 = new Depart();
				String xname = departsArr[i];
				String isOrgnam=xname;
				// isOrgnam is the text before the first "(", but only when "(" is not the first
				// character. For example, "Office(3)" gives "Office", while "(3)" stays whole.
				if(xname.indexOf("(") > 0) {
					isOrgnam=xname.substring(0, xname.indexOf("("));
				}else {
					isOrgnam=departsArr[i];
				}
				// This branch keeps the full entry, parenthesis included, as the row name.
				depart2.setName(departsArr[i]);
				depart2.setType(0);
				list.add(depart2);
				// This is a substring test, so with depart "Office;Legal" the entry "Office(3)"
				// gets isYue 1.
				if(StringUtils.isNotEmpty(depart) && depart.indexOf(isOrgnam)>-1){//默认加载到界面的
					list.get(i).setIsYue(1);
				}
			}
			// "nps" must not be null. When it equals one of these prompt texts nothing is
			// pre-checked. Otherwise each ";"-separated entry that exactly equals a departs entry
			// checks that row.
			if(!nps.equals("请选择处理部门") && !nps.equals("请选择送阅部门") && !nps.equals("请选择处理流程") && !nps.equals("请选择办理人") && !nps.equals("请选择送阅人员")){
				String[] departArr = nps.split(";");
				// i2 indexes list directly, because list was filled in the same order as
				// departsArr.
				for (int i2 = 0; i2 < departsArr.length; i2++) {
					for (int j2 = 0; j2 < departArr.length; j2++) {
						if(departArr[j2].equals(departsArr[i2])){
							list.get(i2).setType(1);
						}
					}
				}
			}
		}else{
			String[]departsArr=departs.split(" ");
			for(int i=0;i<departsArr.length;i++){
				Depart depart2 = new Depart();
				String xname = departsArr[i];
				String isOrgnam=xname;
				if(xname.indexOf("(") > 0) {
					isOrgnam=xname.substring(0, xname.indexOf("("));
				}else {
					isOrgnam=departsArr[i];
				}
				// Here the stored name is the part before "(", while the nps match below still
				// compares the untrimmed departsArr entries.
				depart2.setName(isOrgnam);
				depart2.setType(0);
				list.add(depart2);
				if(StringUtils.isNotEmpty(depart) && depart.indexOf(isOrgnam)>-1){//默认加载到界面的
					list.get(i).setIsYue(1);
				}
			}
			if(!nps.equals("请选择处理部门") && !nps.equals("请选择送阅部门") && !nps.equals("请选择处理流程") && !nps.equals("请选择办理人") && !nps.equals("请选择送阅人员")){
				String[] departArr = nps.split(";");
				for (int i2 = 0; i2 < departsArr.length; i2++) {
					for (int j2 = 0; j2 < departArr.length; j2++) {
						if(departArr[j2].equals(departsArr[i2])){
							list.get(i2).setType(1);
						}
					}
				}
			}
		}

		// The adapter gets this same list, so changes to list show after notifyDataSetChanged.
		adapter = new DeptMultiAdapter(NpsMulPopActivity.this,list);
		localListView.setDividerHeight(0);
		localListView.setAdapter(adapter);
		localListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				// A tap flips the tapped row between checked (1) and unchecked (0).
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

				paramList.clear();
				for(int i=0;i<list.size();i++){
					if(list.get(i).getType()==1){
						paramList.add(list.get(i));
					}
				}
				if(paramList.size()>0){
					String text="";
					for(int i=0;i<paramList.size();i++){
						// Only the last name has no trailing separator, so checked rows A, B and C
						// give "A;B;C".
						if(i==paramList.size()-1){
							text+=paramList.get(i).getName();
						}else{
							text+=paramList.get(i).getName()+";";
						}
					}
					Log.e("tim", "text =---- > " + text);
					Intent intent=new Intent();//创建Intent对象
					Bundle bundle=new Bundle();//创建Bundle对象
					bundle.putString("text", text);//装入数据
					intent.putExtras(bundle);//把Bundle塞入Intent里面
					setResult(RESULT_OK, intent);//设置结果码和数据
					finish();//销毁当前的活动界面

				}else{
					Intent intent=new Intent();//创建Intent对象
					Bundle bundle=new Bundle();//创建Bundle对象
					bundle.putString("text", "");//装入数据
					intent.putExtras(bundle);//把Bundle塞入Intent里面
					setResult(RESULT_OK, intent);//设置结果码和数据
					finish();//销毁当前的活动界面
				}

			}
			
		});
		localChooseAll.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// The flag and the label are set inside the loops, so with an empty list a tap
				// changes neither.
				if(isChooseAll){//如果此前已全选
					for(Depart depart:list){
						depart.setType(0);
						isChooseAll=false;
						localChooseAll.setText("全选");
					}
				}else{//此前未全选
					for(Depart depart:list){
						depart.setType(1);
						isChooseAll=true;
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

		ActivityUtil.HHCS(NpsMulPopActivity.this);
	}

	@Override
	protected void onDestroy() {
		//更新活跃标志
		ActivityUtil.isActive = true;

		super.onDestroy();
	}

}
