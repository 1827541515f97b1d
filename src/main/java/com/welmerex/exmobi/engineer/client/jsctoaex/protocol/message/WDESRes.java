/*
 * Collects one flat string map from a JSON reply. The userN field of each object in element 0 is
 * stored under the key user, and then every key of the objects in element 1 is added. Errors are
 * printed, and the map keeps what was added before the failure.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

import java.util.HashMap;
import java.util.Set;

import org.apache.http.HttpResponse;

public class WDESRes extends BaseJsonResponseMsg {

	private HashMap<String, String> datas = new HashMap<String, String>();

	public WDESRes() {
		setMsgno(32768);
	}

	@Override
	public void init(HttpResponse httpresponse) {
		super.init(httpresponse);
		Log.d("", strResult);
		try {
			if (jsa != null) {
				if (jsa.size() > 0) {
					Object object = jsa.get(0);
					if (object instanceof JSONArray) {
						JSONArray array = (JSONArray) object;
						for (int i = 0; i < array.size(); i++) {
							Object object_sub = array.get(i);
							if (object_sub instanceof JSONObject) {
								JSONObject jsonObject = (JSONObject) object_sub;
                                // When there are several objects, the last one's userN wins.
                                String user = jsonObject.getString("userN");
                                datas.put("user", user);
							}
						}
					}
				}
				
				
				if (jsa.size() > 1) {
					Object object = jsa.get(1);
					if (object instanceof JSONArray) {
						JSONArray array = (JSONArray) object;
						for (int i = 0; i < array.size(); i++) {
							Object object_sub = array.get(i);
							if (object_sub instanceof JSONObject) {
								JSONObject jsonObject = (JSONObject) object_sub;
								Set<String> keys = jsonObject.keySet();
								for (String key : keys) {
									// This runs after the user entry is written, so a key named
									// user in element 1 replaces it.
									datas.put(key, jsonObject.getString(key));
								}
							}
						}
						return;
					}

				}

				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public HashMap<String, String> getDatas() {
		return datas;
	}

}
