/*
 * Parses a detail reply into two maps. Every key of the objects in element 0 of the JSON array
 * goes into params, and the objects in element 1 give attachment name-to-link pairs. Elements past
 * index 1 are ignored, and exceptions are printed, leaving both maps filled only as far as parsing
 * got.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

import java.util.HashMap;
import java.util.Set;

import org.apache.http.HttpResponse;

public class WDESDetailRes extends BaseJsonResponseMsg {

	private HashMap<String, String> params = new HashMap<String, String>();
	private HashMap<String, String> attachmentMaps = new HashMap<String, String>();

	public WDESDetailRes() {
		setMsgno(32770);
	}

	@Override
	public void init(HttpResponse httpresponse) {
		super.init(httpresponse);
		Log.e("", strResult);
		try {
			if (jsa != null) {

				if (jsa.size() > 0) {
					Object object = jsa.get(0);
					if (object instanceof JSONArray) {
						JSONArray array = (JSONArray) object;
						for (int i = 0; i < array.size(); i++) {
							Object array_object = array.get(i);
							if (array_object instanceof JSONObject) {
								JSONObject jsonObject = (JSONObject) array_object;
								Set<String> keys = jsonObject.keySet();
								for (String key : keys) {
									// Keys repeated across objects keep the value from the last
									// object.
									params.put(key, jsonObject.getString(key));
								}
							}

						}
					}
				}

				if (jsa.size() > 1) {
					Object object = jsa.get(1);
					if (object instanceof JSONArray) {
						JSONArray array = (JSONArray) object;
						for (int i = 0; i < array.size(); i++) {
							Object array_object = array.get(i);
							if (array_object instanceof JSONObject) {
								JSONObject jsonObject = (JSONObject) array_object;

								String name = jsonObject.getString("name");
								// Only href is read here, with no url fallback. A missing href
								// stores a null link, and equal names keep the last link.
								String href = jsonObject.getString("href");
								attachmentMaps.put(name, href);
							}
						}

					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public HashMap<String, String> getParams() {
		return params;
	}

	public HashMap<String, String> getAttachmentMaps() {
		return attachmentMaps;
	}

}
