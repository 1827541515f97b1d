/*
 * Reads a process response from the first object of the first element of the inherited jsa, taking
 * tbl, returned by getTbl, and message, which overwrites the inherited message field.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

import org.apache.http.HttpResponse;

public class YhsbProcessRes extends BaseJsonResponseMsg {
	private String tbl;

	public YhsbProcessRes() {
		 this.setMsgno(0x0032);
	}
	public void init(HttpResponse hr) {
		super.init(hr);
		Log.e("tim", strResult);
		try {
			if (jsa != null && jsa.size() > 0) {
				Object o =  jsa.get(0);
				if (o instanceof JSONArray) {
					 // This local array shadows the inherited jsa for the rest of the block.
					 JSONArray jsa = (JSONArray) o;
					 if (jsa.size() > 0) {
						 Object oo =  jsa.get(0);
						 if (oo instanceof JSONObject) {
							 JSONObject jo = (JSONObject) oo;
							 tbl = jo.getString("tbl");
							 message = jo.getString("message");
						 }
					 }
				}
			}
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
	}
	public String getTbl() {
		return tbl;
	}

}
