/*
 * Reads the submit reply after super.init has filled strResult, jsa and obj. It takes the first
 * element of jsa. If that element is itself an array, it reads result and message from that
 * array's first object. Any parse exception is printed and leaves the earlier values in place.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

import org.apache.http.HttpResponse;

public class WanChengSubmitRes extends BaseJsonResponseMsg{

	private String message;

	public WanChengSubmitRes() {
		setMsgno(8194);
	}
	
	@Override
	public void init(HttpResponse httpresponse) {
		super.init(httpresponse);
		
		Log.d("CommRes", strResult);
		try {
			// obj is replaced only when jsa has at least one element; otherwise the value left by
			// super.init is the one tested.
			if (null != jsa && jsa.size()>0) {
				obj = jsa.get(0);
			}
			if (obj instanceof JSONArray){
				JSONArray array = (JSONArray) obj;
				if(array.size()>0){
					JSONObject obj = (JSONObject)array.get(0);
					 // result is read only when the key is present, so a missing key keeps the
					 // inherited value. A value that is not numeric is caught here, so message is
					 // still read.
					 if(obj.containsKey("result")) {
			            try{
			              result = obj.getIntValue("result");
			            }catch (Exception e) {
			            	e.printStackTrace();
						}
			          }
					  message = obj.getString("message");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getMessage() {
		return message;
	}
}
