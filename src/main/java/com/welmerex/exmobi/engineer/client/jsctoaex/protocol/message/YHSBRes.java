/*
 * Reads result and message as strings from the first object of the first nested array of the reply
 * parsed by super.init. Any other shape leaves both fields null.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

import org.apache.http.HttpResponse;

public class YHSBRes extends BaseJsonResponseMsg{

	/**
	 * This String field hides the inherited result field, so getResult returns the raw text. The
	 * inherited value is not set by this class.
	 */
	private String result;
	
	private String message;
	
	public YHSBRes() {
		setMsgno(52);
	}
	
	@Override
	public void init(HttpResponse httpresponse) {
		super.init(httpresponse);
		
		Log.e("", strResult);
		try {
			// Expected shape is [[{"result":..., "message":...}], ...]. Only the first object of
			// the first inner array is read.
			if (null != jsa && jsa.size() > 0) {
				Object object = jsa.get(0);
				if (object instanceof JSONArray) {
					JSONArray array = (JSONArray) object;
					if (array.size() > 0) {
						Object object2 = array.get(0);
						if (object2 instanceof JSONObject) {
							JSONObject jsonObject = (JSONObject) object2;
							result = jsonObject.getString("result");
							message = jsonObject.getString("message");
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getResult() {
		return result;
	}

	@Override
	public String getMessage() {
		return message;
	}
}
