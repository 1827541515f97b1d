/*
 * Flattens the reply into one string map. Every key of every object in the first and second nested
 * arrays of jsa is copied with its value as a string. Both parts write into the same map, so a key
 * repeated later overwrites the earlier value, and values from the second array win over those
 * from the first. Non-object elements and parts that are not arrays are skipped.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

import java.util.HashMap;
import java.util.Set;

import org.apache.http.HttpResponse;

public class YhfkRes extends BaseJsonResponseMsg{

	private HashMap<String, String> map = new HashMap<String, String>();
	
	public YhfkRes() {
		setMsgno(5120);
	}
	
	@Override
	public void init(HttpResponse httpresponse) {
		super.init(httpresponse);
		// Exceptions are swallowed without logging, and whatever was already put into the map is
		// kept.
		try {
			if (null != jsa) {
				
				// The two parts are checked independently, so a reply with only the first part
				// still fills the map.
				if (jsa.size()>0) {
					Object object = jsa.get(0);
					
					if (object instanceof JSONArray) {
						JSONArray array = (JSONArray) object;
						
						for (int i = 0; i < array.size(); i++) {
							Object object1 = array.get(i);
							if (object1 instanceof JSONObject) {
								JSONObject jsonObject = (JSONObject) object1;
								Set<String> keySet = jsonObject.keySet();
								for (String key : keySet) {
									// getString turns each value into text; for example, {"n":3}
									// stores "3" under "n".
									map.put(key, jsonObject.getString(key));
									
									Log.e("", "str " + key);
								}
							}
						}
					}
				}
				
				if (jsa.size()>1) {
					Object object = jsa.get(1);
					
					if (object instanceof JSONArray) {
						JSONArray array = (JSONArray) object;
						
						for (int i = 0; i < array.size(); i++) {
							Object object1 = array.get(i);
							if (object1 instanceof JSONObject) {
								JSONObject jsonObject = (JSONObject) object1;
								Set<String> keySet = jsonObject.keySet();
								for (String key : keySet) {
									map.put(key, jsonObject.getString(key));
									
									Log.e("", "str " + key);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			
		}
	}
	
	public HashMap<String, String> getMap() {
		return map;
	}
}
