/*
 * Reads a completion reply whose first array element is an object with optional "issuccess" and
 * "message" strings. A missing key leaves its field null.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

import org.apache.http.HttpResponse;

public class MSSWanChengRes extends BaseJsonResponseMsg{
	
	private String success;
	private String message;
	
	public MSSWanChengRes(){
		super();
		setMsgno(16777222);
	}
	
	@Override
	public void init(HttpResponse response) {
		super.init(response);
		Log.e("",strResult);
		try {
			if(jsa != null){
				if(jsa.size() > 0){
					JSONObject jso = jsa.getJSONObject(0);
					// containsKey keeps an earlier value out of it; a missing key simply leaves
					// the field null.
					if(jso.containsKey("issuccess")){
						this.success = jso.getString("issuccess");
					}
					if(jso.containsKey("message")){
						this.message = jso.getString("message");
					}
				}
			}
		} catch (Exception e) {
		}
	}

	public String getSuccess() {
		return success;
	}

	/**
	 * Overrides the base getter so callers get this reply's "message" value.
	 */
	@Override
	public String getMessage() {
		return message;
	}
	
	

}
