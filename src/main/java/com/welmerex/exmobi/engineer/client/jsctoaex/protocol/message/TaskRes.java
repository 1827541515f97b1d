/*
 * Reads a task-list reply. Element 1 of the parsed JSON array becomes a list of CommInfo rows, and
 * the first object of element 2 becomes a string map; element 0 is not read. Errors are only
 * printed, and the OK flag is not touched here.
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

public class TaskRes extends BaseJsonResponseMsg {

	private ArrayList<CommInfo> datas = new ArrayList<CommInfo>();
	private String nextUrl;
	private String preUrl;
	private HashMap<String, String> map = new HashMap<String, String>();

	public TaskRes() {
		setMsgno(4097);
	}

	@Override
	public void init(HttpResponse httpresponse) {
		super.init(httpresponse);
		Log.e("", "task result =----> " + strResult);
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
								// Each object becomes one row. A missing field leaves the matching
								// CommInfo property null, because getString returns null for
								// absent keys.
								CommInfo commInfo = new CommInfo();

								String title = jsonObject.getString("title");
								commInfo.setTitle(title);
								
								String href = jsonObject.getString("href");
								commInfo.setHref(href);
								
								String date = jsonObject.getString("createdate");
								commInfo.setDate(date);
								
								String name = jsonObject.getString("creater");
								commInfo.setName(name);
								
								String degree = jsonObject.getString("degree");
								commInfo.setDegree(degree);
								
								String leixing = jsonObject.getString("leixing");
								commInfo.setLeixing(leixing);
								
								datas.add(commInfo);
							}
						}
					}
				}

				if (jsa.size() > 2) {
					Object object = jsa.get(2);
					if (object instanceof JSONArray) {
						JSONArray array = (JSONArray) object;
						// Only the first object of element 2 is read. An empty array throws here
						// and ends in the catch, with map left empty.
						JSONObject jsonObject = array.getJSONObject(0);
						Set<String> set = jsonObject.keySet();
						for (String key : set) {
							map.put(key, jsonObject.getString(key));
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

	public String getPreUrl() {
		return preUrl;
	}

	public String getNextUrl() {
		return nextUrl;
	}

	/**
	 * Returns the live map filled from element 2.
	 */
	public HashMap<String, String> getMap() {
		return map;
	}

}
