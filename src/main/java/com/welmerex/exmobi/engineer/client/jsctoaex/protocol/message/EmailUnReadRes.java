/*
 * Turns a JSON array reply into a list of mail entries plus paging data. The inherited jsa array
 * is read only after the base init has processed the response. Element 1 is read as an array of
 * objects, each becoming one CommInfo in list. The first object of element 0 supplies the
 * next-page link, its parameter and the total page count. Unexpected shapes are logged and
 * skipped, and any exception stops parsing but keeps whatever was already collected.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.CommInfo;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

import java.util.ArrayList;

import org.apache.http.HttpResponse;

public class EmailUnReadRes extends BaseJsonResponseMsg {
	
	/**
	 * Created once per instance and only appended to, so the getter returns the same list that
	 * init filled.
	 */
	private ArrayList<CommInfo> list = new ArrayList<CommInfo>();
	private String nextUrl;
	private String param;
	private String totalPage;

	public EmailUnReadRes() {
		setMsgno(24579);
	}

	@Override
	public void init(HttpResponse response) {
		// Must run before anything reads jsa, because jsa is only read after the base class has
		// handled the response.
		super.init(response);
		try {
			if (jsa != null) {
				// Entries sit at index 1, so a one-element array yields an empty list and only the
				// paging block below runs.
				if (jsa.size() > 1) {
					Object o = jsa.get(1);
					if (o instanceof JSONArray) {
						JSONArray a = (JSONArray) o;
						for (int i = 0; i < a.size(); i++) {
							Object o1 = a.get(i);
							// Non-object items are logged and dropped, so the list can be shorter
							// than the array, e.g. three items with one string gives two entries.
							if (o1 instanceof JSONObject) {
								JSONObject jo = (JSONObject) o1;
								CommInfo info = new CommInfo();
								String title = jo.getString("title");
								info.setTitle(title);
								String href = jo.getString("href");
								info.setHref(href);
								String time = jo.getString("time");
								info.setDate(time);
								String id = jo.getString("");
								info.setId(id);
								String person = jo.getString("person");
								info.setName(person);
								String isfujian = jo.getString("");
								info.setIsfujian(isfujian);
								String weidu = jo.getString("");
								info.setWeidu(weidu);
								list.add(info);
							} else {
								Log.e("", "not object");
							}

						}
					} else {
						Log.e("", "not array");
					}

				}

				// Runs after the entries are read, so a failure here leaves the list filled and
				// only the paging fields null.
				if (jsa.size() > 0) {
					Object o = jsa.get(0);
					if (o instanceof JSONArray) {
						JSONArray a = (JSONArray) o;
						if (a.size() > 0) {
							// The cast has no type check, so a non-object first item throws
							// ClassCastException; the catch below then leaves all three paging
							// fields null.
							JSONObject jo = (JSONObject) a.get(0);
							nextUrl = jo.getString("nextPage");
							param = jo.getString("nextParam");
							totalPage = jo.getString("totalPage");
						}

					}
				}
			} else {
				Log.e("", "email unread res unreadres null");
			}
		} catch (Exception e) {
			Log.e("", "email unread res -->>" + e.toString());
		}

	}

	@Override
	public boolean isSuccess() {
		return super.isSuccess();
	}

	public ArrayList<CommInfo> getList() {
		return list;
	}

	public String getNextUrl() {
		return nextUrl;
	}

	public String getParam() {
		return param;
	}

	public String getTotalPage() {
		return totalPage;
	}

}
