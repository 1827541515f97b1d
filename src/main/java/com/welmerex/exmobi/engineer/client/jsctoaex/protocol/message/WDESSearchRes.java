/*
 * Turns a search reply into result rows and a side map. Element 1 of the JSON array yields one
 * CommInfo per object, carrying title, link, id, and the persons field as the name; the object
 * keys of element 2 fill params. Element 0 is not read, and failures are printed, leaving rows and
 * params filled only as far as parsing got.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.CommInfo;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.apache.http.HttpResponse;

public class WDESSearchRes extends BaseJsonResponseMsg {

	private ArrayList<CommInfo> datas = new ArrayList<CommInfo>();
	private HashMap<String, String> params = new HashMap<String, String>();

	public WDESSearchRes() {
		setMsgno(32769);
	}

	@Override
	public void init(HttpResponse httpresponse) {
		super.init(httpresponse);

		Log.d("WDESSearchRes", strResult);
		try {
			if (jsa != null) {
				if (jsa.size() > 1) {
					Object object = jsa.get(1);
					if (object instanceof JSONArray) {
						JSONArray array = (JSONArray) object;
						for (int i = 0; i < array.size(); i++) {
							Object object_sub = array.get(i);
							if (object_sub instanceof JSONObject) {
								JSONObject jsonObject = (JSONObject) object_sub;
								// A missing field leaves its CommInfo property null rather than
								// failing.
								CommInfo commInfo = new CommInfo();

								String title = jsonObject.getString("title");
								commInfo.setTitle(title);

								String href = jsonObject.getString("href");
								commInfo.setHref(href);

								String id = jsonObject.getString("");
								commInfo.setId(id);

								// The persons field supplies the display name.
								String name = jsonObject.getString("persons");
								commInfo.setName(name);

								datas.add(commInfo);
							}
						}
					}
				}

				if (jsa.size() > 2) {
					Object object = jsa.get(2);
					if (object instanceof JSONArray) {
						JSONArray array = (JSONArray) object;
						for (int i = 0; i < array.size(); i++) {
							Object array_object = array.get(i);
							if (array_object instanceof JSONObject) {
								JSONObject jsonObject = (JSONObject) array_object;
								Set<String> keys = jsonObject.keySet();
								for (String key : keys) {
									// Keys repeated across objects keep the last value.
									params.put(key, jsonObject.getString(key));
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

	public ArrayList<CommInfo> getDatas() {
		return datas;
	}

	public HashMap<String, String> getParams() {
		return params;
	}

}
