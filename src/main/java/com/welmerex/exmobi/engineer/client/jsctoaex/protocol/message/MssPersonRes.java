/*
 * Parses a person-lookup reply in one of two forms. If the first array element has a "result" key,
 * only that string is stored and no persons are built. Otherwise every element is turned into an
 * MssPerson from six string fields. Exceptions are swallowed silently, so a failure partway keeps
 * the persons already added.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.MssPerson;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

import java.util.ArrayList;

import org.apache.http.HttpResponse;

public class MssPersonRes extends BaseJsonResponseMsg {
	private ArrayList<MssPerson> list = new ArrayList<MssPerson>();
	private String result;
	private String message;
	public MssPersonRes() {
		super();
		setMsgno(16777221);
	}
	
	@Override
	public void init(HttpResponse response) {
		super.init(response);
		Log.e("","result =--> " + strResult);
		try {
			if(jsa != null){
				if(jsa.size() > 0){
					JSONObject jso = jsa.getJSONObject(0);
					// Only the first element is checked for "result"; its presence decides the
					// form for the whole array.
					if(jso.containsKey("result")){
						result = jso.getString("result");
					}else{
						// Starts again at index 0, so the first element is parsed as a person too.
						for(int i = 0; i < jsa.size(); i++){
							jso = jsa.getJSONObject(i);
							MssPerson person = new MssPerson();
							person.setDeptid(jso.getString("deptid"));
							person.setDeptname(jso.getString("deptname"));
							person.setType(jso.getString("type"));
							person.setUserid(jso.getString("userid"));
							person.setUsername(jso.getString("username"));
							person.setUserrole(jso.getString("userrole"));
							list.add(person);
						}
					}
						
				}
			}
		} catch (Exception e2) {
		}
		
		
	}

	public String getResult() {
		return result;
	}

	/**
	 * Returns the live list; it is empty when the reply held a result or nothing could be parsed.
	 */
	public ArrayList<MssPerson> getMssPerson() {
		return list;
	}

}
