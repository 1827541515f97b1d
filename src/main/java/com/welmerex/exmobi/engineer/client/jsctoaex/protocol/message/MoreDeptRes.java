/*
 * Takes the first array element as an object and splits its "AdviceSelect" string on commas into a
 * list of department entries. A missing key makes split throw, which is caught and leaves the list
 * empty.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

import java.util.ArrayList;

import org.apache.http.HttpResponse;

public class MoreDeptRes extends BaseJsonResponseMsg{
	
	private ArrayList<String> deptsList = new ArrayList<String>();
	
	public MoreDeptRes() {
		super();
		setMsgno(268435472);
	}

	@Override
	public void init(HttpResponse response) {
		super.init(response);
		Log.e("",strResult);
		try{
        	if (jsa!=null){
        		if(jsa.size()>0){
        			Object o = jsa.get(0);
					if(o instanceof JSONObject){
						JSONObject obj1 = (JSONObject)o;
						if(obj1 != null){
	           					String str = obj1.getString("AdviceSelect");
	           					// String.split drops trailing empty pieces but keeps inner ones,
	           					// e.g. "a,b,,c," gives "a", "b", "", "c".
	           					for(String dept:str.split(",")){
	           						deptsList.add(dept);
	           					}
                        	}
					}
                }
				
        	}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<String> getDepts() {
		return deptsList;
	}

}
