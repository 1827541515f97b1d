/*
 * Flattens a JSON array reply into one string map. After the base init runs, strResult is parsed
 * as an array. Each top-level object has its keys copied, and each nested array is walked with its
 * items treated as objects. Later duplicates overwrite earlier ones, so the last occurrence of a
 * key wins.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

import java.util.HashMap;
import java.util.Set;

import org.apache.http.HttpResponse;

public class FwqzFileRes extends BaseJsonResponseMsg {
	private HashMap<String, String> map = new HashMap<String, String>();

	public FwqzFileRes() {
		setMsgno(16777219); 
	}

	@Override
	public void init(HttpResponse response) {
		super.init(response); 
		JSONArray jsa = JSONArray.parseArray(strResult);
		Set<String> s;
		// The null check in the loop condition also covers the case where parsing yields no array.
		for(int c = 0; jsa != null && c < jsa.size(); c++){
			if(jsa.get(c) instanceof JSONObject){
				JSONObject jo = (JSONObject)jsa.get(c);
				s = jo.keySet();
				for(String k:s){
					map.put(k, jo.getString(k));
				}
			}else if(jsa.get(c) instanceof JSONArray){
				JSONArray ja = (JSONArray)jsa.get(c);
				JSONObject jo;
				for(int s1 =0; s1 < ja.size();s1++){
					// Items of a nested array are cast without a check, and no catch exists here,
					// so a non-object item makes init throw ClassCastException.
					jo = (JSONObject)ja.get(s1);
					s = jo.keySet();
					for(String k:s){
						map.put(k, jo.getString(k));
					}
				}
			}
		}
	}
	 
	public HashMap<String, String> getMap() {
		return map;
	}

}
