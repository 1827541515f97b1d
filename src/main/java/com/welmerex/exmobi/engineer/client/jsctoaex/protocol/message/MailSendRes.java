/*
 * Reads the "result" string from the first object of the array found at index 0 of a mail-send
 * reply. It stays null if that structure is missing.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

import org.apache.http.HttpResponse;

public class MailSendRes extends BaseJsonResponseMsg{
	private String result;
	public MailSendRes(){
		super();
		setMsgno(24578);
	}
	
	
	@Override
	public void init(HttpResponse response) {
		super.init(response);
		Log.e("","mailsendRes =------>"+strResult);
		try {
			if(jsa != null){
           		if(jsa.size()>0){
           			Object o = jsa.get(0);
           			if(o instanceof JSONArray){
           				JSONArray array = (JSONArray)o;
           				// Guards against an empty inner array; a first element that is not an
           				// object throws ClassCastException, which is caught below and leaves
           				// result null.
           				if(array.size() > 0)
	           				result = ((JSONObject)array.get(0)).getString("result");
           			}
           		}
           	}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getResult() {
		return result;
	}
}
